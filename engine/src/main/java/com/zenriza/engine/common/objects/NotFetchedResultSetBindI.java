/*
 * Holds named IVariable parameters in a public map with typed lookups by name, and leaves
 * producing, opening and closing the ResultSet to subclasses.
 */
package com.zenriza.engine.common.objects;

import com.zenriza.engine.common.objects2.IVariable;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

public abstract class NotFetchedResultSetBindI {
	
	public Map<String, IVariable> lstParameters=new HashMap<String, IVariable>();
	
	
	/**
	 * Any exception, such as a missing name (v is null) or a non-integer value like "12a", yields
	 * -1, which looks the same as a stored "-1".
	 */
	public Integer getIntegerParameter(String pName)
	{
		try{
			IVariable v=lstParameters.get(pName);
			return Integer.parseInt(v.getValue());
		}
		catch(Exception e)
		{
			return new Integer(-1);
		}
	}
	public String getStringParameter(String pName)
	{

		IVariable tmp=lstParameters.get(pName);
		if(tmp!=null)
		{
			return tmp.getValue();
		}
		else
		{
			return null;
		}
	}
	public abstract ResultSet getResultSet(String purgeType) throws SQLException;
	public abstract void closeResultSet(String purgeType) throws SQLException;
	public abstract ResultSet initResultSet(String purgeType) throws SQLException;

}
