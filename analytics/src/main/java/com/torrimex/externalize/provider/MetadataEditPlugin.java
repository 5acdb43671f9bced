package com.torrimex.externalize.provider;

import org.eclipse.emf.common.EMFPlugin;
import org.eclipse.emf.common.util.ResourceLocator;

/**
 * The resource locator (strings of plugin.properties, icons) of the externalize (package metadata) model's edit code.
 */
public final class MetadataEditPlugin extends EMFPlugin
{
	public static final MetadataEditPlugin INSTANCE = new MetadataEditPlugin();

	private static Implementation plugin;

	public MetadataEditPlugin()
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
