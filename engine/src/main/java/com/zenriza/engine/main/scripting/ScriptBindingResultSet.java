package com.zenriza.engine.main.scripting;

import com.zenriza.engine.common.exceptions.EngineExceptionI;
import com.zenriza.runtime.api.impl.jdbc.JdbcPreparedStatementToResultSet;

import java.sql.SQLException;

/**
 * A special implementation of the JdbcPreparedStatementToResultSet helper for
 * the scripting adapter, which binds the action context with its target
 * before the first row is added.
 */
final class ScriptBindingResultSet extends JdbcPreparedStatementToResultSet {

    /**
     * Set after the first successful bind, so bindWithTarget runs once, before the first row only.
     */
    private boolean bound = false;
    private ScriptContextI context;

    ScriptBindingResultSet(ScriptContextI context, String... fields) throws SQLException {

        super(fields);
        this.context = context;
    }

    @Override
    public final void handleBeforeAdd() throws SQLException {

        if (!this.bound) {
            // Checked exceptions are wrapped in SQLException, the only type handleBeforeAdd
            // declares; a failed bind leaves bound false, so the next add tries again.
            try {
                this.context.actionContext.bindWithTarget(getNotFetchedResultSetBindI());
            } catch (EngineExceptionI ex) {
                throw new SQLException(ex);
            } catch (InterruptedException ie) {
                throw new SQLException(ie);
            }
            this.bound = true;
        }
    }
}
