// Stands in for the host application: the installation's geometric features.
package com.ur.polyscope.visualizer.geomfeature;

public interface FeaturesLookup {
}
