// Stand-in for the host (Minecraft 1.20.1, Forge, Architectury API): not the real class; only what the mod and its host need.
package dev.architectury.event;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Makes events for a listener interface. The invoker calls the listeners in order; one returning an EventResult or
 * CompoundEventResult that interrupts ends the call with that result, otherwise a pass is returned.
 */
public final class EventFactory {
    private EventFactory() {
    }

    public static <T> Event<T> of(Class<T> type) {
        List<T> listeners = new CopyOnWriteArrayList<>();
        T invoker = type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            if (method.getDeclaringClass() == Object.class) return method.getName().equals("toString") ? type.getName() : null;
            for (T listener : listeners) {
                Object result;
                try {
                    result = method.invoke(listener, args);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                if (result instanceof EventResult r && r.interruptsFurtherEvaluation()) return r;
                if (result instanceof CompoundEventResult<?> r && r.interruptsFurtherEvaluation()) return r;
            }
            if (method.getReturnType() == EventResult.class) return EventResult.pass();
            if (method.getReturnType() == CompoundEventResult.class) return CompoundEventResult.pass();
            return null;
        }));
        return new Event<>() {
            public T invoker() { return invoker; }

            public void register(T listener) { listeners.add(listener); }
        };
    }
}
