/*
 * Answers questions about the robot's current state from the latest RobotMode published by a
 * reactive source. It combines the robot mode with a category derived from the safety mode. The
 * queries read the last value on demand, while subscribe delivers each update on the UI thread.
 * Running and powered on both need the RUNNING robot mode and differ only in which safety
 * categories they accept.
 */
package com.ur.polyscope.initializerobot.impl.internal.footercontribution;

import com.ur.lang.react.Consumer;
import com.ur.lang.react.Recipe;
import com.ur.log.logentry.robotmessage.SafetyModeCategory;
import com.ur.log.logentry.robotmessage.SafetyModes;
import com.ur.monitor.Source;
import com.ur.monitor.model.RobotMode;

import java.util.Arrays;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Provider;
import javax.inject.Singleton;

@Singleton
class RobotAndSafetyMode {

    /**
     * Running needs normal or reduced safety; powered on also accepts safeguard stop and
     * three-position enabling stop, so running implies powered on.
     */
    private static final List<SafetyModeCategory> RUNNING_SAFETY_MODE_CATEGORIES = Arrays.asList(SafetyModeCategory.NORMAL, SafetyModeCategory.REDUCED);
    private static final List<SafetyModeCategory> POWERED_ON_SAFETY_MODE_CATEGORIES = Arrays.asList(SafetyModeCategory.NORMAL, SafetyModeCategory.REDUCED, SafetyModeCategory.SAFEGUARD_STOP, SafetyModeCategory.THREE_POSITION_ENABLING_STOP);
    private final Provider<RobotMode> lastRobotMode;
    private final Recipe<RobotMode> robotModeRecipe;

    @Inject
    RobotAndSafetyMode(@Source(RobotMode.class) Recipe<RobotMode> robotModeRecipe) {
        this.lastRobotMode = robotModeRecipe.lastProvider();
        this.robotModeRecipe = robotModeRecipe;
    }

    void subscribe(Consumer<RobotMode> consumer) {
        // Consumers are called on the UI thread, so they can update Swing components directly.
        robotModeRecipe.executeOnUIThread().subscribe(consumer);
    }

    boolean isRobotPoweredOff() {
        return isRobotMode(com.ur.view.constants.dev.RobotMode.POWER_OFF);
    }

    boolean isRobotRunning() {
        return isRobotMode(com.ur.view.constants.dev.RobotMode.RUNNING) && RUNNING_SAFETY_MODE_CATEGORIES.contains(currentSafetyCategory());
    }

    boolean isRobotPoweredOn()  {
        return isRobotMode(com.ur.view.constants.dev.RobotMode.RUNNING) && POWERED_ON_SAFETY_MODE_CATEGORIES.contains(currentSafetyCategory());
    }

    SafetyModeCategory currentSafetyCategory() {
        RobotMode robotMode = lastRobotMode.get();
        return SafetyModes.getSafetyModeCategory(robotMode.getSafetyMode());
    }

    private boolean isRobotMode(com.ur.view.constants.dev.RobotMode robotMode) {
        // Compares against the view-constants enum, a different type from the model RobotMode
        // class of the same name.
        return lastRobotMode.get().getRobotMode() == robotMode;
    }
}
