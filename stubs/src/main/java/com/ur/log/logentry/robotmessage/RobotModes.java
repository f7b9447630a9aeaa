// Stands in for the host application: readable texts for robot and safety modes.
package com.ur.log.logentry.robotmessage;

import com.ur.view.constants.dev.JointMode;
import com.ur.view.constants.dev.RobotMode;
import com.ur.view.constants.dev.SafetyMode;

import java.util.Arrays;

public final class RobotModes {
    private RobotModes() {
    }

    /**
     * Whenever the safety mode is not NORMAL its text is the state, whatever the robot mode.
     */
    public static String getRobotStateString(RobotMode robotMode, SafetyMode safetyMode, int[] jointModes) {
        if (safetyMode != SafetyMode.NORMAL) {
            return readable(safetyMode.name());
        }
        if (isInBreakRelease(jointModes)) {
            return readable(JointMode.BRAKE_RELEASE.name());
        }
        return getString(robotMode);
    }

    public static String getString(RobotMode robotMode) {
        return readable(robotMode.name());
    }

    public static boolean isInBreakRelease(int[] jointModes) {
        return Arrays.stream(jointModes).anyMatch(id -> id == JointMode.BRAKE_RELEASE.getId());
    }

    /** POWER_OFF reads "Power off". */
    private static String readable(String name) {
        String words = name.replace('_', ' ').toLowerCase();
        return Character.toUpperCase(words.charAt(0)) + words.substring(1);
    }
}
