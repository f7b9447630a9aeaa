// Stands in for the robot controller: told when a message could not be sent.
package com.ur.polyscope.controllerinterface;

import java.util.EventListener;

public interface ControllerConnectionListener extends EventListener {
    void failedToSendMessage(String message);
}
