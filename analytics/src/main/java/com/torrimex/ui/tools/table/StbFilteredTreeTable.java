/*
 * A filtered tree that keeps a registry of ColumnInfo objects keyed by id and rebuilds its SWT
 * tree columns from that registry. refreshColumns first copies the user's current widths and order
 * back into the registry, then disposes every tree column and recreates the visible ones sorted by
 * position. A header popup menu, built once, holds one check item per column plus Reset, and
 * toggling an item flips the column's hide flag and rebuilds. When group columns are set, a
 * wrapping content provider nests the root elements under Group nodes keyed by column text. Column
 * settings go through an ISerializer: they are read by loadTablePreference and written by
 * setHideColumn and _dispose.
 */
package com.torrimex.ui.tools.table;

import com.torrimex.ui.widget.TorrimexWidget;
import com.torrimex.ui.widget.TorrimexWidgetUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.TreeViewerColumn;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MenuEvent;
import org.eclipse.swt.events.MenuListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.TreeColumn;
import org.eclipse.ui.IWorkbenchPartSite;
import org.eclipse.ui.dialogs.FilteredTree;
import org.eclipse.ui.dialogs.PatternFilter;

public abstract class StbFilteredTreeTable extends FilteredTree implements TorrimexWidget {

	/**
	 * Null until setSerializer is called; while it is null, saving and loading preferences do
	 * nothing.
	 */
	private ISerializer serializer;

	protected void checkSubclass() {
		// Disable the check that prevents subclassing of SWT components
	}

	/**
	 * This interface is used to save or load a user preferences on table column display
	 *
	 */
	public interface ISerializer {

		/**
		 * Receives every registered column, hidden ones included, in map order rather than
		 * position order.
		 */
		void saveColumnPreference(Collection<ColumnInfo> columns);

		/**
		 * Each entry is expected as id;hide;width;position, for example "name;false;120;2";
		 * loadTablePreference skips empty entries and any that do not split into exactly four
		 * fields.
		 */
		String[] getColumnPreference();

	}

	public void setSerializer(ISerializer serializer) {
		this.serializer = serializer;
	}

	/**
	 * Returns the live values of the id map, so iteration order is the HashMap's and not the
	 * display order; callers that need display order sort the result, since ColumnInfo compares by
	 * position.
	 */
	public Collection<ColumnInfo> getColumnsInfo() {
		return columns.values();
	}

	/**
	 * Only the flag is changed and saved; the tree columns stay as they are until refreshColumns
	 * runs. An unknown id is ignored.
	 */
	public void setHideColumn(String id, boolean hide) {
		ColumnInfo col = columns.get(id);
		if (col != null) {
			col.hide = hide;
			this.savePreference();
		}
	}

	private boolean autoExpand = false;

	/**
	 * treeViewer is the viewer field inherited from FilteredTree; when autoExpand is set, every
	 * toolbar update expands all nodes.
	 */
	@Override
	protected void updateToolbar(boolean b) {
		super.updateToolbar(b);
		if(autoExpand){
			treeViewer.expandAll();
		}
	}

	public StbFilteredTreeTable(Composite parent, int treeStyle, SelectionListener sortListener, PatternFilter patternFilter) {
		this(parent, treeStyle, sortListener, patternFilter, false);
	}

