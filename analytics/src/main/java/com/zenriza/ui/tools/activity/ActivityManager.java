/*
 * Static helpers that create form widgets as active or inactive according to an isActive flag.
 * Buttons keep that flag as their data, so setEnableComposite can restore each button's own state
 * when a composite is enabled again.
 */
package com.zenriza.ui.tools.activity;

import org.eclipse.jface.action.Action;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Spinner;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.forms.widgets.FormToolkit;

public class ActivityManager {

	public static Text createText(FormToolkit toolkit, Composite parent, boolean isActive) {
		return createText(toolkit, SWT.NONE, parent, isActive);
	}

	/**
	 * An inactive text stays enabled but gets SWT.READ_ONLY added to the given style.
	 */
	public static Text createText(FormToolkit toolkit, int style, Composite parent, boolean isActive) {
		if (isActive) {
			return toolkit.createText(parent, "", style);
		} else {
			return toolkit.createText(parent, "", style | SWT.READ_ONLY);
		}
	}

	public static void registerAction(Action action, boolean isActive) {
		action.setEnabled(isActive);
	}

	public static Button createButton(FormToolkit toolkit, Composite parent, int style, String text, boolean isActive) {
		Button btn = toolkit.createButton(parent, text, style);
		btn.setData(isActive);
		btn.setEnabled(isActive);
		return btn;
	}

	/**
	 * Disabling touches only the composite. Enabling also resets each direct Button child that
	 * carries a Boolean flag, so a button created inactive stays disabled. Nested composites are
	 * not visited.
	 */
	public static void setEnableComposite(Composite client, boolean isEnabled) {
		client.setEnabled(isEnabled);
		if (isEnabled) {
			for (Control ctrl : client.getChildren()) {
				if (ctrl instanceof Button) {
					if (((Button)ctrl).getData() instanceof Boolean) {
						ctrl.setEnabled((Boolean) ((Button)ctrl).getData());
					}
				}
			}
			return;
		}
	}

	public static Button createButton(Composite parent, int style, String text, boolean isActive) {
		Button btn = new Button(parent, style);
		if (text != null) {
			btn.setText(text);
		}
		btn.setEnabled(isActive);
		btn.setData(isActive);
		return btn;
	}

	/**
	 * The toolkit is not used; the spinner is created directly with a border.
	 */
	public static Spinner createSpinner(FormToolkit toolkit, Composite parent, boolean isActive) {
		Spinner spinner = new Spinner(parent, SWT.BORDER);
		spinner.setEnabled(isActive);
		return spinner;
	}
}
