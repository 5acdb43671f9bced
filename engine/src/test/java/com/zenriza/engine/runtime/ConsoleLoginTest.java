/*
 * Starts a real engine as a child JVM from a RuntimeHome whose parameters file gains a security
 * section, waits on its log for the startup lines, then drives the remote console through the
 * console helpers and the stop program through RuntimeHome.run. The console helper feeds a connect
 * line, the commands and exit to EngineCommandsRemote, and returns everything it printed, so each
 * assertion searches that text. Each test destroys the engine in a finally block, so a failing
 * assertion still leaves no process behind.
 */
package com.zenriza.engine.runtime;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zenriza.engine.command.EngineCommandsRemote;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * An engine whose parameters file names a user: the console and EngineStopI are refused with a
 * wrong password and let in with the user's password; EngineStopI then stops the engine.
 */
class ConsoleLoginTest {

	/**
	 * The default command lists the rmi service by name; the first test reads Running in its
	 * output as proof that the login was accepted.
	 */
	private static String console(int port, String credentials) {
		return console(port, credentials, "get services name rmi");
	}

	private static String console(int port, String credentials, String command) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// The credentials go into the connect line right after silent, so an empty string gives a
		// connect with no user or password at all; the script always ends with exit.
		String lines = "connect to 127.0.0.1 port " + port + " silent " + credentials + "\n" + command + "\nexit\n";
		new EngineCommandsRemote(new ByteArrayInputStream(lines.getBytes(StandardCharsets.UTF_8)), new PrintStream(out, true))
				.executeNew();
		return out.toString(StandardCharsets.UTF_8);
	}

	@Test
	void aWrongPasswordIsRefusedAndEngineStopStopsTheEngine(@TempDir Path tmp) throws Exception {
		RuntimeHome home = new RuntimeHome(tmp);
		Path parameters = home.dir.resolve("properties/engineParameters.xml");
		// The security element is inserted right after the closing root tag, which gives the
		// engine a single user, admin, with the password stored.
		String xml = new String(Files.readAllBytes(parameters), StandardCharsets.UTF_8).replace("</engineParameters>",
				"</engineParameters><security><user name=\"admin\" password=\"stored\"/></security>");
		Files.write(parameters, xml.getBytes(StandardCharsets.UTF_8));
		Path output = tmp.resolve("engine.log");
		Process engine = home.start(output, "com.zenriza.engine.EngineStartI");
		try {
			// Polls the log every 300 ms for at most 60 s; the loop does not fail on timeout, so a
			// slow start shows up as a failed assertion below instead.
			long end = System.currentTimeMillis() + 60000;
			while (!home.read(output).contains("RMI server is started") && System.currentTimeMillis() < end)
				Thread.sleep(300);

			String refused = console(home.rmiPort, "user admin password wrong");
			assertTrue(refused.contains("Credentials are not correct"), refused);
			assertFalse(refused.contains("Running"), refused);
			// An empty credentials string sends a connect without user or password, which must be
			// refused with a message of its own.
			assertTrue(console(home.rmiPort, "").contains("Credentials are mandatory"));
			String admitted = console(home.rmiPort, "user admin password stored");
			assertTrue(admitted.contains("Running"), admitted);

			Path stop = tmp.resolve("stop.log");
			String port = String.valueOf(home.rmiPort);
			// EngineStopI runs to its end as a separate JVM; with the wrong password it must exit
			// with 255 and leave the engine running.
			assertEquals(255, home.run(stop, "com.zenriza.engine.command.EngineStopI", "-host", "127.0.0.1", "-port", port,
					"-user", "admin", "-password", "wrong"));
			assertTrue(engine.isAlive());
			// The second run writes to the same stop log, and redirecting to a file truncates it,
			// so the message check below sees only the output of the accepted stop.
			assertEquals(0, home.run(stop, "com.zenriza.engine.command.EngineStopI", "-host", "127.0.0.1", "-port", port,
					"-user", "admin", "-password", "stored"));
			assertTrue(home.read(stop).contains("Stop requested for the engine '127.0.0.1:" + port + "'"), home.read(stop));
			// waitFor returning true proves that the engine JVM ended on its own within 60 s,
			// before the destroy in the finally block.
			assertTrue(engine.waitFor(60, TimeUnit.SECONDS));
		} finally {
			engine.destroy();
			engine.waitFor(20, TimeUnit.SECONDS);
		}
	}

	@Test
	void aUserWithoutAdminCannotStopAServiceFromTheConsole(@TempDir Path tmp) throws Exception {
		RuntimeHome home = new RuntimeHome(tmp);
		Path parameters = home.dir.resolve("properties/engineParameters.xml");
		String xml = new String(Files.readAllBytes(parameters), StandardCharsets.UTF_8).replace("</engineParameters>",
				"</engineParameters><security><user name=\"operator\" password=\"stored\" roles=\"Connect Execute\"/></security>");
		Files.write(parameters, xml.getBytes(StandardCharsets.UTF_8));
		Path output = tmp.resolve("engine.log");
		Process engine = home.start(output, "com.zenriza.engine.EngineStartI");
		try {
			long end = System.currentTimeMillis() + 60000;
			// Waits for both the RMI line and the scheduler line, because the console stops the
			// scheduler service below; the log is read twice on each pass.
			while (!(home.read(output).contains("RMI server is started") && home.read(output).contains("Scheduler is started")) && System.currentTimeMillis() < end)
				Thread.sleep(300);
			// Two commands in one session: the stop attempt, then a listing that shows the
			// scheduler state after the refusal.
			String refused = console(home.rmiPort, "user operator password stored", "stop scheduler service\nget services name scheduler");
			// With the roles Connect and Execute the operator gets in, but the stop is refused and
			// the scheduler stays Running.
			assertTrue(refused.contains("No sufficient privilege") && refused.contains("scheduler Running"), refused);
		} finally {
			engine.destroy();
			engine.waitFor(20, TimeUnit.SECONDS);
		}
	}
}
