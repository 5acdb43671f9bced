/*
 * Every test talks to one engine process started once in startEngine and shares its state: home,
 * engine and the connect line are static. console() runs each set of command lines in a fresh
 * EngineCommandsRemote, after the connect line and before exit. commandLine() starts the console
 * in its own JVM. waitFor polls a condition until the engine answers, the engine dies or 60 s
 * pass, and sessionsInLog counts sessions in the engine's H2 session log. Schedules and triggers
 * made by a test are removed at its end.
 */
package com.zenriza.engine.runtime;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zenriza.engine.command.EngineCommandsRemote;
import com.zenriza.engine.common.IEngineServerAPIV1_2;
import com.zenriza.engine.common.objects2.EngineScheduleDetail;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.rmi.registry.LocateRegistry;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The console against an engine started by EngineStartI from the runtime home on free loopback
 * ports: the engine's answers to each command family, the exit code of a delivery run from the
 * command line, and the scheduler's jobs (a delivery in the engine, a delivery in a child JVM,
 * a log purge) fired by cron schedules that the console makes, pauses, resumes and removes.
 */
class ConsoleCommandsTest {
	/**
	 * A static temporary folder lives for the whole class, so every test sees the same runtime
	 * home.
	 */
	@TempDir
	static Path tmp;
	static RuntimeHome home;
	static Process engine;
	static String connect;

	@BeforeAll
	static void startEngine() throws Exception {
		home = new RuntimeHome(tmp);
		Path deliveries = home.dir.resolve("deliveries");
		String sample = new String(Files.readAllBytes(deliveries.resolve("sample.deliv")), StandardCharsets.UTF_8);
		// "purged" is a copy of sample, so the purge test counts only its own sessions. "broken"
		// names a technology that does not exist, so running it fails.
		Files.write(deliveries.resolve("purged.deliv"), sample.getBytes(StandardCharsets.UTF_8));
		Files.write(deliveries.resolve("broken.deliv"),
				sample.replace("AntCopyAction", "NoSuchTechnology").getBytes(StandardCharsets.UTF_8));
		// The database update must finish with status 0 before the engine starts on that home.
		assertEquals(0, home.run(tmp.resolve("update.log"), "com.zenriza.engine.EngineStartI", "-updatedb"));
		engine = home.start(tmp.resolve("engine.log"), "com.zenriza.engine.EngineStartI");
		// Every console session starts with this line; "silent" keeps the connection quiet.
		connect = "connect to 127.0.0.1 port " + home.rmiPort + " silent\n";
		// The engine counts as ready once its scheduler service reports Running.
		waitFor(() -> console("get services").contains("scheduler Running"));
	}

	@AfterAll
	static void stopEngine() throws Exception {
		engine.destroy();
		engine.waitFor(20, TimeUnit.SECONDS);
	}

	/** Runs the lines in the console, connected to the engine, and gives what it printed. */
	static String console(String lines) {
		// The input ends with exit, so executeNew returns once every line has run. The start line
		// is off, so the output holds only the answers.
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		EngineCommandsRemote console = new EngineCommandsRemote(
				new ByteArrayInputStream((connect + lines + "\nexit\n").getBytes(StandardCharsets.UTF_8)),
				new PrintStream(out, true));
		console.setDisplayStartLine(false);
		console.executeNew();
		return out.toString(StandardCharsets.UTF_8);
	}

	static void waitFor(java.util.concurrent.Callable<Boolean> condition) throws Exception {
		// Polls every 500 ms for up to 60 s, and fails early with the engine log if the engine
		// process has stopped.
		long end = System.currentTimeMillis() + 60000;
		while (!condition.call()) {
			if (!engine.isAlive() || System.currentTimeMillis() > end)
				throw new AssertionError("timed out\n" + home.read(tmp.resolve("engine.log")));
			Thread.sleep(500);
		}
	}

	static int sessionsInLog(String name) throws Exception {
		// AUTO_SERVER lets the test open the session database while the engine holds it.
		try (Connection log = DriverManager.getConnection(
				"jdbc:h2:" + home.dir.toAbsolutePath() + "/sessionLog;AUTO_SERVER=TRUE", "sa", "");
				PreparedStatement query = log.prepareStatement("select count(*) from STB_LOG_SESSION_SESS where SESS_NAME = ?")) {
			query.setString(1, name);
			ResultSet row = query.executeQuery();
			row.next();
			return row.getInt(1);
		}
	}

