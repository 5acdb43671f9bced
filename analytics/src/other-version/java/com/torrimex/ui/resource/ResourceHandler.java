/*
 * Registers class path resources with the RWT resource manager under their own path and returns
 * the URL at which each one is served.
 */
package com.torrimex.ui.resource;

import com.zenriza.ui.common.resource.IResourceHandler;

import java.io.IOException;
import java.io.InputStream;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.eclipse.rap.rwt.RWT;
import org.eclipse.rap.rwt.service.ResourceManager;

public class ResourceHandler implements IResourceHandler {
  
  private final Logger logger = LogManager.getLogger(getClass());

  public String getURLToResource(String registerID) {
    ResourceManager resourceManager = RWT.getResourceManager();
    return resourceManager.getLocation(registerID);
  }
  
  public String registerIfAbsent(final ClassLoader classLoader, final String resourcePath) {
    // A path is registered only on the first call; later calls just look up its location.
    final boolean isRegistered = RWT.getResourceManager().isRegistered(resourcePath);
    if (!isRegistered) {
      final InputStream inputStream = classLoader.getResourceAsStream(resourcePath);
      try {
        RWT.getResourceManager().register(resourcePath, inputStream);
      } finally {
        try {
          // Closing in finally releases the stream even if registration throws; a failure to close
          // is only logged.
          inputStream.close();
        } catch (IOException e) {
          logger.warn("unexpected", e);
        }
      }
    }
    
    // The location comes from the same resource manager, so it is valid whenever the path is
    // registered.
    return getURLToResource(resourcePath);
  }
  
}
