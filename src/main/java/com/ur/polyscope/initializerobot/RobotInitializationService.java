package com.ur.polyscope.initializerobot;

/**
 * Lets other bundles ask for an initialized robot.
 */
public interface RobotInitializationService
{
	/**
	 * Same as initializeRobot(false).
	 */
	void initializeRobot();

	/**
	 * Shows what the user must do when the robot is not ready, or clears it when it is. With
	 * allowSafeguardStop, a robot in safeguard or enabling stop counts as ready.
	 */
	void initializeRobot(boolean allowSafeguardStop);

	boolean isRobotRunning();

	/**
	 * Opens the initialization screen at once.
	 */
	void forceInitializeRobotNow();
}
