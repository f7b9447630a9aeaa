/*
 * Shows a one-line robot status in the footer and starts robot initialization when clicked. Three
 * UI-thread subscriptions store the latest joint modes, robot/safety/control modes and program
 * state in fields, then call updateLabel, which builds the text from them. A shared veto set, also
 * stored on the label as its "vetoes" client property, blocks both text updates and clicks while
 * it is non-empty.
 */
package com.ur.polyscope.initializerobot.impl.internal;

import com.ur.lang.react.Consumer;
import com.ur.lang.react.Recipe;
import com.ur.log.logentry.robotmessage.RobotModes;
import com.ur.monitor.Source;
import com.ur.monitor.model.Arm;
import com.ur.monitor.model.JointType;
import com.ur.polyscope.initializerobot.impl.i18n.TextResource;
import com.ur.polyscope.initializerobot.impl.internal.footercontribution.InitializeRobotAction;
import com.ur.polyscope.program.monitor.ProgramInfo;
import com.ur.polyscope.program.monitor.ProgramState;
import com.ur.swing.URFontFactory;
import com.ur.swing.ViewContext;
import com.ur.swing.extensible.AddLayer;
import com.ur.swing.extensible.Extension;
import com.ur.swing.extensible.ExtensionPoint;
import com.ur.swing.extensible.Layer;
import com.ur.swing.extensible.MenuExtension;
import com.ur.view.constants.dev.JointMode;
import com.ur.view.constants.dev.RobotMode;
import com.ur.view.constants.dev.SafetyMode;
import com.ur.view.constants.runtime.ControlMode;

import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.HashSet;
import java.util.Set;

import javax.inject.Inject;
import javax.inject.Singleton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;

/********************************************************
 * Creates a label identifying current robot mode
 ********************************************************/
@Extension("Footer")
@ExtensionPoint("InitializeRobotLabel")
@Singleton
public class RobotStatusLabel extends JPanel implements MenuExtension, AddLayer {

    /**
     * The footer may shrink the panel to 100 wide, while preferred and maximum are both 850, so it
     * asks for the full width at a fixed height of 65.
     */
    private static final Dimension MINIMUM_PANEL_SIZE = new Dimension(100, 65);
    private static final Dimension MAXIMUM_PANEL_SIZE = new Dimension(850, 65);

    private final ViewContext viewContext;
    /**
     * These defaults hold until the first mode update, which also maps null robot and safety modes
     * back to these same values; control mode and program state stay null until reported.
     */
    private RobotMode robotMode = RobotMode.NO_CONTROLLER;
    private SafetyMode safetyMode = SafetyMode.NORMAL;
    private ControlMode controlMode = null;
    private ProgramState programState = null;
    /**
     * Indexed by joint number, and all POWER_OFF until the first arm update.
     */
    private JointMode[] jointModes = {JointMode.POWER_OFF, JointMode.POWER_OFF, JointMode.POWER_OFF,
            JointMode.POWER_OFF, JointMode.POWER_OFF, JointMode.POWER_OFF};

    private JLabel statusLabel;
    private InitializeRobotAction initializeRobotAction;
    /**
     * The same instance is stored on the label as a client property, so replacing this field would
     * detach the two.
     */
    private Set<Object> vetoes = new HashSet<>();

    @Inject
    public RobotStatusLabel(
	    InitializeRobotAction initializeRobotAction,
	    @Source(Arm.class) Recipe<Arm> armRecipe,
	    @Source(com.ur.monitor.model.RobotMode.class) Recipe<com.ur.monitor.model.RobotMode> robotModeRecipe,
	    @Source(ProgramInfo.class) Recipe<ProgramInfo> programInfoRecipe,
	    ViewContext viewContext) {

	this.initializeRobotAction = initializeRobotAction;
	this.viewContext = viewContext;

	// Must come before the subscriptions, because their callbacks call updateLabel, which writes
	// to statusLabel.
	initComponents();

	// Subscribe on the UI thread so all label updates come from a single thread
	armRecipe.executeOnUIThread().subscribe(new Consumer<Arm>() {
	    @Override
	    public void accept(Arm arm) {
		// Copies each joint's mode to its joint number and refreshes on every arm update, whether
		// anything changed or not.
		for (int i = 0; i < arm.getJoints().size(); ++i) {
		    jointModes[i] = arm.getJoint(JointType.fromJointNumber(i)).getMode();
		}
		updateLabel();
	    }
	});

	robotModeRecipe.executeOnUIThread().subscribe(new Consumer<com.ur.monitor.model.RobotMode>() {
	    @Override
	    public void accept(com.ur.monitor.model.RobotMode newValue) {
		RobotMode newRobotMode = newValue.getRobotMode() == null ? RobotMode.NO_CONTROLLER : newValue
		        .getRobotMode();
		SafetyMode newSafetyMode = newValue.getSafetyMode() == null ? SafetyMode.NORMAL : newValue
		        .getSafetyMode();
		ControlMode newControlMode = newValue.getControlMode();

		// Refreshes only when one of the three modes changed; a repeat of the same values leaves
		// the text alone.
		if (newRobotMode != robotMode || newSafetyMode != safetyMode || newControlMode != controlMode) {
		    robotMode = newRobotMode;
		    safetyMode = newSafetyMode;
		    controlMode = newControlMode;

		    updateLabel();
		}
	    }
	});

	programInfoRecipe.executeOnUIThread().subscribe(new Consumer<ProgramInfo>() {
	    @Override
	    public void accept(ProgramInfo programInfo) {
		ProgramState newProgramState = programInfo.programState;

		if (programState != newProgramState) {
		    programState = newProgramState;

		    updateLabel();
		}
	    }
	});
    }

