/*
 * Provides the profile editing page, which combines the profiles returned by getElements with an
 * edit section for the selected profile's name, its log providers and whether it is the default
 * profile. On each selection, selectionChanged rebinds the name and log list to that profile,
 * rebuilds the provider choices and re-evaluates the default checkbox against the Logs root. The
 * checkbox is bound to the Logs DefaultProfil feature through a pair of converters and a
 * confirming validator. The validator and converter share the updateModel flag to undo a refused
 * change. A content adapter on the root refreshes the page when a name changes and is removed on
 * dispose.
 */
package com.torrimex.ui.execution.logs.page;

import com.zenriza.ui.tools.activity.ActivityManager;
import com.torrimex.app.authorization.Action;
import com.torrimex.app.execution.logs.Logs;
import com.torrimex.app.execution.logs.LogsFactory;
import com.torrimex.app.execution.logs.LogsPackage;
import com.torrimex.app.execution.logs.Profile;
import com.torrimex.ui.session.Session;
import com.torrimex.ui.tools.binding.BindingText;
import com.torrimex.ui.tools.binding.CustomBinding;
import com.torrimex.ui.tools.binding.UnboundedList;
import com.torrimex.ui.tools.binding.UnboundedListCtrl;
import com.torrimex.ui.tools.forms.Tools;
import com.torrimex.ui.tools.pages.Page;

import java.util.Collections;
import java.util.List;

import org.eclipse.core.databinding.conversion.Converter;
import org.eclipse.core.databinding.validation.IValidator;
import org.eclipse.core.databinding.validation.ValidationStatus;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.emf.common.notify.Adapter;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.databinding.EMFUpdateValueStrategy;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.util.EContentAdapter;
import org.eclipse.emf.edit.command.AddCommand;
import org.eclipse.emf.edit.domain.EditingDomain;
import org.eclipse.emf.edit.provider.ComposedAdapterFactory;
import org.eclipse.emf.edit.provider.IItemPropertyDescriptor;
import org.eclipse.jface.databinding.swt.ISWTObservableValue;
import org.eclipse.jface.databinding.swt.WidgetProperties;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.forms.IManagedForm;
import org.eclipse.ui.forms.editor.FormEditor;
import org.eclipse.ui.forms.widgets.FormToolkit;

public class ProfilePage extends Page {
	private BindingText name;
	private UnboundedList logs;
	private Text nameText;
	/**
	 * Set on each selection. Both checkbox converters and updateLogsChoicesList read it, so it
	 * must be assigned before they run.
	 */
	private Profile selectedEobject;
	private Button profilDefaultBtn;
	private CustomBinding logsDefaultProfilBinding;
	private ISWTObservableValue profilDefaultBtnObservable;
	/* This is usefull to cancel the update of the model when you switch the value of a checkBox */
	private boolean updateModel = true;
	
	 // It is used to refresh page when name changed
	private Adapter adapter = new EContentAdapter() {
    	 // As an EContentAdapter on root, it is notified of changes in every contained object, so
    	 // renaming any log triggers refresh. Calling super keeps the adapter attached to objects
    	 // added or removed later.
    	 public void notifyChanged(Notification notification) {
    		 if (notification.getFeature() == LogsPackage.eINSTANCE.getLog_Name()) {
    			 refresh();
    		 }    	       
    		 super.notifyChanged(notification);    	       
    	 }
    };
	
	public ProfilePage(FormEditor editor, Logs logs, EditingDomain domain, ComposedAdapterFactory adapterFactory) {
		super(editor, logs, domain, adapterFactory,Session.getInstance().isAuthorized(Action.PARAMETER_PROFILE_CREATE),
				Session.getInstance().isAuthorized(Action.PARAMETER_PROFILE_DELETE), "profile_page");
		// Registered here and removed only in dispose, so notifications keep arriving until the
		// page is disposed.
		root.eAdapters().add(adapter);
	}


