/*
 * Exercises the footer lamp, the robot status label, the initialization service and the tooltip
 * popups against the robot states scripted through TestHost. The lamp is read back through the
 * SmallIcon of InitializeRobotAction, whose text form is "base under [state]", so lamp and
 * indicate can compare icons as strings. Popups are read straight from the visible JWindows, and
 * tooltips flushes pending work first so the ones asked for are on screen. Widgets are touched on
 * the Swing event thread through edt and onEdt. After each test the host goes back to the Run
 * screen and the lamp's popup is removed, so the next test starts with no popup.
 */
package com.ur.polyscope.initializerobot.impl.internal.footercontribution;

import static com.ur.polyscope.initializerobot.impl.TestHost.edt;
import static com.ur.polyscope.initializerobot.impl.TestHost.await;
import static com.ur.polyscope.initializerobot.impl.TestHost.flush;
import static com.ur.polyscope.initializerobot.impl.TestHost.get;
import static com.ur.polyscope.initializerobot.impl.TestHost.launcher;
import static com.ur.polyscope.initializerobot.impl.TestHost.onEdt;
import static com.ur.polyscope.initializerobot.impl.TestHost.reset;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ur.log.logentry.robotmessage.SafetyModeCategory;
import com.ur.monitor.model.RobotMode;
import com.ur.polyscope.initializerobot.RobotInitializationService;
import com.ur.polyscope.initializerobot.impl.RobotInitializationPanel;
import com.ur.polyscope.initializerobot.impl.i18n.TextResource;
import com.ur.polyscope.initializerobot.impl.images.ButtonImageResource;
import com.ur.polyscope.initializerobot.impl.images.ImageResource;
import com.ur.polyscope.initializerobot.impl.internal.RobotStatusLabel;
import com.ur.util.logging.Log;
import com.ur.util.swing.HTML;
import com.ur.view.constants.dev.SafetyMode;
import com.ur.view.constants.runtime.ControlMode;

