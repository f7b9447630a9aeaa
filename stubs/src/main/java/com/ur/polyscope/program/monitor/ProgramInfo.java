// Stands in for the host application: the published program information.
package com.ur.polyscope.program.monitor;

public class ProgramInfo {
    public final ProgramState programState;

    public ProgramInfo(ProgramState programState) {
        this.programState = programState;
    }
}
