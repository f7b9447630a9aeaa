// Stands in for the host application: the groups that safety modes fall into.
package com.ur.log.logentry.robotmessage;

public enum SafetyModeCategory {
    NORMAL,
    REDUCED,
    UNDEFINED_SAFETY_MODE,
    SAFEGUARD_STOP,
    THREE_POSITION_ENABLING_STOP,
    PROTECTIVE_STOP,
    RECOVERY,
    VALIDATE_JOINT_ID,
    WAITING_FOR_PARAMETERS,
    FAULT,
    VIOLATION,
    EMERGENCY_STOP,
    BRAKE_FAILURE
}
