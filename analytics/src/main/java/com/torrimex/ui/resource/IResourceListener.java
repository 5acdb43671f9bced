/*
 * Callbacks for a resource being changed, removed, added or moved; ResourceListenerManager invokes
 * them.
 */
package com.torrimex.ui.resource;

public interface IResourceListener {

    public void resourceChanged(IResourceChanged changed);

	public void resourceRemoved(IResource resource);

	public void resourceAdded(IResource resource);

	public void resourceMoved(IResource resource);
}
