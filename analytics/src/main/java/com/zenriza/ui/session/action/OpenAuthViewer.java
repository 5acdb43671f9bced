/*
 * Opens a resizable dialog showing the current session's authorization. A left table ticks each
 * role from SystemRole that the session user holds, and a right scrolled table ticks each Action
 * the session authorizes. Both tables are disabled and share one selection listener that resets a
 * row's check to the session's real authorization for that Action. The other workbench callbacks
 * of the delegate do nothing.
 */
package com.zenriza.ui.session.action;

import com.torrimex.app.authorization.Action;
import com.torrimex.app.authorization.Role;
import com.torrimex.ui.session.Session;
import com.torrimex.ui.session.SystemRole;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.TrayDialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.IWorkbenchWindowActionDelegate;

public class OpenAuthViewer implements IWorkbenchWindowActionDelegate {

	public OpenAuthViewer() {
		super();
	}

	@Override
	public void run(final IAction action) {
		TrayDialog td = new TrayDialog(Display.getDefault().getActiveShell()) {

			@Override
			protected void createButtonsForButtonBar(final Composite parent) {
				// Only a Close button, bound to the cancel id and made default, so the dialog can
				// only be dismissed.
				createButton(parent, IDialogConstants.CANCEL_ID, IDialogConstants.get().CLOSE_LABEL, true);
			}

			@Override
			protected boolean isResizable() {
				return true;
			}

			@Override
			protected Control createDialogArea(final Composite parent) {
				parent.getShell().setText("Authorization ");
				parent.setLayout(new GridLayout(2, true));

				Table tableRole = new Table(parent, SWT.BORDER | SWT.V_SCROLL | SWT.CHECK);
				GridData gdTr = new GridData(GridData.FILL_BOTH);
				gdTr.heightHint = 300;
				gdTr.widthHint = 300;
				tableRole.setLayout(new GridLayout());
				tableRole.setLayoutData(gdTr);
				// Disabled so role checks show state and cannot be toggled.
				tableRole.setEnabled(false);
				for(final Role role : SystemRole.getSortesRoles()) {
					TableItem item = new TableItem(tableRole, SWT.NONE);
					item.setText(role.getName());
					// Rows for roles the user lacks stay unchecked.
					if (Session.getInstance().isUserInRole(role)) {
						item.setChecked(true);
					}
				}

				final ScrolledComposite scrolledComposite = new ScrolledComposite(parent, SWT.V_SCROLL
						| SWT.BORDER);
				final GridData gd = new GridData(GridData.FILL_BOTH);
				gd.heightHint = 300;
				gd.widthHint = 300;
				scrolledComposite.setLayout(new GridLayout());
				scrolledComposite.setLayoutData(gd);

				// NO_SCROLL because the enclosing ScrolledComposite supplies the scroll bar.
				Table table = new Table(scrolledComposite, SWT.CHECK | SWT.NO_SCROLL);

				for (final Action action : Action.VALUES) {
					TableItem item = new TableItem(table, SWT.NONE);
					item.setText(action.getLiteral());
					item.setChecked(Session.getInstance().isAuthorized(action));
				}

				scrolledComposite.setContent(table);
				scrolledComposite.setAlwaysShowScrollBars(true);
				// Minimum size is the table's full preferred size, so a shorter dialog scrolls
				// instead of cutting off rows.
				scrolledComposite.setMinSize(table.computeSize(SWT.DEFAULT, SWT.DEFAULT));
				scrolledComposite.setExpandHorizontal(true);
				scrolledComposite.setExpandVertical(true);
				table.setEnabled(false);
				// Keeps the check state in sync with the actual authorizations when an item is selected
				Listener cbListener = new Listener() {

					@Override
					public void handleEvent(final Event event) {
						// A role row whose name is no Action literal gives null here and becomes
						// unchecked, even when the user holds that role.
						Action act = Action.get(((TableItem) event.item).getText());
						((TableItem) event.item).setChecked(act != null
								&& Session.getInstance().isAuthorized(act));
					}
				};
				tableRole.addListener(SWT.Selection, cbListener);
				table.addListener(SWT.Selection, cbListener);
				// Empty filler taking the next cell of the two-column grid.
				new Composite(parent, SWT.NONE);
				return parent;
			}
		};
		// Dialog turns on block-on-open, so this returns only after the dialog closes.
		td.open();
	}

	@Override
	public void selectionChanged(final IAction action, final ISelection selection) {
	}

	@Override
	public void dispose() {

	}

	@Override
	public void init(final IWorkbenchWindow window) {
	}
}