	/**
	 * Sets up the viewer, the header menu and the right-click listener, then lets the subclass
	 * register its columns; no tree column exists until refreshColumns is called.
	 */
	public StbFilteredTreeTable(final Composite parent, int treeStyle, SelectionListener sortListener, PatternFilter patternFilter,boolean autoExpend) {
		super(parent, treeStyle, patternFilter, true);
		TorrimexWidgetUtils.addDisposeListener(this);
		this.sortListener = sortListener;
		viewer = getViewer();
		this.autoExpand = autoExpend;
		// With hash lookup enabled, the viewer finds elements through equals and hashCode, so
		// elements must implement both consistently.
		viewer.setUseHashlookup(true);
		// Lets the first initMenu call populate the header menu; it is cleared there so the items
		// are created only once.
		initMenu = true;
		headerMenu = new Menu(parent.getShell(), SWT.POP_UP);
		headerMenu.addMenuListener(new MenuListener() {
			
			@Override
			public void menuShown(MenuEvent e) {
				
			}
			
			// SWT closes a popup after an item is chosen; when the close follows a column toggle,
			// the menu is shown again so that several columns can be toggled in a row.
			@Override
			public void menuHidden(MenuEvent event) {
				if(headerMenuItemHasBeenSelected){
					headerMenu.setVisible(true);
					headerMenuItemHasBeenSelected = false;
				}
			}
			
		});
		// Menu lorsque l'on ajout une colonne
		addRemoveColumnListener = new Listener() {
			// MenuDetect gives display coordinates, so they are mapped into the tree to compare
			// with the header height; with a 25 pixel header, a click at tree y 10 opens the
			// column menu and a click at y 40 opens the item menu. The tree's own menu is removed
			// first so that only the menu chosen here appears.
			public void handleEvent(Event event) {
				// On cache le menu de TreeViewer qui peut etre affiche
				viewer.getTree().setMenu(null);
				// Calculs de la localisation du menu de droite
				Point pt = parent.getDisplay().map(null, viewer.getTree(), new Point(event.x, event.y));

				// Si nous cliquons sur l'en-tete des colonnes alors on affiche le menu
				if (pt.y < viewer.getTree().getHeaderHeight()) {
					// Refresh du menu des colonnes
					refreshMenu();
					// Creation du menu au clique de la souris
					headerMenu.setLocation(event.x, event.y);
					// On cache le menu du tree si il etait affiche
					if (treeItemMenu != null) {
						treeItemMenu.setVisible(false);
					}
					// On affiche le menu des colonnes
					headerMenu.setVisible(true);
				} else {
					// nous ne sommes pas sur l'en-tete c'est que nous sommes sur
					// le Tree donc si le TreeItemMenu a ete initialise alors on
					// l'affiche
					if (treeItemMenu != null) {
						// Calculs de la localisation du menu
						treeItemMenu.setLocation(event.x, event.y);
						// Hides the column menu so that only one popup is visible.
						headerMenu.setVisible(false);
						// On affiche le menu associe au clique du tree
						treeItemMenu.setVisible(true);
					}
				}
			}
		};

		viewer.getTree().addListener(SWT.MenuDetect, addRemoveColumnListener);
		// Runs during this constructor, before any field initializers of the subclass have run, so
		// initColumns cannot rely on those fields.
		initColumns();
	}

	private Menu headerMenu;

	private Menu treeItemMenu;

	/**
	 * Builds the item popup through a MenuManager and registers it with the site so that
	 * contributions can be added; does nothing once _dispose has cleared the viewer.
	 */
	public void createContextMenu(IWorkbenchPartSite site) {
		if (viewer != null) {
			MenuManager menuManager = new MenuManager("#PopUp");
			treeItemMenu = menuManager.createContextMenu(viewer.getControl());
			viewer.getTree().setMenu(treeItemMenu);
			site.registerContextMenu(menuManager, viewer);
		}
	}