	public Object[] getElements() {
		// Returns a fresh array built from the root's profile list.
		return ((Logs) root).getProfiles().toArray(); 
	}


	public void selectionChanged(EObject element) {
		// Assigned first because the binding calls below and the converters read the selected
		// profile.
		selectedEobject = (Profile) element;
		name.bind(element);
		logs.bind(element); 
		updateLogsChoicesList();
		// Resetting the root makes the binding re-read DefaultProfil, so the checkbox is
		// recomputed against the newly selected profile.
		logsDefaultProfilBinding.setEObject(root);
	}
	
	private void updateLogsChoicesList() {
		IItemPropertyDescriptor descriptor = Tools.getItemPropertyDescriptor(selectedEobject, 
				LogsPackage.eINSTANCE.getProfile_Logs(), afid);
		// The descriptor's choices are cast to List and changed in place before being handed to
		// the list control.
		List choices = (List) descriptor.getChoiceOfValues(selectedEobject);
		// The all rdbms/runtimes entries are always placed at the top of the choices
		choices.remove(((Logs) root).getAllRdbms());
		choices.remove(((Logs) root).getAllRuntimes());
		// Removing first avoids duplicates, and inserting twice at index 0 puts AllRuntimes first,
		// then AllRdbms. For example, [A, AllRdbms, B] becomes [AllRuntimes, AllRdbms, A, B].
		choices.add(0, ((Logs) root).getAllRdbms());
		choices.add(0, ((Logs) root).getAllRuntimes());
		logs.updateChoices(choices);
	}

	public EObject addElement() {
		Profile profile = LogsFactory.eINSTANCE.createProfile();                           
    	// Adding through the command stack makes the creation undoable, and the content adapter
    	// sees the new profile. The profile has no name yet.
    	editingDomain.getCommandStack().execute(
    			new AddCommand(editingDomain, (Logs) root, 
    					LogsPackage.eINSTANCE.getLogs_Profiles(), profile));
		return profile;
	}

	
	
	public void dispose(){
		// The null checks cover disposal before createFormContent has built the bindings.
		super.dispose();
		if(name!= null){
		name.dispose();
		}
		if(logs != null){
		logs.dispose();
		}
		if(root != null && adapter != null){
		root.eAdapters().remove(adapter);
		}
	}
	
	protected void createFormContent(IManagedForm managedForm) {
		super.createFormContent(managedForm, "Profile Edition Page", null, null);
		createEditSection(toolkit);
	}
	
	private void createEditSection(FormToolkit toolkit) {
		toolkit.createLabel(client, "Name");
		nameText = ActivityManager.createText(toolkit, client , Session.getInstance().isAuthorized(Action.PARAMETER_PROFILE_UPDATE) );
		nameText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		name = new BindingText(ctx, nameText, null, LogsPackage.eINSTANCE.getLog_Name(), editingDomain);
		toolkit.createLabel(client, "Log providers");
		UnboundedListCtrl ctrl = new UnboundedListCtrl(client, SWT.NONE, SWT.BORDER, 
				SWT.NONE, "... ", Session.getInstance().isAuthorized(Action.PARAMETER_PROFILE_UPDATE));
		logs = new UnboundedList(
				ctrl,
				LogsPackage.eINSTANCE.getProfile_Logs(), 
				labelProvider, afid, editingDomain, Collections.EMPTY_LIST);
		
		profilDefaultBtn = ActivityManager.createButton(client, SWT.CHECK,"Default Profile", Session.getInstance().isAuthorized(Action.PARAMETER_PROFILE_UPDATE));
		profilDefaultBtnObservable = WidgetProperties.selection().observe(profilDefaultBtn);
		// From checkbox to model, true becomes the selected profile, and the validator may then
		// ask for confirmation before DefaultProfil changes.
		EMFUpdateValueStrategy checkBoxToLogs = new EMFUpdateValueStrategy();
		checkBoxToLogs.setConverter(new CheckBoxToProfilConverter());
		checkBoxToLogs.setAfterConvertValidator(new CheckBoxToProfilValidator());
		EMFUpdateValueStrategy profilToCheckBox = new EMFUpdateValueStrategy();
		profilToCheckBox.setConverter(new ProfilToCheckBoxConverter());
		logsDefaultProfilBinding = new CustomBinding(profilDefaultBtnObservable, 
				LogsPackage.eINSTANCE.getLogs_DefaultProfil(),
				editingDomain, checkBoxToLogs, profilToCheckBox);
		logsDefaultProfilBinding.setEObject(root);
	}

