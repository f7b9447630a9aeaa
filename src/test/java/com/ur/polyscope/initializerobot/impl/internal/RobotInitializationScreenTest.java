package com.ur.polyscope.initializerobot.impl.internal;

import static com.ur.polyscope.initializerobot.impl.TestHost.edt;
import static com.ur.polyscope.initializerobot.impl.TestHost.await;
import static com.ur.polyscope.initializerobot.impl.TestHost.find;
import static com.ur.polyscope.initializerobot.impl.TestHost.flush;
import static com.ur.polyscope.initializerobot.impl.TestHost.get;
import static com.ur.polyscope.initializerobot.impl.TestHost.isState;
import static com.ur.polyscope.initializerobot.impl.TestHost.launcher;
import static com.ur.polyscope.initializerobot.impl.TestHost.onEdt;
import static com.ur.polyscope.initializerobot.impl.TestHost.reset;
import static com.ur.polyscope.initializerobot.impl.TestHost.settle;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ur.log.logentry.robotmessage.InitializationMode;
import com.ur.polyscope.initializerobot.impl.InitializeRobotPresenter.UserAction;
import com.ur.polyscope.initializerobot.impl.RobotInitializationPanel;
import com.ur.polyscope.initializerobot.impl.i18n.TextResource;
import com.ur.polyscope.initializerobot.impl.internal.RobotInitializationPresenter.PresentationState;
import com.ur.polyscope.initializerobot.impl.internal.RobotInitializationPresenter.PresentationStateMessage;
import com.ur.polyscope.initializerobot.impl.internal.controller.ControllerRPC;
import com.ur.polyscope.initializerobot.impl.internal.controller.SystemControl;
import com.ur.polyscope.initializerobot.impl.internal.footercontribution.InitializeRobotAction;
import com.ur.polyscope.initializerobot.impl.internal.robotview.RobotDisplayPanel;
import com.ur.polyscope.initializerobot.impl.safebrake.BrakePinFailureScreen;
import com.ur.polyscope.initializerobot.veto.VetoListener;
import com.ur.polyscope.launcher.Launcher;
import com.ur.polyscope.visualizer.panel.RobotView3DPanel;
import com.ur.swing.CardPanel;
import com.ur.swing.ViewContext;
import com.ur.util.event.EventManager;
import com.ur.util.event.Subscription;
import com.ur.view.constants.dev.RobotMode;
import com.ur.view.constants.dev.SafetyMode;

import java.awt.Component;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * Drives the real initialization screen inside the shared launcher. Each test resets the simulated
 * robot, opens the screen as a stacked card, and checks labels, buttons, dialogs, vetoes or
 * navigation. The private helpers below run every Swing access on the event dispatch thread. After
 * each test the run screen is shown again and joint verification dialogs are closed, so the next
 * test starts from the same place.
 */
class RobotInitializationScreenTest {
    private final RobotInitializationPanelDelegateImpl screen = get(RobotInitializationPanelDelegateImpl.class);
    private final TextResource text = get(TextResource.class);

    @AfterEach
    void backToTheRunScreen() {
        show(Launcher.RunScreen.class, false);
        closeDialogs();
    }

    @Test
    void screenFollowsTheRobotLive() {
        reset();
        openScreen();
        JLabel state = find(screen, JLabel.class, label -> "status.RobotInitializationPanel".equals(label.getName()));
        // The status label follows the robot state text, here for a powered-off robot.
        assertEquals("Power off", onEdt(state::getText));
        assertEquals(text.ON(), onEdt(screen.getOnButton()::getText));
        assertTrue(onEdt(() -> isShowing("VisualInitializationPanel.initializeFlow")));

        // The screen stays open; the label and the button follow the new state without reopening.
        reset("robotmode no_controller");
        assertEquals("No controller", onEdt(state::getText));
        assertEquals(text.startController(), onEdt(screen.getOnButton()::getText));
        assertTrue(onEdt(() -> isShowing("VisualInitializationPanel.redLabel")));

        reset("robotmode backdrive");
        // In BACKDRIVE the green label shows, and the on button is still on screen although its
        // action is disabled.
        assertTrue(onEdt(() -> isShowing("VisualInitializationPanel.greenLabel")));
        assertTrue(onEdt(screen.getOnButton()::isShowing));
    }

    @Test
    void onButtonRunsTheActionTheStateOffers() {
        reset("robotmode no_controller");
        openScreen();
        click(screen.getOnButton());
        await("controller started", () -> isState(RobotMode.POWER_OFF, SafetyMode.NORMAL));
        click(screen.getOnButton());
        // The await also waits for the button to be enabled. Start in IDLE is enabled only once
        // the mounting check, set true by reset, has passed.
        await("idle", () -> isState(RobotMode.IDLE, SafetyMode.NORMAL) && screen.getOnButton().isEnabled());
        click(screen.getOnButton());
        await("running", () -> isState(RobotMode.RUNNING, SafetyMode.NORMAL));

        // In a protective stop the on button unlocks the stop, bringing the robot back to NORMAL.
        reset("robotmode running", "safetymode protective_stop");
        click(screen.getOnButton());
        await("protective stop unlocked", () -> isState(RobotMode.RUNNING, SafetyMode.NORMAL));

        reset("robotmode running", "safetymode recovery");
        click(screen.getOnButton());
        await("recovery screen", () -> get(Launcher.RecoveryScreen.class).isShowing());
        // Reopens the initialization screen unstacked after the jump to the recovery screen.
        show(RobotInitializationPanel.class, false);
        reset("robotmode running", "safetymode validate_joint_id");
        // validate_joint_id opens a joint verification dialog, which is closed before the click.
        closeDialogs();
        click(screen.getOnButton());
        await("joint validation screen", () -> get(Launcher.ValidateJointsScreen.class).isShowing());
    }

