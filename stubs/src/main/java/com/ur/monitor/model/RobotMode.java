// Stands in for the robot controller: the published robot, safety and control modes.
package com.ur.monitor.model;

import com.ur.view.constants.dev.SafetyMode;
import com.ur.view.constants.runtime.ControlMode;

public class RobotMode {
    private final com.ur.view.constants.dev.RobotMode robotMode;
    private final SafetyMode safetyMode;
    private final ControlMode controlMode;

    public RobotMode(com.ur.view.constants.dev.RobotMode robotMode, SafetyMode safetyMode, ControlMode controlMode) {
        this.robotMode = robotMode;
        this.safetyMode = safetyMode;
        this.controlMode = controlMode;
    }

    public com.ur.view.constants.dev.RobotMode getRobotMode() {
        return robotMode;
    }

    public SafetyMode getSafetyMode() {
        return safetyMode;
    }

    public ControlMode getControlMode() {
        return controlMode;
    }
}
