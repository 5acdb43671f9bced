/*
 * Builds a master-details form page whose master side is a titled table section with Add, Remove
 * and Edit buttons, and whose details side shows the pages a subclass registers. Subclasses
 * configure the viewer in initTableViewer through setContentProvider, setLabelProvider and
 * setViewerInput, and they implement the item operations. Table selection is forwarded to the
 * managed form, which is how the details side follows the chosen row, and the first selected
 * element is kept in selectedItem for the buttons. The viewer exists only after createFormContent
 * has built the master part.
 */
package com.torrimex.ui.tools.pages;

import java.util.UUID;

import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IContentProvider;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Table;
import org.eclipse.ui.forms.DetailsPart;
import org.eclipse.ui.forms.IManagedForm;
import org.eclipse.ui.forms.MasterDetailsBlock;
import org.eclipse.ui.forms.SectionPart;
import org.eclipse.ui.forms.editor.FormEditor;
import org.eclipse.ui.forms.editor.FormPage;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.ScrolledForm;
import org.eclipse.ui.forms.widgets.Section;

public abstract class TablePage extends FormPage {

	private ScrolledForm form;
	private FormToolkit toolkit;
	private Table objectsTable;
	private TableViewer tableViewer;
	protected Button addBtn;
	protected Button removeBtn;
	protected Button editBtn;

	private Object selectedItem;
	private String masterPartSectionName;


	public TablePage(FormEditor editor, String masterPartSectionName) {
		// A random id makes each page instance distinct within the editor; the page title is
		// empty.
		super(editor, UUID.randomUUID().toString(), "");
		this.masterPartSectionName = masterPartSectionName;
	}

	@Override
	protected void createFormContent(final IManagedForm managedForm) {
		// MasterDetailsBlock.createContent(managedForm) builds the block in the form body by
		// calling the two-argument createContent below.
		OwnMasterDetailBlock block = new OwnMasterDetailBlock();
		block.createContent(managedForm);
	}

	private void setNewItemSelected(Object newItem) {		
	}

	class OwnMasterDetailBlock extends MasterDetailsBlock{

		private IManagedForm managedForm;
		private SectionPart sectionPart;

		@Override
		public void createContent(IManagedForm managedForm, Composite parent) {
			// The superclass creates the sash, the master part and the details part; the
			// horizontal orientation then places the table and the details side by side.
			super.createContent(managedForm, parent);
			sashForm.setOrientation(SWT.HORIZONTAL);
		}


		protected void createMasterPart(IManagedForm managedForm, Composite parent) {
			// toolkit and form are stored before the header and the table are built, because both
			// methods read them.
			TablePage.this.toolkit = managedForm.getToolkit();
			this.managedForm = managedForm;
			TablePage.this.form = managedForm.getForm();
			createHeaderSection();
			createTableSection(parent);
		}

		/**
		 * Relies on sectionPart, which exists only after createTableSection has run.
		 */
		public void fireSelectionChanged(ISelection selection){
			managedForm.fireSelectionChanged(this.sectionPart, selection);
		}

		@Override
		protected void registerPages(DetailsPart detailsPart) {
			TablePage.this.registerPages(detailsPart);
		}

		@Override
		protected void createToolBarActions(IManagedForm managedForm) {
		}

		private void createHeaderSection() {
			// The heading text is fixed and does not depend on masterPartSectionName, which titles
			// the table section instead.
			TablePage.this.form.setText("Purge"); 
			toolkit.decorateFormHeading(TablePage.this.form.getForm());
		}

