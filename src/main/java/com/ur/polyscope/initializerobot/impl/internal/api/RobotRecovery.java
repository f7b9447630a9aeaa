/*
 * Declares one callback that performs robot recovery and receives the screen flip manager.
 */
package com.ur.polyscope.initializerobot.impl.internal.api;

import com.ur.swing.FlipManager;

public interface RobotRecovery {
    void recover(FlipManager flipManager);
}
