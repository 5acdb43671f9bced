package com.torrimex.ui.navigator.internal.actions;

import org.eclipse.jface.action.IAction;

/**
 * This class implements the open editor action for the resource navigator.
 */
public class OpenEditorActionNavigator extends AbstractAction {

	public void run(IAction action) {
		// Uses the same open logic as the navigator action, so both open identical editors.
		OpenEditorAction.openEditor(selectedItem, false);
	}

}
