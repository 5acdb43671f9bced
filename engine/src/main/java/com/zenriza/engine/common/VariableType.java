/*
 * Fixed catalogue of engine variables, each constant tying a string name to a data type, a
 * category and a publication mode, with an optional flag asking for numeric storage. Callers pick
 * a constant and read its metadata through the getters. getType yields the data type constant's
 * name, the same kind of type string VariableI compares against "Integer", "Long" and "Float".
 * Every constant is in the CORE category, and the blocks differ by publication mode: VOLATILE,
 * DYNAMIC or STATIC.
 */
package com.zenriza.engine.common;

public enum VariableType
{
	/**
	 * Only this constant, CORE_TIMESTAMP and CORE_DURATION use the five-argument constructor with
	 * true, so they are the only ones for which isNumeric returns true; all three are Long.
	 */
	CORE_SESSION_TIMESTAMP("CORE_SESSION_TIMESTAMP",VariableDataType.Long,VariableCategory.CORE,VariablePublicationMode.VOLATILE,true),
	CORE_TIMESTAMP("CORE_TIMESTAMP",VariableDataType.Long,VariableCategory.CORE,VariablePublicationMode.VOLATILE,true),
	CORE_BEGIN_DATE("CORE_BEGIN_DATE",VariableDataType.String,VariableCategory.CORE,VariablePublicationMode.VOLATILE),
	CORE_END_DATE("CORE_END_DATE",VariableDataType.String,VariableCategory.CORE,VariablePublicationMode.VOLATILE),
	CORE_DURATION("CORE_DURATION",VariableDataType.Long,VariableCategory.CORE,VariablePublicationMode.VOLATILE,true),
	CORE_RET_CODE("CORE_RET_CODE",VariableDataType.Integer,VariableCategory.CORE,VariablePublicationMode.VOLATILE),
	CORE_NB_EXECUTIONS("CORE_NB_EXECUTIONS",VariableDataType.Integer,VariableCategory.CORE,VariablePublicationMode.VOLATILE),
	CORE_DELIVERY_ID("CORE_DELIVERY_ID",VariableDataType.String,VariableCategory.CORE,VariablePublicationMode.VOLATILE),
	CORE_SESSION_ID("CORE_SESSION_ID",VariableDataType.String,VariableCategory.CORE,VariablePublicationMode.VOLATILE),
	CORE_ENGINE_HOST("CORE_ENGINE_HOST",VariableDataType.String,VariableCategory.CORE,VariablePublicationMode.VOLATILE),					// Engine host and port
	CORE_ENGINE_PORT("CORE_ENGINE_PORT",VariableDataType.Integer,VariableCategory.CORE,VariablePublicationMode.VOLATILE),
	CORE_SESSION_CONFIGURATION("CORE_SESSION_CONFIGURATION",VariableDataType.String,VariableCategory.CORE,VariablePublicationMode.VOLATILE),
	CORE_ROOT("CORE_ROOT",VariableDataType.String,VariableCategory.CORE,VariablePublicationMode.VOLATILE),
	CORE_ROOT_ID("CORE_ROOT_ID",VariableDataType.String,VariableCategory.CORE,VariablePublicationMode.VOLATILE),
	CORE_BIND_ITERATIONS("CORE_BIND_ITERATIONS",VariableDataType.Integer,VariableCategory.CORE,VariablePublicationMode.VOLATILE),
	
	/**
	 * Entries from here through CONNECTION_ERR_MESS use DYNAMIC publication, in contrast to the
	 * VOLATILE block above.
	 */
	CORE_STACK_TRACE("CORE_STACK_TRACE",VariableDataType.String,VariableCategory.CORE,VariablePublicationMode.DYNAMIC),
	CORE_STACK_TRACE_NEXT_("CORE_STACK_TRACE_NEXT_",VariableDataType.String,VariableCategory.CORE,VariablePublicationMode.DYNAMIC),
	CORE_RET_MESS("CORE_RET_MESS",VariableDataType.String,VariableCategory.CORE,VariablePublicationMode.DYNAMIC),
	CORE_WARNING("CORE_WARNING",VariableDataType.String,VariableCategory.CORE,VariablePublicationMode.DYNAMIC),
	CORE_TEMPORARY_FOLDER("CORE_TEMPORARY_FOLDER",VariableDataType.String,VariableCategory.CORE,VariablePublicationMode.DYNAMIC),
	CORE_JAVA_TEMPORARY_FOLDER("CORE_JAVA_TEMPORARY_FOLDER",VariableDataType.String,VariableCategory.CORE,VariablePublicationMode.DYNAMIC),
	
