/*
 * Checks what starting the shared test launcher yields: the main frame is visible and holds the
 * run screen, and the footer has a robot status label and the initialization header button. It
 * also checks that a frame named for the brake pin failure screen exists.
 */
package com.ur.polyscope.initializerobot.impl;

import static com.ur.polyscope.initializerobot.impl.TestHost.find;
import static com.ur.polyscope.initializerobot.impl.TestHost.get;
import static com.ur.polyscope.initializerobot.impl.TestHost.launcher;
import static com.ur.polyscope.initializerobot.impl.TestHost.onEdt;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ur.polyscope.initializerobot.impl.internal.RobotStatusLabel;
import com.ur.polyscope.launcher.Launcher;

import java.awt.Frame;
import java.util.Arrays;

import javax.swing.JButton;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class ActivatorTest {
	@Test
	void startOpensTheMainWindowOnTheRunScreenWithTheFooter() {
		// launcher() creates the launcher on its first call, so this may be the call that starts
		// it.
		Launcher launcher = launcher();

		assertTrue(onEdt(() -> launcher.mainFrame.isVisible()));
		assertTrue(SwingUtilities.isDescendingFrom(get(Launcher.RunScreen.class), launcher.mainFrame));
		assertNotNull(find(launcher.mainFrame.getContentPane(), RobotStatusLabel.class, label -> true));
		// The header button is found through the InternalName value of its action, not its text.
		assertNotNull(find(launcher.mainFrame.getContentPane(), JButton.class,
		                   button -> "initRobotScreen.HeaderMenu".equals(button.getAction().getValue("InternalName"))));
		// The brake-pin-failure screen is built when its binder loads.
		assertTrue(Arrays.stream(Frame.getFrames()).anyMatch(frame -> "BRAKE_PIN_FAILURE_SCREEN".equals(frame.getName())));
	}
}
