/*
 * Builds and maintains the navigator's in-memory resource tree, whose roots are session runtimes,
 * a per-user report directory, a shared report directory and a deployments directory. Each node
 * refreshes itself through synchronize, which turns a directory listing, the session's runtimes or
 * remote engine queries into PotentialResource candidates. ResourceWithChildren.synchronize then
 * diffs those candidates against a children map keyed by resource id. Every add, update, remove,
 * move or refresh is pushed to the registered IDataModelViewer listeners. Changes made through the
 * public API hold lock, while listener loops lock on the listener set itself.
 */
package com.torrimex.ui.navigator.internal.data;

import com.zenriza.engine.common.IEngineServerAPIV1_2;
import com.zenriza.engine.common.objects2.DeliveryRepositoryInfoExchange;
import com.zenriza.engine.common.objects2.IDeliveryRepositoryInfo;
import com.zenriza.engine.log.ILog;
import com.zenriza.engine.log.engine.EngineRegistry;
import com.torrimex.app.authorization.Action;
import com.torrimex.app.execution.logs.Runtime;
import com.torrimex.ui.navigator.cnf.IDataModelViewer;
import com.torrimex.ui.navigator.data.IDataModel;
import com.torrimex.ui.navigator.data.IDeliveries;
import com.torrimex.ui.navigator.data.IRuntime;
import com.torrimex.ui.navigator.data.ISchedule;
import com.torrimex.ui.resource.IFile;
import com.torrimex.ui.resource.IResource;
import com.torrimex.ui.resource.IResourceChanged;
import com.torrimex.ui.resource.IRuntimeChanged;
import com.torrimex.ui.resource.ResourcePluginTorrimex;
import com.torrimex.ui.session.Session;
import com.torrimex.ui.tools.Utils;

import java.io.File;
import java.rmi.ConnectException;
import java.rmi.RemoteException;
import java.rmi.ServerException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.apache.log4j.Appender;
import org.apache.log4j.ConsoleAppender;
import org.apache.log4j.Logger;
import org.apache.log4j.PatternLayout;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Display;

/**
 * Root nodes are built as fields while the model is constructed, so their directories are resolved
 * from the session and plugin state at that moment.
 */
public class DataModel implements IDataModel {

	/**
	 * A candidate child described only by id and name; createResource is called only when the diff
	 * needs a new node, so building candidates stays cheap.
	 */
	interface PotentialResource {
		public String getName();
		public String getId();
		public IResource createResource();
	}


	/**
	 * Guards tree changes made through the public API methods; synchronize itself never takes this
	 * lock.
	 */
	private final Object lock = new Object();
	/**
	 * Returned live by getChangeListeners; the notify methods iterate it while holding its
	 * monitor, so code that adds or removes listeners should synchronize on it as well.
	 */
	private Set<IDataModelViewer> changeListeners = new HashSet<IDataModelViewer>();
	/**
	 * OwnPrivate reads the session user name here; with no user its directory stays null and
	 * getRoots leaves it out.
	 */
	private OwnPublic ownPublic = new OwnPublic();
	private OwnPrivate ownPrivate = new OwnPrivate();
	private OwnRuntimes ownRuntimes = new OwnRuntimes();
	private OwnRepositories ownRepositories = new OwnRepositories();
	private Logger logger = Logger.getLogger(this.getClass().getName());


	/**
	 * Adds a console appender only when none is attached to this logger yet, so building several
	 * models does not duplicate console output.
	 */
	public DataModel() {
		Enumeration<?> appenders = logger.getAllAppenders();
		ConsoleAppender ca = null;
        while (appenders.hasMoreElements()) {
               Appender currAppender= (Appender)appenders.nextElement();
               if (currAppender instanceof ConsoleAppender) {
            	   ca = (ConsoleAppender) currAppender;
               }
          }
        if (ca == null) {
     	   ca = new ConsoleAppender(new PatternLayout("%d{dd/MM/yyyy HH:mm:ss,SSS} %-5p %F - %m%n"));
            logger.addAppender(ca);
        }
	}


	@Override
	public Set<IDataModelViewer> getChangeListeners() {
		return changeListeners;
	}

	@Override
	public List<IResource> getRoots() {
		List<IResource> resources = new ArrayList<IResource>();
		if (Session.getInstance().isAuthorized(Action.RUNTIME_ACCESS))
			resources.add(ownRuntimes);
		if (Session.getInstance().isAuthorized(Action.SESSION_SET_ACCESS)) {
			// The private root appears only when a user name existed when this model was
			// constructed, because only then does it have a backing directory.
			if (ownPrivate.getSystemFile() != null)
				resources.add(ownPrivate);
			resources.add(ownPublic);
		}
		if (Session.getInstance().isAuthorized(Action.REPOSITORY_ACCESS))
			resources.add(ownRepositories);
		return resources;
	}

	@Override
	public void removeFile(IResource element) {
		synchronized (lock) {
			if (element instanceof IFile) {
				IFile f = (IFile) element;
				if (f.getSystemFile().delete())
					((PrivateOwnDir) element.getParent()).removeChild(element);
			}
		}
	}

