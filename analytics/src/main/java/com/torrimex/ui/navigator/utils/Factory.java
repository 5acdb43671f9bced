/*
 * Creates navigator child resources and attaches them in one step. Each method builds the
 * resource, adds it to the parent, refreshes the parent through NotificationManager and returns
 * the new resource. The parent must be a ResourceWithChildren.
 */
package com.torrimex.ui.navigator.utils;

import com.zenriza.ui.common.listener.NotificationManager;
import com.zenriza.ui.common.resource.IResource;
import com.torrimex.ui.navigator.OwnDataBaseDir;
import com.torrimex.ui.navigator.OwnStreamCriteria;
import com.torrimex.ui.navigator.internal.data.ResourceWithChildren;

import org.eclipse.rap.rwt.SingletonUtil;

public class Factory {

	private final Object lock;

	private Factory() {
		this.lock = new Object();
	}

	/**
	 * SingletonUtil keeps one instance per RAP UI session, so the lock only serializes creation
	 * within one session.
	 */
	public static Factory getInstance() {
		return SingletonUtil.getSessionInstance(Factory.class);
	}

	public IResource newDirectory(String name, String resourceId, IResource parent) {
		synchronized (lock) {
			IResource resource = new OwnDataBaseDir(name, parent, resourceId);
			((ResourceWithChildren) parent).addChild(resource, true);
			NotificationManager.getInstance().refreshItem(parent);
			return resource;
		}
	}

	/**
	 * The parameter order differs from newDirectory: here the parent comes before resourceId.
	 */
	public IResource newCriteria(String name, IResource parent, String resourceId) {
		synchronized (lock) {
			IResource resource = new OwnStreamCriteria(name, parent, resourceId);
			((ResourceWithChildren) parent).addChild(resource, true);
			NotificationManager.getInstance().refreshItem(parent);
			return resource;
		}

	}
}
