/*
 * Finds the webapp root directory from environment variables, and gives out one documentation
 * handler and one resource handler per instance. The port that picks the variable is read from the
 * current RWT request when first needed and then cached, unless setPort supplied it earlier.
 */
package com.torrimex.ui.resource;

import com.zenriza.ui.common.messages.AnalyticsMessages;
import com.zenriza.ui.common.resource.IDocumentationHandler;
import com.zenriza.ui.common.resource.IResourceCompatibility;
import com.zenriza.ui.common.resource.IResourceHandler;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.rap.rwt.RWT;

public class ResourceCompatibilityImpl implements IResourceCompatibility {

	String port = null;
	
	/**
	 * A request is needed only while no port is cached; setPort can replace the cached value at
	 * any time.
	 */
	private String getPort(){
		if(this.port == null){
			String port = String.valueOf(RWT.getRequest().getLocalPort());
			this.port = port;
			return port;
		} else {
			return this.port;
		}
	}
	
	private String getBaseUrl(){
		StringBuilder url = new StringBuilder().
				append(RWT.getRequest().getServerName()).
				append(":").
				append(RWT.getRequest().getServerPort()).
				append(RWT.getRequest().getContextPath());
		return url.toString();
	}
	
	@Override
	public IPath getRootEnvironmentPath(){
		Path path = null;
		String webappHomeName = AnalyticsMessages.Analytics_WebappPathEnvVar;
		// The port-specific variable wins: with name N and port 8080 it reads N_8080, then plain
		// N, and returns null if neither is set.
		String dir = System.getenv(webappHomeName+"_"+getPort());
		if(dir != null){
			path = new Path(dir);
		} else {
			dir = System.getenv(webappHomeName);
			if(dir != null){
				path = new Path(dir);
			}
		}
		return path;
	}
	
	@Override
	public void setPort(String localPort) {
		this.port = localPort;
	}
	
	private IDocumentationHandler documentationHandler = new DocumentationHandler();

	@Override
	public IDocumentationHandler getDocumentationHandler() {
		return documentationHandler;
	}

	
	private IResourceHandler resourceHandler = new ResourceHandler();

	@Override
	public IResourceHandler getResourcehandler() {
		return resourceHandler;
	}
}
