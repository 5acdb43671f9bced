/*
 * Publishes the engine over RMI: doStart fixes the RMI hostname, installs an RMISecurityManager if
 * none is set, then binds one of two remote objects under Global.RMI_NAME. With no configured
 * users and no allowed-host list, an engine server wrapper is bound directly; otherwise an
 * IEngineConnection gateway is bound, whose logIn filters client hosts, checks credentials against
 * Global users and returns a session. bindServer exports the object on the callback port, keeps
 * the stub in a static field and rebinds it. doStop unbinds using the URL and name recorded during
 * doStart. Any start failure exits the JVM with status -2.
 */
package com.zenriza.engine.rmi;

import com.zenriza.engine.Global;
import com.zenriza.engine.common.IEngineConnection;
import com.zenriza.engine.common.IEngineServerAPIV1_2;
import com.zenriza.engine.common.IRemoteSessionV01;
import com.zenriza.engine.common.exceptions.OtherExceptionI;
import com.zenriza.engine.security.ConnectionException;
import com.zenriza.engine.security.PrivilegeException;
import com.zenriza.engine.security.Role;
import com.zenriza.engine.security.SecurityConfiguration.User;
import com.zenriza.engine.service.Service;

import java.io.IOException;
import java.rmi.AlreadyBoundException;
import java.rmi.Naming;
import java.rmi.RMISecurityManager;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.ServerNotActiveException;
import java.rmi.server.UnicastRemoteObject;
import java.util.HashMap;
import java.util.Map;

import java.rmi.server.RemoteServer;

public final class RmiService extends Service {
	public RmiService() throws Exception {
	}

	@Override
	public final String getName() {
		return "rmi";
	}

	@Override
	protected final void doStart() {
		// A hostname passed as a JVM property wins; Global.RMI_HOST is only the fallback.
		String keyValue = System.getProperty("java.rmi.server.hostname");
		if (keyValue == null)
			System.setProperty("java.rmi.server.hostname", Global.RMI_HOST);
		Global.getLogger()
				.info("java.rmi.server.hostname="
						+ System.getProperty("java.rmi.server.hostname"));

		try {
			Global.getLogger().info("Registry OK");
			if (System.getSecurityManager() == null) {
				Global.getLogger().info("Set Security Manager");

				System.setSecurityManager(new RMISecurityManager());
			}
			Global.getLogger().info("Security Manager - OK");
			final String domainUrl = "rmi://" + Global.RMI_HOST + ":"
					+ Global.RMI_PORT;
			boundName = Global.RMI_NAME;
			serverUrl = domainUrl;
			// Either the engine is exposed with no login step, or clients must go through logIn
			// below.
			if (!Global.hasUser() && Global.getRemoteHosts().size() <= 0) {
				engineServer = new EngineServerAPI_V1_2_temp(Global.engineServer);
				bindServer(engineServer, Global.RMI_NAME, domainUrl);
			} else {
				connection = new IEngineConnection() {
					@SuppressWarnings("unchecked")
					@Override
					public Object logIn(Map<String, Object> parameters,
							Map<String, String> credentials)
							throws RemoteException {
						// The host check runs only when an allowed-host list exists; getClientHost
						// throws ServerNotActiveException outside a remote call, which is reported
						// as a RemoteException.
						if (Global.getRemoteHosts().size() > 0)
							try {
								if (!Global.getRemoteHosts().contains(
										RemoteServer.getClientHost()))
									throw new RemoteException("Host: "
											+ RemoteServer.getClientHost()
											+ " is not allowed to connect");
							} catch (ServerNotActiveException e) {
								throw new RemoteException(e.getMessage());
							}
						if (credentials != null) {
							Object value;
							if ((value = credentials.get("user")) != null) {
								String user = (String) value;
								String password = null;
								if ((value = credentials.get("password")) != null) {
									password = (String) value;
								}
								// The "password" entry takes precedence; "uncryptedPassword" is
								// read only when it is absent and is passed through
								// Global.applyStringTransform, whose failure is reported as a
								// wrong password.
								if (password == null && (value = credentials
										.get("uncryptedPassword")) != null)
									try {
										password = Global
												.applyStringTransform(
														"a.old", (String) value);
									} catch (OtherExceptionI e) {
										throw new ConnectionException(
												"Error wrong password");
									}
								User User;
								if ((User = Global.getUser(user)) != null) {
									String rightPassword = User.getPassword();
									// Null-tolerant equality, so a null name or password matches
									// only a stored null.
									if ((user == null ? User.getName() == null
											: user.equals(User.getName()))
													&& (password == null ? rightPassword == null
															: password
																	.equals(rightPassword))) {
										// a user with no roles listed is an admin (isAdmin)
										if (User.isAdmin()
												|| User.getRoles().contains(
														Role.Connect)) {
											return (IRemoteSessionV01) RemoteSessionFactory.instance
													.createSession(
															Global.engineServer,
															User);
										} else {
											throw new PrivilegeException(
													Role.Connect.name());
										}
									} else {
										throw new ConnectionException(
												"Credentials are not correct");
									}
								} else {
									throw new ConnectionException("User: \""
											+ user
											+ "\" doesn't exists");
								}
							} else {
								throw new ConnectionException(
										"Credentials are mandatory");
							}
						}
						// Reached only with null credentials: without configured users the client
						// gets a map whose "server" entry is the stub exported below, and with
						// users, credentials are required.
						if (!Global.hasUser()) {
							Map<String, Object> ret = new HashMap<String, Object>();
							ret.put("server", (IEngineServerAPIV1_2) tempRemote);
							return ret;
						} else {
							throw new ConnectionException(
									"Credentials are mandatory");
						}
					}
				};
				// Exported here, not in bindServer, so that logIn can hand out tempRemote;
				// bindServer only exports the gateway in this branch.
				if (!Global.hasUser()) {
					engineServer = new EngineServerAPI_V1_2_temp(Global.engineServer);
					tempRemote = UnicastRemoteObject.exportObject(engineServer,
							Global.RMI_CALLBACK_PORT);
				}
				bindServer(connection, Global.RMI_NAME, domainUrl);
			}
			Global.getLogger().info("Bbind Engine - OK");
			Global.getConsoleLogger().info(
					"RMI server is started: " + domainUrl);
		} catch (Throwable e) {
			// canBeStopped returns false, so a failed start ends the process instead of leaving
			// the engine without RMI.
			e.printStackTrace();
			Global.getConsoleLogger().info(
					"Impossible to start RMI Server, show log for detail");
			Global.getLogger().error("Impossible to start RMI Server", e);

			System.exit(-2);
		}
	}

