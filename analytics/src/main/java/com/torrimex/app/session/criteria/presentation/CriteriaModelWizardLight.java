package com.torrimex.app.session.criteria.presentation;

import com.torrimex.app.session.criteria.CriteriaFactory;
import com.torrimex.app.session.criteria.CriteriaPackage;
import com.torrimex.app.session.criteria.provider.CriteriaEditPlugin;
import com.torrimex.app.session.criteria.util.CriteriaUtils;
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
import org.eclipse.emf.edit.ui.provider.ExtendedImageRegistry;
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

/**
 * This is a simple wizard for creating a new model file.
 * <!-- begin-user-doc -->
 * <!-- end-user-doc -->
 * @generated
 */
public class CriteriaModelWizardLight extends Wizard implements INewWizard {
	/**
	 * The supported extensions for created files.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public static final List<String> FILE_EXTENSIONS =
		Collections.unmodifiableList(Arrays.asList(CriteriaEditorPlugin.INSTANCE.getString("_UI_CriteriaEditorFilenameExtensions").split("\\s*,\\s*")));

	/**
	 * A formatted list of supported file extensions, suitable for display.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public static final String FORMATTED_FILE_EXTENSIONS =
		CriteriaEditorPlugin.INSTANCE.getString("_UI_CriteriaEditorFilenameExtensions").replaceAll("\\s*,\\s*", ", ");

	/**
	 * This caches an instance of the model package.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	protected CriteriaPackage criteriaPackage = CriteriaPackage.eINSTANCE;

	/**
	 * This caches an instance of the model factory.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	protected CriteriaFactory criteriaFactory = criteriaPackage.getCriteriaFactory();

	/**
	 * This is the file creation page.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	protected CriteriaModelWizardInitialObjectCreationPage initialObjectCreationPage;

	/**
	 * Remember the selection during initialization.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	protected IStructuredSelection selection;

	/**
	 * Remember the workbench during initialization.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	protected IWorkbench workbench;

	/**
	 * Names of the types that can be created as the root object.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	protected List<String> initialObjectNames;

	/**
	 * This just records the information.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public void init(IWorkbench workbench, IStructuredSelection selection) {
		this.workbench = workbench;
		this.selection = selection;
		setWindowTitle(CriteriaEditorPlugin.INSTANCE.getString("_UI_Wizard_label"));
		setDefaultPageImageDescriptor(ExtendedImageRegistry.INSTANCE.getImageDescriptor(CriteriaEditorPlugin.INSTANCE.getImage("full/wizban/NewCriteria")));
	}

	/**
	 * Do the work after everything is specified.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated NOT
	 */
	public boolean performFinish() {
		try {
			// Remember the file.
			//
			final URI fileURI = getModelURI();
			File file = new File(fileURI.toFileString());
			if ( file.exists() ) {
				if (!MessageDialog.openQuestion(getShell(), CriteriaEditorPlugin.INSTANCE.getString("_UI_Question_title"), CriteriaEditorPlugin.INSTANCE.getString("_WARN_FileConflict", new String [] {fileURI.toFileString()}))) {
					initialObjectCreationPage.selectFileField();
					return false;
				}
			}
			// Do the work within an operation.
			//
			IRunnableWithProgress operation =
					new IRunnableWithProgress() {
						public void run(IProgressMonitor progressMonitor) throws InvocationTargetException {
							try {
								CriteriaUtils.createDefaultEditorModel(fileURI);
							} catch (Exception exception) {
								throw new InvocationTargetException(exception);
							} finally {
								progressMonitor.done();
							}
						}
					};

			getContainer().run(false, false, operation);

			// Open an editor on the new file.
			//
			IWorkbenchWindow workbenchWindow = workbench.getActiveWorkbenchWindow();
			IWorkbenchPage page = workbenchWindow.getActivePage();
			IEditorDescriptor editorDescriptor = EditUIUtil.getDefaultEditor(fileURI, null);
			try {
				page.openEditor(new URIEditorInput(fileURI, Utils.removeExtension( name ) ), editorDescriptor.getId());
				return true;
			} catch (PartInitException partInitException ){
				CriteriaEditorPlugin.INSTANCE.log(partInitException);
				MessageDialog.openError(workbenchWindow.getShell(), getWindowTitle(), partInitException.getMessage());
			}

			return false;
		} catch (Exception exception) {
			CriteriaEditorPlugin.INSTANCE.log(exception);
			return false;
		}
	}

