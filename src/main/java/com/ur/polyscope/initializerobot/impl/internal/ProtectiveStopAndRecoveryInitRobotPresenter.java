/*
 * Carries out initialize-robot user actions. It unlocks a protective stop through SystemControl,
 * or jumps to the recovery or validate-joint-ID tab by firing the menu action stored for that
 * safety mode. addMenuItem captures those actions by category, and setFlipManager supplies the
 * event source, so both should run before doAction asks for a jump.
 */
package com.ur.polyscope.initializerobot.impl.internal;

import com.google.inject.Inject;
import com.ur.polyscope.initializerobot.impl.InitializeRobotPresenter;
import com.ur.polyscope.initializerobot.impl.internal.controller.SystemControl;
import com.ur.swing.FlipManager;
import com.ur.swing.extensible.ExtensionPoint;
import com.ur.swing.extensible.Menu;
import com.ur.swing.extensible.MenuExtension;
import com.ur.view.constants.dev.SafetyMode;

import java.awt.event.ActionEvent;

import javax.inject.Singleton;
import javax.swing.Action;

@ExtensionPoint("InitializeRobot")
@Singleton
public class ProtectiveStopAndRecoveryInitRobotPresenter implements InitializeRobotPresenter, Menu {
  private FlipManager flipManager;
  private final SystemControl systemControl;
  private Action recoveryContribution;
  private Action validateJointIDs;

  @Inject
  public ProtectiveStopAndRecoveryInitRobotPresenter(SystemControl systemControl) {
    this.systemControl = systemControl;
  }

  @Override
  public void setFlipManager(FlipManager flipManager) {
    this.flipManager = flipManager;
  }

  @Override
  public void doAction(UserAction userAction) {
    if (userAction == UserAction.ACTION_UNLOCK_PROTECTIVE_STOP) {
      systemControl.sendUnlockProtectiveStop();
    }

    if (userAction == UserAction.ACTION_JUMP_TO_RECOVERY_TAB) {
      // recoveryContribution is set only after addMenuItem has seen a RECOVERY category; the
      // event's command string is the safety mode name.
      recoveryContribution.actionPerformed(new ActionEvent(flipManager,
          (int) System.currentTimeMillis(), SafetyMode.RECOVERY.name()));
    }

    if (userAction == UserAction.ACTION_JUMP_TO_VALIDATE_JOINTS_TAB) {
      validateJointIDs.actionPerformed(new ActionEvent(flipManager,
          (int) System.currentTimeMillis(), SafetyMode.VALIDATE_JOINT_ID.name()));
    }
  }

  public void addMenuItem(MenuExtension.MenuContribution menuContribution) {
    // The category match ignores case, so "recovery" also matches; a later contribution with the
    // same category replaces the earlier one.
    if (SafetyMode.RECOVERY.name().equalsIgnoreCase(menuContribution.getCategory())) {
      this.recoveryContribution = menuContribution.contribution;
    }

    if (SafetyMode.VALIDATE_JOINT_ID.name().equalsIgnoreCase(menuContribution.getCategory())) {
      this.validateJointIDs = menuContribution.contribution;
    }
  }
}
