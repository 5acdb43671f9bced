/*
 * Converts session launch settings between a generic key/value map and SessionDto in both
 * directions, and wraps a variable map with its session id. The same string keys are used both
 * ways, so renaming a key on one side breaks round trips.
 */
package com.zenriza.engine.rest.ws.helpers;

import com.zenriza.engine.core.rest.dto.execute.SessionDto;
import com.zenriza.engine.core.rest.dto.execute.VariableActionDto;
import com.zenriza.engine.core.rest.dto.execute.VariableDto;

import java.util.HashMap;
import java.util.Map;

public class ExecuteHelper {

	/**
	 * Missing keys leave fields null. Numbers must already be Integer: a Long such as 5L for
	 * "logLevel" throws ClassCastException.
	 */
	public static SessionDto toDto(Map<String, Object> map) {
		SessionDto sessionDto = new SessionDto();
		sessionDto.setLogLevel((Integer)map.get("logLevel"));
		sessionDto.setParentLogLevel((Integer)map.get("parentLogLevel"));
		sessionDto.setParentSessionIter((Integer)map.get("parentSessionIter"));
		sessionDto.setRepository((String)map.get("repository"));
		sessionDto.setSessionName((String)map.get("sessionName"));
		sessionDto.setConfiguration((String)map.get("configuration"));
		sessionDto.setParentSessionId((String)map.get("parentSessionId"));
		sessionDto.setDir((String)map.get("dir"));
		sessionDto.setSessName((String)map.get("sessName"));
		sessionDto.setExecutionMode((String)map.get("executionMode"));
		sessionDto.setGuestHost((String)map.get("guestHost"));
		sessionDto.setLaunchMode((String)map.get("launchMode"));
		sessionDto.setFileName((String)map.get("fileName"));
		sessionDto.setGuestRuntimeHost((String)map.get("guestRuntimeHost"));
		sessionDto.setGuestRuntimePort((Integer)map.get("guestRuntimePort"));
		sessionDto.setVariables((Map<String, Object>)map.get("variables"));
		return sessionDto;
	}
	public static Map<String, Object> toMap(SessionDto sessionDto) {
		Map<String, Object> map = new HashMap<>();
		map.put("logLevel", sessionDto.getLogLevel());
		map.put("parentLogLevel", sessionDto.getParentLogLevel());
		map.put("parentSessionIter", sessionDto.getParentSessionIter());
		// The "repository" value comes from getRepoName, while toDto stores it with setRepository.
		// "dir" and "variables" are not written, so a round trip through toDto and toMap drops
		// them.
		map.put("repository", sessionDto.getRepoName());
		map.put("sessionName", sessionDto.getSessionName());
		map.put("configuration", sessionDto.getConfiguration());
		map.put("parentSessionId", sessionDto.getParentSessionId());
		map.put("sessName", sessionDto.getSessName());
		map.put("executionMode", sessionDto.getExecutionMode());
		map.put("guestHost", sessionDto.getGuestHost());
		map.put("launchMode", sessionDto.getLaunchMode());
		map.put("fileName", sessionDto.getFileName());
		map.put("guestRuntimeHost", sessionDto.getGuestRuntimeHost());
		map.put("guestRuntimePort", sessionDto.getGuestRuntimePort());		
		return map;
	}


	public static VariableActionDto toDto(String pSessionId, Map<String, Object> map) {
		VariableActionDto variableActionDto = new VariableActionDto();

		// The whole map becomes the variable, and the session id is kept beside it in the action.
		VariableDto variable = new VariableDto(map);
		variableActionDto.setVariable(variable);
		variableActionDto.setpSessionId(pSessionId);
		return variableActionDto;
	}
}
