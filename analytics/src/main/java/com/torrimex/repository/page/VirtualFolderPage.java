/*
 * Shows a details page for a VirtualFolder with one name field that is bound to the model's name
 * feature and checked before each write. createContents builds the layout, the field and its error
 * decoration, and disables the page unless the session allows repository updates. bind must run
 * after createContents, since it uses the field and the decoration that createContents assigns.
 * The validator reads the page's current input so it can compare a proposed name with those of the
 * folder's siblings.
 */
package com.torrimex.repository.page;

import com.torrimex.app.authorization.Action;
import com.torrimex.repository.RepositoryPackage;
import com.torrimex.repository.VirtualFolder;
import com.torrimex.ui.session.Session;
import com.torrimex.ui.tools.pages.DetailsPage;

import java.util.Iterator;

import org.eclipse.core.databinding.UpdateValueStrategy;
import org.eclipse.core.databinding.validation.IValidator;
import org.eclipse.core.databinding.validation.ValidationStatus;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.emf.databinding.EMFUpdateValueStrategy;
import org.eclipse.emf.edit.domain.EditingDomain;
import org.eclipse.jface.fieldassist.ControlDecoration;
import org.eclipse.jface.fieldassist.FieldDecoration;
import org.eclipse.jface.fieldassist.FieldDecorationRegistry;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.forms.widgets.FormToolkit;

public class VirtualFolderPage
extends DetailsPage
{

	/**
	 * Assigned in createContents; bind attaches the model binding to it.
	 */
	private Text name;

	/**
	 * Shared with every validator built here: a failed check sets its text and shows it, and a
	 * passing check hides it.
	 */
	private ControlDecoration controlDecoration;

	public VirtualFolderPage(final EditingDomain editingDomain)
	{
		super(editingDomain);
	}

	@Override
	public void createContents(final Composite parent)
	{
		final FormToolkit toolkit = this.getManagedForm().getToolkit();

		GridDataFactory.fillDefaults().grab(true, true).applyTo(parent);
		GridLayoutFactory.fillDefaults().margins(5, 5).spacing(20, 10).applyTo(parent);

		final Composite client = toolkit.createComposite(parent);
		GridDataFactory.fillDefaults().grab(true, false).applyTo(client);
		// The two equal-width columns hold only halfClient, so the name field takes half the page
		// width.
		GridLayoutFactory.fillDefaults().equalWidth(true).numColumns(2).applyTo(client);

		final Composite halfClient = toolkit.createComposite(client);
		GridDataFactory.fillDefaults().grab(true, false).applyTo(halfClient);
		GridLayoutFactory.fillDefaults().numColumns(2).applyTo(halfClient);

		this.name = this.createText("Name", halfClient, toolkit);

		// The decoration sits at the field's top-left corner and starts with the standard error
		// icon.
		this.controlDecoration = new ControlDecoration(this.name, SWT.TOP | SWT.LEFT);
		final FieldDecoration fieldDecoration = FieldDecorationRegistry.getDefault().getFieldDecoration(FieldDecorationRegistry.DEC_ERROR);
		this.controlDecoration.setImage(fieldDecoration.getImage());

		final EMFUpdateValueStrategy targetToModel = new EMFUpdateValueStrategy();
		targetToModel.setBeforeSetValidator(new VirtualFolderPathValidator(this.controlDecoration));

		// Disabling the parent also blocks input to every child control, so without
		// REPOSITORY_UPDATE the name is read-only.
		parent.setEnabled(Session.getInstance().isAuthorized(Action.REPOSITORY_UPDATE));
	}

	@Override
	public void setFocus()
	{}

	@Override
	protected void bind()
	{
		// The validator runs before the model is set, so a rejected name never reaches the
		// VirtualFolder.
		this.bindText(this.name, RepositoryPackage.eINSTANCE.getVirtualFolder_Name(),
				new UpdateValueStrategy().setBeforeSetValidator(new VirtualFolderPathValidator(this.controlDecoration)), null);

		// Focus goes to the form first and then into the name field, so typing starts there.
		this.getManagedForm().getForm().setFocus();
		this.name.setFocus();
	}

	/*
	 * Checks that the folder name is not empty, contains no invalid path
	 * characters and is unique among its siblings.
	 */
	class VirtualFolderPathValidator
	implements IValidator
	{

		private final ControlDecoration	controlDecoration;

		public VirtualFolderPathValidator(final ControlDecoration controlDecoration)
		{
			this.controlDecoration = controlDecoration;
		}

		@Override
		public IStatus validate(final Object value)
		{
			// Only strings are checked; any other value falls through to the success path and
			// hides the decoration.
			if (value instanceof String)
			{
				final String text = (String) value;
				// The checks run in order: empty, then path characters, then siblings, and the
				// first failure returns its message.
				if (text == null || text.isEmpty())
				{
					this.controlDecoration.setDescriptionText("Name cannot be empty");
					this.controlDecoration.show();
					return ValidationStatus.error("Name cannot be empty");
				}

				// A single inner slash is allowed: "a/b" passes, but "/a", "a/", "a//b", "a\b\"
				// and "a:b" each fail.
				if (text.startsWith("/") || text.startsWith("\\") || text.contains("//") || text.contains("\\\\") || text.endsWith("/") ||
						text.endsWith("\\") || text.matches(".*[*?<>|:].*"))
				{
					this.controlDecoration.setDescriptionText("Invalide caractere");
					this.controlDecoration.show();
					return ValidationStatus.error("Invalide caractere");
				}

				// The page input must be a VirtualFolder, or this cast throws.
				final VirtualFolder vf = (VirtualFolder) VirtualFolderPage.this.input;
				// A folder with no parent skips the uniqueness check.
				if (vf.getParent() != null)
				{
					final Iterator<?> iterator = vf.getParent().getChildren().iterator();
					while (iterator.hasNext())
					{
						final VirtualFolder bro = (VirtualFolder) iterator.next();
						final String broName = bro.getName();
						// The folder itself is skipped, so keeping its current name is not a
						// duplicate; the match is exact and case-sensitive.
						if ( !vf.equals(bro) && broName.equals(text))
						{
							this.controlDecoration.setDescriptionText("Name already exist");
							this.controlDecoration.show();
							return ValidationStatus.error("Name already exist");
						}
					}
				}
			}

			this.controlDecoration.hide();
			return Status.OK_STATUS;
		}

	}

}
