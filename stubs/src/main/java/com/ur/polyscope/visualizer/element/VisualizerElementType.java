// Stands in for the host application's 3D renderer, which is not rebuilt: elements a view can show.
package com.ur.polyscope.visualizer.element;

public enum VisualizerElementType {
    PAYLOAD_COG,
    TCP
}
