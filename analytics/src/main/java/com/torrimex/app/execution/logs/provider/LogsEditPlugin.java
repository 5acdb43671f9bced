/*
 * Resource locator for the logs edit code. The INSTANCE singleton falls back to BaseEditPlugin for
 * lookups, and the nested Implementation records itself as the plug-in locator when it is
 * constructed.
 */
package com.torrimex.app.execution.logs.provider;

import org.eclipse.emf.common.EMFPlugin;
import org.eclipse.emf.common.util.ResourceLocator;
import com.zenriza.emf.common.base.provider.BaseEditPlugin;

/**
 * The resource locator (strings of plugin.properties, icons) of the logs (parameters) model's edit code.
 */
public final class LogsEditPlugin extends EMFPlugin
{
	public static final LogsEditPlugin INSTANCE = new LogsEditPlugin();

	/**
	 * This stays null until an Implementation is built, and until then both getters below return
	 * null.
	 */
	private static Implementation plugin;

	public LogsEditPlugin()
	{
		// Keys not found in this plug-in's resources are looked up in BaseEditPlugin.
		super(new ResourceLocator[] { BaseEditPlugin.INSTANCE });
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
