/*
 * Starts one RMI registry on the loopback address for the whole class and binds a proxy of the
 * engine API whose answers come from answer. EngineRegistry, EngineSessionManager and EngineLog
 * are then run against that registry. Every proxied call is appended to calls, so a test can read
 * back the arguments it sent through lastCall. start fills an H2 session log database, and
 * getLogProperties hands out its URL through logUrl. One test points logUrl at an unreachable
 * database and then puts it back. All of this state is static and shared by the tests.
 */
package com.zenriza.engine.log;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zenriza.engine.common.EngineFactory;
import com.zenriza.engine.common.IEngineServerAPIV1_2;
import com.zenriza.engine.log.engine.EngineLog;
import com.zenriza.engine.log.engine.EngineRegistry;

import java.io.IOException;
import java.lang.reflect.Proxy;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.RMIClientSocketFactory;
import java.rmi.server.RMIServerSocketFactory;
import java.rmi.server.UnicastRemoteObject;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * EngineRegistry and EngineLog against a small RMI registry on 127.0.0.1 that serves an engine API
 * answering from in-test data, with its session log database in H2.
 */
class EngineRegistryTest {

	/**
	 * Binds server sockets to loopback only, with a backlog of 50, and sends every client socket
	 * to loopback whatever host is asked. It is Serializable because RMI sends the client factory
	 * to callers with the stub.
	 */
	static final class Loopback implements RMIServerSocketFactory, RMIClientSocketFactory, java.io.Serializable {
		public ServerSocket createServerSocket(int port) throws IOException {
			return new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
		}

		public Socket createSocket(String host, int port) throws IOException {
			return new Socket(InetAddress.getLoopbackAddress(), port);
		}
	}

	static int port;
	static Registry registry;
	static IEngineServerAPIV1_2 engine;
	static SessionLogDatabase db;
	static final List<Object[]> calls = new ArrayList<>();
	static String logUrl;

	/**
	 * Records each call before answering it; a method not listed here answers null.
	 */
	static Object answer(String method, Object[] args) throws Exception {
		calls.add(new Object[] { method, args });
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss.SSS");
		switch (method) {
		case "isConnected":
			return true;
		case "getEngineVersion":
			return "17.3.5";
		// logUrl is read at call time, so changing the field changes what later EngineLog
		// connections are given.
		case "getLogProperties":
			Map<String, Object> log = new HashMap<>();
			log.put("userLogRdbmsUrl", logUrl);
			log.put("userLogRdbmsDriver", "org.h2.Driver");
			log.put("userLogRdbmsUser", "sa");
			log.put("userLogRdbmsPassword", "");
			log.put("userLogRdbmsTablePrefix", "STB_LOG_");
			return log;
		case "getLstSession":
			// TreeMap keeps E1 before E2. E1 ended and was scheduled, while E2 has no end date and
			// was launched by an engine command.
			Map<String, Map<String, Object>> sessions = new TreeMap<>();
			sessions.put("E1", Map.of("id", "E1", "iter", 1, "name", "nightly", "status", 1, "beginDate", sdf.parse("2026/01/10 01:00:00.000"),
					"endDate", sdf.parse("2026/01/10 01:05:00.000"), "launchMode", "SCHEDULE"));
			sessions.put("E2", Map.of("id", "E2", "iter", 1, "name", "manual", "status", 2, "beginDate", sdf.parse("2026/01/10 02:00:00.000"),
					"launchMode", "ENGINE_COMMAND"));
			return sessions;
		case "getSessionInfo":
			return Map.of("id", args[0], "iter", 1, "name", "nightly", "status", 1);
		case "getLstSessionVariables":
			return Map.of("MODE", Map.of("name", "MODE", "value", "over rmi"));
		case "getTriggerDetail":
			// Only trigger T1 reports Paused.
			return Map.of("triggerName", args[0], "triggerState", "T1".equals(args[0]) ? "Paused" : "Normal");
		case "getLstDeliveries":
			return Arrays.asList("load", "export");
		case "get":
			Map<String, Object> delivery = new HashMap<>();
			delivery.put("idDeliv", "DLV-1");
			delivery.put("configurationCode", "DEV PROD");
			delivery.put("externalized", true);
			// configurationCode holds space-separated codes, which getDeliveryConfiguration
			// returns as DEV and PROD.
			return Map.of(EngineFactory.FUNCTION_GET_DELIVERY_PARAMS, delivery);
		case "executeDelivery":
			return "SESSION-9";
		default:
			return null;
		}
	}

