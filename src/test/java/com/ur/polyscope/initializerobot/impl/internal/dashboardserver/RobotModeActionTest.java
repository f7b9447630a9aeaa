/*
 * Drives the host's dashboard server with text commands and checks the reply and the robot state
 * that follows. Power on and off are checked against RobotMode and SafetyMode through
 * TestHost.await. Brake release is checked against a failing mounting check, once where the check
 * keeps failing and once where a background thread makes it pass partway through.
 */
package com.ur.polyscope.initializerobot.impl.internal.dashboardserver;

import static com.ur.polyscope.initializerobot.impl.TestHost.await;
import static com.ur.polyscope.initializerobot.impl.TestHost.isState;
import static com.ur.polyscope.initializerobot.impl.TestHost.launcher;
import static com.ur.polyscope.initializerobot.impl.TestHost.reset;
import static com.ur.polyscope.initializerobot.impl.TestHost.robot;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ur.polyscope.launcher.DashboardServer;
import com.ur.view.constants.dev.RobotMode;
import com.ur.view.constants.dev.SafetyMode;

import org.junit.jupiter.api.Test;

class RobotModeActionTest {
    /**
     * The dashboard of the shared launcher, so commands act on the same robot that reset sets up.
     */
    private final DashboardServer dashboard = launcher().dashboardServer;

    @Test
    void dashboardPowersTheRobotOnAndOffAfterTheBrakePinParks() {
        reset();
        assertEquals("Powering on", dashboard.handle("power on"));
        // The reply comes back before the robot is idle, so the mode is awaited rather than
        // asserted.
        await("idle", () -> isState(RobotMode.IDLE, SafetyMode.NORMAL));

        long start = System.currentTimeMillis();
        // Commands match without regard to case, as "Power Off" shows.
        assertEquals("Powering off", dashboard.handle("Power Off"));
        // The power-off reply only returns after at least one second has passed.
        assertTrue(System.currentTimeMillis() - start >= 1000);
        await("powered off", () -> isState(RobotMode.POWER_OFF, SafetyMode.NORMAL));
    }

    @Test
    void brakeReleaseIsRefusedAfterThreeFailedMountingChecks() {
        reset("robotmode idle", "mounting false");
        long start = System.currentTimeMillis();
        // The refusal comes only after the retries, which together take more than a second, and
        // the robot stays idle.
        assertEquals("Unable to brake release, robot mounting is not correct", dashboard.handle("brake release"));
        assertTrue(System.currentTimeMillis() - start > 1000);
        assertTrue(isState(RobotMode.IDLE, SafetyMode.NORMAL));

        // A check that passes on a later try releases the brakes.
        reset("robotmode idle", "mounting false");
        // After 300 ms this thread makes the mounting check pass while handle is still retrying.
        new Thread(() -> {
            try {
                Thread.sleep(300);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            robot("mounting true");
        }).start();
        assertEquals("Brake releasing", dashboard.handle("brake release"));
        await("running", () -> isState(RobotMode.RUNNING, SafetyMode.NORMAL));
    }
}
