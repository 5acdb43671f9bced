/*
 * Provides the resource locator of the criteria model's edit code, with no delegate locators. When
 * its Implementation is created, it stores itself in the static field that
 * getPluginResourceLocator returns.
 */
package com.torrimex.app.session.criteria.provider;

import org.eclipse.emf.common.EMFPlugin;
import org.eclipse.emf.common.util.ResourceLocator;

/**
 * The resource locator (strings of plugin.properties, icons) of the criteria model's edit code.
 */
public final class CriteriaEditPlugin extends EMFPlugin
{
	public static final CriteriaEditPlugin INSTANCE = new CriteriaEditPlugin();

	private static Implementation plugin;

	public CriteriaEditPlugin()
	{
		super(new ResourceLocator[] {});
	}

	@Override
	public ResourceLocator getPluginResourceLocator()
	{
		return plugin;
	}

	public static Implementation getPlugin()
	{
		return plugin;
	}

	public static class Implementation extends EclipsePlugin
	{
		public Implementation()
		{
			super();
			plugin = this;
		}
	}
}
