/*
 * Shows the robot initialization screen as two cards in a CardLayout: "normal" with on/off buttons
 * and "brake_failure" with info/off buttons, each holding its own VisualInitializationPanel and
 * message label. updateState pushes each presentation state into both flow panels, then flips to
 * the card matching the initialization mode. Buttons come from the supplied RobotStatusButton, and
 * enter and exit are forwarded to both flow panels.
 */
package com.ur.polyscope.initializerobot.impl.internal;

import static com.ur.swing.FormBuilder.PanelConstraints.BUTTON_ROW;
import static com.ur.swing.FormBuilder.PanelConstraints.INDENT;
import static com.ur.swing.FormBuilder.PanelConstraints.SPAN_2_COLUMNS;
import static com.ur.swing.FormBuilder.PanelConstraints.SPAN_2_ROWS;
import static com.ur.swing.FormBuilder.PanelConstraints.SPAN_3_COLUMNS;
import static com.ur.swing.FormBuilder.PanelConstraints.SPAN_4_ROWS;
import static com.ur.swing.FormBuilder.PanelConstraints.SPAN_5_COLUMNS;

import com.ur.log.logentry.robotmessage.InitializationMode;
import com.ur.polyscope.initializerobot.impl.i18n.TextResource;
import com.ur.swing.URFontFactory;
import com.ur.swing.ViewContext;
import com.ur.swing.card.EnterExitCard;

import java.awt.CardLayout;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/********************************************************************************
 * This panel is for displaying status of the robot e.g. ON, OFF, Emergency Stop
 ********************************************************************************/
public class RobotStatusPanel extends JPanel implements EnterExitCard {

    private final ViewContext viewContext;
    private final TextResource textResource;
    private final RobotStatusButton robotStatusButton;

    /**
     * Both flow panels receive every state update and every enter/exit, whichever card is showing.
     */
    private VisualInitializationPanel initializationFlowPanel;
    private VisualInitializationPanel brakePinInitializationFlowPanel;

    /**
     * Created while the cards are built in the constructor, so the public getters return non-null
     * afterwards.
     */
    private JLabel messageDisplay;
    private JLabel brakePinMessageDisplay;

    private RobotStatusPanelWithState normalStatePanel;
    private RobotStatusPanelWithState brakeFailureStatePanel;

    public RobotStatusPanel(ViewContext viewContext, RobotStatusButton robotStatusButton) {

	this.viewContext = viewContext;
	this.textResource = viewContext.getTextResource(TextResource.class);
	this.robotStatusButton = robotStatusButton;

	initializeComponents();
    }

    public JLabel getMessageDisplay() {
	return this.messageDisplay;
    }

    public JLabel getBrakePinMessageDisplay() {
	return this.brakePinMessageDisplay;
    }

    public void updateState(RobotInitializationPresenter.PresentationState state) {

	initializationFlowPanel.update(state);

	brakePinInitializationFlowPanel.update(state);

	// The flip happens after both flow panels are updated; the mode must not be null, since equals
	// is called on it.
	updateInitializationMode(state.getInitializationMode());
    }

    private void updateInitializationMode(InitializationMode initializationMode) {

	// Any mode other than BRAKE_FAILURE selects the normal card.
	if (initializationMode.equals(InitializationMode.BRAKE_FAILURE)) {
	    brakeFailureStatePanel.flipToState();
	} else {
	    // Default to normal state
	    normalStatePanel.flipToState();
	}
    }

    private void initializeComponents() {

	setLayout(new CardLayout());

	// The flow panels must exist before the cards are built, because each card's createStatusPanel
	// places one of them.
	initializeInitializationFlowPanels();

	initializeRobotStatusPanelState();
    }

    private void initializeInitializationFlowPanels() {
	initializationFlowPanel = new VisualInitializationPanel(textResource, viewContext.getFontFactory());
	brakePinInitializationFlowPanel = new VisualInitializationPanel(textResource, viewContext.getFontFactory());
    }

    private void initializeRobotStatusPanelState() {
	initializeNormalPanelState();
	// addToPanel both builds the card and registers it under its name; the normal card is added
	// first, so CardLayout shows it until a flip.
	normalStatePanel.addToPanel(this);

	initializeBrakeFailurePanelState();
	brakeFailureStatePanel.addToPanel(this);
    }

    private void initializeNormalPanelState() {
	normalStatePanel = new RobotStatusPanelWithState("normal") {
	    @Override
	    public JPanel createStatusPanel() {

		return createInitializePanel(initializationFlowPanel, robotStatusButton.getOnButton(),
		        robotStatusButton.getOffButton(), getMessageDisplay(viewContext.getFontFactory()));

	    }
	};
    }

    private void initializeBrakeFailurePanelState() {
	brakeFailureStatePanel = new RobotStatusPanelWithState("brake_failure") {
	    @Override
	    public JPanel createStatusPanel() {
		return createInitializePanel(brakePinInitializationFlowPanel,
		        robotStatusButton.getBrakeFailureInfoButton(), robotStatusButton.getBrakeFailureOffButton(),
		        getBrakePinMessageDisplay(viewContext.getFontFactory()));

	    }
	};
    }

    /**
     * Lays out the flow panel over three columns and four rows, then a button row with the primary
     * button over two columns and the secondary indented, then the message label over five columns
     * and two rows, returned as a card panel titled robot status.
     */
    private JPanel createInitializePanel(JPanel initializationFlowPanel, JButton primaryButton,
            JButton secondaryButton, JLabel messageLabel) {
	// @formatter:off
	return
	viewContext.createFormBuilder()
		.spacer().component(initializationFlowPanel, SPAN_3_COLUMNS, SPAN_4_ROWS).spacer().end(3).end()
		.end().spacer()
		.component(primaryButton, SPAN_2_COLUMNS, BUTTON_ROW).component(secondaryButton, INDENT).end()
		.component(messageLabel, SPAN_5_COLUMNS, SPAN_2_ROWS)
		.end(2)
		.getCardPanel(textResource.robotStatus());
	// @formatter:on
    }

    /**
     * Creates the label on first call only, so later calls reuse the instance that
     * getMessageDisplay exposes.
     */
    private JLabel getMessageDisplay(URFontFactory fontFactory) {
	if (this.messageDisplay == null) {
	    this.messageDisplay = createMessageDisplay(fontFactory);
	}
	return messageDisplay;
    }

    private JLabel getBrakePinMessageDisplay(URFontFactory fontFactory) {
	if (this.brakePinMessageDisplay == null) {
	    this.brakePinMessageDisplay = createMessageDisplay(fontFactory);
	}
	return brakePinMessageDisplay;
    }

    /**
     * Both message labels share this small, centred text style.
     */
    private JLabel createMessageDisplay(URFontFactory fontFactory) {
	JLabel messageLabel = new JLabel();
	messageLabel.setFont(fontFactory.getRelativeFont(URFontFactory.Size.SMALL));
	messageLabel.setHorizontalAlignment(SwingConstants.CENTER);
	messageLabel.setVerticalAlignment(SwingConstants.CENTER);
	return messageLabel;
    }

    @Override
    public void enter(Object o) {
	initializationFlowPanel.enter();
	brakePinInitializationFlowPanel.enter();
    }

    @Override
    public Object exit() {
	initializationFlowPanel.exit();
	brakePinInitializationFlowPanel.exit();
	// No state is handed back from exit.
	return null;
    }

    /**
     * Each getter is called once, when its card is built.
     */
    public interface RobotStatusButton {
	JButton getOnButton();

	JButton getOffButton();

	JButton getBrakeFailureOffButton();

	JButton getBrakeFailureInfoButton();
    }
}
