/*
 * Removes every selected resource that is a navigator item by calling its remove method; selected
 * resources of other types are skipped without notice.
 */
package com.torrimex.ui.navigator.internal.actions;

import com.zenriza.ui.common.resource.IResource;
import com.torrimex.ui.navigator.data.INavigatorItem;

import org.eclipse.jface.action.IAction;

/**
 * The Class DeletePackageManger.
 */
public class DeletePackageManger extends AbstractAction {

	/**
	 * Removes each selected navigator item.
	 *
	 * @param action
	 */
	@Override
	public void run(IAction action) {
		for (IResource item : this.selectedItems) {
			if (item instanceof INavigatorItem) {
				INavigatorItem navigatorItem = (INavigatorItem) item;
				navigatorItem.remove();
			}
		}
	}
}
