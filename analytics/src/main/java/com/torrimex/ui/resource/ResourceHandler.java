/*
 * Registers class-path resources with the RWT resource manager under their own path and returns
 * the location the manager gives for them.
 */
package com.torrimex.ui.resource;

import com.zenriza.ui.common.resource.IResourceHandler;

import java.io.IOException;
import java.io.InputStream;

import org.eclipse.rap.rwt.RWT;
import org.eclipse.rap.rwt.service.ResourceManager;

public class ResourceHandler implements IResourceHandler {

	@Override
	public String getURLToResource(String registerID) {
		ResourceManager resourceManager  = RWT.getResourceManager();      
		return resourceManager.getLocation(registerID);
	}

	@Override
	public String registerIfAbsent(ClassLoader classLoader, String resourcePath) {
		boolean isRegistered = RWT.getResourceManager().isRegistered(resourcePath);
		// An already registered path is not read again, so repeated calls reuse the first
		// registration.
		if(!isRegistered){
			InputStream inputStream = classLoader.getResourceAsStream(resourcePath);
			try {
				RWT.getResourceManager().register(resourcePath, inputStream);
			} finally {
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return getURLToResource(resourcePath);
	}
}
