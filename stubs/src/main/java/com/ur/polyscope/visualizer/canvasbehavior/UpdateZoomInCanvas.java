// Stands in for the host application's 3D renderer, which is not rebuilt: a canvas behaviour that changes nothing here.
package com.ur.polyscope.visualizer.canvasbehavior;

public class UpdateZoomInCanvas implements Runnable {
    public UpdateZoomInCanvas(ViewBehaviorWrapper viewBehavior) {
    }

    @Override
    public void run() {
    }
}
