package com.torrimex.ui.navigator;

import org.eclipse.emf.edit.ui.provider.ExtendedImageRegistry;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

public class NavigatorActivator extends AbstractUIPlugin {

  public static final String PLUGIN_ID = "com.zenriza.ui.navigator";

  private static NavigatorActivator plugin;

  /**
   * The shared instance is set only after super.start and cleared before super.stop, so getDefault
   * returns null outside a started bundle.
   */
  public void start(BundleContext context) throws Exception {
    super.start(context);
    plugin = this;
  }

  @Override
  public void stop(BundleContext context) throws Exception {
    plugin = null;
    super.stop(context);
  }

  public static NavigatorActivator getDefault() {
    return plugin;
  }

  public Image getImage(String imgPath) {
    return getImage(imgPath, PLUGIN_ID);
  }

  /**
   * The path is resolved under the plugin's icons folder, e.g. "clock.png" becomes
   * "icons/clock.png". The Image is made once and kept by the image registry, so callers do not
   * dispose it.
   */
  public Image getImage(String imgPath, String pluginId) {
    return ExtendedImageRegistry.INSTANCE.getImage(imageDescriptorFromPlugin(pluginId, "icons/" + imgPath));
  }

  /**
   * Shared images belong to the workbench, not to the caller.
   */
  public Image getSharedImage(String imgPath) {
    return PlatformUI.getWorkbench().getSharedImages().getImage(imgPath);
  }

}
