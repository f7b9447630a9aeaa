/*
 * Broadcasts flip-manager setup and user actions to a group of presenters, so callers can treat
 * them as one InitializeRobotPresenter.
 */
package com.ur.polyscope.initializerobot.impl.internal;

import com.ur.polyscope.initializerobot.impl.InitializeRobotPresenter;
import com.ur.swing.FlipManager;

import java.util.HashSet;
import java.util.Set;

class SetOfPresenters implements InitializeRobotPresenter {
    private final Set<InitializeRobotPresenter> presenters;

    public SetOfPresenters(InitializeRobotPresenter presenter,
	    Set<InitializeRobotPresenter> presenters) {
	// Copies the given set, so later changes to it are not seen here; duplicates collapse, and
	// HashSet iteration gives no fixed call order.
	this.presenters = new HashSet<>(presenters);
	this.presenters.add(presenter);
    }

    @Override
    public void setFlipManager(FlipManager flipManager) {
	for (InitializeRobotPresenter each : presenters) {
	    each.setFlipManager(flipManager);
	}
    }

    @Override
    public void doAction(UserAction userAction) {
	for (InitializeRobotPresenter each : presenters) {
	    each.doAction(userAction);
	}
    }
}
