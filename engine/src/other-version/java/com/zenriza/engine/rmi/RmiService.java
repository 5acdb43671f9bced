/*
 * Starts an RMI server as a named service. doStart sets the host property, installs a security
 * manager, exports the engine API object on the callback port, creates a registry on the RMI port
 * and binds the exported stub under the configured name. doStop removes that binding by URL, so it
 * relies on baseUrl and serviceName having been set during doStart. Any failure during start is
 * logged and ends the process.
 */
package com.zenriza.engine.rmi;

import com.zenriza.engine.Global;
import com.zenriza.engine.common.IEngineServerAPIV1_2;
import com.zenriza.engine.service.Service;

import java.rmi.Naming;
import java.rmi.RMISecurityManager;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.UnicastRemoteObject;

/**
 * Rmi service start and stop the rmi server, and manage the registry.
 * 
 */
public final class RmiService extends Service {

	public static IEngineServerAPIV1_2 engineApi;
	private Registry registry = null;
	private String serviceName;
	private String baseUrl;

	public RmiService() throws Exception {

	}

	@Override
	public final String getName() {
		return "rmi";
	}

	@Override
	protected final void doStart() {

		// A java.rmi.server.hostname value set outside this code is kept; only an unset one falls
		// back to the configured host.
		if (System.getProperty("java.rmi.server.hostname") == null) {
			System.setProperty("java.rmi.server.hostname", Global.RMI_HOST);
		}

		Global.getLogger().info(
				"java.rmi.server.hostname=" + System.getProperty("java.rmi.server.hostname"));

		try {

			Global.getLogger().info("Registry OK");

			// check security manager
			if (System.getSecurityManager() == null) {
				Global.getLogger().info("Set Security Manager");
				System.setSecurityManager(new RMISecurityManager());
			}
			Global.getLogger().info("Security Manager - OK");

			// publishing Engine API
			this.baseUrl = "rmi://" + Global.RMI_HOST + ":" + Global.RMI_PORT;
			EngineServerAPI_V1_2_temp api = new EngineServerAPI_V1_2_temp(Global.engineServer);
			String serviceName = Global.RMI_NAME;
			this.serviceName = serviceName;

			// Exporting on a fixed callback port makes remote calls arrive on that port, and the
			// returned stub, not api itself, is what gets bound.
			RmiService.engineApi = (IEngineServerAPIV1_2) UnicastRemoteObject.exportObject(api,
					Global.RMI_CALLBACK_PORT);

			// setup registry
			if (this.registry == null) {
				this.registry = LocateRegistry.createRegistry(Global.RMI_PORT);
			}

			if (serviceName.contains("_")) {
				this.registry = LocateRegistry.getRegistry(Global.RMI_HOST,
						Global.RMI_PORT);
				this.registry.rebind(serviceName, engineApi);
				Global.getConsoleLogger().info(
						"Warning: the server name " + serviceName
								+ " contains \"_\", connection problems can occur");
			} else {
				Naming.rebind(this.baseUrl + "/" + serviceName, engineApi);
			}
			Global.getLogger().info("Bbind Engine - OK");
			Global.getConsoleLogger().info("RMI server is started: " + this.baseUrl);

		} catch (Throwable e) {
			Global.getConsoleLogger().info("Impossible to start RMI Server, show log for detail");
			Global.getLogger().error("Impossible to start RMI Server", e);
			System.exit(-2);
		}
	}

	@Override
	protected final void doStop() throws Exception {
		Naming.unbind(this.baseUrl + "/" + this.serviceName);
	}
	
	@Override
	public final boolean canBeStopped() {
	    return false;
	}

}
