package com.zenriza.engine.main;

import com.zenriza.engine.Global;
import com.zenriza.engine.common.IEngineServerAPIV1_2;
import com.zenriza.engine.common.VariablePublicationMode;
import com.zenriza.engine.common.VariableType;
import com.zenriza.engine.common.exceptions.EngineExceptionI;
import com.zenriza.engine.common.objects2.Variable;
import com.zenriza.engine.main.action.variables.VariableContainer;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;
import java.util.regex.Matcher;

/**
 * Root variable container of a session; getRootContainer returns this object, so absolute lookups
 * and full scans start here.
 */
public class EngineContextI extends VariableContainer implements Cloneable {

    private MainEngine engine;

    /**
     * 
     * Generate sessionId
     * 
     * @see com.zenriza.engine.main.SessionIdGenerator
     * @return sessionId
     */
    public String createSessionId() {
        return SessionIdGenerator.generateDefaultSessionId();
    }

    /**
     * Stop session Stop session for a specified session Id if any
     * 
     * @param sessionId
     * @throws InterruptedException
     */
    public int stopSession(String sessionId, boolean stopChild) throws InterruptedException {
        // Returns -1 when no engine server is registered; otherwise returns whatever the server's
        // stopSession returns.
        if (Global.engineServer != null) {
            return Global.engineServer.terminateSession(sessionId, stopChild);
        } else {
            return -1;
        }
    }

    @Override
    public VariableContainer getRootContainer() {
        return this;
    }

    public Map<String, Variable> getAllCopiedVariables() {
        return this.getAllCopiedVariables(null);
    }

    /**
     * Resolve script name with path
     * 
     * @param scriptPath
     * @param actionName
     * @return resolved script path
     */
    public String resolveVariableName(String scriptPath, String actionName) {
        // Resolves scriptPath against actionName. With actionName "a/b": "../x" gives "a/x", "./x"
        // and "x" give "a/b/x", "/x" gives "x", and "~/x" gives the CORE_ROOT value followed by
        // "/x".
        String t_ScriptPath = scriptPath;
        try {
            if (t_ScriptPath.startsWith("/*")) {
                t_ScriptPath = t_ScriptPath.replaceFirst("\\*", Matcher.quoteReplacement(this.getVariable(VariableType.CORE_ROOT.getName()).getValue()));
            }
            if (t_ScriptPath.startsWith("../")) {
                try {
                    // "%" is escaped before spaces so the "%20" just added is not escaped again;
                    // URI rejects raw spaces, and getPath returns the decoded form.
                    String t_Scriptname = actionName.replaceAll("%", "%25").replaceAll(" ", "%20") + "/" + t_ScriptPath.replaceAll("%", "%25").replaceAll(" ", "%20");
                    t_ScriptPath = new URI(t_Scriptname).normalize().getPath();
                } catch (URISyntaxException t_U) {
                    // A syntax error does not throw; the returned name carries this marker text
                    // instead.
                    t_ScriptPath += " !!! Problems in resolving variable path";
                }
            } else if (t_ScriptPath.startsWith("./")) {
                try {
                    String t_Scriptname = actionName.replaceAll("%", "%25").replaceAll(" ", "%20")
                            + t_ScriptPath.substring(1).replaceAll("%", "%25").replaceAll(" ", "%20");
                    t_ScriptPath = new URI(t_Scriptname).normalize().getPath();
                } catch (URISyntaxException t_U) {
                    t_ScriptPath += " !!! Problems in resolving variable path : " + t_U.getMessage();
                }

            } else if (t_ScriptPath.startsWith("/")) {
                t_ScriptPath = t_ScriptPath.substring(1);

            } else if (t_ScriptPath.startsWith("~/")) {
                t_ScriptPath = this.getVariable(VariableType.CORE_ROOT.getName()).getValue().toString() + t_ScriptPath.substring(1);
            } else {
                try {
                    String t_Scriptname = actionName.replaceAll("%", "%25").replaceAll(" ", "%20") + "/"
                            + t_ScriptPath.replaceAll("%", "%25").replaceAll(" ", "%20");
                    t_ScriptPath = new URI(t_Scriptname).normalize().getPath();
                } catch (URISyntaxException t_U) {
                    t_ScriptPath += " !!! Problems in resolving variable path : " + t_U.getMessage();
                }
            }
        } catch (Exception p_E) {
            // Any other failure, such as a null actionName or a missing CORE_ROOT variable,
            // returns the input unchanged.
            t_ScriptPath = scriptPath;
        }

        return t_ScriptPath;
    }

