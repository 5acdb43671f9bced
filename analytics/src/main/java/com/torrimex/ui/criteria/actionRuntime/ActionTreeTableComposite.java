/*
 * Builds a composite that shows an action runtime list as a sortable, filterable tree table. The
 * constructor creates the tree table with fixed columns plus one column per enabled statistic. It
 * then wires a serializer that stores the column layout in the plugin preferences. Next it creates
 * the TreeViewer and attaches the content provider, label provider, filter and date sorter. The
 * display flags are shared between the filter and the display setters, and each setter refreshes
 * the viewer so the filter runs again. Once setInput hands the list to the viewer, the content
 * provider registers on it for changes.
 */
package com.torrimex.ui.criteria.actionRuntime;

import com.torrimex.app.execution.logs.Statistic;
import com.torrimex.ui.criteria.sessionRuntime.SessionRuntimeViewLabelProvider;
import com.torrimex.ui.session.Session;
import com.torrimex.ui.sessionruntime.ObjectRuntime;
import com.torrimex.ui.sessionruntime.SessionRuntime;
import com.torrimex.ui.sessionruntime.SessionRuntimePlugin;
import com.torrimex.ui.sessionruntime.action.ActionRuntime;
import com.torrimex.ui.sessionruntime.action.ActionRuntimeConstants;
import com.torrimex.ui.sessionruntime.action.ActionRuntimeList;
import com.torrimex.ui.sessionruntime.action.LogRuntime;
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
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.jface.viewers.ViewerSorter;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.TreeColumn;
import org.eclipse.ui.IWorkbenchPartSite;
import org.eclipse.ui.forms.widgets.FormToolkit;

public class ActionTreeTableComposite extends Composite implements TorrimexWidget {

	/**
	 * Created inside the constructor; every later method works through this viewer.
	 */
	private TreeViewer tv;
	private StbTreeTable actionRunTimeTree;
	private ActionRuntimeLabelProvider labelProvider;
	/**
	 * Flags read by the viewer filter on each refresh. They start out showing logs and details,
	 * with no error or warning restriction.
	 */
	boolean displayLog = true;
	boolean displayDetail = true;
	boolean displayErrorOnly = false;
	boolean displayWarningOnly = false;
	private ActionRuntimeList actionRuntimeList;
	/**
	 * The Start and Finish columns format their dates with sdf.
	 */
	SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss.SSS");
	SimpleDateFormat sdf2 = new SimpleDateFormat("HH:mm:ss.SSS");

