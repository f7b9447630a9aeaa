// Stands in for the host application: the log.
package com.ur.util.logging;

public final class Log {
    private Log() {
    }

    public static void error(String message) {
        System.err.println("ERROR " + message);
    }

    public static void warning(String message) {
        System.err.println("WARNING " + message);
    }

    public static void warning(String message, Throwable cause) {
        warning(message + ": " + cause);
    }
}