    private void initComponents() {

	statusLabel = new JLabel();
	statusLabel.putClientProperty("vetoes", vetoes);
	statusLabel.setForeground(UIManager.getColor("Footer.foreground"));
	statusLabel.setFont(viewContext.getFontFactory().getRelativeFont(URFontFactory.Style.BOLD,
	        URFontFactory.Size.SMALL));
	statusLabel.addMouseListener(new MouseAdapter() {
	    @Override
	    public void mouseClicked(MouseEvent e) {
		// A click starts initialization only while no veto is held.
		if (vetoes.isEmpty()) {
		    initializeRobotAction.actionPerformed(new ActionEvent(this, e.getID(), "click"));
		}
	    }
	});

	setLayout(new GridLayout(1, 1));

	makeLabelExpandOrCompressWithFreeSpaceInFooter();

	add(statusLabel);
    }

    private void makeLabelExpandOrCompressWithFreeSpaceInFooter() {
	setMinimumSize(MINIMUM_PANEL_SIZE);
	setPreferredSize(MAXIMUM_PANEL_SIZE);
	setMaximumSize(MAXIMUM_PANEL_SIZE);
    }

    /**
     * Other states give an empty string; updateLabel calls this only for PLAYING or PAUSED, so the
     * switch never sees null.
     */
    private String getProgramStateText(ProgramState programState) {
	switch (programState) {
	case PLAYING:
	    return viewContext.getTextResource(TextResource.class).running();
	case PAUSED:
	    return viewContext.getTextResource(TextResource.class).paused();
	default:
	    return "";
	}
    }

    private int[] convertJointModes() {
	int[] jointModeIds = new int[jointModes.length];
	for (int i = 0; i < jointModeIds.length; ++i) {
	    jointModeIds[i] = jointModes[i].getId();
	}
	return jointModeIds;
    }

    /**
     * Chooses text in priority order: freedrive first; then PLAYING with REDUCED, giving for
     * example the running text plus the robot state in parentheses; then PLAYING, or PAUSED with
     * NORMAL safety, giving only the program text; otherwise, for example PAUSED in a non-normal
     * safety mode or no program state, the robot state string. While a veto is held the old text
     * stays.
     */
    private void updateLabel() {
	if (vetoes.isEmpty()) {
	    if (controlMode == ControlMode.TEACH) {
		statusLabel.setText(viewContext.getTextResource(TextResource.class).freedrive());
	    } else if (programState == ProgramState.PLAYING && safetyMode == SafetyMode.REDUCED) {
		statusLabel.setText(getProgramStateText(programState) + " ("
		        + RobotModes.getRobotStateString(robotMode, safetyMode, convertJointModes()) + ")");
	    } else if (programState == ProgramState.PLAYING || (programState == ProgramState.PAUSED && safetyMode == SafetyMode.NORMAL)) {
		statusLabel.setText(getProgramStateText(programState));
	    } else {
		statusLabel.setText(RobotModes.getRobotStateString(robotMode, safetyMode, convertJointModes()));
	    }
	}
    }

    @Override
    public MenuExtension.MenuContribution create() {
	return MenuExtension.MenuContribution.locateMiddle(new MenuExtension.ComponentMenuContribution(this, "LEFT",
	        MenuExtension.MenuContribution.Restrictions.NO_RESTRICTION));
    }

    /**
     * Later updates write to the decorated label, and decorate must return a JLabel or the cast
     * fails.
     */
    @Override
    public void addLayer(Layer layer) {
	statusLabel = (JLabel) layer.decorate(statusLabel);
    }
}
