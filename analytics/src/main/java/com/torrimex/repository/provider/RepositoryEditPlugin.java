/*
 * Resource locator for the repository edit code. It has no delegate locators of its own. When the
 * platform builds Implementation, its constructor stores itself in the static plugin field that
 * both getters read, so they return null until that happens.
 */
package com.torrimex.repository.provider;

import org.eclipse.emf.common.EMFPlugin;
import org.eclipse.emf.common.util.ResourceLocator;

/**
 * The resource locator (strings of plugin.properties, icons) of the repository model's edit code.
 */
public final class RepositoryEditPlugin extends EMFPlugin
{
	public static final RepositoryEditPlugin INSTANCE = new RepositoryEditPlugin();

	private static Implementation plugin;

	public RepositoryEditPlugin()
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
