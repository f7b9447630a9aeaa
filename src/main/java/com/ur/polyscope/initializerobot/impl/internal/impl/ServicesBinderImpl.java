/*
 * Wires the robot initialization module into the injector: bind registers implementations for
 * service interfaces and adds classes to extension points, while load does nothing.
 * RobotDisplayPanel becomes a footer extension, and InitializeRobotAction serves both as
 * RobotInitializationService and as a menu extension. RobotInitializationPanel is offered as a
 * named CardPanel, together with a mapping contribution for the same class. For several classes,
 * registerExtensionPoints is called just before that class is bound. TextResourceImpl backs the
 * TextResource that TooltipDisplay injects.
 */
package com.ur.polyscope.initializerobot.impl.internal.impl;

import com.ur.dashboardserver.DashBoardAction;
import com.ur.injection.Binder;
import com.ur.injection.Builder;
import com.ur.injection.ServicesBinder;
import com.ur.monitor.RobotStateListener;
import com.ur.polyscope.initializerobot.RobotInitializationService;
import com.ur.polyscope.initializerobot.impl.InitializeRobotPresenter;
import com.ur.polyscope.initializerobot.impl.RobotInitializationPanel;
import com.ur.polyscope.initializerobot.impl.SafetyModeChangeService;
import com.ur.polyscope.initializerobot.impl.i18n.TextResource;
import com.ur.polyscope.initializerobot.impl.i18n.impl.TextResourceImpl;
import com.ur.polyscope.initializerobot.impl.internal.ProtectiveStopAndRecoveryInitRobotPresenter;
import com.ur.polyscope.initializerobot.impl.internal.RobotInitializationPanelDelegate;
import com.ur.polyscope.initializerobot.impl.internal.RobotInitializationPanelDelegateImpl;
import com.ur.polyscope.initializerobot.impl.internal.RobotStatusLabel;
import com.ur.polyscope.initializerobot.impl.internal.controller.ControllerRPC;
import com.ur.polyscope.initializerobot.impl.internal.controller.HMC;
import com.ur.polyscope.initializerobot.impl.internal.dashboardserver.RobotModeAction;
import com.ur.polyscope.initializerobot.impl.internal.footercontribution.InitializeRobotAction;
import com.ur.polyscope.initializerobot.impl.internal.robotview.RobotDisplayPanel;
import com.ur.swing.CardPanel;
import com.ur.swing.CardPanelMappedContribution;
import com.ur.swing.extensible.ExtensionPointServiceBinder;
import com.ur.swing.extensible.FooterExtension;
import com.ur.swing.extensible.MenuExtension;

import javax.inject.Named;

public class ServicesBinderImpl implements ServicesBinder {
  @Override
  public void bind(Binder binder) {
    ExtensionPointServiceBinder.registerExtensionPoints(binder, RobotInitializationPanelDelegateImpl.class);
    binder.bindToExtensionPoint(FooterExtension.class, RobotDisplayPanel.class);
    
    binder.bindClass(RobotInitializationPanelDelegate.class, RobotInitializationPanelDelegateImpl.class);
    
    ExtensionPointServiceBinder.registerExtensionPoints(binder, ProtectiveStopAndRecoveryInitRobotPresenter.class);
    binder.bindToExtensionPoint(InitializeRobotPresenter.class, ProtectiveStopAndRecoveryInitRobotPresenter.class);
    
    binder.bindToExtensionPoint(CardPanelMappedContribution.class, RobotInitializationCardPanelMappedContribution.class);
    // The Named qualifier pairs this binding with RobotInitializationCardPanelMappedContribution,
    // which maps the same panel class to itself.
    binder.bindClassWithQualifier(CardPanel.class, RobotInitializationPanel.class, Named.class);
    
    // The same class is bound twice, once as the service implementation and once as a menu
    // extension below.
    binder.bindClass(RobotInitializationService.class, InitializeRobotAction.class);
    ExtensionPointServiceBinder.registerExtensionPoints(binder, InitializeRobotAction.class);
    binder.bindToExtensionPoint(MenuExtension.class, InitializeRobotAction.class);
    
    ExtensionPointServiceBinder.registerExtensionPoints(binder, RobotStatusLabel.class);
    binder.bindToExtensionPoint(MenuExtension.class, RobotStatusLabel.class);
    
    binder.bindClass(TextResource.class, TextResourceImpl.class);

    binder.bindToExtensionPoint(DashBoardAction.class, RobotModeAction.class);
    // SafetyModeChangeService receives robot state updates as a RobotStateListener extension.
    binder.bindToExtensionPoint(RobotStateListener.class, SafetyModeChangeService.class);

    binder.bindClass(ControllerRPC.class, HMC.class);
  }

  
  /**
   * Nothing is built at load time; all wiring happens in bind.
   */
  @Override
  public void load(Builder builder) {
  }
}
