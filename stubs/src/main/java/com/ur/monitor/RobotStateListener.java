// Stands in for the robot controller: told every robot state.
package com.ur.monitor;

import java.util.EventListener;

public interface RobotStateListener extends EventListener {
    void updateRobotState(RobotState robotState);
}
