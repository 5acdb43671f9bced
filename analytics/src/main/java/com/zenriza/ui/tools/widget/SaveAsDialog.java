package com.zenriza.ui.tools.widget;

import java.io.File;

import org.eclipse.emf.common.EMFPlugin;
import org.eclipse.emf.common.util.URI;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * Asks for a file name and resolves it next to the source file. Subclasses do the writing in
 * performSaveAs.
 */
public class SaveAsDialog extends Dialog {
	private static final int CONTROL_OFFSET = 10;
	
	/** The file path field. */
	private Text filePathField;
	
	/** The location of the newly save file. */
	private URI newFileUri;
	
	/** The location of the original file. */
	private URI sourceUri;

	/**
	 * Direct constructor.
	 * 
	 * @param parentShell The shell from which the dialog should be opened.
	 * @param sourceUri The location of the original file.
	 */
	public SaveAsDialog(final Shell parentShell, final URI sourceUri) {
		super(parentShell);
		this.sourceUri = sourceUri;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void configureShell(final Shell shell) {
		super.configureShell(shell);
		shell.setText("Save As");
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected Control createDialogArea(final Composite parent) {
		Composite composite = (Composite) super.createDialogArea(parent);
		FormLayout layout = new FormLayout();
		composite.setLayout(layout);

		GridData data = new GridData();
		data.verticalAlignment = SWT.FILL;
		data.grabExcessVerticalSpace = true;
		data.horizontalAlignment = SWT.FILL;
		data.grabExcessHorizontalSpace = true;
		// The fixed 330 px width hint applies only when the resources bundle is absent.
		if (!EMFPlugin.IS_RESOURCES_BUNDLE_AVAILABLE) {
			data.widthHint = 330;
		}
		composite.setLayoutData(data);

		Composite buttonComposite = new Composite(composite, SWT.NONE);

		// Add the file path label
		Label fileNameLabel = new Label(composite, SWT.LEAD);
		fileNameLabel.setText("File name:");

		FormData data1 = new FormData();
		data1.left = new FormAttachment(0, CONTROL_OFFSET);
		data1.top = new FormAttachment(0, CONTROL_OFFSET);
		fileNameLabel.setLayoutData(data1);

		data1 = new FormData();
		// Vertically centred on the label and stretched to 10 px from the right edge.
		data1.top = new FormAttachment(fileNameLabel, CONTROL_OFFSET, SWT.CENTER);
		data1.left = new FormAttachment(fileNameLabel, CONTROL_OFFSET);
		data1.right = new FormAttachment(100, -CONTROL_OFFSET);
		buttonComposite.setLayoutData(data1);

		layout = new FormLayout();
		buttonComposite.setLayout(layout);

		// Add the file path field
		filePathField = new Text(composite, SWT.BORDER);
		FormData data2 = new FormData();
		data2.top = new FormAttachment(buttonComposite, CONTROL_OFFSET);
		data2.left = new FormAttachment(0, CONTROL_OFFSET);
		data2.right = new FormAttachment(100, -CONTROL_OFFSET);
		filePathField.setLayoutData(data2);

		Label separatorLabel = new Label(composite, SWT.SEPARATOR | SWT.HORIZONTAL);
		FormData data4 = new FormData();
		data4.top = new FormAttachment(filePathField, 15);
		// A negative left offset and a positive right offset make the separator run 10 px past
		// each side of the composite.
		data4.left = new FormAttachment(0, -CONTROL_OFFSET);
		data4.right = new FormAttachment(100, CONTROL_OFFSET);
		separatorLabel.setLayoutData(data4);

		// Tab order starts at the text field, ahead of the button row.
		composite.setTabList(new Control[] { filePathField, buttonComposite });

		return composite;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void okPressed() {
		// With an empty name the dialog stays open and nothing else happens.
		if (filePathField.getText() != null && !filePathField.getText().isEmpty()) {
			String fileName = filePathField.getText();
			// The extension is added only when missing: "report" becomes "report.criteria", while
			// "a.criteria" stays as it is.
			if (!fileName.endsWith(".criteria")) {
				fileName += ".criteria";
			}

			// Replaces the last segment of the source URI. For example, .../x/old.criteria with
			// the name "new" gives .../x/new.criteria.
			newFileUri = sourceUri.trimSegments(1).appendSegment(fileName);
			// Only file URIs are handled. For any other scheme the dialog stays open without a
			// message.
			if (newFileUri.isFile()) {
				File file = new File(newFileUri.toFileString());
				if (!file.exists()) {
					// The dialog closes only if the subclass reports a successful save.
					if (performSaveAs()) {
						super.okPressed();
					}
				} else {
					// If the file exists, ask the user to confirm that he wants to replace it.
					final boolean result = MessageDialog.openQuestion(getShell(), "File already exists", "The file " + fileName + " already exists." + " Do you want to replace the existing file?");

					// If the user agrees, save the file.
					if (result) {
						if (performSaveAs()) {
							super.okPressed();
						}
					}
				}
			}
		}
	}

	/**
	 * Override this method. Perform the actual "saving" step of the "save as"
	 * process. If the save has been done successfully, return true. Otherwise the
	 * dialog will remain opened.
	 * 
	 * @return True if the save has been done correctly, false otherwise.
	 */
	protected boolean performSaveAs() {
		return true;
	}

	/**
	 * Getter.
	 * 
	 * @return The new location of the file, after it has been saved.
	 */
	public URI getNewFileUri() {
		return newFileUri;
	}
}
