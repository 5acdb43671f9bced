/*
 * Edits a schedule file in a form editor. init loads the file as an XMI resource whose first root
 * is the QuartzType, while the other BasicCronType roots each hold one field of the cron
 * expression in their other value. The page shows schedule name, expression, start and end as text
 * fields, and any edit marks the editor dirty. doSave writes the fields back, replaces the
 * BasicCronType roots with one per token, saves the file, then sends a schedule map to the engine
 * and stores the returned trigger name. init must run before the page is built, since the page
 * reads quartz.
 */
package com.torrimex.quartz.cron.croneditor;

import com.torrimex.quartz.cron.BasicCronType;
import com.torrimex.quartz.cron.CronFactory;
import com.torrimex.quartz.cron.QuartzType;
import com.torrimex.quartz.cron.util.CronUtils;
import com.torrimex.ui.resource.IResource;
import com.zenriza.engine.common.ParameterType;
import com.zenriza.engine.common.objects2.EngineScheduleDetail;
import com.zenriza.engine.common.objects2.IEngineScheduleDetail;
import com.zenriza.engine.log.engine.EngineRegistry;
import com.zenriza.quartz.cron.editor.editor.input.ScheduleEditorInput;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.xmi.impl.XMIResourceFactoryImpl;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.forms.IManagedForm;
import org.eclipse.ui.forms.editor.FormEditor;
import org.eclipse.ui.forms.editor.FormPage;
import org.eclipse.ui.forms.widgets.FormToolkit;

/**
 * Shows the cron file of a delivery's schedule (its name, cron expression, start and end) and on
 * save schedules the delivery on the runtime as the console's "schedule delivery ... cron ..."
 * does; an existing trigger is unscheduled first. The delivery node then reads its schedules again.
 */
public class DeliveryScheduleEditor extends FormEditor {

	/**
	 * Loaded in init and saved in doSave; index 0 holds quartz, and any other roots are the cron
	 * fields.
	 */
	private Resource resource;
	private QuartzType quartz;
	private Text scheduleName;
	private Text cron;
	private Text start;
	private Text end;
	/**
	 * Set by any text change and cleared only after a save reaches the end of its try block.
	 */
	private boolean dirty;

	@Override
	public void init(IEditorSite site, IEditorInput input) throws PartInitException {
		super.init(site, input);
		setPartName(input.getName());
		// Touching the cron package makes it initialize and register its namespace, which the XMI
		// loader needs to turn the file's elements into cron objects.
		CronFactory.eINSTANCE.getCronPackage();
		// The input must be a ScheduleEditorInput, or this cast throws a ClassCastException.
		resource = new XMIResourceFactoryImpl().createResource(((ScheduleEditorInput) input).getURI());
		try {
			resource.load(null);
		} catch (Exception e) {
			// A load failure stops the editor from opening and carries the original cause.
			throw new PartInitException(e.getMessage(), e);
		}
		// Precondition: the file has at least one root and the first is a QuartzType.
		quartz = (QuartzType) resource.getContents().get(0);
	}

	/** The cron expression of the file: the text of its fields in order. */
	private String cronExpression() {
		StringBuilder sb = new StringBuilder();
		for (EObject o : resource.getContents()) {
			if (o instanceof BasicCronType) {
				sb.append(sb.length() == 0 ? "" : " ").append(((BasicCronType) o).getOther());
			}
		}
		return sb.toString();
	}

	@Override
	protected void addPages() {
		try {
			// createFormContent runs when the page is first shown, after init has set quartz and
			// resource.
			addPage(new FormPage(this, "schedule_editor_page", "Schedule") {
				@Override
				protected void createFormContent(IManagedForm managedForm) {
					FormToolkit toolkit = managedForm.getToolkit();
					Composite body = managedForm.getForm().getBody();
					managedForm.getForm().setText(getEditorInput().getName());
					// Two columns, so each row is a label followed by its field or value.
					GridLayoutFactory.fillDefaults().margins(10, 10).numColumns(2).applyTo(body);
					scheduleName = field(toolkit, body, "Schedule name", quartz.getScheduleName());
					cron = field(toolkit, body, "Cron expression", cronExpression());
					start = field(toolkit, body, "Start (" + CronUtils.DATE_FORMAT + ")", quartz.getStart());
					end = field(toolkit, body, "End (" + CronUtils.DATE_FORMAT + ")", quartz.getEnd());
					// State and next execution are read-only labels, and doSave never writes them.
					toolkit.createLabel(body, "State");
					toolkit.createLabel(body, quartz.getState() == null ? "" : quartz.getState());
					toolkit.createLabel(body, "Next execution");
					toolkit.createLabel(body, quartz.getNextExecution() == null ? "" : quartz.getNextExecution());
				}
			});
		} catch (PartInitException e) {
			// addPages cannot throw a checked exception, so the failure is rethrown unchecked.
			throw new IllegalStateException(e);
		}
	}

