package com.zenriza.engine.main;

import com.zenriza.engine.Global;
import com.zenriza.engine.common.exceptions.EngineExceptionI;
import com.zenriza.engine.common.objects2.Variable;
import com.zenriza.engine.main.action.variables.VariableVisitor;

/**
 * Variable Visitor Counter
 */
final class VariableCountVisitor implements VariableVisitor {

    /**
     * line prefix
     */
    private final String prefix;

    /**
     * buffer holding the count
     */
    private final StringBuffer buffer;

    /**
     * create VariableCountVisitor
     * 
     * @param p_Engine
     *            MainEngine
     * @param p_Prefix
     *            line prefix
     * @param p_Buffer
     *            buffer holding the count
     */
    VariableCountVisitor(MainEngine p_Engine, String p_Prefix, StringBuffer p_Buffer) {
        this.prefix = p_Prefix;
        this.buffer = p_Buffer;
    }

    /**
     * visit Variable to log it and increment the count in buffer
     * 
     * @param p_Variable
     *            Visited variable
     * @exception EngineExceptionI
     *                Scripting error
     */
    @Override
    public final void visit(Variable p_Variable) throws EngineExceptionI {
        // Each visited variable is logged at debug level with its value.
        Global.dLog.getLogger().debug(this.prefix + p_Variable.getName() + ": \t\t" + p_Variable.getValue());
        // The buffer must already hold a decimal integer, such as "0", or this throws
        // NumberFormatException. Three visits turn "0" into "3".
        int int_Value = Integer.valueOf(buffer.toString());
        ++int_Value;
        // The count text is replaced in place so the caller's buffer holds the running total.
        buffer.replace(0, buffer.length(), String.valueOf(int_Value));
    }
}
