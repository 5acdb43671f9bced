/*
 * Shows session runtimes and their action runtimes in a sortable, column-configurable tree table.
 * The constructor builds an StbTreeTable with fixed columns plus one column for each enabled
 * statistic, then wires in a preference-backed column serializer, a label provider, a content
 * provider, expand and collapse listeners, tooltips, a default sort and double-click editor
 * opening, in that order. Plugin images are created on first use, cached in pluginImages and
 * disposed in _dispose together with the table and the runtime list. The sortListener field is
 * initialized before the constructor body runs, so it is ready when handed to the table.
 * Subclasses supply the selection and refresh hooks.
 */
package com.torrimex.ui.criteria.sessionRuntime;

import com.torrimex.app.authorization.Action;
import com.torrimex.app.execution.logs.Statistic;
import com.torrimex.app.session.criteria.presentation.ActionEditorInput;
import com.torrimex.app.session.criteria.presentation.ActionRuntimeFormEditor;
import com.torrimex.app.session.criteria.presentation.CriteriaEditorPlugin;
import com.torrimex.ui.criteria.actionRuntime.ActionRuntimeLabelProvider;
import com.torrimex.ui.session.Session;
import com.torrimex.ui.sessionruntime.SessionRuntime;
import com.torrimex.ui.sessionruntime.SessionRuntimeConstants;
import com.torrimex.ui.sessionruntime.SessionRuntimeList;
import com.torrimex.ui.sessionruntime.SessionRuntimePlugin;
import com.torrimex.ui.sessionruntime.action.ActionRuntime;
import com.torrimex.ui.sessionruntime.action.ActionRuntimeList;
import com.torrimex.ui.tools.Utils;
import com.torrimex.ui.tools.table.ColumnInfo;
import com.torrimex.ui.tools.table.StbTreeTable;
import com.torrimex.ui.widget.TorrimexWidget;
import com.torrimex.ui.widget.TorrimexWidgetUtils;

import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.runtime.ISafeRunnable;
import org.eclipse.core.runtime.SafeRunner;
import org.eclipse.emf.edit.ui.provider.ExtendedImageRegistry;
import org.eclipse.jface.viewers.ColumnViewerToolTipSupport;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.ITreeViewerListener;
import org.eclipse.jface.viewers.TreeExpansionEvent;
import org.eclipse.jface.viewers.TreeSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.TreeColumn;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPartSite;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.forms.widgets.FormToolkit;

public abstract class SessionTreeTableComposite extends Composite implements TorrimexWidget{
	
	/**
	 * Millisecond-precision format used by the Start column to render begin dates.
	 */
	SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss.SSS");
	SimpleDateFormat sdf2 = new SimpleDateFormat("HH:mm:ss.SSS");
	
	private TreeViewer tv;
	private StbTreeTable sessionRunTimeTree;
	private SessionRuntimeViewLabelProvider labelProvider;
	private SessionRuntimeList sessionRuntimeList;
	/**
	 * Cache of images created from the criteria editor plugin, keyed by plugin-relative path; this
	 * composite owns them and disposes every one in _dispose.
	 */
	private final Map<String, Image> pluginImages = new HashMap<String, Image>();

	/**
	 * Creates the image on a cache miss and stores it, so each path yields one Image instance
	 * until _dispose clears the map.
	 */
	private Image getCachedPluginImage(String path) {
		Image image = pluginImages.get(path);
		if(image == null) {
			image = CriteriaEditorPlugin.Implementation.imageDescriptorFromPlugin("com.zenriza.ui.criteria.editor", path).createImage();
			pluginImages.put(path, image);
		}
		return image;
	}

