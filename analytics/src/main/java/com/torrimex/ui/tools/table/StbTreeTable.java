/*
 * Extends an SWT tree so that its columns can be configured, persisted and grouped. Every defined
 * column lives in a map keyed by id, and the ones currently shown are also keyed by their
 * TreeColumn. refreshColumns rebuilds the widgets from these maps and a header popup menu toggles
 * them, while an ISerializer saves and reloads the per-column hide, width and position settings. A
 * wrapping content provider inserts Group nodes above root elements, one level for each entry of
 * toGroup, in order. createTreeViewer must run before setContentProvider, refreshColumns or
 * setGroups, because they all use the viewer.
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
import org.eclipse.swt.events.ControlAdapter;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.MenuEvent;
import org.eclipse.swt.events.MenuListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeColumn;
import org.eclipse.ui.IWorkbenchPartSite;

public abstract class StbTreeTable extends Tree implements TorrimexWidget {

	/**
	 * Persistence hook: saveColumnPreference receives every defined column, and each string
	 * returned by getColumnPreference is parsed by loadTablePreference as
	 * "id;hide;width;position".
	 */
	public interface ISerializer {
		void saveColumnPreference(Collection<ColumnInfo> columns);

		String[] getColumnPreference();
	}

	private ISerializer serializer;
	private Menu headerMenu;
	private Menu treeItemMenu;
	/**
	 * Set by a check item's handler and consumed by menuHidden, so the header menu reopens once
	 * after each toggle.
	 */
	private boolean headerMenuItemHasBeenSelected;
	private Listener addRemoveColumnListener;

	public void setSerializer(ISerializer temp) {
		this.serializer = temp;
	}

	public Collection<ColumnInfo> getColumnsInfo() {
		return columns.values();
	}

	/**
	 * Only the flag is changed and saved; the widgets are not rebuilt until refreshColumns runs.
	 * An unknown id is ignored.
	 */
	public void setHideColumn(String id, boolean hide) {
		ColumnInfo col = columns.get(id);
		if (col != null) {
			col.hide = hide;
			savePreference();
		}

	}

	/**
	 * initColumns runs at the end of this constructor, after this class's field initializers but
	 * before any subclass field initializers, so subclass fields are still unset inside it.
	 */
	public StbTreeTable(final Composite parent, int style, SelectionListener sortListener) {
		super(parent, style);
		TorrimexWidgetUtils.addDisposeListener(this);
		this.sortListener = sortListener;
		initMenu = true;
		headerMenu = new Menu(parent.getShell(), SWT.POP_UP);
		headerMenu.addMenuListener(new MenuListener() {

			@Override
			public void menuShown(MenuEvent e) {
			}

			@Override
			public void menuHidden(MenuEvent event) {
				// keep the header menu open after a column has been toggled
				if (headerMenuItemHasBeenSelected) {
					headerMenu.setVisible(true);
					headerMenuItemHasBeenSelected = false;

				}
			}
		});
		addRemoveColumnListener = new Listener() {
			public void handleEvent(Event event) {
				// The tree's own menu is detached on every menu request, so only the menu chosen
				// below is shown.
				setMenu(null);
				// The event carries display coordinates; mapping them into tree coordinates lets
				// them be compared with the client area.
				Point pt = (parent.getDisplay().map(null, StbTreeTable.this, new Point(event.x, event.y)));
				Rectangle clientArea = getClientArea();
				// A point inside the header strip (client-area top plus header height) opens the
				// column menu; anywhere else opens the item menu, if one was created.
				if (clientArea.y <= pt.y && pt.y < (clientArea.y + getHeaderHeight())) {
					refreshMenu();
					headerMenu.setLocation(event.x, event.y);
					if (treeItemMenu != null) {
						treeItemMenu.setVisible(false);
					}
					headerMenu.setVisible(true);
				} else {
					if (treeItemMenu != null) {
						treeItemMenu.setLocation(event.x, event.y);
						headerMenu.setVisible(false);
						treeItemMenu.setVisible(true);
					}
				}
			}
		};
		addListener(SWT.MenuDetect, addRemoveColumnListener);
		initColumns();

	}

	/**
	 * Overridden as empty because SWT refuses subclasses of its widgets otherwise.
	 */
	protected void checkSubclass() {

	}

	/**
	 * Does nothing until createTreeViewer has been called; the manager is registered with the site
	 * so contributions can fill the item menu.
	 */
	public void createContextMenu(IWorkbenchPartSite site) {
		if (viewer != null) {
			MenuManager menuManager = new MenuManager("#PopUp");
			treeItemMenu = menuManager.createContextMenu(viewer.getControl());
			viewer.getControl().setMenu(treeItemMenu);
			site.registerContextMenu(menuManager, viewer);
		}
	}

	/**
	 * Linear search over the current tree columns; returns -1 when the column is not part of this
	 * tree.
	 */
	public int getColumnIndex(TreeColumn treeColumn) {
		for (int i = 0; i < getColumnCount(); i++) {
			if (getColumn(i) == treeColumn) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * A hidden column has no tree column, so this returns -1 for it.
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

	public abstract void initColumns();

	/**
	 * Drops all column definitions and lets the subclass re-add its defaults, discarding hide,
	 * width and position changes.
	 */
	private void reset() {
		columns.clear();
		initColumns();
	}

	/**
	 * position is the insertion index; re-adding an existing id replaces the entry with size
	 * unchanged, e.g. A(0), B(1), then A again gets position 2.
	 */
	public void add(ColumnInfo column) {
		column.position = columns.size();
		columns.put(column.getId(), column);
	}

	public ColumnInfo getColumnInfo(int index) {
		return getColumnInfo(getColumn(index));
	}

	/**
	 * Only shown columns are in visibleColumns, so this returns null for a hidden column.
	 */
	public ColumnInfo getColumnInfo(TreeColumn tc) {
		return visibleColumns.get(tc);
	}

	Map<String, ColumnInfo> columns = new HashMap<String, ColumnInfo>();

	// columns currently displayed, keyed by their tree column
	Map<TreeColumn, ColumnInfo> visibleColumns = new HashMap<TreeColumn, ColumnInfo>();

	private boolean initMenu;
	private TreeViewer viewer;

	/**
	 * Grouping levels keyed by columnId; LinkedHashMap iteration order is the nesting order,
	 * outermost first.
	 */
	public Map<String, GroupInfo> toGroup = new LinkedHashMap<String, GroupInfo>();

	/**
	 * Root groups; replaced with a new empty list whenever a WrappedContentProvider is created.
	 */
	private List<WrappedContentProvider.Group> groups;

	/**
	 * Shows Group nodes above the wrapped provider's elements when grouping is active, and
	 * otherwise delegates unchanged.
	 */
	public class WrappedContentProvider implements ITreeContentProvider {

		ITreeContentProvider wrapped;

		public ITreeContentProvider getWrapped() {
			return this.wrapped;
		}

		private WrappedContentProvider(ITreeContentProvider wrapped) {
			this.wrapped = wrapped;
			groups = new ArrayList<Group>();
		}

		/**
		 * After this the provider cannot be used again, since the wrapped reference and roots are
		 * nulled.
		 */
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
		 * A grouping node: childrens holds elements and nested Groups, and type holds the columnId
		 * of its level.
		 */
		public class Group {
			@Override
			public String toString() {
				return label;
			}

			public List<Object> childrens = new ArrayList<Object>();
			List<Object> previous;
			boolean hasChildrenGroup = false;
			public String label;
			Image image;
			public String type;
			private Group parentGroup;

			/**
			 * @return the parentGroup
			 */
			public Group getParentGroup() {
				return parentGroup;
			}

			public Group(Group parentGroup) {
				this.parentGroup = parentGroup;
			}

			/**
			 * Counts elements by replacing each nested group with its own count, e.g. one element
			 * plus a subgroup of 3 gives 2 + (3 - 1) = 4.
			 */
			public int getChildren() {
				int childs = childrens.size();
				for (Object o : childrens) {
					if (o instanceof StbTreeTable.WrappedContentProvider.Group) {
						childs += ((StbTreeTable.WrappedContentProvider.Group) o).getChildren() - 1;
					}
				}
				return childs;
			}

			/**
			 * Recursively empties child lists; nothing is removed from the viewer here.
			 */
			public void clear() {
				for (Object o : childrens) {
					if (o instanceof StbTreeTable.WrappedContentProvider.Group) {
						((StbTreeTable.WrappedContentProvider.Group) o).clear();
					}
				}
				childrens.clear();
			}

			/**
			 * Duplicates are rejected by equals, so adding the same element twice keeps one entry.
			 */
			public void addElement(Object e) {
				if (!childrens.contains(e)) {
					childrens.add(e);
				}
			}

			public void removeElement(Object e) {
				this.childrens.remove(e);
			}
		}

		List<Object> roots = new ArrayList<Object>();

		public boolean compareGroup(Group group1, Group group2) {
			if (group1.label.equals(group2.label) && group1.type.equals(group2.type)) {
				return true;
			} else {
				return false;
			}

		}

		public Collection<Group> getRootGroups() {
			return groups;
		}

		/**
		 * Flattens a group into its non-group descendants; for a plain element or an empty group
		 * the result is a list holding just that argument.
		 */
		public List<Object> getAllChildrens(Object element) {
			List<Object> childrens = new ArrayList<Object>();
			if (element instanceof Group && !((Group) element).childrens.isEmpty()) {
				for (Object child : getChildren(element)) {
					if (!(child instanceof Group)) {
						childrens.add(child);
					} else {
						childrens.addAll(getAllChildrens(child));
					}
				}
				return childrens;
			} else {
				childrens.add(element);
				return childrens;
			}
		}

		/*
		 * Adds the element to the viewer, placing it inside its matching
		 * groups (created when missing) when grouping is active.
		 */
		public void addElement(Object element, boolean isSessionChildStandalone) {
			// Without grouping, the element goes under its wrapped parent, or at the root when it
			// has none or is flagged standalone.
			if (toGroup.isEmpty()) {
				if (isSessionChildStandalone) {
					viewer.add(viewer.getInput(), element);
				} else {
					Object parent = getParent(element);
					if (parent == null) {
						viewer.add(viewer.getInput(), element);
					} else {
						viewer.add(parent, element);
					}
				}
			} else {
				// In grouped mode only standalone or parentless elements are placed into groups;
				// an element with a parent triggers no viewer change here.
				if (isSessionChildStandalone || getParent(element) == null) {
					Object parent = isSessionChildStandalone ? viewer.getInput() : getParent(element);
					if (parent == null) {
						parent = viewer.getInput();
					}
					Group parentGroup = null;
					List<Group> toUpdate = new ArrayList<StbTreeTable.WrappedContentProvider.Group>();
					boolean createMode = false;
					// One pass per grouping level. Matching compares group.type with the key,
					// which equals the stored columnId because setGroups keys toGroup by columnId.
					for (String groupType : toGroup.keySet()) {
						// Once a level had to be created, every deeper level is created too, since
						// a new group has no children to match.
						if (createMode) {
							Group group = new Group(parentGroup);
							group.label = getElementLabel(groupType, element);
							group.image = getGroupImage(groupType, element);
							group.type = toGroup.get(groupType).columnId;
							toUpdate.add(group);
							parentGroup.addElement(group);
							viewer.add(parentGroup, group);
							parentGroup = group;
						} else {
							if (parentGroup == null) {
								// The loop does not break, so if several root groups match, the
								// last one is used and all of them are refreshed.
								for (Group group : groups) {
									String label = getElementLabel(groupType, element);
									if (group.type.equals(groupType) && group.label.equals(label)) {
										parentGroup = group;
										toUpdate.add(group);
									}
								}
								if (parentGroup == null) {
									Group group = new Group(null);
									group.label = getElementLabel(groupType, element);
									group.image = getGroupImage(groupType, element);
									group.type = toGroup.get(groupType).columnId;
									groups.add(group);
									toUpdate.add(group);
									viewer.add(viewer.getInput(), group);
									createMode = true;
									parentGroup = group;
								}
							} else {
								// Example with levels Status then Owner: the element lands in the
								// existing root group "Running", finds no matching Owner child
								// there, and gets a new Owner group created under it.
								boolean childGroupExist = false;
								for (Object children : parentGroup.childrens) {
									if (children instanceof Group) {
										String label = getElementLabel(groupType, element);
										if (((Group) children).type.equals(groupType)
												&& ((Group) children).label.equals(label)) {
											parentGroup = (Group) children;
											toUpdate.add(parentGroup);
											childGroupExist = true;
										}
									}
								}
								if (!childGroupExist) {
									Group group = new Group(parentGroup);
									group.label = getElementLabel(groupType, element);
									group.image = getGroupImage(groupType, element);
									group.type = toGroup.get(groupType).columnId;
									parentGroup.addElement(group);
									viewer.add(parentGroup, group);
									toUpdate.add(group);
									createMode = true;
									parentGroup = group;
								}
							}
						}
					}
					// parentGroup is never null here, because toGroup is non-empty and each level
					// either finds or creates a group.
					parentGroup.addElement(element);
					viewer.add(parentGroup, element);
					// Refreshing every group on the path updates their labels and child lists in
					// the viewer.
					for (Group group : toUpdate) {
						viewer.refresh(group);
					}
				}
			}
		}

		public Image getGroupImage(String groupType, Object element) {
			ColumnInfo columnInfo = columns.get(toGroup.get(groupType).columnId);
			return columnInfo.getGroupImage(element);
		}

		/**
		 * Group text is preferred, then the column text, then "unknown"; this label serves both
		 * for display and for matching elements to groups, so it must stay stable while an element
		 * stays in its group.
		 */
		public String getElementLabel(String groupType, Object element) {
			ColumnInfo columnInfo = columns.get(toGroup.get(groupType).columnId);
			String label = columnInfo.getGroupText(element) != null ? columnInfo.getGroupText(element) : columnInfo
					.getText(element);
			if (label == null) {
				label = "unknown";
			}
			return label;
		}

		/*
		 * Removes the element from the viewer and from its groups, dropping
		 * groups that become empty.
		 */
		public Object removeElement(Object element) {
			Object toRefresh = element;
			if (!toGroup.isEmpty()) {
				List<Group> toUpdate = new ArrayList<Group>();
				Group parentGroup = null;
				// Walks down by the element's current labels, taking the first match at each
				// level; the groups found therefore depend on the element's values now, not when
				// it was added.
				for (String groupType : toGroup.keySet()) {
					if (parentGroup == null) {
						for (Group group : groups) {
							String label = getElementLabel(groupType, element);
							if (group.type.equals(groupType) && group.label.equals(label)) {
								parentGroup = group;
								toUpdate.add(parentGroup);
								break;
							}
						}
					} else {
						for (Object children : parentGroup.childrens) {
							if (children instanceof Group) {
								String label = getElementLabel(groupType, element);
								if (((Group) children).type.equals(groupType) && ((Group) children).label.equals(label)) {
									parentGroup = (Group) children;
									toUpdate.add(parentGroup);
									break;
								}
							}
						}
					}
				}
				if (parentGroup != null) {
					parentGroup.removeElement(element);
					toUpdate.add(parentGroup);
					// Empty groups are pruned upward: a root group is removed from groups and the
					// viewer, while a nested one is removed from its parent and disappears when
					// that parent is refreshed.
					boolean updateParent = parentGroup.childrens.isEmpty();
					while (updateParent) {
						if (parentGroup.getParentGroup() == null) {
							groups.remove(parentGroup);
							viewer.remove(parentGroup);
							updateParent = false;
						} else {
							parentGroup.getParentGroup().removeElement(parentGroup);
							parentGroup = parentGroup.getParentGroup();
							updateParent = parentGroup.childrens.isEmpty();
						}
					}
				}
				for (Group group : toUpdate) {
					viewer.refresh(group);
				}
			} else {
				viewer.remove(element);
			}
			// Always returns the argument itself.
			return toRefresh;
		}

		@Override
		public Object[] getElements(Object inputElement) {
			// With grouping active the roots are the Group nodes; the wrapped provider's root
			// elements are then reached only through the groups.
			if (toGroup.size() > 0) {
				return groups.toArray();
			} else {
				return wrapped.getElements(inputElement);
			}
		}

		@Override
		public Object[] getChildren(Object parentElement) {
			if (parentElement instanceof Group) {
				return ((Group) parentElement).childrens.toArray();
			} else {
				return wrapped.getChildren(parentElement);
			}
		}

		@Override
		public Object getParent(Object element) {
			return wrapped.getParent(element);
		}

		@Override
		public boolean hasChildren(Object element) {
			if (element instanceof Group) {
				return !((Group) element).childrens.isEmpty();
			}
			return wrapped.hasChildren(element);
		}

		/*
		 * Refreshes the element; when grouped by status and its status has
		 * changed, moves it to the matching status group.
		 */
		public void updateElement(Object element, boolean isSessionChildStandalone) {
			// Ungrouped or without a Status level, an update just relabels and refreshes the
			// element in place.
			if (toGroup.isEmpty()) {
				viewer.update(element, null);
				viewer.refresh(element);
			} else {
				if (groupsHasStatusGroup()) {
					Group parentGroup = null;
					// Finds the group holding the element, checking each root's direct children
					// and then its nested groups, and stops at the first hit.
					for (Group group : groups) {
						if (parentGroup != null) {
							break;
						} else {
							if (group.childrens.contains(element)) {
								parentGroup = group;
							} else {
								parentGroup = getParentGroup(group, element);
							}
						}
					}
					Group statusGroup = parentGroup;
					// Climbs to the ancestor whose type is "Status"; that level exists because
					// groupsHasStatusGroup returned true.
					if (statusGroup != null && !statusGroup.type.equals("Status")) {
						boolean isStatusGroup = false;
						while (!isStatusGroup) {
							statusGroup = statusGroup.getParentGroup();
							isStatusGroup = statusGroup.type.equals("Status");
						}
					}
					// An unchanged status label needs only a refresh; a changed one moves the
					// element, e.g. from "Running" to "Stopped".
					if (statusGroup == null || getElementLabel("Status", element).equals(statusGroup.label)) {
						viewer.update(element, null);
						viewer.refresh(element);
					} else {
						// The element is removed from the group it was found in, empty groups are
						// pruned, the label-based removal runs, and then it is re-added under its
						// new status path.
						parentGroup.removeElement(element);
						List<Group> toUpdate = new ArrayList<StbTreeTable.WrappedContentProvider.Group>();
						toUpdate.add(parentGroup);
						boolean updateParent = parentGroup.childrens.isEmpty();
						while (updateParent) {
							if (parentGroup.getParentGroup() == null) {
								groups.remove(parentGroup);
								viewer.remove(parentGroup);
								updateParent = false;
							} else {
								parentGroup.getParentGroup().removeElement(parentGroup);
								parentGroup = parentGroup.getParentGroup();
								toUpdate.add(parentGroup);
								updateParent = parentGroup.childrens.isEmpty();
							}
						}
						removeElement(element);
						for (Group group : toUpdate) {
							viewer.refresh(group);
						}
						addElement(element, isSessionChildStandalone);
					}
				} else {
					viewer.update(element, null);
					viewer.refresh(element);
				}
			}
		}

		/**
		 * Removes the root group nodes from the viewer and forgets them; their child lists are
		 * left as they are.
		 */
		public void cleanGroup() {
			viewer.remove(groups.toArray());
			groups.clear();
		}

	}

	/**
	 * Depth-first over nested groups only: returns the first group directly containing the
	 * element, or null; the given group's own children are not tested.
	 */
	public WrappedContentProvider.Group getParentGroup(WrappedContentProvider.Group parent, Object element) {
		for (Object group : parent.childrens) {
			if (group instanceof WrappedContentProvider.Group) {
				if (((WrappedContentProvider.Group) group).childrens.contains(element)) {
					return (WrappedContentProvider.Group) group;
				} else {
					WrappedContentProvider.Group parentGroup = getParentGroup((WrappedContentProvider.Group) group,
							element);
					if (parentGroup != null) {
						return parentGroup;
					}
				}
			}
		}
		return null;
	}

	public boolean groupsHasStatusGroup() {
		for (String groupType : toGroup.keySet()) {
			if (groupType.equals("Status")) {
				return true;
			}

		}
		return false;
	}

	/**
	 * Skips the rebuild when the same column ids and hide flags are already grouped, whatever
	 * their order.
	 */
	public void setGroups(List<GroupInfo> groups) {
		if (toGroup != null) {
			if (isEqualGroups(new ArrayList<GroupInfo>(toGroup.values()), groups)) {
				return;
			}
		}
		clearGroups();
		for (GroupInfo gi : groups) {
			toGroup.put(gi.columnId, gi);
		}
		refreshColumns();
	}

	/**
	 * Groups match when the sizes are equal and, after sorting by GroupInfo's natural order, each
	 * pair has the same columnId and hide flag.
	 */
	public boolean isEqualGroups(List<GroupInfo> first, List<GroupInfo> second) {
		if (first.size() != second.size() || ((first == null) && (second != null))
				|| ((first != null) && (second == null))) {
			return false;
		}
		if ((first == null) && (second == null)) {
			return true;
		}
		// Both lists are sorted in place, including the caller's list, so in setGroups the order
		// then used for toGroup follows the sort.
		Collections.sort(first);
		Collections.sort(second);
		for (int i = 0; i < first.size(); i++) {
			if (!first.get(i).columnId.equals(second.get(i).columnId) || first.get(i).hide != second.get(i).hide) {
				return false;
			}
		}
		return true;
	}

	public int getColumnIndex(String id) {
		ColumnInfo col = columns.get(id);
		if (col != null) {
			return getColumnIndex(col);
		}
		return -1;
	}

	/**
	 * Empties the existing groups' child lists and the grouping levels, and clears
	 * isHideGroupColumn on every column.
	 */
	private void clearGroups() {
		if (groups != null) {
			for (WrappedContentProvider.Group grp : groups) {
				grp.clear();
			}
		}
		toGroup.clear();
		for (ColumnInfo ci : getColumnsInfo()) {
			ci.isHideGroupColumn = false;
		}
	}

	/**
	 * Requires createTreeViewer first; wrapping also replaces the root group list with a new empty
	 * one.
	 */
	public void setContentProvider(ITreeContentProvider tcp) {
		viewer.setContentProvider(new WrappedContentProvider(tcp));
	}

	private void savePreference() {
		if (serializer != null) {
			serializer.saveColumnPreference(columns.values());
		}
	}

	/**
	 * Each entry such as "Name;false;120;2" sets hide, width and position; entries without exactly
	 * four fields or with unknown ids are skipped, and a non-numeric width or position makes
	 * parseInt throw. Call refreshColumns afterwards to apply the values.
	 */
	public void loadTablePreference() {

		if (serializer != null) {
			String[] colPrefs = serializer.getColumnPreference();
			for (String pref : colPrefs) {
				if (!pref.isEmpty()) {
					String[] prefs = pref.split(";");
					if (prefs.length == 4) {
						ColumnInfo col = this.getColumnInfo(prefs[0]);
						if (col != null) {
							col.setHide(Boolean.valueOf(prefs[1]));
							col.setWidth(Integer.parseInt(prefs[2]));
							col.setPosition(Integer.parseInt(prefs[3]));
						}
					}
				}
			}
		}
	}

	/**
	 * Copies each shown column's width and display position back into its ColumnInfo; with order
	 * [2,0,1], column 0 gets position 1. Positions count only shown columns, so hidden ones keep
	 * their old values.
	 */
	private void synchronizeColumnInfoWithTreeColumn() {
		int k = 0;
		int[] orders = getColumnOrder();
		while (this.getColumnCount() > k) {
			TreeColumn tc = getColumns()[k++];
			int i = getColumnIndex(tc);
			// Every tree column must be in visibleColumns, which holds because refreshColumns
			// registers each one it creates.
			ColumnInfo col = visibleColumns.get(tc);
			col.width = tc.getWidth();
			int position = 0;
			while (orders[position] != i) {
				position++;
			}
			col.setPosition(position);
		}
	}

	public void refreshColumns() {
		// Redraw is suspended while all columns are disposed and recreated, to avoid repainting
		// per column.
		setRedraw(false);
		while (this.getColumnCount() > 0) {
			TreeColumn tc = getColumns()[0];
			if (sortListener != null) {
				tc.removeSelectionListener(sortListener);
			}
			tc.dispose();
		}
		this.visibleColumns.clear();
		List<ColumnInfo> cols = new ArrayList<ColumnInfo>(this.columns.values());
		// Columns are laid out in ColumnInfo's natural order; hidden columns, and columns whose
		// group entry is hidden, get no tree column.
		Collections.sort(cols);

		for (ColumnInfo col : cols) {
			GroupInfo gi = toGroup.get(col.getId());
			if (col.hide || (gi != null && gi.hide)) {
				col.treeColumn = null;
				continue;
			}
			final TreeColumn tableColumn = new TreeColumn(StbTreeTable.this, SWT.NONE);
			TreeViewerColumn columnViewer = new TreeViewerColumn(viewer, tableColumn);
			columnViewer.setLabelProvider(new ColumnLabelProvider() {
				@Override
				public String getToolTipText(Object element) {
					return col.getToolTipText(element);
				}

				@Override
				public Image getImage(Object element) {
					if (viewer.getLabelProvider() instanceof StbTableLabelProvider) {
						return ((StbTableLabelProvider) viewer.getLabelProvider()).getColumnImage(element,
								getColumnIndex(col));
					}
					return null;
				}

				@Override
				public String getText(Object element) {
					if (viewer.getLabelProvider() instanceof StbTableLabelProvider) {
						return ((StbTableLabelProvider) viewer.getLabelProvider()).getColumnText(element,
								getColumnIndex(col));
					}
					return null;
				}

			});

			tableColumn.setWidth(col.width);
			tableColumn.setText(col.label);
			tableColumn.setMoveable(true);
			tableColumn.addControlListener(new ControlAdapter() {
				@Override
				public void controlMoved(ControlEvent e) {
					synchronizeColumnInfoWithTreeColumn();
					if (e.getSource() instanceof TreeColumn) {
						if (getColumnIndex((TreeColumn) e.getSource()) == 0) {
							if (viewer.getContentProvider() instanceof WrappedContentProvider) {
								ITreeContentProvider wrappedContentProvider = ((WrappedContentProvider) viewer
										.getContentProvider()).getWrapped();
								if (wrappedContentProvider instanceof ISessionViewer) {
									((ISessionViewer) wrappedContentProvider).refreshHeader();
								}
							}
						}
					}
				}
			});
			if (sortListener != null) {
				tableColumn.addSelectionListener(sortListener);
			}
			visibleColumns.put(tableColumn, col);
			col.treeColumn = tableColumn;
		}
		// Rebuilt columns are in their default visual order, so this renumbers positions as 0, 1,
		// 2, and so on for the shown columns.
		synchronizeColumnInfoWithTreeColumn();
		setRedraw(true);
		initMenu();
	}

	SelectionListener sortListener;

	/**
	 * Matches menu items to columns by label text and ticks each item whose column is shown.
	 */
	private void refreshMenu() {
		for (ColumnInfo<?> column : getColumnsInfo()) {
			for (MenuItem currentItem : headerMenu.getItems()) {
				if (currentItem.getText().equals(column.label)) {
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
	 * Items are built only on the first call, so the menu keeps the column set present at that
	 * time; each item stores its column id as data.
	 */
	public void initMenu() {
		if (initMenu) {
			List<ColumnInfo> sortedcolumns = new ArrayList<ColumnInfo>();
			sortedcolumns.addAll(getColumnsInfo());
			Collections.sort(sortedcolumns);
			for (ColumnInfo<?> column : sortedcolumns) {
				MenuItem menuItem = new MenuItem(headerMenu, SWT.CHECK);
				menuItem.setText(column.label);
				menuItem.setData(column.getId());
				menuItem.addSelectionListener(new SelectionAdapter() {

					@Override
					public void widgetSelected(SelectionEvent event) {
						// Flagged before the rebuild so menuHidden reopens the menu and several
						// columns can be toggled in a row.
						headerMenuItemHasBeenSelected = true;
						MenuItem selected = (MenuItem) event.widget;
						if (selected.getSelection()) {
							columns.get(selected.getData()).setHide(false);
						} else {
							columns.get(selected.getData()).setHide(true);

						}
						refreshColumns();
						if (viewer != null) {
							viewer.refresh();
						}
					}
				});
			}
			new MenuItem(headerMenu, SWT.SEPARATOR);
			MenuItem menuItem = new MenuItem(headerMenu, SWT.NONE);
			menuItem.setText("Reset");
			menuItem.addSelectionListener(new SelectionAdapter() {

				@Override
				public void widgetSelected(SelectionEvent event) {
					// Restores the subclass defaults, then rebuilds the widgets and contents.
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

	/**
	 * Allowed only once per table; hash lookup requires elements with consistent equals and
	 * hashCode.
	 */
	public TreeViewer createTreeViewer() throws Exception {
		if (viewer == null) {
			viewer = new TreeViewer(this);
			viewer.setUseHashlookup(true);
			return viewer;
		} else {
			throw new Exception("viewer already exists");
		}
	}

	@Override
	public void _dispose() {
		// Widths and positions are read from the live columns before saving, so this must run
		// while the columns still exist.
		synchronizeColumnInfoWithTreeColumn();
		savePreference();
		headerMenu.dispose();
		removeListener(SWT.MenuDetect, addRemoveColumnListener);
		addRemoveColumnListener = null;
		clearGroups();
		viewer = null;
	}
}
