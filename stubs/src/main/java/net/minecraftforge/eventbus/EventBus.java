// Stand-in for Forge's event bus implementation: listeners by priority, matched by event type.
package net.minecraftforge.eventbus;

import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;

import java.lang.reflect.*;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Consumer;

public class EventBus implements IEventBus {
    private record Listener(EventPriority priority, boolean receiveCanceled, Class<?> type, Consumer<Event> call,
                            Set<Class<?>> rejected) {}

    private final List<Listener> listeners = new ArrayList<>();

    @Override
    public void register(Object target) {
        boolean isClass = target instanceof Class<?>;
        Class<?> owner = isClass ? (Class<?>) target : target.getClass();
        for (Method m : owner.getMethods()) {
            SubscribeEvent sub = m.getAnnotation(SubscribeEvent.class);
            // A @SubscribeEvent method without exactly one parameter is skipped silently here;
            // Forge's bus throws IllegalArgumentException for it.
            if (sub == null || Modifier.isStatic(m.getModifiers()) != isClass || m.getParameterCount() != 1) continue;
            Object receiver = isClass ? null : target;
            add(sub.priority(), sub.receiveCanceled(), m.getParameterTypes()[0], e -> invoke(m, receiver, e));
        }
    }

    private static void invoke(Method m, Object receiver, Event e) {
        try {
            m.invoke(receiver, e);
        } catch (InvocationTargetException ex) {
            if (ex.getCause() instanceof RuntimeException re) throw re;
            if (ex.getCause() instanceof Error er) throw er;
            throw new RuntimeException(ex.getCause());
        } catch (IllegalAccessException ex) {
            throw new IllegalStateException(ex);
        }
    }

    @Override
    public <T extends Event> void addListener(Consumer<T> consumer) {
        addListener(EventPriority.NORMAL, consumer);
    }

    @Override
    public <T extends Event> void addListener(EventPriority priority, Consumer<T> consumer) {
        addListener(priority, false, null, consumer);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends Event> void addListener(EventPriority priority, boolean receiveCanceled, Class<T> eventType, Consumer<T> consumer) {
        // A lambda's event type is found here only when an event is posted, by its failed cast;
        // Forge resolves it when the listener is added.
        Class<?> type = eventType != null ? eventType : typeOf(consumer);
        add(priority, receiveCanceled, type, (Consumer<Event>) consumer);
    }

    private void add(EventPriority priority, boolean receiveCanceled, Class<?> type, Consumer<Event> call) {
        listeners.add(new Listener(priority, receiveCanceled, type, call, new HashSet<>()));
        listeners.sort(Comparator.comparing(Listener::priority));
    }

    /** The event type of a Consumer class; null for a lambda, whose type shows only when it is called. */
    private static Class<?> typeOf(Consumer<?> consumer) {
        for (Type t : consumer.getClass().getGenericInterfaces()) {
            if (t instanceof ParameterizedType p && p.getRawType() == Consumer.class
                    && p.getActualTypeArguments()[0] instanceof Class<?> c) return c;
        }
        return null;
    }

    @Override
    public boolean post(Event event) {
        for (Listener l : List.copyOf(listeners)) {
            if (event.isCanceled() && !l.receiveCanceled()) continue;
            if (l.type() != null) {
                if (l.type().isInstance(event)) l.call().accept(event);
                continue;
            }
            if (l.rejected().contains(event.getClass())) continue;
            try {
                l.call().accept(event);
            } catch (ClassCastException e) {
                // A lambda listener whose parameter type is not this event: its cast fails in its own
                // (hidden) frame, so the top visible frame is this bus; a cast failing inside the handler is rethrown.
                // The event class is remembered, so the listener is not tried with it again.
                StackTraceElement[] trace = e.getStackTrace();
                if (trace.length == 0 || !trace[0].getClassName().equals(EventBus.class.getName())) throw e;
                l.rejected().add(event.getClass());
            }
        }
        return event.isCanceled();
    }
}
