// Stands in for the robot controller: the script connection to it.
package com.ur.polyscope.controllerinterface;

public interface ControllerInterface {
    boolean isConnected();

    void runScript(String script);
}
