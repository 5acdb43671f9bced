/*
 * Lets a subclass place its control in a toolbar at a given index: the control from createControl
 * is hosted by a separator item sized by computeWidth.
 */
package com.torrimex.ui.tools;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.ui.menus.WorkbenchWindowControlContribution;

public abstract class StbWorkbenchWindowControlContribution extends WorkbenchWindowControlContribution {
	public final void stbFill(ToolBar parent, int index) {
		Control control = createControl(parent);
		ToolItem ti = new ToolItem(parent, SWT.SEPARATOR, index);
		ti.setControl(control);
		ti.setWidth(computeWidth(control));
	}
}
