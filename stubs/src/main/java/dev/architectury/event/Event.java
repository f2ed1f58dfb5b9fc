// Stand-in for the host (Minecraft 1.20.1, Forge, Architectury API): not the real class; only what the mod and its host need.
package dev.architectury.event;

public interface Event<T> {
    /** Calls every listener in the order they registered (a result event stops at the first that interrupts). */
    T invoker();

    void register(T listener);
}
