package com.zenriza.ui.common.resource;

import org.eclipse.core.runtime.IPath;

/**
 * The service that tells the resource plugin where the webapp home folder is and that publishes
 * documentation and resources through the web server.
 */
public interface IResourceCompatibility {

	public IPath getRootEnvironmentPath();

	public void setPort(String localPort);

	public IDocumentationHandler getDocumentationHandler();

	public IResourceHandler getResourcehandler();
}
