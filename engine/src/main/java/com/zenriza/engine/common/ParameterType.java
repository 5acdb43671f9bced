package com.zenriza.engine.common;

/**
 * Constant names are kept as spelt, e.g. sessionId, so renaming one changes what name() returns.
 */
public enum ParameterType {
	
	//for connexion
	driver,
	url,
	password,
	user,
	//for indyMediaServer
	mapIpObject,
	//to schedule
	deliveryName,
	//Map <parameters>
	ip,
	port,
	path,
	jobName,
	host,	
	//listSchedules
	listSchedules,	
	//description
	executionType,
	scheduleParameters,	
	lastAccessMethod,
	lastAccessTime,	
	//get
	variableName,
	actionId,	
	sessionId,		
	//invokeCommand
	configuration
	
}
