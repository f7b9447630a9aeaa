// Stands in for the robot controller: one snapshot of the robot's state.
package com.ur.monitor;

import com.ur.view.constants.dev.RobotMode;
import com.ur.view.constants.dev.SafetyMode;

public class RobotState {
    private static volatile RobotState latest;

    public final RobotMode robotMode;
    public final SafetyMode masterSafetyState;
    /** Joint mode ids, in joint order. */
    public final int[] jointMode;
    public final boolean real;

    public RobotState(RobotMode robotMode, SafetyMode masterSafetyState, int[] jointMode, boolean real) {
        this.robotMode = robotMode;
        this.masterSafetyState = masterSafetyState;
        this.jointMode = jointMode;
        this.real = real;
    }

    public static RobotState getLatestRobotState() {
        return latest;
    }

    public static void setLatestRobotState(RobotState robotState) {
        latest = robotState;
    }
}
