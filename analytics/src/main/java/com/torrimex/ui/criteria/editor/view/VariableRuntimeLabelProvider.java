package com.torrimex.ui.criteria.editor.view;

import com.torrimex.ui.sessionruntime.action.VariableRuntime;

import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;

/**
 * Gives each table cell the name or value of its VariableRuntime, and no image.
 */
public class VariableRuntimeLabelProvider extends LabelProvider implements ITableLabelProvider {

	/**
	 * Both start at 0 until VariableTableComposite sets them to 0 and 1; a column matching neither
	 * gets null text.
	 */
	public int NAME_INDEX;
	public int VALUE_INDEX;

	@Override
	public Image getColumnImage(Object element, int columnIndex) {
		return null;
	}

	@Override
	public String getColumnText(Object element, int columnIndex) {
		VariableRuntime variableRuntime = (VariableRuntime) element;
		if (columnIndex == NAME_INDEX) {
			return variableRuntime.getName();
		}

		if (columnIndex == VALUE_INDEX) {
			return variableRuntime.getValue();
		}
		return null;
	}

}
