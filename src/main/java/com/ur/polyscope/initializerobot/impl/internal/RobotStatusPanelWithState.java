/*
 * Wraps one named card of a parent panel: addToPanel builds the card from createStatusPanel and
 * registers it under its name, and flipToState then shows it.
 */
package com.ur.polyscope.initializerobot.impl.internal;

import com.ur.swing.card.CardLayoutUtil;

import java.awt.BorderLayout;

import javax.swing.JPanel;

public abstract class RobotStatusPanelWithState {
    private final String name;
    private JPanel parent;

    public RobotStatusPanelWithState(String name) {
	this.name = name;
    }

    public void flipToState() {
	// Flipping before addToPanel throws IllegalStateException.
	if (parent == null) {
	    throw new IllegalStateException(
		    "Cannot flip to this state." + "This state has not been registered to a panel."
			    + "Did you invoke #addToPanel(panel)?");
	}
	CardLayoutUtil.flipToCard(parent, name);
    }

    public abstract JPanel createStatusPanel();

    public void addToPanel(JPanel panel) {
	parent = panel;

	JPanel initializePanelHolder = new JPanel(new BorderLayout());
	// NORTH keeps the card content at its preferred height at the top instead of stretching it.
	initializePanelHolder.add(createStatusPanel(), BorderLayout.NORTH);

	parent.add(initializePanelHolder, name);
    }

}
