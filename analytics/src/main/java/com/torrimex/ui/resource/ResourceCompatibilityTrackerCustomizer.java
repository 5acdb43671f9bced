/*
 * Works with a ServiceTracker for IResourceCompatibility. Each added service is fetched from the
 * bundle context and stored in Resource. When a service goes away, Resource is cleared only if it
 * still holds that same instance, and the reference is then released.
 */
package com.torrimex.ui.resource;

import com.zenriza.ui.common.resource.IResourceCompatibility;

import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceReference;
import org.osgi.util.tracker.ServiceTrackerCustomizer;

/**
 * Hands the IResourceCompatibility service to Resource when it is registered, and takes it back
 * when it goes.
 */
public class ResourceCompatibilityTrackerCustomizer implements ServiceTrackerCustomizer<IResourceCompatibility, IResourceCompatibility> {

	private final BundleContext context;

	public ResourceCompatibilityTrackerCustomizer(BundleContext context) {
		this.context = context;
	}

	@Override
	public IResourceCompatibility addingService(ServiceReference<IResourceCompatibility> reference) {
		IResourceCompatibility service = context.getService(reference);
		Resource.setCompatibility(service);
		return service;
	}

	@Override
	public void modifiedService(ServiceReference<IResourceCompatibility> reference, IResourceCompatibility service) {
	}

	@Override
	public void removedService(ServiceReference<IResourceCompatibility> reference, IResourceCompatibility service) {
		// Comparing by identity stops the removal of an older service from clearing a newer one
		// that was stored later.
		if (Resource.getCompatibility() == service) {
			Resource.setCompatibility(null);
		}
		context.ungetService(reference);
	}
}
