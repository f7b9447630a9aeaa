// Stands in for the host application: calls every listener registered for an interface.
package com.ur.util.event;

import java.util.EventListener;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

public final class EventNotificationService {
    static final Map<Class<?>, List<Object>> LISTENERS = new ConcurrentHashMap<>();

    private EventNotificationService() {
    }

    public static <T extends EventListener> void notify(Class<T> type, Consumer<T> call) {
        LISTENERS.getOrDefault(type, List.of()).forEach(listener -> call.accept(type.cast(listener)));
    }

    static List<Object> listenersOf(Class<?> type) {
        return LISTENERS.computeIfAbsent(type, key -> new CopyOnWriteArrayList<>());
    }
}
