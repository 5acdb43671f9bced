/*
 * Gives scripts run by an action access to the engine's variable store, numeric aggregates, class
 * instantiation, local or remote engine command lines, decryption and bound result sets, most of
 * them keyed on the current action's name from the IActionContext. Variable reads and aggregate
 * helpers swallow every exception and return a default instead ("" or null for reads, "0" or 0 for
 * aggregates), so scripts never see lookup failures. At most one bound PreparedStatement exists
 * per instance. close() ends and closes it and then drops the action context, after which any call
 * that reads the context fails.
 */
package com.zenriza.engine.main.scripting;

import com.zenriza.engine.classloader.DirectoryClassLoader;
import com.zenriza.engine.classloader.IClassLoader;
import com.zenriza.engine.command.EngineCommandLine;
import com.zenriza.engine.common.EngineFactory;
import com.zenriza.engine.common.IEngineServerAPIV1_2;
import com.zenriza.engine.common.LocalSession;
import com.zenriza.engine.common.VariableType;
import com.zenriza.engine.common.exceptions.ActionExceptionI;
import com.zenriza.engine.common.exceptions.EngineExceptionI;
import com.zenriza.engine.common.objects.NotFetchedResultSetBindI;
import com.zenriza.engine.common.objects2.Variable;
import com.zenriza.engine.main.MainEngine;
import com.zenriza.engine.main.action.ActionBindI;
import com.zenriza.engine.main.action.IAction;
import com.zenriza.engine.manager.IActionContext;
import com.zenriza.engine.naming.InitialContextManager;
import com.zenriza.engine.security.SecurityConfiguration.User;
import com.zenriza.runtime.api.impl.jdbc.JdbcPreparedStatementToResultSet;
import com.zenriza.runtime.json.IJsonUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ScriptContextI {

	/**
	 * Source of the engine, the action name, the binds and decryption; close() sets it to null
	 * once a bound statement has been closed.
	 */
	IActionContext actionContext = null;
	/**
	 * Only the value "s" lets decryptValue decrypt; with any other value it returns an empty
	 * string.
	 */
	String executionType = null;
	public Object retValue = null;

	public ScriptContextI(IActionContext actionContext, String executionType) {
		this.actionContext = actionContext;
		this.executionType = executionType;
	}

	public void publishVariable(String expressName, String value) {
		publishVariable(expressName, value, null, false);
	}
	
	/**
	 * The current thread's context class loader becomes the parent of the loader for the folder.
	 */
	public IClassLoader getDirectoryClassLoader(String folder) throws IOException {
		return DirectoryClassLoader.getLoader(Thread.currentThread().getContextClassLoader(), folder);
	}

	public void publishVariable(String expressName, String value, String source) {
		publishVariable(expressName, value, source, false);
	}
	
	public void publishVariable(String expressName, String value, boolean cumulative) {
		publishVariable(expressName, value, null, cumulative);
	}

	/**
	 * Stores the value under expressName in the engine context, attributed to the current action;
	 * the last argument, false, is the only difference from publishCumulativeVariable, which
	 * passes true.
	 */
	public void publishVariable(String expressName, String value, String source, boolean cumulative) {
		actionContext.getMainEngine().getContext().addVariable(expressName, actionContext.getActionName(), value, source, cumulative, false);
	}

	public void publishCumulativeVariable(String expressName, String value) {
		publishCumulativeVariable(expressName, value, null, false);
	}
	
	public void publishCumulativeVariable(String expressName, String value, String source) {
		publishCumulativeVariable(expressName, value, source, false);
	}
	
	public void publishCumulativeVariable(String expressName, String value, boolean cumulative) {
		publishCumulativeVariable(expressName, value, null, cumulative);
	}

	/**
	 * Here cumulative still comes from the caller, while the last flag is fixed to true; the
	 * shorter overloads default cumulative to false and source to null.
	 */
	public void publishCumulativeVariable(String expressName, String value, String source, boolean cumulative) {
		actionContext.getMainEngine().getContext().addVariable(expressName, actionContext.getActionName(), value, source, cumulative, true);
	}

	MainEngine getMainEngine() {
		return actionContext.getMainEngine();
	}

	public long getCurrentBindIteration() {
		return actionContext.getCurrentBindIteration();
	}
	
	/**
	 * The single-argument aggregate helpers use "/" as the separator, whereas the variable-tree
	 * lookups below default to "~/".
	 */
	public String sumVariable(String expression) {
		return sumVariable(expression, "/");
	}
	
	public String averageVariable(String expression) {
		return averageVariable(expression, "/");
	}
	
	public String countVariable(String expression) {
		return countVariable(expression, "/");
	}
	
	public String minVariable(String expression) {
		return minVariable(expression, "/");
	}
	
	public String maxVariable(String expression) {
		return maxVariable(expression, "/");
	}
	
	/**
	 * Passes aggregate code 1 (sum) to getNumericVariable; the sibling methods differ only in that
	 * code. Any exception, such as an unknown variable, leaves the default "0".
	 */
	public String sumVariable(String expression, String separator) {
		String result = "0";
		try {
			result = actionContext.getMainEngine().getNumericVariable(actionContext.getActionName(), expression, 1, separator, "$NO_SCRIPT$").getValue();
		} catch (Exception e) {
		}
		return result;
	}
	
	public String countVariable(String expression, String separator) {
		String result = "0";
		try {
			result = actionContext.getMainEngine().getNumericVariable(actionContext.getActionName(), expression, 5, separator, "$NO_SCRIPT$").getValue();
		} catch (Exception e) {
		}
		return result;
	}
	
	public String averageVariable(String expression, String separator) {
		String result = "0";
		try {
			result = actionContext.getMainEngine().getNumericVariable(actionContext.getActionName(), expression, 4, separator, "$NO_SCRIPT$").getValue();
		} catch (Exception e) {
		}
		return result;
	}
	
	public String minVariable(String expression, String separator) {
		String result = "0";
		try {
			result = actionContext.getMainEngine().getNumericVariable(actionContext.getActionName(), expression, 2, separator, "$NO_SCRIPT$").getValue();
		} catch (Exception e) {
		}
		return result;
	}
	
	public String maxVariable(String expression, String separator) {
		String result = "0";
		try {
			result = actionContext.getMainEngine().getNumericVariable(actionContext.getActionName(), expression, 3, separator, "$NO_SCRIPT$").getValue();
		} catch (Exception e) {
		}
		return result;
	}
	
	// aggregate codes: 1 sum, 2 min, 3 max, 4 average, 5 count (sum by default)
	private static int toAggregateType(String aggregateType) {
		// Matching ignores case, so "AVG" gives 4; any name that is not recognised, such as
		// "mean", keeps the default 1 (sum).
		int aggregateTypeI = 1;
		if (aggregateType.toLowerCase().equals("sum")) {
			aggregateTypeI = 1;
		} else if (aggregateType.toLowerCase().equals("count")) {
			aggregateTypeI = 5;
		} else if (aggregateType.toLowerCase().equals("min")) {
			aggregateTypeI = 2;
		} else if (aggregateType.toLowerCase().equals("max")) {
			aggregateTypeI = 3;
		} else if (aggregateType.toLowerCase().equals("avg")) {
			aggregateTypeI = 4;
		}
		return aggregateTypeI;
	}
	
	public int aggregateVariable(String aggregate, String expression) {
		return aggregateVariable(aggregate, toAggregateType(expression), "/");
	}
	
	public int aggregateVariable(String aggregate, String expression, String separator) {
		return aggregateVariable(aggregate, toAggregateType(expression), separator);
	}
	
	/**
	 * The aggregate's text is parsed with Integer.valueOf, so a fractional result such as "2.5"
	 * throws NumberFormatException, which is caught and yields 0, just like a lookup failure.
	 */
	public int aggregateVariable(String aggregate, int aggregateType, String separator) {
		int result = 0;
		try {
			String resultS;
			result = Integer.valueOf(resultS = actionContext.getMainEngine().getNumericVariable(actionContext.getActionName(), aggregate, aggregateType, separator, "$NO_SCRIPT$").getValue());
		} catch (Exception e) {
		}
		return result;
	}

	public Runtime getRuntime() {
		return Runtime.getRuntime();
	}

	/**
	 * Returns "" rather than null when the variable cannot be resolved, because any exception is
	 * swallowed.
	 */
	public String getVariableValue(String expressionVariable) {
		String ret = "";
		try {
			ret = actionContext.getMainEngine().getContext().getExpressionVariable(expressionVariable, actionContext.getActionName()).getValue();
		} catch (Exception e) {
		}
		return ret;
	}

	public String getVariableSource(String expressionVariable) {
		String ret = "";
		try {
			ret = actionContext.getMainEngine().getContext().getExpressionVariable(expressionVariable, actionContext.getActionName()).getSource();
		} catch (Exception e) {
		}
		return ret;
	}

	/**
	 * Returns null when the variable cannot be resolved; the value is passed on as the variable
	 * holds it.
	 */
	public Object getVariableCumulativeValue(String expressionVariable) {
		Object ret = null;
		try {
			ret = actionContext.getMainEngine().getContext().getExpressionVariable(expressionVariable, actionContext.getActionName()).getCumulativeValue();
		} catch (Exception e) {
		}
		return ret;
	}

	public List<Variable> getLstVariablesByName(String startingWithVariableName) {
		return getLstVariablesByName(startingWithVariableName, false);
	}

	public List<Variable> getLstVariablesByName(String startingWithVariableName, boolean specification) {
		return getLstVariablesByName(startingWithVariableName, "~/", specification);
	}
	
	/**
	 * Never returns null: when findVariables gives null, an empty list is returned instead. This
	 * overload always passes specification as false.
	 */
	public List<Variable> getLstVariablesByName(String startingWithVariableName, String separator) {
		Map<String, Variable> mapVariables = null;
		List<Variable> lstVars = null;
		if ((mapVariables = actionContext.getMainEngine().findVariables(actionContext.getActionName(), startingWithVariableName, separator, false)) != null) {
			lstVars = new ArrayList<Variable>(mapVariables.values());
		} else {
			lstVars = new ArrayList<Variable>();
		}
		return lstVars;
	}

	public List<Variable> getLstVariablesByName(String startingWithVariableName, String separator, boolean specification) {
		Map<String, Variable> mapVariables = null;
		List<Variable> lstVars = null;
		if ((mapVariables = actionContext.getMainEngine().findVariables(actionContext.getActionName(), startingWithVariableName, separator, specification)) != null) {
			lstVars = new ArrayList<Variable>(mapVariables.values());
		} else {
			lstVars = new ArrayList<Variable>();
		}
		return lstVars;
	}

	/**
	 * Unlike getLstVariablesByName, these return the map from findVariables as it is, so callers
	 * must handle null.
	 */
	public Map<String, Variable> getVariableTreeByName(String startingWithVariableName) {
		return actionContext.getMainEngine().findVariables(actionContext.getActionName(), startingWithVariableName, "~/", false);
	}
	
	public Map<String, Variable> getVariableTreeByName(String startingWithVariableName, String separator) {
		return actionContext.getMainEngine().findVariables(actionContext.getActionName(), startingWithVariableName, separator, false);
	}
	
	public Map<String, Variable> getVariableTreeByName(String startingWithVariableName, boolean specification) {
		return actionContext.getMainEngine().findVariables(actionContext.getActionName(), startingWithVariableName, "~/", specification);
	}

	public Map<String, Variable> getVariableTreeByName(String startingWithVariableName, String separator, boolean specification) {
		return actionContext.getMainEngine().findVariables(actionContext.getActionName(), startingWithVariableName, separator, specification);
	}

	public List<Variable> getLstErrors() {
		return getLstErrors("~/");
	}

	/**
	 * Collects the return-message variables by searching their name prefix with specification set
	 * to true; the list is empty when there are none.
	 */
	public List<Variable> getLstErrors(String separator) {
		Map<String, Variable> mapVariables = null;
		List<Variable> lstVars = null;
		String startingWithVariableName = VariableType.CORE_RET_MESS.getName();
		if ((mapVariables = actionContext.getMainEngine().findVariables(actionContext.getActionName(), startingWithVariableName, separator, true)) != null) {
			lstVars = new ArrayList<Variable>(mapVariables.values());
		} else {
			lstVars = new ArrayList<Variable>();
		}
		return lstVars;
	}

	/**
	 * Lets a script stop the action with an ActionExceptionI that carries the given message.
	 */
	public void throwException(String mess) throws ActionExceptionI {
		throw new ActionExceptionI(mess);
	}

	/**
	 * The action context decrypts only when executionType is "s"; otherwise, or when decryption
	 * throws (its stack trace is printed), the result is "".
	 */
	private String decryptValue(String valueToDecrypt) {
		if (executionType.equals("s")) {
			try {
				return actionContext.decryptString(valueToDecrypt);
			} catch (EngineExceptionI e) {
				e.printStackTrace();
			}
		}
		return "";
	}

	public String decryptPassword(String password) {
		return decryptValue(password);
	}
  
  /**
   * Delegates to initClass with the caller's loader; a null args array selects the no-argument
   * constructor.
   */
  public Object newInstance(ClassLoader loader, String className) throws SecurityException, IllegalArgumentException, ClassNotFoundException, InstantiationException, IllegalAccessException, NoSuchMethodException, InvocationTargetException {
    return newInstance(loader, className, null);
  }
  
  public Object newInstance(ClassLoader loader, String className, Object[] args) throws ClassNotFoundException, InstantiationException, IllegalAccessException, SecurityException, NoSuchMethodException, IllegalArgumentException, InvocationTargetException {
    return initClass(className, args, loader);
  }
  
  @Deprecated
	public Object initClass(String className) throws SecurityException, IllegalArgumentException, ClassNotFoundException, InstantiationException, IllegalAccessException, NoSuchMethodException, InvocationTargetException {
		return initClass(className, null);
	}

  @Deprecated
	public Object initClass(String className, Object[] args) throws ClassNotFoundException, InstantiationException, IllegalAccessException, SecurityException, NoSuchMethodException, IllegalArgumentException, InvocationTargetException {
		// The deprecated short forms load through the system class loader, so classes that only a
		// context or directory loader can see are not found.
		return initClass(className, args, ClassLoader.getSystemClassLoader());
	}

  @Deprecated
	public Object initClass(String className, Object[] args, ClassLoader classLoader) throws ClassNotFoundException, InstantiationException, IllegalAccessException, SecurityException, NoSuchMethodException, IllegalArgumentException, InvocationTargetException {
		Class classObject = classLoader.loadClass(className);
		if (args == null) {
			return classObject.newInstance();
		} else {
			// The constructor is looked up by the exact runtime class of each argument, because
			// getConstructor matches declared parameter types exactly. An Integer argument does
			// not find a constructor declared with int or Number, and a null element throws
			// NullPointerException.
			List<Class> classes = new ArrayList<Class>();
			if (args != null) {
				for (Object obj : args) {
					classes.add(obj.getClass());
				}
			}
			Class [] paramsClass = new Class[classes.size()];
			classes.toArray(paramsClass);
			Constructor constructorClass = classObject.getConstructor(paramsClass);
			return constructorClass.newInstance(args);
		}
	}

	/**
	 * Runs one command line through a new EngineCommandLine whose output goes to an in-memory
	 * stream, then returns that output decoded with the platform's default charset.
	 */
	private static String executeCommandOn(IEngineServerAPIV1_2 remoteAPI, String command) throws Exception {
		ByteArrayOutputStream returnedStream = new ByteArrayOutputStream();
		PrintStream returnedPrintStream = new PrintStream(returnedStream);
		EngineCommandLine commandManager = new EngineCommandLine(returnedPrintStream, remoteAPI, true, true, true);
		commandManager.executeLine(command);
		String returnedString = returnedStream.toString();
		returnedStream.close();
		return returnedString;
	}

	public String executeCommand(String command) throws Exception {
		MainEngine e = getMainEngine();
		// Without a main engine, the command line gets a null server API.
		IEngineServerAPIV1_2 remoteAPI = e != null ? e.getEngineServer() : null;
		return executeCommandOn(remoteAPI, command);
	}

	public String executeRemoteCommand(String serverAddress, int serverPort, String command) throws Exception {

		MainEngine e = getMainEngine();
		User user = e != null ? e.getLaunchUser() : null;

		// When the engine has a launch user with a name, the call is repeated with that user's
		// credentials and optional set. Otherwise it connects with no credentials.
		if (user != null && user.getName() != null && !user.getName().isEmpty()) {
			return executeRemoteCommand(serverAddress, serverPort, command, user.getName(), user.getPassword(), true);
		}

		// Connects to the given address and port without credentials.
		return executeCommandOn(EngineFactory.getEngine(serverAddress, serverPort), command);
	}

	/**
	 * An empty user name goes back to the three-argument form, which uses the launch user or no
	 * credentials. That form calls back here only with a non-empty name, so the two methods never
	 * loop. The parameters always carry "user", carry "password" only when it is non-empty, and
	 * carry "optionnal" only when optional is true.
	 */
	public String executeRemoteCommand(String serverAddress, int serverPort, String command, String userName, String password, boolean optional) throws Exception {

		if (userName == null || userName.isEmpty()) {
			return executeRemoteCommand(serverAddress, serverPort, command);
		}

		Map<String, String> curParams = new HashMap<String, String>();

		curParams.put("user", userName);
		if (password != null && !password.isEmpty()) {
			curParams.put("password", password);
		}
		if (optional) {
			curParams.put("optionnal", "true");
		}
		// Opens a session to the remote engine with these parameters and runs the command on its
		// remote object.
		LocalSession session = EngineFactory.getEngine(serverAddress, serverPort, null, curParams);
		return executeCommandOn(session.getRemoteObject(), command);

	}

	public InitialContextManager getInitialContextManager() {
		return InitialContextManager.getDefault();
	}
	
	/**
	 * The one bound statement of this context, kept so close() can end and close it.
	 */
	JdbcPreparedStatementToResultSet jpstrs = null;
	
  /**
   * Fails if a bound statement already exists or if the current action's source bind has no bound
   * actions. Otherwise the statement is built over the action ids of the bound actions, in the
   * order their map gives them.
   */
  public PreparedStatement createBindedPreparedStatement() throws EngineExceptionI, SQLException {
  	ActionBindI actionBind = null;
  	if (jpstrs != null)
  		throw new EngineExceptionI("Impossible a binded PreparedStatement already exists");

  	if ((actionBind = actionContext.getSrcBind(actionContext.getActionName())) != null && 
  			actionBind.getLstBindedActions().size() > 0) {
  		String[] objectNames = new String[actionBind.getLstBindedActions().size()];
  		int i = 0;
  		for (Object boundAction : actionBind.getLstBindedActions().values()) {
  			IAction action = (IAction) boundAction;
  			objectNames[i++] = action.getActionId();
  		}
  		return (jpstrs = new ScriptBindingResultSet(this, objectNames));
  	}
  	throw new EngineExceptionI("Impossible to create a binded PreparedStatement");
  }

  /**
   * end and close are tried one at a time, so a failure in end still lets close run; errors are
   * printed, not thrown. With no bound statement, nothing happens and the context is kept.
   */
  public void close() {
  	if (jpstrs != null) {
  		try {
 				jpstrs.end();
 			} catch (SQLException e) {
 				e.printStackTrace();
 			}
  		try {
 				jpstrs.close();
 			} catch (SQLException e) {
 				e.printStackTrace();
 			}
  		actionContext = null;
  	}
  }
  
  /**
   * Returns null unless the current action's target bind holds a NotFetchedResultSetBindI, whose
   * result set is then fetched with this action's id.
   */
  public ResultSet getSourceResultSet() throws SQLException {
  	ActionBindI actionBind = null;
		if ((actionBind = actionContext.getTrgBind(actionContext.getActionName())) != null && 
				actionBind.getBindedObject() instanceof NotFetchedResultSetBindI) {
			return ((NotFetchedResultSetBindI)actionBind.getBindedObject()).getResultSet(actionContext.getActionId());
		}
		return null;
  }
  
  /**
   * Static and public, so one adapter is shared by every context, and replacing it changes it for
   * all of them at once.
   */
  public static IJsonUtils jsonUtils = new JsonUtilsAdapter();
  
  public IJsonUtils getJsonUtils() {
  	return jsonUtils;
  }
}
