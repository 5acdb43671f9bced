/*
 * A project node in a repository, built from a JPA Builder and carrying error and warning flags.
 * updateStatus sets the flags and pushes them up the tree. Each status-holding ancestor records
 * the project's resource id in its error or warning set and recomputes its own flags from those
 * sets. The walk stops at a StatusPrivateOwnDir root, which is then told to recompute. Removing
 * the node asks for confirmation, deletes the Builder and then drops the node from the tree.
 */
package com.torrimex.ui.navigator;

import com.zenriza.analytics.datasource.Activator;
import com.zenriza.ui.common.resource.IResource;
import com.zenriza.ui.tools.editor.input.ProjectEditorInput;
import com.torrimex.app.repository.jpa.repo.Builder;
import com.torrimex.ui.execution.logs.page.repository.RepositoryPage;
import com.torrimex.ui.navigator.data.INavigatorItem;
import com.torrimex.ui.navigator.internal.data.INavigatorStatus;
import com.torrimex.ui.navigator.internal.data.ResourceWithChildren;
import com.torrimex.ui.navigator.internal.data.StatusAbstractResource;
import com.torrimex.ui.navigator.internal.data.StatusResourceWithChildren;

import jakarta.persistence.EntityManager;

import java.util.Set;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.plugin.AbstractUIPlugin;

/*
 * Repository Project instance from server for Enhanced Edition
 */
public class OwnEERepositoryProject extends StatusAbstractResource implements INavigatorItem {

	private final Logger logger = LogManager.getLogger(this.getClass());
	/**
	 * Copied from the Builder in the constructor and used only to choose the icon.
	 */
	private boolean isWsdl = false;

	/**
	 * Both icons are created once, at class initialization, from the navigator plug-in and shared
	 * by all instances.
	 */
	static final Image repositoryProjectIcon = AbstractUIPlugin.imageDescriptorFromPlugin("com.zenriza.ui.navigator", "icons/RuntimeRepository_blue.png").createImage();
	static final Image repositoryProjectWsdlIcon = AbstractUIPlugin.imageDescriptorFromPlugin("com.zenriza.ui.navigator", "icons/RuntimeRepository_blue_wsdl.png").createImage();

	public OwnEERepositoryProject(Builder ownRepositoryProject, IResource parent) {
		super(ownRepositoryProject.getResourceName(), parent, ownRepositoryProject.getResourceId());

		isWsdl = ownRepositoryProject.isIsWsdl();
	}

	/* (non-Javadoc)
	 * @see com.zenriza.ui.common.resource.IResource#synchronize(boolean)
	 */
	@Override
	public void synchronize(boolean deeply) {
	}

	public boolean isWsdl() {
		return isWsdl;
	}

	@Override
	public void updateStatus(boolean warning, boolean error) {
		setError(error);
		setWarning(warning);
		// The cast requires the parent to be a StatusResourceWithChildren, which holds for nodes
		// created by OwnEERepository.
		updateParent((StatusResourceWithChildren)getParent(), this, warning, error);
	}

	/* (non-Javadoc)
	 * @see com.torrimex.ui.navigator.data.INavigatorItem#getImage()
	 */
	@Override
	public Image getImage() {
		if (isWsdl())
			return repositoryProjectWsdlIcon;
		return repositoryProjectIcon;
	}

	@Override
	public Image getErrorImg() {
		return NavigatorActivator.getDefault().getImage("RuntimeRepositoryError_blue.gif");
	}

	@Override
	public Image getWarningImg() {
		return NavigatorActivator.getDefault().getImage("RuntimeRepositoryWarning_blue.gif");
	}

