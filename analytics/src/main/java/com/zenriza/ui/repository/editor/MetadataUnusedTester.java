/*
 * Property tester that answers true for the isUnused property whatever the receiver, arguments or
 * expected value, and false for any other property.
 */
package com.zenriza.ui.repository.editor;

import org.eclipse.core.expressions.PropertyTester;

public class MetadataUnusedTester extends PropertyTester {

	@Override
	public boolean test(Object receiver, String property, Object[] args, Object expectedValue) {
		if (property.equals("isUnused")) {
			return true;
		}
		return false;
	}

}
