// Stands in for the host application's 3D renderer, which is not rebuilt: a plain panel holding the canvas.
package com.ur.polyscope.visualizer.panel;

import java.awt.BorderLayout;

import javax.swing.JPanel;

public class RobotView3DPanel extends JPanel {
    private final RobotCanvas3D robotCanvas3D = new RobotCanvas3D();

    public RobotView3DPanel() {
        super(new BorderLayout());
        add(robotCanvas3D, BorderLayout.CENTER);
    }

    public RobotCanvas3D getRobotCanvas3D() {
        return robotCanvas3D;
    }

    public void setActive(boolean active) {
        robotCanvas3D.setVisible(active);
    }

    public void setDebugName(String name) {
        setName(name);
    }
}
