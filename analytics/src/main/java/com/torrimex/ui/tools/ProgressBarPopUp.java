/*
 * Runs the subclass's execute() inside a progress dialog and then reports the outcome. Any
 * Throwable from execute is caught in the runnable and kept in the throwable field. The calling
 * thread checks that field after the dialog returns and shows either an error dialog or an
 * optional success message. The dialog texts describe a data-source connection.
 */
package com.torrimex.ui.tools;

import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.swt.widgets.Display;

public abstract class ProgressBarPopUp {
	/**
	 * When false, a successful run shows no dialog.
	 */
	boolean showMessageIfSuccess = true;
	Throwable throwable;

	public ProgressBarPopUp() {

	}

	public ProgressBarPopUp(boolean showMessageIfSuccess) {
		this.showMessageIfSuccess = showMessageIfSuccess;
	}

	public abstract String execute() throws Throwable;

	public void executeProgessBar() {
		// Cleared so that a failure from an earlier call is not reported again.
		throwable = null;
		IRunnableWithProgress rwp = new IRunnableWithProgress() {
			@Override
			public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {
				monitor.setTaskName("Test connection");
				monitor.beginTask("connection", IProgressMonitor.UNKNOWN);

				try {
					execute();
				} catch (Throwable e) {
					e.printStackTrace();
					throwable = e;
				}
			}
		};

		try {
			// The first true forks execute off the UI thread, and this call returns only after
			// execute finishes.
			new ProgressMonitorDialog(Display.getDefault().getActiveShell()).run(true, true, rwp);
			if (throwable != null) {
				Status status = new Status(IStatus.ERROR, "com.zenriza.ui.tools",
						"Could not connect to the data source", throwable);
				ErrorDialog.openError(Display.getDefault().getActiveShell(), "Connection Error",
						"Connection to the data source could not be established", status);
			} else {
				if (showMessageIfSuccess) {
					MessageDialog.openInformation(Display.getDefault().getActiveShell(), "Connection Successful",
							"Connection to provided data source was successful !");
				}
			}

		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
}
