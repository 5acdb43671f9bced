/*
 * Wizard that asks for a folder name and stores a new folder entity below a parent folder. Callers
 * must call init with the parent resource before the dialog opens: it sets the window title and
 * default image and collects the names already used under that parent. The page's validation fills
 * the name field while it checks the typed text, and performFinish persists a folder with that
 * name and a newly generated id, which getName and getResourceId then expose to the caller.
 */
package com.torrimex.ui.navigator.internal.actions;

import com.zenriza.analytics.datasource.Activator;
import com.zenriza.ui.common.resource.IResource;
import com.torrimex.app.navigator.NavigatorFolder;
import com.torrimex.app.navigator.NavigatorModelPackage;
import com.torrimex.app.session.criteria.presentation.CriteriaEditorPlugin;
import com.torrimex.app.session.criteria.provider.CriteriaEditPlugin;
import com.torrimex.ui.navigator.NavigatorActivator;
import com.torrimex.ui.session.Session;

import jakarta.persistence.EntityManager;
import jakarta.persistence.Query;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.MissingResourceException;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.internal.util.BundleUtility;

public class CreateFolderWizard extends Wizard {

	// FIELDS
	private String name;
	/**
	 * Generated id of the stored folder; null until performFinish has committed.
	 */
	private String resourceId;

	/**
	 * Folder names read from the database plus the names of the parent's child resources;
	 * duplicates between the two sources are harmless because the list is only used for contains
	 * checks.
	 */
	private List<String> fileNames;
	private String parentResourceId;

	private final Logger logger = LogManager.getLogger(getClass());

	/**
	 * Created by the page's createControl, so it is null until the page control exists.
	 */
	protected Text fileField;

	protected CriteriaModelWizardInitialObjectCreationPage initialObjectCreationPage;

	@Override
	public void addPages() {

		initialObjectCreationPage = new CriteriaModelWizardInitialObjectCreationPage("Whatever2");
		initialObjectCreationPage.setTitle("Folder");
		initialObjectCreationPage.setDescription("Specify a Folder name.");
		addPage(initialObjectCreationPage);

	}

	/**
	 * Initializes the wizard for the given parent resource and collects the names already in use.
	 * 
	 * @param element
	 */
	public void init(IResource element) {

		setWindowTitle("New Folder");

		ImageDescriptor imgDesc = NavigatorActivator.getDefault().getImageRegistry()
				.getDescriptor("newfolder_wiz.png");

		// The descriptor is registered in the shared image registry on first use and looked up
		// again, so later wizards reuse the same entry.
		if (imgDesc == null) {
			NavigatorActivator.getDefault().getImageRegistry().put("newfolder_wiz.png",
					ImageDescriptor.createFromURL(BundleUtility.find("com.zenriza.ui.navigator", "icons/newfolder_wiz.png")));
			imgDesc = NavigatorActivator.getDefault().getImageRegistry().getDescriptor("newfolder_wiz.png");
		}

		setDefaultPageImageDescriptor(imgDesc);

		EntityManager mgr = Activator.getDefault().createEntityManager();
		try {
			parentResourceId = element.getResourceId();

			String queryFilesName = "Select folder.resourceName from navigator_NavigatorFolder folder"
					+ " where folder.parent.resourceId = :resourceId";
			Query query = mgr.createQuery(queryFilesName).setParameter("resourceId", parentResourceId);
			fileNames = (List<String>) query.getResultList();

		} catch (Exception e) {
			logger.warn("unexpected", e);
			// Any failure of the query is logged and replaced by an empty list, so the child names
			// below can still be added.
			fileNames = new ArrayList<String>();
		} finally {
			// Always close it.
			if (mgr != null && mgr.isOpen()) {
				mgr.close();
			}
		}
		for (IResource child : element.getResources()) {
			fileNames.add(child.getName());
		}
	}

	@Override
	public boolean performFinish() {

		EntityManager mgr = Activator.getDefault().createEntityManager();
		try {
			String queryParent = "Select folder from navigator_NavigatorFolder folder where folder.resourceId = :resourceId";
			Query query = mgr.createQuery(queryParent).setParameter("resourceId", parentResourceId);
			// getSingleResult throws when no folder or more than one folder has this id, which the
			// catch below turns into a false result.
			NavigatorFolder parent = (NavigatorFolder) query.getSingleResult();

			NavigatorFolder folder = NavigatorModelPackage.INSTANCE.getModelFactory().createNavigatorFolder();

			folder.setCreateDateTime(new Date());
			folder.setCreateUser(Session.getInstance().getUserName());
			folder.setParent(parent);
			// A fresh id is generated on each finish and copied to resourceId only after the
			// commit succeeds.
			folder.setResourceId(EcoreUtil.generateUUID());
			folder.setResourceName(name);

			// The new folder belongs to the same navigator as its parent.
			folder.setNavigator(parent.getNavigator());
			mgr.getTransaction().begin();
			mgr.persist(folder);
			mgr.getTransaction().commit();

			resourceId = folder.getResourceId();
		} catch (Exception e) {
			logger.warn("unexpected", e);
			// Returns false on failure, so the dialog stays open after an error has been logged.
			return false;
		} finally {
			// Always close it.
			if (mgr != null && mgr.isOpen()) {
				mgr.close();
			}
		}

		return true;
	}

