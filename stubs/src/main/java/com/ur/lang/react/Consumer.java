// Stands in for the host application: receives the values a recipe publishes.
package com.ur.lang.react;

public interface Consumer<T> {
    void accept(T value);
}
