/*
 * Keeps a list of resource listeners and sends change, move, remove and add events to each
 * listener registered when the event is sent. Adding, removing and each broadcast lock the same
 * list, so these calls made through this class run one at a time.
 */
package com.torrimex.ui.resource;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

public class ResourceListenerManager {
	
	/**
	 * The list keeps insertion order, which is the order listeners are called in. Duplicates are
	 * kept, so a listener added twice is notified twice, and removeResourceListener drops only its
	 * first occurrence.
	 */
	protected Collection<IResourceListener> resourceListeners = new ArrayList<IResourceListener>();

    public void addResourceListener(IResourceListener listener) {
        synchronized ( resourceListeners ) {
        	resourceListeners.add(listener);
        }
    }

    public void removeResourceListener(IResourceListener listener) {
    	synchronized (resourceListeners) {
    		resourceListeners.remove(listener);
		}
    }

    public void notifyChanged(IResourceChanged resourceChanged) {
    	synchronized (resourceListeners) {
    		// Iterating over a copy means a listener may add or remove listeners during its
    		// callback without a ConcurrentModificationException; such changes apply from the next
    		// broadcast. The lock is reentrant, so that same thread can re-enter. If a listener
    		// throws, the later listeners in the copy are not notified.
    		Iterator<IResourceListener> iter = new ArrayList<IResourceListener>(resourceListeners).iterator();
    		while (iter.hasNext()) {
    			IResourceListener listener = iter.next();
    			listener.resourceChanged(resourceChanged);
    		}
		}
    	
    }

	public void notifyMoved(IResource resource) {
		synchronized (resourceListeners) {
    		Iterator<IResourceListener> iter = new ArrayList<IResourceListener>(resourceListeners).iterator();
    		while (iter.hasNext()) {
    			IResourceListener listener = iter.next();
    			listener.resourceMoved(resource);
    		}
		}
	}

	public void notifyRemoved(IResource resource) {
		synchronized (resourceListeners) {
    		Iterator<IResourceListener> iter = new ArrayList<IResourceListener>(resourceListeners).iterator();
    		while (iter.hasNext()) {
    			IResourceListener listener = iter.next();
    			listener.resourceRemoved(resource);
    		}
		}
	}
	
	public void notifyAdded(IResource resource) {
		synchronized (resourceListeners) {
    		Iterator<IResourceListener> iter = new ArrayList<IResourceListener>(resourceListeners).iterator();
    		while (iter.hasNext()) {
    			IResourceListener listener = iter.next();
    			listener.resourceAdded(resource);
    		}
		}
	}
	
}
