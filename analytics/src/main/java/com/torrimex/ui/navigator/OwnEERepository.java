/*
 * A repository node whose children are the repository's projects, read through JPA on each
 * synchronize. Each project becomes a potential resource that reports its name and id. When the
 * base synchronize needs it, that resource creates an OwnEERepositoryProject parented to this
 * node. updateStatus leaves this node unchanged; its error and warning flags are set by its
 * projects' propagation instead.
 */
package com.torrimex.ui.navigator;

import com.zenriza.analytics.datasource.Activator;
import com.zenriza.ui.common.resource.IResource;
import com.torrimex.app.repository.jpa.repo.Builder;
import com.torrimex.ui.navigator.data.INavigatorItem;
import com.torrimex.ui.navigator.data.IPotentialResource;
import com.torrimex.ui.navigator.internal.data.StatusResourceWithChildren;
import com.torrimex.ui.navigator.utils.Utils;

import jakarta.persistence.EntityManager;

import java.util.ArrayList;
import java.util.Collection;

import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.IWorkbenchPage;

/*
 * Enhanced Edition Actions for the repositories folders
 */
public class OwnEERepository extends StatusResourceWithChildren implements INavigatorItem {

	/**
	 * Loaded once when the class initializes and shared by every repository node.
	 */
	static final Image deploymenPlanIcon = NavigatorActivator.getDefault().getImage("full/custom16/project_16x16.png", "com.zenriza.repository.enhanced.model.edit");

	public OwnEERepository(String name, String resourceId, IResource parent) {
		super(name, parent, resourceId);
	}

	@Override
	public void synchronize(boolean deeply) {
		// Only descriptions are collected here. The project nodes are built later, during the base
		// synchronize, through createResource.
		final Collection<IPotentialResource> resources = new ArrayList<>();

		EntityManager em = null;
		// If listing the projects fails, synchronize is skipped and the existing children are
		// kept as they are. The entity manager is closed in finally on
		// every path.
		try {
			em = Activator.getDefault().getEntityManager();
			for(final Builder project : Utils.getRepositoryProjects(em, getResourceId())) {
				resources.add(new IPotentialResource() {

							@Override
							public String getName() {
								return project.getResourceName();
							}

							@Override
							public IResource createResource() {
								// The loaded Builder is captured, so its name and id are read
								// after the entity manager below has been closed.
								return new OwnEERepositoryProject(project, OwnEERepository.this);

							}
							@Override
							public String getId() {
								return project.getResourceId();
							}

						});
			}
		}catch(Exception e) {
			return;
		} finally {
			if(em != null) {
				em.close();
			}
		}
		// Reached only after the listing succeeded and the entity manager was closed.
		synchronize(resources, deeply);
		resources.clear();
	}

	/**
	 * Left empty because project updates set this node's flags directly through their upward
	 * propagation.
	 */
	@Override
	public void updateStatus(boolean warning, boolean error) {		
		/* NOP  */
	}

	/* (non-Javadoc)
	 * @see com.torrimex.ui.navigator.data.INavigatorItem#getImage()
	 */
	@Override
	public Image getImage() {
		return deploymenPlanIcon;
	}

	@Override
	public Image getErrorImg() {
		return NavigatorActivator.getDefault().getImage("projectError_16x16.png");
	}

	@Override
	public Image getWarningImg() {
		return NavigatorActivator.getDefault().getImage("projectWarning_16x16.png");
	}

	/* (non-Javadoc)
	 * @see com.torrimex.ui.navigator.data.INavigatorItem#openEditor(org.eclipse.ui.IWorkbenchPage, java.lang.String)
	 */
	@Override
	public boolean openEditor(IWorkbenchPage activePage, String pageId) {
		return false;
	}

	/* (non-Javadoc)
	 * @see com.zenriza.ui.common.resource.IResource#remove()
	 */
	@Override
	public void remove() {

	}
}
