/*
 * Keeps a process-wide registry of named services, filled once by the static block, and lets
 * callers start, stop, query the state of, or fetch a service by its id. Every lookup goes through
 * one synchronized map. startService, stopService and getState throw when the id is unknown, while
 * getService returns null instead.
 */
package com.zenriza.engine.service;

import com.zenriza.engine.InternalDatabaseService;
import com.zenriza.engine.main.listener.ListenerService;
import com.zenriza.engine.rmi.RmiService;
import com.zenriza.engine.schedule.SchedulerService;
import com.zenriza.engine.wsdl.SoapService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ServiceManager {

	/**
	 * Set first in the static block, so it is non-null even when a later registration there fails.
	 */
	public static ServiceManager INSTANCE;

	public static final String rmiServiceId = "rmi";
	public static final String rdbmsServiceId = "rdbms";
	public static final String schedulerServiceId = "scheduler";
	public static final String soapServiceId = "soap";
	public static final String sessionExecutionServiceId = "execution";
	public static final String listenerServiceId="listener";
	 
	
	/**
	 * Keys are the id constants above, and each id maps to at most one service because
	 * registerService rejects duplicates.
	 */
	Map<String, Service> map = Collections
			.synchronizedMap(new HashMap<String, Service>());

	static {
		// INSTANCE is assigned before any registration. If one registration throws, the error is
		// only printed and the services after it stay unregistered; rdbms, which throws when no log
		// matches userLogDefaultName, comes last.
		try {
			INSTANCE = new ServiceManager();
			INSTANCE.registerService(rmiServiceId, new RmiService());
			INSTANCE.registerService(schedulerServiceId,
					new SchedulerService());
			INSTANCE.registerService(soapServiceId, new SoapService());
			INSTANCE.registerService(listenerServiceId,new ListenerService());
			INSTANCE.registerService(sessionExecutionServiceId, new SessionExecutionProvider());
			INSTANCE.registerService(rdbmsServiceId,
					new InternalDatabaseService());

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public Service startService(String serviceName) throws Throwable {
		Service service = map.get(serviceName);
		if (service == null)
			throw new Exception("Service: " + serviceName
					+ " doesn't exists");
		// Whatever start throws reaches the caller unchanged, and the service is returned only
		// after start completes.
		service.start();
		return service;
	}

	public List<Service> getServices() {
		// Returns a new list rather than a live view of the map's values. Its order follows
		// HashMap iteration, not registration order.
		return new ArrayList<Service>(map.values());
	}

	public void stopService(String serviceName) throws Throwable {
		Service service = map.get(serviceName);
		if (service == null)
			throw new Exception("Service: " + serviceName
					+ " doesn't exists");
		service.stop();
	}

	public ServiceState getState(String serviceName) throws Exception{
		Service service = map.get(serviceName);
		if(service==null)
			throw new Exception("Service: "+serviceName+ " doesn't exists");
		return service.getState();
	}
	
	public void registerService(String serviceName, Service service)
			throws Exception {
		// A second registration of the same id, such as "rmi" twice, throws and leaves the first
		// service in place.
		if (map.get(serviceName) == null)
			map.put(serviceName, service);
		else
			throw new Exception("Service is already registered");
	}

	public Service getService(String serviceName) {
		return map.get(serviceName);
	}

}
