// Stands in for the host application: ends a listener's registration.
package com.ur.util.event;

public interface Subscription {
    Subscription NULL = () -> { };

    void dispose();
}
