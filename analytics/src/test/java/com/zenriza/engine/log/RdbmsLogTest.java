/*
 * Runs the session log reader on a fresh H2 database for each test, filled with one delivery and
 * the sessions S1 to S5. The database is read through an RdbmsLog registered as L1 in an
 * EngineSessionManager, which reports what changed as TestReader.Delta objects. Session-level
 * calls come after a refreshSessionList so that the manager knows the session. Repeated refreshes
 * under the same key return only what changed since the previous one. drop clears the manager
 * before closing the database.
 */
package com.zenriza.engine.log;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zenriza.engine.log.object.IEngineActionHeader;
import com.zenriza.engine.log.object.IEngineSessionHeader;
import com.zenriza.engine.log.rdbms.RdbmsLog;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The session log reader on an H2 database filled the way the engine's RdbmsUserLog fills it.
 */
class RdbmsLogTest {

	/**
	 * JUnit makes a new instance for each test, so the reader and manager never carry state
	 * between tests.
	 */
	SessionLogDatabase db;
	TestReader reader = new TestReader();
	EngineSessionManager manager = new EngineSessionManager(reader);

	@BeforeEach
	void fill() throws Exception {
		db = new SessionLogDatabase("rdbmslog");
		// D1 belongs to process PROC1, which is what the deliveryIds and processIds filters match.
		db.update("insert into {P}DELIVERY_DLV (DLV_ID, DLV_NAME, PROC_ID, DLV_VERSION, DLV_USER, PCK_ID) values (?,?,?,?,?,?)", "D1", "load", "PROC1", "3",
				"builder", "PCK1");
		// S1 failed, then ran again as iteration 2; S5 is its child session
		db.session("S1", 1, "LoadCustomers", "2026/01/10 10:00:00.000", -1, "2026/01/10 10:10:00.000", "MEMORY", "ENGINE_COMMAND", "D1", "R", null, 0, 0);
		// S1 has two iterations: the first failed and the second ended with return code 1, so
		// readers must show the latest one.
		db.session("S1", 2, "LoadCustomers", "2026/01/10 11:00:00.000", 1, "2026/01/10 11:10:00.000", "MEMORY", "ENGINE_COMMAND", "D1", "R", null, 0, 0);
		// S2 has no return code or end date, so it is still running.
		db.session("S2", 1, "loadOrders", "2026/01/11 09:00:00.000", null, null, "MEMORY", "SCHEDULE", "D1", "R", null, 0, 0);
		// written with a 90 s inactivity timeout and last seen long ago: dead
		db.session("S3", 1, "Export", "2026/01/09 08:00:00.000", null, null, "AUTONOMOUS", "ENGINE_COMMAND", "D1", "R", null, 90000, 1000);
		// S4 begins before the beginDate cutoff used below.
		db.session("S4", 1, "loadArchive", "2025/12/01 08:00:00.000", 1, "2025/12/01 08:01:00.000", "MEMORY", "ENGINE_COMMAND", "D1", "R", null, 0, 0);
		// S5 has launch mode ACTION and S1 as its parent; the next row links it as a child of S1
		// iteration 2 through action C.
		db.session("S5", 1, "LoadSub", "2026/01/10 11:00:05.000", 1, "2026/01/10 11:00:09.000", "MEMORY", "ACTION", "D1", "R", "S1", 0, 0);
		db.update("Insert into {P}SESSION_CHILDS_CSES (SESS_ID, SESS_ITER, ACT_ID, CSES_ID,ACT_ITER,CSES_ITER) values (?,?,?,?, ?,?)", "S1", 2, "C", "S5", 1, 1);
		Map<String, ILog> logs = new HashMap<>();
		logs.put("L1", new RdbmsLog("logs", db.url, "org.h2.Driver", "sa", "", null, null, null, "L1", null, false));
		manager.setLogs(logs);
	}

	@AfterEach
	void drop() throws Exception {
		// The manager is cleared before the database it reads is closed.
		manager.clear();
		db.close();
	}

	/**
	 * Also used by EngineRegistryTest.
	 */
	static List<String> ids(List<IEngineSessionHeader> sessions) {
		return sessions.stream().map(IEngineSessionHeader::getId).collect(Collectors.toList());
	}