	/**
	 * The initial text is set before the listener is attached, so opening the editor does not mark
	 * it dirty.
	 */
	private Text field(FormToolkit toolkit, Composite body, String label, String value) {
		toolkit.createLabel(body, label);
		Text text = toolkit.createText(body, value == null ? "" : value);
		GridDataFactory.fillDefaults().grab(true, false).applyTo(text);
		text.addModifyListener(e -> {
			dirty = true;
			editorDirtyStateChanged();
		});
		return text;
	}

	@Override
	public boolean isDirty() {
		return dirty;
	}

	private static String value(Text text) {
		// Blank or whitespace-only text becomes null, which clears the value in the file; other
		// text is trimmed, so " x " gives "x".
		return text.getText().trim().isEmpty() ? null : text.getText().trim();
	}

	@Override
	public void doSave(IProgressMonitor monitor) {
		ScheduleEditorInput in = (ScheduleEditorInput) getEditorInput();
		// For a new schedule the input's resource is the delivery itself, and for an existing one
		// it is the parent of that resource.
		IResource delivery = in.isNewSchedule() ? in.getResource() : in.getResource().getParent();
		try {
			quartz.setScheduleName(value(scheduleName));
			quartz.setStart(value(start));
			quartz.setEnd(value(end));
			// Only the field roots are dropped; quartz stays at index 0 and the new fields are
			// appended after it.
			resource.getContents().removeIf(o -> o instanceof BasicCronType);
			// Splits on runs of whitespace; tokens beyond CronUtils.FIELDS.length are dropped.
			// Empty text still yields one empty token, and so one field whose other value is
			// empty.
			String[] values = cron.getText().trim().split("\\s+");
			for (int i = 0; i < values.length && i < CronUtils.FIELDS.length; i++) {
				BasicCronType field = CronFactory.eINSTANCE.createBasicCronType();
				field.setId(CronUtils.FIELDS[i]);
				// Each field is stored in mode "other", with the raw token kept in its other
				// value, so cronExpression can read it back.
				field.setMode("other");
				field.setOther(values[i]);
				resource.getContents().add(field);
			}
			// The file is saved before the engine is contacted, so a later failure leaves the new
			// file written while the editor stays dirty.
			resource.save(null);

			// A start or end that does not match the date format throws a ParseException, which
			// the catch below reports.
			SimpleDateFormat sdf = new SimpleDateFormat(CronUtils.DATE_FORMAT);
			IEngineScheduleDetail iesd = new EngineScheduleDetail(1);
			// Read back from the resource, so the engine gets the saved tokens joined by single
			// spaces.
			iesd.setCronExpression(cronExpression());
			iesd.setScheduleName(quartz.getScheduleName());
			if (quartz.getStart() != null) {
				iesd.setStartTime(sdf.parse(quartz.getStart()));
			}
			if (quartz.getEnd() != null) {
				iesd.setEndTime(sdf.parse(quartz.getEnd()));
			}
			List<Map<String, Object>> listSchedule = new ArrayList<Map<String, Object>>();
			listSchedule.add(iesd.toMap());
			Map<String, Object> mapToSchedule = new HashMap<String, Object>();
			// Without a stored job name, the delivery's name is used as the job name.
			mapToSchedule.put(ParameterType.jobName.name(), quartz.getJobName() != null ? quartz.getJobName() : delivery.getName());
			mapToSchedule.put(ParameterType.scheduleParameters.name(), new HashMap<String, Object>());
			mapToSchedule.put(ParameterType.deliveryName.name(), delivery.getName());
			mapToSchedule.put(ParameterType.listSchedules.name(), listSchedule);
			mapToSchedule.put(ParameterType.executionType.name(), 1);
			mapToSchedule.put(ParameterType.host.name(), null);
			mapToSchedule.put(ParameterType.port.name(), null);

			// If removing the old trigger throws, the catch runs and no new schedule is sent.
			if (!in.isNewSchedule() && quartz.getTriggerName() != null) {
				EngineRegistry.getDefault().removeJobTrigger(in.getHost(), in.getPort(), in.getUser(), in.getPassword(), quartz.getTriggerName(), "Deliveries"); //$NON-NLS-1$
			}
			Map<String, Object> scheduled = EngineRegistry.getDefault().getEngine(in.getHost(), in.getPort(), in.getUser(), in.getPassword()).scheduleDeliv(mapToSchedule);
			// A null result leaves triggerName unchanged and skips the second save.
			if (scheduled != null) {
				quartz.setTriggerName((String) scheduled.get("triggerName"));
				resource.save(null);
			}
			// The delivery is synchronized only after the schedule call succeeds, so it reads its
			// schedules again including the new trigger.
			dirty = false;
			editorDirtyStateChanged();
			delivery.synchronize(false, new HashMap<String, Object>());
		} catch (Exception e) {
			// Cancelling the monitor signals that the save did not complete; dirty stays true, so
			// the editor still offers to save.
			if (monitor != null) {
				monitor.setCanceled(true);
			}
			MessageDialog.openError(getSite().getShell(), "Schedule", e.getMessage());
		}
	}

	/**
	 * Save As does nothing, and isSaveAsAllowed returns false, so the workbench does not offer it.
	 */
	@Override
	public void doSaveAs() {
	}

	@Override
	public boolean isSaveAsAllowed() {
		return false;
	}
}
