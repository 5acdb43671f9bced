/*
 * Creates a criteria under each selected resource. For every selected resource it reads from the
 * database the names of the items already below it and hands them to a light criteria wizard as a
 * blacklist, together with a freshly generated id and the parent id. When the dialog ends with OK
 * it asks the factory to create the criteria with that name and id. Selections that are not
 * resources are skipped.
 */
package com.torrimex.ui.navigator.internal.actions;

import com.zenriza.analytics.datasource.Activator;
import com.zenriza.ui.common.resource.IResource;
import com.torrimex.app.session.criteria.presentation.CriteriaModelWizardLight;
import com.torrimex.ui.navigator.internal.data.AbstractResource;
import com.torrimex.ui.navigator.utils.Factory;

import jakarta.persistence.EntityManager;
import jakarta.persistence.Query;

import java.util.List;
import java.util.logging.Logger;

import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.ui.PlatformUI;

/**
 * The Class NewCriteria.
 */
public class NewCriteria extends AbstractAction {

	private static final Logger LOGGER = Logger.getLogger(NewCriteria.class.getName());

	/**
	 * Opens the criteria wizard for each selected resource.
	 *
	 * @param action
	 */
	@Override
	public void run(IAction action) {
		for (IResource item : this.selectedItems) {
			openCriteriaWizardLight(item);
		}
	}

	private void openCriteriaWizardLight(Object element) {

		if (element instanceof AbstractResource) {
			AbstractResource resource = (AbstractResource) element;
			EntityManager mgr = Activator.getDefault().createEntityManager();
			// Generated before the dialog opens so the wizard and the factory call use the same
			// id.
			String resourceId = EcoreUtil.generateUUID();

			try {

				// get the entire criterias collection from database in order to have all their name
				String queryFilesName = "Select resource.resourceName from navigator_NavigatorResourceItem resource"
						+ " where resource.parent.resourceId = :resourceId";
				Query query = mgr.createQuery(queryFilesName).setParameter("resourceId", resource.getResourceId());
				// The entity manager stays open while the modal wizard runs, because it is only
				// closed in the finally block.
				List<String> fileNames = (List<String>) query.getResultList();

				CriteriaModelWizardLight wizard = new CriteriaModelWizardLight();
				wizard.init(PlatformUI.getWorkbench(), StructuredSelection.EMPTY);
				wizard.setBlackList(fileNames);
				wizard.setResourceId(resourceId);
				wizard.setParentResourceId(resource.getResourceId());
				WizardDialog wizardDialog = new WizardDialog(
						PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(), wizard);
				int result = wizardDialog.open();
				if (result == WizardDialog.OK) {
					Factory.getInstance().newCriteria(wizard.getName(), resource, resourceId);
				}
			} catch (Exception e) {
				// Any exception, from the query, the wizard or the factory, is logged by message
				// only and does not reach the caller.
				LOGGER.warning(e.getMessage());
			} finally {
				// Always close it.
				if (mgr.isOpen()) {
					mgr.close();
				}
			}
		}
	}

}
