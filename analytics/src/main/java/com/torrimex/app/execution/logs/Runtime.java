/*
 * Log entry for a runtime addressed by host, port, user and password, with operations to connect
 * and to list, fetch and publish deliveries. Host, port and the two boolean flags are
 * EMF-unsettable.
 */
package com.torrimex.app.execution.logs;

import com.zenriza.engine.log.exchange.DeliveryMapWrapper;

import java.io.InputStream;
import java.util.List;

public interface Runtime extends Log {

	boolean isHideInNavigator();

	void setHideInNavigator(boolean value);

	void unsetHideInNavigator();

	boolean isSetHideInNavigator();

	String getHost();

	void setHost(String value);

	void unsetHost();

	boolean isSetHost();

	boolean isNoSessionAccess();

	void setNoSessionAccess(boolean value);

	void unsetNoSessionAccess();

	boolean isSetNoSessionAccess();

	String getPassword();

	void setPassword(String value);

	int getPort();

	void setPort(int value);

	void unsetPort();

	boolean isSetPort();

	String getUser();

	void setUser(String value);

	/**
	 * progress is a boxed Boolean here and in publishDelivery, but a primitive in getDelivery, so
	 * only these two calls accept null.
	 */
	List<String> getDeliveries(java.lang.Boolean progress) throws java.lang.Exception;

	DeliveryMapWrapper getDelivery(String deliveryName, boolean progress) throws java.lang.Exception;

	void publishDelivery(InputStream deliveryInputStream, String deliveryName, java.lang.Boolean progress)
			throws java.lang.Exception;

	void connect() throws java.lang.Exception;
	/**
	 * The password to connect with.
	 */
	String computePassword();

}
