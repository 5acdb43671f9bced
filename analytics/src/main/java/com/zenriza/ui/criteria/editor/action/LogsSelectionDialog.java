/*
 * Modal dialog that lets the user pick one Log from a list shown in a read-only combo, and exposes
 * that choice after the dialog closes. The constructor stores the list. createDialogArea fills the
 * combo and preselects the first entry. okPressed captures the selection before the dialog closes.
 * Callers should read getSelectedLog only after open has returned.
 */
package com.zenriza.ui.criteria.editor.action;

import com.torrimex.app.execution.logs.Log;
import com.torrimex.app.execution.logs.Runtime;

import java.util.List;

import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ComboViewer;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

public class LogsSelectionDialog extends TitleAreaDialog {

		/**
		 * Stays null until OK is pressed with a non-empty selection; cancelling leaves it null.
		 */
		private Log selectedLog = null;
		private ComboViewer viewer;
		private List<Log> logs = null;

	    public LogsSelectionDialog(Shell parentShell , List<Log> logs) {
	        super(parentShell);
	        this.logs = logs;
	    }

	    @Override
	    public void create() {
	        super.create();
	        setTitle("Runtime Selection");
	        setMessage("Please select the Runtime to connect to", IMessageProvider.INFORMATION);
	    }

	    @Override
	    protected Control createDialogArea(Composite parent) {
	        Composite area = (Composite) super.createDialogArea(parent);
	        Composite container = new Composite(area, SWT.NONE);
	        container.setLayoutData(new GridData(GridData.FILL_BOTH));
	        GridLayout layout = new GridLayout(2, false);
	        container.setLayoutData(new GridData(GridData.FILL, GridData.FILL, true, true));
	        container.setLayout(layout);
	        Label lbl = new Label(container, SWT.NONE);
			lbl.setText("Runtime");
			viewer = new ComboViewer(container, SWT.READ_ONLY);
			viewer.setContentProvider(ArrayContentProvider.getInstance());
			
			viewer.setLabelProvider(new LabelProvider() {
				// Runtime entries show their name; any other Log falls back to LabelProvider's
				// default text.
				public String getText(Object element) {
					if (element instanceof Runtime) {
						Runtime contract = (Runtime) element;
						return ((Runtime) element).getName();
					}
					return super.getText(element);
				}
			});

	        viewer.setInput(logs);
	        // Because the first entry is preselected, pressing OK without changing anything
	        // returns it. The list must hold at least one entry, since get(0) throws on an empty
	        // list.
	        viewer.setSelection(new StructuredSelection(logs.get(0)));
	        return container;
	    }

	    @Override
	    protected void okPressed() {
	    	// The selection must be read here, before super.okPressed closes the dialog and
	    	// disposes the combo.
	    	ISelection selection = viewer.getSelection();
			if (!selection.isEmpty()) {
				IStructuredSelection structuredSelection = ((IStructuredSelection) selection);
				selectedLog = (Log) structuredSelection.getFirstElement();
			} 
	        super.okPressed();
	    }

		@Override
		protected Point getInitialSize() {
			// Fixed starting size in pixels: 400 wide, 200 high.
			return new Point(400, 200);
		}
		
		public Log getSelectedLog() {
			return selectedLog;
		}
}
