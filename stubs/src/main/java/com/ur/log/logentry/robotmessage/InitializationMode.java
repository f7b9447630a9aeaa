// Stands in for the host application: what the initialization screen presents besides the normal flow.
package com.ur.log.logentry.robotmessage;

public enum InitializationMode {
    NONE,
    BACKDRIVE,
    RECOVERY,
    SAFE_GUARD_STOP,
    CONFIRM_SAFETY,
    SAFETY_VIOLATION,
    NO_CONTROLLER,
    DISCONNECTED,
    UPDATING,
    JOINT_VERIFICATION,
    WAITING_FOR_PARAMETERS,
    BRAKE_FAILURE,
    BRAKE_RELEASING
}
