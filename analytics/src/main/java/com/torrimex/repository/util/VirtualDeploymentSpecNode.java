/*
 * Groups a process's main deliverables under one synthetic tree node whose label is the static
 * text. The constructor records this node in a map supplied by the caller, keyed by each
 * deliverable id, so the virtual parent of a deliverable can be found later. The children are read
 * from the process on each call.
 */
package com.torrimex.repository.util;

import com.torrimex.repository.MainDeliverable;
import com.torrimex.repository.Process;
import com.torrimex.repository.provider.RepositoryEditPlugin;

import java.util.Map;
import java.util.UUID;

import org.eclipse.emf.edit.ui.provider.ExtendedImageRegistry;
import org.eclipse.swt.graphics.Image;

public class VirtualDeploymentSpecNode {
	
	public static final String text = "Deployment Specifications";
	private Process process;
	/**
	 * Each instance gets a fresh random UUID, so two nodes built for the same process still have
	 * different ids.
	 */
	private String id = UUID.randomUUID().toString();
	
	public Object getParent(){
		return this.process;
	}
	
	public VirtualDeploymentSpecNode(Process process, Map<String, VirtualDeploymentSpecNode> virtualDeploymentsChildren) {
		this.process = process;
		for (MainDeliverable mainDeliv : process.getDeliverable()) {
			// Map.put replaces an earlier entry with the same deliverable id, so the node built
			// last wins.
			virtualDeploymentsChildren.put(mainDeliv.getId(), this);
		}
	}

	public Object[] getChildren(){
		return this.process.getDeliverable().toArray();
	}
	
	public boolean hasChildren(){
		return !(this.process.getDeliverable().isEmpty());
	}

	public static Image getImage() {
		 return ExtendedImageRegistry.getInstance().getImage(RepositoryEditPlugin.INSTANCE.getImage("full/obj16/Deliverable.png"));
	}

	public String getId() {
		return id;
	}
}
