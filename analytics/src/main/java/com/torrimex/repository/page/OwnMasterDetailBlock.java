/*
 * Abstract MasterDetailsBlock that builds a titled master section and two toolbar radio actions
 * switching the sash between horizontal and vertical. Section title and description are optional
 * and decide the section style. Sash weights are applied only after the superclass has built the
 * sash.
 */
package com.torrimex.repository.page;

import com.torrimex.ui.tools.Activator;

import org.eclipse.jface.action.Action;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.IManagedForm;
import org.eclipse.ui.forms.MasterDetailsBlock;
import org.eclipse.ui.forms.SectionPart;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.ScrolledForm;
import org.eclipse.ui.forms.widgets.Section;

/**
 * This class implement the MasterDetailBlock class provided by Eclipse with customization 
 * of the elements created.
 * 
 */
abstract class OwnMasterDetailBlock extends MasterDetailsBlock {

	private ScrolledForm form;
	private FormToolkit toolkit;
	private SectionPart sectionPart;
	IManagedForm managedForm;
	/**
	 * Optional sash weights. Under SWT rules the array length must equal the sash's number of
	 * children.
	 */
	int[] weigths;
	private String sectionTitle;
	private String sectionDescription;

	public IManagedForm getManagedForm() {
		return this.managedForm;
	}

	@Override
	public void createContent(IManagedForm managedForm, Composite parent) {
		super.createContent(managedForm, parent);

		// super.createContent creates sashForm and its parts, so the weights can only be set after
		// it returns.
		if (weigths != null) {
			sashForm.setWeights(weigths);
		}
	}

	@Override
	protected void createMasterPart(IManagedForm managedForm, Composite parent) {
		this.toolkit = managedForm.getToolkit();
		this.form = managedForm.getForm();
		// A title bar is used only when a title is set, and the description style is added only
		// when a description is set. Without either, the section has no title.
		int style = sectionTitle != null ? Section.TITLE_BAR : Section.NO_TITLE;
		if (sectionDescription != null) {
			style = style | Section.DESCRIPTION;
		}
		Section section = toolkit.createSection(parent, style);
		sectionPart = new SectionPart(section);
		if (sectionTitle != null) {
			section.setText(sectionTitle);
		}
		if (sectionDescription != null) {
			section.setDescription(sectionDescription);
		}
		section.marginWidth = 10;
		section.marginHeight = 5;

		// The client uses two columns with 2-pixel margins inside the 10-by-5 section margins.
		Composite client = toolkit.createComposite(section, SWT.WRAP);
		GridLayout layout = new GridLayout();
		layout.numColumns = 2;
		layout.marginWidth = 2;
		layout.marginHeight = 2;
		client.setLayout(layout);
	}

	@Override
	protected void createToolBarActions(IManagedForm managedForm) {
		final ScrolledForm form = managedForm.getForm();

		// Horizontal is checked at first. Each action reflows the form after changing orientation
		// so the layout follows the new split.
		Action haction = new Action("hor", Action.AS_RADIO_BUTTON) { //$NON-NLS-1$
			@Override
			public void run() {
				sashForm.setOrientation(SWT.HORIZONTAL);
				form.reflow(true);
			}
		};
		haction.setChecked(true);
		haction.setToolTipText("ScrolledPropertiesBlock.horizontal");//$NON-NLS-1$
		haction.setImageDescriptor(Activator.getDefault().getImageRegistry().getDescriptor("horizontal"));//$NON-NLS-1$

		Action vaction = new Action("ver", Action.AS_RADIO_BUTTON) { //$NON-NLS-1$
			@Override
			public void run() {
				sashForm.setOrientation(SWT.VERTICAL);
				form.reflow(true);
			}
		};
		vaction.setChecked(false);
		vaction.setToolTipText("ScrolledPropertiesBlock.vertical");//$NON-NLS-1$
		vaction.setImageDescriptor(Activator.getDefault().getImageRegistry().getDescriptor("vertical"));//$NON-NLS-1$
		form.getToolBarManager().add(haction);
		form.getToolBarManager().add(vaction);
	}
}
