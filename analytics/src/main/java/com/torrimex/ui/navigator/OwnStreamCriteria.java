/*
 * Represents one stored criteria resource as a leaf in the navigator. Each database operation
 * opens its own entity manager and loads the NavigatorResourceItem through the
 * findNavigatorResourceItemById named query. It then changes the item inside a transaction and
 * logs any failure. rename and move report success as a boolean, and remove detaches the item from
 * the tree only after a successful delete. openEditor opens the criteria editor on the item's name
 * and id.
 */
package com.torrimex.ui.navigator;

import com.zenriza.analytics.datasource.Activator;
import com.zenriza.ui.common.resource.IResource;
import com.fenrora.emf.common.model.utils.CriteriaResourceEditorInput;
import com.torrimex.app.authorization.Action;
import com.torrimex.app.navigator.NavigatorFolder;
import com.torrimex.app.navigator.NavigatorResourceItem;
import com.torrimex.ui.navigator.data.IDraggable;
import com.torrimex.ui.navigator.data.INavigatorItem;
import com.torrimex.ui.navigator.internal.data.AbstractResource;
import com.torrimex.ui.navigator.internal.data.ResourceWithChildren;
import com.torrimex.ui.session.Session;

import jakarta.persistence.EntityManager;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PartInitException;

/**
 * 
 * Navigator item displaying a stream criteria
 * 
 */
public class OwnStreamCriteria
    extends AbstractResource
    implements INavigatorItem, IDraggable {   
    private final static Logger LOGGER = Logger.getLogger(OwnStreamCriteria.class.getName());
    /**
     * Parameter name shared by both named queries, one for items and one for folders.
     */
    private static final String RESOURCE_ID_FIELD = "resourceId";
    private static final String GET_RESOURCE_NAMED_QUERY = "findNavigatorResourceItemById";
    

    /*Constructor*/
    public OwnStreamCriteria(String name, IResource parent, String resourceId) {
        super(name, parent, resourceId);
    }

    /**
     * A leaf criteria has no children, so there is nothing to reload.
     */
    @Override
    public void synchronize(boolean deeply) {
    }

    /**
     * Renames this criteria in the database
     */
    public boolean rename(String name) {
        try(EntityManager mgr = Activator.getDefault().createEntityManager();){
            // A missing record makes getSingleResult throw, which is caught and reported as false;
            // only the stored record's name is updated here.
            NavigatorResourceItem criteria = (NavigatorResourceItem)mgr.createNamedQuery(GET_RESOURCE_NAMED_QUERY).setParameter(RESOURCE_ID_FIELD, resourceId)
                    .getSingleResult();
            mgr.getTransaction().begin();
            criteria.setResourceName(name);
            mgr.merge(criteria);
            mgr.getTransaction().commit();
            return true;
        }catch (Exception e){
            LOGGER.log(Level.SEVERE, e.toString(), e);
            return false;
        }  
    }

    @Override
    public boolean move(String parentResourceId) {
        try(EntityManager mgr = Activator.getDefault().createEntityManager();){
            NavigatorResourceItem criteria = (NavigatorResourceItem)mgr.createNamedQuery(GET_RESOURCE_NAMED_QUERY).setParameter(RESOURCE_ID_FIELD, resourceId)
                    .getSingleResult();
            // The target folder is looked up by id with the same parameter name; if it is missing,
            // the method returns false before any transaction starts.
            NavigatorFolder newParent = (NavigatorFolder)mgr.createNamedQuery("findNavigatorFolderById").setParameter(RESOURCE_ID_FIELD, parentResourceId)
                    .getSingleResult();
            mgr.getTransaction().begin();
            // Both sides of the parent relation are set, the criteria's parent and the new
            // folder's resource list, before merging.
            criteria.setParent(newParent);
            newParent.getResources().add(criteria);
            mgr.merge(criteria);
            mgr.getTransaction().commit();
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, e.toString(), e);
            return false;
        }
        // True is reached only when the commit completed without an exception.
        return true;
    }

    @Override
    public Image getImage() {
        return NavigatorActivator.getDefault().getImage("full/Session16x16.png", "com.zenriza.ui.criteria.editor"); //$NON-NLS-1$
    }

    @Override
    public boolean openEditor(IWorkbenchPage activePage,
                                 String actionId) {
        try {
            // The editor input carries the display name and resource id, so the editor can load
            // the stored criteria by id.
            activePage.openEditor(new CriteriaResourceEditorInput(getName(), getResourceId()),
                "com.torrimex.app.session.criteria.presentation.CriteriaEditorID" );
        } catch (PartInitException e) {
            LOGGER.log(Level.SEVERE, e.toString(), e);
        }
        // Returns true even when PartInitException was caught and only logged.
        return true;
    }

    /**
     * The item is detached from its parent, which must be a ResourceWithChildren, only when the
     * database delete succeeds.
     */
    @Override
    public void remove() {
        try(EntityManager mgr = Activator.getDefault().createEntityManager();){    
            NavigatorResourceItem criteria = (NavigatorResourceItem)mgr.createNamedQuery(GET_RESOURCE_NAMED_QUERY).setParameter(RESOURCE_ID_FIELD, getResourceId())
                    .getSingleResult();
            mgr.getTransaction().begin();
            // The finally rolls back when remove or commit threw while the transaction was still
            // active; the exception then reaches the outer catch.
            try {
                mgr.remove(criteria);
                mgr.getTransaction().commit();  
            } finally {
                if (mgr.getTransaction().isActive()) {
                    mgr.getTransaction().rollback();
                }
            }
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, e.toString(), e);
            // Returning here skips the detach below, so the tree keeps the item whenever the
            // database delete failed.
            return;
        }
        ((ResourceWithChildren) getParent()).removeChild(this);
        
    }

    @Override
    public boolean isMoveAuthorized(IResource target) {
        
        // Criteria moves are gated by SESSION_SET_MOVE rather than the folder move right, and the
        // target is ignored.
        return Session.getInstance().isAuthorized(Action.SESSION_SET_MOVE);
    }
}
