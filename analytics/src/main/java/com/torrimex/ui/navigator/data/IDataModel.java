/*
 * Declares the navigator data model's operations: creating and removing files, folders, schedules
 * and deliveries under parent resources, moving files, listing roots, exposing the set of viewers
 * notified of changes, and replacing an old list of runtimes with a new one.
 */
package com.torrimex.ui.navigator.data;

import com.torrimex.app.execution.logs.Runtime;
import com.torrimex.ui.navigator.cnf.IDataModelViewer;
import com.torrimex.ui.resource.IResource;

import java.util.List;
import java.util.Set;

public interface IDataModel {
	public void removeFile(IResource f);
	public void moveFile(IResource pathSource, IResource pathDestination);
	public Set<IDataModelViewer> getChangeListeners();
	public List<IResource> getRoots();
	public void removeSchedule(IResource schedule);
	public IResource newSchedule(String name, IResource parentFolder, String id);
	public IResource newDirectory(String string, IResource res, String name);
	public IResource newRepositoryFile(String string, IResource res);
	public IResource newCriteriaFile(String string, IResource res);
	public void refreshRuntimes(final List<Runtime> oldRuns, final List<Runtime> newRuns);
	public void removeDelivery(IResource r);
}
