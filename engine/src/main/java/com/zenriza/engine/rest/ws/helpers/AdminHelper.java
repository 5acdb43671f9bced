/*
 * Converts engine session data and command payloads between internal objects, REST DTOs and the
 * plain maps used as response bodies. Sessions come either from RemoteSessionInfo or from an RMI
 * log entry, and commands from a generic parameter map.
 */
package com.zenriza.engine.rest.ws.helpers;

import com.zenriza.engine.common.RemoteSessionInfo;
import com.zenriza.engine.core.rest.dto.admin.CommandDto;
import com.zenriza.engine.core.rest.dto.admin.CommandResultDto;
import com.zenriza.engine.core.rest.dto.admin.RemoteSessionDto;
import com.zenriza.engine.rmi.EngineServerAPI_V1_2_temp;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdminHelper {

	//RemoteSessionDto
	public static RemoteSessionDto toDto(RemoteSessionInfo rsi) {
		RemoteSessionDto remoteSessionDto = new RemoteSessionDto();
		remoteSessionDto.setLastAccess(rsi.getLastAccess() == null ? null : rsi.getLastAccess());
		remoteSessionDto.setUser(rsi.getUser());
		remoteSessionDto.setStartDate(rsi.getStartDate());
		remoteSessionDto.setRemoteSessionId(rsi.getRemoteSessionId());
		remoteSessionDto.setClientHost(rsi.getClientHost());
		return remoteSessionDto;
	}

	/**
	 * Only the host and time are known here, so the host doubles as the session id; user and start
	 * date stay unset. A time of 1000 becomes a Date one second after the epoch, and null stays
	 * null.
	 */
	public static RemoteSessionDto toDto(String clientHost, EngineServerAPI_V1_2_temp.LogRMI logRmi) {
		RemoteSessionDto from = new RemoteSessionDto();
		from.setRemoteSessionId(clientHost);
		from.setLastAccess(logRmi.getTime() == null ? null : new Date(logRmi.getTime().longValue()));
		from.setClientHost(clientHost);
		return from;
	}

	public static Map<String, Object> fromDto(List<RemoteSessionDto> remoteSessionDtos) {
		Map<String, Object> map = new HashMap<>();
		// Keyed by session id, so a later DTO with the same id overwrites an earlier one.
		remoteSessionDtos.forEach(s -> map.put(s.getRemoteSessionId(), s.toMap()));
		return map;
	}

	//CommandDto
	public static CommandDto toDto(Map<String, Object> parameters) {
		CommandDto commandDto = new CommandDto();
		commandDto.setSingleCommand((String) parameters.get("singleCommand"));
		commandDto.setDisableCommands((List<String>) parameters.get("disableCommands"));
		commandDto.setRoles((List<String>) parameters.get("roles"));
		return commandDto;
	}

	public static Map<String, Object> fromDto(CommandResultDto commandResultDto) {
		Map<String, Object> map = new HashMap<>();
        map.put("singleResult", commandResultDto.getSingleResult());
        // The context map is always present, possibly empty; the return code is added only when it
        // is non-null.
        map.put("context", new HashMap<>());
        if (commandResultDto.getLastExecutionDeliveryReturnCode() != null) {
      	  ((Map)map.get("context")).put("lastExecutionDeliveryReturnCode", commandResultDto.getLastExecutionDeliveryReturnCode());
        }
        return map;
	}
}
