// Stands in for the robot controller: starts the controller service.
package com.ur.polyscope.controllerinterface;

public interface ControllerServiceManager {
    void startService();
}
