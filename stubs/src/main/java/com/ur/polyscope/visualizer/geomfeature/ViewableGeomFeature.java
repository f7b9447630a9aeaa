// Stands in for the host application's 3D renderer, which is not rebuilt: the camera of a view.
package com.ur.polyscope.visualizer.geomfeature;

/**
 * The view holds the zoom factor, then the x and y offsets.
 */
public class ViewableGeomFeature implements Cloneable {
    private double[] view = {1.0, 0.0, 0.0};

    public double[] getView() {
        return view;
    }

    public void moveView(double zoom, double x, double y) {
        view = new double[] {view[0] + zoom, view[1] + x, view[2] + y};
    }

    @Override
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }
}
