/*
 * Binds a session-runtime criteria form to an EMF Criteria model through an editing domain, and
 * turns the model into a query map for the session runtime list. The constructor calls bind(),
 * which ties each inherited widget to a Criteria or Duration feature so edits become commands on
 * the domain's command stack. refreshSessionList then reads the model back, adds each active
 * filter under its own key in a map, and hands that map to the shared SessionRuntimeList before
 * refreshing it. updateCriteriaDesc builds a one-line summary of the active filters and fits it to
 * the width of the form.
 */
package com.torrimex.ui.criteria.sessionRuntime;

import com.torrimex.app.session.criteria.Criteria;
import com.torrimex.app.session.criteria.CriteriaPackage;
import com.torrimex.app.session.criteria.DurationUnit;
import com.torrimex.app.session.criteria.ExecutionMode;
import com.torrimex.app.session.criteria.Group;
import com.torrimex.app.session.criteria.LaunchMode;
import com.torrimex.app.session.criteria.Status;
import com.torrimex.ui.session.Session;
import com.torrimex.ui.sessionruntime.SessionRuntimeList;
import com.torrimex.ui.tools.binding.BindingButton;
import com.torrimex.ui.tools.binding.BindingSpinner;
import com.torrimex.ui.tools.binding.BindingText;
import com.torrimex.ui.tools.binding.BindingTextToList;
import com.torrimex.ui.tools.binding.RelativeDateObservableValue;
import com.torrimex.ui.tools.binding.UnboundedList;
import com.torrimex.ui.tools.table.GroupInfo;
import com.torrimex.ui.tools.table.ISessionViewer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.databinding.DataBindingContext;
import org.eclipse.core.databinding.conversion.IConverter;
import org.eclipse.core.databinding.observable.value.IObservableValue;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.emf.common.command.CompoundCommand;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.databinding.EMFUpdateValueStrategy;
import org.eclipse.emf.databinding.edit.EMFEditProperties;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.edit.command.AddCommand;
import org.eclipse.emf.edit.command.SetCommand;
import org.eclipse.emf.edit.domain.EditingDomain;
import org.eclipse.emf.edit.provider.AdapterFactoryItemDelegator;
import org.eclipse.emf.edit.provider.ComposedAdapterFactory;
import org.eclipse.emf.edit.ui.provider.AdapterFactoryLabelProvider;
import org.eclipse.jface.databinding.viewers.ViewersObservables;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ComboViewer;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.ScrolledForm;

public abstract class EditCriteriaBinded extends EditCriteriaComposite {

	/** editingDomain */
	private EditingDomain	editingDomain;

	/** criteria */
	private Criteria		criteria;

	/**
	 * Feeds the label provider and item delegator of the group list built in bind().
	 */
	private ComposedAdapterFactory	adapterFactory;

	/** childSessionComboViewer */
	private ComboViewer		childSessionComboViewer;

	/**
	 * Constructor
	 */
	public EditCriteriaBinded( ScrolledForm parent, FormToolkit toolkit, int style, String idCriteria, Integer defaultSessionNumber,
					Integer fromDay, EditingDomain editingDomain, Criteria criteria, SessionRuntimeList sessionRuntimeList, String refreshScheduleId) {
		// The widgets that bind() uses, such as fromDate and nameSessionText, are inherited, so
		// the super constructor has to run first.
		super( parent, toolkit, style, idCriteria, defaultSessionNumber, fromDay, sessionRuntimeList, true, refreshScheduleId);
		this.editingDomain = editingDomain;
		this.criteria = criteria;
		this.adapterFactory = new ComposedAdapterFactory( ComposedAdapterFactory.Descriptor.Registry.INSTANCE );
		// Must stay last: bind() reads editingDomain and criteria, which are null until the two
		// assignments above.
		this.bind();
	}

	/**
	 * Receives one GroupInfo per Criteria group, as built by getColumnToGroup(); it is called from
	 * refreshSessionList and after the group list changes.
	 */
	public abstract void handleGroups(List<GroupInfo> columnToGroup);

