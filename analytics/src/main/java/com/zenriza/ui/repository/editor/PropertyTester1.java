/*
 * Property tester for virtual folders whose hasChildren property evaluates true when the folder
 * has no children and no processes; any other property gives false.
 */
package com.zenriza.ui.repository.editor;

import com.torrimex.repository.VirtualFolder;

import org.eclipse.core.expressions.PropertyTester;

public class PropertyTester1 extends PropertyTester {

	@Override
	public boolean test(Object receiver, String property, Object[] args, Object expectedValue) {
		if (property.equals("hasChildren")) {
			// The receiver is cast to VirtualFolder unchecked, so the tester must only be bound to
			// virtual folders.
			if (((VirtualFolder)receiver).getChildren().isEmpty() && ((VirtualFolder)receiver).getProcess().isEmpty()) {
				return true;
			} else {
				return false;
			}
		}
		return false;
	}

}
