package com.torrimex.repository.presentation;

import com.torrimex.repository.RepositoryFactory;
import com.torrimex.repository.RepositoryPackage;
import com.torrimex.repository.provider.RepositoryEditPlugin;
import com.torrimex.repository.util.RepositoryUtils;
import com.torrimex.ui.resource.IFile;
import com.torrimex.ui.resource.IResource;
import com.torrimex.ui.tools.INavigatorWizard;
import com.torrimex.ui.tools.Utils;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.MissingResourceException;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.emf.common.ui.URIEditorInput;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.edit.ui.util.EditUIUtil;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.viewers.IStructuredSelection;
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
import org.eclipse.ui.IEditorDescriptor;
import org.eclipse.ui.INewWizard;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PartInitException;

public class RepositoryModelWizardLight extends Wizard implements INewWizard, INavigatorWizard {

	/**
	 * Splits the comma-separated extension list and trims the whitespace around each comma; the
	 * list cannot be modified. For example, "repository , xml" gives ["repository", "xml"].
	 */
	public static final List<String> FILE_EXTENSIONS = Collections
			.unmodifiableList(Arrays.asList(RepositoryEditorPlugin.INSTANCE.getString(
					"_UI_RepositoryEditorFilenameExtensions").split("\\s*,\\s*")));

	/**
	 * The same list for display, with every comma and the spaces around it rewritten as ", ". For
	 * example, "a ,b" becomes "a, b".
	 */
	public static final String FORMATTED_FILE_EXTENSIONS = RepositoryEditorPlugin.INSTANCE.getString(
			"_UI_RepositoryEditorFilenameExtensions").replaceAll("\\s*,\\s*", ", ");

	/**
	 * This caches an instance of the model package.
	 */
	protected RepositoryPackage criteriaPackage = RepositoryPackage.eINSTANCE;

	/**
	 * This caches an instance of the model factory.
	 */
	protected RepositoryFactory criteriaFactory = criteriaPackage.getRepositoryFactory();

	/**
	 * This is the one page of the wizard.
	 */
	protected RepositoryModelWizardInitialObjectCreationPage initialObjectCreationPage;

	/**
	 * Remember the selection during initialization.
	 */
	protected IStructuredSelection selection;

	/**
	 * Remember the workbench during initialization.
	 */
	protected IWorkbench workbench;

	protected List<String> initialObjectNames;

	/**
	 * This just records the information.
	 */
	public void init(IWorkbench workbench, IStructuredSelection selection) {
		this.workbench = workbench;
		this.selection = selection;
		setWindowTitle(RepositoryEditorPlugin.INSTANCE.getString("_UI_Wizard_label"));
		setDefaultPageImageDescriptor(RepositoryEditorPlugin.Implementation.imageDescriptorFromPlugin(
				"com.zenriza.ui.repository.editor", "icons/full/wizban/NewRepository.gif"));
	}

	/**
	 * Do the work after everything is specified.
	 */
	public boolean performFinish() {
		try {
			// Remember the file.
			//
			final URI fileURI = getModelURI();
			// Ask before overwriting an existing file.
			//
			File file = new File(fileURI.toFileString());
			// Declining the overwrite returns false, which keeps the wizard open, and puts the
			// focus back in the name field so another name can be typed.
			if (file.exists()) {
				if (!MessageDialog.openQuestion(getShell(),
						RepositoryEditorPlugin.INSTANCE.getString("_UI_Question_title"),
						RepositoryEditorPlugin.INSTANCE.getString("_WARN_FileConflict",
								new String[] { fileURI.toFileString() }))) {
					this.initialObjectCreationPage.selectFileField();
					return false;
				}
			}
			
			// Do the work within an operation.
			//
			IRunnableWithProgress operation = new IRunnableWithProgress() {
				// A failure to create the model is rethrown, so no editor is opened, and done() is
				// called either way.
				public void run(IProgressMonitor progressMonitor) throws InvocationTargetException {
					try {
						// Create model file
						RepositoryUtils.createDefaultEditorModel(fileURI);
					} catch (Exception exception) {
						throw new InvocationTargetException(exception);
					} finally {
						progressMonitor.done();
					}
				}
			};

			// Runs in the UI thread and cannot be cancelled; the file exists before the editor
			// below is opened.
			getContainer().run(false, false, operation);

			// Open an editor on the new file.
			//
			IWorkbenchWindow window = workbench.getActiveWorkbenchWindow();
			IWorkbenchPage activePage = window.getActivePage();
			IEditorDescriptor editorDescriptor = EditUIUtil.getDefaultEditor(fileURI, null);
			try {
				// The input name comes from "name", which the page's getFileURI last set to the
				// entered text plus ".repository".
				activePage.openEditor(new URIEditorInput(fileURI, Utils.removeExtension(name)),
						editorDescriptor.getId());
			} catch (PartInitException exception) {
				// The model file has already been written at this point; returning false only
				// keeps the wizard open.
				RepositoryEditorPlugin.INSTANCE.log(exception);
				MessageDialog.openError(getShell(), RepositoryEditorPlugin.INSTANCE.getString("_UI_OpenEditorError_label"), exception.getMessage());
				return false;
			}
			return true;
		} catch (Exception exception) {
			// Any other failure is logged, and the wizard stays open.
			RepositoryEditorPlugin.INSTANCE.log(exception);
			return false;
		}
	}

