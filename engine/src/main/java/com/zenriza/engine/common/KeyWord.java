/*
 * String constants for date, autonomous and commit keywords, plus two enums naming commit modes
 * and SQL statement kinds; the file holds names only, with no behaviour.
 */
package com.zenriza.engine.common;

public class KeyWord {
	
	public static final String GET_DATE_AS_TIMESTAMP = "GET_DATE_AS_TIMESTAMP"; 
	public static final String SET_DATE_AS_TIMESTAMP = "SET_DATE_AS_TIMESTAMP"; 
	
	public static final String AUTONOMOUS = "AUTONOMOUS";
	
	public static final String AUTOCOMMIT = "AUTOCOMMIT";
	public static final String NOCOMMIT = "NOCOMMIT";
	public static final String POOLED = "POOLED";
 
	public enum COMMIT_MODE{
		COMMIT,
		NOCOMMIT, 
		AUTOCOMMIT, 
		DISABLEAUTOCOMMIT
	}

	public enum SQL_TYPE {
		DDL_DML, 
		SELECT, 
		INSERT, 
		UPDATE, 
		DELETE
	}
 	 
}
