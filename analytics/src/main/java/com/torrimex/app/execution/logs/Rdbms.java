/*
 * Log entry describing a database connection: a data source name, an unsettable data source type,
 * and driver, url, schema, prefix, user, password and timestamp query strings.
 */
package com.torrimex.app.execution.logs;

public interface Rdbms extends Log {

	String getDataSourceName();

	void setDataSourceName(String value);

	com.torrimex.app.execution.logs.DataSourceTypeType getDataSourceType();

	void setDataSourceType(com.torrimex.app.execution.logs.DataSourceTypeType value);

	void unsetDataSourceType();

	boolean isSetDataSourceType();

	String getDriver();

	void setDriver(String value);

	/**
	 * The stored password; computePassword is the one documented for connecting.
	 */
	String getPassword();

	void setPassword(String value);

	String getPrefix();

	void setPrefix(String value);

	String getSchema();

	void setSchema(String value);

	String getTimestampQuery();

	void setTimestampQuery(String value);

	String getUrl();

	void setUrl(String value);

	String getUser();

	void setUser(String value);

	/**
	 * The password to connect with.
	 */
	String computePassword();

}
