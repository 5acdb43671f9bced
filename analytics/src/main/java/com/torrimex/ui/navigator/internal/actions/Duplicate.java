/*
 * Duplicates selected stream criteria through a save-as dialog whose save step copies the criteria
 * via the criteria service under the same parent, using the dialog's name. After the dialog closes
 * with OK and a new id was recorded, criteria-creation listeners are notified with the access
 * value looked up for the parent. Selected items of other kinds are passed over.
 */
package com.torrimex.ui.navigator.internal.actions;

import com.zenriza.ui.common.listener.NotificationManager;
import com.zenriza.ui.common.resource.IResource;
import com.zenriza.ui.criteria.editor.action.SaveAsDialog;
import com.drarara.criteria.services.CriteriaService;
import com.drarara.criteria.services.CriteriaServiceImpl;
import com.torrimex.app.navigator.NavigatorResourceItem;
import com.torrimex.ui.navigator.OwnStreamCriteria;
import com.torrimex.ui.navigator.internal.data.AbstractResource;

import jakarta.persistence.NoResultException;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Display;

public class Duplicate extends AbstractAction {

	private final Logger logger = LogManager.getLogger(getClass());

	/**
	 * One service instance per action, shared by every duplicate made through it.
	 */
	private CriteriaService criteriaService = new CriteriaServiceImpl();

	/**
	 * Duplicates each selected criteria.
	 *
	 * @param action
	 */
	@Override
	public void run(IAction action) {
		for (IResource item : this.selectedItems) {
			duplicate(item);
		}
	}

	@SuppressWarnings("deprecation")
	private void duplicate(Object element) {
		if (element instanceof OwnStreamCriteria) {
			// Both ids are read before the dialog opens and captured as finals by the anonymous
			// dialog subclass, whose performSaveAs runs the copy later.
			final String resourceId = ((AbstractResource) element).getResourceId();
			final String parentResourceId = ((AbstractResource) element).getParent().getResourceId();
			final SaveAsDialog dialog = new SaveAsDialog(Display.getCurrent().getActiveShell(), resourceId) {
				@Override
				protected boolean performSaveAs() {
					NavigatorResourceItem newResource = null;
					try {
						// duplicate the criteria under a new id.
						newResource = Duplicate.this.criteriaService.duplicateCriteria(parentResourceId, resourceId,
								getName());
						setNewResourceId(newResource.getDb_Id());
						setAccess(Duplicate.this.criteriaService.getNavigatorResourceAcces(
								parentResourceId));

					} catch (NoResultException e) {
						Duplicate.this.logger.warn("unexpected", e);
						MessageDialog.openError(getParentShell(), "Error", "An error occurred while saving");
					} catch (Exception e1) {
						Duplicate.this.logger.warn("unexpected", e1);
						MessageDialog.openError(getParentShell(), "Error", "An error occurred while saving");
					}
					// Returns true on every path, including after an error dialog has been shown,
					// so the result does not report whether the copy succeeded.
					return true;
				}
			};
			if (dialog.open() == Window.OK) {
				if (dialog.getNewResourceId() != null) {
					NotificationManager.getInstance().notifyCriteriaCreationListeners(dialog.getAccess());
				}
			}

		}

	}

}