	@Test
	void runtimeAndListCommandsAnswer() throws Exception {
		Path commands = tmp.resolve("commands.txt");
		// The file starts with a comment line, followed by one command.
		Files.write(commands, "# versions\nversions\n".getBytes(StandardCharsets.UTF_8));
		Path list = tmp.resolve("list.txt");
		// All these commands run in one session; "get list deliveries to" writes its list to a
		// file instead of the console.
		String out = console("help\nexecute commands in file " + commands + "\nruntime version\nget deliveries\n"
				+ "get list deliveries to " + list + "\nget repositories\nget connections\nget services name rdbms\nno such command");
		assertTrue(home.read(list).contains("sample"), home.read(list));
		assertTrue(out.contains("schedule delivery <delivery>"), out);
		assertTrue(out.contains("Scheduler version 1.0.0"), out);
		assertTrue(out.contains("runtime version 17.4.2"), out);
		assertTrue(out.contains("Sample delivery SAMPLE_DLV"), out);
		assertTrue(out.contains("wsdl    File"), out);
		assertTrue(out.contains("127.0.0.1"), out);
		assertTrue(out.contains("rdbms Running"), out);
		assertTrue(out.contains("Command not found"), out);
	}

	@Test
	void aWrongConnectLineGivesTheSyntaxMessage() {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// No connect prefix is used here; "connect to" with nothing after it gives a syntax error.
		new EngineCommandsRemote(new ByteArrayInputStream("connect to\nexit\n".getBytes(StandardCharsets.UTF_8)),
				new PrintStream(out, true)).executeNew();
		assertTrue(out.toString(StandardCharsets.UTF_8).contains("Syntax error"), out.toString(StandardCharsets.UTF_8));
	}

	/** The console as its users start it, its commands on the command line, in a JVM whose default charset is not UTF-8. */
	static int commandLine(Path output, String clientConfiguration, String... args) throws Exception {
		// The child JVM's default charset is ISO-8859-1. Its class path is the surefire one when
		// that property is set, otherwise this JVM's.
		List<String> command = new ArrayList<String>(Arrays.asList(
				System.getProperty("java.home") + File.separator + "bin" + File.separator + "java",
				"-Dtorrimex.client.configuration=" + clientConfiguration, "-Dfile.encoding=ISO-8859-1", "-cp",
				System.getProperty("surefire.test.class.path", System.getProperty("java.class.path")),
				"com.zenriza.engine.command.EngineCommandStartI"));
		command.addAll(Arrays.asList(args));
		// The merged output goes to a file, and the wait is limited to 120 s.
		Process console = new ProcessBuilder(command).redirectErrorStream(true).redirectOutput(output.toFile()).start();
		assertTrue(console.waitFor(120, TimeUnit.SECONDS));
		return console.exitValue();
	}

	@Test
	void theConsoleExitCodeFollowsTheExecutedDelivery() throws Exception {
		Path done = tmp.resolve("done.log");
		// "-separator |" splits the arguments into three commands. The synchronous run prints its
		// result "1", and the console exits with status 0.
		assertEquals(0, commandLine(done, "none.xml", "-separator", "|", "connect", "to", "127.0.0.1", "port", String.valueOf(home.rmiPort),
				"silent|execute", "delivery", "sample", "synch|exit"));
		assertEquals("1", home.read(done).trim(), home.read(done));
		// this time through a connection name of the client configuration
		Path client = tmp.resolve("client.xml");
		Files.write(client, ("<client><connection name='local' retry='0' delay='10'><runtime host='127.0.0.1' port='"
				+ home.rmiPort + "' priority='1'/></connection></client>").getBytes(StandardCharsets.UTF_8));
		Path failed = tmp.resolve("failed.log");
		// The connection is named in the client configuration. The broken delivery prints "-1",
		// and the console exits with status 255.
		assertEquals(255, commandLine(failed, client.toString(), "connect to local silent;execute delivery broken synch;exit"));
		assertEquals("-1", home.read(failed).trim(), home.read(failed));
	}

	@Test
	void aCommandFileKeepsItsAccents() throws Exception {
		Path commands = tmp.resolve("accents.txt");
		// The command file is UTF-8, and the output file is read as ISO-8859-1, the child's
		// default charset. The quoted name matches only if the accent survived both ways.
		Files.write(commands, ("connect to 127.0.0.1 port " + home.rmiPort + " silent\nexecute delivery sämple synch\nexit\n")
				.getBytes(StandardCharsets.UTF_8));
		Path out = tmp.resolve("accents.log");
		commandLine(out, "none.xml", "-file", commands.toString());
		String printed = new String(Files.readAllBytes(out), StandardCharsets.ISO_8859_1);
		assertTrue(printed.contains("'sämple'"), printed);
	}

