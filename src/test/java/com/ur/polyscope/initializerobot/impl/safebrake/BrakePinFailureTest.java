/*
 * Walks through the safe brake pin failure path in order, because its splash is shown at most once
 * per run. The splash frame and the BrakePinFailureScreen inside it, the dashboard, and the banner
 * builder are shared by the three tests. The first test sees the splash hide the main window and
 * leave after a long press on its hidden area, and then not come back. The second checks that the
 * dashboard, while locked, gives banner replies and takes the brake-failure power-off. The third
 * opens the initialization screen's brake failure card, powers off from it and reopens the splash
 * through its info button. press fakes a hold with two mouse events whose timestamps are the given
 * time apart.
 */
package com.ur.polyscope.initializerobot.impl.safebrake;

import static com.ur.polyscope.initializerobot.impl.TestHost.edt;
import static com.ur.polyscope.initializerobot.impl.TestHost.await;
import static com.ur.polyscope.initializerobot.impl.TestHost.find;
import static com.ur.polyscope.initializerobot.impl.TestHost.get;
import static com.ur.polyscope.initializerobot.impl.TestHost.isState;
import static com.ur.polyscope.initializerobot.impl.TestHost.launcher;
import static com.ur.polyscope.initializerobot.impl.TestHost.onEdt;
import static com.ur.polyscope.initializerobot.impl.TestHost.reset;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ur.polyscope.initializerobot.impl.RobotInitializationPanel;
import com.ur.polyscope.initializerobot.impl.i18n.TextResource;
import com.ur.polyscope.initializerobot.impl.internal.RobotInitializationPanelDelegateImpl;
import com.ur.polyscope.initializerobot.impl.internal.RobotStatusPanel;
import com.ur.polyscope.launcher.DashboardServer;
import com.ur.view.constants.dev.RobotMode;
import com.ur.view.constants.dev.SafetyMode;

import java.awt.event.MouseEvent;

import javax.swing.JButton;
import javax.swing.JFrame;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/**
 * The splash shows once a run, so these tests go in order, and no other test fails the brake pin.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class BrakePinFailureTest {
    /**
     * The one screen from the host; its splash is the frame it sits in.
     */
    private final BrakePinFailureScreen screen = get(BrakePinFailureScreen.class);
    private final JFrame splash = (JFrame) screen.getTopLevelAncestor();
    private final DashboardServer dashboard = launcher().dashboardServer;
    /**
     * Builds the texts the locked dashboard is expected to reply with.
     */
    private final CriticalWarningBannerResponse banner = new CriticalWarningBannerResponse();

    @AfterEach
    void backToTheRunScreen() {
        // Clearing the brake failure first lets the Run screen be shown again.
        reset();
        edt(() -> launcher().kickToRunScreen());
    }

    @Test
    @Order(1)
    void splashHidesTheMainWindowOnceAndALongPressBringsItBack() {
        reset("robotmode running", "safetymode brake_pin_failure");
        // The splash is up and the main window is hidden.
        await("splash", () -> splash.isVisible() && !launcher().mainFrame.isVisible());

        // A 500 ms hold is too short, so the splash stays; a 2000 ms hold closes it and shows the
        // initialization panel.
        press(500);
        assertTrue(onEdt(splash::isVisible));
        press(2000);
        assertFalse(onEdt(splash::isVisible));
        assertTrue(onEdt(() -> launcher().mainFrame.isVisible() && get(RobotInitializationPanel.class).isShowing()));

        reset();
        // Entering brake failure again locks the dashboard, but the splash that was already shown
        // this run stays hidden.
        reset("robotmode running", "safetymode brake_pin_failure");
        await("dashboard locked", () -> get(SafeBrakePowerOffAction.class).isActive());
        assertFalse(onEdt(splash::isVisible));
    }

    @Test
    @Order(2)
    void dashboardTakesOnlyTheBrakeFailurePowerOff() {
        reset("robotmode running", "safetymode brake_pin_failure");
        await("dashboard locked", () -> get(SafeBrakePowerOffAction.class).isActive());
        // While locked, power on is answered with the banner instead of being carried out.
        assertEquals(banner.createBanner(), dashboard.handle("power on"));
        // The leading space is accepted, and the robot powers off but stays in brake pin failure.
        assertEquals("POWERING OFF ARM - STAND CLEAR", dashboard.handle(" power off brake failure"));
        await("powered off", () -> isState(RobotMode.POWER_OFF, SafetyMode.BRAKE_PIN_FAILURE));

        reset("robotmode power_off", "safetymode brake_pin_failure");
        // Once powered off, a plain power off gets the powered-off banner.
        assertEquals(banner.createPoweredOffBanner(), dashboard.handle("power off"));

        reset();
        // Leaving brake failure unlocks the dashboard, so power on works again.
        await("dashboard unlocked", () -> !get(SafeBrakePowerOffAction.class).isActive());
        assertEquals("Powering on", dashboard.handle("power on"));
    }

    @Test
    @Order(3)
    void brakeFailureCardOffersItsPowerOffAndTheSplash() {
        RobotInitializationPanelDelegateImpl delegate = get(RobotInitializationPanelDelegateImpl.class);
        reset("robotmode running", "safetymode brake_pin_failure");
        // The test opens the initialization screen itself, then waits for the off button to be
        // shown and enabled.
        edt(() -> launcher().kickToInitScreen());
        await("brake failure card", () -> delegate.getBrakeFailureOffButton().isShowing() && delegate.getBrakeFailureOffButton().isEnabled());
        // The status panel on the card shows the brake failure warning.
        assertEquals(get(TextResource.class).warningBrakeFailure(),
                     onEdt(() -> find(delegate, RobotStatusPanel.class, panel -> true).getBrakePinMessageDisplay().getText()));

        edt(() -> delegate.getBrakeFailureOffButton().doClick());
        await("powered off", () -> isState(RobotMode.POWER_OFF, SafetyMode.BRAKE_PIN_FAILURE));

        // The info button brings the splash back even though it was already shown in this run.
        edt(() -> delegate.getBrakeFailureInfoButton().doClick());
        assertTrue(onEdt(() -> splash.isVisible() && !launcher().mainFrame.isVisible()));
        press(2000);
        assertTrue(onEdt(() -> launcher().mainFrame.isVisible()));
    }

    /** A press on the splash's hidden area, held for the given time. */
    private void press(long millis) {
        // The first button in the screen is the hidden press area.
        JButton hidden = find(screen, JButton.class, button -> true);
        edt(() -> {
            // Both events go out back to back on the event thread, so the hold time the screen
            // sees comes only from their timestamps, now and now plus millis.
            long now = System.currentTimeMillis();
            hidden.dispatchEvent(new MouseEvent(hidden, MouseEvent.MOUSE_PRESSED, now, 0, 5, 5, 1, false, MouseEvent.BUTTON1));
            hidden.dispatchEvent(new MouseEvent(hidden, MouseEvent.MOUSE_RELEASED, now + millis, 0, 5, 5, 1, false, MouseEvent.BUTTON1));
        });
    }
}
