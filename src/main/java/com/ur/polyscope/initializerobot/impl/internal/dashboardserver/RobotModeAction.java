/*
 * Handles three dashboard commands, matched without regard to case: power on, power off and brake
 * release. Each one maps to a SystemControl call. Power off then blocks for the brake pin parking
 * delay before it replies. Brake release first asks the controller up to three times whether the
 * mounting is correct, pausing at least half a second between attempts, and refuses with a message
 * if every attempt fails.
 */
package com.ur.polyscope.initializerobot.impl.internal.dashboardserver;

import com.ur.dashboardserver.DashBoardAction;
import com.ur.lang.StringUtils;
import com.ur.polyscope.initializerobot.impl.internal.controller.ControllerRPC;
import com.ur.polyscope.initializerobot.impl.internal.controller.SystemControl;

import javax.inject.Inject;

public class RobotModeAction implements DashBoardAction {
    private static final int MOUNTING_CHECK_RETRIES = 3;
    private static final int DEFAULT_DELAY_IN_MS = 500;
    private final SystemControl systemControl;
    private final BrakePinEngagementDetector brakePinEngagementDetector;
    private final ControllerRPC controllerRPC;

    @Inject
    public RobotModeAction(final SystemControl systemControl,
                           final BrakePinEngagementDetector brakePinEngagementDetector,
                           final ControllerRPC controllerRPC) {
        this.systemControl = systemControl;
        this.brakePinEngagementDetector = brakePinEngagementDetector;
        this.controllerRPC = controllerRPC;
    }

    @Override
    public boolean canHandleMessage(String input) {
        // Accepts exactly the strings that execute handles, so the fallback reply at the end of
        // execute is reached only when execute is called directly with other input.
        return StringUtils.equalsAnyIgnoreCase(input, "power on", "power off", "brake release");
    }

    @Override
    public String execute(final String inputLine) {
        if ("power on".equalsIgnoreCase(inputLine)) {
            systemControl.powerOnArm();
            return "Powering on";
        } else if ("power off".equalsIgnoreCase(inputLine)) {
            systemControl.powerOffArm();
            // The reply comes back only after the parking delay, so the dashboard caller waits
            // about one second.
            brakePinEngagementDetector.waitUntilParked();
            return "Powering off";
        } else if ("brake release".equalsIgnoreCase(inputLine)) {
            if (!checkMounting()) {
                return "Unable to brake release, robot mounting is not correct";
            }
            systemControl.releaseBrakes();
            return "Brake releasing";
        }
        return "Could not understand RobotModeAction " + inputLine;
    }

    private boolean checkMounting() {
        // With 3 retries, a mounting that stays wrong costs three RPCs and two pauses, at least
        // 1000 ms in total; no pause follows the last failure.
        for (int i = 0; i < MOUNTING_CHECK_RETRIES; ++i) {
            if (controllerRPC.isRobotMountingCorrect()) {
                return true;
            }
            if (i < MOUNTING_CHECK_RETRIES - 1) {
                delayRetry();
            }
        }
        return false;
    }

    /**
     * Loops on wait until at least 500 ms of wall-clock time have passed, so an early wakeup does
     * not shorten the pause. The method must be synchronized because wait needs this object's
     * monitor. An interrupt is recorded on the thread but does not end the pause.
     */
    private synchronized void delayRetry() {
        long startTime = System.currentTimeMillis();
        do {
            try {
                wait(DEFAULT_DELAY_IN_MS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        } while (System.currentTimeMillis() - startTime <= DEFAULT_DELAY_IN_MS);
    }
}
