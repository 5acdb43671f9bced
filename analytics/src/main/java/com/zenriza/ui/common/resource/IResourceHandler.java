package com.zenriza.ui.common.resource;

/**
 * Publishes class path resources through the web server and gives their URLs.
 */
public interface IResourceHandler {

	public String getURLToResource(String registerID);

	public String registerIfAbsent(ClassLoader classLoader, String resourcePath);
}
