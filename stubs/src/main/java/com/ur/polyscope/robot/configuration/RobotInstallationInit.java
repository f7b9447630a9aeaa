// Stands in for the host application: the view settings of the installation.
package com.ur.polyscope.robot.configuration;

public class RobotInstallationInit {
    private final Double yFactor;
    private final Double desiredZoomFactor;

    public RobotInstallationInit(Double yFactor, Double desiredZoomFactor) {
        this.yFactor = yFactor;
        this.desiredZoomFactor = desiredZoomFactor;
    }

    public Double getYFactor() {
        return yFactor;
    }

    public Double getDesiredZoomFactor() {
        return desiredZoomFactor;
    }
}
