/*
 * Adds a file setter and a name getter to the new-wizard contract.
 */
package com.torrimex.ui.tools;

import org.eclipse.ui.INewWizard;

public interface INavigatorWizard extends INewWizard {

	public void setFile(Object file);

	public String getName();
}
