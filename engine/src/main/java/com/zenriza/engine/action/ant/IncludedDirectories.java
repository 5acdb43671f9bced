/*
 * Exposes a fixed list of relative directory names, each resolved against one base directory, as
 * an Ant resource collection.
 */
package com.zenriza.engine.action.ant;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.tools.ant.types.Resource;
import org.apache.tools.ant.types.ResourceCollection;
import org.apache.tools.ant.types.resources.FileResource;

/**
 * The directories a file set includes, as file resources relative to its base directory.
 */
final class IncludedDirectories implements ResourceCollection {
	private final List<Resource> resources = new ArrayList<Resource>();

	/**
	 * Keeps the array's order and any duplicates, and an empty array gives an empty collection.
	 */
	IncludedDirectories(File basedir, String[] dirs) {
		for (String dir : dirs)
			resources.add(new FileResource(basedir, dir));
	}

	@Override
	public Iterator<Resource> iterator() {
		return resources.iterator();
	}

	@Override
	public int size() {
		return resources.size();
	}

	@Override
	public boolean isFilesystemOnly() {
		// True because every element is a FileResource.
		return true;
	}
}
