// Stands in for the robot controller: the published joints of the arm.
package com.ur.monitor.model;

import com.ur.view.constants.dev.JointMode;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

public class Arm {
    private final List<Joint> joints;

    public Arm(JointMode... jointModes) {
        joints = Arrays.stream(jointModes).map(Joint::new).collect(Collectors.toList());
    }

    public List<Joint> getJoints() {
        return joints;
    }

    public Joint getJoint(JointType type) {
        return joints.get(type.ordinal());
    }

    public static class Joint {
        private final JointMode mode;

        Joint(JointMode mode) {
            this.mode = mode;
        }

        public JointMode getMode() {
            return mode;
        }
    }
}
