/*
 * Exposes session execution over REST under /rest-api/1/execute and hands every operation to the
 * EngineServer read from Global when the resource is constructed. A session is first created,
 * either from a named delivery or from an uploaded stream plus form data. It can then be started,
 * stopped or restarted through a state change, waited on until its thread ends, or given extra
 * variables. executeDelivery does creation and start in one call by reusing initSession. Failures
 * reach the client as RemoteEngineExceptionI.
 */
package com.zenriza.engine.rest.ws;

import com.zenriza.engine.EngineServer;
import com.zenriza.engine.Global;
import com.zenriza.engine.common.exceptions.RemoteEngineExceptionI;
import com.zenriza.engine.common.objects2.Variable;
import com.zenriza.engine.core.rest.dto.execute.SessionDto;
import com.zenriza.engine.core.rest.dto.execute.SessionStateDto;
import com.zenriza.engine.core.rest.dto.execute.SessionStatusDto;
import com.zenriza.engine.core.rest.dto.execute.VariableActionDto;
import com.zenriza.engine.security.PrivilegeAnnotation;
import com.zenriza.engine.security.Role;
import com.zenriza.engine.main.MainEngine;
import com.zenriza.engine.rest.ws.helpers.ExecuteHelper;

import java.io.InputStream;
import java.rmi.RemoteException;
import java.util.Map;

import javax.ws.rs.Consumes;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.PUT;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.core.MediaType;

import org.glassfish.jersey.media.multipart.FormDataParam;

@Path("/rest-api/1/execute")
public class ExecuteWS {

	/**
	 * Read from Global.engineServer once, in the constructor, so a later change to that global
	 * does not reach an instance that already exists.
	 */
	private EngineServer engineServer;

	public ExecuteWS() {
		this.engineServer = Global.engineServer;
	}

	private EngineServer getEngineServer() {
		return this.engineServer;
	}

	@POST
	@Path("/delivery/{deliveryName}")
	@PrivilegeAnnotation(role = Role.Execute)
	public SessionStatusDto executeDelivery(@PathParam("deliveryName") String deliveryName, SessionDto dto)
			throws RemoteException {
		try {
			// Reuses initSession, so its message unwrapping runs first, but the catch below then
			// wraps the result again using only the outer message.
			String sessionId = initSession(deliveryName, dto).getSessionId();
			// An id of "-1" skips the run, and that id is still returned to the caller in the
			// status.
			if (!sessionId.equals("-1"))
				getEngineServer().runSession(sessionId, null, null);
			return new SessionStatusDto(sessionId);
		} catch (Exception e) {
			throw new RemoteEngineExceptionI(e.getMessage());
		}
	}

	@POST
	@Path("/delivery")
	@Consumes({ MediaType.MULTIPART_FORM_DATA })
	@PrivilegeAnnotation(role = Role.Execute)
	public SessionStatusDto initSessionWithStream(@FormDataParam("file") InputStream inputFile,
			@FormDataParam("data") SessionDto dto) throws RemoteException {
		// Takes the session name from computeSessname rather than from a path parameter. There is
		// no catch here, so failures propagate exactly as thrown.
		return new SessionStatusDto(getEngineServer().initSessionWithStream(inputFile, dto.computeSessname(),
				dto.getFileName(), false, dto.getLaunchMode(), dto.getGuestHost(), dto.getParentSessionId(),
				dto.getParentSessionIter(), dto.getGuestRuntimeHost(), dto.getGuestRuntimePort(), dto.getConfiguration(),
				dto.getLogLevel()));
	}

	@POST
	@Path("/session/{deliveryName}")
	@PrivilegeAnnotation(role = Role.Execute)
	public SessionStatusDto initSession(@PathParam("deliveryName") String deliveryName, SessionDto dto)
			throws RemoteException {
		try {
			Map<String, String> variables = dto.getVariables();

			// ExecuteHelper.toMap converts the DTO into the map form the engine expects, while the
			// variables travel as a separate map.
			return new SessionStatusDto(
					getEngineServer().initSession(deliveryName, ExecuteHelper.toMap(dto), variables));
		} catch (Exception e) {
			// For example, an exception whose cause has message "m" becomes
			// RemoteEngineExceptionI("m"), one without a cause keeps its own message, and an
			// existing RemoteEngineExceptionI is rethrown unchanged.
			if (!(e instanceof RemoteEngineExceptionI)) {
				if (e.getCause() != null) 
					throw new RemoteEngineExceptionI(e.getCause().getMessage());
				else
					throw new RemoteEngineExceptionI(e.getMessage());
			} else {
				throw (RemoteEngineExceptionI) e;
			}
		}
	}

	@PUT
	@Path("/session/state/{sessionId}")
	@PrivilegeAnnotation(role = Role.Admin)
	public SessionStatusDto changeSessionState(@PathParam("sessionId") String sessionId,
			SessionStateDto sessionState) throws RemoteException {
		// An empty session id in the body is filled from the path, and a non-empty body id takes
		// precedence over the path value.
		if (sessionState.getSessionId().isEmpty())
			sessionState.setSessionId(sessionId);
		switch (sessionState.getState()) {
		case START:
			return new SessionStatusDto(getEngineServer().runSession(sessionState.getSessionId(), null, null));
		case STOP:
			// STOP passes the body's wait mode through, and an interrupt while terminating is
			// turned into a RemoteEngineExceptionI.
			try {
				return new SessionStatusDto(
						getEngineServer().terminateSession(sessionState.getSessionId(), sessionState.isWaitMode()));
			} catch (InterruptedException e) {
				throw new RemoteEngineExceptionI(e.getMessage());
			}
		case RESTART:
			return new SessionStatusDto(getEngineServer().restartSession(sessionState.getSessionId(), null));
		default:
			// Any state not handled above is rejected with a message looked up from the bundle.
			throw new RemoteEngineExceptionI(Messages.getString("ExecuteWS.1")); //$NON-NLS-1$
		}
	}

	@GET
	@Path("/session/{sessionId}")
	@PrivilegeAnnotation(role = Role.View)
	public SessionStatusDto waitSession(@PathParam("sessionId") String sessionId) throws RemoteException {
		MainEngine session = getEngineServer().getSession(sessionId);
		try {
			// Blocks the request thread until the session thread ends and then reports the final
			// status. It returns at once if that thread has already finished.
			session.getSessionThread().join();
			return new SessionStatusDto(session.getStatus());
		} catch (InterruptedException e) {
			throw new RemoteEngineExceptionI(e.getMessage());
		}
	}

	@POST
	@Path("/session/{pSessionId}/variables/{pVariableName}")
	@PrivilegeAnnotation(role = Role.Execute)
	public void setActionVariableByName(@PathParam("pVariableName") String pVariableName,
			@PathParam("pSessionId") String pSessionId, VariableActionDto varActionDto) throws RemoteException {
		// Same fill-in rule as changeSessionState: the path id is used only when the body id is
		// empty.
		if (varActionDto.getpSessionId().isEmpty())
			varActionDto.setpSessionId(pSessionId);
		try {
			// Rebuilds a Variable from the DTO's map form through Variable.getVariable and adds it
			// to the session.
			getEngineServer().addSessionVariable(varActionDto.getpSessionId(),
					(Variable) Variable.getVariable(varActionDto.getVariable().toMap()));
		} catch (Exception e) {
			throw new RemoteEngineExceptionI(e.getMessage());
		}
	}
}