	@BeforeAll
	static void start() throws Exception {
		System.setProperty("java.rmi.server.hostname", "127.0.0.1");
		db = new SessionLogDatabase("engine");
		logUrl = db.url;
		// E1 is also written to the H2 log, so its details can be read from the database rather
		// than over RMI.
		db.session("E1", 1, "nightly", "2026/01/10 01:00:00.000", 1, "2026/01/10 01:05:00.000", "MEMORY", "SCHEDULE", "D1", "R", null, 0, 0);
		// A property row on action "0", iteration 0, of E1 gives the session variable MODE=full.
		db.update("Insert into {P}ACTION_PROP_ACP (SESS_ID, SESS_ITER, ACT_ID, ACT_ITER, ACP_NAME, ACP_TYPE, ACP_SHORT_NAME, ACP_EXE_FORMAT,ACP_EXE_VAR,ACP_NUM)"
				+ " values (?,?,?,?,?,?,?,?,?,?)", "E1", 1, "0", 0, "MODE", "String", "MODE", "VARCHAR", "full", 1);
		// Opening and closing a socket on port 0 yields a port number for the registry.
		try (ServerSocket free = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			port = free.getLocalPort();
		}
		Loopback sockets = new Loopback();
		registry = LocateRegistry.createRegistry(port, sockets, sockets);
		// Object methods are answered here (equals and hashCode by identity, toString as
		// "engine"), so they never reach answer or calls.
		engine = (IEngineServerAPIV1_2) Proxy.newProxyInstance(EngineRegistryTest.class.getClassLoader(), new Class<?>[] { IEngineServerAPIV1_2.class },
				(proxy, method, args) -> method.getDeclaringClass() == Object.class
						? (method.getName().equals("equals") ? proxy == args[0] : method.getName().equals("hashCode") ? System.identityHashCode(proxy) : "engine")
						: answer(method.getName(), args));
		// Exported on an anonymous port with the loopback factories, then bound under the name
		// EngineServerAPI.
		registry.bind("EngineServerAPI", UnicastRemoteObject.exportObject(engine, 0, sockets, sockets));
	}

	@AfterAll
	static void stop() throws Exception {
		// Passing true unexports even while calls are in progress.
		UnicastRemoteObject.unexportObject(engine, true);
		UnicastRemoteObject.unexportObject(registry, true);
		db.close();
	}

	/**
	 * Scans from the newest call backwards and returns that call's argument array, or null if the
	 * method was never called.
	 */
	Object[] lastCall(String method) {
		for (int i = calls.size() - 1; i >= 0; i--) {
			if (calls.get(i)[0].equals(method)) {
				return (Object[]) calls.get(i)[1];
			}
		}
		return null;
	}

	@Test
	void registryDrivesTheRuntime() throws Exception {
		EngineRegistry registry = EngineRegistry.getDefault();
		// The engine reports 17.3.5, so it counts as 17.1.14 and 17.3.0 but not as 17.4.2.
		assertTrue(registry.isRuntimes17_1_14("127.0.0.1", port, null, null));
		assertTrue(registry.isRuntimes17_3_0("127.0.0.1", port, null, null));
		assertFalse(registry.isRuntimes17_4_2("127.0.0.1", port, null, null));
		assertEquals(Arrays.asList("load", "export"), registry.getLstDeliveries("127.0.0.1", port, null, null, false));
		assertTrue(registry.isSchedulePaused("127.0.0.1", port, null, null, "T1", "Deliveries"));
		assertFalse(registry.isSchedulePaused("127.0.0.1", port, null, null, "T2", "Deliveries"));

		registry.pauseTrigger("127.0.0.1", port, null, null, "T2", "Deliveries");
		// pauseTrigger sends only the trigger name, with the group "Cron Expression" rather than
		// the "Deliveries" group it was given.
		assertEquals(Map.of("triggerName", "T2", "triggerGroupName", "Cron Expression"), lastCall("pauseTrigger")[0]);

		assertEquals("DLV-1", registry.getDelivery("127.0.0.1", port, null, null, "load", "repo").getDeliveryId());
		// getDelivery asks for the named delivery and folder with noScheduleInfo set.
		assertEquals(Map.of("name", "load", "dir", "repo", "noScheduleInfo", true), ((Map<?, ?>) lastCall("get")[0]).get(EngineFactory.FUNCTION_GET_DELIVERY_PARAMS));
		assertArrayEquals(new String[] { "DEV", "PROD" }, registry.getDeliveryConfiguration("127.0.0.1", port, null, null, "load", null));
		assertTrue(registry.isExternalizedDelivery("127.0.0.1", port, null, null, "load", null));
		assertEquals("SESSION-9", registry.executeDelivery("127.0.0.1", port, null, null, "load", "my run", Map.of("X", "1"), "DEV", "repo"));
		// executeDelivery sends the delivery name first and a map of session name, variables,
		// configuration and folder second.
		assertEquals("load", lastCall("executeDelivery")[0]);
		assertEquals(Map.of("sessName", "my run", "variables", Map.of("X", "1"), "configuration", "DEV", "dir", "repo"), lastCall("executeDelivery")[1]);
	}

