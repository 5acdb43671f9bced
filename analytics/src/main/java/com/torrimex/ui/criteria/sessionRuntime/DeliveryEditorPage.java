/*
 * Builds a form page for one delivery: a header with an Execute action, a section showing delivery
 * details and a session name, an optional section for editing input parameters, and, when
 * authorized, a filtered sessions table. The constructor copies connection details from the first
 * runtime and delivery details from a wrapper of the editor's DeliveryEditorInput.
 * createPartControl then lays out the form. Edited parameter values collect in the variables map,
 * which executeDelivery sends along with the session name and the configuration codes. Subclasses
 * supply the viewer-selection and refresh callbacks.
 */
package com.torrimex.ui.criteria.sessionRuntime;

import com.zenriza.engine.log.exchange.DeliveryMapWrapper;
import com.zenriza.engine.log.object.impl.EngineRuntimeHeader;
import com.zenriza.ui.tools.activity.ActivityManager;
import com.zenriza.ui.utils.DeliveryUtils;
import com.torrimex.ui.session.Session;
import com.torrimex.ui.sessionruntime.SessionRuntimeList;

import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.forms.editor.FormEditor;
import org.eclipse.ui.forms.editor.FormPage;
import org.eclipse.ui.forms.widgets.ExpandableComposite;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.ScrolledForm;
import org.eclipse.ui.forms.widgets.Section;

public abstract class DeliveryEditorPage extends FormPage {

	private FormToolkit toolkit;
	private ScrolledForm form;
	private String deliveryName;
	private String deliveryId;
	private String configurationCode;

	/**
	 * Parameter definitions from the delivery wrapper; each value is read as a map whose "value"
	 * entry is the default text.
	 */
	private Map<String, Object> inParameters;
	private Map<String, Object> outParameters = new HashMap<String, Object>();
	private Map<String, Object> variables = new HashMap<String, Object>();
	private String host;
	private int port;
	private Text sessionName;
	private SessionTreeTableComposite sessionTreeTable;
	private String processId;
	private EditCriteriaComposite criteriaComposite;
	private SessionRuntimeList sessionRuntimeList;
	private String userName;
	private Date deliveryDate;
	private String version;
	private String description;
	/**
	 * Number of grid columns in the form body: 2 when there are parameters to show beside the
	 * delivery section, otherwise 1.
	 */
	private int nbColumuns;
	private String user;
	private String password;
	private String repoDir;

	@Override
	public void dispose() {
		// The session runtime list exists only if the constructor found a delivery wrapper, so it
		// is released only in that case.
		if (sessionRuntimeList != null) {
			sessionRuntimeList.dispose();
		}
		super.dispose();
	}

