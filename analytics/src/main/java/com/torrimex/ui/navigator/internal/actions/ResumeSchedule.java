/*
 * Resumes the selected schedule's trigger in the "Deliveries" group on its runtime, mirroring
 * PauseSchedule with the pause check inverted. selectionChanged starts from the superclass result
 * and can only disable the action further. run sends the resume request with the runtime's host,
 * port and credentials, then resynchronizes the selected item.
 */
package com.torrimex.ui.navigator.internal.actions;

import com.zenriza.engine.log.engine.EngineRegistry;
import com.torrimex.ui.navigator.internal.data.DataModel.OwnRuntime;
import com.torrimex.ui.navigator.internal.data.DataModel.OwnSchedule;

import java.util.HashMap;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;

public class ResumeSchedule extends AbstractAction {

	public void run(IAction action) {
		if (selectedItem instanceof OwnSchedule) {
			final OwnSchedule ownSchedule = (OwnSchedule) selectedItem;
			OwnRuntime ownRuntime = ownSchedule.getRuntime();
			EngineRegistry.getDefault().resumeTrigger(ownRuntime.getHost(), ownRuntime.getPort(), ownRuntime.getUser(), ownRuntime.getPassword(), ownSchedule.getTriggerName(), "Deliveries"); //$NON-NLS-1$
			selectedItem.synchronize(false, new HashMap<>());
		}
	}

	public void selectionChanged(IAction action, ISelection selection) {
		super.selectionChanged(action, selection);
		// The engine is queried only when an item is selected and the superclass left the action
		// enabled.
		if (selectedItem != null && action.isEnabled()) {
			if (selectedItem instanceof OwnSchedule) {
				String host = ((OwnSchedule) selectedItem).getRuntime().getHost();
				int port = ((OwnSchedule) selectedItem).getRuntime().getPort();
				String user = ((OwnSchedule) selectedItem).getRuntime().getUser();
				String password = ((OwnSchedule) selectedItem).getRuntime().getPassword();
				// The action is enabled only on runtimes passing isRuntimes17_1_14 whose trigger
				// is currently paused. A running trigger, another runtime or a selection that is
				// not a schedule disables it.
				if (EngineRegistry.getDefault().isRuntimes17_1_14(host, port, user, password)) {
					if (EngineRegistry.getDefault().isSchedulePaused(host, port, user, password, ((OwnSchedule) selectedItem).getTriggerName(), "Deliveries")) { //$NON-NLS-1$
						action.setEnabled(true);
					} else {
						action.setEnabled(false);
					}
				} else {
					action.setEnabled(false);
				}
			} else {
				action.setEnabled(false);
			}
		}
	}

}
