/*
 * Turns robot-state updates into safety-mode change events. It remembers the last master safety
 * state and, only when an update differs from it, notifies SafetyModeListener listeners through
 * EventNotificationService with the old and new modes.
 */
package com.ur.polyscope.initializerobot.impl;

import com.ur.monitor.RobotState;
import com.ur.monitor.RobotStateListener;
import com.ur.util.event.EventNotificationService;
import com.ur.view.constants.dev.SafetyMode;

import java.util.EventListener;

public class SafetyModeChangeService implements RobotStateListener
{
	/**
	 * A first update in NORMAL sends no event, while a first update in any other mode reports
	 * NORMAL as the old mode.
	 */
	private SafetyMode currentSafetyMode = SafetyMode.NORMAL;

	@Override
	public void updateRobotState(RobotState rs)
	{
		if ( currentSafetyMode != rs.masterSafetyState)
		{
			final SafetyMode oldSafetyMode = currentSafetyMode;
			currentSafetyMode = rs.masterSafetyState;

			EventNotificationService.notify(SafetyModeListener.class, (listener) -> listener.safetyModeChanged(oldSafetyMode, currentSafetyMode));
		}
	}

	public interface SafetyModeListener extends EventListener
	{
		void safetyModeChanged(SafetyMode oldSafetyMode, SafetyMode currentSafetyMode);
	}
}
