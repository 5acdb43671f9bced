/*
 * Represents a navigator folder stored in the database through JPA, found by its resource id with
 * a named query. Its children come from Utils.synchronizeDatabaseDir. Rename, move and remove each
 * open their own entity manager and transaction. They log any failure, and rename and move also
 * return false. Moving is refused onto the folder itself or where hasChildrenRecursive holds, and
 * otherwise decided by the session.
 */
package com.torrimex.ui.navigator;

import com.zenriza.analytics.datasource.Activator;
import com.zenriza.ui.common.listener.NotificationManager;
import com.zenriza.ui.common.resource.IResource;
import com.torrimex.app.authorization.Action;
import com.torrimex.app.navigator.NavigatorFolder;
import com.torrimex.ui.navigator.data.IDraggable;
import com.torrimex.ui.navigator.data.INavigatorItem;
import com.torrimex.ui.navigator.internal.data.ResourceWithChildren;
import com.torrimex.ui.navigator.utils.Utils;
import com.torrimex.ui.session.Session;

import jakarta.persistence.EntityManager;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.ISharedImages;
import org.eclipse.ui.IWorkbenchPage;

public class OwnDataBaseDir extends ResourceWithChildren implements IResource, 
INavigatorItem, IDraggable{
	private static final Logger LOGGER = Logger.getLogger(OwnDataBaseDir.class.getName());
	
	/**
	 * The parameter name that the named query binds the resource id to.
	 */
	private static final String FOLDER_ID_FIELD = "resourceId";
	public static final String GET_FOLDER_NAMED_QUERY = "findNavigatorFolderById";

	public OwnDataBaseDir(String name, IResource parent, String resourceId) {
		super(name, parent, resourceId);
	}

	public void synchronize(boolean deeply) {
		// The database listing is merged into the children first, so the refresh notification that
		// follows shows the updated tree.
		synchronize(Utils.synchronizeDatabaseDir(this), deeply);
		NotificationManager.getInstance().refreshItem(this);

	}

	@Override
	public IResource getParent() {
		return this.parent;
	}

	@Override
	public String getName() {
		return this.name;
	}
	
	@Override
	public String getNameWithoutExtension() {
		return this.name;
	}

	@Override
	public String getResourceId() {
		return this.resourceId;
	}

	@Override
	public boolean rename(final String name) {
		try ( EntityManager em = Activator.getDefault().createEntityManager()){
			// getSingleResult throws when no folder, or more than one, has the id. The exception
			// is caught below and rename returns false before any transaction starts.
			NavigatorFolder folder = (NavigatorFolder) em.createNamedQuery(GET_FOLDER_NAMED_QUERY).
					setParameter(FOLDER_ID_FIELD, this.resourceId).getSingleResult();
			em.getTransaction().begin();
			folder.setResourceName(name);
			em.merge(folder);
			em.getTransaction().commit();
		} catch(Exception e) {
			LOGGER.log(Level.SEVERE, e.toString(), e);
			return false;
		}
		return true;
	}

	public boolean move(final String parentResourceId) {
		try ( EntityManager em = Activator.getDefault().createEntityManager()){
			NavigatorFolder folder = (NavigatorFolder) em.createNamedQuery(GET_FOLDER_NAMED_QUERY).
					setParameter(FOLDER_ID_FIELD, this.resourceId).getSingleResult();
			NavigatorFolder parentFolder = (NavigatorFolder) em.createNamedQuery(GET_FOLDER_NAMED_QUERY).
					setParameter(FOLDER_ID_FIELD, parentResourceId).getSingleResult();
			em.getTransaction().begin();
			// Both sides of the parent link are set, so the loaded parent's folder collection
			// agrees with the moved folder. Only the moved folder is merged, and the in-memory
			// navigator tree is not changed here.
			folder.setParent(parentFolder);
			parentFolder.getFolders().add(folder);
			em.merge(folder);
			em.getTransaction().commit();
		} catch(Exception e) {
			LOGGER.log(Level.SEVERE, e.toString(), e);
			return false;
		}
		return true;
	}

	@Override
	public Image getImage() {
		return NavigatorActivator.getDefault().getSharedImage(ISharedImages.IMG_OBJ_FOLDER);
	}

	@Override
	public boolean openEditor(IWorkbenchPage activePage, String pageId) {

		return false;
	}

	@Override
	public void remove() {
		try ( EntityManager em = Activator.getDefault().createEntityManager()){
			NavigatorFolder folder = (NavigatorFolder) em.createNamedQuery(GET_FOLDER_NAMED_QUERY).
					setParameter(FOLDER_ID_FIELD, this.getResourceId()).getSingleResult();
			em.getTransaction().begin();
			// A failed delete is only logged, and the folder then stays in its parent in the
			// tree below.
			try {
				em.remove(folder);
				em.getTransaction().commit();
			} finally {
				// If commit fails, the transaction can still be active. Rolling it back here ends
				// it before the entity manager is closed.
				if (em.getTransaction().isActive()) {
					em.getTransaction().rollback();
				}
			}
		} catch(Exception e) {
			LOGGER.log(Level.SEVERE, e.toString(), e);
			return;
		}
		((ResourceWithChildren)this.getParent()).removeChild(this);
	}

	@Override
	public boolean isMoveAuthorized(IResource targetFolder) {
		// A target with the same resource id, or one for which hasChildrenRecursive(this, target)
		// holds, is refused before the FOLDER_MOVE permission is checked.
		if (hasChildrenRecursive(this, targetFolder) || getResourceId().equals(targetFolder.getResourceId())) {
			return false;
		}
		return Session.getInstance().isAuthorized(Action.FOLDER_MOVE);
	}
}
