/*
 * Wraps one open connection with the BasicDataSource that created it and a type tag; the container
 * returns "pooled" entries to the pool when closing them and closes "normal" ones outright.
 */
package com.zenriza.engine.main.connections;

import java.sql.Connection;
import java.sql.SQLException;

import org.apache.commons.dbcp.BasicDataSource;

public final class PooledConnection
{
	private BasicDataSource dataSource = null;
	/**
	 * Typed as Object; close only closes it when it is a java.sql.Connection.
	 */
	Object connection=null;
	String type="normal";
	
	public PooledConnection(BasicDataSource dataSource,Object connection, String type) 
	{
		this.dataSource = dataSource;
		this.connection = connection;
		this.type = type;
	}
	
	/**
	 * Closes the connection, clears the references and closes the data source. Close errors are ignored.
	 */
	public final void close()
	{
		if (this.connection instanceof Connection)
		{
			try 
			{((Connection)this.connection).close();}
			catch (SQLException e) {}
		}
		this.connection=null;
		this.type=null;

		try 
		{this.dataSource.close();}
		catch (SQLException e) {}
		this.dataSource = null;
	}
}