	@Override
	public void moveFile(IResource elementSource, IResource elementDestination) {
		synchronized (lock) {
			if (elementSource instanceof IFile && elementDestination instanceof IFile) {
				IFile resourceToMove = (IFile) elementSource;
				if (elementDestination instanceof OwnDir) {
					File fileToMove = resourceToMove.getSystemFile();
					try {
						notifyIsAboutToBeMoved(elementSource);
						// The file keeps its name inside the destination directory; renameTo
						// reports failure by returning false, and then neither tree is touched.
						if (fileToMove.renameTo(new File(((OwnDir) elementDestination).getSystemFile(), fileToMove.getName()))) {
							((IResource) resourceToMove).getParent().synchronize(true, new HashMap<String, Object>());
							elementDestination.synchronize(true, new HashMap<String, Object>());
						}
					} catch (Exception e) {
						logger.error("Move failed for " + elementSource.getName(), e);
					}
				}
			}
		}
	}

	@Override
	public void removeSchedule(IResource element) {
		synchronized (lock) {
			removeSheduleFromRuntime(element);
			((OwnDelivery) element.getParent()).removeChild(element);
		}
	}

	@Override
	public void removeDelivery(IResource element) {
		synchronized (lock) {
			if (removeDeliveryFromRuntime(element)) {
				((OwnRuntimeRepositories) element.getParent()).removeChild(element);
			}
		}
	}

	/**
	 * Returns false only when deleteDelivery throws; a ServerException additionally shows its
	 * detail message in an error dialog, and any other exception fails silently.
	 */
	private boolean removeDeliveryFromRuntime(IResource element) {
		if (element instanceof DataModel.OwnDelivery) {
			try {
				String host = ((OwnDelivery) element).getRuntime().getHost();
				int port = ((OwnDelivery) element).getRuntime().getPort();
				String user = ((OwnDelivery) element).getRuntime().getUser();
				String password = ((OwnDelivery) element).getRuntime().getPassword();

				// The last argument is the parent repository node's name, which identifies where
				// the delivery lives on the runtime.
				EngineRegistry.getDefault().deleteDelivery(
						host, port, user,
						password, ((OwnDelivery) element).getName(), ((OwnDelivery) element).getParent().getName());
			} catch (Exception e) {
				if (e instanceof ServerException)
					MessageDialog.openError(Display.getDefault().getActiveShell(), "Deletion error",((ServerException)e).detail.getMessage());
				return false;
			}
		}
		return true;
	}

	/**
	 * Connection data comes from the schedule's runtime three levels up; the trigger group is
	 * always "Deliveries".
	 */
	private void removeSheduleFromRuntime(IResource element) {
		if (element instanceof OwnSchedule) {
			EngineRegistry.getDefault().removeJobTrigger(
					((OwnSchedule) element).getRuntime().getHost(),
					((OwnSchedule) element).getRuntime().getPort(),
					((OwnSchedule) element).getRuntime().getUser(),
					((OwnSchedule) element).getRuntime().getPassword(),
					((OwnSchedule) element).getTriggerName(),
					"Deliveries");
		}
	}

	@Override
	public IResource newCriteriaFile(String name, IResource parent) {
		IResource file;
		synchronized (lock) {
			file = new OwnCriteria(name, parent, name);
			((PrivateOwnDir) parent).addChild(file, true);
			notifyAdd(file);
		}
		return file;
	}

	@Override
	public IResource newRepositoryFile(String name, IResource parent) {
		IResource file;
		synchronized (lock) {
			file = new OwnRepository(name, parent, name);
			((PrivateOwnDir) parent).addChild(file, true);
			notifyAdd(file);
		}
		return file;
	}

	@Override
	public IResource newDirectory(String name, IResource parent, String id) {
		IResource file;
		synchronized (lock) {
			file = new OwnDir(name, (PrivateOwnDir) parent, id);
			((PrivateOwnDir) parent).addChild(file, true);
			notifyAdd(file);
		}
		return file;
	}

	@Override
	public IResource newSchedule(String name, IResource parent, String scheduleId) {
		IResource schedule;
		synchronized (lock) {
			schedule = new DataModel.OwnSchedule(name, parent, scheduleId, name);
			((OwnDelivery) parent).addChild(schedule, true);
			notifyAdd(schedule);
		}
		return schedule;
	}


	public void notifyAdd(IResource re) {
		synchronized (changeListeners) {
			for (IDataModelViewer listener : changeListeners) {
				listener.addItem(re);
			}
		}
	}

	public void notifyUpdate(IResourceChanged re) {
		synchronized (changeListeners) {
			for (IDataModelViewer listener : changeListeners) {
				listener.updateItem(re);
			}
		}
	}

	public void notifyRemove(IResource re) {
		synchronized (changeListeners) {
			for (IDataModelViewer listener : changeListeners) {
				listener.removeItem(re);
			}
		}
	}

	/**
	 * Sent before the file system rename, so listeners see the element while it is still at its
	 * old place.
	 */
	public void notifyIsAboutToBeMoved(IResource re) {
		synchronized (changeListeners) {
			for (IDataModelViewer listener : changeListeners) {
				listener.moveItem(re);
			}
		}
	}

	public void refreshItem(IResource re) {
		synchronized (changeListeners) {
			for (IDataModelViewer listener : changeListeners) {
				listener.refreshItem(re);
			}
		}
	}

	/**
	 * Directory node backed by a java.io.File; its children are rebuilt from the directory listing
	 * on each synchronize.
	 */
	private class PrivateOwnDir extends ResourceWithChildren implements IFile {

		File file;

		/**
		 * The path is resolved under the parent's directory; java.io.File treats a null parent as
		 * no parent, so the name alone then becomes a relative path.
		 */
		public PrivateOwnDir(String name, PrivateOwnDir parent, String id) {
			super(name, parent, id);
			file = new File(parent.getSystemFile(), name);
		}

		public PrivateOwnDir(String name, File file) {
			super(name, null, UUID.randomUUID().toString());
			this.file = file;
		}