	/**
	 * Replace the list with the comma separated values and refresh table
	 */
	@Override
	public void setAndRefreshMultiStringSelectionComposite( Text textWidget, String listToModify, EStructuralFeature eatt ) {
		// Wrapping the unset and the adds in one CompoundCommand makes the whole replacement a
		// single undoable step.
		CompoundCommand cmds = new CompoundCommand();
		// Clears the list first, so the new values replace the old ones instead of being added to
		// them.
		cmds.append( new SetCommand( editingDomain, criteria, eatt, SetCommand.UNSET_VALUE ) );
		// "a,b" adds "a" and "b"; items are not trimmed, so "a, b" adds " b"; an empty text adds
		// one "", which isElistEmpty treats as an empty list.
		for ( String elt : listToModify.split( "," ) ) {
			cmds.append( new AddCommand( editingDomain, criteria, eatt, elt ) );
		}
		editingDomain.getCommandStack().execute( cmds );
		// Refreshes with override false and fetchLogs true, so the table reflects the new list at
		// once.
		refreshSessionList(false, true);
	}

	private void bind() {
		DataBindingContext ctx = new DataBindingContext();

		// Wraps the from-date widget so it can be bound to Criteria.startDate; initStack is called
		// on each date widget only after its binding exists.
		IObservableValue ob = new RelativeDateObservableValue( this.fromDate );
		ctx.bindValue( ob, EMFEditProperties.value( editingDomain, CriteriaPackage.eINSTANCE.getCriteria_StartDate() ).observe( criteria ) );
		this.fromDate.initStack();

		ob = new RelativeDateObservableValue( this.toDate );
		ctx.bindValue( ob, EMFEditProperties.value( editingDomain, CriteriaPackage.eINSTANCE.getCriteria_EndDate() ).observe( criteria ) );
		this.toDate.initStack();

		// Each text field is tied to a multi-valued String feature of the criteria.
		new BindingTextToList( ctx, editingDomain, CriteriaPackage.eINSTANCE.getCriteria_SessionNames(), this.nameSessionText, criteria );
		new BindingTextToList( ctx, editingDomain, CriteriaPackage.eINSTANCE.getCriteria_Configurations(), this.configurationText, criteria );
		new BindingTextToList( ctx, editingDomain, CriteriaPackage.eINSTANCE.getCriteria_SessionsId(), this.sessionId, criteria );
		new BindingTextToList( ctx, editingDomain, CriteriaPackage.eINSTANCE.getCriteria_Runtimes(), this.runtimeText, criteria );
		new BindingTextToList( ctx, editingDomain, CriteriaPackage.eINSTANCE.getCriteria_GuestHost(), this.guestHostText, criteria );
		new BindingTextToList( ctx, editingDomain, CriteriaPackage.eINSTANCE.getCriteria_PackagesId(), this.pckId, criteria );
		new BindingSpinner( ctx, this.numberSessionSpinner, criteria, CriteriaPackage.eINSTANCE.getCriteria_SessionNumberLimit(), editingDomain );
		new BindingButton( ctx, this.caseSensitiveBtn, criteria, CriteriaPackage.eINSTANCE.getCriteria_SessionNamesCaseSensitiv(), editingDomain );

		// isSessionChildStandalone
		new BindingButton( ctx, this.isSessionChildStandalone, criteria, CriteriaPackage.eINSTANCE.getCriteria_StandaloneChildSession(), editingDomain,
						new EMFUpdateValueStrategy() {

							@Override
							protected IStatus doSet( IObservableValue observableValue, Object value ) {
								IStatus status = super.doSet( observableValue, value );
								if ( value instanceof Boolean ) {
									EditCriteriaBinded.this.sessionRuntimeList.setStandaloneChild( (Boolean) value );
								}
								return status;
							}
						},
						new EMFUpdateValueStrategy() {

							@Override
							protected IStatus doSet( IObservableValue observableValue, Object value ) {
								IStatus status = super.doSet( observableValue, value );
								if ( value instanceof Boolean ) {
									EditCriteriaBinded.this.sessionRuntimeList.setStandaloneChild( (Boolean) value );
								}
								return status;
							}
						} );

		// Edits the Criteria.group list; afterSet runs after each change to it.
		UnboundedList unboundedList = new UnboundedList(this.listGroup, CriteriaPackage.eINSTANCE.getCriteria_Group(), new AdapterFactoryLabelProvider(adapterFactory), new AdapterFactoryItemDelegator(adapterFactory), editingDomain) {
			@Override
			public void afterSet(){
				// The Runnable given to refresh uses asyncExec, so handleGroups and then each
				// listener's buildGroup run later on the display thread.
				sessionRuntimeList.refresh(getDisplay(),false, new Runnable() {

					@Override
					public void run() {
						getDisplay().asyncExec(new Runnable() {

							@Override
							public void run() {
								// Grouping is rebuilt from the model's current groups before each
								// viewer is told to rebuild.
								handleGroups(getColumnToGroup());
								for( ISessionViewer listener : sessionRuntimeList.getChangeListener()){
									listener.buildGroup();
								}
							}
						});
					}
				}, false, true);
			}
		};

		unboundedList.bind(criteria);
		this.status.bind(editingDomain, CriteriaPackage.eINSTANCE.getCriteria_Status(), criteria);
		this.execMode.bind(editingDomain, CriteriaPackage.eINSTANCE.getCriteria_ExecutionMode(), criteria);
		this.launchMode.bind(editingDomain, CriteriaPackage.eINSTANCE.getCriteria_LaunchMode(), criteria);
		// Binds to the Duration object that exists at bind time; the converter shows the Integer
		// from value as text with String.valueOf.
		new BindingText( ctx, this.durationFromTxt, criteria.getDuration(), CriteriaPackage.eINSTANCE.getDuration_From(), this.editingDomain, null, new IConverter(){

			@Override
			public Object getToType() {
				return String.class;
			}

			@Override
			public Object getFromType() {
				return Integer.class;
			}

			@Override
			public Object convert(Object fromObject) {
				return String.valueOf(fromObject);
			}

		} );
		new BindingText( ctx, this.durationToTxt, criteria.getDuration(), CriteriaPackage.eINSTANCE.getDuration_To(), this.editingDomain, null, new IConverter(){

			@Override
			public Object getToType() {
				return String.class;
			}

			@Override
			public Object getFromType() {
				return Integer.class;
			}

			@Override
			public Object convert(Object fromObject) {
				return String.valueOf(fromObject);
			}

		} );
		// An emptied field unsets Duration.from through the command stack, so the old number does
		// not stay in the model.
		this.durationFromTxt.addModifyListener(new ModifyListener(){

			@Override
			public void modifyText(ModifyEvent event) {
				if(((Text)event.widget).getText().isEmpty()){
					editingDomain.getCommandStack().execute(new SetCommand(editingDomain, criteria.getDuration(), CriteriaPackage.eINSTANCE.getDuration_From(), SetCommand.UNSET_VALUE));
				}
			}

		});
		this.durationToTxt.addModifyListener(new ModifyListener(){

			@Override
			public void modifyText(ModifyEvent event) {
				if(((Text)event.widget).getText().isEmpty()){
					editingDomain.getCommandStack().execute(new SetCommand(editingDomain, criteria.getDuration(), CriteriaPackage.eINSTANCE.getDuration_To(), SetCommand.UNSET_VALUE));
				}
			}

		});

		// The three units offered match the three cases that refreshSessionList converts to
		// milliseconds.
		ComboViewer durationFromComboViewer = new ComboViewer(this.durationFromCombo);
		durationFromComboViewer.setContentProvider(new ArrayContentProvider());
		durationFromComboViewer.setInput(new DurationUnit[]{DurationUnit.SECOND, DurationUnit.MINUTE, DurationUnit.HOUR});
		ComboViewer durationToComboViewer = new ComboViewer(this.durationToCombo);
		durationToComboViewer.setContentProvider(new ArrayContentProvider());
		durationToComboViewer.setInput(new DurationUnit[]{DurationUnit.SECOND, DurationUnit.MINUTE, DurationUnit.HOUR});

		// The selected unit of each combo is bound two ways to Duration.fromUnit or toUnit.
		IObservableValue fromComboTarget = ViewersObservables.observeSingleSelection(durationFromComboViewer);
		IObservableValue fromComboModel = EMFEditProperties.value(editingDomain, CriteriaPackage.eINSTANCE.getDuration_FromUnit()).observe(criteria.getDuration());
		IObservableValue toComboTarget = ViewersObservables.observeSingleSelection(durationToComboViewer);
		IObservableValue toComboModel = EMFEditProperties.value(editingDomain, CriteriaPackage.eINSTANCE.getDuration_ToUnit()).observe(criteria.getDuration());
		ctx.bindValue(fromComboTarget, fromComboModel);
		ctx.bindValue(toComboTarget, toComboModel);
	}

