/*
 * Builds an EMF-backed form page split into two equal columns: a searchable, sortable table of
 * model objects on the left with Add and Remove buttons, and an edition composite `client` on the
 * right that subclasses fill. Subclasses supply the rows (getElements), the filtering
 * (filterMatch), the ordering (compareForTableSorting) and the creation (addElement), and they
 * react to the chosen row through selectionChanged. createFormContent must run before anything
 * touches the table, because the viewer and client are built there. Removal goes through the
 * editing domain's command stack, and every validator writes to the same isOnError flag on the
 * page.
 */
package com.torrimex.ui.tools.pages;

import com.zenriza.ui.tools.activity.ActivityManager;
import com.torrimex.ui.tools.OnClickMouseListener;
import com.torrimex.ui.tools.table.TableFilter;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.databinding.DataBindingContext;
import org.eclipse.core.databinding.validation.IValidator;
import org.eclipse.core.databinding.validation.ValidationStatus;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.edit.command.DeleteCommand;
import org.eclipse.emf.edit.domain.EditingDomain;
import org.eclipse.emf.edit.provider.AdapterFactoryItemDelegator;
import org.eclipse.emf.edit.provider.ComposedAdapterFactory;
import org.eclipse.emf.edit.ui.provider.AdapterFactoryContentProvider;
import org.eclipse.emf.edit.ui.provider.AdapterFactoryLabelProvider;
import org.eclipse.jface.fieldassist.ControlDecoration;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerComparator;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.forms.IManagedForm;
import org.eclipse.ui.forms.editor.FormEditor;
import org.eclipse.ui.forms.editor.FormPage;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.ScrolledForm;
import org.eclipse.ui.forms.widgets.Section;

public abstract class Page extends FormPage {

	protected EObject           root;

	/**
	 * Null until createTableSection runs; refresh() checks for that case.
	 */
	private TableViewer         tv;

	protected EditingDomain     editingDomain;

	/**
	 * Owned by the caller: it backs the viewer's content provider and the item delegator, and this
	 * page does not dispose it.
	 */
	private ComposedAdapterFactory   adapterFactory;

	/**
	 * Built from the global descriptor registry and owned by this page; dispose() releases it
	 * together with labelProvider.
	 */
	private ComposedAdapterFactory   labelAdapterFactory;

	/**
	 * The last object handed to setElement; NumberRequiredValidator reads its container.
	 */
	private EObject             selectedElement;

	protected AdapterFactoryItemDelegator afid;

	protected ScrolledForm      form ;
	protected FormToolkit       toolkit ;
	protected ILabelProvider    labelProvider;

	protected Composite         client;

	private Table               objectsTable;
	private boolean             createActionEnable;
	private boolean             deleteActionEnable;
	/**
	 * Written by whichever NumberRequiredValidator ran last, so with several validators it
	 * reflects only the most recent validation.
	 */
	protected boolean           isOnError;
	protected DataBindingContext ctx;
	protected Text searchText;

	private TableFilter tableFilter;

	public Page(FormEditor editor, EObject root, EditingDomain domain, ComposedAdapterFactory adapterFactory, boolean createActionEnable, boolean deleteActionEnable, String id) {
		// The page title is empty; id distinguishes the page within the editor.
		super(editor, id, "");
		this.root = root;
		this.editingDomain = domain;
		this.adapterFactory = adapterFactory;
		this.afid = new AdapterFactoryItemDelegator(adapterFactory);
		this.labelAdapterFactory = new ComposedAdapterFactory(ComposedAdapterFactory.Descriptor.Registry.INSTANCE);
		this.labelProvider = new AdapterFactoryLabelProvider(labelAdapterFactory);
		afid.getText(root);
		this.createActionEnable = createActionEnable;
		this.deleteActionEnable = deleteActionEnable;
		this.isOnError = false;
		ctx = new DataBindingContext();
		// The filter asks the subclass about each row; the search string it passes is pushed in by
		// the search field's modify listener.
		this.tableFilter = new TableFilter() {
			@Override
			public boolean match(Object element, String searchString) {

				return Page.this.filterMatch(element, searchString);
			}


		};
	}

	public abstract boolean filterMatch(Object element, String  searchString);


	/**
	 * Lays the body out as two equal-width columns; the table section is created first, so it
	 * takes the left column and the edition composite takes the right.
	 */
	protected void createFormContent(final IManagedForm managedForm, String formTitle, String title, String desc) {

		this.form = managedForm.getForm();
		this.toolkit = managedForm.getToolkit();
		GridLayoutFactory.fillDefaults().numColumns(2).equalWidth(true).applyTo(form.getBody());

		createTableSection(form, toolkit);
		createEditionComposite();
	}