	public SessionTreeTableComposite(Composite parent, int style, final FormToolkit toolkit, SessionRuntimeList sessionRuntimeList, IWorkbenchPartSite site){
		super(parent, style);

		TorrimexWidgetUtils.addDisposeListener(this);

		this.sessionRuntimeList = sessionRuntimeList;
		
		setLayout(new GridLayout());
		
		// sortListener is an instance field, so its initializer has already run after
		// super(parent, style) and is non-null here.
		sessionRunTimeTree = new StbTreeTable(this, SWT.BORDER | SWT.H_SCROLL | SWT.V_SCROLL | SWT.FULL_SELECTION, sortListener) {
			@Override
			public void initColumns() {
				// Shows the begin date of a session or an action, or nothing when the element has
				// no begin date or is of another type.
				add(new ColumnInfo<Object>("Start", "Start", 190, false) {
					@Override
					public String getText(Object element) {
						Date date = null;
						if(element instanceof SessionRuntime) {
							date = ((SessionRuntime) element).getBeginDate();
						} else if(element instanceof ActionRuntime ) {
							date = ((ActionRuntime) element).getBeginDate();
						}
						if(date != null) {
							return sdf.format(date);
						} else {
							return null;
						}
					}
				});
				// Row text comes from getName; getImage returns null, and only sessions get an
				// icon, through the group image.
				add(new ColumnInfo<Object>("Name", "Name", 150, false) {
					@Override
					public String getText(Object element) {
						if(element instanceof SessionRuntime) {
							return ((SessionRuntime) element).getName();
						} else if(element instanceof ActionRuntime) {
							return ((ActionRuntime) element).getName();
						} else {
							return null;
						}
					}
					@Override
					public Image getImage(Object element) {
						return null;
					}
					@Override
					public Image getGroupImage(Object element) {
						if(element instanceof SessionRuntime) {
							return getCachedPluginImage("icons/SessionMonitor16x16.png"); 
						} else {
							return null;
						}
					}
				});
				// The plain text is always null; status text is supplied as group text and as
				// tooltip. The icon depends on the numeric status and, for actions, also on the
				// tolerated-errors flag.
				add(new ColumnInfo<Object>("Status", "Status", 110, false) {
					@Override
					public String getText(Object element) {
						return null;
					}
					@Override
					public String getGroupText(Object element) {
						if(element instanceof SessionRuntime) {
							return ((SessionRuntime) element).getStrStatus();
						} else if(element instanceof ActionRuntime) {
							return ((ActionRuntime) element).getStrStatus();
						} else {
							return null;
						}
					}
					@Override
					public String getToolTipText(Object element) {
						if(element instanceof SessionRuntime) {
							return ((SessionRuntime) element).getStrStatus();
						} else if(element instanceof ActionRuntime) {
							return ((ActionRuntime) element).getStrStatus();
						} else {
							return null;
						}
					}
					@Override
					public Image getImage(Object element) {
						if(element instanceof SessionRuntime) {
							return SessionRuntimeViewLabelProvider.getStatusImage(((SessionRuntime) element).getStatus());
						} else if(element instanceof ActionRuntime) {
							return ActionRuntimeLabelProvider.getStatusImage(((ActionRuntime) element).getStatus(),((ActionRuntime) element).isToleratedErrors());
						} else {
							return null;
						}
					}
				});
				// For a finished element the elapsed time runs from begin to end; while the end
				// date is null it runs to the current time plus the element's offset. Example:
				// begin 1000 ms, no end, current time 5000 and offset 200 gives
				// Utils.getElapsedTime(1000, 5200). A missing begin date yields an empty string
				// rather than null.
				add(new ColumnInfo<Object>("ElapsedTime", "Elapsed Time", 95, false) {
					@Override
					public String getText(Object element) {
						String result = "";
						Date startDate = null, endDate = null;
						int status = 0;
						Long offset = 0L;
						if(element instanceof SessionRuntime) {
							startDate = ((SessionRuntime) element).getBeginDate();
							endDate = ((SessionRuntime) element).getEndDate();
							status = ((SessionRuntime) element).getStatus();
							offset = ((SessionRuntime) element).getOffset();
						} else if(element instanceof ActionRuntime) {
							startDate = ((ActionRuntime) element).getBeginDate();
							endDate = ((ActionRuntime) element).getEndDate();
							status = ((ActionRuntime) element).getStatus();
							offset = ((ActionRuntime) element).getOffset();
						}
						
						if(status != 10 && status != -4) { // No elapsed time for these statuses
							if(startDate != null) {
								long l = startDate.getTime();
								long end = (endDate != null ? endDate.getTime() : System.currentTimeMillis() + offset);
								result = Utils.getElapsedTime(l, end);
							}
							return result;
						} else {
							return null;
						}
					}
				});
				// Session id only; the last constructor argument is the hidden-by-default flag,
				// the same slot that the statistic columns fill from isHidden.
				add(new ColumnInfo<Object>("Id", 260, true) {
					@Override
					public String getText(Object element) {
						if(element instanceof SessionRuntime) {
							return ((SessionRuntime) element).getId();
						} else {
							return null;
						}
					}
				});
				add(new ColumnInfo<Object>("LogName", "Log Name", 150, true) {
					@Override
					public String getText(Object element) {
						if(element instanceof SessionRuntime) {
							return ((SessionRuntime) element).getLogName();
						} else {
							return null;
						}
					}
				});
				add(new ColumnInfo<Object>("LogType", "Log Type", 150, true) {
					@Override
					public String getText(Object element) {
						if(element instanceof SessionRuntime) {
							return ((SessionRuntime) element).getLogType();
						} else {
							return null;
						}
					}
				});
				// Builds "host:port" from the engine fields; a null host with a port gives
				// ":port", and actions get an empty string while still showing the runtime group
				// icon.
				add(new ColumnInfo<Object>("Runtime", "Runtime", 100, true) {
					@Override
					public String getText(Object element) {
						String result = "";
						if(element instanceof SessionRuntime) {
							if(((SessionRuntime) element).getEngineHost() != null)
								result = ((SessionRuntime) element).getEngineHost();
							if(((SessionRuntime) element).getEnginePort() != null)
								result += ":" + ((SessionRuntime) element).getEnginePort();
						}
						return result;
					}
					@Override
					public Image getGroupImage(Object element) {
						return getCachedPluginImage("icons/Runtime16x16.png");
					}
				});
				add(new ColumnInfo<Object>("GuestHost", "Guest Host", 100, true) {
					@Override
					public String getText(Object element) {
						if(element instanceof SessionRuntime) {
							return ((SessionRuntime) element).getGuestHost();
						} else {
							return null;
						}
					}
					@Override
					public Image getGroupImage(Object element) {
						return SessionRuntimeViewLabelProvider.getGuestHostImage();
					}
				});
				// The group icon is chosen from the launch mode string, as the execution mode icon
				// is below.
				add(new ColumnInfo<Object>("LaunchMode", "Launch Mode", 100, true) {
					@Override
					public String getText(Object element) {
						if(element instanceof SessionRuntime) {
							return ((SessionRuntime) element).getLaunchMode();
						} else {
							return null;
						}
					}
					@Override
					public Image getGroupImage(Object element) {
						if(element instanceof SessionRuntime) {
							return SessionRuntimeViewLabelProvider.getLaunchModeImage((((SessionRuntime) element).getLaunchMode()));
						} else {
							return null;
						}
					}
				});
				add(new ColumnInfo<Object>("ExecutionMode", "Execution Mode", 100, true) {
					@Override
					public String getText(Object element) {
						if(element instanceof SessionRuntime) {
							return ((SessionRuntime) element).getExecMode();
						} else {
							return null;
						}
					}
					@Override
					public Image getGroupImage(Object element) {
						if(element instanceof SessionRuntime) {
							return SessionRuntimeViewLabelProvider.getExecutionModeImage((((SessionRuntime) element).getExecMode()));
						} else {
							return null;
						}
					}
				});
				add(new ColumnInfo<Object>("PackageId", "Package Id", 100, true) {
					@Override
					public String getText(Object element) {
						if(element instanceof SessionRuntime) {
							return ((SessionRuntime) element).getPackageId();
						} else {
							return null;
						}
					}
				});
				// Unlike the other session-only detail columns, Configuration is visible by
				// default.
				add(new ColumnInfo<Object>("Configuration", "Configuration", 100, false) {
					@Override
					public String getText(Object element) {
						if(element instanceof SessionRuntime) {
							return ((SessionRuntime) element).getConfiguration();
						} else {
							return null;
						}
					}
					@Override
					public Image getGroupImage(Object element) {
						return getCachedPluginImage("icons/Configuration.png");
					}
				});
				// Adds one column per statistic that is not disabled, in the iteration order of
				// the statistics map, with the statistic label as the column id and 80 as its
				// width.
				Map<String, Statistic> stats = Session.getInstance().getStatistics();
				for(final Statistic stat : stats.values()) {
					if(!stat.isDisable()) {
						add(new ColumnInfo<Object>(stat.getLabel(), 80, stat.isHidden()) {
							@Override
							public String getText(Object element) {
								if(element instanceof ActionRuntime) {
									// Action statistics are looked up by session id, then by
									// action UUID and statistic name; if no action list exists for
									// the session yet, the cell stays empty.
									ActionRuntimeList actionRuntimeList = SessionTreeTableComposite.this.sessionRuntimeList.getSessionsActionsRuntime().get(((ActionRuntime) element).getSessionId());
									if(actionRuntimeList != null) {
										Long statValue = actionRuntimeList.getStatistic(((ActionRuntime) element).getUUID(), stat.getName());
										if(statValue != null) {
											return statValue.toString();
										}
									}
								} else if(element instanceof SessionRuntime) {
									Long statValue = SessionTreeTableComposite.this.sessionRuntimeList.getStatistic(((SessionRuntime) element).getId(), stat.getName());
									if(statValue != null) {
										return statValue.toString();
									}
								}
								return null;
							}
						});
					}
				}
			}
		};

		// Asks for an 18-pixel item height through the RAP custom-item-height key; the empty
		// handler lets construction go on if setting this data fails.
		SafeRunner.run(new ISafeRunnable() {
			public void run() throws Exception {
				sessionRunTimeTree.setData("org.eclipse.rap.rwt.customItemHeight", 18);
			}
			public void handleException(Throwable exception) {
			}
		});
		sessionRunTimeTree.setHeaderVisible(true);
		sessionRunTimeTree.setLinesVisible(true);
		// Width and height hints of 1 keep the table's own preferred size from driving the layout,
		// while grab and FILL make it take all the space the parent gives.
		GridData gridData = new GridData();
		gridData.widthHint = 1;
		gridData.heightHint = 1;
		gridData.grabExcessHorizontalSpace = true;
		gridData.grabExcessVerticalSpace = true;
		gridData.horizontalAlignment = GridData.FILL;
		gridData.verticalAlignment = GridData.FILL;
		sessionRunTimeTree.setLayoutData(gridData);

		// Column state is saved as "id;hidden;width;position/" for each column, for example
		// "Start;false;190;0/Name;false;150;1/". Reading splits on "/", and String.split drops the
		// trailing empty piece.
		sessionRunTimeTree.setSerializer(new StbTreeTable.ISerializer(){
			String columnsSeparator = "/";
			String columnInfosSeparator = ";";

			public void saveColumnPreference(Collection<ColumnInfo> cols) {
				String info = "";
				for (ColumnInfo<?> column : cols) {
					info += column.getId() + columnInfosSeparator + column.isHide() + columnInfosSeparator + column.getWidth() + columnInfosSeparator + column.getPosition() + columnsSeparator;
				}
				SessionRuntimePlugin.getDefault().getPreferenceStore().setValue(SessionRuntimeConstants.sessionColPrefs, info);
			}

			public String[] getColumnPreference() {
				String info = SessionRuntimePlugin.getDefault().getPreferenceStore().getString(SessionRuntimeConstants.sessionColPrefs);
				if(!info.isEmpty()) {
					return info.split(columnsSeparator);
				} else { // On first start up init with default
					String[] defaultColumns = {""};
					return defaultColumns;
				}
			}
		});
		
		// getColumn delegates to the table, so a column index maps to the current column order,
		// including hidden and reordered columns.
		labelProvider = new SessionRuntimeViewLabelProvider() {
			@Override
			public ColumnInfo getColumn(int index) {
				return sessionRunTimeTree.getColumnInfo(index);
			}
			@Override
			public Image getFirstColumnImage(Object element) {
				if(element instanceof SessionRuntime) {
					return ExtendedImageRegistry.INSTANCE.getImage(CriteriaEditorPlugin.INSTANCE.getImage("SessionMonitor16x16.png"));
				} else if(element instanceof SessionRuntimeContentProvider.VirtualChildSessionContainer) {
					return getCachedPluginImage("icons/childSessionsFolder.png");
				} else if(element instanceof ActionRuntime) {
					return ActionRuntimeLabelProvider.getNameImage(((ActionRuntime) element));
				} else 
					return null;
			}
			@Override
			public String getFirstColumnText(Object element) {
				if(element instanceof SessionRuntimeContentProvider.VirtualChildSessionContainer)
					return ((SessionRuntimeContentProvider.VirtualChildSessionContainer)element).getText();
				else
					return null;
			}
		};
		// Creates the viewer over the table and registers the table's context menu with the given
		// workbench part site.
		try {
			tv = sessionRunTimeTree.createTreeViewer();
			sessionRunTimeTree.createContextMenu(site);
		} catch (Exception e){
			e.printStackTrace();
		}

		// Session actions are hidden only when preferences exist and request it; null preferences
		// mean actions are shown.
		final SessionRuntimeContentProvider sessRuntimeTreeContentProvider =  new SessionRuntimeContentProvider((Session.getInstance().getPreferences() != null && Session.getInstance().getPreferences().isHideSessionsActions()));			
		// Hash lookup speeds the mapping from elements to tree items and relies on the elements'
		// equals and hashCode staying stable.
		tv.setUseHashlookup(true);

		sessionRunTimeTree.setContentProvider(sessRuntimeTreeContentProvider);
		// Expanding a session whose actions are not loaded yet (no entry under its id) schedules a
		// refresh of that session so the viewer queries its children again. Collapsing a loaded
		// session clears its actions. Both run through asyncExec, after the expansion event has
		// been handled.
		tv.addTreeListener(new ITreeViewerListener() {

			@Override
			public void treeExpanded(TreeExpansionEvent event) {
				if(event.getElement() instanceof SessionRuntime) {
					final SessionRuntime sessionRuntime = (SessionRuntime) event.getElement();
					if(!sessionRuntimeList.getSessionsActionsRuntime().containsKey(sessionRuntime.getId())) {
						tv.getTree().getDisplay().asyncExec(new Runnable() {
							@Override
							public void run() {
								tv.refresh(sessionRuntime);
							}
						});
					}
				}
			}

			@Override
			public void treeCollapsed(TreeExpansionEvent event) {
				if(event.getElement() instanceof SessionRuntime) {
					final SessionRuntime sessionRuntime = (SessionRuntime) event.getElement();
					if(sessionRuntimeList.getSessionsActionsRuntime().containsKey(sessionRuntime.getId())) {
						tv.getTree().getDisplay().asyncExec(new Runnable() {
							@Override
							public void run() {
								sessRuntimeTreeContentProvider.clearSessionActions(sessionRuntime);
							}
						});
					}
				}
			}
		});
		
		tv.setLabelProvider(labelProvider);

		// Without this, the Status column's getToolTipText would never be shown.
		ColumnViewerToolTipSupport.enableFor(tv);

        // Saved hidden state, widths and positions are loaded first, so refreshColumns applies
        // them.
        sessionRunTimeTree.loadTablePreference();
        sessionRunTimeTree.refreshColumns();
		
		// The initial sort is by the Start column in the SWT.DOWN direction, matching what
		// sortListener produces after a second click on Start.
		tv.setComparator(new SessionComparator(sessionRunTimeTree.getColumnInfo("Start"), SWT.DOWN,labelProvider));
		addActionEditorHandling();
	}

