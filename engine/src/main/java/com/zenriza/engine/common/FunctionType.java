/*
 * Names remote functions, each with its ordered parameter kinds. Constants written without
 * arguments use the no-argument constructor, so their list is null rather than empty.
 */
package com.zenriza.engine.common;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public enum FunctionType {

	testConnection(ParameterType.driver, ParameterType.url, ParameterType.user, ParameterType.password),
	getAllThreads,//all thread status
	getInetAddress(ParameterType.mapIpObject),
	getConnectedClient(ParameterType.lastAccessTime, ParameterType.lastAccessMethod),//Date, rmi method name
	getMonitoringSummary,//summary
	getDeliveryParams(ParameterType.deliveryName),//deliveryName
	ping(ParameterType.ip, ParameterType.port),//ip, port
	doesDirectoryExist(ParameterType.path),//path
	scheduleDelivery(ParameterType.jobName, ParameterType.scheduleParameters, ParameterType.deliveryName, ParameterType.listSchedules, ParameterType.host, ParameterType.port, ParameterType.executionType),
	;
	
	List<ParameterType> paramTypes = new ArrayList<ParameterType>();

	FunctionType(ParameterType...types) {
		if (types != null) {
			paramTypes = Arrays.asList(types);
		}
	}
	
	FunctionType() {
		paramTypes = null;
	}
}
