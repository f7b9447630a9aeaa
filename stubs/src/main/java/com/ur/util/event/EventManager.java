// Stands in for the host application: registers the listeners that EventNotificationService calls.
package com.ur.util.event;

import java.util.EventListener;

public class EventManager {
    public <T extends EventListener> Subscription addStrongListener(Class<T> type, T listener) {
        EventNotificationService.listenersOf(type).add(listener);
        return () -> EventNotificationService.listenersOf(type).remove(listener);
    }
}