import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JWindow;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class FooterTest {
    /**
     * Text form of the information icon's URL, which the tooltip texts embed.
     */
    private static final String INFO_ICON = ImageResource.asResource(ImageResource.informationIcon()).toString();

    private final InitializeRobotAction action = get(InitializeRobotAction.class);
    private final TextResource text = get(TextResource.class);

    @AfterEach
    void backToTheRunScreen() {
        // Leave the initialization screen that several tests open, then drop the lamp's popup and
        // flush so it is gone before the next test.
        edt(() -> launcher().kickToRunScreen());
        get(TooltipDisplay.class).removeRegistration(lampButton());
        flush();
    }

    @Test
    void lampShowsTheRobotStateAndOpensTheInitializationScreen() {
        reset("robotmode running");
        // Running gives the white lamp with the green state layer.
        assertEquals(lamp(ImageResource.initWhite(), ImageResource.initStateGreen()), onEdt(() -> icon()));

        // Clicking the lamp button opens the initialization screen.
        edt(() -> lampButton().doClick());
        await("initialization screen", () -> get(RobotInitializationPanel.class).isShowing());
        // Stacked over the Run screen, the lamp is disabled and drawn on gray at the next update.
        assertFalse(onEdt(action::isEnabled));
        reset("robotmode idle");
        // Idle gives yellow, and the gray base shows the disabled action.
        assertEquals(lamp(ImageResource.initGray(), ImageResource.initStateYellow()), onEdt(() -> icon()));
    }

    @Test
    void lampShowsTheWorstOfRobotAndSafetyIndicator() {
        // Built on the shared action, so each update it gets redraws that action's icon, which
        // indicate then reads.
        RobotStateLampIndicator indicator = new RobotStateLampIndicator(action);
        // The color follows the worse of the two modes: running and normal is green, idle or a
        // protective stop is yellow, and power off or a fault is red.
        assertEquals(ImageResource.initStateGreen(), indicate(indicator, com.ur.view.constants.dev.RobotMode.RUNNING, SafetyMode.NORMAL, null));
        assertEquals(ImageResource.initStateYellow(), indicate(indicator, com.ur.view.constants.dev.RobotMode.IDLE, SafetyMode.NORMAL, null));
        assertEquals(ImageResource.initStateYellow(), indicate(indicator, com.ur.view.constants.dev.RobotMode.RUNNING, SafetyMode.PROTECTIVE_STOP, null));
        assertEquals(ImageResource.initStateRed(), indicate(indicator, com.ur.view.constants.dev.RobotMode.POWER_OFF, SafetyMode.PROTECTIVE_STOP, null));
        assertEquals(ImageResource.initStateRed(), indicate(indicator, com.ur.view.constants.dev.RobotMode.RUNNING, SafetyMode.FAULT, null));
        // Teach control mode outranks the others: blue even when idle with a fault.
        assertEquals(ImageResource.initStateBlue(), indicate(indicator, com.ur.view.constants.dev.RobotMode.IDLE, SafetyMode.FAULT, ControlMode.TEACH));
        // An unknown robot mode counts as no controller.
        assertEquals(ImageResource.initStateRed(), indicate(indicator, null, SafetyMode.NORMAL, null));
    }

    @Test
    void iconsWhoseImageIsMissingAreBlank() throws Exception {
        // The bundle's image classes loaded again, by a loader that finds no PNG.
        URL[] classes = {ImageResource.class.getProtectionDomain().getCodeSource().getLocation(),
                         Log.class.getProtectionDomain().getCodeSource().getLocation()};
        // The platform loader as parent makes ImageResource and Log load again from their own jars
        // instead of being shared with the test, and findResource hides every PNG.
        try (URLClassLoader withoutImages = new URLClassLoader(classes, ClassLoader.getPlatformClassLoader()) {
            @Override
            public URL findResource(String name) {
                return name.endsWith(".png") ? null : super.findResource(name);
            }
        }) {
            // Icon comes from the platform loader, which both loaders share, so the result of the
            // re-loaded class can still be cast.
            Icon lampBase = (Icon) withoutImages.loadClass(ImageResource.class.getName()).getMethod("initWhite").invoke(null);
            Icon led = (Icon) withoutImages.loadClass(ButtonImageResource.class.getName()).getMethod("redLed").invoke(null);
            for (Icon icon : List.of(lampBase, led)) {
                // Painting an icon with no image must not throw, and its width of 1 marks it as
                // blank.
                icon.paintIcon(null, new BufferedImage(2, 2, BufferedImage.TYPE_INT_ARGB).getGraphics(), 0, 0);
                assertEquals(1, icon.getIconWidth());
            }
        }
    }

    @Test
    void statusLabelTellsTheRobotAndProgramStateAndOpensTheInitializationScreen() {
        RobotStatusLabel statusLabel = get(RobotStatusLabel.class);
        // The text sits in the first child of the status label.
        JLabel label = (JLabel) statusLabel.getComponent(0);

        // Teach mode shows freedrive even while a program plays.
        reset("robotmode idle", "controlmode teach", "programstate playing");
        assertEquals(text.freedrive(), onEdt(label::getText));
        // A playing program shows running, with " (Reduced)" added when safety is reduced.
        reset("robotmode idle", "safetymode reduced", "programstate playing");
        assertEquals(text.running() + " (Reduced)", onEdt(label::getText));
        reset("robotmode idle", "programstate playing");
        assertEquals(text.running(), onEdt(label::getText));
        // A paused program shows paused, but reduced safety replaces that with just "Reduced".
        reset("robotmode idle", "programstate paused");
        assertEquals(text.paused(), onEdt(label::getText));
        reset("robotmode idle", "safetymode reduced", "programstate paused");
        assertEquals("Reduced", onEdt(label::getText));
        // With no program, the robot mode itself is shown.
        reset("robotmode idle");
        assertEquals("Idle", onEdt(label::getText));

        // A single click, built by hand and dispatched on the event thread, opens the
        // initialization screen.
        edt(() -> label.dispatchEvent(new MouseEvent(label, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, 1, 1, 1, false)));
        await("initialization screen", () -> get(RobotInitializationPanel.class).isShowing());
    }

    @Test
    void initializationServiceAsksForWhatTheRobotNeeds() {
        RobotInitializationService service = get(RobotInitializationService.class);

        // By default the robot needs initialization, so the service shows that popup and does not
        // report running.
        reset();
        service.initializeRobot();
        assertEquals(List.of(HTML.html(text.requiresRobotInitialization(INFO_ICON))), tooltips());
        assertFalse(service.isRobotRunning());

        reset("robotmode running", "safetymode safeguard_stop");
        // With a safeguard stop, passing false asks for the safeguard to be reset and passing true
        // shows no popup.
        service.initializeRobot(false);
        assertEquals(List.of(HTML.html(text.requiresResetOfSafeguard(INFO_ICON))), tooltips());
        service.initializeRobot(true);
        assertEquals(List.of(), tooltips());

        reset("robotmode running");
        // A running robot in normal safety needs nothing, so no popup appears.
        service.initializeRobot();
        assertEquals(List.of(), tooltips());
        assertTrue(service.isRobotRunning());

        // forceInitializeRobotNow opens the screen even though the robot is already running.
        service.forceInitializeRobotNow();
        await("initialization screen", () -> get(RobotInitializationPanel.class).isShowing());
    }

    @Test
    void tooltipMatchesTheSafetyCategoryAndPowerState() {
        TooltipDisplay display = new TooltipDisplay(text);
        JButton button = new JButton();
        // Each row holds a safety category, the flag passed second to
        // showRegularInitializationDialog, and the text expected in the popup; the flag changes
        // the text for safeguard, three-position, violation and brake failure stops.
        Object[][] cases = {
            {SafetyModeCategory.NORMAL, false, text.requiresRobotInitialization(INFO_ICON)},
            {SafetyModeCategory.SAFEGUARD_STOP, true, text.requiresRobotInitialization(INFO_ICON)},
            {SafetyModeCategory.SAFEGUARD_STOP, false, text.requiresResetOfSafeguard(INFO_ICON)},
            {SafetyModeCategory.THREE_POSITION_ENABLING_STOP, true, text.requiresRobotInitialization(INFO_ICON)},
            {SafetyModeCategory.THREE_POSITION_ENABLING_STOP, false, text.requiresThreePositionDeviceToBeHeld(INFO_ICON)},
            {SafetyModeCategory.EMERGENCY_STOP, false, text.requiresReleaseOfEstop(INFO_ICON)},
            {SafetyModeCategory.VIOLATION, true, text.requiresReleaseOfEstop(INFO_ICON)},
            {SafetyModeCategory.VIOLATION, false, text.requiresRestartOfSafety(INFO_ICON)},
            {SafetyModeCategory.FAULT, true, text.requiresRestartOfSafety(INFO_ICON)},
            {SafetyModeCategory.BRAKE_FAILURE, true, text.safeBrakeFailureCannotPowerOn(INFO_ICON)},
            {SafetyModeCategory.BRAKE_FAILURE, false, text.requiresSafeBrakeFailurePowerOff(INFO_ICON)},
            {SafetyModeCategory.UNDEFINED_SAFETY_MODE, false, text.requiresRobotInitialization(INFO_ICON)},
        };
        for (Object[] each : cases) {
            display.showRegularInitializationDialog(button, (Boolean) each[1], (SafetyModeCategory) each[0]);
            // The row itself is the failure message, so a mismatch names its case.
            assertEquals(List.of(HTML.html((String) each[2])), tooltips(), Arrays.toString(each));
        }
        // Removing the registration hides its popup.
        display.removeRegistration(button);
        assertEquals(List.of(), tooltips());
    }

    private String icon() {
        // String.valueOf turns a missing icon into "null" instead of throwing.
        return String.valueOf(action.getValue("SmallIcon"));
    }

    private JButton lampButton() {
        // create returns a menu contribution whose component is the lamp button.
        return (JButton) ((com.ur.swing.extensible.MenuExtension.ComponentMenuContribution) action.create()).component;
    }

    private static String lamp(Object base, Object state) {
        // Matches the text form of the lamp icon, the base followed by " under [" and the state
        // layer.
        return base + " under [" + state + "]";
    }

    /** The state layer the indicator draws for one robot mode update. */
    private Object indicate(RobotStateLampIndicator indicator, com.ur.view.constants.dev.RobotMode robotMode, SafetyMode safetyMode,
                            ControlMode controlMode) {
        // A null robot mode is accepted and treated as no controller.
        indicator.accept(new RobotMode(robotMode, safetyMode, controlMode));
        String icon = icon();
        // The state layer is the first of the four whose bracketed text ends the icon's text, or
        // null if none does.
        return Arrays.asList(ImageResource.initStateGreen(), ImageResource.initStateYellow(), ImageResource.initStateRed(),
                             ImageResource.initStateBlue()).stream().filter(state -> icon.endsWith("[" + state + "]")).findFirst().orElse(null);
    }

    /** The texts of the popups on screen. */
    private static List<String> tooltips() {
        // Pending event-thread work runs first so newly shown popups are visible.
        flush();
        // Only visible JWindows count; each is taken to hold its text in a JLabel as the first
        // child of its content pane.
        return Arrays.stream(Window.getWindows()).filter(window -> window instanceof JWindow && window.isVisible())
                     .map(window -> ((JLabel) ((JWindow) window).getContentPane().getComponent(0)).getText()).collect(Collectors.toList());
    }
}
