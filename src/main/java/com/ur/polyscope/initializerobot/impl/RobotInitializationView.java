/*
 * Declares the two calls through which the panel gets display updates: a whole presentation state,
 * or the robot and safety modes used for joint verification.
 */
package com.ur.polyscope.initializerobot.impl;

import com.ur.polyscope.initializerobot.impl.internal.RobotInitializationPresenter;
import com.ur.view.constants.dev.RobotMode;
import com.ur.view.constants.dev.SafetyMode;

public interface RobotInitializationView
{
	void updateState(RobotInitializationPresenter.PresentationState state);

	void modifyForJointsVerification(RobotMode mode, SafetyMode safetyMode);
}