	/**
	 * This is the one page of the wizard.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public class CriteriaModelWizardInitialObjectCreationPage extends WizardPage {
		/**
		 * The input field for the file name.
		 * <!-- begin-user-doc --> <!-- end-user-doc -->
		 * 
		 * @generated
		 */
		protected Text fileField;

		/**
		 * Creates the page with the given id. <!-- begin-user-doc --> <!-- end-user-doc -->
		 * 
		 * @generated
		 */
		public CriteriaModelWizardInitialObjectCreationPage(String pageId) {
			super(pageId);
		}

		/**
		 * Create the top level control. <!-- begin-user-doc --> <!--
		 * end-user-doc -->
		 * 
		 * @generated
		 */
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

			Label fileLabel = new Label(composite, SWT.LEFT);
			{
				fileLabel.setText(CriteriaEditorPlugin.INSTANCE.getString("_UI_File_label"));

				data = new GridData();
				data.horizontalAlignment = GridData.FILL;
				fileLabel.setLayoutData(data);
			}

			Composite fileComposite = new Composite(composite, SWT.NONE);
			{
				data = new GridData(GridData.FILL, GridData.FILL, true, false);
				fileComposite.setLayoutData(data);

				layout = new GridLayout();
				fileComposite.setLayout(layout);
				fileField = new Text(fileComposite, SWT.BORDER);

				data = new GridData(GridData.FILL, GridData.FILL, true, true);
				fileField.setLayoutData(data);
				fileField.addModifyListener(validator);
			}
			setPageComplete(validatePage());
			setControl(composite);
		}

		/**
		 * Revalidates the page whenever the file field changes.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @generated
		 */
		protected ModifyListener validator = new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				setPageComplete(validatePage());
			}
		};

		/**
		 * Returns whether this page's controls currently all contain valid values.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @generated NOT
		 */
		protected boolean validatePage() {
			URI fileURI = getFileURI();
			if (fileURI == null || fileURI.isEmpty()) {
				setErrorMessage(null);
				return false;
			}

			String name = CriteriaModelWizardLight.this.name;
			if (!name.endsWith(".criteria")) {
				name = name + ".criteria";
			}

			if (fileNames.contains(name)) {
				setErrorMessage("File " + CriteriaModelWizardLight.this.name + " already exists");
				return false;
			}

			setErrorMessage(null);
			return true;
		}

		/**
		 * <!-- begin-user-doc --> <!-- end-user-doc -->
		 * 
		 * @generated
		 */
		@Override
		public void setVisible(boolean visible) {
			super.setVisible(visible);
			if (visible) {
				fileField.setFocus();
			}
		}

		/**
		 * Returns the URI from the file field.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @generated NOT
		 */
		public URI getFileURI() {
			try {
				name = fileField.getText() + ".criteria";
				return URI.createFileURI(fileField.getText());
			} catch (Exception exception) {
				return null;
			}
		}

		/**
		 * Sets the focus on the file field.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @generated
		 */
		public void selectFileField() {
			fileField.selectAll();
			fileField.setFocus();
		}

		/**
		 * Returns the label for the specified feature name.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @generated NOT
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
	 * The framework calls this to create the contents of the wizard.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public void addPages() {
		// Create a page, set the title and the description.
		//
		initialObjectCreationPage = new CriteriaModelWizardInitialObjectCreationPage("Whatever2");
		initialObjectCreationPage.setTitle(CriteriaEditorPlugin.INSTANCE.getString("_UI_CriteriaModelWizard_label"));
		initialObjectCreationPage.setDescription(CriteriaEditorPlugin.INSTANCE.getString("_UI_Wizard_initial_object_description"));
		addPage(initialObjectCreationPage);
	}

	/**
	 * Get the file from the page.
	 * <!-- begin-user-doc-->
	 * <!-- end-user-doc -->
	 * @generated NOT
	 */
	public URI getModelURI() {
		if ( !this.path.isEmpty() ) {
			URI path = URI.createFileURI( this.path );
			path = path.appendSegment( initialObjectCreationPage.getFileURI().toString() );
			path = path.appendFileExtension( "criteria" );
			return path;
		} else {
			return initialObjectCreationPage.getFileURI().appendFileExtension( "criteria" );
		}
	}

	private String path;
	private String name;
	
	public String getName() {
		return name;
	}

	public void setResourcePath(String path) {
		this.path = path;
		
		fileNames = new HashSet<String>();
		
		File file = new File( path );
		
		if ( !file.exists() || !file.isDirectory() )
			return;
		
		for (String fileName : file.list()) {
			fileNames.add( fileName );
		}
	}
	
	private HashSet<String> fileNames;

}
