/*
 * Root navigator folder that lists delivery repositories, with its children supplied by
 * Utils.synchronizeEERepositories. synchronizeStatus reads one status map and pushes each entry
 * down to the matching OwnEERepositoryProject two levels below, and those projects then propagate
 * their state back up the tree. updateStatus asks a label provider to redraw this node. openEditor
 * chooses an editor from the contributed page id.
 */
package com.torrimex.ui.navigator;

import com.zenriza.ui.common.listener.NotificationManager;
import com.zenriza.ui.common.resource.IResource;
import com.zenriza.ui.common.resource.IStatusResource;
import com.zenriza.ui.tools.editor.input.MdEditorInput;
import com.torrimex.app.repository.supervisor.presentation.SupervisorEditorInput;
import com.torrimex.ui.navigator.cnf.DataModelLabelProvider;
import com.torrimex.ui.navigator.data.INavigatorItem;
import com.torrimex.ui.navigator.utils.Utils;

import java.util.Map;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.jface.viewers.LabelProviderChangedEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PartInitException;

/*
 * Manage the display and status of the repository list
 */
public class OwnEERepositories extends StatusPrivateOwnDir implements INavigatorItem, IStatusResource {

	private final Logger logger = LogManager.getLogger(this.getClass());

	public OwnEERepositories() {
		// A new UUID is generated for each instance, so the resource id differs every time the
		// root is built.
		super("Delivery Projects", EcoreUtil.generateUUID());
		setOrder("3");
	}
	
	/* (non-Javadoc)
	 * @see com.zenriza.ui.common.resource.IResource#synchronize(boolean)
	 */
	@Override
	public void synchronize(boolean deeply) {
		// The deeply argument is not used: children are always synchronized deeply before the view
		// is told to refresh this item.
		synchronize(Utils.synchronizeEERepositories(this), true);
		NotificationManager.getInstance().refreshItem(this);
	}

	public void updateStatus(DataModelLabelProvider modelLabelProvider) {
		// Firing a change event with this node as the element makes viewers that use the provider
		// redraw its label and image.
		modelLabelProvider._fireLabelProviderChanged(new LabelProviderChangedEvent(modelLabelProvider, this));
	}

	@Override
	public Image getErrorImg() {
		return NavigatorActivator.getDefault().getImage("RepositoryListError16x16.gif");
	}

	@Override
	public Image getWarningImg() {
		return NavigatorActivator.getDefault().getImage("RepositoryListWarning16x16.gif");
	}
	
	/* (non-Javadoc)
	 * @see com.torrimex.ui.navigator.data.INavigatorItem#getImage()
	 */
	@Override
	public Image getImage() {
		return NavigatorActivator.getDefault().getImage("RepositoryList16x16.png");
	}

	/* (non-Javadoc)
	 * @see com.torrimex.ui.navigator.data.INavigatorItem#openEditor(org.eclipse.ui.IWorkbenchPage, java.lang.String)
	 */
	@Override
	public boolean openEditor(IWorkbenchPage activePage, String pageId) {
		try {
			// A null page id opens the Md editor. An unrecognised non-null id opens nothing but
			// still returns true.
			if (pageId != null) {
				if (pageId.equals("com.zenriza.ui.navigator.contribution.owneerepository.supervisor")) {
					SupervisorEditorInput input = new SupervisorEditorInput();
					activePage.openEditor(input, "com.torrimex.app.repository.dm.presentation.SupervisorEditorID");					
				} else if (pageId.equals("com.zenriza.ui.navigator.contribution.owneerepository.pck.md.edit")) {
					MdEditorInput mdEditorInput = new MdEditorInput();
					activePage.openEditor(mdEditorInput, "com.torrimex.app.repository.dm.presentation.MdEditorID");
				}
			} else {
				MdEditorInput mdEditorInput = new MdEditorInput();
				activePage.openEditor(mdEditorInput, "com.torrimex.app.repository.dm.presentation.MdEditorID");
			}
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

	}

	@Override
	public void synchronizeStatus() {
		// The status map is fetched once, with both arguments null, and is keyed by project
		// resource id.
		final Map<String, String> status = com.torrimex.app.repository.utils.Utils.getStatus(null, null);
		for(IResource repository : getResources()) {
			for (IResource project : repository.getResources()) {
				// Only OwnEERepositoryProject children whose id appears in the map are updated,
				// and all others keep their current status.
				if (project instanceof OwnEERepositoryProject && status.containsKey(((OwnEERepositoryProject)project).getResourceId())) {
					String projectStatus = status.get(((OwnEERepositoryProject)project).getResourceId());
					((OwnEERepositoryProject)project).updateStatus(projectStatus.equals("warning"), projectStatus.equals("error"));
				}
			}
		}
	}

}
