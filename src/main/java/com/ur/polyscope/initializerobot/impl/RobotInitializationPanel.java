/*
 * Provides the singleton Swing card panel named InitializationPanel, which fills its center with a
 * delegate component and forwards each view call to it. For the lifecycle calls (setFlipManager,
 * enter, exit), the CardPanel behaviour runs first and then the delegate's. updateState and
 * modifyForJointsVerification go straight to the delegate. The panel keeps no state of its own
 * beyond the delegate reference.
 */
package com.ur.polyscope.initializerobot.impl;

import com.ur.polyscope.core.api.annotation.NoControlButtonVisibilityChange;
import com.ur.polyscope.initializerobot.impl.internal.RobotInitializationPanelDelegate;
import com.ur.polyscope.initializerobot.impl.internal.RobotInitializationPresenter;
import com.ur.swing.CardPanel;
import com.ur.swing.FlipManager;
import com.ur.view.constants.dev.RobotMode;
import com.ur.view.constants.dev.SafetyMode;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.inject.Inject;
import javax.inject.Named;
import javax.inject.Singleton;

@Singleton
@Named("InitializationPanel")
@NoControlButtonVisibilityChange
public class RobotInitializationPanel extends CardPanel implements RobotInitializationView
{
	public static final String INIT_ROBOT_SCREEN = "initRobotScreen.HeaderMenu";
	private final RobotInitializationPanelDelegate delegate;

	@Inject
	public RobotInitializationPanel(final RobotInitializationPanelDelegate delegate)
	{
		this.delegate = delegate;
		setLayout(new BorderLayout());

		// The delegate must also be a java.awt.Component, otherwise this cast throws
		// ClassCastException while the panel is being constructed.
		add((Component) delegate, BorderLayout.CENTER);
	}

	@Override
	public void setFlipManager(FlipManager flipManager)
	{
		super.setFlipManager(flipManager);
		delegate.setFlipManager(flipManager);
	}

	@Override
	public void enter(Object parameters)
	{
		super.enter(parameters);
		delegate.enter(parameters);
	}

	@Override
	public Object exit()
	{
		// The superclass result is dropped, so callers receive whatever the delegate's own exit
		// returns.
		super.exit();
		return delegate.exit();
	}

	@Override
	public void updateState(RobotInitializationPresenter.PresentationState state)
	{
		delegate.updateState(state);
	}

	@Override
	public void modifyForJointsVerification(RobotMode mode, SafetyMode safetyMode)
	{
		delegate.modifyForJointsVerification(mode, safetyMode);
	}
}