	@Test
	void aScheduledDeliveryRunsAndItsScheduleIsPausedResumedAndRemoved() throws Exception {
		// The schedule starts 2 s from now, in the date format the schedule command takes, and
		// then fires every 2 s.
		String start = new java.text.SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(new java.util.Date(System.currentTimeMillis() + 2000));
		// A successful schedule command prints nothing.
		assertEquals("", console("schedule delivery sample scheduleName tick jobName tickJob on host 127.0.0.1 port " + home.rmiPort
				+ " start \"" + start + "\" cron \"0/2 * * * * ?\"").trim());
		// A session started by the schedule appears with SCHEDULE in its listing.
		waitFor(() -> console("get sessions name sample").contains("SCHEDULE"));
		String schedules = console("get schedules name tick");
		// The trigger name is CRON_ plus the job name plus -0.
		assertTrue(schedules.contains("CRON_tickJob-0"), schedules);

		String paused = console("pause schedule tick\nget schedule detail tick");
		assertTrue(paused.contains("Trigger state :        Paused"), paused);
		// A schedule paused by its name is resumed through its trigger name.
		String resumed = console("resume trigger CRON_tickJob-0\nget trigger detail CRON_tickJob-0");
		// Normal, or Blocked while the job of the schedule runs
		assertTrue(resumed.contains("Trigger state :") && !resumed.contains("Paused"), resumed);
		String removed = console("remove schedule tick\nget triggers\nget schedules name tick");
		// Once the schedule is removed, its trigger is no longer listed.
		assertFalse(removed.contains("CRON_tickJob-0"), removed);
	}

	@Test
	void aSimpleScheduleMadeThroughTheApiGetsItsTrigger() throws Exception {
		// The test uses the engine's RMI API directly instead of the console.
		IEngineServerAPIV1_2 api = (IEngineServerAPIV1_2) LocateRegistry.getRegistry("127.0.0.1", home.rmiPort).lookup("EngineServerAPI");
		EngineScheduleDetail simple = new EngineScheduleDetail(1);
		// The start is an hour away, so the trigger never fires during the test.
		simple.setStartTime(new Date(System.currentTimeMillis() + 3600000));
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("jobName", "simpleJob");
		params.put("deliveryName", "sample");
		params.put("scheduleParameters", new HashMap<String, Object>());
		params.put("listSchedules", Arrays.asList(simple.toMap()));
		params.put("executionType", 1);
		api.scheduleDeliv(params);
		// A trigger made this way carries the SMPL_ prefix.
		assertTrue(console("get triggers").contains("SMPL_simpleJob-0"));
		console("remove trigger SMPL_simpleJob-0");
	}

	@Test
	void theCommandLineJobRunsTheDeliveryInAChildJvm() throws Exception {
		// "with command" makes the job run the delivery in a child JVM.
		console("schedule delivery sample scheduleName forked jobName forkedJob with command cron \"0/2 * * * * ?\"");
		assertTrue(console("get schedules name forked").contains("CRON_forkedJob-0"));
		// the session of the child JVM is recorded as it ends
		waitFor(() -> Arrays.stream(console("get sessions name sample").split("\n"))
				.anyMatch(line -> line.contains("EXECUTED") && line.contains("AUTONOMOUS")));
		// Removing the schedule stops further runs in later tests.
		console("remove schedule forked");
	}

	@Test
	void aScheduledPurgeKeepsTheNewestSessionsOfItsRule() throws Exception {
		// Each synchronous run prints "1", and three runs give three sessions to purge from.
		for (int i = 0; i < 3; i++)
			assertEquals("1", console("execute delivery purged synch").trim());
		assertEquals(3, sessionsInLog("purged"));
		// The sample count is taken first, to show the purge leaves other sessions alone.
		int sample = sessionsInLog("sample");
		// The rule keeps one session named "purged" and fires every 2 s.
		console("schedule purge keep 1 session cron \"0/2 * * * * ?\" sessionname purged on host 127.0.0.1 port "
				+ home.rmiPort);
		String triggers = console("get triggers");
		assertTrue(triggers.contains("CRON_SystemPurgeOperation."), triggers);
		waitFor(() -> sessionsInLog("purged") == 1);
		// The trigger's full name is the word of the listing that starts with the purge prefix.
		String trigger = triggers.substring(triggers.indexOf("CRON_SystemPurgeOperation.")).split(" ")[0];
		assertTrue(console("remove trigger " + trigger).contains(trigger + " removed"));
		// Sessions of other deliveries are not purged, so their count cannot drop.
		assertTrue(sessionsInLog("sample") >= sample);
	}
}
