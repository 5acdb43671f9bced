/*
 * Groups a process's packages under one synthetic "Imported Packages" tree node. The constructor
 * maps each package id to this node in a map supplied by the caller, which lets a package's
 * virtual parent be looked up later. getChildren and hasChildren query the process's package list
 * each time.
 */
package com.torrimex.repository.util;

import com.torrimex.repository.Package;
import com.torrimex.repository.Process;
import com.torrimex.repository.provider.RepositoryEditPlugin;

import java.util.Map;
import java.util.UUID;

import org.eclipse.emf.edit.ui.provider.ExtendedImageRegistry;
import org.eclipse.swt.graphics.Image;

public class VirtualPackageNode {
	
	public static final String text = "Imported Packages";
	private Process process;
	/**
	 * Random per instance, so this id is not stable across rebuilds of the tree.
	 */
	private String id = UUID.randomUUID().toString();
	
	public Object getParent(){
		return this.process;
	}
	
	public VirtualPackageNode(Process process, Map<String, VirtualPackageNode> virtualPackageChildren) {
		this.process = process;
		for (Package pck : process.getPackage()) {
			// A package id that is already in the map is reassigned to this node.
			virtualPackageChildren.put(pck.getId(), this);
		}
	}

	public Object[] getChildren(){
		return this.process.getPackage().toArray();
	}

	public boolean hasChildren() {
		return !(this.process.getPackage().isEmpty());
	}

	public static Image getImage() {
		 return ExtendedImageRegistry.getInstance().getImage(RepositoryEditPlugin.INSTANCE.getImage("full/obj16/Package216x16.png"));
	}

	public String getId() {
		return id;
	}
}
