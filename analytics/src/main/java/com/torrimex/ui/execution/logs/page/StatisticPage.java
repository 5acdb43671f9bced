/*
 * Provides the editor page that lists the Statistic entries of a Logs model and edits the selected
 * one's name, label, disable flag and hidden flag. A content adapter registered in the constructor
 * refreshes the page when any statistic name in the model changes, and dispose removes it.
 * createFormContent builds the widgets and bindings. selectionChanged then rebinds all four to the
 * chosen element, so it can only run once the form content exists. New statistics are added
 * through the editing domain's command stack.
 */
package com.torrimex.ui.execution.logs.page;

import com.zenriza.ui.tools.activity.ActivityManager;
import com.torrimex.app.authorization.Action;
import com.torrimex.app.execution.logs.Logs;
import com.torrimex.app.execution.logs.LogsFactory;
import com.torrimex.app.execution.logs.LogsPackage;
import com.torrimex.app.execution.logs.Statistic;
import com.torrimex.ui.session.Session;
import com.torrimex.ui.tools.binding.BindingButton;
import com.torrimex.ui.tools.binding.BindingText;
import com.torrimex.ui.tools.pages.Page;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.util.EContentAdapter;
import org.eclipse.emf.edit.command.AddCommand;
import org.eclipse.emf.edit.domain.EditingDomain;
import org.eclipse.emf.edit.provider.ComposedAdapterFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.forms.IManagedForm;
import org.eclipse.ui.forms.editor.FormEditor;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.ScrolledForm;

@SuppressWarnings("javadoc")
public class StatisticPage extends Page {

	private BindingText name;
	private BindingText label;
	private BindingButton isDisable;
	private BindingButton isHidden;

	private Button isDisableButton;
	private Button isHiddenButton;

	private Text nameText;
	private Text labelText;

	/**
	 * Field initializers run after the super constructor returns, so the adapter exists when the
	 * constructor body registers it. Being an EContentAdapter, it also hears from every contained
	 * statistic.
	 */
	private final EContentAdapter adapter = new EContentAdapter() {
		@Override
		public void notifyChanged(final Notification notification) {
			// Only a change to the statistic name feature refreshes the page, because the name is
			// what the list shows and sorts on.
			if (notification.getFeature() == LogsPackage.eINSTANCE.getStatistic_Name()) {
				StatisticPage.this.refresh();
			}
			// The super call keeps the adapter attached to statistics added later and detached
			// from removed ones.
			super.notifyChanged(notification);
		}
	};
	
	/**
	 * Constructor
	 *
	 * @param editor
	 * @param logs
	 * @param domain
	 * @param adapterFactory
	 */
	public StatisticPage(final FormEditor editor, final Logs logs, final EditingDomain domain, final ComposedAdapterFactory adapterFactory) {
		super(editor, logs, domain, adapterFactory, Session.getInstance().isAuthorized(Action.PARAMETER_STATISTIC_CREATE),
				Session.getInstance().isAuthorized(Action.PARAMETER_STATISTIC_DELETE),"stat_page");
		// root is inherited from Page and holds the Logs given to the super constructor.
		this.root.eAdapters().add(this.adapter);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Object[] getElements() {
		// Returns a new array of the statistics in list order; sorting happens in
		// compareForTableSorting.
		return ((Logs) this.root).getStatistic().toArray();
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void dispose() {
		super.dispose();
		// dispose removes the adapter so that model changes no longer call refresh on a disposed
		// page.
		if (this.root != null && this.adapter != null) {
			this.root.eAdapters().remove(this.adapter);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void selectionChanged(final EObject element) {
		// The element is bound without a cast. Each binding targets a Statistic feature, so element is
		// expected to be a Statistic.
		this.name.bind(element);
		this.label.bind(element);
		this.isDisable.bind(element);
		this.isHidden.bind(element);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public EObject addElement() {
		final Statistic stat = LogsFactory.eINSTANCE.createStatistic();
		// Adding through the command stack makes the new statistic an undoable addition of the
		// editing domain. The statistic is returned so the caller can select it.
		this.editingDomain.getCommandStack().execute(new AddCommand(this.editingDomain, (Logs) this.root, LogsPackage.eINSTANCE.getLogs_Statistic(), stat));
		return stat;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void createFormContent(final IManagedForm managedForm) {
		super.createFormContent(managedForm, "Statistic Edition Page", null, null);

		// Other sections
		this.createEditSection(this.form, this.toolkit, "Properties");
	}

	/**
	 * Create the edition section of the statistic
	 *
	 * @param form
	 * @param toolkit
	 */
	private void createEditSection(final ScrolledForm form, final FormToolkit toolkit, final String title) {
		// Labels and widgets go straight onto the client composite in label, widget order, so
		// their arrangement depends on the layout set on client by the base page.
		toolkit.createLabel(this.client, "Name");

		// Each text field and checkbox gets the statistic-update permission from the session.
		this.nameText = ActivityManager.createText(toolkit, this.client, Session.getInstance().isAuthorized(Action.PARAMETER_STATISTIC_UPDATE));
		this.nameText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		this.name = new BindingText(this.ctx, this.nameText, null, LogsPackage.eINSTANCE.getStatistic_Name(), this.editingDomain);

		toolkit.createLabel(this.client, "Label");

		this.labelText = ActivityManager.createText(toolkit, this.client, Session.getInstance().isAuthorized(Action.PARAMETER_STATISTIC_UPDATE));
		this.labelText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		this.label = new BindingText(this.ctx, this.labelText, null, LogsPackage.eINSTANCE.getStatistic_Label(), this.editingDomain);

		toolkit.createLabel(this.client, "Disable");

		this.isDisableButton = ActivityManager.createButton(toolkit, this.client, SWT.CHECK, "", Session.getInstance().isAuthorized(Action.PARAMETER_STATISTIC_UPDATE));
		this.isDisable = new BindingButton(this.ctx, this.isDisableButton, null, LogsPackage.eINSTANCE.getStatistic_Disable(), this.editingDomain);

		toolkit.createLabel(this.client, "Hidden");

		this.isHiddenButton = ActivityManager.createButton(toolkit, this.client, SWT.CHECK, "", Session.getInstance().isAuthorized(Action.PARAMETER_STATISTIC_UPDATE));
		this.isHidden = new BindingButton(this.ctx, this.isHiddenButton, null, LogsPackage.eINSTANCE.getStatistic_Hidden(), this.editingDomain);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void cleanClient() {
		// Resets all four widgets shown on this page.
		this.nameText.setText("");
		this.labelText.setText("");
		this.isDisableButton.setSelection(false);
		this.isHiddenButton.setSelection(false);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int compareForTableSorting(final Object e1, final Object e2) {
		// Null names sort last and tie with each other; other names use case-sensitive
		// String.compareTo. For example, null, "cpu", "Mem" sort as "Mem", "cpu", null.
		if (((Statistic) e1).getName() == null && ((Statistic) e2).getName() == null) {
			return 0;
		} else if (((Statistic) e1).getName() == null && ((Statistic) e2).getName() != null) {
			return 1;
		} else if (((Statistic) e1).getName() != null && ((Statistic) e2).getName() == null) {
			return -1;
		} else {
			return ((Statistic) e1).getName().compareTo(((Statistic) e2).getName());
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean filterMatch(final Object element, final String searchString) {
		Statistic stat;

		stat = (Statistic) element;
		// The search string is a regular expression that must match the whole name. A malformed
		// pattern throws, which the table filter takes as no match, and a null name never matches.
		if (stat.getName() != null && stat.getName().matches(searchString)) {
			return true;
		}
		return false;
	}
}
