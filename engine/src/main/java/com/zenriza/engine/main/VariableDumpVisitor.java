/*
 * Writes one line per visited variable, holding its name and value, into an output buffer owned by
 * the caller. It counts the visits in a second buffer the caller also owns. After a traversal the
 * caller holds both the dump text and the number of variables visited.
 */
package com.zenriza.engine.main;

import com.zenriza.engine.Global;
import com.zenriza.engine.common.exceptions.EngineExceptionI;
import com.zenriza.engine.common.objects2.Variable;
import com.zenriza.engine.main.action.variables.VariableVisitor;

final class VariableDumpVisitor implements VariableVisitor {
    // ---------------------------------------------------------- Attributes

    private final StringBuffer output;
    /**
     * Holds the count as decimal text. It must already contain a parseable integer such as 0, or
     * the first visit throws NumberFormatException.
     */
    private final StringBuffer counter;

    
    VariableDumpVisitor(
        MainEngine      engine,
        StringBuffer    output,
        StringBuffer    counter
    ) {
        this.output = output;
        this.counter = counter;
    }
    
    
    // --------------------------------------- VariableVisitor Implementation
    
    @Override
    public final void visit(Variable var) throws EngineExceptionI {
        int iCountVar;

        this.output.append(
            "--- -- --"+
            var.getName()+
            ": \t\t"+
            var.getValue()+
            Global.dLog.getCarriageReturn()
        );

        // le compteur est conservé sous forme de texte dans le buffer
        iCountVar = Integer.valueOf(this.counter.toString()).intValue();
        iCountVar ++;
        // Replaces the whole content so the count grows correctly, for example 9 becomes 10 rather
        // than 910.
        this.counter.replace(0, this.counter.length(), String.valueOf(iCountVar));
    }

    
}
