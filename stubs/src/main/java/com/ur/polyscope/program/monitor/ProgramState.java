// Stands in for the host application: the state of the robot program.
package com.ur.polyscope.program.monitor;

public enum ProgramState {
    STOPPED,
    PLAYING,
    PAUSED
}
