/*
 * Marks a resource that is passed to listeners after it has changed.
 */
package com.torrimex.ui.resource;

public interface IResourceChanged extends IResource {
	
}