		/**
		 * Leaves the file null; OwnPrivate sets it afterwards through setFile.
		 */
		public PrivateOwnDir(String name, String id) {
			super(name, null, id);
		}

		@Override
		public void dispose() {
			if (children != null) {
				for (IResource resource : children.values()) {
					if (resource instanceof ResourceWithChildren) {
						((ResourceWithChildren) resource).removeChildrens(resource, false);
					}
					resource.dispose();
				}
			}
			file = null;
			super.dispose();
		}

		public void setFile(File file) {
			this.file = file;
		}

		@Override
		public File getSystemFile() {
			return file;
		}

		@Override
		public void synchronize(boolean deeply, Map<String, Object> requestInfo) {
			// Get Current Files in Directory
			Collection<PotentialResource> resources = new ArrayList<DataModel.PotentialResource>();
			if (file != null && file.exists() && file.isDirectory() && file.listFiles() != null) {
				for (final File _file : file.listFiles()) {
					if (_file.isDirectory()) {
						resources.add(new PotentialResource() {
							@Override
							public String getName() {
								return _file.getName();
							}

							@Override
							public IResource createResource() {
										// Directory candidates use the directory name both as
										// label and as id, so a rename on disk appears as one
										// removal plus one addition.
										return new OwnDir(_file.getName(), PrivateOwnDir.this, _file.getName());
							}

							@Override
							public String getId() {
								return _file.getName();
							}
						});
					} else if (_file != null) {
						// Names ending in "_back" are skipped, so "a.criteria_back" never shows
						// while "a.criteria" becomes an OwnCriteria.
						if (!_file.getName().endsWith("_back"))
							resources.add(new PotentialResource() {
								@Override
								public String getName() {
									return _file.getName();
								}

								@Override
								public IResource createResource() {
									// Type is chosen by suffix: "x.repository" gives
									// OwnRepository, "x.criteria" gives OwnCriteria, and anything
									// else, such as "notes.txt", gives a plain OwnDataFile.
									if (_file.getName().endsWith(".repository"))
										return new OwnRepository(_file.getName(), PrivateOwnDir.this, _file.getName());
									else if (_file.getName().endsWith(".criteria"))
										return new OwnCriteria(_file.getName(), PrivateOwnDir.this, _file.getName());
									return new OwnDataFile(_file.getName(), PrivateOwnDir.this, _file.getName());
								}

								@Override
								public String getId() {
									return _file.getName();
								}
							});
					}
				}
			}
			synchronize(resources, deeply, requestInfo);
		}

		@Override
		public String getExtension() {
			if (file != null) {
				int index = file.getName().lastIndexOf('.');
				if (index > -1)
					return file.getName().substring(index + 1);
			}
			return null;
		}
	}

	/**
	 * Per-user report root with a random id and order "1"; its directory is the plugin's user path
	 * for the session user, or null when no user is known.
	 */
	public class OwnPrivate extends OwnDir {
		public OwnPrivate() {
			super("My Session Reports", UUID.randomUUID().toString());
			File file = null;
			if (Session.getInstance().getUserName() != null)
				file = ResourcePluginTorrimex.getDefault().getTorrimexUserNavigatorPath(Session.getInstance().getUserName()).toFile();
			setOrder("1");
			setFile(file);
		}
	}

	/**
	 * Shared report root with order "2", backed by the plugin's common navigator directory.
	 */
	public class OwnPublic extends OwnDir {
		public OwnPublic() {
			super("Public Session Reports", ResourcePluginTorrimex.getDefault().getTorrimexNavigatorPath().toFile());
			setOrder("2");
		}
	}

	/**
	 * Deployments root with order "3"; it is not an OwnDir, so moveFile never accepts it as a
	 * destination.
	 */
	public class OwnRepositories extends PrivateOwnDir {
		public OwnRepositories() {
			super("Deployments", ResourcePluginTorrimex.getDefault().getTorrimexRepositoriesFilesPath().toFile());
			setOrder("3");
		}

		@Override
		public void synchronize(boolean deeply, java.util.Map<String,Object> requestInfo) {
		    // Always passes false, so only the top level of the deployments directory is listed
		    // and subdirectories are never read into.
		    super.synchronize(false, requestInfo);
		    //Ne pas faire de synchronize deeply sur Deployments
		}
	}

	/**
	 * Only this type, not PrivateOwnDir in general, is accepted by moveFile as a destination.
	 */
	public class OwnDir extends PrivateOwnDir {

		public OwnDir(String name, PrivateOwnDir parent, String id) {
			super(name, parent, id);
		}

		public OwnDir(String name, File file) {
			super(name, file);
		}

		public OwnDir(String name, String id) {
			super(name, id);
		}

	}

	/**
	 * The private constructor limits subclasses to the nested types of DataModel; leaves return
	 * null from getResources, which removeChildrens treats like an empty child list.
	 */
	public abstract class AbstractResource implements IResource {

		protected String name;
		protected String resourceId;
		protected IResource parent;
		protected String order;

		private AbstractResource(String name, IResource parent, String resourceId) {
			this.name = name;
			this.resourceId = UUID.randomUUID().toString();
			this.parent = parent;
			this.resourceId = resourceId;
		}

		@Override
		public IResource getParent() {
			return parent;
		}

		@Override
		public String getResourceId() {
			return resourceId;
		}

		public void setResourceId(String id) {
			this.resourceId = id;
		}

		@Override
		public String getNameWithoutExtension() {
			return Utils.removeExtension(name);
		}

		@Override
		public String getName() {
			return name;
		}

		@Override
		public void setName(String name) {
			this.name = name;
		}

