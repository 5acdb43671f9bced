/*
 * Opens a schedule editor for a new schedule on the selected own delivery. run writes a default
 * temporary cron schedule file for the delivery's runtime and opens DeliveryScheduleEditor on it.
 * The editor receives the delivery's id, repository directory and connection details.
 */
package com.torrimex.ui.navigator.internal.actions;

import com.zenriza.quartz.cron.editor.editor.input.ScheduleEditorInput;
import com.torrimex.quartz.cron.croneditor.DeliveryScheduleEditor;
import com.torrimex.quartz.cron.util.CronUtils;
import com.torrimex.ui.navigator.internal.data.DataModel;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.edit.ui.util.EditUIUtil;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.ui.IEditorDescriptor;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;

public class NewSchedule extends AbstractAction {

	@Override
	public void run(IAction action) {
		createNewSchedule();
	}
	
	/**
	 * Enabled only for deliveries whose parent is the default runtime repositories node. The casts
	 * expect an OwnDelivery under an OwnRuntimeRepositories; any other selection leaves it disabled.
	 */
	@Override
	public void selectionChanged(IAction action, ISelection selection) {
		super.selectionChanged(action, selection);
		// Resets to disabled first so that each new selection is judged on its own.
		action.setEnabled(false);
		if(selectedItem instanceof DataModel.OwnDelivery){
			DataModel.OwnRuntimeRepositories runtimeRepo = (DataModel.OwnRuntimeRepositories) ((DataModel.OwnDelivery)selectedItem).getParent();
			if(runtimeRepo.isDefault()){
				action.setEnabled(true);
			}
		}
	}

	/**
	 * Relies on selectedItem being an OwnDelivery, which selectionChanged checks before enabling
	 * the action.
	 */
	private void createNewSchedule() {
		IWorkbench workbench = PlatformUI.getWorkbench();
        IWorkbenchWindow window = workbench.getActiveWorkbenchWindow();
        IWorkbenchPage activePage = window.getActivePage();

        // The temporary file is named from the delivery name and tied to its runtime's host, port
        // and credentials. Its URI also determines the default editor descriptor looked up next.
        URI uri = CronUtils.createDefaultTmpScheduleCronFile(selectedItem.getName(), ((DataModel.OwnDelivery)selectedItem).getRuntime().getHost(), ((DataModel.OwnDelivery)selectedItem).getRuntime().getPort(), ((DataModel.OwnDelivery)selectedItem).getRuntime().getUser(), ((DataModel.OwnDelivery)selectedItem).getRuntime().getPassword());
        IEditorDescriptor editorDescriptor = EditUIUtil.getDefaultEditor(uri, null);
        // If no default editor exists for that URI, the method returns without opening anything.
        if(editorDescriptor != null){
        	try {
				// The editor id is DeliveryScheduleEditor's class name. The input carries the
				// title 'New Schedule (name)', the selected item, the connection details, the
				// delivery id, a true flag and the repository directory.
				activePage.openEditor(new ScheduleEditorInput(uri, "New Schedule ("+selectedItem.getName()+")", selectedItem, ((DataModel.OwnDelivery)selectedItem).getRuntime().getHost(), ((DataModel.OwnDelivery)selectedItem).getRuntime().getPort(), ((DataModel.OwnDelivery)selectedItem).getRuntime().getUser(), ((DataModel.OwnDelivery)selectedItem).getRuntime().getPassword(), ((DataModel.OwnDelivery)selectedItem).getDeliveryId(), true, ((DataModel.OwnDelivery)selectedItem).getRepoDir()), DeliveryScheduleEditor.class.getName());
			} catch (PartInitException e) {
				// Open failures are only printed, and the temporary file is not cleaned up here.
				e.printStackTrace();
			}
        }
	}

}