    @Test
    void onButtonIsDisabledWhileTheSafetySetupHasErrors() {
        // A safety setup error disables the on button, and the message line names the error.
        reset("safetysetuperror true");
        openScreen();
        assertFalse(onEdt(screen.getOnButton()::isEnabled));
        assertEquals(text.errorInSafetySettings(), onEdt(messageLine()::getText));
    }

    @Test
    void offButtonPowersOff() {
        reset("robotmode running");
        openScreen();
        click(screen.getOffButton());
        await("powered off", () -> isState(RobotMode.POWER_OFF, SafetyMode.NORMAL));
        // In POWER_OFF, power off is not offered, so the off button becomes disabled.
        await("off disabled", () -> !screen.getOffButton().isEnabled());
    }

    @Test
    void jointVerificationDialogShowsOnceUntilPowerOff() {
        reset();
        openScreen();
        reset("robotmode running", "safetymode validate_joint_id");
        // Entering joint validation opens exactly one dialog.
        assertEquals(1, closeDialogs());
        // Another publication in the same modes opens no second dialog.
        settle("programstate paused");
        assertEquals(0, closeDialogs());
        // reset passes through power off, so the next joint validation opens the dialog again.
        reset("robotmode running", "safetymode validate_joint_id");
        assertEquals(1, closeDialogs());
    }

    @Test
    void robotModeMessagesAreVetoedWhileTheScreenIsShown() {
        List<String> calls = new CopyOnWriteArrayList<>();
        Subscription subscription = get(EventManager.class).addStrongListener(VetoListener.class, new VetoListener() {
            @Override
            public void veto(Class<?> source, VetoType vetoType) {
                calls.add("veto " + source.getSimpleName() + " " + vetoType);
            }

            @Override
            public void cancelVeto(Class<?> source, VetoType vetoType) {
                calls.add("cancel " + source.getSimpleName() + " " + vetoType);
            }
        });
        try {
            openScreen();
            show(Launcher.RunScreen.class, false);
        } finally {
            subscription.dispose();
        }
        // Opening the screen vetoes robot mode messages, and leaving it cancels the veto: one call
        // each, in that order.
        assertEquals(List.of("veto RobotInitializationPanelDelegateImpl ROBOTMODE_CHANGE_MESSAGES",
                             "cancel RobotInitializationPanelDelegateImpl ROBOTMODE_CHANGE_MESSAGES"), calls);
    }

    @Test
    void robotViewShowsOnceTheRobotIsPoweredOnWithTheInstallationsZoom() {
        RobotDisplayPanel display = get(RobotDisplayPanel.class);
        RobotView3DPanel view = find(display, RobotView3DPanel.class, panel -> true);
        JLabel powerOnFirst = find(display, JLabel.class, label -> text.powerOnFirst().equals(label.getText()));
        reset();
        openScreen();
        // A powered-off robot shows the power-on-first label instead of the 3D view.
        assertTrue(onEdt(powerOnFirst::isShowing));

        reset("robotmode idle");
        assertTrue(onEdt(view::isShowing));
        // Paints once into an off-screen image before the view values are read.
        edt(() -> view.getRobotCanvas3D().paint(new BufferedImage(10, 10, BufferedImage.TYPE_INT_ARGB).getGraphics()));
        assertArrayEquals(new double[] {2.0, 0.0, 0.5}, view.getRobotCanvas3D().getViewableGeomFeature().getView());

        // After leaving through exit and reopening, the robot view shows again.
        reset("robotmode running");
        click(exitButton());
        await("run screen", () -> get(Launcher.RunScreen.class).isShowing());
        openScreen();
        await("robot view again", view::isShowing);
    }

    @Test
    void exitGoesBackToTheScreenBeforeOrToTheRunScreen() {
        // Opening the screen from the recovery screen through the footer button makes exit return
        // to recovery.
        show(Launcher.RecoveryScreen.class, false);
        click(find(launcher().mainFrame.getContentPane(), JButton.class, button -> button.getAction() == get(InitializeRobotAction.class)));
        await("initialization screen", () -> get(RobotInitializationPanel.class).isShowing());
        click(exitButton());
        await("back to recovery", () -> get(Launcher.RecoveryScreen.class).isShowing());

        // Opened by kickToInitScreen, exit goes to the run screen instead.
        edt(() -> launcher().kickToInitScreen());
        click(exitButton());
        await("run screen", () -> get(Launcher.RunScreen.class).isShowing());
    }