	public void cleanClient() { 
		nameText.setText("");
		logs.cleanText();
	}

	public class CheckBoxToProfilValidator implements IValidator {
		public IStatus validate(Object value) {
			// Prompts only when a different profile is already the default. Unchecking (null), or
			// having no default at all, passes straight through, so unchecking clears the default.
			if ((value != null) && (((Logs) root).getDefaultProfil() != null) && (!value.equals(((Logs) root).getDefaultProfil()))) {
				boolean confirm = MessageDialog.openConfirm(Display.getCurrent().getActiveShell(), 
						"Confirm", "The current default Profile is " 
				+ ((Logs) root).getDefaultProfil() + ". Click OK to confirm that you want to change the default Profile.");
				if (confirm) {
					return ValidationStatus.ok();
				} else {
					// Example: P1 is the default and the user checks the box for P2, then cancels.
					// The box is reset to false with updateModel off, so if the binding pushes
					// that reset, the converter yields P1 and the model keeps P1. The flag is then
					// restored and the P2 change is cancelled.
					updateModel = false;
					profilDefaultBtnObservable.setValue(false);
					updateModel = true;
					return ValidationStatus.cancel("");
				}
			} else {
				return ValidationStatus.ok();
			}
		}
	}
	
	public class ProfilToCheckBoxConverter extends Converter {
		public ProfilToCheckBoxConverter() {
			super(Profile.class, Boolean.class);
		}
	
		public Object convert(Object fromObject) {
			// The box is checked only when the model's default is the selected profile, and a null
			// default leaves it unchecked.
			if (fromObject != null && fromObject.equals(selectedEobject)) {
				return true;				
			}
			return false;
		}		
	}
	
	public class CheckBoxToProfilConverter extends Converter {
		public CheckBoxToProfilConverter() {
			super(Boolean.class, Profile.class);
		}
	
		public Object convert(Object fromObject) {
			if ((Boolean) fromObject) {
				return selectedEobject;				
			}
			if (updateModel) {
				return null;
			} else {
				return ((Logs) root).getDefaultProfil();
			}
		}		
	}

	public int compareForTableSorting(Object e1, Object e2) {
		// Profiles without a name sort after named ones; for example, (null, "x") returns 1. Named
		// profiles use case-sensitive String.compareTo, so "B" sorts before "a".
		if(((Profile) e1).getName()==null && ((Profile) e2).getName()==null) {
			return 0;
		}
		else if(((Profile) e1).getName()==null && ((Profile) e2).getName()!=null) {
			return 1;
		}
		else if(((Profile) e1).getName()!=null && ((Profile) e2).getName()==null) {
			return -1;
		}
		return ((Profile) e1).getName().compareTo(((Profile) e2).getName());
	}

	public boolean filterMatch(Object element, String searchString) {
		Profile profile = (Profile) element;
		// The search string is a regular expression that must match the whole name. For example,
		// "prod" does not match "prod1" but "prod.*" does. An invalid pattern throws
		// PatternSyntaxException, which the table filter takes as no match.
		if(profile.getName() != null && profile.getName().matches(searchString)) { 
			return true; 
		}
		// A profile with a null name never matches.
		return false;
	}
}
