/*
 * Stand-in (stubs/): the Common Navigator Framework's drop adapter, as the web UI calls it. No RAP
 * build of the CNF is served by a registry. Drops on the navigator's tree go to the drop assistants
 * of its contents: the first that validates the target handles the drop. The dragged data is the
 * tree selection (LocalSelectionTransfer).
 */
package org.eclipse.ui.navigator;

import java.util.List;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.util.LocalSelectionTransfer;
import org.eclipse.jface.viewers.ViewerDropAdapter;
import org.eclipse.swt.dnd.DropTargetEvent;
import org.eclipse.swt.dnd.TransferData;

public class CommonDropAdapter extends ViewerDropAdapter {

	private final List<CommonDropAdapterAssistant> assistants;
	private DropTargetEvent event;

	public CommonDropAdapter(CommonViewer viewer, List<CommonDropAdapterAssistant> assistants) {
		super(viewer);
		this.assistants = assistants;
	}

	@Override
	public void drop(DropTargetEvent event) {
		this.event = event;
		if (event.data == null) {
			event.data = LocalSelectionTransfer.getTransfer().getSelection();
		}
		super.drop(event);
	}

	@Override
	public boolean validateDrop(Object target, int operation, TransferData transferType) {
		return findAssistant(target, operation, transferType) != null;
	}

	@Override
	public boolean performDrop(Object data) {
		Object target = getCurrentTarget();
		CommonDropAdapterAssistant assistant = findAssistant(target, getCurrentOperation(), event.currentDataType);
		if (assistant == null) {
			return false;
		}
		IStatus status = assistant.handleDrop(this, event, target);
		return status != null && status.isOK();
	}

	private CommonDropAdapterAssistant findAssistant(Object target, int operation, TransferData transferType) {
		for (CommonDropAdapterAssistant assistant : assistants) {
			IStatus status = assistant.validateDrop(target, operation, transferType);
			if (status != null && status.isOK()) {
				return assistant;
			}
		}
		return null;
	}
}
