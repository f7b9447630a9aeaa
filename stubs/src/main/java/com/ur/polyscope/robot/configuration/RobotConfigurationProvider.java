// Stands in for the host application: the loaded robot installation.
package com.ur.polyscope.robot.configuration;

public interface RobotConfigurationProvider {
    RobotInstallationInit getRobotInstallationInit();
}
