package com.zenriza.ui.common.resource;

/**
 * Publishes the HTML documentation of packages and gives the URLs of its pages.
 */
public interface IDocumentationHandler {

	public void registerZipFile(String id, String zipPath);

	public String getPackageDocUrl(String packageId);

	public String getProcessDocUrl(String processId);

	public String getActionDocUrl(String actionId);

	public void unregisterAll();

	public void unregisterPackage(String packageId);
}