	public String getName() {
		return name;
	}

	public String getResourceId() {
		return resourceId;
	}

	public class CriteriaModelWizardInitialObjectCreationPage extends WizardPage {
		public CriteriaModelWizardInitialObjectCreationPage(String pageId) {
			super(pageId);
		}

		public void createControl(Composite parent) {
			Composite composite = new Composite(parent, SWT.NONE);
			GridLayout layout = new GridLayout();
			layout.numColumns = 1;
			layout.verticalSpacing = 12;
			composite.setLayout(layout);
			GridData data = new GridData();
			data.verticalAlignment = GridData.FILL;
			data.grabExcessVerticalSpace = true;
			data.horizontalAlignment = GridData.FILL;
			composite.setLayoutData(data);

			Label resourceURILabel = new Label(composite, SWT.LEFT);
			{
				resourceURILabel.setText("Folder name");
				GridData labelData = new GridData();
				labelData.horizontalAlignment = GridData.FILL;
				resourceURILabel.setLayoutData(labelData);
			}

			Composite fileComposite = new Composite(composite, SWT.NULL);
			{
				GridData fileCompositeData = new GridData(GridData.FILL, GridData.FILL, true, false);
				fileComposite.setLayoutData(fileCompositeData);
				GridLayout fileLayout = new GridLayout();
				fileComposite.setLayout(fileLayout);
				fileField = new Text(fileComposite, SWT.BORDER);
				GridData fileFieldData = new GridData(GridData.FILL, GridData.FILL, true, true);
				fileField.setLayoutData(fileFieldData);
			}
			fileField.addModifyListener(validator);

			setPageComplete(validatePage());
			setControl(composite);
		}

		protected ModifyListener validator = new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				setPageComplete(validatePage());
			}
		};

		protected boolean validatePage() {
			// Calling getFileURI also copies the field text into the wizard's name, which the
			// checks below and performFinish read.
			URI fileURI = getFileURI();
			if (fileURI != null && !fileURI.isEmpty()) {

				// EMF takes the text after the last dot of the last segment as the extension, so a
				// name such as reports.v2 is rejected with extension v2.
				String extension = fileURI.fileExtension();

				if (extension != null) {
					setErrorMessage("Extension must be empty");
					return false;
				}

				if (fileURI.toString().matches("# \\| | : | * | <  | > | \\ | / | ?")) {
					setErrorMessage("File name incorrect");
					return false;
				}

				// Only letters, digits, underscores and spaces pass; a name with a hyphen, like
				// q1-data, fails here.
				if (!name.matches("[A-Za-z0-9\\_ ]*")) {
					setErrorMessage(
							"Invalid Name: name can only contain characters, numbers, underscores and spaces");
					return false;
				}
				if (fileNames.contains(name)) {
					setErrorMessage("Folder " + name + " already exists");
					return false;
				}

				setErrorMessage(null);
				return true;
			}
			// With no usable URI the page stays incomplete and any previous error message is
			// cleared.
			setErrorMessage(null);
			return false;
		}

		@Override
		public void setVisible(boolean visible) {
			super.setVisible(visible);
			if (visible) {
				fileField.setFocus();
			}
		}

		public URI getFileURI() {
			try {
				// The name is stored before the URI is built, so it is updated even when
				// createFileURI throws and null is returned.
				name = fileField.getText();
				return URI.createFileURI(fileField.getText());
			} catch (Exception e) {
				// Ignore invalid uri
				return null;
			}
		}

		public void selectFileField() {
			fileField.selectAll();
			fileField.setFocus();
		}

		protected String getLabel(String featureName) {
			try {
				// Looks up a key built from the feature name, e.g. name gives
				// _UI_DocumentRoot_name_feature; when the key is missing the exception is logged
				// and the feature name itself is returned.
				return CriteriaEditPlugin.INSTANCE.getString("_UI_DocumentRoot_" + featureName + "_feature");
			} catch (MissingResourceException mre) {
				CriteriaEditorPlugin.INSTANCE.log(mre);
			}
			return featureName;

		}
	}
}