	public DeliveryEditorPage(FormEditor editor) {
		// A random page id is used, and getId() later scopes the session runtime list and the
		// criteria composite to this page.
		super(editor, UUID.randomUUID().toString(), "");
		if (editor.getEditorInput() instanceof DeliveryEditorInput) {
			DeliveryEditorInput editorInput = (DeliveryEditorInput) editor
					.getEditorInput();
			// Only the first runtime is used, so the input must hold at least one runtime.
			EngineRuntimeHeader runtime = editorInput.getRuntimes().get(0);
			if (runtime != null) {
				try {
					host = runtime.getHost();
					port = runtime.getPort();
					user = runtime.getUser();
					password = runtime.getPassword();
					deliveryName = editorInput.getName();
					repoDir = editorInput.getRepoDir();
					// Only one wrapper is read; values() of a HashMap has no set order, so with
					// several configurations any one of them may supply these fields.
					DeliveryMapWrapper delivWrapper = editorInput
							.getDeliveryWrapper().values().iterator().next();
					if (delivWrapper != null) {
						inParameters = delivWrapper.getParameters();
						configurationCode = delivWrapper.getConfigurationCode();
						deliveryId = delivWrapper.getDeliveryId();
						processId = delivWrapper.getProcessId();
						userName = delivWrapper.getBuildUser();
						deliveryDate = delivWrapper.getDeliveryDate();
						version = delivWrapper.getVersion();
						description = delivWrapper.getDescription();
						version = delivWrapper.getVersion();
						description = delivWrapper.getDescription();
						// Created only when a wrapper was found; any exception in this block is
						// printed and leaves the remaining fields null.
						sessionRuntimeList = new SessionRuntimeList(getId(), Session.getInstance().getEngineSessionManagerWrapper());
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

	}

	public abstract void handledViewerChanged(Viewer viewer);

	@Override
	public void createPartControl(Composite parent) {
		super.createPartControl(parent);
		// The form and toolkit must be set before the header and body sections are built, because
		// both helpers use them.
		form = getManagedForm().getForm();
		toolkit = getManagedForm().getToolkit();
		if (inParameters != null) {
			// Example: a delivery with two parameters gives two columns so the parameter section
			// sits beside the delivery section; a null or empty map gives one column.
			nbColumuns = inParameters.isEmpty() ? 1 : 2;
		} else {
			nbColumuns = 1;
		}
		GridLayoutFactory.fillDefaults().numColumns(nbColumuns)
				.applyTo(form.getBody());

		createHeaderSection();

		createBodySection(form.getBody());

	}

	public String getDeliveryName() {
		return deliveryName;
	}

	private void createHeaderSection() {
		form.getForm().setText(deliveryName);
		toolkit.decorateFormHeading(form.getForm());

		Action execute = new Action("Execute", null) {
			public void run() {
				executeDelivery();
			}
		};
		// The action is registered together with whether the current session may execute runtime
		// deliveries.
		ActivityManager
				.registerAction(
						execute,
						Session.getInstance()
								.isAuthorized(
										com.torrimex.app.authorization.Action.RUNTIME_DELIVERY_EXECUTE));
		form.getToolBarManager().add(execute);
		form.getToolBarManager().update(true);

		// Clearing the heading background is done after decorateFormHeading has styled the header.
		form.getForm().getHead().setBackground(null);
	}

	private void createBodySection(Composite parent) {

		Section section = toolkit.createSection(parent, ExpandableComposite.TITLE_BAR);
		section.setText("Delivery");
		section.setLayout(new GridLayout());
		section.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
		Composite comp = toolkit.createComposite(section);
		comp.setLayout(new GridLayout());
		comp.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
		createScheduleComposite(comp);

		// The parameter section is added only when there is at least one parameter, which matches
		// the two-column case set in createPartControl.
		if (inParameters != null && !inParameters.isEmpty()) {
			Section Parametersection = toolkit.createSection(parent,
					ExpandableComposite.TITLE_BAR);
			Parametersection.setText("Parameter");
			Parametersection.setLayout(new GridLayout());
			Parametersection.setLayoutData(new GridData(-1, -1, false, false));
			Composite Parametercomp = toolkit.createComposite(Parametersection);
			Parametercomp.setLayout(new GridLayout());
			Parametercomp.setLayoutData(new GridData());
			createParameterComposite(Parametercomp);
			Parametersection.setClient(Parametercomp);
		}
		// The sessions table and criteria are built only for users with session access; otherwise
		// criteriaComposite stays null.
		if (Session.getInstance().isAuthorized(
				com.torrimex.app.authorization.Action.SESSION_ACCESS)) {
			Section tableSection = toolkit.createSection(parent,
					ExpandableComposite.TITLE_BAR);
			tableSection.setText("Sessions");
			tableSection.setLayout(new GridLayout());
			GridData tableGridData = new GridData(SWT.FILL, SWT.FILL, true, true);
			// In the two-column layout the sessions section spans both columns so it sits under
			// the other sections at full width.
			if (nbColumuns == 2) {
				tableGridData.horizontalSpan = 2;
			}
			tableSection.setLayoutData(tableGridData);

			Composite tablecomp = toolkit.createComposite(tableSection);
			tablecomp.setLayout(new GridLayout());
			tablecomp.setLayoutData(new GridData());
			tableSection.setClient(tablecomp);

			criteriaComposite = new EditCriteriaComposite(form, toolkit, SWT.NULL, getId(), 100, 100, sessionRuntimeList,
					false, "");
			GridDataFactory.fillDefaults().span(2, 1).applyTo(criteriaComposite);
			// Sessions are filtered by process id when the delivery has one, and by delivery id
			// otherwise.
			if (processId == null)
				criteriaComposite.addOverridenCritera("deliveryIds", deliveryId);
			else
				criteriaComposite.addOverridenCritera("processIds", processId);

			sessionTreeTable = new SessionTreeTableComposite(tablecomp, 128, toolkit,
					criteriaComposite.getSessionRuntimeList(), getSite()) {
				@Override
				public void handleCurrentViewerSelection(Viewer viewer) {
					DeliveryEditorPage.this.handleCurrentViewerSelection(viewer);
				}

				@Override
				public void handleRefresh() {
					DeliveryEditorPage.this.handleRefresh();
				}

			};
			// Hands the tree viewer to the subclass right away, so the editor starts tracking the
			// table's selection.
			handleCurrentViewerSelection(sessionTreeTable.getTreeViewer());
			sessionTreeTable.setLayoutData(new GridData(SWT.FILL, SWT.FILL,
					true, true));
			sessionTreeTable.setInput(criteriaComposite
					.getSessionRuntimeList());
			// Loads the session list once after the table is bound to the same runtime list.
			criteriaComposite.refreshSessionList(true, true);
		}
		section.setClient(comp);

	}

	private void createParameterComposite(Composite parent) {
		Composite comp = toolkit.createComposite(parent);
		comp.setLayout(new GridLayout(2, false));
		comp.setLayoutData(new GridData(GridData.FILL_BOTH));
		Iterator<String> iter = inParameters.keySet().iterator();
		while (iter.hasNext()) {
			final String key = iter.next();
			final Text paramValue;
			toolkit.createLabel(comp, key + " :");
			// Assumes each parameter entry is a map whose "value" is a String; that default fills
			// the text box and is stored in variables before any edit.
			String defaultValue = (String) ((Map<?, ?>) inParameters.get(key)).get("value");
			variables.put("/*/" + key, defaultValue);
			paramValue = toolkit.createText(comp, defaultValue);
			paramValue.addModifyListener(new ModifyListener() {

				@Override
				public void modifyText(ModifyEvent e) {
					// Each edit replaces the stored value with the text box's current contents, so
					// executeDelivery always sends what is shown.
					variables.remove("/*/" + key);
					variables.put("/*/" + key, paramValue.getText());
				}
			});
			paramValue.setLayoutData(new GridData(100, -1));
		}
	}

	private void createScheduleComposite(Composite parent) {
		Composite comp = toolkit.createComposite(parent);
		comp.setLayout(new GridLayout(2, false));
		comp.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));

		Composite left = toolkit.createComposite(comp);
		left.setLayout(new GridLayout(2, false));
		left.setLayoutData(new GridData());
		toolkit.createLabel(left, "Name");
		// Each grid is two columns wide, so labels are created in name/value pairs and each pair
		// forms one row.
		toolkit.createLabel(left, deliveryName);
		toolkit.createLabel(left, "Id");
		// A read-only Text rather than a label, which keeps the id selectable.
		Text t = new Text(left, SWT.READ_ONLY);
		t.setText(deliveryId);
		toolkit.createLabel(left, "Configuration");
		toolkit.createLabel(left, configurationCode);

		Composite right = toolkit.createComposite(comp);
		right.setLayout(new GridLayout(2, false));
		right.setLayoutData(new GridData());
		
		// Right-hand rows appear only for the details the wrapper supplied.
		if (userName != null) {
			toolkit.createLabel(right, "User Name");
			toolkit.createLabel(right, userName);
		}
		
		if (deliveryDate != null) {
			toolkit.createLabel(right, "Date");
			toolkit.createLabel(right, deliveryDate.toString());
		}
		
		if (version != null) {
			toolkit.createLabel(right, "Version");
			toolkit.createLabel(right, version);
		}
		
		if (description != null) {
			toolkit.createLabel(right, "Description");
			Label descriptionLabel = toolkit.createLabel(right, description);
			descriptionLabel.setToolTipText(description);
		}

		Composite sessComp = toolkit.createComposite(comp);
		sessComp.setLayout(new GridLayout(2, false));
		GridData gd = new GridData(GridData.FILL_BOTH);
		gd.horizontalSpan = 2;
		gd.grabExcessHorizontalSpace = true;
		sessComp.setLayoutData(gd);
		toolkit.createLabel(sessComp, "Session");
		sessionName = toolkit.createText(sessComp, "", SWT.NONE);
		// The session name defaults to the delivery name, and the text at execution time becomes
		// the session name sent by executeDelivery.
		sessionName.setText(deliveryName);
		sessionName.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
	}

	private void executeDelivery() {
		// The configuration code is split on spaces, the same rule DeliveryEditorInput uses, so "A
		// B" is passed as {"A", "B"}.
		DeliveryUtils.executeDelivery(host, port, user, password, deliveryName,
				sessionName.getText(), variables,
				configurationCode.split(" "), repoDir);
		// The criteria composite exists only when the sessions section was built, so the refresh
		// is skipped for users without session access.
		if (criteriaComposite != null) {
			criteriaComposite.refreshSessionList(false, true);
		}
	}

	public abstract void handleCurrentViewerSelection(Viewer viewer);

	public abstract void handleRefresh();

}