	public ActionTreeTableComposite(final Composite parent, final int style, final FormToolkit toolkit, final ActionRuntimeList action, final IWorkbenchPartSite site) {
		super(parent, style);
		TorrimexWidgetUtils.addDisposeListener(this);
		setLayout(new GridLayout());
		this.actionRuntimeList = action;

		// sortListener is set by a field initializer, and field initializers run before the
		// constructor body. It is therefore already set when passed here, even though it is
		// declared further down.
		this.actionRunTimeTree = new StbTreeTable(this, SWT.FULL_SELECTION | SWT.BORDER | SWT.V_SCROLL | SWT.H_SCROLL, this.sortListener) {

			@Override
			public void initColumns() {
				// Any other element type gives null, which leaves the cell blank.
				add(new ColumnInfo<Object>("Name", 300, false) {
						@Override
						public String getText(final Object element) {
							if (element instanceof SessionRuntime) {
								return ((SessionRuntime) element).getName();
							} else if (element instanceof ActionRuntime) {
								return ((ActionRuntime) element).getName();
							} else if (element instanceof LogRuntime) {
								return ((LogRuntime) element).getName();
							}
							return null;
						}

						@Override
						public Image getImage(final Object element) {
							return null;
						}
					});

				add(new ColumnInfo<Object>("Iteration", 60, false) {

						@Override
						public String getText(final Object element) {
							if (element instanceof SessionRuntime) {
								return String.valueOf(((SessionRuntime) element).getIter());
							} else if (element instanceof ActionRuntime) {
								return String.valueOf(((ActionRuntime) element).getActionIter());
							}
							return null;
						}
					});

				// Shows no text, only the status icon; the status string appears as the tooltip,
				// which ColumnViewerToolTipSupport enables below.
				add(new ColumnInfo<Object>("Status", 110, false) {
					@Override
					public String getText(final Object element) {
						return null;
					}

					@Override
					public String getToolTipText(final Object element) {

						if (element instanceof SessionRuntime) {
							return ((SessionRuntime) element).getStrStatus();
						} else if (element instanceof ActionRuntime) {
							return ((ActionRuntime) element).getStrStatus();
						}
						return null;
					}

					@Override
					public Image getImage(final Object element) {
						if (element instanceof SessionRuntime) {
							return SessionRuntimeViewLabelProvider.getStatusImage(((SessionRuntime) element).getStatus());
						} else if (element instanceof ActionRuntime) {
							// Passes the tolerated-errors flag, so a -1 status with tolerated
							// errors draws the warning icon instead of the error icon.
							return ActionRuntimeLabelProvider.getStatusImage(((ActionRuntime) element).getStatus(), ((ActionRuntime) element).isToleratedErrors());
						}
						return null;
					}
				});
				add(new ColumnInfo<Object>("Start", 190, false) {

					@Override
					public String getText(final Object element) {
						Date date = null;
						if (element instanceof SessionRuntime) {
							date = ((SessionRuntime) element).getBeginDate();
						} else if (element instanceof ActionRuntime) {
							date = ((ActionRuntime) element).getBeginDate();
						} else if (element instanceof LogRuntime) {
							date = ((LogRuntime) element).getBeginDate();
						}
						if (date != null) {
							return ActionTreeTableComposite.this.sdf.format(date);
						}

						return null;
					}
				});
				// Only sessions and actions are read here, so a log row's Finish cell stays empty.
				add(new ColumnInfo<Object>("Finish", 190, false) {

					@Override
					public String getText(final Object element) {
						Date date = null;
						if (element instanceof SessionRuntime) {
							date = ((SessionRuntime) element).getEndDate();
						} else if (element instanceof ActionRuntime) {
							date = ((ActionRuntime) element).getEndDate();
						}
						if (date != null) {
							return ActionTreeTableComposite.this.sdf.format(date);
						}

						return null;
					}
				});

				// For statuses 10 and -4 the cell is null; otherwise it stays empty until a begin
				// date exists. A row with no end date is measured up to the current time shifted
				// by its offset. For example, begin 1000 ms, current time 5000 ms and offset 200
				// give getElapsedTime(1000, 5200). Log rows keep status 0 and a null start, so
				// they show an empty string.
				add(new ColumnInfo<Object>("Elapsed Time", 95, false) {

					@Override
					public String getText(final Object element) {
						String result = "";
						Date startDate = null;
						Date endDate = null;
						int status = 0;
						Long offset = 0L;
						if (element instanceof SessionRuntime) {
							startDate = ((SessionRuntime) element).getBeginDate();
							endDate = ((SessionRuntime) element).getEndDate();
							status = ((SessionRuntime) element).getStatus();
							offset = ((SessionRuntime) element).getOffset();
						} else if (element instanceof ActionRuntime) {
							startDate = ((ActionRuntime) element).getBeginDate();
							endDate = ((ActionRuntime) element).getEndDate();
							status = ((ActionRuntime) element).getStatus();
							offset = ((ActionRuntime) element).getOffset();
						}
						if (status != 10 && status != -4) {
							if (startDate != null) {
								final long l = startDate.getTime();
								long end;
								if (endDate != null) {
									end = endDate.getTime();
								} else {
									end = System.currentTimeMillis() + offset;
								}
								result = Utils.getElapsedTime(l, end);
							}

							return result;
						}
						return null;
					}
				});
				add(new ColumnInfo<Object>("Message", 110, false) {

					@Override
					public String getText(final Object element) {
						if (element instanceof LogRuntime) {
							return ((LogRuntime) element).getMessage();
						}
						return null;
					}
				});


				// Adds one extra column for each statistic that is not disabled, in the iteration
				// order of the session's map. The statistic's hidden flag is passed to its column.
				final Map<String, Statistic> stats = Session.getInstance().getStatistics();

				for (final Statistic stat : stats.values()) {
					if (!stat.isDisable()) {
						add(new ColumnInfo<Object>(stat.getLabel(), 80, stat.isHidden()) {

							@Override
							public String getText(final Object element) {
								if (element instanceof ActionRuntime) {
									// Values are looked up by action UUID and statistic name; a
									// missing value leaves the cell blank.
									final Long statValue = ActionTreeTableComposite.this.actionRuntimeList.getStatistic(((ActionRuntime) element).getUUID(), stat.getName());
									if (statValue != null) {
										return statValue.toString();
									}
								} else if (element instanceof SessionRuntime) {
									// A session has no statistics of its own and shows those of
									// the first action of its iteration, none before that action
									// is known.
									String uuid = ActionTreeTableComposite.this.actionRuntimeList.getFirstActionId(((SessionRuntime) element).getIter());
									if (uuid == null) {
										return null;
									}
									final Long statValue = ActionTreeTableComposite.this.actionRuntimeList.getStatistic(uuid, stat.getName());
									if (statValue != null) {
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
		// Sets the RAP custom item height of 18 on the tree. The empty handler discards any
		// failure, in which case the tree keeps its default row height.
		SafeRunner.run(new ISafeRunnable() {

			@Override
			public void run() throws Exception {
				ActionTreeTableComposite.this.actionRunTimeTree.setData("org.eclipse.rap.rwt.customItemHeight", 18);

			}

			@Override
			public void handleException(final Throwable exception) {

			}
		});
		this.actionRunTimeTree.setHeaderVisible(true);
		this.actionRunTimeTree.setLinesVisible(true);

		// The one-pixel hints keep the tree's preferred size from growing with its content, while
		// fill and grab let it take all the space the layout offers.
		final GridData gridData = new GridData();
		gridData.widthHint=1;
		gridData.heightHint=1;
		gridData.grabExcessHorizontalSpace = true;
		gridData.grabExcessVerticalSpace = true;
		gridData.horizontalAlignment = GridData.FILL;
		gridData.verticalAlignment = GridData.FILL;
		this.actionRunTimeTree.setLayoutData(gridData);

		// Stores one entry per column as id;hide;width;position followed by "/". For example, a
		// shown column with id N, 300 wide at position 0, adds N;false;300;0/.
		this.actionRunTimeTree.setSerializer(new StbTreeTable.ISerializer() {

			String columnsSeparator = "/";
			String columnInfosSeparator = ";";

			@Override
			public void saveColumnPreference(final Collection<ColumnInfo> cols) {
				String info = "";
				for (final ColumnInfo<?> column : cols) {
					info = info + column.getId() + this.columnInfosSeparator + column.isHide() + this.columnInfosSeparator + column.getWidth() + this.columnInfosSeparator + column.getPosition() + this.columnsSeparator;
				}
				SessionRuntimePlugin.getDefault().getPreferenceStore().setValue(ActionRuntimeConstants.actionColPrefs, info);
			}

			@Override
			public String[] getColumnPreference() {
				final String info = SessionRuntimePlugin.getDefault().getPreferenceStore().getString(ActionRuntimeConstants.actionColPrefs);
				if (!info.isEmpty()) {
					// String.split drops the trailing empty piece left by the final separator, so
					// each entry matches one saved column.
					return info.split(this.columnsSeparator);
				} else {
					// With nothing saved, a single empty entry is returned rather than an empty
					// array.
					return new String[] { "" };
				}
			}
		});
		// The first column's icon depends on the row type: the session status icon for sessions,
		// the technology icon for actions and a fixed log icon for logs.
		this.labelProvider = new  ActionRuntimeLabelProvider() {

			@Override
			public ColumnInfo getColumn(final int index) {
				return ActionTreeTableComposite.this.actionRunTimeTree.getColumnInfo(index);
			}

			@Override
			public Image getFirstColumnImage(final Object element) {
				if (element instanceof SessionRuntime) {
					return SessionRuntimeViewLabelProvider.getStatusImage(((SessionRuntime) element).getStatus());
				} else if (element instanceof ActionRuntime) {
					return getNameImage((ActionRuntime) element);
				} else if (element instanceof LogRuntime) {
					return ExtendedImageRegistry.INSTANCE.getImage(SessionRuntimePlugin.imageDescriptorFromPlugin("com.zenriza.ui.sessionRuntime",
							"icons/userLog16x16.png"));
				}

				return null;

			}

			@Override
			public String getFirstColumnText(final Object element) {
				return null;
			}
		};

		try {
			this.tv = this.actionRunTimeTree.createTreeViewer();
			this.actionRunTimeTree.createContextMenu(site);
		} catch (final Exception e) {
			e.printStackTrace();
		}

		this.tv.setContentProvider(new ActionRuntimeContentProvider());
		this.tv.setLabelProvider(this.labelProvider);

		// Hash lookup maps elements to tree items by equals and hashCode, which the content
		// provider's add, remove and update calls rely on to find rows.
		this.tv.setUseHashlookup(true);
		ColumnViewerToolTipSupport.enableFor(this.tv);

		// A row is kept if any rule matches. Errors pass when only errors are wanted, and warnings
		// when only warnings are wanted. Everything passes when detail is on and neither
		// restriction is set. Rows with logs pass when logs are shown. For example, with
		// displayErrorOnly and displayLog on, an action that ran without error but has a log is
		// still shown.
		this.tv.setFilters(new ViewerFilter[] { new ViewerFilter() {

				@Override
				public boolean select(final Viewer viewer, final Object parentElement, final Object element) {
					if (element instanceof ActionRuntime) {

						final ActionRuntime action = (ActionRuntime) element;
						if (ActionTreeTableComposite.this.displayErrorOnly && action.isKilledOrError()) {
							return true;
						}
						if (ActionTreeTableComposite.this.displayWarningOnly && (action.isWarning() || action.hasWarning())) {
							return true;
						}
						if (ActionTreeTableComposite.this.displayDetail && !ActionTreeTableComposite.this.displayWarningOnly && !ActionTreeTableComposite.this.displayErrorOnly) {
							return true;
						}
						if (ActionTreeTableComposite.this.displayLog && action.hasLog()) {
							return true;
						}
					} else {
						if (ActionTreeTableComposite.this.displayLog && element instanceof LogRuntime) {
							return true;
						}
						// Sessions follow the same rules as actions, except that a warning is
						// judged only by hasWarning.
						if (element instanceof SessionRuntime) {
							final SessionRuntime session = (SessionRuntime) element;
							if (ActionTreeTableComposite.this.displayErrorOnly && session.isKilledOrError()) {
								return true;
							}
							if (ActionTreeTableComposite.this.displayWarningOnly && session.hasWarning()) {
								return true;
							}
							if (ActionTreeTableComposite.this.displayDetail && !ActionTreeTableComposite.this.displayWarningOnly && !ActionTreeTableComposite.this.displayErrorOnly) {
								return true;
							}
							if (ActionTreeTableComposite.this.displayLog && session.hasLog()) {
								return true;
							}
						}
					}
					// Any other element type, and any row matching no rule, is hidden; a hidden
					// parent also hides its children.
					return false;
				}

			} });
		this.actionRunTimeTree.loadTablePreference();

		this.actionRunTimeTree.refreshColumns();
		// Orders siblings by begin date, earliest first. Rows with no date come before dated ones,
		// because a null d1 against a set d2 gives -1.
		this.tv.setSorter(new ViewerSorter() {

			@Override public int compare(final Viewer viewer, final Object e1, final Object e2) {
				Date d1 = null;
				Date d2 = null;
				if (e1 instanceof SessionRuntime) {
					d1 = ((SessionRuntime) e1).getBeginDate();
				} else if (e1 instanceof ObjectRuntime) {
					d1 = ((ObjectRuntime) e1).getBeginDate();
				}
				if (e2 instanceof SessionRuntime) {
					d2 = ((SessionRuntime) e2).getBeginDate();
				} else if (e2 instanceof ObjectRuntime) {
					d2 = ((ObjectRuntime) e2).getBeginDate();
				}
				if (d1 != null) {
					if (d2 != null) {
						return d1.compareTo(d2);
					}
					return 1;
				}
				if (d2 != null) {
					return -1;
				}
				return 0;
			}
		});

	}

	/**
	 * Each display setter stores its flag and refreshes the viewer so the filter is applied again.
	 */
	public void setDisplayLog(final boolean displayLog) {
		this.displayLog = displayLog;
		this.tv.refresh();

	}

	public void setDisplayDetail(final boolean displayDetail) {
		this.displayDetail = displayDetail;
		this.tv.refresh();
	}

	public void setDisplayError(final boolean displayError) {
		this.displayErrorOnly = displayError;
		this.tv.refresh();
	}

	public void setDisplayWarning(final boolean displayWarning) {
		this.displayWarningOnly = displayWarning;
		this.tv.refresh();
	}

	public void setInput(final Object input) {
		this.tv.setInput(input);
	}

	public void refresh() {
		this.tv.refresh();
	}

	int i = -1;
	Map<TreeColumn, Integer> cols = new HashMap<TreeColumn, Integer>();

	/**
	 * Clicking the current sort column flips its direction, and clicking another makes it the sort
	 * column, starting upward. The direction is applied to the tree only for columns registered in
	 * cols.
	 */
	SelectionListener sortListener = new SelectionAdapter() {
		@Override
		public void widgetSelected(final SelectionEvent e) {
			final TreeColumn sortColumn = ActionTreeTableComposite.this.tv.getTree().getSortColumn();
			final TreeColumn currentColumn = (TreeColumn) e.widget;
			int dir = ActionTreeTableComposite.this.tv.getTree().getSortDirection();
			if (sortColumn == currentColumn) {
				dir = dir == SWT.UP ? SWT.DOWN : SWT.UP;
			} else {
				ActionTreeTableComposite.this.tv.getTree().setSortColumn(currentColumn);
				dir = SWT.UP;
			}

			int sortIdentifier = -1;
			final Integer i = ActionTreeTableComposite.this.cols.get(currentColumn);
			if (i != null) {
				sortIdentifier = i.intValue();
			}
			if (sortIdentifier != -1) {
				ActionTreeTableComposite.this.tv.getTree().setSortDirection(dir);
			}
		}
	};

	public TreeViewer getTreeViewer() {
		return ActionTreeTableComposite.this.tv;
	}

	/**
	 * The list is disposed and released before the widget itself.
	 */
	public void _dispose() {
		this.actionRuntimeList.dispose();
		this.actionRuntimeList = null;
		super.dispose();
	}

};
