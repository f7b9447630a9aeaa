/*
 * Checks that SafetyModeChangeService listeners get exactly one event per safety mode change,
 * carrying the old and the new mode.
 */
package com.ur.polyscope.initializerobot.impl;

import static com.ur.polyscope.initializerobot.impl.TestHost.get;
import static com.ur.polyscope.initializerobot.impl.TestHost.reset;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.ur.util.event.EventManager;
import com.ur.util.event.Subscription;
import com.ur.view.constants.dev.SafetyMode;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.jupiter.api.Test;

class SafetyModeChangeServiceTest {
	@Test
	void eachSafetyModeChangeIsSentOnceWithTheOldAndNewMode() {
		// The first reset happens before subscribing, so its own changes are not recorded and the
		// robot starts out normal.
		reset();
		List<String> events = new CopyOnWriteArrayList<>();
		Subscription subscription = get(EventManager.class).addStrongListener(SafetyModeChangeService.SafetyModeListener.class,
		                                                                      (old, current) -> events.add(old + ">" + current));
		try {
			// Gives NORMAL to PROTECTIVE_STOP. The next reset begins with safetymode normal,
			// giving PROTECTIVE_STOP to NORMAL, then NORMAL to PROTECTIVE_STOP again: three
			// events.
			reset("safetymode protective_stop");
			reset("safetymode protective_stop", "robotmode idle");
		} finally {
			subscription.dispose();
		}
		assertEquals(List.of(SafetyMode.NORMAL + ">" + SafetyMode.PROTECTIVE_STOP, SafetyMode.PROTECTIVE_STOP + ">" + SafetyMode.NORMAL,
		                     SafetyMode.NORMAL + ">" + SafetyMode.PROTECTIVE_STOP), events);
	}
}