	@Test
	void sessionListFollowsTheCriteriaFilter() throws Exception {
		ILog log = manager.getLogs().iterator().next();
		// getSessions is called on the log directly, bypassing the manager's refresh, so the
		// reader is attached here.
		log.setObjectReader(reader);
		Map<String, Object> criterion = new HashMap<>();
		criterion.put("sessionNames", Arrays.asList("load*"));
		criterion.put("beginDate", new SimpleDateFormat("yyyy/MM/dd").parse("2026/01/01"));
		criterion.put("statusList", Arrays.asList(1, 2));
		criterion.put("launchModes", Arrays.asList("Engine Command", "Schedule"));
		// newest first, latest iteration of each session; LoadSub was launched by an action
		List<IEngineSessionHeader> sessions = log.getSessions(criterion);
		// "load*" matches LoadCustomers, loadOrders, loadArchive and LoadSub without case. The
		// cutoff drops S4 and the launch modes drop S5, leaving S2 and S1 with S2 first because it
		// began later.
		assertEquals(Arrays.asList("S2", "S1"), ids(sessions));
		// S1 shows iteration 2 with status 1, not its failed first iteration.
		assertEquals(2, sessions.get(1).getIter());
		assertEquals(1, sessions.get(1).getStatus());

		criterion.put("sessNamesCaseSensitiv", true);
		// With case-sensitive matching, "load*" no longer matches LoadCustomers, so only S2 is
		// left.
		assertEquals(Arrays.asList("S2"), ids(log.getSessions(criterion)));

		Map<String, Object> all = new HashMap<>();
		all.put("nbSessions", 10);
		List<IEngineSessionHeader> every = log.getSessions(all);
		// Without filters, sessions come newest first: S5 began seconds after S1's second
		// iteration, and S4 is the oldest.
		assertEquals(Arrays.asList("S2", "S5", "S1", "S3", "S4"), ids(every));
		assertEquals(2, every.get(0).getStatus());
		// S3, still open past its inactivity timeout, reports status -4.
		assertEquals(-4, every.get(3).getStatus());
		// the delivery editor's sessions: one delivery id or process id
		all.put("deliveryIds", "D1");
		all.put("processIds", "PROC1");
		// Every session belongs to D1 and PROC1, so all five stay.
		assertEquals(5, log.getSessions(all).size());
		all.put("deliveryIds", "D2");
		assertTrue(log.getSessions(all).isEmpty());
		all.remove("deliveryIds");
		all.put("nbSessions", 2);
		// nbSessions keeps only the newest two.
		assertEquals(Arrays.asList("S2", "S5"), ids(log.getSessions(all)));
		// the period keeps sessions that ran in it: S3 began before it and has not ended
		Map<String, Object> period = new HashMap<>();
		period.put("beginDate", new SimpleDateFormat("yyyy/MM/dd").parse("2026/01/10"));
		period.put("endDate", new SimpleDateFormat("yyyy/MM/dd").parse("2026/01/11"));
		// S2 begins after the period's end and S4 ended before its start, while S3 still counts
		// because it never ended.
		assertEquals(Arrays.asList("S5", "S1", "S3"), ids(log.getSessions(period)));
	}

	@Test
	void refreshGivesTheDeltaAndStatistics() throws Exception {
		// Statistics are kept for each session iteration: S1 iteration 1 has 4 rows, and iteration
		// 2 has 10 rows plus OTHER 3.
		db.update("Insert into {P}SESSION_STAT_SST (SESS_ID,SESS_ITER,ACP_SHORT_NAME,SST_STAT_SUM) values (?,?,?,?)", "S1", 1, "SQL_NB_ROWS", 4);
		db.update("Insert into {P}SESSION_STAT_SST (SESS_ID,SESS_ITER,ACP_SHORT_NAME,SST_STAT_SUM) values (?,?,?,?)", "S1", 2, "SQL_NB_ROWS", 10);
		db.update("Insert into {P}SESSION_STAT_SST (SESS_ID,SESS_ITER,ACP_SHORT_NAME,SST_STAT_SUM) values (?,?,?,?)", "S1", 2, "OTHER", 3);
		Map<String, Object> criterion = new HashMap<>();
		criterion.put("nbSessions", 10);

		TestReader.Delta first = (TestReader.Delta) manager.refreshSessionList(criterion, "list", false, null);
		assertTrue(first.changed);
		assertEquals(5, first.added.size());
		// getStatistics() gives the latest iteration and getStatistics(1) gives the first.
		EngineSessionManager.SessionStatistic stat = manager.getSessionList("list").getSessionsStatistic().get("S1");
		assertEquals(Map.of("SQL_NB_ROWS", 10L, "OTHER", 3L), stat.getStatistics());
		assertEquals(Map.of("SQL_NB_ROWS", 4L), stat.getStatistics(1));
		assertEquals(Map.of("SQL_NB_ROWS", 10L, "OTHER", 3L), manager.getSessionStatistic("S1"));

		// S2 ends, S6 starts, S4 is purged
		db.update("Update {P}SESSION_SESS set SESS_END_DATE = ?, SESS_RET_CODE = ? WHERE SESS_ID= ? and SESS_ITER= ? ", "2026/01/11 09:05:00.000", 1, "S2", 1);
		db.session("S6", 1, "Fresh", "2026/01/12 09:00:00.000", null, null, "MEMORY", "SCHEDULE", "D1", "R", null, 0, 0);
		db.update("Delete from {P}SESSION_SESS WHERE SESS_ID = ?", "S4");
		TestReader.Delta second = (TestReader.Delta) manager.refreshSessionList(criterion, "list", false, null);
		// The delta lists S6 as added and S2, now ended, as updated; the purged S4 is given only
		// by its id.
		assertEquals(Arrays.asList("S6"), ids(second.added));
		assertEquals(Arrays.asList("S2"), ids(second.updated));
		assertEquals(Arrays.asList("S4"), second.removed);

		TestReader.Delta third = (TestReader.Delta) manager.refreshSessionList(criterion, "list", false, null);
		// Nothing changed since the last refresh, so the delta is empty and not marked changed.
		assertFalse(third.changed);
		assertTrue(third.added.isEmpty() && third.updated.isEmpty() && third.removed.isEmpty());
		// forced: every known session comes back as updated
		TestReader.Delta forced = (TestReader.Delta) manager.refreshSessionList(criterion, "list", true, null);
		// The five known sessions are S6, S2, S5, S1 and S3.
		assertEquals(5, forced.updated.size());
	}

