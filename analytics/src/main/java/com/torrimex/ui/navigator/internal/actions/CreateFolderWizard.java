/*
 * Wizard that asks for a folder name and creates that directory on disk inside a parent navigator
 * folder. init must run before the dialog opens, because it records the names already in the
 * parent and the parent's file system path. addPages builds the single page, whose text field is
 * validated against those names on every edit, and reading the field also copies its text into the
 * wizard's name. performFinish joins the parent path with the typed name and creates the
 * directories; callers then read getName to update the model.
 */
package com.torrimex.ui.navigator.internal.actions;

import com.torrimex.app.session.criteria.presentation.CriteriaEditorPlugin;
import com.torrimex.app.session.criteria.provider.CriteriaEditPlugin;
import com.torrimex.ui.navigator.NavigatorActivator;
import com.torrimex.ui.resource.IFile;
import com.torrimex.ui.resource.IResource;

import java.io.File;
import java.util.HashSet;
import java.util.MissingResourceException;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.edit.ui.provider.ExtendedImageRegistry;
import org.eclipse.jface.dialogs.MessageDialog;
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

public class CreateFolderWizard extends Wizard {

	/**
	 * Holds the last text read from the folder field. getFileURI sets it as a side effect, so it
	 * reflects the most recent validation or finish.
	 */
	private String name;

	/**
	 * File system path of the parent folder, captured in init. When it is empty, getModelURI uses
	 * the typed name alone.
	 */
	private String path;

	/**
	 * Names of the parent's existing children, used to reject duplicates while the user types.
	 */
	private HashSet<String> fileNames;

	/**
	 * Declared on the wizard but assigned in the page's createControl, so it is null until the
	 * page control exists.
	 */
	protected Text fileField;

	/**
	 * Initialize the Wizard
	 * 
	 * @param file the parent folder
	 */
	public void init(IResource file) {
		setWindowTitle("New Folder");
		setDefaultPageImageDescriptor(ExtendedImageRegistry.INSTANCE.getImageDescriptor(NavigatorActivator.getDefault().getImage("newfolder_wiz.png")));
		this.fileNames = new HashSet<String>();
		for (IResource res : file.getResources()) {
			this.fileNames.add(res.getName());
		}
		// The cast expects the parent to be an IFile so that its system path can be read.
		this.path = ((IFile) file).getSystemFile().getPath();
	}

	@Override
	public boolean performFinish() {
		try {
			// Joins the parent path and the typed name. For example, parent /data/reports and name
			// q1 give /data/reports/q1.
			URI fileURI = getModelURI();
			// An existing folder is not created again. If the user declines, finish is refused and
			// the field is selected for editing; if the user accepts, the wizard closes without
			// writing to disk.
			if (new File(fileURI.toFileString()).exists()) {
				if (!MessageDialog.openQuestion(getShell(), CriteriaEditorPlugin.INSTANCE.getString("_UI_Question_title"), CriteriaEditorPlugin.INSTANCE.getString("_WARN_FileConflict", new String[] { fileURI.toFileString() }))) {
					initialObjectCreationPage.selectFileField();
					return false;
				} else {
					return true;
				}
			} else {
				// mkdirs also creates any missing parent directories, and a false result keeps the
				// wizard open.
				return new File(fileURI.toFileString()).mkdirs();
			}
		} catch (Exception exception) {
			// Any exception while building the URI or creating the folder is logged, and finish is
			// refused.
			CriteriaEditorPlugin.INSTANCE.log(exception);
			return false;
		}
	}

	/**
	 * The creation wizard page controls
	 * 
	 */
	public class CriteriaModelWizardInitialObjectCreationPage extends WizardPage {

		public CriteriaModelWizardInitialObjectCreationPage(String pageId) {
			super(pageId);
		}