	@Test
	void engineLogListsTheRuntimeSessions() throws Exception {
		TestReader reader = new TestReader();
		EngineSessionManager manager = new EngineSessionManager(reader);
		Map<String, ILog> logs = new HashMap<>();
		logs.put("R1", new EngineLog("runtime", "127.0.0.1", port, null, null, "R1", null, null));
		manager.setLogs(logs);

		Map<String, Object> criterion = new HashMap<>();
		criterion.put("nbSessions", 5);
		criterion.put("launchModes", Arrays.asList("Schedule"));
		// The launch mode Schedule keeps E1 and drops E2, and nbSessions is passed through to the
		// engine unchanged.
		TestReader.Delta delta = (TestReader.Delta) manager.refreshSessionList(criterion, "list", false, null);
		assertEquals(Arrays.asList("E1"), RdbmsLogTest.ids(delta.added));
		assertEquals(5, ((Map<?, ?>) lastCall("getLstSession")[0]).get("nbSessions"));
		// details come from the runtime's session log database
		assertEquals(Map.of("MODE", "full"), manager.getSessionVariable("E1"));
		manager.clear();

		// a log database this machine cannot reach: the variables come over RMI
		logUrl = "jdbc:h2:tcp://127.0.0.1:1/nowhere";
		try {
			// A fresh EngineLog is needed so that the unreachable URL is fetched from
			// getLogProperties.
			manager.setLogs(Map.of("R1", new EngineLog("runtime", "127.0.0.1", port, null, null, "R1", null, null)));
			manager.refreshSessionList(criterion, "list", false, null);
			assertEquals(Map.of("MODE", "over rmi"), manager.getSessionVariable("E1"));
		} finally {
			// Restored in finally so that a failed assertion cannot leave the other tests with the
			// broken URL.
			logUrl = db.url;
			manager.clear();
		}
	}

	@Test
	void aRuntimeThatIsDownIsReported() throws Exception {
		TestReader reader = new TestReader();
		List<Exception> reported = new ArrayList<>();
		reader.listeners.add((log, e, message) -> reported.add(e));
		EngineSessionManager manager = new EngineSessionManager(reader);
		// The socket is closed at once, so a connection to this port is refused.
		int closed;
		try (ServerSocket free = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			closed = free.getLocalPort();
		}
		EngineLog down = new EngineLog("down", "127.0.0.1", closed, null, null, "R2", null, null);
		Map<String, ILog> logs = new HashMap<>();
		logs.put("R2", down);
		manager.setLogs(logs);

		// A runtime that is down yields no change. The log is marked disconnected and keeps its
		// exception, and the failure is reported once to the reader's listeners as an RMI
		// ConnectException.
		TestReader.Delta delta = (TestReader.Delta) manager.refreshSessionList(new HashMap<>(), "list", false, null);
		assertFalse(delta.changed);
		assertFalse(down.isConnected());
		assertNotNull(down.getConnectionException());
		assertEquals(1, reported.size());
		assertTrue(reported.get(0) instanceof java.rmi.ConnectException, reported.get(0).toString());
	}
}
