package com.torrimex.ui.tools.pages;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.edit.domain.EditingDomain;
import org.eclipse.emf.edit.provider.AdapterFactoryItemDelegator;
import org.eclipse.emf.edit.provider.ComposedAdapterFactory;
import org.eclipse.emf.edit.ui.provider.AdapterFactoryLabelProvider;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.DetailsPart;
import org.eclipse.ui.forms.IManagedForm;
import org.eclipse.ui.forms.MasterDetailsBlock;
import org.eclipse.ui.forms.SectionPart;
import org.eclipse.ui.forms.editor.FormEditor;
import org.eclipse.ui.forms.editor.FormPage;
import org.eclipse.ui.forms.widgets.ExpandableComposite;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.ScrolledForm;
import org.eclipse.ui.forms.widgets.Section;

/**
 * Base form page split by a sash into a master section and a details part. Subclasses build the
 * master widgets in createMasterpart and add detail pages in registerPages.
 */
public abstract class AbstractMasterDetailPage extends FormPage {
	
	@Override
	public void dispose() {
		// The references are cleared before super.dispose() so the page keeps no model, domain or
		// widget objects after the editor closes it.
		this.root = null;
		this.editingDomain = null;
		this.adapterFactory = null;
		this.afid = null;
		this.form = null;
		this.toolkit = null;
		this.labelProvider.dispose();
		this.labelAdapterFactory.dispose();
		this.labelProvider = null;
		this.labelAdapterFactory = null;
		super.dispose();
	}
	
	/** Contains the root element of the model. */
	protected EObject root;
	/** Contains the editingDomain. */
	protected EditingDomain editingDomain;
	/** Delegates the event to get items in the model. */
	protected ComposedAdapterFactory adapterFactory;
	/** Delegates the event to get items in the model. */
	protected AdapterFactoryItemDelegator afid;
	/** This is the form to manage this page. */
	protected ScrolledForm form;
	/* This is the toolKit of this page. */
	protected FormToolkit toolkit;
	/** To display graphical information in different composite. */
	protected ILabelProvider labelProvider;
	/** The adapter factory owned by the label provider. */
	private ComposedAdapterFactory labelAdapterFactory;
	/** Store the description of the MasterSection. */
	private String sectionDescription;
	/** Store the title of the MasterSection. */
	private String sectionTitle;
	/** Store the weights of the sash between master and details. */
	private int[] weigths;
	private IManagedForm managedForm;
	private SectionPart sectionPart;
	
	int defaultOrientation;
	
	/***
	 * This class is the super class of all MasterDetailspage of Torrimex.
	 * 
	 * @param editor
	 * 
	 * @param root
	 *            : Store the model.
	 * 
	 * @param domain
	 *            : Used to handle the notification of the model.
	 * 
	 * @param adapterFactory
	 *            : Create the composed adapter.
	 * 
	 * @param id
	 *            : ID of the page.
	 * 
	 * @param title
	 *            : Title of the page.
	 * 
	 * @param sectionTitle
	 *            : Title of the master section. If null no title
	 * 
	 * @param orientation
	 */
	public AbstractMasterDetailPage(final FormEditor editor, final String id, final String title, final String sectionTitle,
			final String sectionDescription, final EObject root, final EditingDomain domain, final ComposedAdapterFactory adapterFactory, final int[] weigths, int orientation) {
		super(editor, id, title);
		this.defaultOrientation = orientation;
		this.sectionTitle = sectionTitle;
		this.sectionDescription = sectionDescription;
		this.root = root;
		this.editingDomain = domain;
		this.adapterFactory = adapterFactory;
		this.afid = new AdapterFactoryItemDelegator(adapterFactory);
		// The label provider gets its own adapter factory built from the global registry, not the
		// one passed in. Labels therefore come from every registered item provider.
		this.labelAdapterFactory = new ComposedAdapterFactory(
				ComposedAdapterFactory.Descriptor.Registry.INSTANCE);
		this.labelProvider = new AdapterFactoryLabelProvider(this.labelAdapterFactory);
		this.weigths = weigths;
		this.afid.getText(root);
	}
	
	@Override
	protected void createFormContent(final IManagedForm managedForm) {
		super.createFormContent(managedForm);
		
		final OwnMasterDetailBlock block = new OwnMasterDetailBlock();
		block.createContent(managedForm);
	}
	
	public void fireSelectionChanged(ISelection selection) {
		// This works only after createMasterPart has run. Before that, managedForm is null and the
		// call throws NullPointerException.
		this.managedForm.fireSelectionChanged(sectionPart, selection);
	}
	/**
	 * All the graphical elements must be implemented here.
	 * 
	 * @param section
	 * 
	 * @param client
	 * 
	 * @param managedForm
	 *            : Optionnal parameter. Can be null.
	 */
	public abstract void createMasterpart(final IManagedForm managedForm, final Composite client, final Section section);
	
	protected abstract void registerPages(final DetailsPart detailsPart);
	
	class OwnMasterDetailBlock extends MasterDetailsBlock {
		
		@Override
		public void createContent(final IManagedForm managedForm, final Composite parent) {
			
			super.createContent(managedForm, parent);
			// The weights must be set after super.createContent, because that call creates the
			// sash. SWT rejects an array whose length differs from the number of sash children
			// (master and details). With null, the sash keeps its default split.
			if (weigths != null)
				sashForm.setWeights(weigths);
			
			sashForm.setOrientation(defaultOrientation);
			
			// Reflow so the scrolled form recomputes its size after the sash layout changed.
			form.reflow(true);
		}
		
		@Override
		protected void createMasterPart(final IManagedForm managedForm, final Composite parent) {
			AbstractMasterDetailPage.this.managedForm = managedForm;
			toolkit = managedForm.getToolkit();
			form = managedForm.getForm();
			
			// A null title gives a section with no title bar. The DESCRIPTION bit must be in the
			// style given at creation for setDescription to show.
			int sectionStyle = (sectionTitle != null) ? ExpandableComposite.TITLE_BAR : ExpandableComposite.NO_TITLE;
			if (sectionDescription != null)
				sectionStyle |= Section.DESCRIPTION;
			
			final Section section = toolkit.createSection(parent, sectionStyle);
			
			if (sectionTitle != null)
				section.setText(sectionTitle);
			
			if (sectionDescription != null)
				section.setDescription(sectionDescription);
			final Composite client = toolkit.createComposite(section, SWT.WRAP);
			
			final GridLayout layout = new GridLayout();
			layout.numColumns = 2;
			layout.marginWidth = 2;
			layout.marginHeight = 2;
			client.setLayout(layout);
			
			// The subclass content is built before sectionPart is assigned. A fireSelectionChanged
			// during createMasterpart would pass a null part.
			createMasterpart(managedForm, client, section);
			sectionPart = new SectionPart(section);
		}
		
		@Override
		protected void registerPages(final DetailsPart detailsPart) {
			AbstractMasterDetailPage.this.registerPages(detailsPart);
		}
		
		/**
		 * Left empty, so the form toolbar gets no actions from this block.
		 */
		@Override
		protected void createToolBarActions(final IManagedForm managedForm) {
		}
		
	}
	
	protected EditingDomain getDomain() {
		return this.editingDomain;
	}
	
	protected EObject getRoot() {
		return this.root;
	}
	
}