		public void setOrder(String order) {
			this.order = order;
		}

		/**
		 * Without an explicit order the name is used, so a runtime node, which never sets one,
		 * orders by its own name.
		 */
		public String getOrder() {
			return order != null ? order : getName();
		}

		@Override
		public java.util.Collection<IResource> getResources() {
			return null;
		}

		/**
		 * Every resource reaches its owning model through the enclosing instance.
		 */
		public IDataModel getModel() {
			return DataModel.this;
		}

		@Override
		public void dispose() {
			parent = null;
		}
	}


	/**
	 * Children live in a HashMap keyed by resource id, so each id holds at most one child and
	 * iteration order is not kept.
	 */
	public abstract class ResourceWithChildren extends AbstractResource {


		public ResourceWithChildren(String name, IResource parent, String resourceId) {
			super(name, parent, resourceId);
		}

		/**
		 * Besides addChild and removeChild, OwnDelivery's constructor and refreshRuntimes write to
		 * this map directly.
		 */
		Map<String, IResource> children = new HashMap<String, IResource>();

		public boolean existsChild(IResource resource) {
			return children.containsKey(resource.getResourceId());
		}

		/**
		 * With force an entry of the same id is replaced and announced; without it an existing
		 * entry is kept silently. Callers should use the returned instance, which is whatever the
		 * map now holds.
		 */
		public IResource addChild(IResource resource, boolean force) {
			if (force || !existsChild(resource)) {
				children.put(resource.getResourceId(), resource);
				notifyAdd(resource);
			}
			return children.get(resource.getResourceId());
		}

		public IResource removeChild(IResource resource) {
			return removeChild(resource, true);
		}

		/**
		 * Removal is by id, so the argument may be a different object than the stored one; only an
		 * actual removal is announced, and the stored instance is returned.
		 */
		public IResource removeChild(IResource resource, boolean notify) {
			IResource res = children.remove(resource.getResourceId());
			if (res != null && notify) {
				notifyRemove(res);
			}
			return res;
		}

		/**
		 * Every removal targets this node's own map, looked up by each descendant's id. Example:
		 * runtime R holding X holding leaf D, called as R.removeChildrens(R): D is not in R's map,
		 * so only notifyRemove(D) fires; then X is removed from R's map and announced.
		 */
		public void removeChildrens(IResource resource, boolean notify) {
			List<IResource> toDelete = new ArrayList<IResource>();
			if (resource.getResources() == null || resource.getResources().isEmpty()) {
				if (removeChild(resource, notify) == null && notify)
					notifyRemove(resource);
			} else {
				// Copying first matters when resource is this node itself, as in refreshRuntimes,
				// because the loop then removes entries from the collection it read.
				for (IResource currentChildrens : resource.getResources()) {
					toDelete.add(currentChildrens);
				}
				for (IResource toDeleteResource : toDelete) {
					removeChildrens(toDeleteResource, notify);
					removeChild(toDeleteResource, notify);
				}
			}
		}

		public void removeChildrens(IResource resource) {
			removeChildrens(resource, true);
		}

		@Override
		public Collection<IResource> getResources() {
			return children.values();
		}

		/**
		 * Example: children {a:"A"}, candidates {a:"A2", b:"B"}. b is unknown, so it is added at
		 * once and, if deeply, synchronized. a changed name, so a new node is queued while the old
		 * one stays in toRemove. The old a is removed before the queued one is added under the
		 * freed id.
		 */
		protected void synchronize(Collection<PotentialResource> resources, boolean deeply, java.util.Map<String,Object> requestInfo) {
			// Remove Unexisting and with different name
			Map<String, IResource> toRemove = new HashMap<String, IResource>(children);
			List<IResource> toAdd = new ArrayList<IResource>();
			for (final PotentialResource res : resources) {
				if (toRemove.containsKey(res.getId())) {
					if (!res.getName().equals(toRemove.get(res.getId()).getName())) {
						toAdd.add(res.createResource());
					} else
						toRemove.remove(res.getId());
				} else {
					// The stored instance is used for the deep synchronize; when deeply is true
					// this node is synchronized again in the final loop, so it runs twice.
					IResource _res = addChild(res.createResource(), false);
					if (deeply) {
						_res.synchronize(deeply, requestInfo);
					}
				}
			}
			for (IResource res : toRemove.values())
				removeChild(res);
			// Add with change name
			for (IResource res : toAdd)
				addChild(res, false);
			// Then Synchronize all child
			if (deeply) {
				// Renamed replacements get their only synchronize here.
				for (IResource res : children.values()) {
					res.synchronize(deeply, requestInfo);
				}
			}
			// And refresh
			refreshItem(this);
		}

		@Override
		public void dispose() {
			if (children != null) {
				for (IResource resource : children.values()) {
					resource.dispose();
				}
				children.clear();
			}
			children = null;
			super.dispose();
		}
	}

	/**
	 * Runtimes root with order "4"; candidates are the session's runtimes, keyed by Runtime.getId.
	 */
	public class OwnRuntimes extends ResourceWithChildren {


		public OwnRuntimes() {
			super("Runtimes", null, UUID.randomUUID().toString());
			setOrder("4");
		}

		@Override
		public void synchronize(boolean deeply, java.util.Map<String,Object> requestInfo) {
			Collection<PotentialResource> resources = new ArrayList<DataModel.PotentialResource>();
			// Get Ownruntime
			for (final Runtime runtime : Session.getInstance().getSessionRuntimes()) {
				resources.add(new PotentialResource() {

					@Override
					public String getName() {
						return runtime.getName();
					}

					@Override
					public IResource createResource() {
						return new OwnRuntime(runtime);
					}

					@Override
					public String getId() {
						return runtime.getId();
					}
				});
			}
			synchronize(resources, deeply, requestInfo);
		}

