/*
 * Builds the master side of a master/details form: a search field above a table, with Add and
 * Remove buttons beside the table. Rows come from the subclass's getElements and are ordered by
 * compareForTableSorting. Adding and removing go through addElement and removeElement, each
 * followed by a viewer refresh. Each table selection is sent to the managed form under this page's
 * SectionPart and then to handleCurrentViewerSelection. When requested, a context menu is
 * registered with the active workbench part.
 */
package com.torrimex.ui.tools.pages;

import com.torrimex.ui.tools.OnClickMouseListener;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.edit.domain.EditingDomain;
import org.eclipse.emf.edit.provider.ComposedAdapterFactory;
import org.eclipse.emf.edit.ui.provider.AdapterFactoryContentProvider;
import org.eclipse.emf.edit.ui.provider.UnwrappingSelectionProvider;
import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerComparator;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.forms.DetailsPart;
import org.eclipse.ui.forms.IManagedForm;
import org.eclipse.ui.forms.SectionPart;
import org.eclipse.ui.forms.editor.FormEditor;
import org.eclipse.ui.forms.widgets.Section;
import org.eclipse.ui.internal.Workbench;

public abstract class MasterDetailPage extends AbstractMasterDetailPage {
	private boolean addPopupMenu;
	
	public MasterDetailPage(FormEditor editor, String id, String title, String sectionTitle, String sectionDescription, EObject root, EditingDomain domain, ComposedAdapterFactory adapterFactory,
			boolean addPopupMenu, int[] weigths, int orientation) {
		super(editor, id, title, sectionTitle, sectionDescription, root, domain, adapterFactory, weigths, orientation);
		this.addPopupMenu = addPopupMenu;
	}
	
	/**
	 * Registers no details pages here; a subclass overrides this to add them.
	 */
	@Override
	protected void registerPages(DetailsPart detailsPart) {
	}
	
	protected TableViewer tv;
	private Menu menu;
	protected Composite buttonContainer;
	private Text searchText;
	
	protected Button addButton;
	
	protected Button deleteButton;
	
	@Override
	public void dispose() {
		// The menu is disposed after the parent's cleanup, and only when the popup menu was
		// requested.
		super.dispose();
		if (this.menu != null) {
			this.menu.dispose();
		}
	}
	
	/**
	 * No listener is attached to the search field in this class; it is only created and exposed.
	 */
	public Text getSearchText() {
		return this.searchText;
	}
	
	/**
	 * Returns the elements displayed in the table.
	 */
	public abstract Object[] getElements();
	
	public abstract EObject addElement();
	
	public abstract void removeElement(final List<EObject> elts);
	