		private void createTableSection(Composite parent) {

			final GridLayout gridLayout=new GridLayout();

			final Composite comp=toolkit.createComposite(parent, SWT.NONE);
			comp.setLayout(gridLayout);

			Section tableSection=toolkit.createSection(comp, Section.TITLE_BAR);
			tableSection.setText(masterPartSectionName);

			tableSection.setLayout(new GridLayout());
			tableSection.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

			Composite client = toolkit.createComposite(tableSection);

			// Two columns: the table host on the left and the button column on the right.
			client.setLayout(new GridLayout(2, false));
			client.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

			tableSection.setClient(client);

			Composite hostTableComp = toolkit.createComposite(client);
			hostTableComp.setLayout(new GridLayout());
			hostTableComp.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

			tableViewer = new TableViewer (hostTableComp, SWT.V_SCROLL|SWT.BORDER|SWT.FULL_SELECTION);
			objectsTable = tableViewer.getTable();
			objectsTable.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

			// Used as the source part when selection is sent to the managed form.
			this.sectionPart=new SectionPart(tableSection);

			tableViewer.addSelectionChangedListener(new ISelectionChangedListener() {

				@Override
				public void selectionChanged(SelectionChangedEvent event) {					
					// Passing the selection to the managed form lets the details part switch to
					// the page registered for the selected object; selectedItem becomes null on an
					// empty selection.
					managedForm.fireSelectionChanged(sectionPart, event.getSelection());
					IStructuredSelection selection = (IStructuredSelection) tableViewer.getSelection();
					selectedItem = selection.getFirstElement();

				}
			});

			tableViewer.addDoubleClickListener(new IDoubleClickListener() {

				@Override
				public void doubleClick(DoubleClickEvent event) {
					if(event.getSelection() instanceof IStructuredSelection){
						IStructuredSelection selection=(IStructuredSelection)event.getSelection();
						// A double click also updates selectedItem before the subclass handles it.
						selectedItem = selection.getFirstElement();
						onTableItemDoubleClick(selectedItem);
					}


				}
			});

			// Called after the viewer and its listeners exist but before the buttons are created,
			// so addBtn, removeBtn and editBtn are still null inside initTableViewer.
			initTableViewer();
			

			Composite btnComp = toolkit.createComposite(client);
			btnComp.setLayout(new GridLayout());
			btnComp.setLayoutData(new GridData(SWT.FILL, SWT.FILL, false, false));

			addBtn = toolkit.createButton(btnComp, "Add", SWT.NONE);
			addBtn.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
			addBtn.addSelectionListener(new SelectionAdapter() {

				@Override
				public void widgetSelected(SelectionEvent e) {
					Object newItem = addItem();
					setNewItemSelected(newItem);
				}
			});

			removeBtn = toolkit.createButton(btnComp, "Remove", SWT.NONE);
			removeBtn.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
			removeBtn.addSelectionListener(new SelectionAdapter() {

				@Override
				public void widgetSelected(SelectionEvent e) {
					// selectedItem is null when nothing was selected, and only the first selected
					// row is passed.
					removeItem(selectedItem);


				}
			});
			editBtn = toolkit.createButton(btnComp, "Edit", SWT.NONE);
			editBtn.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
			editBtn.addSelectionListener(new SelectionAdapter() {

				@Override
				public void widgetSelected(SelectionEvent e) {
					editItem(selectedItem);


				}
			});

		}


	}

	protected Object getSelecteditem() {
		return this.selectedItem;
	}


	protected abstract void initTableViewer();

	/**
	 * Returns null until the master part has been built.
	 */
	protected TableViewer getTableViewer(){
		return this.tableViewer;
	}

	/**
	 * Valid only after the master part is built; before that, tableViewer is null.
	 */
	protected void setViewerInput(Object input){
		this.tableViewer.setInput(input);
	}

	protected void setContentProvider(IContentProvider contentProvider){
		this.tableViewer.setContentProvider(contentProvider);
	}
	protected void setLabelProvider(ILabelProvider labelProvider){
		this.tableViewer.setLabelProvider(labelProvider);
	}

	protected void refresh(){
		// Skips the refresh before the viewer exists or after its table has been disposed.
		if(tableViewer!=null && !tableViewer.getTable().isDisposed()){
			tableViewer.refresh();
		}
	}

	protected abstract Object addItem();

	protected abstract void removeItem(Object selectedItem);

	protected abstract void editItem(Object selectedItem);

	protected abstract void onTableItemDoubleClick(Object selectedItem);

	protected abstract void registerPages(DetailsPart detailsPart);


}
