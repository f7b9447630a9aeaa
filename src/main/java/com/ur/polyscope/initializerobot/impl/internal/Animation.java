/*
 * Start/stop contract; AnimatedImagePanel implements it with a frame thread.
 */
package com.ur.polyscope.initializerobot.impl.internal;

public interface Animation {
  public void start();
  public void stop();
}
