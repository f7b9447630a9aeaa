package com.ur.polyscope.initializerobot.impl.internal;

import com.ur.log.logentry.robotmessage.SafetyModes;
import com.ur.view.constants.dev.SafetyMode;
import com.ur.view.constants.runtime.ControlMode;

import javax.swing.Icon;

/**
 * Selects the LED icon for the robot status indicator.
 * <p>
 * Freedrive shows the freedrive icon; otherwise the safety mode category picks
 * the OK, warning or error icon.
 * </p>
 */
public class RobotStatusLedHelper {

    private LedIcon ledIcon;

    public RobotStatusLedHelper(LedIcon ledIcon) {
	this.ledIcon = ledIcon;
    }

    /**
     * TEACH (freedrive) takes precedence over every safety mode, error modes included.
     */
    public Icon getIndicatorType(SafetyMode safetyMode, ControlMode controlMode) {
	if (controlMode == ControlMode.TEACH) {
	    return ledIcon.getIndicatorFreedrive();
	}
	return getIndicatorType(safetyMode);
    }

    // ------------------------------------------------------------------------------
    // private methods

    private Icon getIndicatorType(SafetyMode mode) {
	// OK is used for normal-type modes, warning for stops and startup steps, and error for faults.
	// A category not listed here throws IllegalArgumentException.
	switch (SafetyModes.getSafetyModeCategory(mode)) {
	case NORMAL:
	case REDUCED:
	case UNDEFINED_SAFETY_MODE:
	    return ledIcon.getIndicatorOK();

	case SAFEGUARD_STOP:
	case THREE_POSITION_ENABLING_STOP:
	case PROTECTIVE_STOP:
	case RECOVERY:
	case VALIDATE_JOINT_ID:
	case WAITING_FOR_PARAMETERS:
	    return ledIcon.getIndicatorWarning();

	case FAULT:
	case VIOLATION:
	case EMERGENCY_STOP:
	case BRAKE_FAILURE:
	    return ledIcon.getIndicatorError();

	default:
	    throw new IllegalArgumentException("Unknown safety mode");
	}
    }
}
