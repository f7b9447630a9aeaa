/*
 * Checks the text resource against its translation file. Every Key-annotated method of
 * TextResource must return filled text, the key set must match the annotated methods, and
 * placeholders and missing keys must behave as marked.
 */
package com.ur.polyscope.initializerobot.impl.i18n.impl;

import static com.ur.polyscope.initializerobot.impl.TestHost.get;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ur.lang.resources.Key;
import com.ur.polyscope.initializerobot.impl.i18n.TextResource;

import java.lang.reflect.Method;
import java.util.Locale;
import java.util.stream.StreamSupport;

import org.junit.jupiter.api.Test;

class TextResourceImplTest {
	private final TextResource text = get(TextResource.class);

	@Test
	void everyKeyHasItsTextFromTheTranslationFile() throws Exception {
		int keys = 0;
		for (Method method : TextResource.class.getMethods()) {
			Key key = method.getAnnotation(Key.class);
			if (key != null) {
				// Methods with parameters get the single argument "x", so a method with more than
				// one parameter would fail here.
				String value = (String) method.invoke(text, method.getParameterCount() == 0 ? new Object[0] : new Object[] {"x"});
				// A leading "!" is the missing-key marker, as the last test shows, and a "{" would
				// be a placeholder left unfilled.
				assertFalse(value.startsWith("!") || value.contains("{"), key.value() + ": " + value);
				assertTrue(text.contains(key.value()), key.value());
				keys++;
			}
		}
		// The number of keys getKeys yields must equal the number of annotated methods.
		assertEquals(keys, StreamSupport.stream(text.getKeys().spliterator(), false).count());
		assertEquals(text.Exit(), text.get("Exit"));
		// A German instance's default-locale resource gives the English text "Exit".
		assertEquals("Exit", ((TextResourceImpl) new TextResourceImpl(Locale.GERMAN).getDefaultLocale()).Exit());
	}

	@Test
	void placeholdersAreFilledAndAMissingKeyIsMarked() {
		assertEquals("Robot in Running mode", text.robotInXMode("Running"));
		// The image path is put into an img tag at the start of the text.
		assertTrue(text.requiresRobotInitialization("/images/i.png").startsWith("<img src=\"/images/i.png\">"));
		// A "$" reads as a group reference in the replacement, so the marker comes back.
		assertEquals("!robotInXSafetyMode!", text.robotInXSafetyMode("$1"));
		assertFalse(text.contains("missingKey"));
		// A missing key comes back wrapped in "!" markers instead of failing.
		assertEquals("!missingKey!", text.get("missingKey"));
	}
}
