/*
 * Builds the robot initialization card: a robot status panel, a footer of contributed components,
 * and an exit button beside a robot state label. The presenter pushes PresentationState objects
 * into updateState, which on the Swing thread relabels and enables the on and off buttons and
 * fills both message displays, consulting safety-setup listeners first. Buttons are created
 * lazily, and their clicks go to the shared SetOfPresenters; the on button fires whichever action
 * the latest state assigned to it. Entering the card raises a veto on robot-mode change messages
 * and enters the status panel and contributions, and exiting reverses this.
 */
package com.ur.polyscope.initializerobot.impl.internal;

import com.ur.log.logentry.robotmessage.InitializationMode;
import com.ur.polyscope.initializerobot.impl.InitializeRobotPresenter;
import com.ur.polyscope.initializerobot.impl.InitializeRobotPresenter.UserAction;
import com.ur.polyscope.initializerobot.impl.i18n.TextResource;
import com.ur.polyscope.initializerobot.impl.images.ImageResource;
import com.ur.polyscope.initializerobot.impl.safebrake.BrakePinFailureScreen;
import com.ur.polyscope.initializerobot.veto.VetoListener;
import com.ur.polyscope.safety.SafetySetupErrorListener;
import com.ur.polyscope.security.KickToScreen;
import com.ur.swing.AbstractActionDefinition;
import com.ur.swing.ActionDefinition;
import com.ur.swing.CardPanel;
import com.ur.swing.ComponentView;
import com.ur.swing.FlipManager;
import com.ur.swing.SwingUtil;
import com.ur.swing.URFontFactory;
import com.ur.swing.ViewContext;
import com.ur.swing.card.EnterExitCard;
import com.ur.swing.dialog.InformationMessage;
import com.ur.swing.dialog.MessageDialogCreator;
import com.ur.swing.dialog.MessageDialogType;
import com.ur.swing.extensible.ExtensionPoint;
import com.ur.swing.g5.DialogBorder;
import com.ur.swing.g5.G5LookAndFeel;
import com.ur.util.event.EventNotificationService;
import com.ur.view.constants.dev.RobotMode;
import com.ur.view.constants.dev.SafetyMode;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.inject.Inject;
import javax.inject.Singleton;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The implementation of the robot initialization screen
 */
