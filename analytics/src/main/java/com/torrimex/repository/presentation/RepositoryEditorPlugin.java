package com.torrimex.repository.presentation;

import com.torrimex.repository.provider.RepositoryEditPlugin;

import org.eclipse.emf.common.EMFPlugin;
import org.eclipse.emf.common.util.ResourceLocator;
import org.eclipse.ui.plugin.AbstractUIPlugin;

/**
 * The resource locator (strings of plugin.properties, icons) of the repository editor; it falls
 * back to the repository edit plugin's resources.
 */
public final class RepositoryEditorPlugin extends EMFPlugin
{
	public static final RepositoryEditorPlugin INSTANCE = new RepositoryEditorPlugin();

	private static Implementation plugin;

	public RepositoryEditorPlugin()
	{
		super(new ResourceLocator[] { RepositoryEditPlugin.INSTANCE });
	}

	@Override
	public ResourceLocator getPluginResourceLocator()
	{
		return null;
	}

	public static Implementation getPlugin()
	{
		return plugin;
	}

	/**
	 * The UI plugin of the editor bundle; its static imageDescriptorFromPlugin reads icons of a bundle.
	 */
	public static class Implementation extends AbstractUIPlugin
	{
		public Implementation()
		{
			super();
			plugin = this;
		}
	}
}