	/**
	 * Disposes the table and the runtime list, drops both references, then disposes each cached
	 * image and empties the cache.
	 */
	public void _dispose() {
		sessionRunTimeTree.dispose();
		sessionRuntimeList.dispose();
		sessionRuntimeList = null;
		sessionRunTimeTree = null;
		for(Image image : pluginImages.values()) {
			image.dispose();
		}
		pluginImages.clear();
	}
		
	/**
	 * Hook implemented by subclasses to react to the given viewer's current selection.
	 */
	public abstract void handleCurrentViewerSelection(Viewer aViewer);
	
	/**
	 * Hook implemented by subclasses to reload the displayed data.
	 */
	public abstract void handleRefresh();
	
	/**
	 * On double-click, only the first selected element is considered, and only a session opens
	 * anything. It opens the action runtime form editor with the session id and name as input,
	 * provided the user is authorized for SESSION_ACCESS. Actions and virtual containers are
	 * ignored, and failures to open are only printed.
	 */
	public void addActionEditorHandling() {
		tv.addDoubleClickListener(new IDoubleClickListener() {
			@Override
			public void doubleClick(DoubleClickEvent event) {
				if(event.getSelection() instanceof TreeSelection) {
					TreeSelection selection = (TreeSelection) event.getSelection();
					if(selection.getFirstElement() instanceof SessionRuntime) {
						SessionRuntime sess = (SessionRuntime) selection.getFirstElement();
						IWorkbench workbench = PlatformUI.getWorkbench();
						IWorkbenchWindow window = workbench.getActiveWorkbenchWindow();
						IWorkbenchPage activePage = window.getActivePage();
						try {
							if(Session.getInstance().isAuthorized(Action.SESSION_ACCESS)){
								activePage.openEditor(new ActionEditorInput(sess.getId(), sess.getName()),ActionRuntimeFormEditor.class.getName());
							}
						} catch (PartInitException e) {
							e.printStackTrace();
						} catch (NumberFormatException e) {
							e.printStackTrace();
						}
					}
				}
			}
		});
	}
	/**
	 * The content provider decides which roots and children the given input yields.
	 */
	public void setInput(Object input) {
		tv.setInput(input);
	}
	
