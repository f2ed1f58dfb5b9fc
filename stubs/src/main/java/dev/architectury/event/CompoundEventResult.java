// Stand-in for the host (Minecraft 1.20.1, Forge, Architectury API): not the real class; only what the mod and its host need.
package dev.architectury.event;

/** An EventResult with an object, such as the stack a click ended with. */
public final class CompoundEventResult<T> {
    private final EventResult result;
    private final T object;

    private CompoundEventResult(EventResult result, T object) {
        this.result = result;
        this.object = object;
    }

    public static <T> CompoundEventResult<T> pass() { return new CompoundEventResult<>(EventResult.pass(), null); }

    public static <T> CompoundEventResult<T> interruptTrue(T object) { return new CompoundEventResult<>(EventResult.interruptTrue(), object); }

    public static <T> CompoundEventResult<T> interruptFalse(T object) { return new CompoundEventResult<>(EventResult.interruptFalse(), object); }

    public boolean interruptsFurtherEvaluation() { return result.interruptsFurtherEvaluation(); }

    public boolean isTrue() { return result.isTrue(); }

    public EventResult result() { return result; }

    public T object() { return object; }
}
