/*
 * Turns robot power and mode commands into script strings sent to the controller interface, and
 * starts the controller service itself. Five commands are sent unconditionally; restarting the SCB
 * and leaving simulation first check that the controller is connected, and otherwise do nothing.
 * Leaving simulation is the only step that waits for confirmation: it polls the latest robot state
 * for up to two seconds and, if the real flag never becomes true, notifies connection listeners
 * instead of throwing.
 */
package com.ur.polyscope.initializerobot.impl.internal.controller;

import com.ur.monitor.RobotState;
import com.ur.polyscope.controllerinterface.ControllerConnectionListener;
import com.ur.polyscope.controllerinterface.ControllerInterface;
import com.ur.polyscope.controllerinterface.ControllerServiceManager;
import com.ur.util.Waiting;
import com.ur.util.event.EventNotificationService;

import java.util.concurrent.TimeUnit;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class SystemControl {
    private static final int HMC_RESPONSE = 2;
    private final ControllerServiceManager controllerServiceManager;
    private ControllerInterface controllerInterface;

    @Inject
    public SystemControl(final ControllerServiceManager controllerServiceManager,
                         final ControllerInterface controllerInterface) {
        this.controllerServiceManager = controllerServiceManager;
        this.controllerInterface = controllerInterface;
    }

    /**
     * Does nothing when disconnected, so callers get no signal that the restart was skipped.
     */
    public void restartSCB() {
        if (controllerInterface.isConnected()) {
            controllerInterface.runScript(
                    "restart scb\n");
        }
    }

    /**
     * Unlike the other commands, this goes through the service manager and not the script
     * interface.
     */
    public void powerOnController() {
        controllerServiceManager.startService();
    }

    public void powerOnArm() {
        controllerInterface.runScript("power on");
    }

    public void powerOffArm() {
        controllerInterface.runScript("power off");
    }

    /**
     * Brake release is sent as a switch of the robot mode to run; RobotModeAction sends it only
     * after its mounting check passes.
     */
    public void releaseBrakes() {
        controllerInterface.runScript("set robotmode run");
    }

    public void powerOffArmBrakePin() {
        controllerInterface.runScript("power off brake failure");
    }

    public void sendUnlockProtectiveStop() {
        controllerInterface.runScript("set unlock protective stop\n");
    }

    public void cancelArmSimulation() {
        if (controllerInterface.isConnected()) {
            try {
                controllerInterface.runScript("set real\n");
            } catch (Exception e) {
                throw new RuntimeException("Failed to activate real robot ", e);
            }
            // Waiting.until returns false when the real flag is still not true after 2 seconds;
            // the method returns normally either way, and the result is reported only through the
            // event.
            if (!Waiting.until(() -> RobotState.getLatestRobotState().real, 2, TimeUnit.SECONDS)) {
                EventNotificationService.notify(ControllerConnectionListener.class, (receiver) -> {
                    receiver.failedToSendMessage("set real");
                });
            }
        }
    }
}
