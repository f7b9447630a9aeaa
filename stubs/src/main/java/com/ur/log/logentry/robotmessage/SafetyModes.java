// Stands in for the host application: maps each safety mode to its category.
package com.ur.log.logentry.robotmessage;

import com.ur.view.constants.dev.SafetyMode;

public final class SafetyModes {
    private SafetyModes() {
    }

    public static SafetyModeCategory getSafetyModeCategory(SafetyMode mode) {
        // The stop variants share their category; every other mode has the category of its own name.
        if (mode.name().endsWith("SAFEGUARD_STOP")) {
            return SafetyModeCategory.SAFEGUARD_STOP;
        }
        if (mode.name().endsWith("THREE_POSITION_ENABLING_STOP")) {
            return SafetyModeCategory.THREE_POSITION_ENABLING_STOP;
        }
        if (mode == SafetyMode.BRAKE_PIN_FAILURE) {
            return SafetyModeCategory.BRAKE_FAILURE;
        }
        return SafetyModeCategory.valueOf(mode.name());
    }
}
