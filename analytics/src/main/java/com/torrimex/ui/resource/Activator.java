package com.torrimex.ui.resource;

import com.zenriza.ui.common.resource.IResourceCompatibility;

import org.osgi.framework.BundleContext;
import org.osgi.framework.FrameworkUtil;
import org.osgi.framework.ServiceRegistration;

/**
 * Registers ResourceCompatibilityImpl as the IResourceCompatibility service. forceStart does it
 * once, from the bundle that holds this class.
 */
public class Activator {

	private static ServiceRegistration<IResourceCompatibility> registration;

	public static synchronized void forceStart() {
		if (registration == null) {
			BundleContext context = FrameworkUtil.getBundle(Activator.class).getBundleContext();
			registration = context.registerService(IResourceCompatibility.class, new ResourceCompatibilityImpl(), null);
		}
	}
}
