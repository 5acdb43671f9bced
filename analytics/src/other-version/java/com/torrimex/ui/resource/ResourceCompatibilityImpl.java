/*
 * Supplies the webapp root path from environment variables. Each instance creates and hands out
 * one documentation handler and one resource handler.
 */
package com.torrimex.ui.resource;

import com.zenriza.ui.common.resource.IDocumentationHandler;
import com.zenriza.ui.common.resource.IResourceCompatibility;
import com.zenriza.ui.common.resource.IResourceHandler;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;

public class ResourceCompatibilityImpl implements IResourceCompatibility {

  private static final String WEBAPP_HOME_ENV_VAR = "XDI_ANALYTICS_WEBAPP_HOME";

  /**
   * XDI_ANALYTICS_WEBAPP_HOME takes precedence over TORRIMEX_WEBAPP_HOME. Returns null when neither
   * variable is set.
   */
  public IPath getRootEnvironmentPath() {
    String dir = System.getenv(WEBAPP_HOME_ENV_VAR);
    if (dir != null) {
      return new Path(dir);
    }
    dir = System.getenv("TORRIMEX_WEBAPP_HOME");
    if (dir != null) {
      return new Path(dir);
    }

    return null;
  }

  /**
   * Each instance owns its own handler, so the registrations it tracks are not seen through
   * another instance.
   */
  private IDocumentationHandler documentationHandler = new DocumentationHandler();

  public IDocumentationHandler getDocumentationHandler() {
    return this.documentationHandler;
  }
  
  private IResourceHandler resourceHandler = new ResourceHandler();
  
  public IResourceHandler getResourcehandler() {
    return this.resourceHandler;
  }

}