	int i = -1;
	
	/**
	 * Clicking the current sort column toggles its direction; clicking another column makes it the
	 * sort column, sorted SWT.UP. Example: sorted by Start DOWN, a click on Start gives UP, and a
	 * click on Name then gives Name UP. Setting a new comparator makes the viewer re-sort.
	 */
	SelectionListener sortListener = new SelectionListener() {

		@Override
		public void widgetSelected(SelectionEvent e) {
			TreeColumn sortColumn = sessionRunTimeTree.getSortColumn();
			TreeColumn currentColumn = (TreeColumn)e.widget;
			int dir = sessionRunTimeTree.getSortDirection();
			if (sortColumn == currentColumn) {
				dir = (dir == SWT.UP ? SWT.DOWN : SWT.UP);
			} else {
				sessionRunTimeTree.setSortColumn(currentColumn);
				dir = SWT.UP;
			}
			// sort the data based on column and direction
			int sortIdentifier = -1;
			// The local i shadows the field i; the direction and comparator change only when the
			// clicked column is found in the table.
			int i = sessionRunTimeTree.getColumnIndex(currentColumn);
			if (i != -1) {
				sortIdentifier = i;
			}
			if(sortIdentifier != -1) {
				// update data displayed in table
				sessionRunTimeTree.setSortDirection(dir);
				ColumnInfo column = sessionRunTimeTree.getColumnInfo(currentColumn);
				tv.setComparator(new SessionComparator(column,dir,labelProvider));		
			}		
		}			
		@Override
		public void widgetDefaultSelected(SelectionEvent e) { }
	};	
	
	/**
	 * Returns the viewer created in the constructor; the hook handleCurrentViewerSelection takes a
	 * Viewer like this one.
	 */
	public TreeViewer getTreeViewer() {
		return tv;
	}
	
	/**
	 * Returns the underlying table, which is null after _dispose.
	 */
	public StbTreeTable getStbTreeTable() {
		return sessionRunTimeTree;
	}
}