	CONNECTION_ERR_MESS("CONNECTION_ERR_MESS",VariableDataType.String,VariableCategory.CORE,VariablePublicationMode.DYNAMIC),
	
	/**
	 * These two return to VOLATILE mode, while the entries from CORE_NB_ENABLED_EXECUTIONS onward
	 * are STATIC except the last one, which is DYNAMIC.
	 */
	CORE_ACTION_EXECUTED_TXT("CORE_ACTION_EXECUTED_TXT",VariableDataType.String,VariableCategory.CORE,VariablePublicationMode.VOLATILE),
	CORE_SESSION_NAME("CORE_SESSION_NAME",VariableDataType.String,VariableCategory.CORE,VariablePublicationMode.VOLATILE),
	CORE_NB_ENABLED_EXECUTIONS("CORE_NB_ENABLED_EXECUTIONS",VariableDataType.String,VariableCategory.CORE,VariablePublicationMode.STATIC),

	CORE_TOLERATED_ERROR("CORE_TOLERATED_ERROR",VariableDataType.Boolean,VariableCategory.CORE,VariablePublicationMode.STATIC),
	
	//***
	//*** Action properties
	//***
	CORE_ACTION_TXT("CORE_ACTION_TXT",VariableDataType.String,VariableCategory.CORE,VariablePublicationMode.STATIC),
	CORE_ACTION_TECHNOLOGY("CORE_ACTION_TECHNOLOGY",VariableDataType.String,VariableCategory.CORE,VariablePublicationMode.STATIC),
	CORE_RESTART_POINT_MODE("CORE_RESTART_POINT_MODE",VariableDataType.String,VariableCategory.CORE,VariablePublicationMode.STATIC),
	CORE_ACTION_ID("CORE_ACTION_ID",VariableDataType.String,VariableCategory.CORE,VariablePublicationMode.STATIC),
	CORE_DYNAMIC_NAME("CORE_DYNAMIC_NAME",VariableDataType.String,VariableCategory.CORE,VariablePublicationMode.STATIC),
	CORE_BEGIN_ACTION("CORE_BEGIN_ACTION",VariableDataType.Boolean,VariableCategory.CORE,VariablePublicationMode.STATIC),
	
	CORE_CAUSE_EXCEPTION_02("CORE_CAUSE_EXCEPTION_02",VariableDataType.String,VariableCategory.CORE,VariablePublicationMode.DYNAMIC)
	
	
	;
			
	/**
	 * The name string is passed explicitly, and in every constant it equals the constant's
	 * identifier, so getName and name() return the same text.
	 */
	String name   = null;
	VariableDataType dataType = null;
	/**
	 * Defaults to false; only the five-argument constructor changes it.
	 */
	boolean storeInNumeric = false;
	
	Object defaultValue;
	
	private VariableCategory category;
	private VariablePublicationMode publicationMode;
	
	/**
	 * Returns the name of the VariableDataType constant, for example "Long" for CORE_TIMESTAMP or
	 * "Boolean" for CORE_TOLERATED_ERROR; every constant supplies a data type, so this never sees
	 * null here.
	 */
	public String getType()
	{
		return dataType.name();
	}

	public String getName()
	{
    return name;
	}

	public boolean isNumeric()
	{
    return storeInNumeric;
	}
	public Object getDefaultValue()
	{
    return defaultValue;
	}

	public VariablePublicationMode getPublicationMode()
	{
    return publicationMode;
	}

	/**
	 * Base constructor used directly by most constants, leaving storeInNumeric false.
	 */
	VariableType(String name,VariableDataType dataType,VariableCategory category,VariablePublicationMode publicationMode)
	{
		this.name = name;
		this.dataType = dataType;
		this.category = category;
		this.publicationMode=publicationMode;
	}
	/**
	 * Delegates to the four-argument constructor first and then overrides storeInNumeric, so the
	 * flag is the only state it adds.
	 */
	VariableType(String name,VariableDataType dataType,VariableCategory category,VariablePublicationMode publicationMode,boolean storeInNumeric)
	{
		this(name,dataType,category,publicationMode);
		this.storeInNumeric = storeInNumeric;
	}

}
