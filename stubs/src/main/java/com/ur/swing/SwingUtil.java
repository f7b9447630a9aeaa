// Stands in for the host application: runs work on the Swing thread.
package com.ur.swing;

import java.lang.reflect.InvocationTargetException;

import javax.swing.SwingUtilities;

public final class SwingUtil {
    private SwingUtil() {
    }

    public static void invokeLater(Runnable runnable) {
        SwingUtilities.invokeLater(runnable);
    }

    /** Runs at once when already on the Swing thread. */
    public static void invokeAndWait(Runnable runnable) {
        if (SwingUtilities.isEventDispatchThread()) {
            runnable.run();
            return;
        }
        try {
            SwingUtilities.invokeAndWait(runnable);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } catch (InvocationTargetException e) {
            throw new IllegalStateException(e.getCause());
        }
    }
}
