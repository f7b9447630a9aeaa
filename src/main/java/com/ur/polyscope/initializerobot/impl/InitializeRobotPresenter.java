/*
 * Defines the user actions the robot-initialization screen can request, handed one at a time to
 * doAction, next to the flip-manager setter inherited from SetFlipManager.
 */
package com.ur.polyscope.initializerobot.impl;

import com.ur.swing.card.SetFlipManager;

public interface InitializeRobotPresenter extends SetFlipManager
{
	enum UserAction {
		ACTION_START_CONTROLLER,
		ACTION_RESTART_CONTROLLER,
		ACTION_POWER_ON,
		ACTION_POWER_OFF,
		ACTION_START,
		ACTION_UNLOCK_PROTECTIVE_STOP,
		ACTION_JUMP_TO_RECOVERY_TAB,
		ACTION_JUMP_TO_VALIDATE_JOINTS_TAB,
		ACTION_POWER_OFF_BRAKE_FAILURE,
		NO_ACTION
	}
	
	void doAction(UserAction action);
}
