/*
 * Each test builds a fresh RuntimeHome in its temporary folder and runs EngineStartI either to its
 * end through run or in the background through start, then watches the child's log file or polls
 * the engine over RMI. The connect helper retries EngineFactory until the remote object answers,
 * and turns an early engine exit into a failure that carries the engine's log. Background
 * processes are destroyed in finally blocks; the first test checks the startup lines of the log
 * only after that, once the output is complete.
 */
package com.zenriza.engine.runtime;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zenriza.engine.common.EngineFactory;
import com.zenriza.engine.common.IEngineServerAPIV1_2;

import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The engine started by EngineStartI from the runtime home, every service up on free ports: the
 * session log is created by -updatedb, an RMI client reaches the engine, runs the sample delivery
 * and reads its session, actions and warnings back, the console runs it too and lists the sessions,
 * the session is in the session log, and the client reads the parameters of a delivery of the web
 * service repository. -startdb true starts the internal database alone.
 */
class EngineStartTest {

	@Test
	void engineStartsAndRunsADeliveryOverRmi(@TempDir Path tmp) throws Exception {
		RuntimeHome home = new RuntimeHome(tmp);
		Path update = tmp.resolve("update.log");
		// -updatedb runs as its own JVM to completion before the engine starts, so the session log
		// that the later query reads exists.
		assertEquals(0, home.run(update, "com.zenriza.engine.EngineStartI", "-updatedb"));
		assertTrue(home.read(update).contains("Updated to: 1.7.0.9"), home.read(update));

		// A delivery of the web service repository, which is not the default one, read below.
		java.nio.file.Files.write(home.dir.resolve("deliveries/wsdl/hello.deliv"), ("<delivery id=\"hello01\">"
				+ "<parameter vName=\"name\" type=\"String\" value=\"nobody\" input=\"true\" output=\"true\"/>"
				+ "<process actionName=\"Hello\" isBeginProcess=\"true\"/></delivery>").getBytes("UTF-8"));
		Path output = tmp.resolve("engine.log");
		Process engine = home.start(output, "com.zenriza.engine.EngineStartI");
		try {
			IEngineServerAPIV1_2 api = connect(home, output, engine);
			// The version map is keyed by component, and only the runtime entry is checked.
			assertEquals("17.4.2", api.getVersion().get("runtime"));
			assertTrue(api.getLstDeliveries(new HashMap<String, Object>()).contains("sample"));

			// executeDelivery returns the session id at once; the loop then polls isRunningSession
			// every 200 ms for up to 60 s and does not fail on timeout, leaving that to the status
			// assertion.
			String sessionId = api.executeDelivery("sample", new HashMap<String, Object>());
			long end = System.currentTimeMillis() + 60000;
			while (api.isRunningSession(sessionId) && System.currentTimeMillis() < end)
				Thread.sleep(200);
			Map<String, Object> session = api.getSessionInfo(sessionId);
			assertEquals(1, session.get("status"));
			// SAMPLE_DLV is the parent id under which the sample's three steps are listed.
			assertTrue(api.getLstChildIds(sessionId, "SAMPLE_DLV").containsAll(java.util.Arrays.asList("COPY", "WAIT", "TOLERATED")));
			assertEquals(1, api.getActionInfo(sessionId, "COPY").get("state"));
			assertTrue(api.getLstSessionWarnings(sessionId).containsKey("TOLERATED"));

			Map<String, Object> command = new HashMap<String, Object>();
			// With synch the console command waits for the session, so singleResult holds its
			// return code, 1 as in the RMI run; it is trimmed before the comparison.
			command.put("singleCommand", "execute delivery sample synch");
			assertEquals("1", ((String) api.invokeCommand(command).get("singleResult")).trim());
			// Reuses the map by replacing singleCommand; the listing must include the session that
			// was started over RMI.
			command.put("singleCommand", "get sessions");
			assertTrue(((String) api.invokeCommand(command).get("singleResult")).contains(sessionId));

			// AUTO_SERVER=TRUE lets this JDBC connection open the H2 sessionLog file in the home
			// while the running engine holds it.
			try (Connection log = DriverManager.getConnection(
					"jdbc:h2:" + home.dir.toAbsolutePath() + "/sessionLog;AUTO_SERVER=TRUE", "sa", "");
					PreparedStatement query = log.prepareStatement(
							"select SESS_RET_CODE from STB_LOG_SESSION_SESS where SESS_ID = ?")) {
				query.setString(1, sessionId);
				ResultSet row = query.executeQuery();
				assertTrue(row.next());
				assertEquals(1, row.getInt(1));
			}

			// The parameters of the web service delivery with their schedule information, which the
			// scheduler gives once it has started.
			end = System.currentTimeMillis() + 60000;
			// The same polling pattern, but it waits on the log text instead of on RMI.
			while (!home.read(output).contains("Scheduler is started") && System.currentTimeMillis() < end)
				Thread.sleep(200);
			Map<String, Object> question = new HashMap<String, Object>();
			question.put("name", "hello");
			question.put("dir", "wsdl");
			// api.get takes a map from a function name to its argument and answers with a map
			// keyed the same way; the argument names the delivery hello in the wsdl folder.
			Map<?, ?> delivery = (Map<?, ?>) api.get(Map.<String, Object>of(EngineFactory.FUNCTION_GET_DELIVERY_PARAMS, question))
					.get(EngineFactory.FUNCTION_GET_DELIVERY_PARAMS);
			// The parameter name must keep the value nobody that was written into hello.deliv
			// above.
			assertEquals("nobody", ((Map<?, ?>) ((Map<?, ?>) delivery.get("parameters")).get("name")).get("value"));
		} finally {
			engine.destroy();
			engine.waitFor(20, TimeUnit.SECONDS);
		}
		// Read after destroy and waitFor, so that the log holds everything the engine wrote.
		String started = home.read(output);
		assertTrue(started.contains("Runtime version: 17.4.2"), started);
		assertTrue(started.contains("RMI server is started: rmi://127.0.0.1:" + home.rmiPort), started);
		assertTrue(started.contains("Scheduler is started"), started);
	}

