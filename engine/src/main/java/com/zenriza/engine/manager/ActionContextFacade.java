/*
 * Exposes an action's state to the code running inside it by forwarding each IActionContext call
 * to the wrapped Action or to its MainEngine. The binding methods use the source bind stored under
 * the action's own name, and only when its type is "DirectBind". bindWithTarget passes a result
 * set to that bind, marks the bind active, wakes the fetcher and then activates the threaded
 * action. decryptString decrypts once, substitutes expressions, and decrypts a second time only if
 * substitution changed the text.
 */
package com.zenriza.engine.manager;

import com.zenriza.crypto.ResourceCipher;
import com.zenriza.engine.common.exceptions.EngineExceptionI;
import com.zenriza.engine.common.exceptions.OtherExceptionI;
import com.zenriza.engine.common.objects.NotFetchedResultSetBindI;
import com.zenriza.engine.main.MainEngine;
import com.zenriza.engine.main.action.ActionBindI;
import com.zenriza.engine.main.action.IAction;
import com.zenriza.engine.main.connections.ConnectionManagerI;
import com.zenriza.runtime.api.impl.jdbc.JdbcPreparedStatementToResultSet;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

public final class ActionContextFacade implements IActionContext, Cloneable {
    /**
     * Action container
     */
    private Action action;

    /**
     * Context exposed to the code of an action
     *
     * @param action
     *            the action whose context is exposed
     */
    public ActionContextFacade(Action action) {
        // Every method dereferences this reference, so the facade is usable only with a non-null
        // action.
        this.action = action;
    }

    @Override
    public Map<String, ActionBindI> getLstTrgBinds() {
        return action.lstTrgBinds;
    }

    @Override
    public void notifyAction() {
        action.notifyAction();
    }

    @Override
    public IVariableGetter getGetter() {
        return action.getVariableGetter();
    }

    @Override
    public VariablePublisher getPublisher() {
        return action.getVariablePublisher();
    }

    @Override
    public void setCurrentBindIteration(int currentBindTreated) {
        action.setCurrentBindIteration(currentBindTreated);
    }

    @Override
    public Boolean lstSrcBindsContainsKey(String key) {
        // Linear scan under the source-bind map's own monitor, so it does not race with writers
        // that also synchronize on that map; the loop stops at the first match and the result is
        // never null.
        Boolean encours = false;

        synchronized (action.getLstSrcBinds()) {
            Iterator<String> it = action.getLstSrcBinds().keySet()
                    .iterator();
            while (it.hasNext() && !encours) {
                String elem = it.next();
                if (elem.equals(key)) {
                    encours = true;
                }
            }
        }

        return encours;
    }

    @Override
    public boolean existsConnectionManager(String nameConnection) throws EngineExceptionI {
        return action.getMainEngine().hasConnection(nameConnection);
    }

    @Override
    public void addNewConnectionManager(String connectionName, String driverClassName,
            String connectionURL) {
        // Builds a new ConnectionManagerI on every call and puts it into the engine's
        // connectionManagers under the given name, without first consulting
        // existsConnectionManager.
        getMainEngine().connectionManagers.put(
                connectionName,
                new com.zenriza.engine.main.connections.ConnectionManagerI(
                        getMainEngine(),
                        driverClassName,
                        connectionURL));
    }

    @Override
    public ConnectionManagerI getConnectionManager(String nameConnection)
            throws EngineExceptionI {
        return getMainEngine().getConnectionManager(nameConnection);
    }

    @Override
    public void addChildSession(String sessionPath, int options)
            throws EngineExceptionI {
        // This action is passed to the engine as the owner of the child session registered at
        // sessionPath.
        getMainEngine().registerAction(sessionPath, options, action);
    }

    @Override
    public String getSessionId() {
        return getMainEngine().getSessionId();
    }

    @Override
    public boolean getActionToleratedError() {
        return this.action.getActionStatic().isToleratedErrorEnabled();
    }

    @Override
    public String getActionId() {
        return this.action.getActionId();
    }

    @Override
    public String getActionName() {
        return this.action.getActionName();
    }

    @Override
    public int getNbExecution() {
        return this.action.getNbExecution();
    }

    @Override
    public String getSessionConfiguration() {
        return getMainEngine().getConfiguration();
    }

    @Override
    public long getCurrentBindIteration() {
        return this.action.getCurrentBindIteration();
    }

    @Override
    public ActionBindI getSrcBind(String actionName) {
        return this.action.getLstSrcBinds().get(actionName);
    }

    @Override
    public ActionBindI getTrgBind(String actionName) {
        return this.action.getLstTrgBinds().get(actionName);
    }

    @Override
    public boolean getAllowsScriptingErrors() {
        // Returns the engine's delivery-lock flag; ThreadedAction.createActionCode treats true as
        // permission to drop script-type substitution errors and run with null code.
        return getMainEngine().isDeliveryLocked();
    }

