package com.zenriza.engine.log.engine;

import com.zenriza.engine.common.EngineFactory;
import com.zenriza.engine.common.IEngineServerAPIV1_2;
import com.zenriza.engine.log.exchange.DeliveryMapWrapper;

import java.rmi.RemoteException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The UI's way to a runtime over RMI: one engine API object per host, port and login, looked up
 * again when a call on it fails, and the runtime calls the navigator and the editors make.
 */
public class EngineRegistry {

	private static final EngineRegistry INSTANCE = new EngineRegistry();

	private final Map<String, IEngineServerAPIV1_2> engines = new HashMap<String, IEngineServerAPIV1_2>();

	public static EngineRegistry getDefault() {
		return INSTANCE;
	}

	/**
	 * The engine API of a runtime. With a user the runtime's login is used; without one the
	 * runtime must need none. A cached object that no longer answers is looked up again.
	 */
	public IEngineServerAPIV1_2 getEngine(String host, int port, String user, String password) throws Exception {
		String key = host + ":" + port + ":" + user + ":" + password;
		IEngineServerAPIV1_2 engine;
		synchronized (engines) {
			engine = engines.get(key);
		}
		if (engine != null) {
			try {
				engine.isConnected();
				return engine;
			} catch (RemoteException e) {
				synchronized (engines) {
					engines.remove(key);
				}
			}
		}
		if (user != null) {
			Map<String, String> userInformations = new HashMap<String, String>();
			userInformations.put("user", user);
			userInformations.put("password", password);
			engine = EngineFactory.getEngine(host, port, userInformations).getRemoteObject();
		} else {
			engine = EngineFactory.getEngine(host, port);
		}
		if (engine == null) {
			throw new RemoteException("No engine API at " + host + ":" + port);
		}
		synchronized (engines) {
			engines.put(key, engine);
		}
		return engine;
	}

	/** A call on a runtime's API. */
	private interface Call<T> {
		T on(IEngineServerAPIV1_2 engine) throws Exception;
	}

	/**
	 * getEngine with its lookup failures other than the runtime's own made unchecked.
	 */
	private IEngineServerAPIV1_2 engine(String host, int port, String user, String password) throws RemoteException {
		try {
			return getEngine(host, port, user, password);
		} catch (RemoteException | RuntimeException e) {
			throw e;
		} catch (Exception e) {
			throw new IllegalStateException(e.getMessage(), e);
		}
	}

	/**
	 * Runs a call on a runtime. A failure comes back unchecked: the navigator, its actions and
	 * decorator call the methods below without a try.
	 */
	private <T> T call(String host, int port, String user, String password, Call<T> call) {
		try {
			return call.on(engine(host, port, user, password));
		} catch (RuntimeException e) {
			throw e;
		} catch (Exception e) {
			throw new IllegalStateException(e.getMessage(), e);
		}
	}

	/**
	 * The description of a delivery in a repository directory (null for the default one).
	 */
	@SuppressWarnings("unchecked")
	public DeliveryMapWrapper getDelivery(String host, int port, String user, String password, String deliveryName, String dir) {
		Map<String, Object> question = new HashMap<String, Object>();
		question.put("name", deliveryName);
		question.put("dir", dir);
		question.put("noScheduleInfo", Boolean.TRUE);
		Map<String, Object> entries = new HashMap<String, Object>();
		entries.put(EngineFactory.FUNCTION_GET_DELIVERY_PARAMS, question);
		Map<String, Object> answer = call(host, port, user, password, engine -> engine.get(entries));
		return new DeliveryMapWrapper((Map<String, Object>) answer.get(EngineFactory.FUNCTION_GET_DELIVERY_PARAMS));
	}

	/**
	 * The configuration codes of a delivery: its space-separated configuration code split, none
	 * when it has no code.
	 */
	public String[] getDeliveryConfiguration(String host, int port, String user, String password, String deliveryName, String dir) {
		String code = getDelivery(host, port, user, password, deliveryName, dir).getConfigurationCode();
		return code == null || code.trim().isEmpty() ? new String[0] : code.trim().split(" ");
	}

	public boolean isExternalizedDelivery(String host, int port, String user, String password, String deliveryName, String dir) {
		return getDelivery(host, port, user, password, deliveryName, dir).isExternalized();
	}

