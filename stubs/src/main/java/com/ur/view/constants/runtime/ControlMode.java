// Stands in for the robot controller: how the arm is being moved; TEACH is freedrive.
package com.ur.view.constants.runtime;

public enum ControlMode {
    POSITION,
    TEACH
}
