/*
 * Asks for a new base name for a file or folder and renames it on disk inside the same directory.
 * init must run before the dialog builds the page, because it stores the resource, its file,
 * extension, parent directory and all sibling names, which the page uses to prefill and validate.
 * On every edit the page revalidates the text and, as a side effect, records it in name.
 * performFinish builds the target path from the parent directory, the typed name and, for regular
 * files, the original extension, then renames the file.
 */
package com.torrimex.ui.navigator.internal.actions;

import com.torrimex.ui.resource.IFile;
import com.torrimex.ui.resource.IResource;

import java.io.File;
import java.util.HashSet;

import org.eclipse.emf.common.util.URI;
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

public class RenameWizard extends Wizard {
	
	private String name;
	private String path;
	private IResource element;
	private RenameWizardPage initialObjectCreationPage;
	/**
	 * Holds the names of every resource in the parent, including the one being renamed, and is
	 * used to detect clashes.
	 */
	private HashSet<String> fileNames;
	private String ext;
	private File file;
	
	public class RenameWizardPage extends WizardPage {
		
		private Text newNameField;

		public RenameWizardPage(String pageId) {
			super(pageId);
		}

		public void createControl(Composite parent) {
			Composite composite = new Composite(parent, SWT.NONE);
			GridLayout layout = new GridLayout(2, false);
			layout.verticalSpacing = 12;
			composite.setLayout(layout);
			GridData data = new GridData();
			data.verticalAlignment = GridData.FILL;
			data.grabExcessVerticalSpace = true;
			data.horizontalAlignment = GridData.FILL;
			composite.setLayoutData(data);
			
			Label label = new Label (composite, SWT.NONE);
	        label.setText ("New name: ");
	        newNameField = new Text (composite, SWT.BORDER);
	    	GridData data1 = new GridData(SWT.FILL, SWT.FILL, true, false);
	    	newNameField.setLayoutData(data1);
	    	// Prefills the name without its extension: with ext "csv", "report.csv" shows
	    	// "report". Every ".csv" in the name is removed, not just the last.
	    	newNameField.setText(element.getName().replace(new StringBuilder(".").append(ext).toString(), "")); //$NON-NLS-1$ //$NON-NLS-2$
	    	newNameField.addModifyListener(validator);
			
			// Validated once here so the Finish state matches the prefilled text before any edit.
			setPageComplete (validatePage());
			setControl (composite);
		}

		protected ModifyListener validator = new ModifyListener () {
			public void modifyText (ModifyEvent e) {
				setPageComplete (validatePage());
			}
		};

		protected boolean validatePage () {
			// Also stores the typed text in name, which the checks below read.
			URI fileURI = getFileURI();
			if (fileURI != null && !fileURI.isEmpty()) {
				String extension = fileURI.fileExtension();
				// Typed text with an extension, such as "q2.csv", is refused, because getModelURI
				// adds the original extension back for files.
				if (extension != null) {
					setErrorMessage("Extension must be empty"); //$NON-NLS-1$
					return false;
				}
				// Rejects names containing any of # | : * < > / ? or a backslash.
				if (!name.matches(".*[#|:*<>\\\\/?].*")) { //$NON-NLS-1$
					// Sibling names from init include the element itself, so keeping the current
					// name is reported as already existing. A typed "x" clashes with a folder "x"
					// or a file "x" with the original extension.
					if (fileNames.contains(name)) {
						setErrorMessage(new StringBuilder("Folder ").append(name).append(" already exists").toString()); //$NON-NLS-1$ //$NON-NLS-2$
						return false;
					} else if (fileNames.contains(new StringBuilder(name).append(".").append(ext).toString())) { //$NON-NLS-1$
						setErrorMessage(new StringBuilder("File ").append(name).append(" already exists").toString()); //$NON-NLS-1$ //$NON-NLS-2$
						return false;
					}
					setErrorMessage(null);
					return true;
				} else {
					setErrorMessage("File name incorrect"); //$NON-NLS-1$
					return false;
				}
			} else {
				// Empty or unparsable text shows no message but keeps the page incomplete.
				setErrorMessage(null);
				return false;
			}
		}
		
		@Override
		public void setVisible(boolean visible) {
			super.setVisible(visible);
			if (visible)
				newNameField.setFocus();
		}
		
		/**
		 * Any exception while building the URI yields null, which validatePage treats like empty
		 * input.
		 */
		public URI getFileURI() {
			try {
				name = newNameField.getText();
				return URI.createFileURI(newNameField.getText());
			} catch (Exception ex) {
				return null;
			}
		}
		
		public void selectFileField() {
			newNameField.selectAll();
			newNameField.setFocus();
		}
	}

	/**
	 * Returns File.renameTo's result; false keeps the wizard dialog open.
	 */
	public boolean performFinish() {
		//rename element
		return ((IFile)element).getSystemFile().renameTo(new File(getModelURI().toFileString()));
	}
	
	public void init(IResource selectedObject) {
		this.setWindowTitle("Rename"); //$NON-NLS-1$
		fileNames = new HashSet<String>();
		element = selectedObject;
		file = ((IFile)element).getSystemFile();
		ext = ((IFile)element).getExtension();
		for (IResource res : element.getParent().getResources()) {
			fileNames.add(res.getName());
		}
		// Parent directory on disk, used as the base of the new path. It is set only here, so
		// getModelURI depends on init having run.
		path = file.getParent();
	}
	
	public void addPages() {
		initialObjectCreationPage = new RenameWizardPage("rename"); //$NON-NLS-1$
		addPage(initialObjectCreationPage);
	}
	
	public URI getModelURI() {
		// Example: path "/data", typed "q2" and ext "csv" for a regular file give /data/q2.csv; a
		// directory gets no extension. An empty path falls back to the typed name alone.
		if (!path.isEmpty()) {
			URI path2 = URI.createFileURI(path);
			path2 = path2.appendSegment(initialObjectCreationPage.getFileURI().toString());
			if (file.isFile()) {
				path2 = path2.appendFileExtension(ext);
			}
			return path2;
		} else {
			return initialObjectCreationPage.getFileURI();
		}
	}
	
	
	/**
	 * Holds the last text read by getFileURI, so it is null until the page first validates.
	 */
	public String getName() {
		return name;
	}
}
