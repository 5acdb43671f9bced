/*
 * Accepts a repository project for a status update and ignores it.
 */
package com.torrimex.ui.navigator;

public class NavigatorHelper
{
	public static void updateRepoProjectStatus(@SuppressWarnings("unused") Object repoProject)
	{
		/* NOT Supported  */
	}
}
