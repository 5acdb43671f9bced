/*
 * Serves general engine information over REST under /rest-api/1/common: session names, the SOAP
 * endpoint URL, component versions, a connectivity probe and semaphore state. Each handler reads
 * from the engine server taken from Global or from static version holders, and turns failures into
 * RemoteException or RemoteEngineExceptionI. getVersion calls getApiVersion directly and loads the
 * action-code version class by name at run time.
 */
package com.zenriza.engine.rest.ws;

import com.zenriza.engine.EngineServer;
import com.zenriza.engine.Global;
import com.zenriza.engine.common.exceptions.OtherExceptionI;
import com.zenriza.engine.common.exceptions.RemoteEngineExceptionI;
import com.zenriza.engine.common.CommonVersion;
import com.zenriza.engine.core.rest.dto.common.EngineVersion;
import com.zenriza.engine.security.PrivilegeAnnotation;
import com.zenriza.engine.security.Role;
import com.zenriza.engine.scheduler.impl.EngineSchedulerVersionI;
import com.zenriza.engine.wsdl.SoapService;

import java.lang.reflect.Method;
import java.rmi.RemoteException;

import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;

@Path("/rest-api/1/common")
public class CommonWS {

  private EngineServer engineServer = Global.engineServer;

  private EngineServer getEngineServer() {
    return engineServer;
  }

  @GET
  @Path("/engine/{sessionId}")
  @PrivilegeAnnotation(role = Role.View)
  public String getEngineName(@PathParam("sessionId") String sessionId) throws RemoteException {
    return getEngineServer().getSessionName(sessionId);
  }

  @GET
  @Path("/engine/endpoint")
  @PrivilegeAnnotation(role = Role.Connect)
  public String getEngineHttpEndpoint() throws RemoteException {
    try {
      // Any Throwable from the SOAP API lookup yields null instead of an error response.
      return SoapService.getApi().getURL();
    } catch (Throwable e) {
      return null;
    }
  }

  @GET
  @Path("/version")
  @PrivilegeAnnotation(role = Role.Connect)
  public EngineVersion getVersion() throws RemoteException {
    // The runtime and scheduler versions are set first. If the common or action lookup then fails,
    // the whole call fails with a RemoteException carrying only the message, and the command
    // version is never set.
    EngineVersion version = new EngineVersion();
    version.setRuntime(EngineServer.getVersion());
    version.setScheduler(EngineSchedulerVersionI.getVersion());
    try {
      version.setCommon(getApiVersion());
      // The action-code version class is resolved by name through this class's loader, created
      // with its no-argument constructor and asked for getVersion, so this class needs no
      // compile-time reference to it.
      Class actionVersionClass = getClass().getClassLoader().loadClass("com.zenriza.engine.actionCodes.ActionCodeVersionI");
      Object actionVersion = actionVersionClass.newInstance();
      Method getVersionMethod = actionVersionClass.getMethod("getVersion");
      version.setAction((String) getVersionMethod.invoke(actionVersion));
    } catch (Exception e) {
      throw new RemoteException(e.getMessage());
    }
    version.setCommand(Global.getCommandVersion());
    return version;
  }

  @GET
  @Path("/engine/connected")
  @PrivilegeAnnotation(role = Role.Connect)
  public boolean isConnected() {
    // Returns true whenever the request reaches it, so a successful response is itself the
    // connectivity answer.
    return true;
  }


  @GET
  @Path("/semaphore/{id}")
  @PrivilegeAnnotation(role = Role.Admin)
  public boolean getIsSemaphore(@PathParam("id") String id) throws RemoteException {
    try {
      return getEngineServer().isSemaphore(id);
    } catch (Exception e) {
      throw new RemoteEngineExceptionI(e.getMessage());
    }
  }

  /**
   * Carries no HTTP method or path annotation, so JAX-RS routes no request to it. Only
   * OtherExceptionI is converted here, and any runtime exception passes through unchanged.
   */
  @PrivilegeAnnotation(role = Role.Admin)
  public String setSemaphore(boolean active, String password) throws RemoteException {
    try {
      return getEngineServer().setSemaphore(active, password);
    } catch (OtherExceptionI e) {
      throw new RemoteEngineExceptionI(e.getMessage());
    }
  }

  @GET
  @Path("/version/api")
  @PrivilegeAnnotation(role = Role.Connect)
  public String getApiVersion() throws RemoteException {
    try {
      return CommonVersion.getVersion();
    } catch (Exception e) {
      throw new RemoteEngineExceptionI(e.getMessage());
    }
  }
}
