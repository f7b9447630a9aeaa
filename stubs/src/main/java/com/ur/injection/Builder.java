// Stands in for the host application: builds classes by injection when a bundle loads.
package com.ur.injection;

public interface Builder {
    <T> T get(Class<T> type);
}
