/*
 * Refreshes the selected navigator resource by asking it to synchronize.
 */
package com.torrimex.ui.navigator.internal.actions;

import com.torrimex.ui.resource.IResource;

import java.util.HashMap;

import org.eclipse.jface.action.IAction;

public class ActionRefresh extends AbstractAction{

	@Override
	public void run(IAction action) {
		// The instanceof test also skips a null item. Each run passes true and a new, empty map.
		if(selectedItem instanceof IResource){
			selectedItem.synchronize(true, new HashMap<>());
		}
	}

}