@Singleton
@ExtensionPoint("InitializeRobot")
public class RobotInitializationPanelDelegateImpl extends CardPanel implements RobotInitializationPanelDelegate,
                                                                               RobotStatusPanel.RobotStatusButton, ComponentView {
    /**
     * Maps each action to its button caption; it is filled in the constructor from the text
     * resource, and both power-off actions share the same OFF caption.
     */
    private static final Map<UserAction, String> ACTION_STRINGS = new EnumMap<>(UserAction.class);

    private static final Icon INFO_LABEL_ICON = ImageResource.formInformation();
    private static final Icon WARNING_LABEL_ICON = ImageResource.formWarning();
    private static final Icon ERROR_LABEL_ICON = ImageResource.formError();

    /**
     * Each size is applied as minimum, maximum and preferred size, so these components keep a
     * fixed size; the on button (450 wide) is over twice as wide as the off buttons (210).
     */
    private static final Dimension ROBOT_STATE_LABEL_SIZE = new Dimension(400, 24);
    private static final Dimension ON_BUTTON_SIZE = new Dimension(450, 40);
    private static final Dimension OFF_BUTTON_SIZE = new Dimension(210, 40);
    private static final Dimension OK_OR_EXIT_BUTTON_SIZE = new Dimension(230, 40);

    private static final int DEFAULT_ICON_TEXT_GAP = 17;

    /**
     * True while the joints verification dialog may still be shown; it is cleared once the dialog
     * appears and set again only when the robot reaches POWER_OFF, so the dialog shows at most
     * once per power cycle.
     */
    private boolean jointsIdVerificationDialogShow = true;

    private final Font valueLabelFont;
    private final Font largeButtonFont;

    /**
     * Holds the presenter first and then any footer contribution that is an EnterExitCard; enter
     * and exit walk this list in insertion order.
     */
    private final ArrayList<EnterExitCard> enterExitContributions = new ArrayList<>();
    private final ViewContext context;
    private final SetOfPresenters presenters;
    private final TextResource textResource;
    /**
     * Five footer slots indexed by a contribution's "placement" client property; empty slots are
     * skipped when the footer is rebuilt.
     */
    private final JComponent[] footerContributions = new JComponent[5];
    private final MessageDialogCreator dialogCreator;
    private final LedIcon ledIcon;

    private final KickToScreen kickToScreen;
    private final BrakePinFailureScreen brakePinFailureScreen;

    /**
     * The action the on button dispatches when clicked, replaced by every updateState; until the
     * first state arrives a click sends NO_ACTION.
     */
    private UserAction currentOnButtonAction = UserAction.NO_ACTION;

    private JLabel robotStateLabel;
    private JButton onButton;
    private JButton offButton;
    private JButton brakeFailureOffButton;
    private JButton brakeFailureInfoButton;
    private JButton okOrExitButton;
    private JPanel footer;
    private RobotStatusPanel robotStatusPanel;

    @Inject
    public RobotInitializationPanelDelegateImpl(RobotInitializationPresenter presenter,
                                            Set<InitializeRobotPresenter> presenters, ViewContext context,
                                            KickToScreen kickToScreen, BrakePinFailureScreen brakePinFailureScreen) {
        this.brakePinFailureScreen = brakePinFailureScreen;
        // Combines the main presenter with the injected set so that doAction and setFlipManager
        // reach all of them through one object.
        this.presenters = new SetOfPresenters(presenter, presenters);
        this.context = context;
        textResource = context.getTextResource(TextResource.class);
        // Added before any footer contribution, so the presenter is always entered before them.
        enterExitContributions.add(presenter);
        dialogCreator = context.getDialogCreator();
        this.kickToScreen = kickToScreen;

        ledIcon = new RobotInitializationLedIcon();

        // Captions must be in the map before any button getter runs, because the getters read
        // their initial text from it.
        ACTION_STRINGS.put(UserAction.ACTION_START_CONTROLLER, textResource.startController());
        ACTION_STRINGS.put(UserAction.ACTION_RESTART_CONTROLLER, textResource.restartController());
        ACTION_STRINGS.put(UserAction.ACTION_POWER_ON, textResource.ON());
        ACTION_STRINGS.put(UserAction.ACTION_POWER_OFF, textResource.OFF());
        ACTION_STRINGS.put(UserAction.ACTION_START, textResource.START());
        ACTION_STRINGS.put(UserAction.ACTION_UNLOCK_PROTECTIVE_STOP, textResource.unlockProtectiveStop());
        ACTION_STRINGS.put(UserAction.ACTION_JUMP_TO_RECOVERY_TAB, textResource.goToRecoveryMode());
        ACTION_STRINGS.put(UserAction.ACTION_JUMP_TO_VALIDATE_JOINTS_TAB, textResource.TestJoints());
        ACTION_STRINGS.put(UserAction.ACTION_POWER_OFF_BRAKE_FAILURE, textResource.OFF());

        presenter.setView(this);

        URFontFactory fontFactory = context.getFontFactory();
        valueLabelFont = fontFactory.getRelativeFont(URFontFactory.Style.BOLD, URFontFactory.Size.VERY_LARGE);
        largeButtonFont = fontFactory.getRelativeFont(URFontFactory.Style.BOLD, URFontFactory.Size.VERY_LARGE);

        initGUI();
    }

    @Override
    public void setFlipManager(FlipManager flipManager) {
        super.setFlipManager(flipManager);
        // Presenters receive the same flip manager as this card so they can navigate too.
        this.presenters.setFlipManager(flipManager);
    }

    @Override
    public void enter(Object context) {
        super.enter(context);

        // While this card is shown, listeners are asked to hold back robot-mode change messages;
        // exit cancels the same veto type.
        EventNotificationService.notify(VetoListener.class,
                                        listener -> listener.veto(RobotInitializationPanelDelegateImpl.class,
                                                                  VetoListener.VetoType.ROBOTMODE_CHANGE_MESSAGES));

        robotStatusPanel.enter(context);
        for (EnterExitCard each : enterExitContributions) {
            each.enter(context);
        }
    }

    @Override
    public Object exit() {
        // Contributions exit before the card itself and the status panel, and the veto is lifted
        // last, once everything has left.
        for (EnterExitCard each : enterExitContributions) {
            each.exit();
        }
        super.exit();

        robotStatusPanel.exit();

        EventNotificationService.notify(VetoListener.class,
                                        listener -> listener.cancelVeto(RobotInitializationPanelDelegateImpl.class,
                                                                        VetoListener.VetoType.ROBOTMODE_CHANGE_MESSAGES));

        // No context is handed back to the caller.
        return null;
    }

    @Override
    public void updateState(RobotInitializationPresenter.PresentationState state) {
        // The state may arrive off the event thread, so every component change is queued onto the
        // Swing thread.
        SwingUtil.invokeLater(() -> {
            robotStatusPanel.updateState(state);

            getRobotStateLabel().setText(state.getRobotStateString());
            getOnButton().setText(ACTION_STRINGS.get(state.getOnAction()));
            // Queried once so that the on button's enabled flag and both message displays agree on
            // the same answer.
            boolean hasErrorInSafetySetup = hasErrorInSafetySetup();
            // A safety-setup error disables the on button whatever the state allows; for example,
            // an onAction of ACTION_START with START enabled still leaves the button disabled
            // while an error is reported.
            getOnButton().setEnabled(!hasErrorInSafetySetup && state.isEnabled(state.getOnAction()));
            // Remembered so a later click dispatches this state's action: with onAction
            // ACTION_START the caption reads START and a click calls
            // presenters.doAction(ACTION_START).
            currentOnButtonAction = state.getOnAction();
            getOffButton().setEnabled(state.isEnabled(UserAction.ACTION_POWER_OFF));
            getBrakeFailureOffButton().setEnabled(state.isEnabled(UserAction.ACTION_POWER_OFF_BRAKE_FAILURE));

            updateMessageDisplay(state, robotStatusPanel.getMessageDisplay(), hasErrorInSafetySetup);
            updateMessageDisplay(state, robotStatusPanel.getBrakePinMessageDisplay(), hasErrorInSafetySetup);

            robotStatusPanel.repaint();
        });
    }

    /**
     * Picks one message by priority: safety-setup error, then BRAKE_FAILURE initialization mode,
     * then mounting error, then release-brakes warning, then a payload reminder if power-on is
     * enabled, else blank. For example, BRAKE_FAILURE mode with a MOUNTING_ERROR message shows
     * only the brake-failure warning.
     */
    private void updateMessageDisplay(RobotInitializationPresenter.PresentationState state, JLabel messageDisplay, boolean hasErrorInSafetySetup) {
        if (hasErrorInSafetySetup) {
            messageDisplay.setText(textResource.errorInSafetySettings());
            messageDisplay.setIcon(ERROR_LABEL_ICON);
        } else if (state.getInitializationMode().equals(InitializationMode.BRAKE_FAILURE)) {
            messageDisplay.setText(textResource.warningBrakeFailure());
            messageDisplay.setIcon(WARNING_LABEL_ICON);
        } else if (state.getMessage() == RobotInitializationPresenter.PresentationStateMessage.MOUNTING_ERROR) {
            messageDisplay.setText(textResource.errorMountingDoesNotMatchAccelerometerData());
            messageDisplay.setIcon(ERROR_LABEL_ICON);
        } else if (state.getMessage() == RobotInitializationPresenter.PresentationStateMessage.RELEASE_BRAKES_WARNING) {
            messageDisplay.setText(textResource.warningStayClearOfRobotWhenStarting());
            messageDisplay.setIcon(WARNING_LABEL_ICON);
        } else if (state.isEnabled(UserAction.ACTION_POWER_ON)) {
            messageDisplay.setText(textResource.verifyInstallationAndPayload());
            messageDisplay.setIcon(null);
        } else {
            messageDisplay.setText("");
            messageDisplay.setIcon(null);
        }
        messageDisplay.setName("");
    }

    /**
     * Each listener's answer overwrites the previous one, so the result is the answer of the last
     * listener called; with no listeners it stays false. The AtomicBoolean lets the lambda write a
     * value the method can return.
     */
    private boolean hasErrorInSafetySetup() {
        AtomicBoolean hasErrorsInSafetySetup = new AtomicBoolean(false);
        EventNotificationService.notify(
            SafetySetupErrorListener.class,
            listener -> hasErrorsInSafetySetup.set(listener.hasErrorsInSafetySetup())
        );
        return hasErrorsInSafetySetup.get();
    }


    @Override
    public void modifyForJointsVerification(RobotMode robotMode, SafetyMode safetyMode) {
        // The dialog appears only when the robot is RUNNING in VALIDATE_JOINT_ID safety mode and
        // the flag is still set; any other mode except POWER_OFF leaves the flag untouched.
        if ((robotMode == RobotMode.RUNNING) && (safetyMode == SafetyMode.VALIDATE_JOINT_ID)) {
            if (jointsIdVerificationDialogShow) {
                dialogCreator.showMessageDialog(
                        new InformationMessage(textResource.jointsVerification(),
                                textResource.jointsVerificationMessage(),
                                textResource.jointsVerificationAction()),
                        MessageDialogType.MESSAGE, null);
                jointsIdVerificationDialogShow = false;
            }
        } else if (robotMode == RobotMode.POWER_OFF) {
            jointsIdVerificationDialogShow = true;
        }
    }

    // do not show header
    public void setHeader(JComponent header) {
    }

    /**
     * Puts the contribution at the slot given by its "placement" client property, or slot 3 when it has none,
     * and rebuilds the footer in slot order.
     */
    public void setFooter(JComponent footContribution) {
        // Such contributions join the card's enter/exit sequence after the presenter.
        if (footContribution instanceof EnterExitCard) {
            enterExitContributions.add((EnterExitCard)footContribution);
        }

        // The property must be an Integer from 0 to 4; another type fails the cast and an index
        // outside 0 to 4 is rejected by the array. A contribution with the same placement replaces
        // the earlier one in the footer.
        Integer index = (Integer) footContribution.getClientProperty("placement");
        if (index != null) {
            footerContributions[index] = footContribution;
        } else {
            footerContributions[3] = footContribution;
        }

        // The footer is rebuilt from scratch so its order follows the slots, not the call order:
        // contributions placed at 4 and then at 1 appear as 1 then 4.
        footer.removeAll();
        for (JComponent each : footerContributions) {
            if (each != null) {
                footer.add(each);
            }
        }
    }

    private void initGUI() {
        setName("RobotInitializationPanel");
        setLayout(new BorderLayout(5, 5));
        setBorder(new DialogBorder(textResource.initializationTitle(), G5LookAndFeel.SELECTED_HEADER_BACKGROUND));
        setBackground(G5LookAndFeel.BETWEEN_CARD_COLOR);

        robotStatusPanel = new RobotStatusPanel(context, this);
        // One row with zero columns lets the grid add one equal-width column per contribution.
        footer = new JPanel(new GridLayout(1, 0, 5, 0));
        footer.setBackground(G5LookAndFeel.BETWEEN_CARD_COLOR);

        JPanel panel = new JPanel(new BorderLayout(5, 5));
        panel.setBorder(BorderFactory.createMatteBorder(5, 5, 5, 5, G5LookAndFeel.BETWEEN_CARD_COLOR));
        panel.setBackground(G5LookAndFeel.BETWEEN_CARD_COLOR);

        // The status panel sits at the top and the footer takes the remaining centre space.
        panel.add(robotStatusPanel, BorderLayout.NORTH);
        panel.add(footer, BorderLayout.CENTER);

        JPanel exitButtonPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        // The exit button is followed on the left by the robot state label, whose text updateState
        // sets.
        exitButtonPanel.add(getOkOrExitButton());
        exitButtonPanel.add(getRobotStateLabel());
        panel.add(exitButtonPanel, BorderLayout.SOUTH);

        add(panel, BorderLayout.CENTER);
    }

    /**
     * Created on first use, so the first caller decides when the label exists; the same instance
     * is returned afterwards.
     */
    private JLabel getRobotStateLabel() {
        if (robotStateLabel == null) {
            robotStateLabel = new JLabel("");
            robotStateLabel.setMinimumSize(ROBOT_STATE_LABEL_SIZE);
            robotStateLabel.setMaximumSize(ROBOT_STATE_LABEL_SIZE);
            robotStateLabel.setPreferredSize(ROBOT_STATE_LABEL_SIZE);
            robotStateLabel.setFont(valueLabelFont);
            robotStateLabel.setName(STATUS_LABEL);
        }

        return robotStateLabel;
    }

    @Override
    public JButton getOnButton() {
        if (onButton == null) {
            final String text = ACTION_STRINGS.get(UserAction.ACTION_POWER_ON);
            // The lambda reads currentOnButtonAction at click time, so one listener serves every
            // action the state assigns.
            ActionListener actionListener = e -> presenters.doAction(currentOnButtonAction);
            Icon icon = ledIcon.getIndicatorOK();
            // The power-on caption and the OK LED icon are only a starting look; updateState
            // replaces the caption on each state.
            onButton = createPositiveButton(text, actionListener, icon, ON_BUTTON);
        }
        return onButton;
    }

    @Override
    public JButton getOffButton() {
        if (offButton == null) {
            final String text = ACTION_STRINGS.get(UserAction.ACTION_POWER_OFF);
            ActionListener actionListener = e -> presenters.doAction(UserAction.ACTION_POWER_OFF);
            Icon icon = ledIcon.getIndicatorError();
            offButton = createNegativeButton(text, actionListener, icon, OFF_BUTTON);
        }
        return offButton;
    }

    @Override
    public JButton getBrakeFailureInfoButton() {
        if (brakeFailureInfoButton == null) {
            final String text = textResource.brakeFailureInfo();
            // Opens the brake pin failure screen instead of sending an action to the presenters.
            ActionListener actionListener = e -> brakePinFailureScreen.showSplash(true);
            brakeFailureInfoButton = createPositiveButton(text, actionListener, INFO_LABEL_ICON, BRAKE_FAILURE_INFO_BUTTON);
        }
        return brakeFailureInfoButton;
    }

    @Override
    public JButton getBrakeFailureOffButton() {
        if (brakeFailureOffButton == null) {
            final String text = ACTION_STRINGS.get(UserAction.ACTION_POWER_OFF_BRAKE_FAILURE);
            ActionListener actionListener = e -> presenters.doAction(UserAction.ACTION_POWER_OFF_BRAKE_FAILURE);
            // Uses the off-button size and the warning icon, keeping the brake-failure power-off
            // visually apart from the normal off button.
            brakeFailureOffButton = createNegativeButton(text, actionListener, WARNING_LABEL_ICON, BRAKE_FAILURE_OFF_BUTTON);
        }
        return brakeFailureOffButton;
    }

    /**
     * Positive and negative buttons differ only in size; both go through createButton with the
     * large bold font.
     */
    private JButton createPositiveButton(String text, ActionListener actionListener, Icon icon, String buttonName) {
        return createButton(text, actionListener, icon, buttonName, ON_BUTTON_SIZE);
    }

    private JButton createNegativeButton(String text, ActionListener actionListener, Icon icon, String buttonName) {
        return createButton(text, actionListener, icon, buttonName, OFF_BUTTON_SIZE);
    }

    /**
     * Setting minimum, maximum and preferred sizes to the same dimension keeps the button at that
     * size in any layout that honours these hints.
     */
    private JButton createButton(String text, ActionListener actionListener, Icon icon,
                                 String buttonName, Dimension buttonDimension) {
        JButton button = new JButton(text);
        button.addActionListener(actionListener);
        button.setFont(largeButtonFont);
        button.setIconTextGap(DEFAULT_ICON_TEXT_GAP);
        button.setIcon(icon);

        button.setMinimumSize(buttonDimension);
        button.setMaximumSize(buttonDimension);
        button.setPreferredSize(buttonDimension);
        button.setName(buttonName);
        button.setFocusPainted(false);
        return button;
    }

    /**
     * Built by the context's widget factory from ExitAction, so its caption and role come from the
     * action's values rather than from this class.
     */
    private JButton getOkOrExitButton() {
        if (okOrExitButton == null) {
            okOrExitButton = context.createWidgetFactory().createButton(new ExitAction(textResource, kickToScreen));
            okOrExitButton.setMinimumSize(OK_OR_EXIT_BUTTON_SIZE);
            okOrExitButton.setMaximumSize(OK_OR_EXIT_BUTTON_SIZE);
            okOrExitButton.setPreferredSize(OK_OR_EXIT_BUTTON_SIZE);
        }
        return okOrExitButton;
    }

    @Override
    public String toString() {
        // Always the class name, independent of the instance's state.
        return RobotInitializationPanelDelegateImpl.class.getName();
    }

    /**
     * Leaves the initialization screen, relying on the enclosing card's flip manager to decide
     * whether there is a card to return to.
     */
    private class ExitAction extends AbstractActionDefinition {
        private final KickToScreen kickToScreen;

        ExitAction(TextResource textResource, KickToScreen kickToScreen) {
            this.kickToScreen = kickToScreen;
            putValue(NAME, textResource.Exit());
            putValue("Function", ActionDefinition.Function.PRIMARY);
            putValue("InternalName", OK_BUTTON);
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            // With no earlier card to return to, the run screen is shown first and the call waits
            // for that switch before navigating back.
            if (RobotInitializationPanelDelegateImpl.this.flipManager.isCardStackEmpty()) {
                SwingUtil.invokeAndWait(kickToScreen::kickToRunScreen);
            }
            RobotInitializationPanelDelegateImpl.this.navigateBack();
        }
    }
}
