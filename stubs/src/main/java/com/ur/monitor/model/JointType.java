// Stands in for the robot controller: the arm's joints, base first.
package com.ur.monitor.model;

public enum JointType {
    BASE,
    SHOULDER,
    ELBOW,
    WRIST_1,
    WRIST_2,
    WRIST_3;

    public static JointType fromJointNumber(int number) {
        return values()[number];
    }
}