	/**
	 * This is the one page of the wizard.
	 */
	public class RepositoryModelWizardInitialObjectCreationPage extends WizardPage {
		public RepositoryModelWizardInitialObjectCreationPage(String pageId) {
			super(pageId);
		}

		/**
		 * The framework calls this to create the contents of the wizard.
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
				resourceURILabel.setText(RepositoryEditorPlugin.INSTANCE.getString("_UI_File_label"));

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
				this.fileField = new Text(fileComposite, SWT.BORDER);
				{
					GridData gridData = new GridData(GridData.FILL, GridData.FILL, true, true);
					this.fileField.setLayoutData(gridData);
				}
			}

			// The listener is registered before the first validation, so every later edit updates
			// the Finish state.
			fileField.addModifyListener(validator);

			// With an empty field the page starts incomplete, so Finish is disabled until a name
			// is typed.
			setPageComplete(validatePage());
			setControl(composite);
		}

		/**
		 * Revalidates the page whenever the file field changes.
		 */
		protected ModifyListener validator = new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				setPageComplete(validatePage());
			}
		};

		/**
		 * This is the field for entering the file name.
		 */
		protected Text fileField;

		/**
		 * This returns whether the page is valid, that is, whether a file name is
		 * given and no file of that name already exists. If an error message needs
		 * to be displayed, it is done so using {@link WizardPage#setErrorMessage}.
		 */
		protected boolean validatePage() {
			// getFileURI also reassigns "name", so it has to run before "name" is read below.
			// Empty text means not complete, but without an error message.
			URI fileURI = getFileURI();

			if (fileURI == null || fileURI.isEmpty()) {
				setErrorMessage(null);
				return false;
			}
			
			String repositoryFileName = name.endsWith(".repository") ? name : name + ".repository"; 
			// fileNames holds the resource names collected by setFile.
			if (fileNames.contains(repositoryFileName)) {
				setErrorMessage("File " + name + " already exists");
				return false;
			}

			setErrorMessage(null);
			return true;
		}

		/**
		 * Gives the focus to the file field when the page is shown.
		 */
		@Override
		public void setVisible(boolean visible) {
			super.setVisible(visible);
			
			if (visible) {
				fileField.setFocus();
			}
		}

		/**
		 * Returns the URI of the entered file name and records the name with the
		 * repository extension.
		 */
		public URI getFileURI() {
			try {
				// Every call records the entered text with ".repository" appended, e.g. "sales"
				// becomes "sales.repository", while the returned URI is built from the raw text.
				// Any exception yields null, which validatePage treats as incomplete.
				name = fileField.getText() + ".repository";
				return URI.createFileURI(fileField.getText());
			} catch (Exception exception) {
				return null;
			}
		}
		
		
		/**
		 * Used after a declined overwrite: the whole name is selected so that typing replaces it.
		 */
		public void selectFileField() {
			fileField.selectAll();
			fileField.setFocus();
		}

		/**
		 * Returns a label for the feature using the items text.
		 */
		protected String getLabel(String featureName) {
			// Falls back to the feature name itself, after logging, when the label key is missing.
			try {
				return RepositoryEditPlugin.INSTANCE
						.getString("_UI_DocumentRoot_" + featureName + "_feature");
			} catch (MissingResourceException mre) {
				RepositoryEditorPlugin.INSTANCE.log(mre);
			}
			return featureName;
		}
	}

	/**
	 * The framework calls this to create the contents of the wizard.
	 */
	public void addPages() {
		// Create a page, set the title and the description.
		//
		initialObjectCreationPage = new RepositoryModelWizardInitialObjectCreationPage(
				"Whatever2");
		initialObjectCreationPage.setTitle(RepositoryEditorPlugin.INSTANCE
				.getString("_UI_RepositoryModelWizard_label"));
		initialObjectCreationPage.setDescription(RepositoryEditorPlugin.INSTANCE
				.getString("_UI_Wizard_initial_object_description"));
		addPage(initialObjectCreationPage);
	}

	/**
	 * Get the file from the page.
	 */
	public URI getModelURI() {
		// "path" is assigned only by setFile. When it is non-empty, the entered name becomes a
		// segment under it; e.g. path "/ws/proj" and text "sales" give
		// "/ws/proj/sales.repository". Otherwise the entered text alone gets the extension.
		if (!path.isEmpty()) {
			URI path = URI.createFileURI(this.path);
			path = path.appendSegment(initialObjectCreationPage.getFileURI().toString());
			path = path.appendFileExtension("repository");
			return path;
		}
		return initialObjectCreationPage.getFileURI().appendFileExtension("repository");
	}

	private String path;
	private String name;
	private HashSet<String> fileNames;

	public String getName() {
		return name;
	}


	/**
	 * Only IFile elements are used; anything else leaves path and fileNames unchanged. The names
	 * of the element's resources feed the duplicate check in validatePage.
	 */
	public void setFile(Object element) {
		if (element instanceof IFile) {
			path = ((IFile )element).getSystemFile().getPath();
			
			fileNames = new HashSet<String>();
			for (IResource res : ((IResource )element).getResources()) {
				fileNames.add(res.getName());
			}
		}
	}


}
