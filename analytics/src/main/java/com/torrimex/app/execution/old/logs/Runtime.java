/*
 * Runtime connection entry: host, port, credentials, and flags for hiding it in the navigator and
 * for blocking session access, on top of Log.
 */
package com.torrimex.app.execution.old.logs;

public interface Runtime extends Log {

	boolean isHideInNavigator();

	void setHideInNavigator(boolean value);

	void unsetHideInNavigator();

	boolean isSetHideInNavigator();

	/**
	 * Host and port are unsettable, so isSetHost and isSetPort can tell an omitted value from an
	 * empty string or 0.
	 */
	String getHost();

	void setHost(String value);

	void unsetHost();

	boolean isSetHost();

	boolean isNoSessionAccess();

	void setNoSessionAccess(boolean value);

	void unsetNoSessionAccess();

	boolean isSetNoSessionAccess();

	/**
	 * Password and user have no unset methods, unlike host and port.
	 */
	String getPassword();

	void setPassword(String value);

	int getPort();

	void setPort(int value);

	void unsetPort();

	boolean isSetPort();

	String getUser();

	void setUser(String value);
}