		/**
		 * Picks the child whose runtime id equals the log id. The status becomes -1 when the log
		 * has a connection exception with a message, otherwise 1 if connected, else 0; an
		 * exception without a message falls through to the connection check.
		 */
		public void updateStatus(ILog log) {
			for (IResource resource : getResources()) {
				if (resource instanceof OwnRuntime && ((OwnRuntime) resource).getRuntime().getId().equals(log.getLogId())) {
					if (log.getConnectionException() != null && log.getConnectionException().getMessage() != null)
						((OwnRuntime) resource).status = -1;
					else if (log.isConnected())
						((OwnRuntime) resource).status = 1;
					else
						((OwnRuntime) resource).status = 0;
					notifyUpdate((OwnRuntime) resource);
				}
			}
		}
	}

	public class OwnRuntime extends ResourceWithChildren implements IRuntime, IRuntimeChanged {

		private Runtime runtime;
		private Exception connectionException;

		public String getHost() {
			return runtime.getHost();
		}

		public int getPort() {
			return runtime.getPort();
		}

		public OwnRuntime(Runtime runtime) {
			// The parent is always the model's runtimes root, which lets refreshRuntimes reach
			// that root from a throwaway instance.
			super(runtime.getName(), DataModel.this.ownRuntimes, runtime.getId());
			this.runtime = runtime;
		}

		public String getUser() {
			return runtime.getUser();
		}

		public String getPassword() {
			return runtime.getPassword();
		}

		@Override
		public Runtime getRuntime() {
			return runtime;
		}

		/**
		 * 0 at start; synchronize sets 1 when the engine is connected and -1 on any exception, and
		 * keeps the previous value when the engine reports it is not connected.
		 */
		int status = 0;

		@Override
		public int getStatus() {
			return status;
		}

		private String version;
		private String host;

		@Override
		public void synchronize(boolean deeply, java.util.Map<String,Object> requestInfo) {
			if (!Session.getInstance().isAuthorized(Action.RUNTIME_DELIVERY_ACCESS))
				return;
			final Collection<PotentialResource> resources = new ArrayList<DataModel.PotentialResource>();
			String id = "Runtime Synch " + runtime.getName() + "(" + runtime.getHost() + ":" + runtime.getPort() + ") ";
			logger.debug(id + "start");
			try {
				IEngineServerAPIV1_2 _runtime = EngineRegistry.getDefault().getEngine(
						runtime.getHost(),
						runtime.getPort(),
						runtime.getUser(),
						runtime.getPassword());
				if (_runtime.isConnected()) {
					status = 1;
					java.util.Map<String, Object> map = _runtime.getVersion();
					if (map != null)
						version = (String) map.get("runtime");
				}
				// When this registry check passes, each repository the engine reports becomes a
				// candidate whose id is this runtime's id plus "/" plus the repository name.
				if (EngineRegistry.getDefault().isRuntimes17_4_2(runtime.getHost(), runtime.getPort(), runtime.getUser(), runtime.getPassword())) {
					logger.debug(id + "get repositories");
					Map<String, Map<String, Object>> repos = _runtime.getRepositories(null);
					logger.debug(id + "get repositories done");
					for (Map<String, Object> e : repos.values()) {
						final IDeliveryRepositoryInfo esd = new DeliveryRepositoryInfoExchange(e);
						final String resourceId = getResourceId() + "/" + esd.getName();
						resources.add(new PotentialResource() {

							@Override
							public String getName() {
								return esd.getName();
							}

							@Override
							public IResource createResource() {
								return new OwnRuntimeRepositories(esd.getName(), OwnRuntime.this, resourceId, esd);
							}

							@Override
							public String getId() {
								return resourceId;
							}
						});
					}
				} else {
					// This id contains a new random UUID on every call, so each synchronize
					// removes the previous "default" node and adds a fresh one.
					final String resourceId = getResourceId() + "/" + UUID.randomUUID();
					resources.add(new PotentialResource() {

						@Override
						public String getName() {
							return "default";
						}

						@Override
						public IResource createResource() {
							// The default repository has a null name, so its dirName is null;
							// being default and not a webservice, its deliveries still load
							// schedules.
							java.util.Map<String, Object> defaultRepoMap = new HashMap<String, Object>();
							defaultRepoMap.put("isWebservice", false);
							defaultRepoMap.put("isDefault", true);
							defaultRepoMap.put("name", null);
							defaultRepoMap.put("type", "File");
							return new OwnRuntimeRepositories("default", OwnRuntime.this, resourceId, new DeliveryRepositoryInfoExchange(defaultRepoMap));
						}

						@Override
						public String getId() {
							return resourceId;
						}
					});
				}
			} catch (ConnectException e1) {
				// On failure the diff still runs with whatever candidates were gathered before the
				// exception, so repositories not yet listed are removed.
				status = -1;
				connectionException = e1;
				e1.printStackTrace();
			} catch (RemoteException e) {
				status = -1;
				connectionException = e;
				e.printStackTrace();
			} catch (Exception e) {
				status = -1;
				connectionException = e;
				e.printStackTrace();
			}
			synchronize(resources, deeply, requestInfo);
			resources.clear();
			// Always sent, so listeners pick up the status and version set during this call even
			// when it failed.
			DataModel.this.notifyUpdate(this);
			logger.debug(id + "end");
		}

