/*
 * Registers two ServicesBinder services with the OSGi framework when the bundle starts,
 * SafeBreakBinder first and then ServicesBinderImpl, each with no service properties.
 */
package com.ur.polyscope.initializerobot.impl;

import com.ur.injection.ServicesBinder;
import com.ur.polyscope.initializerobot.impl.internal.impl.ServicesBinderImpl;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;

public class Activator implements BundleActivator
{
	@Override
	public void start(BundleContext ctx)
	{
		ctx.registerService(ServicesBinder.class.getName(), new SafeBreakBinder(), null);
		ctx.registerService(ServicesBinder.class.getName(), new ServicesBinderImpl(), null);
	}

	/**
	 * Nothing is undone here because the OSGi framework itself unregisters a bundle's services
	 * when the bundle stops.
	 */
	@Override
	public void stop(BundleContext ctx)
	{
	}
}
