/*
 * Each test gets a fresh RuntimeHome whose session log is created by a -updatedb run in the
 * BeforeEach method. It then writes or edits a delivery file in the home, runs StartDelivery on it
 * as a child JVM through RuntimeHome.run, and checks the exit code and output. Most variants are
 * made by string replacement on the shipped sample.deliv, so they depend on the exact attribute
 * text in that file. Session log checks open the H2 database file directly with JDBC after the run
 * has ended.
 */
package com.zenriza.engine.runtime;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * StartDelivery runs a delivery file from the runtime home: the sample copies its files, waits for
 * them and tolerates the error of its last step, and its session and actions are in the session
 * log; a missing technology ends the session in error and a file that does not parse is refused;
 * a delivery that allows script errors runs past a failing link script, and an externalized one,
 * not built for one configuration code, is refused.
 */
class StartDeliveryTest {
	/**
	 * JUnit injects a new temporary folder for each test before updateTheSessionLog runs, so no
	 * test sees another test's home or session log.
	 */
	@TempDir
	Path tmp;
	RuntimeHome home;

	@BeforeEach
	void updateTheSessionLog() throws Exception {
		home = new RuntimeHome(tmp);
		// This run creates the session log that the tests query, so a delivery run and its JDBC
		// checks find it ready.
		assertEquals(0, home.run(tmp.resolve("update.log"), "com.zenriza.engine.EngineStartI", "-updatedb"));
	}

	@Test
	void theSampleDeliveryCopiesItsFilesAndIsInTheSessionLog() throws Exception {
		Path output = tmp.resolve("sample.log");
		assertEquals(0, home.run(output, "com.zenriza.engine.StartDelivery", "-file", "deliveries/sample.deliv"));
		assertTrue(home.read(output).contains("is ended"), home.read(output));
		// The copy step must leave a.txt and b.txt in temp/sample/out.
		assertTrue(Files.exists(home.dir.resolve("temp/sample/out/a.txt")));
		assertTrue(Files.exists(home.dir.resolve("temp/sample/out/b.txt")));

		Map<String, Integer> states = new HashMap<String, Integer>();
		try (Connection log = DriverManager.getConnection(
				"jdbc:h2:" + home.dir.toAbsolutePath() + "/sessionLog;AUTO_SERVER=TRUE", "sa", "")) {
			// Only the first session row is read; the home is new, so it is this run's session.
			ResultSet session = log.createStatement()
					.executeQuery("select SESS_NAME, SESS_RET_CODE from STB_LOG_SESSION_SESS");
			assertTrue(session.next());
			assertEquals("sample", session.getString(1));
			assertEquals(1, session.getInt(2));
			ResultSet actions = log.createStatement().executeQuery("select ACT_ID, ACT_RET_CODE from STB_LOG_ACTION_ACT");
			// Maps each action id to its return code; if an id appeared twice, the last row read
			// would win.
			while (actions.next())
				states.put(actions.getString(1), actions.getInt(2));
		}
		assertEquals(Integer.valueOf(1), states.get("COPY"));
		assertEquals(Integer.valueOf(1), states.get("WAIT"));
		// TOLERATED ends with -1, while the session code checked above is still 1.
		assertEquals(Integer.valueOf(-1), states.get("TOLERATED"));
	}

	@Test
	void aSecondRunOfTheSampleKeepsOneDefinitionOfEachAction() throws Exception {
		// Two complete runs in the same home write into the same session log.
		for (int i = 0; i < 2; i++)
			assertEquals(0, home.run(tmp.resolve("run" + i + ".log"), "com.zenriza.engine.StartDelivery", "-file", "deliveries/sample.deliv"));
		try (Connection log = DriverManager.getConnection(
				"jdbc:h2:" + home.dir.toAbsolutePath() + "/sessionLog;AUTO_SERVER=TRUE", "sa", "")) {
			ResultSet count = log.createStatement()
					.executeQuery("select count(*) from STB_LOG_ACTION_S_ACT where ACT_ID = 'COPY'");
			assertTrue(count.next());
			assertEquals(1, count.getInt(1));
		}
	}

	@Test
	void aMissingTechnologyEndsTheSessionInError() throws Exception {
		Path delivery = home.dir.resolve("deliveries/missing.deliv");
		String text = new String(Files.readAllBytes(home.dir.resolve("deliveries/sample.deliv")), StandardCharsets.UTF_8);
		// Only the class name changes and the ant package prefix stays, which is why the expected
		// ClassNotFoundException names com.zenriza.engine.action.ant.NoSuchTechnology.
		Files.write(delivery, text.replace("AntCopyAction", "NoSuchTechnology").getBytes(StandardCharsets.UTF_8));
		Path output = tmp.resolve("missing.log");
		assertEquals(255, home.run(output, "com.zenriza.engine.StartDelivery", "-file", "deliveries/missing.deliv"));
		assertTrue(home.read(output).contains("ClassNotFoundException: com.zenriza.engine.action.ant.NoSuchTechnology"),
				home.read(output));
	}