		@Override
		public void dispose() {
			this.runtime = null;
			super.dispose();
		}

		public Exception getConnectionException() {
			return connectionException;
		}

		@Override
		public String getFullName() {
			if (version != null && !version.isEmpty())
				return getName() + " (" + getHost() + ":" + getPort() + ")" + " - " + version;
			return getName() + " (" + getHost() + ":" + getPort() + ")";
		}
	}

	/**
	 * Repository node on a runtime; dirName is the repository name and is sent to the engine as
	 * "dir" when listing deliveries.
	 */
	public class OwnRuntimeRepositories extends ResourceWithChildren {

		private String dirName;
		private IDeliveryRepositoryInfo esd;

		public OwnRuntimeRepositories(String name, IResource parent, String resourceId, IDeliveryRepositoryInfo esd) {
			super(name, parent, resourceId);
			this.dirName = esd.getName();
			this.esd = esd;
		}

		public String getDirName() {
			return dirName;
		}

		/**
		 * True only for a default repository that is not a webservice; OwnDelivery loads schedules
		 * only under such a parent.
		 */
		public Boolean isDefault() {
			if (esd.isDefault() && !isWsdl()) {
				return true;
			}
			return false;
		}

		public Boolean isWsdl() {
			return esd.isWebservice();
		}

		public String getType() {
			return esd.getType();
		}

