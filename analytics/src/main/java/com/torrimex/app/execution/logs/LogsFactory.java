/*
 * EMF factory that creates each model type. The shared eINSTANCE is built once by
 * LogsFactoryImpl.init() when this interface is initialized, and getLogsPackage links back to
 * package metadata.
 */
package com.torrimex.app.execution.logs;

import com.torrimex.app.execution.logs.impl.LogsFactoryImpl;

import org.eclipse.emf.ecore.EFactory;

public interface LogsFactory extends EFactory {

	LogsFactory eINSTANCE = LogsFactoryImpl.init();

	AllRdbms createAllRdbms();

	AllRuntimes createAllRuntimes();

	DocumentRoot createDocumentRoot();

	Log createLog();

	Logs createLogs();

	Application createApplication();

	Preferences createPreferences();

	Profile createProfile();

	Rdbms createRdbms();

	Runtime createRuntime();

	Statistic createStatistic();

	LogsPackage getLogsPackage();

}