	@Test
	void actionsLogsVariablesAndStatisticsOfASession() throws Exception {
		// R runs P twice; C runs under each iteration of P
		db.action("S1", 2, "R", 1, "root", "", "2026/01/10 11:00:00.000", null, 2, 1);
		// The tree is R1 over P1 and P2, with C1 under P1 and C2 under P2.
		db.action("S1", 2, "P", 1, "loop", "R", "2026/01/10 11:00:01.000", "2026/01/10 11:00:03.000", 1, 2);
		db.action("S1", 2, "C", 1, "copy", "P", "2026/01/10 11:00:02.000", "2026/01/10 11:00:02.500", 1, 3);
		db.action("S1", 2, "P", 2, "loop", "R", "2026/01/10 11:00:10.000", null, 2, 4);
		db.action("S1", 2, "C", 2, "copy", "P", "2026/01/10 11:00:11.000", null, 2, 5);
		// C1 copied 5 rows and C2 copied 7.
		db.update("Insert into {P}ACTION_STAT_AST (SESS_ID,SESS_ITER,ACT_ID,ACT_ITER,ACP_SHORT_NAME,AST_STAT_SUM) values (?,?,?,?,?,?)", "S1", 2, "C", 1, "SQL_NB_ROWS", 5);
		db.update("Insert into {P}ACTION_STAT_AST (SESS_ID,SESS_ITER,ACT_ID,ACT_ITER,ACP_SHORT_NAME,AST_STAT_SUM) values (?,?,?,?,?,?)", "S1", 2, "C", 2, "SQL_NB_ROWS", 7);
		String acp = "Insert into {P}ACTION_PROP_ACP (SESS_ID, SESS_ITER, ACT_ID, ACT_ITER, ACP_NAME, ACP_TYPE, ACP_SHORT_NAME, ACP_CUMUL,ACP_EXE_FORMAT,ACP_EXE_VAR,"
				+ "ACP_SRC_FORMAT, ACP_SRC_VAR,PTY_TYPE_N,ACP_NUM) values (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
		db.update(acp, "S1", 2, "C", 2, "~/copy/TABLE", "String", "TABLE", null, "VARCHAR", "ORDERS", "VARCHAR", "${T}", 0, 6);
		// The same property is written twice for C2; the row with the higher number wins, giving
		// ORDERS_2.
		db.update(acp, "S1", 2, "C", 2, "~/copy/TABLE", "String", "TABLE", null, "VARCHAR", "ORDERS_2", null, null, 0, 8);
		String asp = "Insert into {P}ACTION_SPROP_ASP (DLV_ID, ACT_ID, ACP_SHORT_NAME, ASP_SRC_FORMAT, ASP_SRC_VAR, PTY_TYPE_N) values (?,?,?,?,?,?)";
		// Static properties of delivery D1: TABLE is replaced by the run value, and MODE, which
		// has no run value, is returned as "source:fast".
		db.update(asp, "D1", "C", "TABLE", "VARCHAR", "${T}", 0);
		db.update(asp, "D1", "C", "MODE", "VARCHAR", "fast", 0);
		// Rows on action "0", iteration 0, are the session's own variables.
		db.update(acp, "S1", 2, "0", 0, "RUN_DATE", "String", "RUN_DATE", null, "VARCHAR", "2026-01-10", null, null, 0, 1);
		db.update("Insert into {P}USER_ACTION_LOG_UAL (SESS_ID, SESS_ITER, UAL_NUM,ACT_ID, ACT_ITER,ACT_ID_P, ACT_ITER_P, UAL_TSTAMP, UAL_PATH, UAL_FORMAT, UAL_VAR)"
				+ " values (?,?,?,?,?,?,?,?,?,?,?)", "S1", 2, 1, "C", 2, "P", 2, 1000L, "root/loop/copy", "VARCHAR", "copied 7 rows");
		Map<String, Object> criterion = new HashMap<>();
		// Makes the manager know S1 before refreshSession is called.
		manager.refreshSessionList(criterion, "list", false, null);

		TestReader.Delta first = (TestReader.Delta) manager.refreshSession("S1", "list/S1", 2, null, false, null);
		assertEquals(1, first.added.size());
		assertEquals(5, first.actionsAdded.size());
		assertEquals(Arrays.asList("copied 7 rows"), first.logs);
		Map<String, Integer> parentIters = first.actionsAdded.stream().filter(a -> a.getActionId().equals("C"))
				.collect(Collectors.toMap(a -> a.getActionId() + a.getActionIter(), IEngineActionHeader::getParentIter));
		// Each C keeps the iteration of the P it ran under.
		assertEquals(Map.of("C1", 1, "C2", 2), parentIters);

		// P2 sums only its child C2, so 7; R1 sums both copies, 5 plus 7, which makes 12.
		assertEquals(7L, manager.getActionStatistic("list/S1", "S1", 2, "P", 2).sum("SQL_NB_ROWS"));
		assertEquals(Map.of("SQL_NB_ROWS", 12L), manager.getActionStatistic("list/S1", "S1", 2, "R", 1).sumAll());
		// The tree key is made of session iteration 2, action R and action iteration 1.
		assertEquals(12L, manager.getActionList("list/S1").getSessionTree().getAction("2|R.1").aggregation().sum("SQL_NB_ROWS"));
		assertEquals(Map.of("TABLE", "ORDERS_2", "MODE", "source:fast"), manager.getActionVariable("list/S1", 2, "C", 2));
		assertEquals(Map.of("RUN_DATE", "2026-01-10"), manager.getSessionVariable("S1"));
		assertEquals(Arrays.asList("S5"), ids(List.copyOf(manager.getSessionChildSession("S1"))));
		assertEquals(Arrays.asList("S5"), ids(List.copyOf(manager.getSessionsExecutedByAction("S1", "C"))));

		db.update("Update {P}ACTION_ACT set ACT_END_DATE = ?, ACT_RET_CODE = ? WHERE SESS_ID= ? and SESS_ITER= ? and ACT_ID = ? and ACT_ITER = ?",
				"2026/01/10 11:00:12.000", 1, "S1", 2, "C", 2);
		// After C2 ends, only that action comes back as updated, with no new actions or log lines.
		TestReader.Delta second = (TestReader.Delta) manager.refreshSession("S1", "list/S1", 2, null, false, null);
		assertTrue(second.actionsAdded.isEmpty() && second.logs.isEmpty());
		assertEquals(1, second.actionsUpdated.size());
		assertEquals("C", second.actionsUpdated.get(0).getActionId());
		assertTrue(second.changed);
		TestReader.Delta third = (TestReader.Delta) manager.refreshSession("S1", "list/S1", 2, null, false, null);
		assertTrue(third.actionsUpdated.isEmpty());
		assertFalse(third.changed);
		// a log line alone is a change too
		db.update("Insert into {P}USER_ACTION_LOG_UAL (SESS_ID, SESS_ITER, UAL_NUM,ACT_ID, ACT_ITER,ACT_ID_P, ACT_ITER_P, UAL_TSTAMP, UAL_PATH, UAL_FORMAT, UAL_VAR)"
				+ " values (?,?,?,?,?,?,?,?,?,?,?)", "S1", 2, 2, "P", 2, "R", 1, 2000L, "root/loop", "VARCHAR", "loop done");
		// The new log line alone makes the refresh report a change.
		TestReader.Delta fourth = (TestReader.Delta) manager.refreshSession("S1", "list/S1", 2, null, false, null);
		assertEquals(Arrays.asList("loop done"), fourth.logs);
		assertTrue(fourth.changed);
		assertNotNull(manager.getActionList("list/S1"));
	}
}
