// Stands in for the robot controller: the modes of a single joint.
package com.ur.view.constants.dev;

public enum JointMode {
    POWER_OFF,
    IDLE,
    BRAKE_RELEASE,
    RUNNING;

    public int getId() {
        return ordinal();
    }
}
