package com.torrimex.ui.session;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.torrimex.app.execution.logs.Application;
import com.torrimex.app.execution.logs.LogsFactory;
import com.torrimex.app.execution.logs.Profile;
import com.torrimex.app.execution.logs.Rdbms;
import com.torrimex.app.execution.logs.Runtime;

import java.lang.reflect.Constructor;
import java.util.HashSet;
import java.util.Set;

import org.junit.jupiter.api.Test;

import sun.reflect.ReflectionFactory;

/**
 * The logs that a profile selects, through a nested profile that takes all runtimes and all log
 * databases. The constructor of Session needs the workbench's preferences, so the instance is
 * made without it (as a serializer would).
 */
class SessionLogsTest {

	@Test
	void nestedProfileWithAllRuntimesAndAllRdbmsSelectsBoth() throws Exception {
		LogsFactory f = LogsFactory.eINSTANCE;
		Application app = f.createApplication();
		Runtime rt = f.createRuntime();
		Rdbms db = f.createRdbms();
		app.getRuntime().add(rt);
		app.getRdbms().add(db);
		Profile all = f.createProfile();
		all.setIncludeAllRuntimes(true);
		all.setIncludeAllRdbms(true);
		Profile outer = f.createProfile();
		outer.getLogs().add(all);

		Constructor<?> object = Object.class.getDeclaredConstructor();
		Session session = (Session) ReflectionFactory.getReflectionFactory()
				.newConstructorForSerialization(Session.class, object).newInstance();
		session.currentLogs = app;
		assertEquals(Set.of(rt, db), new HashSet<>(session.getLogsFromProfile(outer)));
	}
}
