/*
 * Keeps the IResourceCompatibility service in one volatile static field that the tracker
 * customizer sets or clears and any thread reads.
 */
package com.torrimex.ui.resource;

import com.zenriza.ui.common.resource.IResourceCompatibility;

/**
 * Holds the IResourceCompatibility service that ResourceCompatibilityTrackerCustomizer found.
 */
public class Resource {

	private static volatile IResourceCompatibility compatibility;

	public static IResourceCompatibility getCompatibility() {
		return compatibility;
	}

	static void setCompatibility(IResourceCompatibility service) {
		compatibility = service;
	}
}
