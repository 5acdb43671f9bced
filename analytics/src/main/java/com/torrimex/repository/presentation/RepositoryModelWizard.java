/*
 * A new-file wizard that writes an empty repository model file. Its one page collects a file path,
 * a root object type and an XML encoding. performFinish then builds a document root that holds a
 * new instance of the chosen type, saves it and opens an editor on it. Each field edit re-runs
 * validatePage through one shared listener, and finish is allowed only when the extension is
 * supported, a known type is chosen and the encoding is one of the configured choices. The root
 * type names come from the package's document root and are cached on the wizard.
 */
package com.torrimex.repository.presentation;

import com.torrimex.repository.RepositoryFactory;
import com.torrimex.repository.RepositoryPackage;
import com.torrimex.repository.provider.RepositoryEditPlugin;

import java.io.File;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.StringTokenizer;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EClassifier;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.ecore.resource.impl.ResourceSetImpl;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.emf.ecore.util.ExtendedMetaData;
import org.eclipse.emf.ecore.xmi.XMLResource;
import org.eclipse.emf.edit.ui.provider.ExtendedImageRegistry;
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
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.INewWizard;
import org.eclipse.ui.IWorkbench;

/**
 * This is a simple wizard for creating a new model file.
 */
public class RepositoryModelWizard
extends Wizard
implements
INewWizard
{

	/**
	 * The supported extensions for created files.
	 */
	public static final List<String>	FILE_EXTENSIONS				= Collections.unmodifiableList(Arrays.asList(RepositoryEditorPlugin.INSTANCE.getString(
			"_UI_RepositoryEditorFilenameExtensions")
			.split("\\s*,\\s*")));
	/**
	 * A formatted list of supported file extensions, suitable for display.
	 */
	public static final String			FORMATTED_FILE_EXTENSIONS	= RepositoryEditorPlugin.INSTANCE.getString("_UI_RepositoryEditorFilenameExtensions")
			.replaceAll("\\s*,\\s*", ", ");
	/**
	 * This caches an instance of the model package.
	 */
	protected RepositoryPackage			repositoryPackage				= RepositoryPackage.eINSTANCE;
	/**
	 * This caches an instance of the model factory.
	 */
	protected RepositoryFactory			repositoryFactory				= repositoryPackage.getRepositoryFactory();
	/**
	 * This is the file creation page.
	 */
	protected RepositoryModelWizardInitialObjectCreationPage	initialObjectCreationPage;
	/**
	 * Remember the selection during initialization.
	 */
	protected IStructuredSelection		selection;
	/**
	 * Remember the workbench during initialization.
	 */
	protected IWorkbench				workbench;
	/**
	 * Caches the names of the types that can be created as the root object.
	 */
	protected List<String>				initialObjectNames;

	/**
	 * Records the workbench and selection and sets the window title and image.
	 */
	public void init(final IWorkbench workbench, final IStructuredSelection selection)
	{
		// The workbench is kept for performFinish, which opens the editor through it.
		this.workbench = workbench;
		this.selection = selection;
		this.setWindowTitle(RepositoryEditorPlugin.INSTANCE.getString("_UI_Wizard_label"));
		this.setDefaultPageImageDescriptor(ExtendedImageRegistry.INSTANCE.getImageDescriptor(RepositoryEditorPlugin.INSTANCE
				.getImage("full/wizban/NewRepository")));
	}

	/**
	 * Returns the names of the types that can be created as the root object.
	 */
	protected Collection<String> getInitialObjectNames()
	{
		// The list is built on the first call, and later calls return the same cached list.
		if (this.initialObjectNames == null)
		{
			this.initialObjectNames = new ArrayList<>();
			// A feature of the document root qualifies only if it is changeable and its type is a
			// non-abstract EClass; the feature name is stored, not the class name.
			for (final EStructuralFeature eStructuralFeature : ExtendedMetaData.INSTANCE
					.getAllElements(ExtendedMetaData.INSTANCE.getDocumentRoot(this.repositoryPackage)))
			{
				if (eStructuralFeature.isChangeable())
				{
					final EClassifier eClassifier = eStructuralFeature.getEType();
					if (eClassifier instanceof EClass)
					{
						final EClass eClass = (EClass) eClassifier;
						if ( !eClass.isAbstract())
						{
							this.initialObjectNames.add(eStructuralFeature.getName());
						}
					}
				}
			}
			// The Collator sorts by the current locale's rules rather than by raw character codes.
			Collections.sort(this.initialObjectNames, Collator.getInstance());
		}
		return this.initialObjectNames;
	}

	/**
	 * Create a new model.
	 */
	protected EObject createInitialModel()
	{
		final EClass eClass = ExtendedMetaData.INSTANCE.getDocumentRoot(this.repositoryPackage);
		// This relies on the page having a valid type selected, which validatePage requires before
		// finish is enabled.
		final EStructuralFeature eStructuralFeature = eClass.getEStructuralFeature(this.initialObjectCreationPage.getInitialObjectName());
		final EObject rootObject = this.repositoryFactory.create(eClass);
		// The chosen feature is filled with a new instance of its own class, so the saved file
		// holds a root wrapper around that one object.
		rootObject.eSet(eStructuralFeature, EcoreUtil.create((EClass) eStructuralFeature.getEType()));
		return rootObject;
	}

	/**
	 * Do the work after everything is specified.
	 */
	public boolean performFinish()
	{
		try
		{
			// Remember the file.
			//
			final URI fileURI = this.getModelURI();
			// If the file already exists and the user declines to overwrite it, focus returns to
			// the path field and the wizard stays open.
			if (new File(fileURI.toFileString()).exists()
					&& !MessageDialog.openQuestion(this.getShell(), RepositoryEditorPlugin.INSTANCE.getString("_UI_Question_title"),
							RepositoryEditorPlugin.INSTANCE.getString("_WARN_FileConflict", new String[] { fileURI.toFileString() })))
			{
				this.initialObjectCreationPage.selectFileField();
				return false;
			}

			// Do the work within an operation.
			//
			final Exception[] saveFailure = new Exception[1];
			// The runnable reports a failure back through the one-element saveFailure array, since
			// a local it captures must be effectively final.
			final IRunnableWithProgress operation = new IRunnableWithProgress()
			{

				@Override
				public void run(final IProgressMonitor progressMonitor)
				{
					try
					{
						// Create a resource set
						//
						final ResourceSet resourceSet = new ResourceSetImpl();

						// Create a resource for this file.
						//
						final Resource resource = resourceSet.createResource(fileURI);

						// Add the initial model object to the contents.
						//
						final EObject rootObject = RepositoryModelWizard.this.createInitialModel();
						if (rootObject != null)
						{
							resource.getContents().add(rootObject);
						}

						// Save the contents of the resource to the file system.
						//
						final Map<Object, Object> options = new HashMap<>();
						// The encoding text from the page becomes the XML encoding of the saved
						// file.
						options.put(XMLResource.OPTION_ENCODING, RepositoryModelWizard.this.initialObjectCreationPage.getEncoding());
						resource.save(options);
					} catch (final Exception exception)
					{
						// A failure here is logged and recorded, so the editor is not opened on the URI
						// afterwards.
						RepositoryEditorPlugin.INSTANCE.log(exception);
						saveFailure[0] = exception;
					} finally
					{
						// The monitor is marked done whether saving succeeded or failed.
						progressMonitor.done();
					}
				}
			};

			// fork=false runs the operation on the UI thread, which SWT requires because
			// createInitialModel and getEncoding read the page's widgets; cancelable=false hides
			// any cancel button.
			this.getContainer().run(false, false, operation);
			if (saveFailure[0] != null)
			{
				// If the exception has no localized message, its toString is shown instead.
				MessageDialog.openError(this.getShell(), this.getWindowTitle(), saveFailure[0].getLocalizedMessage() != null
						? saveFailure[0].getLocalizedMessage() : saveFailure[0].toString());
				return false;
			}

			// Open an editor on the new file.
			//
			return RepositoryEditorAdvisor.openEditor(this.workbench, fileURI);
		} catch (final Exception exception)
		{
			// Any other failure is logged, and returning false keeps the wizard open.
			RepositoryEditorPlugin.INSTANCE.log(exception);
			return false;
		}
	}

	/**
	 * This is the one page of the wizard.
	 */
	public class RepositoryModelWizardInitialObjectCreationPage
	extends WizardPage
	{

		/**
		 * Creates the page with the given id.
		 */
		public RepositoryModelWizardInitialObjectCreationPage(final String pageId)
		{
			super(pageId);
		}

		/**
		 * The framework calls this to create the contents of the wizard.
		 */
		public void createControl(final Composite parent)
		{
			// Create a composite with standard margins and spacing.
			//
			final Composite composite = new Composite(parent, SWT.NONE);
			// One column stacks labels and fields vertically, with 12 pixels between rows.
			GridLayout layout = new GridLayout();
			layout.numColumns = 1;
			layout.verticalSpacing = 12;
			composite.setLayout(layout);
			GridData data;

			data = new GridData();
			data.verticalAlignment = GridData.FILL;
			data.grabExcessVerticalSpace = true;
			data.horizontalAlignment = GridData.FILL;
			composite.setLayoutData(data);

			// File
			//
			final Label resourceURILabel = new Label(composite, SWT.LEFT);
			resourceURILabel.setText(RepositoryEditorPlugin.INSTANCE.getString("_UI_File_label"));
			data = new GridData();
			data.horizontalAlignment = GridData.FILL;
			resourceURILabel.setLayoutData(data);

			// Zero margins keep the file text aligned with the other fields.
			final Composite fileComposite = new Composite(composite, SWT.NONE);
			data = new GridData();
			data.horizontalAlignment = GridData.CENTER;
			fileComposite.setLayoutData(data);
			layout = new GridLayout();
			data.horizontalAlignment = GridData.FILL;
			layout.marginHeight = 0;
			layout.marginWidth = 0;
			layout.numColumns = 2;
			fileComposite.setLayout(layout);

			this.fileField = new Text(fileComposite, SWT.BORDER);
			data = new GridData();
			data.horizontalAlignment = GridData.FILL;
			data.grabExcessHorizontalSpace = true;
			data.horizontalSpan = 1;
			this.fileField.setLayoutData(data);
			// All three fields share this listener, so an edit to any of them recomputes page
			// completeness.
			this.fileField.addModifyListener(this.validator);

			// Model object
			//
			final Label containerLabel = new Label(composite, SWT.LEFT);
			containerLabel.setText(RepositoryEditorPlugin.INSTANCE.getString("_UI_ModelObject"));
			data = new GridData();
			data.horizontalAlignment = GridData.FILL;
			containerLabel.setLayoutData(data);

			this.initialObjectField = new Combo(composite, SWT.BORDER);
			data = new GridData();
			data.horizontalAlignment = GridData.FILL;
			data.grabExcessHorizontalSpace = true;
			this.initialObjectField.setLayoutData(data);

			// The combo shows display labels, and getInitialObjectName maps the chosen label back
			// to its feature name.
			for (final String objectName : RepositoryModelWizard.this.getInitialObjectNames())
			{
				this.initialObjectField.add(this.getLabel(objectName));
			}

			// With exactly one type available it is preselected, so the user only has to enter a
			// path.
			if (this.initialObjectField.getItemCount() == 1)
			{
				this.initialObjectField.select(0);
			}
			this.initialObjectField.addModifyListener(this.validator);

			//Encoding
			//
			final Label encodingLabel = new Label(composite, SWT.LEFT);
			encodingLabel.setText(RepositoryEditorPlugin.INSTANCE.getString("_UI_XMLEncoding"));
			data = new GridData();
			data.horizontalAlignment = GridData.FILL;
			encodingLabel.setLayoutData(data);
			this.encodingField = new Combo(composite, SWT.BORDER);
			data = new GridData();
			data.horizontalAlignment = GridData.FILL;
			data.grabExcessHorizontalSpace = true;
			this.encodingField.setLayoutData(data);

			for (final String encoding : this.getEncodings())
			{
				this.encodingField.add(encoding);
			}
			// The first configured encoding is the default; if the list is empty nothing is
			// selected and validatePage fails, because the empty text is not a listed choice.
			this.encodingField.select(0);
			this.encodingField.addModifyListener(this.validator);

			// This sets the page's state from the untouched controls before any edit happens.
			this.setPageComplete(this.validatePage());
			this.setControl(composite);
		}

		/**
		 * Revalidates the page whenever a field changes.
		 */
		protected ModifyListener	validator						= new ModifyListener()
		{

													public void modifyText(final ModifyEvent e)
													{
														// Marks the page complete or incomplete after every
														// text change.
														RepositoryModelWizardInitialObjectCreationPage.this
														.setPageComplete(RepositoryModelWizardInitialObjectCreationPage.this
																.validatePage());
													}
												};

		/**
		 * This validates input.
		 */
		protected boolean validatePage()
		{
			// An empty or unparsable path makes the page incomplete without showing an error.
			final URI fileURI = this.getFileURI();

			if (fileURI != null && !fileURI.isEmpty())
			{
				final String extension = fileURI.fileExtension();
				// A path ending in .txt fails unless txt is in FILE_EXTENSIONS; with more than one
				// extension the plural message key is used.
				if (extension == null || !FILE_EXTENSIONS.contains(extension))
				{
					final String key = FILE_EXTENSIONS.size() > 1 ? "_WARN_FilenameExtensions" : "_WARN_FilenameExtension";
					this.setErrorMessage(RepositoryEditorPlugin.INSTANCE.getString(key, new Object[] { FORMATTED_FILE_EXTENSIONS }));
					return false;
				}

				this.setErrorMessage(null);

				// The encoding combo is editable, so typed text must exactly match a configured
				// choice; a missing type or bad encoding leaves the page incomplete without a
				// message.
				return this.getInitialObjectName() != null && this.getEncodings().contains(this.encodingField.getText());
			}

			this.setErrorMessage(null);
			return false;
		}

		@Override
		public void setVisible(final boolean visible)
		{
			super.setVisible(visible);
			if (visible)
			{
				// clearSelection removes highlighted text in the combos' edit fields, not the item
				// that was chosen.
				this.initialObjectField.clearSelection();
				this.encodingField.clearSelection();

				this.fileField.setFocus();
			}
		}

		protected Text					fileField;

		protected Combo					initialObjectField;

		protected List<String>			encodings;

		protected Combo					encodingField;

		public String getInitialObjectName()
		{
			// Text that matches no label, such as typed text or an empty combo, gives null.
			final String label = this.initialObjectField.getText();

			for (final String name : RepositoryModelWizard.this.getInitialObjectNames())
			{
				if (this.getLabel(name).equals(label))
				{
					return name;
				}
			}
			return null;
		}

		public String getEncoding()
		{
			return this.encodingField.getText();
		}

		public URI getFileURI()
		{
			try
			{
				// Any parse exception is swallowed and turned into null, which validatePage treats
				// as incomplete.
				return URI.createFileURI(this.fileField.getText());
			} catch (final Exception exception)
			{
				// Ignore
			}
			return null;
		}

		public void selectFileField()
		{
			// Called when an overwrite is declined: the whole path is selected so it can be
			// retyped at once.
			this.initialObjectField.clearSelection();
			this.encodingField.clearSelection();
			this.fileField.selectAll();
			this.fileField.setFocus();
		}

		/**
		 * Returns the label for the specified type name.
		 */
		protected String getLabel(final String featureName)
		{
			try
			{
				// For a feature named x the key is _UI_DocumentRoot_x_feature; if the key is
				// missing, the error is logged and the raw feature name is shown.
				return RepositoryEditPlugin.INSTANCE.getString("_UI_DocumentRoot_" + featureName + "_feature");
			} catch (final MissingResourceException mre)
			{
				RepositoryEditorPlugin.INSTANCE.log(mre);
			}
			return featureName;
		}

		protected Collection<String> getEncodings()
		{
			if (this.encodings == null)
			{
				this.encodings = new ArrayList<>();
				// The choices string is split on whitespace and cached after the first call.
				for (final StringTokenizer stringTokenizer = new StringTokenizer(RepositoryEditorPlugin.INSTANCE
						.getString("_UI_XMLEncodingChoices")); stringTokenizer.hasMoreTokens();)
				{
					this.encodings.add(stringTokenizer.nextToken());
				}
			}
			return this.encodings;
		}

	}

	/**
	 * The framework calls this to create the contents of the wizard.
	 */
	@Override
	public void addPages()
	{
		// Create a page and set its title and description.
		//
		this.initialObjectCreationPage = new RepositoryModelWizardInitialObjectCreationPage("Whatever2");
		// The page id passed to the constructor only identifies the page; the visible title and
		// description come from plugin resources.
		this.initialObjectCreationPage.setTitle(RepositoryEditorPlugin.INSTANCE.getString("_UI_RepositoryModelWizard_label"));
		this.initialObjectCreationPage.setDescription(RepositoryEditorPlugin.INSTANCE.getString("_UI_Wizard_initial_object_description"));
		this.addPage(this.initialObjectCreationPage);
	}

	/**
	 * Get the file from the page.
	 */
	public URI getModelURI()
	{
		// Delegates to the page, so the result can be null when the typed path could not be
		// parsed.
		return this.initialObjectCreationPage.getFileURI();
	}

}
