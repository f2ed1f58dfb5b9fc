// Stand-in for the host (Minecraft 1.20.1, Forge, Architectury API): not the real class; only what the mod and its host need.
package net.minecraftforge.eventbus.api;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Consumer;

/** Makes event buses. A listener hears events of its type and subtypes, higher priority first. */
public final class BusBuilder {
    private BusBuilder() {
    }

    public static IEventBus build() {
        return new IEventBus() {
            private record Listener(EventPriority priority, Class<?> type, Consumer<Event> action) {
            }

            private final List<Listener> listeners = new ArrayList<>();

            @Override
            public void register(Object target) {
                boolean isClass = target instanceof Class<?>;
                for (Method method : (isClass ? (Class<?>) target : target.getClass()).getDeclaredMethods()) {
                    SubscribeEvent subscribe = method.getAnnotation(SubscribeEvent.class);
                    if (subscribe == null || Modifier.isStatic(method.getModifiers()) != isClass) continue;
                    if (method.getParameterCount() != 1 || !Event.class.isAssignableFrom(method.getParameterTypes()[0])) {
                        throw new IllegalArgumentException("@SubscribeEvent method " + method + " must take one Event");
                    }
                    method.setAccessible(true);
                    Object receiver = isClass ? null : target;
                    add(new Listener(subscribe.priority(), method.getParameterTypes()[0], event -> {
                        try {
                            method.invoke(receiver, event);
                        } catch (ReflectiveOperationException e) {
                            throw new RuntimeException(e.getCause() != null ? e.getCause() : e);
                        }
                    }));
                }
            }

            @Override
            @SuppressWarnings("unchecked")
            public <T extends Event> void addListener(EventPriority priority, boolean receiveCanceled, Class<T> type, Consumer<T> listener) {
                // receiveCanceled is ignored here and events cannot be canceled; Forge's bus gives
                // a canceled event only to listeners that asked for canceled ones.
                add(new Listener(priority, type, event -> listener.accept((T) event)));
            }

            private synchronized void add(Listener listener) {
                listeners.add(listener);
                listeners.sort(Comparator.comparing(Listener::priority));
            }

            // Returns nothing in this stub, while Forge's post returns whether the event ended up
            // canceled.
            @Override
            public void post(Event event) {
                for (Listener listener : List.copyOf(listeners)) {
                    if (listener.type().isInstance(event)) listener.action().accept(event);
                }
            }
        };
    }
}
