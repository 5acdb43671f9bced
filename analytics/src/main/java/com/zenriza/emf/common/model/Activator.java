/*
 * OSGi bundle activator that, on start, stores the bundle context and itself in static fields and
 * creates a ClassAnalyzer, then clears all three on stop. Between those calls, getDefault,
 * getContext and getClassAnalyzer return the live values, and outside them they return null.
 */
package com.zenriza.emf.common.model;

import com.torrimex.app.model.base.ext.ClassAnalyzer;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;

public class Activator  implements BundleActivator {
	private static BundleContext context;
	private ClassAnalyzer analyzer;
	private static Activator instance;

	static BundleContext getContext() {
		return context;
	}

	public static Activator getDefault() {
		return instance;
	}

	@Override
	public void start(BundleContext bundleContext) throws Exception {
		Activator.context = bundleContext;
		instance = this;
		// One analyzer is created per start and shared through getClassAnalyzer until stop clears
		// it.
		analyzer = new ClassAnalyzer();
	}

	@Override
	public void stop(BundleContext bundleContext) throws Exception {
		Activator.context = null;
		instance = null;
		analyzer = null;
	}

	public ClassAnalyzer getClassAnalyzer() {
		return analyzer;
	}

	
}