	/**
	 * Return the list to work on the column that will be used to build group.
	 */
	public List<GroupInfo> getColumnToGroup(){
		// Always non-null; stays empty when criteria is null or has no groups.
		List<GroupInfo> result = new ArrayList<GroupInfo>();
		if(this.criteria!=null){
			for(Group grp : this.criteria.getGroup()){
				GroupInfo gi = new GroupInfo();
				gi.columnId = grp.getName();
				// Only the "Name" column stays visible; for groups [Name, Runtime], Name gets
				// hide=false and Runtime gets hide=true.
				if(gi.columnId.equals("Name")){
					gi.hide = false;
				}
				else{
					gi.hide = true;
				}
				result.add(gi);
			}
			return result;
		}
		return result;
	}

	@Override
	public void refreshSessionList(boolean override, boolean fetchLogs) {
		// Nothing is sent or refreshed while no logs are selected in the Session singleton.
		if(!Session.getInstance().isSelectedLogsEmpty()){
			Map<String, Object> criterion = new HashMap<String, Object>();
			// The session limit, both dates and the standalone flag are always present; most other
			// keys appear only when their filter is set.
			criterion.put("nbSessions", this.criteria.getSessionNumberLimit());
			// isElistEmpty also skips lists whose first entry is "", such as one left by clearing
			// a text field.
			if(!isElistEmpty(this.criteria.getSessionNames())){
				criterion.put("sessionNames", this.criteria.getSessionNames());
			}
			if(!this.criteria.getStatus().isEmpty()){
				// Statuses are sent as their integer values; execution and launch modes are sent
				// by name.
				List<Integer> statusIntList = new ArrayList<Integer>();
				for(Status status : this.criteria.getStatus()){
					statusIntList.add(status.getValue());
				}
				criterion.put("statusList", statusIntList);
			}
			if(!this.criteria.getExecutionMode().isEmpty()){
				List<String> execModes = new ArrayList<String>();
				for(ExecutionMode execMode : this.criteria.getExecutionMode()){
					execModes.add(execMode.getName());
				}
				criterion.put("execModes", execModes);
			}
			if(!this.criteria.getLaunchMode().isEmpty()){
				List<String> launchModes = new ArrayList<String>();
				for(LaunchMode launchMode : this.criteria.getLaunchMode()){
					launchModes.add(launchMode.getName());
				}
				criterion.put("launchModes", launchModes);
			}
			// The dates come from the date widgets rather than from the criteria.
			criterion.put("beginDate", this.fromDate.getDate());
			criterion.put("endDate", this.toDate.getDate());
			if(!isElistEmpty(this.criteria.getSessionsId())){
				criterion.put("sessionId", this.criteria.getSessionsId());
			}
			if(!isElistEmpty(this.criteria.getRuntimes())){
				criterion.put("runtimes", this.criteria.getRuntimes());
			}
			if(!isElistEmpty(this.criteria.getConfigurations())){
				criterion.put("configurations", this.criteria.getConfigurations());
			}
			if(!isElistEmpty(this.criteria.getGuestHost())){
				criterion.put("guestHosts", this.criteria.getGuestHost());
			}
			// The key is added only when case sensitivity is on.
			if(this.criteria.isSessionNamesCaseSensitiv()){
				criterion.put("sessNamesCaseSensitiv", this.criteria.isSetSessionNamesCaseSensitiv());
			}
			if(this.criteria.isStandaloneChildSession()){
				criterion.put("sessionChildStandalone", true);
			}
			else{
				criterion.put("sessionChildStandalone", false);
			}
			if(!isElistEmpty(this.criteria.getPackagesId())){
				criterion.put("pacakgeIds", this.criteria.getPackagesId());
			}
			// A from or to of 0 means no bound, and its key is left out.
			if(this.criteria.getDuration() !=null){
				if(this.criteria.getDuration().getFrom()!= 0){
					// Boxing as Long makes the products below use long arithmetic; 5 MINUTE gives
					// 5*1000*60 = 300000 and 2 HOUR gives 7200000.
					Long minDuration = new Long(this.criteria.getDuration().getFrom());
					switch(this.criteria.getDuration().getFromUnit()){
					case SECOND :
						minDuration = minDuration*1000;
						break;
					case MINUTE :
						minDuration = minDuration*1000*60;
						break;
					case HOUR :
						minDuration = minDuration*1000*60*60;
						break;
					}
					criterion.put("minDurationMs", minDuration);
				}
				if(this.criteria.getDuration().getTo()!= 0){
					Long toDuration = new Long(this.criteria.getDuration().getTo());
					switch(this.criteria.getDuration().getToUnit()){
					case SECOND :
						toDuration = toDuration*1000;
						break;
					case MINUTE :
						toDuration = toDuration*1000*60;
						break;
					case HOUR :
						toDuration = toDuration*1000*60*60;
						break;
					}
					criterion.put("maxDurationMs", toDuration);

				}
			}
			// The criterion must be set before refresh so that the refresh uses it; grouping is
			// reapplied in between.
			this.sessionRuntimeList.setCriterion(criterion);
			handleGroups(getColumnToGroup());
			this.sessionRuntimeList.refresh(this.getDisplay(), override, fetchLogs);
		}
	}

