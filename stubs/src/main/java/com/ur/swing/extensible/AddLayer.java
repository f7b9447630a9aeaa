// Stands in for the host application: takes layers that decorate a component.
package com.ur.swing.extensible;

public interface AddLayer {
    void addLayer(Layer layer);
}