	@Test
	void aDeliveryThatAllowsScriptErrorsRunsPastAFailingLinkScript() throws Exception {
		String text = new String(Files.readAllBytes(home.dir.resolve("deliveries/sample.deliv")), StandardCharsets.UTF_8);
		// The first replace adds allowedScriptErrors to the delivery element, found through its
		// empty configurationCode; the second gives link L1 a JavaScript condition that calls an
		// undefined function.
		Files.write(home.dir.resolve("deliveries/allowed.deliv"), text
				.replace("configurationCode=\"\"", "configurationCode=\"\" allowedScriptErrors=\"true\"")
				.replace("id=\"L1\"", "id=\"L1\" linkCondition=\"%e(js){ noSuchFunction() }e(js)%\"")
				.getBytes(StandardCharsets.UTF_8));
		Path output = tmp.resolve("allowed.log");
		assertEquals(0, home.run(output, "com.zenriza.engine.StartDelivery", "-file", "deliveries/allowed.deliv"));
		// Despite the failing condition the run exits 0 and prints its end message followed by a
		// newline.
		assertTrue(home.read(output).contains("is ended\n"), home.read(output));
	}

	@Test
	void anExternalizedDeliveryIsRefusedWithItsConfigurationCodes() throws Exception {
		String text = new String(Files.readAllBytes(home.dir.resolve("deliveries/sample.deliv")), StandardCharsets.UTF_8);
		// Replaces the empty configurationCode with externalized and the codes DEV and PROD;
		// running it without choosing a code must exit 255 and list the available codes.
		Files.write(home.dir.resolve("deliveries/externalized.deliv"),
				text.replace("configurationCode=\"\"", "externalized=\"true\" configurationCode=\"DEV PROD\"").getBytes(StandardCharsets.UTF_8));
		Path output = tmp.resolve("externalized.log");
		assertEquals(255, home.run(output, "com.zenriza.engine.StartDelivery", "-file", "deliveries/externalized.deliv"));
		assertTrue(home.read(output).contains("available code: DEV PROD"), home.read(output));
	}

	@Test
	void theStatisticsGiveTheSumOfAVariable() throws Exception {
		Path parameters = home.dir.resolve("properties/engineParameters.xml");
		// Puts a sumVariables parameter naming NB_FILES right after the root's opening tag, so the
		// run prints the sum of that variable.
		Files.write(parameters, new String(Files.readAllBytes(parameters), StandardCharsets.UTF_8)
				.replace("<engineParameters>", "<engineParameters><parameter name=\"sumVariables\" value=\"NB_FILES\"/>")
				.getBytes(StandardCharsets.UTF_8));
		// Step ALL copies samples/in into temp/all, then link L1 of type OK leads to ONE, which
		// copies only a.txt into temp/one.
		Files.write(home.dir.resolve("deliveries/copies.deliv"), ("<delivery id=\"COPIES\"><process actionName=\"copies\" isBeginProcess=\"true\">"
				+ "<step actionName=\"copies/all\" id=\"ALL\" type=\"Code\" technology=\"com.zenriza.engine.action.ant.AntCopyAction\" toleratedError=\"false\" nbCycles=\"1\" isBeginAction=\"true\">"
				+ "<parameter vName=\"FROM_DIR\" value=\"samples/in\" type=\"String\"/><parameter vName=\"TO_DIR\" value=\"temp/all\" type=\"String\"/></step>"
				+ "<step actionName=\"copies/one\" id=\"ONE\" type=\"Code\" technology=\"com.zenriza.engine.action.ant.AntCopyAction\" toleratedError=\"false\" nbCycles=\"1\">"
				+ "<parameter vName=\"FROM_DIR\" value=\"samples/in\" type=\"String\"/><parameter vName=\"TO_DIR\" value=\"temp/one\" type=\"String\"/>"
				+ "<parameter vName=\"INCLUDES\" value=\"a.txt\" type=\"String\"/></step>"
				+ "<link sourceName=\"copies/all\" targetName=\"copies/one\" type=\"OK\" mandatory=\"1\" id=\"L1\"/></process></delivery>")
				.getBytes(StandardCharsets.UTF_8));
		Path output = tmp.resolve("copies.log");
		assertEquals(0, home.run(output, "com.zenriza.engine.StartDelivery", "-file", "deliveries/copies.deliv"));
		// The printed NB_FILES total over both copy steps must be 3, followed by a newline.
		assertTrue(home.read(output).contains("NB_FILES=3\n"), home.read(output));
	}

	@Test
	void aDeliveryThatDoesNotParseIsRefused() throws Exception {
		// A truncated start tag that cannot parse as XML.
		Files.write(home.dir.resolve("deliveries/broken.deliv"), "<delivery id=".getBytes(StandardCharsets.UTF_8));
		Path output = tmp.resolve("broken.log");
		assertEquals(255, home.run(output, "com.zenriza.engine.StartDelivery", "-file", "deliveries/broken.deliv"));
		assertTrue(home.read(output).contains("Error during parsing delivery"), home.read(output));
	}
}
