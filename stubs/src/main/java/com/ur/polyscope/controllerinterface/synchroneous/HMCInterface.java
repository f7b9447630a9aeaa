// Stands in for the robot controller: synchronous calls; null when no reply came.
package com.ur.polyscope.controllerinterface.synchroneous;

public interface HMCInterface {
    HMCResponse sendHMCMessageAndWait(String message);
}
