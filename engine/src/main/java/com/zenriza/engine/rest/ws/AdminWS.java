/*
 * Exposes engine administration over REST under /rest-api/1/admin. Each operation is guarded by a
 * PrivilegeAnnotation role: View for listing sessions, Admin for SOAP service control and engine
 * shutdown, and Connect for running commands. The handlers hand off to the engine server taken
 * from Global when the resource is created, to the remote-session and service-manager singletons,
 * and to InternalEngineCommandsI for command execution. Failures in the Admin operations are
 * rethrown as RemoteEngineExceptionI carrying the original message.
 */
package com.zenriza.engine.rest.ws;

import com.zenriza.engine.EngineServerI;
import com.zenriza.engine.Global;
import com.zenriza.engine.command.impl.InternalEngineCommandsI;
import com.zenriza.engine.common.IRemoteSessionV01;
import com.zenriza.engine.common.exceptions.RemoteEngineExceptionI;
import com.zenriza.engine.common.RemoteSessionInfo;
import com.zenriza.engine.core.rest.dto.admin.CommandDto;
import com.zenriza.engine.core.rest.dto.admin.CommandResultDto;
import com.zenriza.engine.core.rest.dto.admin.EngineActionDto;
import com.zenriza.engine.core.rest.dto.admin.EngineStopDto;
import com.zenriza.engine.core.rest.dto.admin.RemoteSessionDto;
import com.zenriza.engine.security.PrivilegeAnnotation;
import com.zenriza.engine.security.Role;
import com.zenriza.engine.remote.RemoteSessionManagement;
import com.zenriza.engine.rest.ws.helpers.AdminHelper;
import com.zenriza.engine.rmi.EngineServerAPI_V1_2_temp;
import com.zenriza.engine.service.ServiceManager;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.ws.rs.Consumes;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.core.MediaType;

@Path("/rest-api/1/admin")
public class AdminWS {

  /**
   * Read from Global when this resource instance is created, so it holds whatever engine server
   * was set at that moment.
   */
  private EngineServerI engineServer = Global.engineServer;

  private EngineServerI getEngineServer() {
    return engineServer;
  }

  @GET
  @Path("/remote/session")
  @PrivilegeAnnotation(role = Role.View)
  public List<RemoteSessionDto> getRemoteSessions() throws RemoteException {
    // Combines two session sources into one list, first the active remote sessions and then the
    // entries of the engine's RMI user map, each converted by AdminHelper.
    List<RemoteSessionDto> dtos = new ArrayList<>();
    for (RemoteSessionInfo rsi : RemoteSessionManagement.INSTANCE.getActiveSessions()) {
      dtos.add(AdminHelper.toDto(rsi));
    }
    for (Map.Entry<String, EngineServerAPI_V1_2_temp.LogRMI> entry : EngineServerI.getMapUser().entrySet()) {
      dtos.add(AdminHelper.toDto(entry.getKey(), entry.getValue()));
    }
    return dtos;
  }

  @POST
  @Path("/remote/start")
  @Consumes(MediaType.APPLICATION_JSON)
  @PrivilegeAnnotation(role = Role.Admin)
  public void soapAction(EngineActionDto dto) throws RemoteException {
    try {
      // BUILD regenerates the WSDL, while START and STOP act on the service registered as "soap".
      // Enum values without a case do nothing, and a null action throws inside the try and is
      // wrapped like any other failure.
      switch (dto.getAction()) {
        case BUILD:
          getEngineServer().getWsdlAPI().initWSDL();
          break;
        case START:
          ServiceManager.INSTANCE.startService("soap");
          break;
        case STOP:
          ServiceManager.INSTANCE.stopService("soap");
          break;
      }
    } catch (Throwable e) {
      throw new RemoteEngineExceptionI(Messages.getString("AdminWS.0") + e.getMessage());
    }
  }

  @POST
  @Path("/remote/stop")
  @Consumes(MediaType.APPLICATION_JSON)
  @PrivilegeAnnotation(role = Role.Admin)
  public void stopEngine(EngineStopDto dto) throws RemoteException {
    try {
      // The type and mode enums of the DTO are unwrapped to their type and mode fields before
      // reaching the engine server.
      getEngineServer().stopEngine(dto.getType().type, dto.getMode().mode);
    } catch (Throwable e) {
      throw new RemoteEngineExceptionI(e.getMessage());
    }
  }

  @POST
  @Path("/invoke")
  @Consumes(MediaType.APPLICATION_JSON)
  @PrivilegeAnnotation(role = Role.Connect)
  public CommandResultDto invokeCommand(CommandDto dto) {
    // The command prints into an in-memory buffer instead of a console, so everything it writes
    // can be returned as the single result string.
    ByteArrayOutputStream baos = new ByteArrayOutputStream();
    PrintStream ps = new PrintStream(baos);
    // Context the command can fill while it runs; it is read back afterwards for the delivery
    // return code.
    Map<String, Object> ctx = new HashMap<>();
    InternalEngineCommandsI engineCommands = new InternalEngineCommandsI(ps, RemoteSessionManagement.INSTANCE.createPrivileged((IRemoteSessionV01) this), true, dto.isConnectDisabled(), true, ctx);
    engineCommands.executeCommand(dto.getSingleCommand());

    CommandResultDto result = new CommandResultDto();
    result.setSingleResult(baos.toString());
    // The return code is copied only when the command put it into the context, so it stays unset
    // in the result for commands that did not.
    if (ctx != null && ctx.containsKey("lastExecutionDeliveryReturnCode")) {
      result.setLastExecutionDeliveryReturnCode((Integer) ctx.get("lastExecutionDeliveryReturnCode"));
    }
    return result;
  }
}