		/**
		 * Builds a one-column composite holding a label and a bordered text field, then attaches
		 * the validator. The initial completeness is false because the field starts empty.
		 */
		public void createControl(Composite parent) {
			Composite composite = new Composite(parent, SWT.NONE);
			{
				GridLayout layout = new GridLayout();
				layout.numColumns = 1;
				layout.verticalSpacing = 12;
				composite.setLayout(layout);

				GridData data = new GridData();
				data.verticalAlignment = GridData.FILL;
				data.grabExcessVerticalSpace = true;
				data.horizontalAlignment = GridData.FILL;
				composite.setLayoutData(data);
			}

			Label resourceURILabel = new Label(composite, SWT.LEFT);
			{
				resourceURILabel.setText("Folder name");

				GridData data = new GridData();
				data.horizontalAlignment = GridData.FILL;
				resourceURILabel.setLayoutData(data);
			}

			Composite fileComposite = new Composite(composite, SWT.NONE);
			{
				GridData data = new GridData(GridData.FILL, GridData.FILL, true, false);
				fileComposite.setLayoutData(data);

				GridLayout layout = new GridLayout();
				fileComposite.setLayout(layout);
			}
			
			fileField = new Text(fileComposite, SWT.BORDER);
			{
				GridData data = new GridData(GridData.FILL, GridData.FILL, true, true);
				fileField.setLayoutData(data);
			}
			// Every edit reruns validatePage, so Finish is enabled only while the name is
			// acceptable.
			fileField.addModifyListener(validator);
			
			setPageComplete(validatePage());
			setControl(composite);
		}

		/**
		 * Field initializers run in the constructor, so this listener already exists when
		 * createControl attaches it.
		 */
		protected ModifyListener validator = new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				setPageComplete(validatePage());
			}
		};

		/**
		 * Checks in order that the text is non-empty, has no file extension, has no reserved
		 * characters and does not clash with an existing name. The first failure sets the page's
		 * error message. For example, 'a.b' fails as having an extension, 'a/b' fails the
		 * character check, and empty text disables Finish without showing a message.
		 */
		protected boolean validatePage() {
			URI fileURI = getFileURI();
			if (fileURI != null && !fileURI.isEmpty()) {
				String extension = fileURI.fileExtension();
				if (extension != null) {
					setErrorMessage("Extension must be empty");
					return false;
				}
				// The pattern rejects any of # | : * < > \ / ? anywhere in the name.
				if (name.matches(".*[#|:*<>\\\\/?].*")) {
					setErrorMessage("File name incorrect");
					return false;
				}
				// The comparison is exact and case-sensitive against the names collected in init.
				if(fileNames.contains(name)) {
					setErrorMessage("Folder "+ name +" already exists");
					return false;
				}
				setErrorMessage(null);
				return true;
			}
			setErrorMessage(null);
			return false;
		}

		/**
		 * Puts the focus in the name field each time the page is shown.
		 */
		public void setVisible(boolean visible) {
			super.setVisible(visible);
			if (visible) {
				fileField.setFocus();
			}
		}

		/**
		 * Reads the field, stores its text in the wizard's name and returns the text as a file
		 * URI. Returns null if creating the URI throws.
		 */
		public URI getFileURI() {
			try {
				name = fileField.getText(); 
				return URI.createFileURI(fileField.getText());
			} catch (Exception exception) {
				return null;
			}
		}

		/**
		 * performFinish calls this so the user can retype a name whose folder already exists on
		 * disk.
		 */
		public void selectFileField() {
			fileField.selectAll();
			fileField.setFocus();
		}

		/**
		 * Looks up a feature label in the criteria edit plugin's strings. If the key is missing,
		 * it logs the error and falls back to the raw feature name.
		 */
		protected String getLabel(String featureName) {
			try {
				return CriteriaEditPlugin.INSTANCE.getString("_UI_DocumentRoot_" + featureName + "_feature");
			} catch (MissingResourceException mre) {
				CriteriaEditorPlugin.INSTANCE.log(mre);
			}
			return featureName;
		}
	}

	/**
	 * Creates the single page. getModelURI and performFinish depend on this having run first.
	 */
	public void addPages() {
		initialObjectCreationPage = new CriteriaModelWizardInitialObjectCreationPage("Whatever2");
		initialObjectCreationPage.setTitle("Folder");
		initialObjectCreationPage.setDescription("Specify a Folder name.");
		addPage(initialObjectCreationPage);
	}

	protected CriteriaModelWizardInitialObjectCreationPage initialObjectCreationPage;

	/**
	 * Appends the typed text as one segment to the parent path. When the parent path is empty, it
	 * returns the typed name alone as a file URI.
	 */
	public URI getModelURI() {
		if(!path.isEmpty()){
			URI path = URI.createFileURI(this.path);
			path = path.appendSegment(initialObjectCreationPage.getFileURI().toString());
			return path;
		}
		return initialObjectCreationPage.getFileURI();
	}
	
	/**
	 * Returns the last text read by the page, which callers pass to the model after a successful
	 * finish.
	 */
	public String getName(){
		return name;
	}

}
