/*
 * Abstracts two synchronous controller queries: the payload mass and whether the robot mounting is
 * correct.
 */
package com.ur.polyscope.initializerobot.impl.internal.controller;

public interface ControllerRPC {
    double getPayloadMass();
    boolean isRobotMountingCorrect();
}
