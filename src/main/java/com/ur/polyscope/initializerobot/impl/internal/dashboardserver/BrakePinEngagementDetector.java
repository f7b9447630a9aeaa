/*
 * Blocks the caller for a fixed one-second delay used as brake pin parking time; it reads no robot
 * state.
 */
package com.ur.polyscope.initializerobot.impl.internal.dashboardserver;

import java.util.concurrent.TimeUnit;

public class BrakePinEngagementDetector {

    private static final long OFFSET_BRAKE_PIN_PARKING_TIME = TimeUnit.SECONDS.toMillis(1);

    public void waitUntilParked() {
        // Applies a fixed parking delay for the brake pin.
        try {
            Thread.sleep(OFFSET_BRAKE_PIN_PARKING_TIME);
        } catch (final InterruptedException e) {
            // Restores the interrupt flag so callers can see the interruption; the delay ends
            // early.
            Thread.currentThread().interrupt();
        }
    }
}
