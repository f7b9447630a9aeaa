package com.ur.polyscope.initializerobot.veto;

import java.util.EventListener;

/**
 * Told when a screen vetoes a kind of message, and when it lifts the veto.
 */
public interface VetoListener extends EventListener
{
	enum VetoType {
		ROBOTMODE_CHANGE_MESSAGES
	}

	void veto(Class<?> source, VetoType vetoType);

	void cancelVeto(Class<?> source, VetoType vetoType);
}