    public VariableContainer getVariableContainer(String actionName) {
        return this.getActionVariableContainer(actionName);
    }

    /**
     * Creates new EngineContextI
     * 
     * @param p_MainEngine
     *            owner main engine
     */
    public EngineContextI(MainEngine p_MainEngine) {
        // Empty name and null parent make this the root container.
        super("", null);
        this.engine = p_MainEngine;
    }


    public Variable addSessionVariable(VariableType p_Type, Object p_Value, boolean isRealTimeVariable, boolean isHiddenVariable) {
        // Session variables sit at the root under the type's name, with no path resolution.
        return addVariable(p_Type.getName(), null, p_Value, p_Type.getType(), isRealTimeVariable, isHiddenVariable);
    }


    public Variable addSessionVariable(VariableType p_Type, Object p_Value) {
        return addVariable(p_Type.getName(), null, p_Value, p_Type.getType(), false, false);
    }


    /**
     * Add Variable with or without path Add a variable with path separated by '/'
     * 
     * @param varName
     * @param curPath
     * @param varValue
     * @param varType
     * @param isRealTimeVariable
     * @param hidden
     * @return variable
     */
    public Variable addVariable(final String varName, final String curPath, final Object varValue, final String varType, final boolean isRealTimeVariable,
            boolean hidden) {
        return addVariable(varName, curPath, varValue, varType, isRealTimeVariable, hidden, VariablePublicationMode.DYNAMIC);
    }

    /**
     * Add Variable with or without path Add a variable with path separated by '/'
     * 
     * @param varName
     * @param curPath
     * @param varValue
     * @param varType
     * @param isRealTimeVariable
     * @param hidden
     * @param p_VariablePublicationMode
     *            mode of variable publication
     * @return variable
     */
    public Variable addVariable(final String varName, final String curPath, final Object varValue, final String varType, final boolean isRealTimeVariable,
            boolean hidden, VariablePublicationMode p_VariablePublicationMode) {

        String t_VarName;
        if (curPath != null) {
            // curPath is passed as the base the name is resolved against, so a relative varName
            // ends up below curPath.
            t_VarName = this.resolveVariableName(varName, curPath);
        } else {
            t_VarName = varName;
        }
        String t_VarValue;
        if (varValue != null) {
            t_VarValue = varValue.toString();
        } else {
            t_VarValue = null;
        }

        String t_VarType;
        if (varType != null) {
            t_VarType = varType;
        } else {
            // With no explicit type, both branches give "String", because the value has already
            // been turned into a String.
            if (t_VarValue != null) {
                t_VarType = t_VarValue.getClass().getSimpleName();
            } else {
                t_VarType = "String";
            }
        }

        Variable varToAdd = null;
        // An existing variable is updated in place, so holders of the same Variable object see the
        // new value; otherwise a new one is added.
        varToAdd = this.getVariable(t_VarName);
        if (varToAdd != null) {
            varToAdd.setValue(t_VarValue, hidden);
            varToAdd.setRealTimeReport(isRealTimeVariable);
            varToAdd.setType(t_VarType);
        } else {
            varToAdd = new Variable(t_VarName, t_VarValue, t_VarType, isRealTimeVariable, hidden);

            this.addVariable(varToAdd);
        }
        // The publication mode is set on both paths, overwriting any earlier mode.
        varToAdd.setMode(p_VariablePublicationMode);

        if (varToAdd.isRealTimeReport()) {
            // Needs a non-null engine, so real-time variables cannot be added after clear().
            this.engine.reportVariable(varToAdd, null);
        }
        return varToAdd;
    }

