/*
 * Provides the footer button that opens the robot initialization screen, and also serves as the
 * robot initialization service. The constructor fixes the button at 60 by 60 pixels and gives it a
 * gray base icon with a red state layer. It then subscribes a lamp indicator to robot mode
 * updates, so the icon follows the robot's state. Layers added later wrap the button, and create
 * places the resulting button on the left. An initialization request either clears the button's
 * tooltip registration, when the robot already counts as initialized, or shows the initialization
 * dialog anchored on the button.
 */
package com.ur.polyscope.initializerobot.impl.internal.footercontribution;

import com.ur.polyscope.initializerobot.RobotInitializationService;
import com.ur.polyscope.initializerobot.impl.RobotInitializationPanel;
import com.ur.polyscope.initializerobot.impl.images.ImageResource;
import com.ur.swing.ActionDefinition;
import com.ur.swing.FlipManager;
import com.ur.swing.ShowScreenActionImpl;
import com.ur.swing.ViewContext;
import com.ur.swing.card.SetFlipManager;
import com.ur.swing.extensible.AddLayer;
import com.ur.swing.extensible.Extension;
import com.ur.swing.extensible.ExtensionPoint;
import com.ur.swing.extensible.Layer;
import com.ur.swing.extensible.MenuExtension;
import com.ur.util.swing.LayeredIcon;

import java.awt.Dimension;

import javax.inject.Inject;
import javax.inject.Singleton;
import javax.swing.Icon;
import javax.swing.JComponent;

@Extension("Footer")
@ExtensionPoint("InitializeRobot")
@Singleton
public class InitializeRobotAction extends ShowScreenActionImpl implements MenuExtension, SetFlipManager, RobotInitializationService, AddLayer {
    private static final Dimension PANEL_SIZE = new Dimension(60, 60);
    private final ViewContext context;
    private final TooltipDisplay tooltipDisplay;
    private final RobotAndSafetyMode robotAndSafetyMode;
    private JComponent button;

    @Inject
    InitializeRobotAction(ViewContext context, TooltipDisplay tooltipDisplay, RobotAndSafetyMode robotAndSafetyMode) {
        super(RobotInitializationPanel.class, null, true);
        this.context = context;
        this.tooltipDisplay = tooltipDisplay;
        this.robotAndSafetyMode = robotAndSafetyMode;

        this.putValue("HelpId", "gui:initialization_screen_led");
        // Starting icon until the first robot mode update arrives; it matches the indicator's
        // disabled look with the error light.
        this.putValue(SMALL_ICON, new LayeredIcon(ImageResource.initGray(), new Icon[]{ImageResource.initStateRed()}));
        this.putValue("Function", ActionDefinition.Function.APPLICATION_FOOTER);
        this.putValue("InternalName", RobotInitializationPanel.INIT_ROBOT_SCREEN);

        // The indicator holds this action only through a weak reference, so the subscription alone
        // does not keep the action reachable.
        RobotStateLampIndicator indicator = new RobotStateLampIndicator(this);
        robotAndSafetyMode.subscribe(indicator);

        this.button = context.createWidgetFactory().createButton(this);
        this.button.setOpaque(false);
        this.button.setMinimumSize(PANEL_SIZE);
        this.button.setPreferredSize(PANEL_SIZE);
        this.button.setMaximumSize(PANEL_SIZE);
    }

    @Override
    public void setFlipManager(FlipManager flipManager) {
        // A null manager is ignored, and any earlier manager stays in place.
        if (flipManager == null) {
            return;
        }
        super.setFlipManager(flipManager);
        // The action is enabled only while the card stack is empty, and this is checked again on
        // each card change.
        flipManager.addCardChangedListener((cardClass) -> setEnabled(flipManager.getSwitchSupport().isCardStackEmpty()));
    }

    @Override
    public void initializeRobot() {
        initializeRobot(false);
    }

    @Override
    public void initializeRobot(boolean allowSafeguardStop) {
        // With allowSafeguardStop, any powered-on state counts as initialized, including safeguard
        // stop and three-position enabling stop; otherwise only running in normal or reduced
        // safety counts.
        if ((allowSafeguardStop && robotAndSafetyMode.isRobotPoweredOn()) || isRobotRunning()) {
            tooltipDisplay.removeRegistration(button);
        } else {
            tooltipDisplay.showRegularInitializationDialog(button, robotAndSafetyMode.isRobotPoweredOff(), robotAndSafetyMode.currentSafetyCategory());
        }
    }

    @Override
    public boolean isRobotRunning() {
        return robotAndSafetyMode.isRobotRunning();
    }

    @Override
    public void forceInitializeRobotNow() {
        // Fires the screen action directly with a null event and skips the running check.
        actionPerformed(null);
    }

    @Override
    public MenuContribution create() {
        // Uses the button as it is now, so a layer added after this call is not part of the
        // contribution.
        return new ComponentMenuContribution(button, "LEFT", MenuContribution.Restrictions.NO_RESTRICTION);
    }

    @Override
    public void addLayer(Layer layer) {
        // Each layer wraps the previous result, so decorations stack in the order they are added.
        button = layer.decorate(button);
    }
}
