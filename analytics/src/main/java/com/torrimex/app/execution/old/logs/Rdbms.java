/*
 * Database connection entry: a data source name and type, driver, credentials, schema, table
 * prefix, timestamp query and URL, on top of the shared Log features.
 */
package com.torrimex.app.execution.old.logs;

public interface Rdbms extends Log {

	String getDataSourceName();

	void setDataSourceName(String value);

	/**
	 * The data source type is the only unsettable Rdbms feature, so it is the only one with unset
	 * and isSet methods.
	 */
	DataSourceTypeType getDataSourceType();

	void setDataSourceType(DataSourceTypeType value);

	void unsetDataSourceType();

	boolean isSetDataSourceType();

	String getDriver();

	void setDriver(String value);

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
}
