// Stands in for the host application's 3D renderer, which is not rebuilt: a plain panel that runs the view's behaviours as it paints.
package com.ur.polyscope.visualizer.panel;

import com.ur.polyscope.visualizer.element.VisualizerElementType;
import com.ur.polyscope.visualizer.geomfeature.ViewableGeomFeature;

import java.awt.Graphics;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JPanel;

public class RobotCanvas3D extends JPanel {
    private final List<Runnable> alwaysRun = new CopyOnWriteArrayList<>();
    private ViewableGeomFeature viewableGeomFeature = new ViewableGeomFeature();
    private volatile boolean entered;

    public void enter() {
        entered = true;
    }

    public void exit() {
        entered = false;
    }

    public void alwaysRun(Runnable runnable) {
        alwaysRun.add(runnable);
    }

    public void clearAlwaysRun() {
        alwaysRun.clear();
    }

    public ViewableGeomFeature getViewableGeomFeature() {
        return viewableGeomFeature;
    }

    public void setViewableGeomFeature(ViewableGeomFeature viewableGeomFeature) {
        this.viewableGeomFeature = viewableGeomFeature;
    }

    public void showStaticElements(List<VisualizerElementType> elements) {
    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        if (entered) {
            alwaysRun.forEach(Runnable::run);
        }
    }
}