    /**
     * Recherche une variable Recherche une variable dans le tableau associatif et la retourne
     * 
     * @param p_VarName
     *            variable name
     * @return null si la variable n'est pas trouvee
     */
    public Variable getVariable(String p_VarName) {
        return this.getAbsolutVariable(p_VarName);
    }

    /**
     * Determines if a variable has already been created
     * 
     * @param p_VarName
     *            name
     * @return true if exists
     */
    public boolean existsVariable(String p_VarName) {
        if (this.getVariable(p_VarName) != null) {
            return true;
        } else {
            return false;
        }
    }

    public Variable getExpressionVariable(String pVarName, String pPath) throws EngineExceptionI {
        return this.getVariable(resolveVariableName(pVarName, pPath));
    }

    /**
     * Get variable from action Recherche une variable dans le tableau associatif et la retourne
     * 
     * @param varName
     *            name
     * @param actionName
     *            name
     * @return variable null si la variables n'a pas ete trouve
     * @exception EngineExceptionI
     *                variable lookup error
     */
    public Variable getVariable(final String varName, final String actionName) throws EngineExceptionI {
        VariableContainer actionVariables = this.getVariableContainer(actionName);
        if (actionVariables != null) {
            // Searches only that action's local variables, not its parents; returns null when the
            // action has no container.
            return actionVariables.getLocalVariable(varName);
        } else {
            return null;
        }
    }

    /**
     * Return all action variables
     * 
     * @param p_ActionId
     *            action id
     * @exception EngineExceptionI
     *                variable lookup error
     * @return all action variables
     */
    public Map<String, Variable> getAllActionVariables(String p_ActionId) throws EngineExceptionI {
        VariableContainer actionVariables = this.getVariableContainer(p_ActionId);
        if (actionVariables != null) {
            // Returns copies, or null (not an empty map) when the action has no container.
            return actionVariables.getAllCopiedLocalVariables(null);
        } else {
            return null;
        }
    }

    /**
     * Return context information
     * 
     * @return information
     */
    @Override
    public String toString() {
        StringBuffer sbuffer = new StringBuffer();
        sbuffer.append("--- Contexte" + Global.dLog.getCarriageReturn());
        sbuffer.append("--- " + Global.dLog.getCarriageReturn());
        sbuffer.append("--- -- Variables" + Global.dLog.getCarriageReturn());
        sbuffer.append("--- --" + Global.dLog.getCarriageReturn());

        VariableDumpVisitor t_ContextDumpVisitor = new VariableDumpVisitor(getMainEngine(), sbuffer, new StringBuffer("0"));
        try {
            // A scan error is printed and the dump collected so far is still returned.
            this.getRootContainer().scanAllVariable(t_ContextDumpVisitor);
        } catch (EngineExceptionI p_E) {
            p_E.printStackTrace();
        }

        return sbuffer.toString();
    }

    public MainEngine getMainEngine() {
        return engine;
    }

    @Override
    public void clear() throws Exception {
        // The engine is dropped first; afterwards getThreadName, getEngineApi and real-time
        // reporting fail.
        engine = null;
        super.clear();
    }

    public String getThreadName() {
        // For example "SESSION|abc|2|nightly" for id abc, iteration 2 and name nightly.
        return "SESSION|" + engine.getSessionId() + "|" + engine.getSessionIter() + "|" + engine.getSessionName();
    }

    /**
     * reentrant lock for connections (a same thread may hold it several times)
     */
    private final ReentrantLock connectionLock = new ReentrantLock();

    /**
     * get connection Lock
     * 
     * @return reentrant lock
     */
    public synchronized ReentrantLock getConnectionlock() {
        // Reentrant: the same thread may lock several times and must unlock the same number of
        // times.
        return this.connectionLock;
    }


    /**
     * get engine interface
     * 
     * @return engine interface
     */
    public IEngineServerAPIV1_2 getEngineApi() {
        return this.getMainEngine().getEngineServer();
    }
}