	/**
	 * Starts a delivery; returns the id of the session the runtime created.
	 */
	public String executeDelivery(String host, int port, String user, String password, String deliveryName, String sessionName,
			Map<String, Object> values, String configuration, String dir) throws RemoteException {
		Map<String, Object> entries = new HashMap<String, Object>();
		if (sessionName != null) {
			entries.put("sessName", sessionName);
		}
		if (values != null) {
			entries.put("variables", values);
		}
		if (configuration != null) {
			entries.put("configuration", configuration);
		}
		if (dir != null) {
			entries.put("dir", dir);
		}
		return engine(host, port, user, password).executeDelivery(deliveryName, entries);
	}

	/**
	 * Removes a delivery; the runtime's refusal (a delivery that still has schedules) comes back
	 * as its RemoteException, whose detail the navigator shows.
	 */
	public void deleteDelivery(String host, int port, String user, String password, String deliveryName, String dir) throws RemoteException {
		Map<String, Object> entries = new HashMap<String, Object>();
		entries.put("name", deliveryName);
		entries.put("dir", dir);
		engine(host, port, user, password).removeDelivery(entries);
	}

	/**
	 * The names of the deliveries in the runtime's default repository.
	 */
	public List<String> getLstDeliveries(String host, int port, String user, String password, boolean withRepository) {
		return call(host, port, user, password, engine -> engine.getLstDeliveries(new HashMap<String, Object>()));
	}

	public List<Map<String, Object>> getLstSchedules(String host, int port, String user, String password, String deliveryName) {
		return call(host, port, user, password, engine -> engine.getLstSchedules(deliveryName));
	}

	public void pauseTrigger(String host, int port, String user, String password, String triggerName, String groupName) {
		call(host, port, user, password, engine -> {
			engine.pauseTrigger(trigger(triggerName, groupName));
			return null;
		});
	}

	public void resumeTrigger(String host, int port, String user, String password, String triggerName, String groupName) {
		call(host, port, user, password, engine -> {
			engine.resumeTrigger(trigger(triggerName, groupName));
			return null;
		});
	}

	/**
	 * The trigger of a schedule. The navigator names the group of the deliveries' jobs
	 * ("Deliveries"); the runtime keeps the triggers of their cron schedules in the group "Cron
	 * Expression", as its console's pause and resume schedule commands do.
	 */
	private static Map<String, Object> trigger(String triggerName, String groupName) {
		Map<String, Object> entries = new HashMap<String, Object>();
		entries.put("triggerName", triggerName);
		entries.put("triggerGroupName", "Deliveries".equals(groupName) ? "Cron Expression" : groupName);
		return entries;
	}

	public int removeJobTrigger(String host, int port, String user, String password, String triggerName, String groupName) {
		return call(host, port, user, password, engine -> engine.removeJobTrigger(triggerName));
	}

	/**
	 * True when the runtime reports the trigger in state "Paused".
	 */
	public boolean isSchedulePaused(String host, int port, String user, String password, String triggerName, String groupName) {
		Map<String, Object> detail = call(host, port, user, password, engine -> engine.getTriggerDetail(triggerName));
		return detail != null && "Paused".equals(detail.get("triggerState"));
	}

	public boolean isRuntimes17_1_14(String host, int port, String user, String password) {
		return isAtLeast(host, port, user, password, 17, 1, 14);
	}

	public boolean isRuntimes17_3_0(String host, int port, String user, String password) {
		return isAtLeast(host, port, user, password, 17, 3, 0);
	}

	public boolean isRuntimes17_4_2(String host, int port, String user, String password) {
		return isAtLeast(host, port, user, password, 17, 4, 2);
	}

	private boolean isAtLeast(String host, int port, String user, String password, int... wanted) {
		return compareVersions(call(host, port, user, password, engine -> engine.getEngineVersion()), wanted) >= 0;
	}

	/**
	 * Compares a dotted version with the wanted numbers, part by part; the digits at the start of
	 * each part count ("17.4.2-b3" is 17.4.2). A missing part counts as 0.
	 */
	static int compareVersions(String version, int... wanted) {
		String[] parts = version == null ? new String[0] : version.trim().split("\\.");
		for (int i = 0; i < wanted.length; i++) {
			int value = 0;
			if (i < parts.length) {
				String digits = parts[i].replaceAll("^(\\d*).*$", "$1");
				value = digits.isEmpty() ? 0 : Integer.parseInt(digits);
			}
			if (value != wanted[i]) {
				return value < wanted[i] ? -1 : 1;
			}
		}
		return 0;
	}
}
