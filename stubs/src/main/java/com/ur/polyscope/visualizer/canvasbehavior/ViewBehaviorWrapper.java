// Stands in for the host application's 3D renderer, which is not rebuilt: wraps the features the view follows.
package com.ur.polyscope.visualizer.canvasbehavior;

import com.ur.polyscope.visualizer.geomfeature.FeaturesLookup;

public class ViewBehaviorWrapper {
    public ViewBehaviorWrapper(FeaturesLookup featuresLookup) {
    }
}
