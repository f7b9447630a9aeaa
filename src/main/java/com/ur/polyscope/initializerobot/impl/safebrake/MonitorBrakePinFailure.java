/*
 * Turns the robot mode stream into a boolean stream that is true while the safety mode is brake
 * pin failure. It also answers whether the most recently received robot mode is power off.
 */
package com.ur.polyscope.initializerobot.impl.safebrake;

import com.ur.lang.react.Consumer;
import com.ur.lang.react.Recipe;
import com.ur.monitor.Source;
import com.ur.monitor.model.RobotMode;
import com.ur.util.event.Subscription;
import com.ur.view.constants.dev.SafetyMode;

import javax.inject.Inject;
import javax.inject.Provider;
import javax.inject.Singleton;

@Singleton
public class MonitorBrakePinFailure {

    private final Provider<RobotMode> lastRobotMode;
    private final Recipe<Boolean> brakePinRecipe;

    @Inject
    MonitorBrakePinFailure(@Source(RobotMode.class)Recipe<RobotMode> robotModeRecipe) {
        // Read on each isRobotMode call, so the check uses the latest mode, not the one present at
        // construction.
        lastRobotMode = robotModeRecipe.lastProvider();
        brakePinRecipe = robotModeRecipe.executeOnIOThread()
                .map(RobotMode::getSafetyMode)
                .map(safetyMode -> safetyMode == SafetyMode.BRAKE_PIN_FAILURE);
    }

    Subscription subscribe(Consumer<Boolean> consumer) {
        return brakePinRecipe.subscribe(consumer);
    }

    boolean isRobotPoweredOff() {
        // Fully qualified because the imported RobotMode is the monitor model type, not this enum.
        return isRobotMode(com.ur.view.constants.dev.RobotMode.POWER_OFF);
    }

    private boolean isRobotMode(com.ur.view.constants.dev.RobotMode robotMode) {
        return lastRobotMode.get().getRobotMode() == robotMode;
    }
}
