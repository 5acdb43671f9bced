/*
 * Declares one operation: switching a resource's command tracking on or off.
 */
package com.fenrora.emf.common.model.utils;

public interface ITrackableResource {

	public void setCommandTracking(boolean b);
	
}