    @Override
    public void setCanBeStopped(boolean canBeStopped) {
        this.action.setCanBeStopped(canBeStopped);
    }

    @Override
    public boolean isSrcBindedAction() {
        // Reports the isEnded flag of the action's static definition.
        return this.action.getActionStatic().isEnded();
    }

    @Override
    public boolean isTrgBindedAction() {
        // Reports the isStopped flag of the action's static definition.
        return this.action.getActionStatic().isStopped();
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder(
                "ActionContextI [action=");
        sb.append(action.getActionName());
        sb.append(", isSrcBindedAction=");
        sb.append(this.isSrcBindedAction());
        sb.append(", isTrgBindedAction=");
        sb.append(this.isTrgBindedAction());
        sb.append(", lstSrcBinds=");
        // Only the bind map sizes are printed, not their contents.
        sb.append(this.action.getLstSrcBinds().size());
        sb.append(", lstTrgBinds=");
        sb.append(this.action.getLstTrgBinds().size());
        sb.append(", toleratedError=");
        sb.append(this.getActionToleratedError());
        sb.append("]");
        return sb.toString();
    }

    @Override
    public boolean getIsStopping() {
        return this.action.getIsStoping();
    }

    @Override
    public MainEngine getMainEngine() {
        return this.action.getMainEngine();
    }

    @Override
    public boolean hasFather() {
        return this.action.hasFather();
    }

    @Override
    public IActionContext getFatherContext() {
        return this.action.getFatherContext();
    }

    @Override
    public boolean getToleratedError() {
        return this.action.getActionStatic().isToleratedErrorEnabled();
    }

    @Override
    public String decryptString(String oldShit) throws EngineExceptionI {
        ResourceCipher cipher;
        try {
            cipher = new ResourceCipher();
            String firstDecrypt = cipher.decryptString(oldShit);
            // The first decryption may contain expressions that resolve to another cipher string,
            // which is then decrypted again. When substitution leaves the text unchanged, the
            // first result is returned as is.
            String encryptedSubstituted = Action.substituteExpression(
                                        action.actionContext,
                                        firstDecrypt,
                                        getMainEngine().getContext());
            if (!encryptedSubstituted.equals(firstDecrypt)) {
                return cipher.decryptString(encryptedSubstituted);
            } else {
                return firstDecrypt;
            }
        } catch (OtherExceptionI e) {
            throw new EngineExceptionI(e);
        }

    }

    @Override
    public void notifyIsConnectedBindedAndRunning() {
        // Only a ThreadedAction reacts here; other action kinds are ignored.
        if (action instanceof ThreadedAction) {
            ((ThreadedAction) action).activate();
        }
    }

    @Override
    public ReentrantLock getConnectionlock() {
        return action.getMainContext().getConnectionlock();
    }

    @Override
    public void bindWithTarget(NotFetchedResultSetBindI resultSet)
            throws EngineExceptionI, java.lang.InterruptedException {

        // Null here means the source bind under this action's name is missing or is not a
        // DirectBind.
        ActionBindI binder = this.getActionBind();

        if (binder == null) {
            throw new EngineExceptionI("No direct source bind for action " + this.getActionName());
        }

        // Add the binding to be returned to the src action
        // as the binded object to be handled
        binder.addBindedObject(resultSet);

        binder.bindActif = true;

        binder.notifyFetch();

        // Goes through the action's own context; for a ThreadedAction this sets
        // connectedBindedAndRunning, updates the link graph, marks the parent changed and wakes
        // the ThreadManager.
        action.actionContext.notifyIsConnectedBindedAndRunning();

        // The stop check runs after the hand-over, so the result set is still delivered before the
        // exception is raised.
        if (action.actionContext.getIsStopping()) {
            throw new EngineExceptionI("Stopping Ation...");
        }
    }

    @Override
    public ActionBindI getActionBind() {
        // The source bind is looked up under this action's own name, not under the name of a peer
        // action.
        ActionBindI binder = this.getSrcBind(this.getActionName());
        if (binder != null && binder.bindType.equals("DirectBind")) {
            return binder;
        } else {
            return null;
        }
    }

    @Override
    public PreparedStatement createBindePreparedStatement() throws SQLException {

        ActionBindI b = this.getActionBind();

        // Without a direct source bind there is no statement to build, so callers must handle
        // null.
        if (b == null) {
            return null;
        }

        // The array is sized to the number of bound actions and filled with their action ids in
        // the map's value order; for example, two bound actions A and B give {idA, idB}.
        String sql[] = new String[b.getLstBindedActions().size()];

        int cpt = 0;
        for (Object ac : b.getLstBindedActions().values()) {
            IAction tmpAc = (IAction) ac;
            sql[cpt++] = tmpAc.getActionId();
        }

        return new JdbcPreparedStatementToResultSet(sql);
    }

    @Override
    public boolean isStopBindOnError() {
        // Read from the static definition on each call, so changes to that definition are seen
        // immediately.
        return action.getActionStatic().isStopBindOnError();
    }
}