    @Test
    void messageLineShowsTheMostImportantMessage() {
        reset("safetysetuperror true");
        assertEquals(text.errorInSafetySettings(),
                     message(InitializationMode.BRAKE_FAILURE, PresentationStateMessage.MOUNTING_ERROR, UserAction.ACTION_POWER_ON));
        // Clears the safety setup error, so the brake failure message is shown next.
        reset();
        assertEquals(text.warningBrakeFailure(),
                     message(InitializationMode.BRAKE_FAILURE, PresentationStateMessage.MOUNTING_ERROR, UserAction.ACTION_POWER_ON));
        assertEquals(text.errorMountingDoesNotMatchAccelerometerData(),
                     message(InitializationMode.NONE, PresentationStateMessage.MOUNTING_ERROR, UserAction.ACTION_POWER_ON));
        assertEquals(text.warningStayClearOfRobotWhenStarting(),
                     message(InitializationMode.NONE, PresentationStateMessage.RELEASE_BRAKES_WARNING, UserAction.ACTION_POWER_ON));
        assertEquals(text.verifyInstallationAndPayload(),
                     message(InitializationMode.NONE, PresentationStateMessage.NONE, UserAction.ACTION_POWER_ON));
        assertEquals("", message(InitializationMode.NONE, PresentationStateMessage.NONE, UserAction.ACTION_START));
    }

    @Test
    void footerContributionsTakeTheirPlacementSlots() {
        // Built with a fresh presenter and an empty set, so only the panels added here are in the
        // footer.
        RobotInitializationPanelDelegateImpl delegate = new RobotInitializationPanelDelegateImpl(
            new RobotInitializationPresenter(get(EventManager.class), get(SystemControl.class), get(ControllerRPC.class)), Set.of(),
            get(ViewContext.class), launcher(), get(BrakePinFailureScreen.class));
        JPanel last = placed(4);
        JPanel unplaced = new JPanel();
        JPanel first = placed(0);
        JPanel replaced = placed(1);
        JPanel second = placed(1);
        for (JPanel each : List.of(last, unplaced, first, replaced, second)) {
            delegate.setFooter(each);
        }
        // A panel placed in slot 1 is replaced by the later one in the same slot. The order comes
        // out as slot 0, slot 1, the unplaced panel, then slot 4.
        assertEquals(List.of(first, second, unplaced, last), Arrays.asList(last.getParent().getComponents()));
    }

    @Test
    void textIsSplitIntoTwoRowsAtTheSpaceNearestTheMiddle() {
        // "Robot Idle Mode" splits at its first space. In "a b c" both spaces are one character
        // from the middle, and the earlier one is chosen. A single word or an empty string stays
        // unchanged.
        assertEquals("Robot<br/>Idle Mode", VisualInitializationPanel.evenlySplitInto2Rows("Robot Idle Mode"));
        assertEquals("a<br/>b c", VisualInitializationPanel.evenlySplitInto2Rows("a b c"));
        assertEquals("Idle", VisualInitializationPanel.evenlySplitInto2Rows("Idle"));
        assertEquals("", VisualInitializationPanel.evenlySplitInto2Rows(""));
    }

    private String message(InitializationMode mode, PresentationStateMessage message, UserAction onAction) {
        // Pushes a state straight into the screen, bypassing the presenter, then flushes the event
        // dispatch thread before reading the message line.
        screen.updateState(new PresentationState(message, onAction, true, false, false, "", mode));
        flush();
        return onEdt(messageLine()::getText);
    }

    private JLabel messageLine() {
        return find(screen, RobotStatusPanel.class, panel -> true).getMessageDisplay();
    }

    private JButton exitButton() {
        return find(screen, JButton.class, button -> text.Exit().equals(button.getText()));
    }

    private static JPanel placed(int slot) {
        JPanel panel = new JPanel();
        // The screen reads the footer slot from this client property.
        panel.putClientProperty("placement", slot);
        return panel;
    }

    private void openScreen() {
        // Shown as a stacked card, then awaited and flushed, so the first state has reached the
        // widgets.
        show(RobotInitializationPanel.class, true);
        await("initialization screen", () -> get(RobotInitializationPanel.class).isShowing());
        flush();
    }

    private boolean isShowing(String name) {
        // Looks up the component by name anywhere under the screen.
        Component component = find(screen, Component.class, each -> name.equals(each.getName()));
        return component.isShowing();
    }

    private static void show(Class<? extends CardPanel> card, boolean stacked) {
        edt(() -> launcher().flipManager.show(card, null, stacked));
    }

    private static void click(JButton button) {
        edt(() -> button.doClick());
    }

    /** Closes the joint verification dialogs on screen and counts them. */
    private int closeDialogs() {
        // Flushes first, so dialogs queued by the last state are already on screen. peek disposes
        // each matching dialog while count counts it.
        flush();
        return onEdt(() -> (int) Arrays.stream(Window.getWindows())
                                       .filter(window -> window instanceof JDialog && window.isVisible()
                                                         && text.jointsVerification().equals(((JDialog) window).getTitle()))
                                       .peek(Window::dispose).count());
    }
}
