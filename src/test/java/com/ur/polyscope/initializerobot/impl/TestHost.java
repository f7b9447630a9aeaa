package com.ur.polyscope.initializerobot.impl;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.inject.Key;
import com.google.inject.TypeLiteral;
import com.ur.lang.react.Recipe;
import com.ur.monitor.RobotState;
import com.ur.monitor.Source;
import com.ur.polyscope.program.monitor.ProgramInfo;
import com.ur.polyscope.launcher.Launcher;
import com.ur.util.Waiting;
import com.ur.view.constants.dev.RobotMode;
import com.ur.view.constants.dev.SafetyMode;

import java.awt.Component;
import java.awt.Container;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;
import java.util.stream.Stream;

import javax.swing.SwingUtilities;

/**
 * The one launcher of the test run: the bundle loaded as the host loads it, with the simulated robot.
 */
public final class TestHost {
	private static Launcher launcher;
	/** Program information is what the simulated robot publishes last. */
	private static final AtomicInteger published = new AtomicInteger();

	private TestHost() {
	}

	public static synchronized Launcher launcher() {
		if (launcher == null) {
			try {
				launcher = new Launcher();
				launcher.injector.getInstance(Key.get(new TypeLiteral<Recipe<ProgramInfo>>() { }, Source.class))
				                 .subscribe(programInfo -> published.incrementAndGet());
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		}
		return launcher;
	}

	public static <T> T get(Class<T> type) {
		return launcher().injector.getInstance(type);
	}

	/** Lines as typed on the launcher's standard input. */
	public static void robot(String... lines) {
		for (String line : lines) {
			assertTrue(launcher().controller.command(line), line);
		}
	}

	/**
	 * A powered-off robot with a normal safety mode, then the given lines; returns once the robot has
	 * published all of them and the Swing thread has taken them.
	 */
	public static void reset(String... lines) {
		String[] all = Stream.concat(Stream.of("safetymode normal", "controlmode none", "programstate none", "mounting true",
		                                       "safetysetuperror false", "robotmode power_off"), Stream.of(lines))
		                     .toArray(String[]::new);
		RobotMode robotMode = RobotMode.POWER_OFF;
		SafetyMode safetyMode = SafetyMode.NORMAL;
		for (String line : all) {
			String[] words = line.toUpperCase().split(" ");
			robotMode = words[0].equals("ROBOTMODE") ? RobotMode.valueOf(words[1]) : robotMode;
			safetyMode = words[0].equals("SAFETYMODE") ? SafetyMode.valueOf(words[1]) : safetyMode;
		}
		final RobotMode finalRobotMode = robotMode;
		final SafetyMode finalSafetyMode = safetyMode;
		settle(all);
		await("robot state", () -> isState(finalRobotMode, finalSafetyMode));
	}

	/** The lines, then once the robot has published them all, what the Swing thread has queued. */
	public static void settle(String... lines) {
		int expected = 0;
		for (String line : lines) {
			robot(line);
			expected += line.startsWith("mounting") || line.startsWith("payload") ? 0 : 1;
		}
		// The robot also publishes its state again at an interval; one of those may still run before the lines.
		final int count = published.get() + expected + 1;
		await("published", () -> published.get() >= count);
		flush();
	}

	public static boolean isState(RobotMode robotMode, SafetyMode safetyMode) {
		RobotState state = RobotState.getLatestRobotState();
		return state.robotMode == robotMode && state.masterSafetyState == safetyMode;
	}

	/** Fails unless the condition, asked on the Swing thread, holds within five seconds. */
	public static void await(String what, BooleanSupplier condition) {
		assertTrue(Waiting.until(() -> onEdt(condition::getAsBoolean), 5, TimeUnit.SECONDS), what);
	}

	/** Lets what the Swing thread has queued run. */
	public static void flush() {
		onEdt(() -> true);
		onEdt(() -> true);
	}

	public static void edt(Runnable runnable) {
		onEdt(() -> {
			runnable.run();
			return null;
		});
	}

	public static <T> T onEdt(Callable<T> callable) {
		AtomicReference<T> result = new AtomicReference<>();
		try {
			SwingUtilities.invokeAndWait(() -> {
				try {
					result.set(callable.call());
				} catch (Exception e) {
					throw new IllegalStateException(e);
				}
			});
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		return result.get();
	}

	public static <T extends Component> T find(Container root, Class<T> type, Predicate<T> match) {
		for (Component child : root.getComponents()) {
			if (type.isInstance(child) && match.test(type.cast(child))) {
				return type.cast(child);
			}
			if (child instanceof Container) {
				T found = find((Container) child, type, match);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
