/*
 * Builds the navigator root item for the current user's private top-level folder. The constructor
 * takes the user name from the session, or "torrimex" when the session has none, and searches for
 * a parentless PRIVATE folder created by that user. If none exists, it creates one under the first
 * navigator of the single application record. The item then adopts that folder's resource id.
 * synchronize reloads the children through Utils.synchronizeDatabaseDir and then asks the
 * NotificationManager to refresh the item, while moves depend only on the session's FOLDER_MOVE
 * right.
 */
package com.torrimex.ui.navigator;

import com.zenriza.analytics.datasource.Activator;
import com.zenriza.ui.common.listener.NotificationManager;
import com.zenriza.ui.common.resource.IResource;
import com.torrimex.app.authorization.Action;
import com.torrimex.app.execution.jpa.logs.Application;
import com.torrimex.app.model.base.Access;
import com.torrimex.app.navigator.Navigator;
import com.torrimex.app.navigator.NavigatorFolder;
import com.torrimex.app.navigator.NavigatorModelPackage;
import com.torrimex.ui.navigator.data.IDraggable;
import com.torrimex.ui.navigator.data.INavigatorItem;
import com.torrimex.ui.navigator.internal.data.ResourceWithChildren;
import com.torrimex.ui.navigator.utils.Utils;
import com.torrimex.ui.session.Session;

import jakarta.persistence.EntityManager;
import jakarta.persistence.NoResultException;
import jakarta.persistence.Query;

import java.util.Date;
import java.util.UUID;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.IWorkbenchPage;

/**
 * 
 * Navigator item displaying the current user's private folder
 * 
 */
public class OwnPrivate
    extends ResourceWithChildren
    implements INavigatorItem, IDraggable {

    private final static Logger LOGGER = Logger.getLogger(OwnPrivate.class.getName());

    /**
     * The constructor. 
     */
    public OwnPrivate() {
        // The random UUID is only a starting id: it is replaced at the lookup or the creation
        // below, and it stays in place only when both of them fail.
        super("My Session Reports", null, UUID.randomUUID().toString());
        setOrder("1");
        
        String user = "";
        if (Session.getInstance().getUserName() == null){
            user ="torrimex";
        } else {
            user = Session.getInstance().getUserName();
        }
        
        try (EntityManager mgr = Activator.getDefault().createEntityManager()) { 
            String strQuery = "Select folder from navigator_NavigatorFolder folder where folder.createUser =:createUser AND folder.access = :access AND folder.parent IS NULL";
            Query query = mgr.createQuery(strQuery).setParameter("createUser", user).setParameter("access", Access.PRIVATE);
            // getSingleResult throws NoResultException when no folder matches, which leads to the
            // creation branch; more than one match raises a different exception that the last
            // catch only logs, so no folder is created.
            NavigatorFolder privateFolder = (NavigatorFolder)query.getSingleResult();
            resourceId = privateFolder.getResourceId();
        } catch(NoResultException e) {
            // No private folder yet for this user: create it
            if (user!= null && !user.isEmpty()){
                try(EntityManager mgr = Activator.getDefault().createEntityManager();){
                    // This expects exactly one application row; zero or several make
                    // getSingleResult throw, and the inner catch logs it without creating a
                    // folder.
                    Application app = (Application)mgr.createQuery("select apps from application apps").getSingleResult();
                    mgr.getTransaction().begin();
                    
                    final NavigatorFolder folder = NavigatorModelPackage.INSTANCE.getModelFactory().createNavigatorFolder();
                    // The folder is persisted inside the open transaction, so the values set on it
                    // afterwards are still written at commit because the entity is already
                    // managed.
                    mgr.persist(folder);
                    folder.setAccess(Access.PRIVATE);
                    folder.setCreateDateTime(new Date());
                    folder.setCreateUser(user);
                    folder.setResourceName(user);
                    folder.setResourceId(EcoreUtil.generateUUID());
                    // The link is set on both sides, the folder's navigator here and the
                    // navigator's folder list below; get(0) throws on an empty navigator list, and
                    // that exception is caught and logged.
                    folder.setNavigator(app.getNavigator().get(0));
                    // The item takes the new folder's id at once, before the commit.
                    setResourceId(folder.getResourceId());
                    app.getNavigator().get(0).getFolders().add(folder);
                    mgr.getTransaction().commit();
                } catch (Exception e1) {
                    LOGGER.log(Level.SEVERE, e.toString(), e1);
                }
                
            }
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, e.toString(), e);
        }
    }

    @Override
    public void synchronize(boolean deeply) {
        // Always asks for a deep resynchronisation from the database, whatever deeply is, then
        // refreshes the item so the tree shows the reloaded children.
        synchronize(Utils.synchronizeDatabaseDir(this), true);
        NotificationManager.getInstance().refreshItem(this);
    }

    @Override
    public Image getImage() {
        return NavigatorActivator.getDefault().getImage("PrivateFolder16x16.png"); //$NON-NLS-1$
    }

    @Override
    public boolean openEditor(IWorkbenchPage activePage,
                              String actionId) {
        return false;
    }

    @Override
    public void remove() {
    }

    @Override
    public boolean isMoveAuthorized(IResource target) {
        
        // The target is not consulted: moving is allowed exactly when the session grants
        // FOLDER_MOVE.
        return Session.getInstance().isAuthorized(Action.FOLDER_MOVE);
    }

}
