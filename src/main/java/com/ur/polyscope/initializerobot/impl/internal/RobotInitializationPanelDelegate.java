/*
 * Combines the robot initialization view with enter/exit card behavior, adds a flip manager
 * setter, and defines string identifiers for the panel's buttons, status label and OK indicator.
 */
package com.ur.polyscope.initializerobot.impl.internal;

import com.ur.polyscope.initializerobot.impl.RobotInitializationView;
import com.ur.swing.FlipManager;
import com.ur.swing.card.EnterExitCard;

/**
 * Delegate for the UI related logic of the robot initialization panel.
 */
public interface RobotInitializationPanelDelegate
    extends RobotInitializationView, EnterExitCard {
  /**
   * Each identifier ends in ".RobotInitializationPanel"; the OK button's value names it as an
   * OK-or-exit button.
   */
  public static final String OK_BUTTON = "okOrExitButton.RobotInitializationPanel";
  public static final String OFF_BUTTON = "offButton.RobotInitializationPanel";
  public static final String BRAKE_FAILURE_OFF_BUTTON =
      "brakeFailureOffButton.RobotInitializationPanel";
  public static final String BRAKE_FAILURE_INFO_BUTTON =
      "brakeFailureInfoButton.RobotInitializationPanel";
  public static final String ON_BUTTON = "onButton.RobotInitializationPanel";
  public static final String STATUS_LABEL = "status.RobotInitializationPanel";
  public static final String OK_INDICATOR = "OK.RobotInitializationPanel";

  public void setFlipManager(FlipManager flipManager);
}
