/*
 * Builds SWT form widgets and configures JFace actions whose state depends on whether a given
 * workbench activity id is currently enabled. Each helper asks the workbench activity manager for
 * the set of enabled ids at the moment it is called and checks whether it contains the id, so
 * nothing here updates a widget when activities change later. Buttons keep that result as a
 * Boolean in their widget data, and setEnableComposite reads it back when a composite is enabled
 * again.
 */
package com.torrimex.ui.tools.activity;

import java.util.Set;

import org.eclipse.jface.action.Action;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.forms.widgets.FormToolkit;

public class ActivityManager {

	public static Text createText(FormToolkit toolkit, Composite parent, String activityId) {
		// Style 0 adds no style bits of its own, so the only bit that can be set here is
		// READ_ONLY.
		return createText(toolkit, 0, parent, activityId);
	} 
	
	public static Text createText(FormToolkit toolkit, int style, Composite parent, String activityId) {		
			
		Set<String> enabledActivityIds =
		    PlatformUI.getWorkbench().getActivitySupport().getActivityManager().getEnabledActivityIds();
			
		// A disabled activity gives a read-only text rather than a disabled one, so the text is
		// still shown but cannot be edited.
		if(enabledActivityIds.contains(activityId) == false) {
			return toolkit.createText(parent, "", style | SWT.READ_ONLY);
		}
		else {
			return toolkit.createText(parent, "", style);
		}		
	}
	
		
	public static void registerAction(Action action, String activityId) {
		Set<String> enabledActivityIds =
			    PlatformUI.getWorkbench().getActivitySupport().getActivityManager().getEnabledActivityIds();
		// The action is enabled only while the activity is enabled at the time of this call.
		action.setEnabled(enabledActivityIds.contains(activityId));
	}
	
	public static Button createButton(FormToolkit toolkit, Composite parent, int style, String text, String activityId) {
		
		
		Button btn = toolkit.createButton(parent, text, style);		
				
		Set<String> enabledActivityIds =
			    PlatformUI.getWorkbench().getActivitySupport().getActivityManager().getEnabledActivityIds();
				
		Boolean enabled = enabledActivityIds.contains(activityId);
		// The Boolean is stored so that setEnableComposite can restore this button's
		// activity-based state.
		btn.setData(enabled);
		btn.setEnabled(enabled.booleanValue());
		
		return btn;		
	}
	
	public static void setEnableComposite(Composite c, boolean enabled) {
		c.setEnabled(enabled);
		// Only direct children are visited, not nested composites, and buttons without Boolean
		// data keep whatever state they have.
		if(enabled) {
			// restore each button's activity-based state stored in its data
			for(Control ctrl : c.getChildren()) {
				if(ctrl instanceof Button) {
					if( ((Button)ctrl).getData() instanceof Boolean ) {
						ctrl.setEnabled( ((Boolean) ((Button)ctrl).getData()).booleanValue());
					}
				}
			}
		}
	}
	
	/**
	 * Same as the toolkit variant, but the button is created directly and gets no form toolkit
	 * styling.
	 */
	public static Button createButton(Composite parent, int style, String text, String activityId) {
		Button btn = new Button(parent, style);
		
		Set<String> enabledActivityIds =
			    PlatformUI.getWorkbench().getActivitySupport().getActivityManager().getEnabledActivityIds();
				
		Boolean enabled = enabledActivityIds.contains(activityId);
		btn.setEnabled(enabled.booleanValue());
		btn.setData(enabled);
		return btn;
	}
}
