/*
 * Workbench action whose run only tests whether the current selection is a Deliverable and keeps
 * the result in a local flag; the active part is ignored.
 */
package com.torrimex.repository.action;

import com.torrimex.repository.Deliverable;

import org.eclipse.jface.action.IAction;
import org.eclipse.ui.IWorkbenchPart;

public class LocateDeliveryPckAction extends AbstractAction {

    @Override
    public void setActivePart(final IAction action, final IWorkbenchPart targetPart) {
    }

    @Override
    public void run(final IAction action) {
        final boolean isDeliverable = (selected instanceof Deliverable);

    }
}
