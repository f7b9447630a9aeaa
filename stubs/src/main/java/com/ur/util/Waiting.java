// Stands in for the host application: waits for a condition.
package com.ur.util;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

public final class Waiting {
    private Waiting() {
    }

    /** True as soon as the condition holds, false when the time runs out first. */
    public static boolean until(BooleanSupplier condition, long time, TimeUnit unit) {
        long end = System.nanoTime() + unit.toNanos(time);
        while (!condition.getAsBoolean()) {
            if (System.nanoTime() > end) {
                return false;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
        return true;
    }
}
