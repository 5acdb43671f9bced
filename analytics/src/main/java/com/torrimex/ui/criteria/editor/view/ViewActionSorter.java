package com.torrimex.ui.criteria.editor.view;

import com.torrimex.ui.sessionruntime.action.VariableRuntime;

import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerSorter;
import org.eclipse.swt.SWT;

/**
 * Sorts rows by name only; column 1 and any other column compare as equal.
 */
public class ViewActionSorter extends ViewerSorter {

	private int propertyIndex;
	private static final int DESCENDING = 1;
	private int direction = DESCENDING;

	public ViewActionSorter() {

		this.propertyIndex = 0;
		direction = DESCENDING;
	}

	public int getDirection() {
		return direction == 1 ? SWT.UP : SWT.DOWN;
	}

	public void setColumn(int column) {

		if (column == this.propertyIndex) {

			// Same column as last sort; toggle the direction

			direction = 1 - direction;
		} else {

			// New column; do an ascending sort

			this.propertyIndex = column;
			direction = DESCENDING;
		}
	}

	public int compare(Viewer viewer, Object e1, Object e2) {

		VariableRuntime var1 = (VariableRuntime) e1;

		VariableRuntime var2 = (VariableRuntime) e2;

		int rc = 0;

		// Determine which column and do the appropriate sort

		switch (this.propertyIndex) {

		case 0:
			// The operands are reversed here, then negated again below while direction is
			// DESCENDING, so the default order is ascending by name. A null name throws.
			rc = var2.getName().compareTo(var1.getName());

			break;

		case 1:

		default:

			rc = 0;

		}

		// If descending order, flip the direction

		if (direction == DESCENDING) {
			rc = -rc;
		}

		return rc;
	}
}