	/**
	 * Searches by creation index, which getColumn uses, not by display order; returns -1 when the
	 * column is not in the tree.
	 */
	public int getColumnIndex(TreeColumn treeColumn) {
		for (int i = 0; i < this.getViewer().getTree().getColumnCount(); i++) {
			if (this.getViewer().getTree().getColumn(i) == treeColumn) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Gives -1 for a column that is hidden or not yet built, since refreshColumns leaves
	 * treeColumn null in those cases.
	 */
	public int getColumnIndex(ColumnInfo col) {
		if (col.treeColumn != null) {
			return getColumnIndex(col.treeColumn);
		}
		return -1;
	}

	public ColumnInfo getColumnInfo(String id) {
		return columns.get(id);
	}

	/**
	 * Implementations register each column with add; it is also called again by reset.
	 */
	public abstract void initColumns();

	/**
	 * Throws away every ColumnInfo, including widths, positions and hide flags loaded from
	 * preferences, and rebuilds the defaults.
	 */
	private void reset() {
		columns.clear();
		initColumns();
	}

	/**
	 * The position is the map size before insertion, so columns sort in the order they were added;
	 * adding a, b, then a again replaces a and gives it position 2.
	 */
	public void add(ColumnInfo column) {
		column.position = this.columns.size();
		columns.put(column.getId(), column);
	}

	public ColumnInfo getColumnInfo(int index) {
		return getColumnInfo(this.getViewer().getTree().getColumn(index));
	}

	/**
	 * Returns null for a TreeColumn that refreshColumns did not create.
	 */
	public ColumnInfo getColumnInfo(TreeColumn tc) {
		return visibleColumns.get(tc);
	}

	/**
	 * columns holds every registered column by id, while visibleColumns maps only the tree columns
	 * built by the last refreshColumns.
	 */
	Map<String, ColumnInfo> columns = new HashMap<>();
	Map<TreeColumn, ColumnInfo> visibleColumns = new HashMap<>();


	private boolean initMenu;
	private TreeViewer viewer;

	private boolean headerMenuItemHasBeenSelected;

	/**
	 * Insertion order is the nesting order, with the first entry as the outermost level; a
	 * repeated column id keeps its first place but takes the later GroupInfo.
	 */
	private Map<String, GroupInfo> toGroup = new LinkedHashMap<>();

	/**
	 * Top-level groups from the latest getElements call, which clearGroups empties.
	 */
	private Collection<WrappedContentProvider.Group> groups;

	SelectionListener sortListener;

	/**
	 *         <p>
	 *         This class wraps a tree content provider and groups its
	 *         elements by the configured group columns
	 *         </p>
	 */
	class WrappedContentProvider implements ITreeContentProvider {
		ITreeContentProvider wrapped;

		private WrappedContentProvider(ITreeContentProvider tp) {
			super();
			this.wrapped = tp;
		}

		@Override
		public void dispose() {
			wrapped.dispose();
			wrapped = null;
			roots.clear();
			roots = null;
		}

		@Override
		public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
			wrapped.inputChanged(viewer, oldInput, newInput);
		}

		/**
		 * 
		 * Represent a group of object
		 *
		 */
		class Group {

			List<Object> children = new ArrayList<>();

			/**
			 * Copy of the sub-groups of a reused group, taken before its children are cleared, so
			 * that the next level can reuse them.
			 */
			List<Object> previous;

			boolean hasChildrenGroup = false;

			String label;

			Image image;

			/**
			 * Id of the column that this grouping level is keyed on.
			 */
			String type;

			/**
			 * Counts leaf elements, swapping each nested group for its own count; for [g1 with 3
			 * leaves, g2 with 2 leaves, x] the count goes 3, then 3+3-1=5, then 5+2-1=6.
			 */
			public int getChildren() {
				int childs = children.size();
				for (Object o : children) {
					if (o instanceof Group) {
						childs = childs + ((Group) o).getChildren() - 1;
					}
				}
				return childs;
			}

			public void clear() {
				for (Object o : children) {
					if (o instanceof Group) {
						((Group) o).clear();
					}
				}
				children.clear();
			}
		}

		/**
		 * Groups returned last time, passed back to buildGroup so that a group with the same
		 * column and label is reused as the same object.
		 */
		List<Object> roots = new ArrayList<>();

		/**
		 * Consumes the first level from allGroup, so every caller passes a copy, and allGroup must
		 * not be empty. Each element is keyed by the column's group text, otherwise its cell text,
		 * otherwise "unknown"; if the level's column id is not registered, no element is placed
		 * and the result is empty.
		 */
		private Collection<Group> buildGroup(List<Object> existing, Object[] children, List<GroupInfo> allGroup) {
			GroupInfo gi = allGroup.get(0);
			allGroup.remove(0);
			Map<String, Group> groups = new HashMap<>();
			List<Object> existOk = new ArrayList<>();
			for (Object o1 : children) {
				ColumnInfo ci = columns.get(gi.columnId);
				if (ci != null) {
					String t = ci.getGroupText(o1) != null ? ci.getGroupText(o1) : ci.getText(o1);
					if (t == null) {
						t = "unknown";
					}
					Group grp = groups.get(t);
					ci.setIsHideGroupColumn(gi.hide);
					if (grp == null) {
						// A matching earlier group is emptied and reused; if several match, the
						// last one wins.
						if (existing != null) {
							for (Object o2 : existing) {
								if (o2 instanceof Group) {
									Group exist = (Group) o2;
									if (exist.type.equals(gi.columnId) && exist.label != null && exist.label.equals(t)) {
										existOk.add(o2);
										grp = exist;
										if (grp.hasChildrenGroup) {
											// GARDE SOUS GROUPES
											grp.previous = new ArrayList<>(grp.children);
										}
										grp.children.clear();
									}
								}
							}
						}						
						if (grp == null) {
							grp = new Group();
							grp.label = t;
							grp.type = gi.columnId;
							grp.image = ci.getGroupImage(o1);
						}
						groups.put(t, grp);
					}

					grp.children.add(o1);
				}
			}
			// ON SUPPRIME TOUS LES GROUPES QUI NE SONT PLUS OK
			if(existing != null){
				for(Object o2:existing){
					if(!existOk.contains(o2)){
						if(o2 instanceof Group){
							((Group) o2).clear();
						}
					}
				}				
			}

			for (Group newGroup : groups.values()) {

				// Regroups this group's members by the remaining levels; with levels country then
				// city, FR{a,b} becomes FR{Paris{a}, Lyon{b}}.
				if (allGroup.size() > 0) {
					// On recree les elements enfants
					Collection<Group> newChildren = buildGroup(newGroup.previous, newGroup.children.toArray(),
							new ArrayList<GroupInfo>(allGroup));
					if (newChildren.size() > 0) {
						newGroup.hasChildrenGroup = true;
						newGroup.children = new ArrayList<>(newChildren);
					} else {
						newGroup.hasChildrenGroup = false;
					}
				}

			}

			// Values view of a local HashMap, so groups come in hash order, not label order.
			return groups.values();
		}

		@Override
		public Object[] getElements(Object inputElement) {
			Object[] children = wrapped.getElements(inputElement);
			if (toGroup.size() > 0) {
				StbFilteredTreeTable.this.groups = buildGroup(roots, children, new ArrayList<>(toGroup.values()));
				roots = new ArrayList<>(StbFilteredTreeTable.this.groups);
				return roots.toArray();
			}
			return children;
		}

		@Override
		public Object[] getChildren(Object parentElement) {
			if (parentElement instanceof Group) {
				return ((Group) parentElement).children.toArray();
			}

			return wrapped.getChildren(parentElement);
		}

		@Override
		public Object getParent(Object element) {
			return wrapped.getParent(element);
		}

		@Override
		public boolean hasChildren(Object element) {
			if (getChildren(element).length > 0) {
				return true;
			}
			return false;
		}

	}

	/**
	 * Replaces the grouping and rebuilds the columns so that group columns marked hide disappear;
	 * getElements applies the new levels on the next viewer refresh.
	 */
	public void setGroups(List<GroupInfo> groups) {
		clearGroups();
		for (GroupInfo gi : groups) {
			this.toGroup.put(gi.columnId, gi);
		}
		this.refreshColumns();
	}

	public int getColumnIndex(String id) {
		ColumnInfo col = columns.get(id);
		if (col != null) {
			return getColumnIndex(col);
		}
		return -1;
	}

	/**
	 * Empties the old Group objects, forgets the grouping levels and clears every column's
	 * group-hide flag.
	 */
	private void clearGroups() {
		// Clear all existing groups with empty groups
		if (groups != null) {
			for (WrappedContentProvider.Group grp : groups) {
				grp.clear();
			}
		}
		// RAZ
		toGroup.clear();
		for (ColumnInfo ci : getColumnsInfo()) {
			ci.isHideGroupColumn = false;
		}

	}

	/**
	 * Wrapping the provider here is what makes grouping possible; a provider set directly on the
	 * viewer would bypass it.
	 */
	public void setContentProvider(ITreeContentProvider tcp) {
			viewer.setContentProvider(new WrappedContentProvider(tcp));		
	}

	/**
	 * Save the current table preferences
	 * 
	 */
	private void savePreference() {
		if (serializer != null) {
			serializer.saveColumnPreference(columns.values());
		}
	}

	/**
	 * Load the current table preferences
	 * 
	 */
	public void loadTablePreference() {

		if (serializer != null) {
			// Set column visibility:
			for (String pref : serializer.getColumnPreference()) {

				if (!pref.isEmpty()) {
					String[] prefs = pref.split(";");

					if (prefs.length == 4) {
						// COLUMN ID
						ColumnInfo col = getColumnInfo(prefs[0]);

						if (col != null) {
							// hide ou non
							col.setHide(Boolean.valueOf(prefs[1]));
							// width
							col.setWidth(Integer.parseInt(prefs[2]));
							// position
							col.setPosition(Integer.parseInt(prefs[3]));
						}
					}
				}

			}
		}
	}

	/**
	 * getColumnOrder lists creation indices in display order; if A, B, C were created and C was
	 * dragged first, the order is [2,0,1], giving C position 0, A 1 and B 2. Hidden columns keep
	 * their old positions, and every tree column must have been created by refreshColumns so that
	 * it is found in visibleColumns.
	 */
	private void synchronizeColumnInfoWithTreeColumn() {
		int k = 0;
		int orders[] = this.getViewer().getTree().getColumnOrder();
		while (this.getViewer().getTree().getColumnCount() > k) {
			TreeColumn tc = this.getViewer().getTree().getColumns()[orders[k]];
			int i = k++;
			ColumnInfo col = visibleColumns.get(tc);
			col.width = tc.getWidth();
			col.setPosition(i);
		}

	}

	public void refreshColumns() {
		// Must come before the columns are disposed, or the user's resizes and moves would be
		// lost.
		synchronizeColumnInfoWithTreeColumn();
		this.setRedraw(false);
		while (this.getViewer().getTree().getColumnCount() > 0) {
			TreeColumn tc = this.getViewer().getTree().getColumns()[0];
			if (sortListener != null) {
				tc.removeSelectionListener(sortListener);
			}
			tc.dispose();
		}

		visibleColumns.clear();
		List<ColumnInfo> cols = new ArrayList<>(columns.values());
		Collections.sort(cols);
		for (ColumnInfo col : cols) {
			GroupInfo gi = toGroup.get(col.getId());
			// A column is shown only when it is not hidden and is not a group column whose
			// GroupInfo asks to hide it.
			if (!col.hide && ((gi == null || gi != null && !gi.hide))) {
				TreeColumn tableColumn = new TreeColumn(this.getViewer().getTree(), SWT.NONE);
				TreeViewerColumn columnViewer = new TreeViewerColumn(viewer, tableColumn);
				// Each call asks the viewer's label provider using this column's current creation
				// index, looked up again every time; any other label provider gives no text or
				// image.
				columnViewer.setLabelProvider(new ColumnLabelProvider() {
					public String getToolTipText(Object element) {
						return col.getToolTipText(element);
					};

					public Image getImage(Object element) {
						if (viewer.getLabelProvider() instanceof StbTableLabelProvider) {
							return ((StbTableLabelProvider) viewer.getLabelProvider())
									.getColumnImage(element, getColumnIndex(col));
						} else {
							return null;
						}
					};

					public String getText(Object element) {
						if (viewer.getLabelProvider() instanceof StbTableLabelProvider) {
							return ((StbTableLabelProvider) viewer.getLabelProvider())
									.getColumnText(element, getColumnIndex(col));
						} else {
							return null;
						}
					}
				});
				tableColumn.setWidth(col.width);
				tableColumn.setText(col.label);
				tableColumn.setMoveable(true);
				if (sortListener != null) {
					tableColumn.addSelectionListener(sortListener);
				}
				visibleColumns.put(tableColumn, col);
				col.treeColumn = tableColumn;
			} else {
				col.treeColumn = null;
			}

		}

		this.setRedraw(true);
		// Only the first call builds the menu items.
		initMenu();
	}

	/** Refresh Menu state */
	private void refreshMenu() {
		for (ColumnInfo<?> column : getColumnsInfo()) {
			for (MenuItem currentItem : headerMenu.getItems()) {
				// If the currentItem is the one which text is the column label
				if (currentItem.getText().equals(column.label)) {
					// Selection is set regarding to the column status (hide or
					// not).
					if (column.isHide()) {
						currentItem.setSelection(false);
					} else {
						currentItem.setSelection(true);
					}
				}
			}
		}
	}

	/**
	 * This listener shows the header menu for table columns or the menu for table items
	 * 
	 */
	private Listener addRemoveColumnListener;

	/**
	 * Builds one check item per column in position order, storing the column id as data; columns
	 * registered after this first call get no item. Check states are set by refreshMenu before the
	 * menu opens.
	 */
	public void initMenu() {
		if (initMenu) {
			List<ColumnInfo> sortedcolumns = new ArrayList<>();
			sortedcolumns.addAll(this.getColumnsInfo());
			Collections.sort(sortedcolumns);
			for (ColumnInfo<?> column : sortedcolumns) {
				// Ajout au menu d'un item avec check pour chaque colonne a
				// afficher
				MenuItem menuItem = new MenuItem(headerMenu, SWT.CHECK);
				menuItem.setText(column.label);
				menuItem.setData(column.getId());
				// On ajoute un listener sur chaque item du menu
				menuItem.addSelectionListener(new SelectionAdapter() {
					@Override
					public void widgetSelected(SelectionEvent event) {
						headerMenuItemHasBeenSelected = true;
						MenuItem selected = (MenuItem) event.widget;

						// Si l'item est coche (checked) alors on affiche les
						// colonnes associees a celui ci
						if (selected.getSelection()) {
							columns.get(selected.getData()).setHide(false);
						}
						// Sinon c'est qu'il n'est plus check, on le cache donc
						else {
							columns.get(selected.getData()).setHide(true);
						}

						// The viewer refresh fills the rebuilt columns with their labels.
						refreshColumns();
						if (viewer != null) {
							viewer.refresh();
						}

					}
				});
			}

			MenuItem menuItem = new MenuItem(headerMenu, SWT.SEPARATOR);
			menuItem = new MenuItem(headerMenu, SWT.NONE);
			menuItem.setText("Reset");
			menuItem.addSelectionListener(new SelectionAdapter() {
				// Restores the defaults from initColumns; the item listeners still work because
				// they look columns up by the id stored in their data.
				public void widgetSelected(SelectionEvent event) {
					reset();
					refreshColumns();
					if (viewer != null) {
						viewer.refresh();
					}
				}
			});

			initMenu = false;

		}
	}

	@Override
	public void _dispose() {
		// Reads the widths and order while the tree columns still exist, then saves them.
		this.synchronizeColumnInfoWithTreeColumn();
		this.savePreference();
		headerMenu.dispose();
		removeListener(SWT.MenuDetect, addRemoveColumnListener);
		addRemoveColumnListener = null;
		clearGroups();
		viewer = null;
	}

	/**
	 * Changes only the text color; input to the tree is not blocked.
	 */
	public void setCustomEnable(boolean enable) {
		Color color = enable ? Display.getDefault().getSystemColor(SWT.COLOR_BLACK)
				: Display.getDefault().getSystemColor(SWT.COLOR_TITLE_INACTIVE_FOREGROUND);
		treeViewer.getTree().setForeground(color);
	}

}
