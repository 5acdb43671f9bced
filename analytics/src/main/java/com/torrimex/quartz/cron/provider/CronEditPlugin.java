package com.torrimex.quartz.cron.provider;

import org.eclipse.emf.common.EMFPlugin;
import org.eclipse.emf.common.util.ResourceLocator;

/**
 * The resource locator (strings of plugin.properties, icons) of the cron (schedule) model's edit code.
 */
public final class CronEditPlugin extends EMFPlugin
{
	public static final CronEditPlugin INSTANCE = new CronEditPlugin();

	private static Implementation plugin;

	public CronEditPlugin()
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
