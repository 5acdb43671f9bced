/*
 * Workbench action that asks RepoUtils.CreateBuild to create a build from the selected model
 * object in the default editing domain, shows a BuildException message in an error dialog, and
 * then gives focus back to the active editor.
 */
package com.torrimex.repository.action;

import com.torrimex.repository.SelectedValue;
import com.torrimex.repository.ValueData;
import com.torrimex.repository.ValueVersion;
import com.torrimex.repository.util.RepoUtils;

import java.text.SimpleDateFormat;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.PlatformUI;

public class CreateBuild extends AbstractAction {

	SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
	SimpleDateFormat sdf2 = new SimpleDateFormat("HHmmss");	

	@Override
	public void setActivePart(IAction action, IWorkbenchPart targetPart) {
		
	}
	
	private boolean equalsNullString (String value1, String value2) {
		if (value1 == null) {
			if (value2 == null) {
				return true;
			} else {
				return false;
			}		
		} else if (value2 == null) {
			return false;
		} else {
			return value2.equals(value1);
		}
	}

	@Override
	public void run(IAction action) {
		try {
			// selected is cast to EObject; only RepoUtils.BuildException is caught here, so any
			// other exception leaves run and skips the refocus below.
			RepoUtils.CreateBuild(getEditingDomainFor(), (EObject) selected);
		} catch (RepoUtils.BuildException e) {
			MessageDialog.openError(Display.getCurrent().getActiveShell(), "Error", e.getMessage());
		}
		// Runs after a successful build and after a reported BuildException alike, and needs an
		// active window, page and editor to exist.
		PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().getActiveEditor().setFocus();
	}
	
	private boolean compare(List<ValueVersion> values, Map<String, SelectedValue> val) {
		// test if all values exists with the same dataModelId & Value
		// on the product
		if (values.size() != val.size()) return false;
		
		Iterator<ValueVersion> it = values.iterator();
		while (it.hasNext()) {
			// check if the value is the same
			ValueData value =  (ValueData)it.next();
			SelectedValue _newValue = val.get(value.getId());
			
			String dataValue = (_newValue != null ? _newValue.getDataValue() : null);
			
			if (dataValue == null || !dataValue.equals(value.getValue())) {				
				return false;
			}			
		}
		
		return true;
	}





}
