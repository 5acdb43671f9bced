/*
 * Builds the objects and values of the logs model for the EMF runtime. Classifier IDs 0 to 9 each
 * map to a new concrete object, and IDs 10 and 11 both map to string parsing and printing of the
 * DataSourceTypeType enum. init prefers a factory already registered under the model's namespace
 * URI and makes a new one only as a fallback. Both the object-style enum methods hand off to the
 * plain enum methods, passing the package's enum literal, so parsing rules and error text are the
 * same for both IDs.
 */
package com.torrimex.app.execution.old.logs.impl;

import com.torrimex.app.execution.old.logs.AllRdbms;
import com.torrimex.app.execution.old.logs.AllRuntimes;
import com.torrimex.app.execution.old.logs.DataSourceTypeType;
import com.torrimex.app.execution.old.logs.DocumentRoot;
import com.torrimex.app.execution.old.logs.Log;
import com.torrimex.app.execution.old.logs.Logs;
import com.torrimex.app.execution.old.logs.LogsOldFactory;
import com.torrimex.app.execution.old.logs.LogsOldPackage;
import com.torrimex.app.execution.old.logs.Preferences;
import com.torrimex.app.execution.old.logs.Profile;
import com.torrimex.app.execution.old.logs.Rdbms;
import com.torrimex.app.execution.old.logs.Statistic;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EDataType;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.impl.EFactoryImpl;
import org.eclipse.emf.ecore.plugin.EcorePlugin;

/**
 * An implementation of the model <b>Factory</b>.
 */
public class LogsOldFactoryImpl extends EFactoryImpl implements LogsOldFactory {
	/**
	 * Creates the default factory implementation.
	 */
	public static LogsOldFactory init() {
		try {
			// A factory already registered for this namespace URI is reused, so callers of init
			// share that instance instead of each getting their own.
			LogsOldFactory theLogsOldFactory = (LogsOldFactory) EPackage.Registry.INSTANCE.getEFactory("http://www.torrimex.com/app/execution/logs");
			if (theLogsOldFactory != null) {
				return theLogsOldFactory;
			}
		}
		catch (Exception exception) {
			// Any exception here, including a ClassCastException if the registered factory has a
			// different type, is logged and not rethrown, so init still returns a usable factory.
			EcorePlugin.INSTANCE.log(exception);
		}
		// Reached when the registry has nothing for the URI or the lookup failed. The new instance
		// is not added to the registry here.
		return new LogsOldFactoryImpl();
	}

	/**
	 * Creates an instance of the factory.
	 */
	public LogsOldFactoryImpl() {
		super();
	}

	public EObject create(EClass eClass) {
		// The IDs must match the classifier IDs the package gives its classes. Any other ID, such
		// as the datatype IDs 10 or 11, falls to default and throws.
		switch (eClass.getClassifierID()) {
			case 0: return createAllRdbms();
			case 1: return createAllRuntimes();
			case 2: return createDocumentRoot();
			case 3: return createLog();
			case 4: return createLogs();
			case 5: return createPreferences();
			case 6: return createProfile();
			case 7: return createRdbms();
			case 8: return createRuntime();
			case 9: return createStatistic();
			default:
				throw new IllegalArgumentException("The class '" + eClass.getName() + "' is not a valid classifier");
		}
	}

	public Object createFromString(EDataType eDataType, String initialValue) {
		switch (eDataType.getClassifierID()) {
			// Both datatype IDs end up in the same enum parsing: ID 11 goes through the object
			// variant, which calls the ID 10 method.
			case 10:
				return createDataSourceTypeTypeFromString(eDataType, initialValue);
			case 11:
				return createDataSourceTypeTypeObjectFromString(eDataType, initialValue);
			default:
				throw new IllegalArgumentException("The datatype '" + eDataType.getName() + "' is not a valid classifier");
		}
	}

	public String convertToString(EDataType eDataType, Object instanceValue) {
		switch (eDataType.getClassifierID()) {
			case 10:
				return convertDataSourceTypeTypeToString(eDataType, instanceValue);
			case 11:
				return convertDataSourceTypeTypeObjectToString(eDataType, instanceValue);
			default:
				throw new IllegalArgumentException("The datatype '" + eDataType.getName() + "' is not a valid classifier");
		}
	}

	public AllRdbms createAllRdbms() {
		AllRdbmsImpl allRdbms = new AllRdbmsImpl();
		return allRdbms;
	}

	public AllRuntimes createAllRuntimes() {
		AllRuntimesImpl allRuntimes = new AllRuntimesImpl();
		return allRuntimes;
	}

	public DocumentRoot createDocumentRoot() {
		DocumentRootImpl documentRoot = new DocumentRootImpl();
		return documentRoot;
	}

	public Log createLog() {
		LogImpl log = new LogImpl();
		return log;
	}

	public Logs createLogs() {
		LogsImpl logs = new LogsImpl();
		return logs;
	}

	public Preferences createPreferences() {
		PreferencesImpl preferences = new PreferencesImpl();
		return preferences;
	}

	public Profile createProfile() {
		ProfileImpl profile = new ProfileImpl();
		return profile;
	}

	public Rdbms createRdbms() {
		RdbmsImpl rdbms = new RdbmsImpl();
		return rdbms;
	}

	/**
	 * The return type is fully qualified because the bare name Runtime would resolve to
	 * java.lang.Runtime.
	 */
	public com.torrimex.app.execution.old.logs.Runtime createRuntime() {
		RuntimeImpl runtime = new RuntimeImpl();
		return runtime;
	}

	public Statistic createStatistic() {
		StatisticImpl statistic = new StatisticImpl();
		return statistic;
	}

	public DataSourceTypeType createDataSourceTypeTypeFromString(EDataType eDataType, String initialValue) {
		// An unknown literal, for example "foo", makes the lookup return null and is turned into
		// an IllegalArgumentException that names both the value and the datatype.
		DataSourceTypeType result = DataSourceTypeType.get(initialValue);
		if (result == null) throw new IllegalArgumentException("The value '" + initialValue + "' is not a valid enumerator of '" + eDataType.getName() + "'");
		return result;
	}

	public String convertDataSourceTypeTypeToString(EDataType eDataType, Object instanceValue) {
		// A null value gives null, not the string "null". Any other value gives its toString text.
		return instanceValue == null ? null : instanceValue.toString();
	}

	public DataSourceTypeType createDataSourceTypeTypeObjectFromString(EDataType eDataType, String initialValue) {
		// The package's enum literal is passed instead of the caller's datatype, so a bad value's
		// error message always names DataSourceTypeType.
		return (DataSourceTypeType)createDataSourceTypeTypeFromString(LogsOldPackage.Literals.DATA_SOURCE_TYPE_TYPE, initialValue);
	}

	public String convertDataSourceTypeTypeObjectToString(EDataType eDataType, Object instanceValue) {
		// Same approach as the parsing path: printing for ID 11 reuses the ID 10 logic with the
		// enum literal.
		return convertDataSourceTypeTypeToString(LogsOldPackage.Literals.DATA_SOURCE_TYPE_TYPE, instanceValue);
	}

	public LogsOldPackage getLogsOldPackage() {
		// Casts the package this factory is attached to, which assumes it was set up with a
		// LogsOldPackage.
		return (LogsOldPackage)getEPackage();
	}

	@Deprecated
	public static LogsOldPackage getPackage() {
		// Returns the static package singleton, which does not depend on which package this
		// factory instance is attached to.
		return LogsOldPackage.eINSTANCE;
	}

} //LogsOldFactoryImpl
