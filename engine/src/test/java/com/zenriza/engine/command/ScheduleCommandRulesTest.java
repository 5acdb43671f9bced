/*
 * Runs schedule and execute lines through an EngineCommandLine whose engine API is a recording
 * proxy. Each call's method name and arguments go into calls. argumentOf returns the last argument
 * of the first call to a given method, which is the parameter map the command built. The proxy
 * answers only the methods these commands need and throws on any other.
 */
package com.zenriza.engine.command;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zenriza.engine.common.IEngineServerAPIV1_2;
import com.zenriza.engine.common.objects2.EngineScheduleDetail;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

/**
 * What the schedule commands hand to the engine API: the start date, host and port typed on the
 * line reach the schedule, the purge keeps its host, and the return code of a delivery run in
 * synch mode is kept in the context that the console reads.
 */
class ScheduleCommandRulesTest {

	/**
	 * One entry per API call, in call order: the method name, then the argument array.
	 */
	final List<Object[]> calls = new ArrayList<>();
	final ByteArrayOutputStream out = new ByteArrayOutputStream();

	EngineCommandLine commandLine() {
		IEngineServerAPIV1_2 api = (IEngineServerAPIV1_2) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { IEngineServerAPIV1_2.class }, (proxy, method, args) -> {
					calls.add(new Object[] { method.getName(), args });
					switch (method.getName()) {
					// existDelivery true lets delivery commands proceed; executeDelivery returns a
					// session id, and waitSession returns a result whose returnCode is -1.
					case "existDelivery":
						return true;
					case "executeDelivery":
						return "S1";
					case "waitSession":
						return Map.of("returnCode", -1);
					case "scheduleDeliv":
					case "schedulePurgeLog":
						return 0;
					default:
						throw new UnsupportedOperationException(method.getName());
					}
				});
		return new EngineCommandLine(new PrintStream(out, true), api, true, true, true);
	}

	@SuppressWarnings("unchecked")
	Map<String, Object> argumentOf(String method) {
		for (Object[] call : calls)
			if (call[0].equals(method))
				return (Map<String, Object>) ((Object[]) call[1])[((Object[]) call[1]).length - 1];
		// Failing with the console output shows the error the command printed instead of calling
		// the API.
		throw new AssertionError(method + " not called: " + out.toString(StandardCharsets.UTF_8));
	}

	@Test
	@SuppressWarnings("unchecked")
	void scheduleDeliveryPassesStartDateHostAndPort() throws Exception {
		// The start date is quoted in yyyy/MM/dd HH:mm:ss form, the same pattern used below to
		// check it.
		commandLine().tryExecuteLine(
				"schedule delivery orders on host 127.0.0.1 port 42000 start \"2030/01/02 03:04:05\" cron \"0 0 1 * * ?\"");
		Map<String, Object> schedule = argumentOf("scheduleDeliv");
		assertEquals("127.0.0.1", schedule.get("host"));
		// The delivery schedule keeps the port as the typed string, whereas the purge schedule
		// passes it as an Integer.
		assertEquals("42000", schedule.get("port"));
		// The schedule list holds maps; EngineScheduleDetail reads the first one to give its start
		// time and cron expression.
		EngineScheduleDetail detail = new EngineScheduleDetail(((List<Map<String, Object>>) schedule.get("listSchedules")).get(0));
		// Both sides parse in the default time zone, so equal dates mean the command kept the
		// typed time.
		assertEquals(new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").parse("2030/01/02 03:04:05"), detail.getStartTime());
		assertEquals("0 0 1 * * ?", detail.getCronExpression());
	}

	@Test
	void schedulePurgePassesItsHostAndPort() {
		// Here the host and port come after the cron expression, while the delivery line put them
		// first.
		commandLine().tryExecuteLine("schedule purge keep 3 day cron \"0 0 1 * * ?\" on host 127.0.0.1 port 42000");
		Map<String, Object> purge = argumentOf("schedulePurgeLog");
		assertEquals("127.0.0.1", purge.get("host"));
		assertEquals(42000, purge.get("port"));
		// The keep count and unit reach the API as strings.
		assertEquals("3", purge.get("size"));
		assertEquals("day", purge.get("unit"));
	}

	@Test
	void theReturnCodeOfASynchRunIsKeptInTheContext() {
		EngineCommandLine commandLine = commandLine();
		commandLine.tryExecuteLine("execute delivery orders");
		// A run without synch leaves the context empty.
		assertTrue(commandLine.getContext().isEmpty());
		commandLine.tryExecuteLine("execute delivery orders synch");
		// With synch, the -1 returnCode from waitSession is stored under
		// lastExecutionDeliveryReturnCode.
		assertEquals(-1, commandLine.getContext().get("lastExecutionDeliveryReturnCode"));
	}
}