	/**
	 * Reads toolkit, which the base class assigns just before it calls the three-argument
	 * createMasterpart, so call this from that method. handleSupprKey adds removal with the Delete
	 * key.
	 */
	public void createMasterpart(final IManagedForm managedForm, final Composite client, final Section section, final boolean handleSupprKey) {
		
		Composite filterTableComposite = toolkit.createComposite(client);
		GridDataFactory.fillDefaults().grab(true, true).applyTo(filterTableComposite);
		GridLayoutFactory.fillDefaults().applyTo(filterTableComposite);
		// The search field sits above a two-column composite that holds the table on the left and
		// the button column on the right.
		searchText = new Text(filterTableComposite, SWT.BORDER | SWT.SEARCH);
		GridDataFactory.fillDefaults().applyTo(searchText);
		
		Composite tableComposite = toolkit.createComposite(filterTableComposite);
		GridDataFactory.fillDefaults().grab(true, true).applyTo(tableComposite);
		GridLayoutFactory.fillDefaults().numColumns(2).applyTo(tableComposite);
		
		final Table table = toolkit.createTable(tableComposite, SWT.NONE);
		GridDataFactory.fillDefaults().hint(100, 100).grab(true, true).applyTo(table);
		
		buttonContainer = new Composite(tableComposite, SWT.NONE);
		final GridLayout buttonContaineLayout = new GridLayout(1, true);
		buttonContainer.setLayout(buttonContaineLayout);
		buttonContainer.setLayoutData(new GridData(GridData.END));
		
		addButton = toolkit.createButton(buttonContainer, "Add", SWT.PUSH);
		// The listeners read tv only when clicked, which works because tv is assigned further down
		// before the page can be used.
		addButton.addMouseListener(new OnClickMouseListener() {
			
			@Override
			public void mouseUp(MouseEvent e) {
				EObject elementObject = addElement();
				tv.refresh();
				table.deselectAll();
				// The row selection set here is replaced by setSelection on the viewer, which
				// finds the new element wherever the comparator placed it, reveals it and notifies
				// the selection listener.
				table.select(table.getItemCount() - 1);
				StructuredSelection selection = new StructuredSelection(elementObject);
				tv.setSelection(selection, true);
				table.showSelection();
			}
		});
		
		deleteButton = toolkit.createButton(buttonContainer, "Remove", SWT.PUSH);
		
		deleteButton.addMouseListener(new OnClickMouseListener() {
			
			@Override
			public void mouseUp(final MouseEvent e) {
				// Only EObject entries are collected, and when none remain the model and the table
				// are left untouched.
				final IStructuredSelection selection = (IStructuredSelection) tv.getSelection();
				if (selection != null) {
					List<EObject> elts = new ArrayList<EObject>();
					for (Object currentElt : selection.toArray()) {
						if (currentElt instanceof EObject) {
							EObject o = (EObject) currentElt;
							if (o != null) {
								elts.add(o);
							}
							
						}
					}
					
					if (!elts.isEmpty()) {
						removeElement(elts);
						tv.refresh();
						table.deselectAll();
					}
				}
			}
		});
		
		deleteButton.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		addButton.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		
		addButtons(buttonContainer);
		// The SectionPart registered here is the source passed to fireSelectionChanged, so the
		// form's other parts, such as the details part, hear each selection.
		section.setClient(client);
		final SectionPart spart = new SectionPart(section);
		managedForm.addPart(spart);
		
		// createColumns has to run right after this, because createTableViewerColumn uses tv.
		tv = new TableViewer(table);
		createColumns(table, tv);
		
		if (this.addPopupMenu)
			registerMenuManager();
		
		// getElements ignores the viewer input and always asks the page for the rows;
		// setInput(root) only triggers the first fetch, and later changes appear after tv.refresh.
		tv.setContentProvider(new AdapterFactoryContentProvider(adapterFactory) {
			
			@Override
			public Object[] getElements(Object inputElement) {
				return MasterDetailPage.this.getElements();
			}
		});
		
		tv.setInput(root);
		tv.addSelectionChangedListener(new ISelectionChangedListener() {
			
			@Override
			public void selectionChanged(SelectionChangedEvent event) {
				managedForm.fireSelectionChanged(spart, event.getSelection());
				handleCurrentViewerSelection(tv);
			}
		});
		
		tv.setComparator(new ViewerComparator() {
			@Override
			public int compare(Viewer viewer, Object e1, Object e2) {
				// Follows the ViewerComparator contract: a negative result puts e1 first, zero
				// treats the two as equal and a positive result puts e2 first.
				return compareForTableSorting(e1, e2);
			}
		});
		
		if (handleSupprKey) {
			
			tv.getControl().addKeyListener(new KeyAdapter() {
				public void keyReleased(KeyEvent e) {
					// Fires when the Delete key is released and removes elements exactly as the
					// Remove button does.
					if (e.keyCode == SWT.DEL) {
						final IStructuredSelection selection = (IStructuredSelection) tv.getSelection();
						if (selection != null) {
							List<EObject> elts = new ArrayList<EObject>();
							for (Object currentElt : selection.toArray()) {
								if (currentElt instanceof EObject) {
									EObject o = (EObject) currentElt;
									if (o != null) {
										elts.add(o);
									}
									
								}
							}
							
							if (!elts.isEmpty()) {
								removeElement(elts);
								tv.refresh();
								table.deselectAll();
							}
						}
					}
				}
			});
		}
	}
	
	protected void addButtons(Composite parent) {
		
	}
	
	public abstract void createColumns(final Composite client, final TableViewer tv);
	
	/**
	 * <b>Create a column in the TableViewer with the specified title.</b><br>
	 * <br>
	 * @param title - the title of the new column
	 * @param bound - the width of the new column
	 * @param colNumber - the number of the new column
	 * @return The created column
	 */
	protected TableViewerColumn createTableViewerColumn(final String title, final int bound, final int colNumber) {
		// Uses tv, so it can only be called once the viewer exists, such as inside createColumns;
		// the column can be resized but not dragged to another position.
		final TableViewerColumn viewerColumn = new TableViewerColumn(tv, SWT.NONE);
		final TableColumn column = viewerColumn.getColumn();
		column.setText(title);
		column.setWidth(bound);
		column.setResizable(true);
		column.setMoveable(false);
		return viewerColumn;
	}
	
	private void registerMenuManager() {
		final MenuManager contextMenu = new MenuManager("#PopUp"); //$NON-NLS-1$
		contextMenu.add(new Separator("additions")); //$NON-NLS-1$
		// The menu is emptied before each showing and the local listener adds nothing, so its
		// items come only from the contributions registered below.
		contextMenu.setRemoveAllWhenShown(true);
		contextMenu.addMenuListener(new IMenuListener() {
			@Override
			public void menuAboutToShow(final IMenuManager manager) {
			}
		});
		
		menu = contextMenu.createContextMenu(tv.getControl());
		tv.getControl().setMenu(menu);
		
		// Registration happens only when a workbench page is active, otherwise the menu stays
		// empty; UnwrappingSelectionProvider passes contributors the viewer selection with wrapper
		// objects unwrapped.
		final IWorkbenchPage wbPage = Workbench.getInstance().getActiveWorkbenchWindow().getActivePage();
		if (wbPage != null)
			wbPage.getActivePart().getSite().registerContextMenu(contextMenu, new UnwrappingSelectionProvider(tv));
	}
	
	public abstract int compareForTableSorting(Object e1, Object e2);
	
	/**
	 * Called on every selection change, after the managed form has been notified.
	 */
	public abstract void handleCurrentViewerSelection(final Viewer v);
	
	public abstract void handleRefresh();
}
