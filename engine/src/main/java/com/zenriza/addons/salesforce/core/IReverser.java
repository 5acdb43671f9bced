/*
 * Contract for opening an ISalesForceConnection through the given proxy settings.
 */
package com.zenriza.addons.salesforce.core;

public interface IReverser {
	
	public ISalesForceConnection connect(String proxyHost, String proxyPort, String proxyUsername, String proxyPassword) throws Exception;
}
