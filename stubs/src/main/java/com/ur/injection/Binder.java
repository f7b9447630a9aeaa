// Stands in for the host application: what a bundle's ServicesBinder binds through.
package com.ur.injection;

import java.lang.annotation.Annotation;

public interface Binder {
    /** A plain binding of type to implementation. */
    <T> void bindClass(Class<T> type, Class<? extends T> implementation);

    /** Adds the implementation to the set bound for the extension point type. */
    <T> void bindToExtensionPoint(Class<T> extensionPoint, Class<? extends T> implementation);

    /** Binds type under the qualifier annotation that the implementation class carries. */
    <T> void bindClassWithQualifier(Class<T> type, Class<? extends T> implementation, Class<? extends Annotation> qualifier);
}
