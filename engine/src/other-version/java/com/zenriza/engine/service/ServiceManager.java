/*
 * Keeps a process-wide registry of named services, which the static initializer fills with five
 * services keyed by the id constants. Start, stop and state calls look up the id and delegate to
 * the Service lifecycle. Unknown ids raise an exception in those calls, but getService returns
 * null instead. The map is wrapped so that each single call on it is synchronized.
 */
package com.zenriza.engine.service;

import com.zenriza.engine.InternalDatabaseService;
import com.zenriza.engine.rmi.RmiService;
import com.zenriza.engine.schedule.SchedulerService;
import com.zenriza.engine.wsdl.SoapService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ServiceManager {
	public static ServiceManager INSTANCE;

	public final static String rmiServiceId = "rmi";
	public final static String rdbmsServiceId = "rdbms";
	public final static String schedulerServiceId = "scheduler";
	public final static String soapServiceId = "soap";
	public final static String sessionExecutionServiceId = "execution";

	Map<String, Service> map = Collections.synchronizedMap(new HashMap<String, Service>());

	static {
		// Any Exception from a constructor or a duplicate id is only printed, so INSTANCE may hold
		// only the services registered before the failure.
		try {
			INSTANCE = new ServiceManager();
			INSTANCE.registerService(rmiServiceId, new RmiService());
			INSTANCE.registerService(schedulerServiceId, new SchedulerService());
			INSTANCE.registerService(rdbmsServiceId, new InternalDatabaseService());
			INSTANCE.registerService(soapServiceId, new SoapService());
			// The execution service has empty hooks, so starting or stopping it changes only its
			// state and timing.
			INSTANCE.registerService(sessionExecutionServiceId, new Service() {

				@Override
				protected void doStart() throws Throwable {
				}

				@Override
				protected void doStop() throws Throwable {
				}

				@Override
				public String getName() {
					return sessionExecutionServiceId;
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public Service startService(String serviceId) throws Throwable {
		Service service = map.get(serviceId);
		if (service != null) {
			service.start();
			return service;
		}
		throw new Exception("Service: " + serviceId + " doesn't exists");
	}

	public List<Service> getServices() {
		// Returns a new list; adding to or removing from it does not change the registry.
		return new ArrayList<>(map.values());
	}

	public void stopService(String serviceId) throws Throwable {
		Service service = map.get(serviceId);
		if (service != null) {
			service.stop();
		} else throw new Exception("Service: " + serviceId + " doesn't exists");
	}

	public ServiceState getState(String serviceId) throws Exception {
		Service service = map.get(serviceId);
		if (service != null) {
			return service.getState();
		} else throw new Exception("Service: " + serviceId + " doesn't exists");
	}

	public void registerService(String id, Service service) throws Exception {
		// A duplicate id throws instead of replacing the service already registered.
		if (map.get(id) != null) {
			throw new Exception("Service is already registered");
		}
		map.put(id, service);
	}

	public Service getService(String serviceId) {
		return map.get(serviceId);
	}

}
