/*
 * Supplies this bundle's injection bindings. SafeBrakePowerOffAction is added to the
 * ConditionalInputProcessor extension point and TextResource is bound to TextResourceImpl, and
 * load then requests one BrakePinFailureScreen.
 */
package com.ur.polyscope.initializerobot.impl;

import com.ur.dashboardserver.processors.ConditionalInputProcessor;
import com.ur.injection.Binder;
import com.ur.injection.Builder;
import com.ur.injection.ServicesBinder;
import com.ur.polyscope.initializerobot.impl.i18n.TextResource;
import com.ur.polyscope.initializerobot.impl.i18n.impl.TextResourceImpl;
import com.ur.polyscope.initializerobot.impl.safebrake.BrakePinFailureScreen;
import com.ur.polyscope.initializerobot.impl.safebrake.SafeBrakePowerOffAction;

public class SafeBreakBinder implements ServicesBinder
{
	@Override
	public void bind(Binder binder)
	{
		binder.bindToExtensionPoint(ConditionalInputProcessor.class, SafeBrakePowerOffAction.class);
		binder.bindClass(TextResource.class, TextResourceImpl.class);
	}

	@Override
	public void load(Builder builder)
	{
		// The returned instance is discarded, so the builder builds the screen during load rather
		// than on first use.
		builder.get(BrakePinFailureScreen.class);
	}
}
