/*
 * Wizard with one page that asks for a package name and a web-service flag, then stores a new
 * package entity under the repository whose resource id was passed in. The constructor records the
 * ids and repository and then calls init, which collects the names of the repository's existing
 * children. The page checks each typed name against that list and a character pattern, and becomes
 * complete only when both pass. performFinish reads the name field, looks up the parent repository
 * record and persists the package in its own transaction.
 */
package com.torrimex.ui.navigator.internal.actions;

import com.zenriza.analytics.datasource.Activator;
import com.zenriza.ui.common.resource.IResource;
import com.torrimex.app.repository.jpa.repo.Builder;
import com.torrimex.app.repository.jpa.repo.DeliveryProject;
import com.torrimex.app.repository.jpa.repo.RepoModelPackage;
import com.torrimex.ui.navigator.OwnEERepository;
import com.torrimex.ui.session.Session;

import jakarta.persistence.EntityManager;
import jakarta.persistence.Query;

import java.util.ArrayList;
import java.util.Date;

import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

/**
 * Wizard creating a new package manager.
 */
public class NewPackageWizard extends Wizard {

	/** The initial object creation page. */
	private NewPackageWizardPage initialObjectCreationPage;

	/** The parent resource id. */
	private String parentResourceId;

	/** The resource id. */
	private String resourceId;

	/** The new name field. */
	private Text newNameField;

	/** The name. */
	private String name; // name of the package to create.

	private Button isWs;

	private OwnEERepository eeRepository;

	/**
	 * Names of the repository's children at construction time; used for the duplicate-name check
	 * and not refreshed while the wizard is open.
	 */
	private ArrayList<String> fileNames;

	/**
	 * Instantiates a new package wizard.
	 *
	 * @param eeRepository
	 *            the parent repository
	 * @param parentResourceId
	 *            the parent resource id
	 * @param resourceId
	 *            the resource id
	 */
	public NewPackageWizard(OwnEERepository eeRepository, String parentResourceId, String resourceId) {

		this.parentResourceId = parentResourceId;
		this.resourceId = resourceId;
		this.eeRepository = eeRepository;
		// init reads the eeRepository field, not its parameter, so the field has to be set first.
		init(eeRepository);
	}

	/**
	 * Gets the name.
	 *
	 * @return the name
	 */
	public String getName() {
		return this.name;
	}

	/**
	 * The Class NewPackageWizardPage.
	 */
	public class NewPackageWizardPage extends WizardPage {

		/**
		 * Instantiates a new NewPackageWizardPage.
		 */
		public NewPackageWizardPage() {
			// The page name joins both ids with a hyphen, e.g. ids p1 and r7 give the page name
			// p1-r7.
			super(parentResourceId + "-" + resourceId);

			setDescription(
					"A package manager is a container where you will manage the versions of your developments, their configuration and their deployment on the various environments");
		}

		/**
		 * @see org.eclipse.jface.dialogs.IDialogPage#createControl(org.eclipse.swt.widgets.Composite)
		 */
		@Override
		public void createControl(Composite parent) {

			// Input Section
			Composite composite = new Composite(parent, SWT.NONE);
			{
				GridLayout layout = new GridLayout(2, false);
				layout.verticalSpacing = 12;
				composite.setLayout(layout);
				GridData data = new GridData();
				data.verticalAlignment = GridData.FILL;
				data.grabExcessVerticalSpace = true;
				data.horizontalAlignment = GridData.FILL;
				composite.setLayoutData(data);
			}

			{
				Label label = new Label(composite, SWT.NULL);
				label.setText("Name: ");
			}
			{
				newNameField = new Text(composite, SWT.BORDER);
				GridData nameFieldData = new GridData(GridData.FILL, GridData.FILL, true, false);
				newNameField.setLayoutData(nameFieldData);
			}
			newNameField.addModifyListener(validator);

			Composite wsComp = new Composite(composite, SWT.NULL);
			{
				GridDataFactory.fillDefaults().span(2, 1).grab(true, true).applyTo(wsComp);
				GridLayoutFactory.fillDefaults().applyTo(wsComp);

				isWs = new Button(wsComp, SWT.CHECK);
				isWs.setText("Deploy as web service");
			}

			// Evaluated once up front so the Finish button starts disabled while the field is
			// empty.
			setPageComplete(validatePage());
			setControl(composite);
		}

		protected ModifyListener validator = new ModifyListener() {
			@Override
			public void modifyText(ModifyEvent e) {
				setPageComplete(validatePage());
			}
		};

		/**
		 * Validate page.
		 *
		 * @return true, if successful
		 */
		protected boolean validatePage() {
			String name = newNameField.getText();
			// An empty name makes the page incomplete without showing an error message, so the
			// dialog does not open with an error.
			if (name.isEmpty())
				return false;
			// Only letters, digits, underscores and spaces pass; for example Sales_2 ok passes,
			// while sales-2 fails on the hyphen.
			if (!name.matches("[A-Za-z0-9\\_ ]*")) {
				setErrorMessage("Invalid Name: name can only contain characters, numbers, underscores and spaces");
				return false;
			}

			// The comparison is exact and case-sensitive, so Reports is rejected if a child named
			// Reports exists, but reports is accepted.
			if (fileNames.contains(name)) {
				setErrorMessage("Package " + name + " already exist");
				return false;
			}

			setErrorMessage(null);
			return true;
		}

		/**
		 * @see org.eclipse.jface.wizard.WizardPage#setVisible(boolean)
		 */
		@Override
		public void setVisible(boolean visible) {
			super.setVisible(visible);
			if (visible) {
				newNameField.setFocus();
			}
		}

		/**
		 * Select the file name field.
		 */
		public void selectFileField() {
			newNameField.selectAll();
			newNameField.setFocus();
		}
	}

	@Override
	public void addPages() {
		initialObjectCreationPage = new NewPackageWizardPage();
		addPage(initialObjectCreationPage);
	}

	/**
	 * Inits the.
	 *
	 * @param element
	 *            the element
	 */
	public void init(IResource element) {
		setWindowTitle("New Package Manager");

		fileNames = new ArrayList<String>();
		for (IResource child : eeRepository.getResources()) {
			fileNames.add(child.getName());
		}

	}

	@Override
	public boolean performFinish() {
		// The name is copied here, so getName returns it only after Finish was pressed; the caller
		// reads it after the dialog returns OK.
		name = newNameField.getText();

		EntityManager mgr = Activator.getDefault().createEntityManager();
		try {
			// create the package
			String queryStr = "SELECT repo FROM repo_Repository repo WHERE repo.resourceId = :id";
			Query query = mgr.createQuery(queryStr);
			query.setParameter("id", parentResourceId);
			// The first matching repository record is taken as the parent; an empty result makes
			// get(0) throw, and the exception leaves this method after the finally block has run.
			DeliveryProject parent = (DeliveryProject) query.getResultList().get(0);
			Builder project = RepoModelPackage.INSTANCE.getModelFactory().createBuilder();
			project.setResourceId(this.resourceId);
			project.setCreateUser(Session.getInstance().getUserName());
			project.setCreateDateTime(new Date());
			project.setProject(parent);
			project.setResourceName(name);
			project.setIsWsdl(isWs.getSelection());
			mgr.getTransaction().begin();
			mgr.persist(project);
			mgr.getTransaction().commit();

			return true;
		} finally {
			// If anything throws between begin and commit the transaction is still active, and it
			// is rolled back here before the manager is closed.
			if (mgr.getTransaction().isActive()) {
				mgr.getTransaction().rollback();
			}
			mgr.close();
		}
	}
}
