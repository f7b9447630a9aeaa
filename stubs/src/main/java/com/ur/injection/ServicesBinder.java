// Stands in for the host application: the service through which a bundle hands its bindings to the host.
package com.ur.injection;

public interface ServicesBinder {
    void bind(Binder binder);

    void load(Builder builder);
}