		@Override
		public void synchronize(boolean deeply, java.util.Map<String,Object> requestInfo) {
			if (!Session.getInstance().isAuthorized(Action.RUNTIME_DELIVERY_ACCESS))
				return;
			try {
				Collection<PotentialResource> resources = new ArrayList<DataModel.PotentialResource>();
				String id = "Runtime repositories Synch " + name + " ";
				logger.debug(id + "start");
				// The parent must be an OwnRuntime, since connection data is read from it.
				IEngineServerAPIV1_2 _runtime = EngineRegistry.getDefault().getEngine(
						((OwnRuntime) parent).getHost(), ((OwnRuntime) parent).getPort(),
						((OwnRuntime) parent).getUser(), ((OwnRuntime) parent).getPassword());
				java.util.Map<String, Object> mapRepo = new HashMap<String, Object>();
				mapRepo.put("dir", dirName);
				logger.debug("- get Deliveries for runtime repositories " + name);
				List<String> deliveries = _runtime.getLstDeliveries(mapRepo);
				logger.debug("- get Deliveries for runtime repositories " + name + "done");
				for (String delivery : deliveries) {
					try {
						String deliveryId = EngineRegistry.getDefault().getDelivery(
								((OwnRuntime) parent).getHost(), ((OwnRuntime) parent).getPort(),
								((OwnRuntime) parent).getUser(), ((OwnRuntime) parent).getPassword(),
								delivery,
								dirName).getDeliveryId();
						final String _delivery = delivery;
						final String resourceId = getResourceId() + "/" + deliveryId;
						resources.add(new PotentialResource() {

							@Override
							public String getName() {
								return _delivery;
							}

							@Override
							public IResource createResource() {
								return new OwnDelivery(_delivery, OwnRuntimeRepositories.this, resourceId, deliveryId);
							}

							@Override
							public String getId() {
								return resourceId;
							}
						});
					} catch (Exception e) {
						e.printStackTrace();
						// Keep an existing node for this delivery when its id could not be read.
						for (final IResource existing : children.values()) {
							if (delivery.equals(existing.getName())) {
								resources.add(new PotentialResource() {

									@Override
									public String getName() {
										return existing.getName();
									}

									@Override
									public IResource createResource() {
										return existing;
									}

									@Override
									public String getId() {
										return existing.getResourceId();
									}
								});
							}
						}
					}
				}
				// A delivery whose id failed and which had no existing node gets no candidate, so
				// it drops out of the tree.
				synchronize(resources, deeply, requestInfo);
				resources.clear();
				logger.debug(id + "end");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		public Runtime getRuntime() {
			return ((IRuntime) getParent()).getRuntime();
		}
	}


	public class OwnDelivery extends ResourceWithChildren implements IDeliveries {

		private String deliveryId;

		/**
		 * The node puts itself into the parent's map under resourceId at construction, so the
		 * parent must be an OwnRuntimeRepositories, and a later addChild without force finds the
		 * id present and sends no addItem.
		 */
		public OwnDelivery(String name, IResource parent, String resourceId, String deliveryId) {
			super(name, parent, resourceId);
			this.deliveryId = deliveryId;
			((OwnRuntimeRepositories) parent).children.put(resourceId, this);
		}

		/**
		 * A delivery sits under a repository node, which sits under the runtime node.
		 */
		public OwnRuntime getRuntime() {
			return (OwnRuntime) getParent().getParent();
		}

		public String getRepoDir() {
			if (getParent() instanceof OwnRuntimeRepositories)
				return ((OwnRuntimeRepositories) getParent()).getDirName();
			return null;
		}

		/**
		 * One schedule entry as read from an engine result map.
		 */
		class ScheduleInfo {
			String jobName;
			String scheduleName;
			String triggerName;
			String deliveryName;
		}

		@Override
		public void synchronize(boolean deeply, java.util.Map<String,Object> requestInfo) {
			if (getParent() == null || !((OwnRuntimeRepositories) getParent()).isDefault())
				return;
			if (!Session.getInstance().isAuthorized(Action.RUNTIME_DELIVERY_SCHEDULE_ACCESS))
				return;
			Collection<PotentialResource> resources = new ArrayList<DataModel.PotentialResource>();
			String id = "Delivery Synch " + name + " ";
			logger.debug(id + "start");
			Runtime runtime = ((OwnRuntimeRepositories) getParent()).getRuntime();
			try {
				Map<String, List<ScheduleInfo>> schedules = null;
				if (requestInfo != null) {
					logger.debug(id + "- get listSchedule from cache");
					schedules = (Map<String, List<ScheduleInfo>>) requestInfo.get("schedules" + "_" + runtime.getUUID());
					logger.debug(id + "- get listSchedule from cache " + (schedules == null ? "nocache" : "cache retrieved"));
				}

				// The cache is used only when the registry's isRuntimes17_3_0 check passes;
				// otherwise the list is requested again for every delivery.
				if (schedules == null || !EngineRegistry.getDefault().isRuntimes17_3_0(runtime.getHost(), runtime.getPort(), runtime.getUser(), runtime.getPassword())) {
					schedules = new HashMap<String, List<ScheduleInfo>>();
					logger.debug(id + "- ask listSchedule to runtime " + "start");
					List<java.util.Map<String, Object>> _schedules = EngineRegistry.getDefault().getLstSchedules(runtime.getHost(), runtime.getPort(),
							runtime.getUser(),
							runtime.getPassword(), name);
					logger.debug(id + "- ask listSchedule to runtime " + "end");
					if (_schedules != null) {
						for (java.util.Map<String, Object> map : _schedules) {
							ScheduleInfo si = new ScheduleInfo();
							si.triggerName = (String) map.get("triggerName");
							si.jobName = (String) map.get("jobName");
							si.scheduleName = (String) map.get("scheduleName");
							si.deliveryName = (String) map.get("deliveryName");
							// Example: {jobName "J", deliveryName null, triggerName "T"} is
							// grouped under "J".
							si.deliveryName = si.deliveryName == null ? si.jobName : si.deliveryName;
							List<ScheduleInfo> strs = schedules.get(si.deliveryName);
							if (strs == null) {
								strs = new ArrayList<ScheduleInfo>();
								schedules.put(si.deliveryName, strs);
							}
							strs.add(si);
						}
						//Caching
						requestInfo.put("schedules" + "_" + runtime.getUUID(), schedules);
					} else {
						//Cache EMPTY MAP
						requestInfo.put("schedules" + "_" + runtime.getUUID(), Collections.EMPTY_MAP);
					}
				}
				if (schedules != null) {
					List<ScheduleInfo> list = schedules.get(name);
					if (list != null) {
						for (final ScheduleInfo si : list) {
							// Child ids are this delivery's id plus "/" plus the trigger name, so
							// each trigger gives one child.
							String resourceId = getResourceId() + "/" + si.triggerName;
							resources.add(new PotentialResource() {

								@Override
								public String getName() {
									// Example: job "J", delivery "D", no schedule name and trigger
									// "T" give the label "J/T"; when job and delivery names match,
									// the label is just the schedule or trigger name.
									String label;
									if (si.scheduleName != null)
										label = si.scheduleName;
									else
										label = si.triggerName;
									if (!si.jobName.equals(si.deliveryName)) {
										label = si.jobName + "/" + label;
									}
									return label;
								}

								@Override
								public IResource createResource() {
									// The label becomes the node name, while the trigger name is
									// kept separately because removeSchedule needs it.
									return new OwnSchedule(getName(), OwnDelivery.this, resourceId, si.triggerName);
								}

								@Override
								public String getId() {
									return resourceId;
								}
							});
						}
					}
				}
				synchronize(resources, deeply, requestInfo);
				resources.clear();
				logger.debug(id + "done");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		public String getDeliveryId() {
			return deliveryId;
		}
	}

	/**
	 * Schedule leaf under an OwnDelivery; its details map is only stored here and filled by other
	 * callers.
	 */
	public class OwnSchedule extends AbstractResource implements ISchedule {

		private java.util.Map<String, Object> scheduleDetails;
		private String triggerName;

		public void setScheduleDetails(java.util.Map<String, Object> scheduleDetails) {
			this.scheduleDetails = scheduleDetails;
		}

		public OwnSchedule(String name, IResource parent, String resourceId, String triggerName) {
			super(name, parent, resourceId);
			this.triggerName = triggerName;
		}

		public Map<String, Object> getScheduleDetails() {
			return scheduleDetails;
		}

		@Override
		public void synchronize(boolean deeply, java.util.Map<String,Object> requestInfo) {
			DataModel.this.refreshItem(this);
		}

		public String getDeliveryId() {
			return ((OwnDelivery) getParent()).getDeliveryId();
		}

		/**
		 * A schedule sits under a delivery, a repository and then the runtime.
		 */
		public OwnRuntime getRuntime() {
			return (OwnRuntime) getParent().getParent().getParent();
		}

		public String getTriggerName() {
			return triggerName;
		}

		public void setTriggerName(String triggerName) {
			this.triggerName = triggerName;
		}

		@Override
		public void dispose() {
			scheduleDetails = null;
			super.dispose();
		}
	}

	/**
	 * File leaf whose path is resolved inside the parent's directory, so the parent must be a
	 * directory node.
	 */
	public class OwnDataFile extends AbstractResource implements IFile {

		File file;

		public OwnDataFile(String name, IResource parent, String id) {
			super(name, parent, id);
			file = new File(((PrivateOwnDir) parent).getSystemFile(), name);
		}

		@Override
		public String getExtension() {
			if (file != null) {
				int index = file.getName().lastIndexOf('.');
				if (index > -1)
					return file.getName().substring(index + 1);
			}
			return null;
		}

		@Override
		public void synchronize(boolean deeply, java.util.Map<String,Object> requestInfo) {
			// No Childrens for DataFiles

		}

		@Override
		public File getSystemFile() {
			return file;
		}

		@Override
		public void dispose() {
			this.file = null;
			super.dispose();
		}
	}

	/**
	 * Chosen by synchronize for names ending in ".repository" and created by newRepositoryFile.
	 */
	public class OwnRepository extends OwnDataFile {

		public OwnRepository(String name, IResource parent, String id) {
			super(name, parent, id);
		}
	}

	/**
	 * Chosen by synchronize for names ending in ".criteria" and created by newCriteriaFile.
	 */
	public class OwnCriteria extends OwnDataFile {

		public OwnCriteria(String name, IResource parent, String id) {
			super(name, parent, id);
		}
	}


	public OwnPrivate getOwnPrivate() {
		return ownPrivate;
	}

	public OwnPublic getOwnPublic() {
		return ownPublic;
	}

	public OwnRuntimes getOwnRuntimes() {
		return ownRuntimes;
	}

	public IResource getOwnRepositories() {
		return ownRepositories;
	}


	/**
	 * Disposes every root and nulls the roots and the listener set, so the instance cannot be used
	 * again.
	 */
	public void dispose() {
		ownPublic.dispose();
		ownPublic = null;
		ownPrivate.dispose();
		ownPrivate = null;
		ownRepositories.dispose();
		ownRepositories = null;
		ownRuntimes.dispose();
		ownRuntimes = null;
		changeListeners.clear();
		changeListeners = null;
	}

	@Override
	public void refreshRuntimes(List<Runtime> oldRuntimes, List<Runtime> newRuntimes) {
		List<Runtime> toRemove = new ArrayList<Runtime>();
		List<Runtime> toAdd = new ArrayList<Runtime>();
		List<Runtime> toModify = new ArrayList<Runtime>();
		Map<String, Runtime> oldIndex = new HashMap<String, Runtime>();
		Map<String, Runtime> newIndex = new HashMap<String, Runtime>();
		//s'il n'y'a plus de runtime retourner ceux déjà présents pour les supprimer
		if (newRuntimes.isEmpty()) {
			toRemove.addAll(oldRuntimes);
		} else {
			if(!oldRuntimes.isEmpty()){
				//index des runtimes avant rafraichissement
				for (Runtime runtime : oldRuntimes) {
					oldIndex.put(runtime.getUUID(), runtime);
				}
				//index des les runtimes après ratifraichissement
				for (Runtime runtime : newRuntimes) {
					newIndex.put(runtime.getUUID(), runtime);
				}
				//Pour les anciens runtimes s'ils sont présents dans les runtimes après rafraichissement ne pas les supprimer
				toRemove.addAll(oldRuntimes);

				for (Runtime runtime : oldRuntimes) {
					Runtime newRuntime = newIndex.get(runtime.getUUID());
					if (newRuntime != null) {//remplir toRemove avec les anciens runtimes qui n'existes plus
						toRemove.remove(runtime);
					}
				}
				for (Runtime runtime : newRuntimes) {
					Runtime oldRuntime = oldIndex.get(runtime.getUUID());
					if (oldRuntime == null) {//remplir toAdd avec les runtimes qui n'existaient pas avant rafraichissemnt
						toAdd.add(runtime);
					} else {// remplir toModify avec les nouveaux runtimes
						toModify.add(runtime);
					}
				}
			}else{//s'il n'y avait pas de runtimes retourner tous ceux qui existent après rafraichissement
				toAdd.addAll(newRuntimes);
			}
		}

		for (Runtime runtime : toAdd) {
			synchronized (lock) {
				// The new node's parent is always the runtimes root, which is forced to hold it
				// and is then re-listed shallowly from the session runtimes.
				IResource runtimeToAdd = new OwnRuntime(runtime);
				// Add Runtime
				((OwnRuntimes)runtimeToAdd.getParent()).addChild(runtimeToAdd, true);
				runtimeToAdd.getParent().synchronize(false, new HashMap<String, Object>());
			}
		}

		for (Runtime runtime : toRemove) {
			synchronized (lock) {
				// This throwaway node only carries the runtime id into removeChild; the stored
				// node that comes back is the one whose subtree is cleared.
				IResource runtimeToRemove = new OwnRuntime(runtime);
				IResource deletedRuntime = ((OwnRuntimes)runtimeToRemove.getParent()).removeChild(runtimeToRemove);
				if (deletedRuntime!=null && deletedRuntime instanceof ResourceWithChildren) {
					((ResourceWithChildren)deletedRuntime).removeChildrens(deletedRuntime);
				}
			}
		}
		for (Runtime runtime : toModify) {
			synchronized (lock) {
				Runtime _old = oldIndex.get(runtime.getUUID());
				// Children are keyed by getId while the diff uses getUUID, so the node is found by
				// the old id and re-keyed under the new id after its runtime and name are swapped.
				OwnRuntime or = (OwnRuntime)ownRuntimes.children.get(_old.getId());
				if (or != null) {
					or.runtime = runtime;
					or.setName(runtime.getName());
					// Update Runtime
					notifyUpdate(or);
					//rename reference id
					ownRuntimes.children.remove(_old.getId());
					ownRuntimes.children.put(runtime.getId(), or);
				}
			}
		}

		// Display.getCurrent returns null off the SWT UI thread, so this method has to be called
		// on that thread.
		Display.getCurrent().asyncExec(new Runnable() {
			@Override
			public void run() {
				DataModel.this.refreshItem(DataModel.this.ownRuntimes);
			}
		});
	}

}