	private static void bindServer(Remote ienginebase, String boundName,
			String domainUrl) throws AlreadyBoundException, IOException {
		// The exported stub goes into tempRemote for the engine wrapper and into remoteObject for
		// anything else, and the rebind calls below use the matching field.
		if(ienginebase instanceof EngineServerAPI_V1_2_temp){
			tempRemote=UnicastRemoteObject.exportObject(ienginebase, Global.RMI_CALLBACK_PORT);
		}else{
			remoteObject=UnicastRemoteObject.exportObject(ienginebase, Global.RMI_CALLBACK_PORT);
		}
		
		// The registry is created once per JVM and then reused.
		if (registry == null)
			registry = LocateRegistry.createRegistry(Global.RMI_PORT);
		if (boundName != null)
			if (boundName.contains("_")) {
				// Names containing "_" are bound directly in the registry
				// instead of through a Naming URL
				registry = LocateRegistry.getRegistry(Global.RMI_HOST,
						Global.RMI_PORT);
				// After getRegistry, the registry field holds a reference to the registry at
				// RMI_HOST:RMI_PORT.
				if(ienginebase instanceof EngineServerAPI_V1_2_temp){
					registry.rebind(boundName, tempRemote);
				}else{
					registry.rebind(boundName, remoteObject);
				}
				Global.getConsoleLogger()
						.info("Warning: the server name "
								+ boundName
								+ " contains \"_\", connection problems can occur");
			} else {
				if(ienginebase instanceof EngineServerAPI_V1_2_temp){
					// rebind replaces any object already bound under this URL.
					Naming.rebind(domainUrl+"/"+boundName, tempRemote);
				}else{
					Naming.rebind(domainUrl+"/"+boundName, remoteObject);
				}
			}
	}

	@Override
	protected final void doStop() throws Exception {
		// Relies on doStart having set serverUrl and boundName.
		Naming.unbind(serverUrl + "/" + boundName);
	}

	@Override
	public final boolean canBeStopped() {
		return false;
	}

	private String boundName, serverUrl;
	/**
	 * The static fields are shared by every instance of the service.
	 */
	private static Remote remoteObject;
	public static Remote tempRemote;
	private static IEngineConnection connection;
	private static IEngineServerAPIV1_2 engineServer;
	private static Registry registry;
}
