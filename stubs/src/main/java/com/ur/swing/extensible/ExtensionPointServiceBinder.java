// Stands in for the host application: records the classes that receive extension contributions.
package com.ur.swing.extensible;

import com.ur.injection.Binder;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class ExtensionPointServiceBinder {
    private static final List<Class<?>> REGISTERED = new CopyOnWriteArrayList<>();

    private ExtensionPointServiceBinder() {
    }

    public static void registerExtensionPoints(Binder binder, Class<?> extensionPoints) {
        REGISTERED.add(extensionPoints);
    }

    public static List<Class<?>> registered() {
        return REGISTERED;
    }
}