	/** A session whose process waits in a running step stops on request and ends killed. */
	@Test
	void aRunningSessionStopsOverRmi(@TempDir Path tmp) throws Exception {
		RuntimeHome home = new RuntimeHome(tmp);
		assertEquals(0, home.run(tmp.resolve("update.log"), "com.zenriza.engine.EngineStartI", "-updatedb"));
		// The wait step watches samples/in for never.txt, which the test never creates, with a
		// TIMEOUT of 600000, so the session is still in that step when the stop is requested.
		java.nio.file.Files.write(home.dir.resolve("deliveries/long.deliv"), ("<delivery id=\"LONG_DLV\" configurationCode=\"\" buildUser=\"engine\" version=\"1\" description=\"waits\">"
				+ "<process actionName=\"long\" isBeginProcess=\"true\"><step actionName=\"long/wait\" id=\"WAIT\" type=\"Code\""
				+ " technology=\"com.zenriza.engine.action.ant.AntWaitFilesAction\" toleratedError=\"false\" nbCycles=\"1\" isBeginAction=\"true\">"
				+ "<parameter vName=\"DIR\" value=\"samples/in\" type=\"String\"/><parameter vName=\"INCLUDES\" value=\"never.txt\" type=\"String\"/>"
				+ "<parameter vName=\"TIMEOUT\" value=\"600000\" type=\"String\"/></step></process></delivery>").getBytes("UTF-8"));
		Path output = tmp.resolve("engine.log");
		Process engine = home.start(output, "com.zenriza.engine.EngineStartI");
		try {
			IEngineServerAPIV1_2 api = connect(home, output, engine);
			String sessionId = api.executeDelivery("long", new HashMap<String, Object>());
			long end = System.currentTimeMillis() + 30000;
			// Waits until the WAIT action reports state 2, then one more second before asking for
			// the stop.
			while (!Integer.valueOf(2).equals(api.getActionInfo(sessionId, "WAIT").get("state")) && System.currentTimeMillis() < end)
				Thread.sleep(200);
			Thread.sleep(1000);
			// stopSession with false must return 0; once the session stops running, its status
			// must be -2.
			assertEquals(0, api.stopSession(sessionId, false));
			end = System.currentTimeMillis() + 30000;
			while (api.isRunningSession(sessionId) && System.currentTimeMillis() < end)
				Thread.sleep(200);
			assertEquals(-2, api.getSessionInfo(sessionId).get("status"));
		} finally {
			engine.destroy();
			engine.waitFor(20, TimeUnit.SECONDS);
		}
	}

	/** The engine's remote object once it answers; fails with the engine's output if it ended. */
	private static IEngineServerAPIV1_2 connect(RuntimeHome home, Path output, Process engine) throws Exception {
		// Retries every 500 ms for 60 s; after that deadline the last connection error is rethrown
		// as it is.
		long end = System.currentTimeMillis() + 60000;
		while (true) {
			try {
				return EngineFactory.getEngine("127.0.0.1", home.rmiPort, null).getRemoteObject();
			} catch (Exception e) {
				if (!engine.isAlive())
					throw new AssertionError(home.read(output), e);
				if (System.currentTimeMillis() > end)
					throw e;
				Thread.sleep(500);
			}
		}
	}

	@Test
	void startDbStartsTheInternalDatabaseAlone(@TempDir Path tmp) throws Exception {
		RuntimeHome home = new RuntimeHome(tmp);
		Path output = tmp.resolve("db.log");
		// Started rather than run, because the test has to connect to the database while the
		// process is still up.
		Process db = home.start(output, "com.zenriza.engine.EngineStartI", "-startdb", "true");
		try {
			long end = System.currentTimeMillis() + 30000;
			while (!home.read(output).contains("Internal Database is started") && System.currentTimeMillis() < end)
				Thread.sleep(200);
			// A successful socket connection to dbPort shows that the database listens on the port
			// RuntimeHome wrote into the parameters.
			try (java.net.Socket listening = new java.net.Socket("127.0.0.1", home.dbPort)) {
				assertTrue(listening.isConnected());
			}
			// The absence of the RMI line shows that -startdb started the database without the
			// rest of the engine.
			assertTrue(!home.read(output).contains("RMI server is started"), home.read(output));
		} finally {
			db.destroy();
			db.waitFor(20, TimeUnit.SECONDS);
		}
	}

	@Test
	void aMissingParametersFileEndsWithTheEngineMessage(@TempDir Path tmp) throws Exception {
		RuntimeHome home = new RuntimeHome(tmp);
		Path output = tmp.resolve("conf.log");
		// -conf resolves against the home folder, which is the child's working directory; the
		// missing file must end the JVM with exit code 1.
		assertEquals(1, home.run(output, "com.zenriza.engine.EngineStartI", "-conf", "properties/none.xml"));
		assertTrue(home.read(output).contains("Engine parameters file not found"), home.read(output));
	}
}