	private void updateParent(StatusResourceWithChildren parentResource, IResource currentResource, boolean warning, boolean error) {
		// A parentResource that has no parent of its own is left unchanged, and the walk stops
		// there.
		if(parentResource.getParent() != null) {
			// The children status map must hold Set values under both "error" and "warning". The
			// ids stored in them are project resource ids.
			if (parentResource instanceof INavigatorStatus) {
				// Error outranks warning: the id moves to the error set and the parent shows error
				// whatever the warning set holds.
				if (error) {
					((Set) parentResource.getChildrensStatus().get("warning")).remove(currentResource.getResourceId());
					((Set) parentResource.getChildrensStatus().get("error")).add(currentResource.getResourceId());
					parentResource.setError(true);
					parentResource.setWarning(false);				
				} else {
					if (warning) {
						((Set) parentResource.getChildrensStatus().get("error")).remove(currentResource.getResourceId());
						((Set) parentResource.getChildrensStatus().get("warning")).add(currentResource.getResourceId());
						// Example: the error set is {a}, the warning set is {} and project b
						// warns. b joins the warning set, but the error set is not empty, so the
						// parent stays in error.
						if(!((Set) parentResource.getChildrensStatus().get("error")).isEmpty()) {
							parentResource.setError(true);
							parentResource.setWarning(false);
						} else {
							parentResource.setError(false);
							parentResource.setWarning(true);
						}
					} else {
						((Set) parentResource.getChildrensStatus().get("error")).remove(currentResource.getResourceId());
						((Set) parentResource.getChildrensStatus().get("warning")).remove(currentResource.getResourceId());
						// Continuing the example, if a then reports clean, the sets become {} and
						// {b} and the parent shows warning. With both sets empty it shows neither.
						if(!((Set) parentResource.getChildrensStatus().get("error")).isEmpty()) {
							parentResource.setError(true);
							parentResource.setWarning(false);
						} else if (!((Set) parentResource.getChildrensStatus().get("warning")).isEmpty()) {
							parentResource.setError(false);
							parentResource.setWarning(true);
						} else {
							parentResource.setError(false);
							parentResource.setWarning(false);
						}

					}				
				}
			}
			// A StatusPrivateOwnDir grandparent ends the walk by recomputing the root status from
			// parentResource. Otherwise the walk goes up one level, still passing the project, so
			// every ancestor records the project's own id rather than the id of the node in
			// between.
			if(parentResource.getParent() instanceof StatusPrivateOwnDir) {
				((StatusPrivateOwnDir)parentResource.getParent()).updateRootStatus(parentResource);
			} else if (parentResource.getParent() instanceof StatusResourceWithChildren) {
				updateParent((StatusResourceWithChildren)parentResource.getParent(), currentResource, warning, error);
			}			
		}
	}

	/* (non-Javadoc)
	 * @see com.torrimex.ui.navigator.data.INavigatorItem#openEditor(org.eclipse.ui.IWorkbenchPage, java.lang.String)
	 */
	@Override
	public boolean openEditor(IWorkbenchPage activePage, String pageId) {
		try {
			// The editor receives the project id, the parent's id and a title such as "Repo -
			// Project".
			ProjectEditorInput projectEditorInput = new ProjectEditorInput(getResourceId(), 
					getParent().getResourceId(),
					getParent().getName() + " - " + getName());
			activePage.openEditor(projectEditorInput, "com.torrimex.app.repository.dm.presentation.ProjectEditorID");
			return true;
		} catch (PartInitException e) {
			logger.warn("unexpected", e);
		}
		return false;
	}

	/* (non-Javadoc)
	 * @see com.zenriza.ui.common.resource.IResource#remove()
	 */
	@Override
	public void remove() {
		MessageDialog dialog = RepositoryPage.getMessageDialog();

		int choice = dialog.open();
		// Index 0 is the dialog's first button. Any other return value leaves the project
		// untouched.
		if(choice==0) {
			EntityManager em = Activator.getDefault().createEntityManager();
			try{
				// A failed lookup or delete is logged and the project stays in the navigator
				// tree.
				Builder builder = (Builder) em.createQuery("SELECT builder FROM repo_Project builder where builder.resourceId = :resourceId").setParameter("resourceId", getResourceId()).getSingleResult();
				em.getTransaction().begin();
				em.remove(builder);
				em.getTransaction().commit();	
			}catch (Exception ex) {
				if (em.getTransaction().isActive()) {
					em.getTransaction().rollback();
				}
				logger.warn("unexpected", ex);
				return;
			}finally{
				// Runs on both the success and the failure path, so the entity manager is closed
				// before the node is removed from the tree or the method returns.
				if(em != null && em.isOpen()) {
					em.close();
				}
			}

			// remove from the navigator tree
			((ResourceWithChildren)this.getParent()).removeChild(this);	
		}//endIf for the MessageDialog
	}
}
