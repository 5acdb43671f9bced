/*
 * Supplies the edit code's strings and icons: the shared INSTANCE has no delegate locators and
 * answers through the Implementation that Eclipse creates when the plug-in starts.
 */
package com.zenriza.emf.common.base.provider;

import org.eclipse.emf.common.EMFPlugin;
import org.eclipse.emf.common.util.ResourceLocator;

/**
 * The resource locator (strings of plugin.properties, icons) of the base model's edit code.
 */
public final class BaseEditPlugin extends EMFPlugin
{
  public static final BaseEditPlugin INSTANCE = new BaseEditPlugin();

  private static Implementation plugin;

  public BaseEditPlugin()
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
      // Until this runs, getPlugin and getPluginResourceLocator both return null.
      plugin = this;
    }
  }

}
