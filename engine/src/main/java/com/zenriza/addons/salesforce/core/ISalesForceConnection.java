/*
 * Session with the remote service. The proxy setters and authentication properties configure it,
 * login and logout bracket it, and the listing and field-loading calls read the schema that
 * SFMetaData caches.
 */
package com.zenriza.addons.salesforce.core;

import java.util.List;
import java.util.Map;

public interface ISalesForceConnection extends AutoCloseable {

	public void setProxyHost(String proxyHost);
	public void setProxyPort(int proxyPort);
	public void setProxyUsername(String proxyUsername);
	public void setProxyPassword(String proxyPassword);
	public void setAuthenticationProperties(String properties) throws Exception;
	public void login() throws Exception;
	public void logout() throws Exception;
	public SFMetaData getMetaData() throws Exception;
	public List<SFEntity> listAvailableObjects(boolean description) throws Exception;
	public List<SFField> loadEntityFields(String entityName) throws Exception;
	public Map<String, List<SFField>> loadEntityFields(List<String> values) throws Exception;
	
	/**
	 * Closing calls logout, so a try-with-resources block ends the session, and any logout failure
	 * is thrown from close.
	 */
	@Override
	default void close() throws Exception {
		logout();
	}
}
