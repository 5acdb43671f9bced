/*
 * A change notification that also carries an integer status code.
 */
package com.torrimex.ui.resource;

public interface IRuntimeChanged extends IResourceChanged {

	public int getStatus();
}