	@Override
	public void updateCriteriaDesc() {

		// Each non-empty filter adds a labelled section, e.g. names [a, b] give "Advanced Settings
		// name:a,b".
		String desc = "Advanced Settings";
		if(!isElistEmpty(this.criteria.getSessionNames())){
			desc += " name:";
			for(String name: this.criteria.getSessionNames()){
				// Blank entries are skipped. The first entry is known to be non-blank, so at least
				// one comma is always appended for the substring below to remove.
				if(!name.isEmpty()){
					desc += name + ",";
				}
			}
			desc = desc.substring(0,desc.length()-1);
		}

		if(!isElistEmpty(this.criteria.getConfigurations())){
			desc += " Configuration:";
			for(String name: this.criteria.getConfigurations()){
				if(!name.isEmpty()){
					desc += name + ",";
				}
			}
			desc = desc.substring(0,desc.length()-1);
		}

		if(!isElistEmpty(this.criteria.getRuntimes())){
			desc += " Runtime:";
			for(String name: this.criteria.getRuntimes()){
				if(!name.isEmpty()){
					desc += name + ",";
				}
			}
			desc = desc.substring(0,desc.length()-1);
		}

		if(!isElistEmpty(this.criteria.getGuestHost())){
			desc += " Guest Host:";
			for(String name: this.criteria.getGuestHost()){
				if(!name.isEmpty()){
					desc += name + ",";
				}
			}
			desc = desc.substring(0,desc.length()-1);
		}

		if(!isElistEmpty(this.criteria.getSessionsId())){
			desc += " Session Id:";
			for(String name: this.criteria.getSessionsId()){
				if(!name.isEmpty()){
					desc += name + ",";
				}
			}
			desc = desc.substring(0,desc.length()-1);
		}

		// Enum lists have no blank entries, so every value is written, followed by a comma that
		// the next line removes.
		if(!this.criteria.getStatus().isEmpty()){
			desc += " Status :";
			for(Status status: this.criteria.getStatus()){
				desc += status.getName()+",";
			}
			desc = desc.substring(0,desc.length()-1);
		}

		if(!this.criteria.getExecutionMode().isEmpty()){
			desc += " Execution Mode:";
			for(ExecutionMode name: this.criteria.getExecutionMode()){
				desc += name.getName()+",";
			}
			desc = desc.substring(0,desc.length()-1);
		}

		if(!this.criteria.getLaunchMode().isEmpty()){
			desc += " Launch Mode:";
			for(LaunchMode name: this.criteria.getLaunchMode()){
				desc += name.getName()+",";
			}
			desc = desc.substring(0,desc.length()-1);
		}
		if(!isElistEmpty(this.criteria.getPackagesId())){
			desc += " Package Id:";
			for(String name: this.criteria.getPackagesId()){
				if(!name.isEmpty()){
					desc += name + ",";
				}
			}
			desc = desc.substring(0,desc.length()-1);
		}

		// Measures the text in the ec widget's font; the GC is disposed afterwards because it
		// holds a native graphics resource.
		GC gc = new GC( this.ec );
		int descWidth = gc.textExtent( desc ).x;
		if ( descWidth > this.getBounds().width  ) {
			// Estimates how many characters fit, then keeps 20 fewer, clamped to the text length;
			// width 600 with an average char width of 6 gives 100, so 80 chars plus " ..." are
			// kept.
			int maxWidth = this.getBounds().width / gc.getFontMetrics().getAverageCharWidth();
			desc = desc.substring(0, Math.max(0, Math.min(desc.length(), maxWidth - 20))) + " ...";
		}
		gc.dispose();
		// The text is set only when it has changed.
		if ( !this.ec.getText().equals( desc ) ) {
			this.ec.setText( desc );
		}
	}

	/**
	 * Whether the list is empty or only starts with an empty value
	 */
	private boolean isElistEmpty( EList<String> list ) {
		// Only the first entry is checked: [""] and ["", "a"] both count as empty, but ["a", ""]
		// does not.
		if ( !list.isEmpty() && list.get( 0 ).equals( "" ) ) return true;
		return list.isEmpty();
	}

}