	public abstract Object[] getElements();

	/**
	 * Stores the element before notifying the subclass, so getSelectedElement already returns it
	 * inside selectionChanged.
	 */
	protected void setElement(EObject elt){
		this.selectedElement = elt;
		selectionChanged(elt);
	}
	
	public abstract void selectionChanged(EObject e);


	private void createTableSection(final ScrolledForm form,
			final FormToolkit toolkit) {

		final Composite filterTableComposite = toolkit.createComposite(form.getBody());
		GridDataFactory.fillDefaults().grab(true, true).applyTo(filterTableComposite);
		GridLayoutFactory.fillDefaults().applyTo(filterTableComposite);

		searchText = new Text(filterTableComposite, SWT.SEARCH | SWT.BORDER);
		GridDataFactory.fillDefaults().applyTo(searchText);

		final Composite tableComposite = toolkit.createComposite(filterTableComposite);
		GridDataFactory.fillDefaults().grab(true, true).applyTo(tableComposite);
		GridLayoutFactory.fillDefaults().numColumns(2).applyTo(tableComposite);


		searchText.addModifyListener(new ModifyListener() {


			public void modifyText(ModifyEvent event) {
				// Each keystroke updates the filter's text and refilters the table.
				tableFilter.setSearchText(searchText.getText());
				tv.refresh();

			}

		});

		this.objectsTable = toolkit.createTable(tableComposite, SWT.MULTI);
		GridDataFactory.fillDefaults().grab(true, true).applyTo(objectsTable);

		this.tv = new TableViewer(this.objectsTable);
		// The viewer input is ignored for rows: getElements always defers to the subclass, so a
		// refresh is what picks up added or removed objects.
		this.tv.setContentProvider(new AdapterFactoryContentProvider(adapterFactory) {

			@Override
			public Object[] getElements(Object object) {
				return Page.this.getElements();
			}
		});
		this.tv.setInput(root);
		this.tv.setLabelProvider(labelProvider);
		this.tv.addSelectionChangedListener(new ISelectionChangedListener() {

			@Override
			public void selectionChanged(SelectionChangedEvent event) {
				// Only the first selected object drives editing, even though the table allows
				// multiple selection; an empty or non-EObject selection disables the edition
				// composite.
				IStructuredSelection selection = (IStructuredSelection) tv.getSelection();
				Object o  = selection.getFirstElement();
				if(o instanceof EObject){
					ActivityManager.setEnableComposite(client, true);
					Page.this.setElement( (EObject)o);
					
				}
				else{
					ActivityManager.setEnableComposite(client, false);
				}
			}
		});
		this.tv.addFilter(this.tableFilter);

		Composite buttonContainer = new Composite(tableComposite, SWT.NONE); 
		GridLayout buttonContaineLayout = new GridLayout(1, true); 
		buttonContainer.setLayout(buttonContaineLayout); 
		buttonContainer.setLayoutData(new GridData(3));

		Button addButton = ActivityManager.createButton(toolkit,buttonContainer, SWT.PUSH, "Add", createActionEnable);
		addButton.addMouseListener(new OnClickMouseListener(){

			@Override
			public void mouseUp(MouseEvent e) {
				// The subclass creates the object; setNewItemSelected then shows and selects it.
				EObject Item = addElement();
				setNewItemSelected(Item);
			}

		});

		Button deleteButton =  ActivityManager.createButton(toolkit,buttonContainer, SWT.PUSH, "Remove", deleteActionEnable);
		deleteButton.addMouseListener(new OnClickMouseListener(){

			@Override
			public void mouseUp(MouseEvent e) {

				// Every EObject in the multi-selection is deleted in one command. Afterwards the
				// table is refreshed, the selection is cleared and the subclass is asked to empty
				// the edition composite, which still shows a deleted object.
				final IStructuredSelection selection = (IStructuredSelection) tv.getSelection();
				if (selection != null) {
					final List<EObject> elts = new ArrayList<EObject>();
					for (Object currentElt : selection.toArray()) {
						if (currentElt instanceof EObject) {
							EObject o = (EObject) currentElt;
							if (o != null) {
								elts.add(o);
							}
						}
					}
					if (!elts.isEmpty()) {
						Page.this.removeElement(elts);
						tv.refresh(); // force un rafraichissement de la table
						objectsTable.deselectAll();
						cleanClient();
					}

				}

			}

		});
		deleteButton.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		addButton.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

		tv.getControl().addKeyListener(new KeyAdapter() {

			@Override
			public void keyReleased(KeyEvent e) {
				// The Delete key repeats the Remove button's steps on the current selection.
				if (e.keyCode == SWT.DEL) {
					final IStructuredSelection selection = (IStructuredSelection) tv.getSelection();
					if (selection != null) {
						final List<EObject> elts = new ArrayList<EObject>();
						for (Object currentElt : selection.toArray()) {
							if (currentElt instanceof EObject) {
								EObject o = (EObject) currentElt;
								if (o != null) {
									elts.add(o);
								}
							}
						}
						if (!elts.isEmpty()) {
							Page.this.removeElement(elts);
							tv.refresh(); // force un rafraichissement de la
											// table
							objectsTable.deselectAll();
							cleanClient();
						}

					}
				}

			}

		});
		// Rows are sorted by the subclass on every refresh; for example, a comparison returning a
		// negative value puts e1 above e2.
		tv.setComparator(new ViewerComparator() {

			@Override
			public int compare(Viewer viewer, Object e1, Object e2) {
				return Page.this.compareForTableSorting(e1,e2);

			}

		});

	}
	
