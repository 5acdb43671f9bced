/*
 * Builds the navigator root item for the shared public folder. The constructor looks up the folder
 * named NAVIGATOR_PUBLIC_FOLDER with PUBLIC access and takes over its resource id. Unlike the
 * private item, it never creates the folder. On any failure the generated id is kept and the error
 * is logged. Synchronising, the icon and the move check work as in the private item.
 */
package com.torrimex.ui.navigator;

import com.zenriza.analytics.datasource.Activator;
import com.zenriza.ui.common.listener.NotificationManager;
import com.zenriza.ui.common.resource.IResource;
import com.torrimex.app.authorization.Action;
import com.torrimex.app.model.base.Access;
import com.torrimex.app.navigator.NavigatorFolder;
import com.torrimex.ui.navigator.data.IDraggable;
import com.torrimex.ui.navigator.data.INavigatorItem;
import com.torrimex.ui.navigator.internal.data.ResourceWithChildren;
import com.torrimex.ui.navigator.utils.Utils;
import com.torrimex.ui.session.Session;

import jakarta.persistence.EntityManager;
import jakarta.persistence.Query;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.IWorkbenchPage;

/**
 * 
 * Navigator item displaying the public folder
 * 
 */
public class OwnPublic
    extends ResourceWithChildren
    implements INavigatorItem, IDraggable {

    private final static Logger LOGGER = Logger.getLogger(OwnPublic.class.getName());

    /**
     * The constructor. 
     */
    public OwnPublic() {
        // The generated UUID stays as the id only if the lookup below fails.
        super("Public Session Reports", null, EcoreUtil.generateUUID());
        setOrder("2");
        
        
        try(EntityManager mgr = Activator.getDefault().createEntityManager();) {
            String strQuery = "Select folder from navigator_NavigatorFolder folder where folder.resourceName =:public_folder AND folder.access = :access";
            // Matching is on the fixed resource name plus PUBLIC access; no parent condition is
            // applied, so a second folder with that name and access makes getSingleResult throw,
            // and the error is only logged.
            Query query = mgr.createQuery(strQuery).setParameter("public_folder", "NAVIGATOR_PUBLIC_FOLDER").setParameter("access", Access.PUBLIC);
            NavigatorFolder publicFolder = (NavigatorFolder)query.getSingleResult();

            setResourceId(publicFolder.getResourceId());
        } catch (Exception e){
            LOGGER.log(Level.SEVERE, e.toString(), e);
        }    
    }

    @Override
    public void synchronize(boolean deeply) {
        // Deep resynchronisation from the database regardless of deeply, followed by a refresh
        // notification for this item.
        synchronize(Utils.synchronizeDatabaseDir(this), true);
        NotificationManager.getInstance().refreshItem(this);
    }

    @Override
    public Image getImage() {
        return NavigatorActivator.getDefault().getImage("PublicFolder16x16.png"); //$NON-NLS-1$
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
        // The decision rests only on the session's FOLDER_MOVE right; the target is ignored.
        return Session.getInstance().isAuthorized(Action.FOLDER_MOVE);
    }

}
