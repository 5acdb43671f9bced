/*
 * Builds a table with a header, a Name column and a Value column, and wraps it in a TableViewer
 * wired to this package's content provider, label provider and sorter. Callers pass a
 * VariableRuntimeList, or null to empty the table, through setInput.
 */
package com.torrimex.ui.criteria.editor.view;

import org.eclipse.jface.layout.TableColumnLayout;
import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;

public class VariableTableComposite extends Composite {

	private Table VariableRunTimeTable;
	private TableViewer tv;
	private VariableRuntimeLabelProvider labelProvider;
	private TableColumnLayout layout;

	VariableTableComposite(Composite parent, int style) {
		super(parent, style);

		layout = new TableColumnLayout();
		setLayout(layout);

		VariableRunTimeTable = new Table(this, SWT.V_SCROLL);

		VariableRunTimeTable.setHeaderVisible(true);
		VariableRunTimeTable.setLinesVisible(true);

		tv = new TableViewer(VariableRunTimeTable);
		tv.setContentProvider(new VariableRuntimeContentProvider(tv));

		labelProvider = new VariableRuntimeLabelProvider();
		tv.setLabelProvider(labelProvider);

		tv.setUseHashlookup(true);

		tv.setSorter(new ViewActionSorter());

		// Must run after the label provider exists, because it writes the column indices into it.
		buildTableColum();
	}

	public void setInput(Object input) {
		tv.setInput(input);
	}

	public TableViewer getViewer() {
		return tv;
	}

	/**
	 * Starts at -1, so the first added column gets index 0 and the second gets 1, in the order the
	 * columns are created.
	 */
	int i = -1;

	private int addColumn(int width, String label) {
		TableColumn tableColumn;
		tableColumn = new TableColumn(VariableRunTimeTable, SWT.NONE);
		tableColumn.setText(label);
		// With weights 40 and 60, Name takes two fifths of the table width and Value three fifths.
		layout.setColumnData(tableColumn, new ColumnWeightData(width));
		return ++i;
	}

	private void buildTableColum() {
		labelProvider.NAME_INDEX = addColumn(40, "Name");
		labelProvider.VALUE_INDEX = addColumn(60, "Value");

	}
}