	public abstract int compareForTableSorting(Object e1, Object e2);


	/**
	 * Starts disabled; the table's selection listener enables it once an EObject is chosen.
	 */
	private void createEditionComposite(){
		client   = toolkit.createComposite(this.form.getBody(), Section.EXPANDED);
		GridLayoutFactory.fillDefaults().margins(5,5).spacing(20, 10).numColumns(2).applyTo(client);
		GridDataFactory.fillDefaults().grab(true, true).applyTo(client);
		client.setEnabled(false);
	}


	public EObject getSelectedElement(){
		return this.selectedElement;
	}

	/**
	 * setElement runs first so the subclass fills the edition composite, and the refresh then
	 * makes the new row appear. Selecting the last row assumes the new item sorts last. The viewer
	 * selection that follows selects newItem wherever it sorts, reveals it and fires the selection
	 * listener, which enables the composite and calls setElement again.
	 */
	public void setNewItemSelected(EObject newItem) {		
		setElement(newItem);
		tv.refresh();
		objectsTable.deselectAll();
		objectsTable.select(objectsTable.getItemCount()-1);
		StructuredSelection selection = new StructuredSelection(newItem);
		tv.setSelection(selection, true);
		objectsTable.showSelection();
		client.setFocus();
	}

	/**
	 * Checks that a String value parses as an int, showing the decoration and setting the page's
	 * isOnError flag on failure.
	 */
	protected class NumberRequiredValidator implements IValidator {
		private final String errorText;
		private final ControlDecoration controlDecoration;

		public NumberRequiredValidator(String errorText, ControlDecoration controlDecoration) {
			this.errorText = errorText;
			this.controlDecoration = controlDecoration;
			// The decoration starts hidden, and the page-wide error flag is cleared when the
			// validator is created.
			this.controlDecoration.hide();
			isOnError = false;
		}

		@Override
		public IStatus validate(Object value) {
			// Objects with no container, such as ones just deleted from the model, always pass, so
			// a removed selection leaves no error shown.
			if (Page.this.selectedElement.eContainer()==null){
				controlDecoration.hide();
				isOnError = false;
				return Status.OK_STATUS;
			}
			boolean isValid = true;
			// Non-String values always pass. For example, "42" passes, while "4.2", "" or
			// "99999999999" (beyond the int range) fail.
			if(value instanceof String){
				try{
					Integer.parseInt((String) value);
				}catch (Exception e) {
					isValid = false;
				}
			}
			if (isValid) {
				controlDecoration.hide();
				isOnError = false;	
				return Status.OK_STATUS;
			} else {
				controlDecoration.show();
				isOnError = true;
				return ValidationStatus.error(errorText);
			}
		}
	}

	protected void refresh(){
		if(tv!=null){
			tv.refresh();
		}
	}


	public boolean isOnError() {
		return isOnError;
	}

	public abstract EObject addElement();

	public abstract void cleanClient();

	/**
	 * Runs DeleteCommand through the command stack so the removal can be undone; the command also
	 * removes references to the deleted objects.
	 */
	public void removeElement(List<EObject> elts) {
		editingDomain.getCommandStack().execute(DeleteCommand.create(editingDomain, elts));		
	}

	@Override
	public void dispose() {
		// Releases only the label resources created in the constructor; adapterFactory belongs to
		// the caller.
		labelProvider.dispose();
		labelAdapterFactory.dispose();
		super.dispose();
	}



}
