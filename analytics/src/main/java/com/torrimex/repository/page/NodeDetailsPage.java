/*
 * Details form for a selected repository node, showing a read-only name and an editable custom
 * name bound to the node's name and user name. selectionChanged unwraps MetaDataNodeWrapper
 * elements and rebinds when a single selection changes the object. Editing is enabled only when
 * the session has the repository update right.
 */
package com.torrimex.repository.page;

import com.torrimex.app.authorization.Action;
import com.torrimex.repository.Node;
import com.torrimex.repository.RepositoryPackage;
import com.torrimex.repository.util.MetaDataNodeWrapper;
import com.torrimex.ui.session.Session;
import com.torrimex.ui.tools.pages.DetailsPage;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.edit.domain.EditingDomain;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.forms.IFormPart;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.Section;

/**
 * Details page for a repository node.
 *
 */
public class NodeDetailsPage extends DetailsPage {

	private Text nodeNameText;
	private Section detailsSection;
	private Text customNodeText;

	public NodeDetailsPage(EditingDomain domain) {
		super(domain);
	}

	@Override
	public void createContents(Composite parent) {
		FormToolkit toolkit = this.getManagedForm().getToolkit();

		parent.setLayout(new GridLayout());
		parent.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

		detailsSection = toolkit.createSection(parent, Section.TITLE_BAR);
		detailsSection.setLayout(new GridLayout());
		detailsSection.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

		Composite client = toolkit.createComposite(detailsSection);
		GridLayout gridLayout = new GridLayout(2, false);
		client.setLayout(gridLayout);
		client.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

		//name (read only)
		nodeNameText = createText("Name: ", client, toolkit);
		// Still bound in bind, but disabled so the name is shown and not edited.
		nodeNameText.setEnabled(false);

		//custom name
		customNodeText = createText("Custom name: ", client, toolkit);

		detailsSection.setClient(client);

		// Disables the whole form, including the custom name, for users without the right.
		parent.setEnabled(Session.getInstance().isAuthorized(Action.REPOSITORY_UPDATE));
	}

	@Override
	public void setFocus() {
		customNodeText.setFocus();
	}

	@Override
	public void selectionChanged(IFormPart part, ISelection selection) {
		IStructuredSelection ssel = (IStructuredSelection) selection;
		// A wrapper is replaced by its node, so binding always works on the node itself.
		if (ssel.getFirstElement() instanceof MetaDataNodeWrapper) {
			MetaDataNodeWrapper node = (MetaDataNodeWrapper)ssel.getFirstElement();
			input = node.getNode();
		} else {
			input = (EObject) ssel.getFirstElement();
		}
		// With several elements, input still moves to the first element, but bindings and previous
		// stay unchanged. Rebinding is skipped when the same object is selected again.
		if (ssel.size() == 1) {
			if (input != previous) {
				clearBindings();
				bind();
			}
			previous = input;
		}
	}

	@Override
	protected void bind() {
		Node node = (Node) getInput();
		// The section title falls back to "" when the node has no name.
		detailsSection.setText(node.getName() != null ? node.getName() : "");
		bindText(nodeNameText, RepositoryPackage.eINSTANCE.getNode_Name(), null, null);
		bindText(customNodeText, RepositoryPackage.eINSTANCE.getNode_UserName(), null, null);
	}

}
