/*
 * Maps each LED status to a button icon: error red, warning yellow, OK green, freedrive blue.
 */
package com.ur.polyscope.initializerobot.impl.internal;

import com.ur.polyscope.initializerobot.impl.images.ButtonImageResource;

import javax.swing.Icon;

public class RobotInitializationLedIcon implements LedIcon {
  /**
   * Static, so every instance shares the icons fetched from ButtonImageResource's cache when this
   * class loads.
   */
  private static final Icon ERROR_INDICATOR = ButtonImageResource.redLed();
  private static final Icon WARNING_INDICATOR = ButtonImageResource.yellowLed();
  private static final Icon OK_INDICATOR = ButtonImageResource.greenLed();
  private static final Icon FREEDRIVE_INDICATOR = ButtonImageResource.blueLed();

  @Override
  public Icon getIndicatorOK() {
    return OK_INDICATOR;
  }

  @Override
  public Icon getIndicatorFreedrive() {
    return FREEDRIVE_INDICATOR;
  }

  @Override
  public Icon getIndicatorWarning() {
    return WARNING_INDICATOR;
  }

  @Override
  public Icon getIndicatorError() {
    return ERROR_INDICATOR;
  }
}
