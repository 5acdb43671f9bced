/*
 * Maps a variable to the id of the action it names. Only two built-in variable kinds can resolve,
 * and every other case yields null.
 */
package com.zenriza.engine.main;

import com.zenriza.engine.common.VariableType;
import com.zenriza.engine.common.objects2.Variable;
import com.zenriza.engine.main.action.variables.VariableNameResolver;
import com.zenriza.engine.manager.Action;

final class ActionIdResolver implements VariableNameResolver {
    private MainEngine engine;

    
    ActionIdResolver(MainEngine engine) {
        this.engine = engine;
    }
    
    /**
     * Looks the action up by name in the engine's action table. CORE_WARNING yields the action id
     * whenever the action exists. CORE_RET_MESS yields it only when getIsRedirectedKO is true or
     * the action's static definition has tolerated errors enabled.
     */
    @Override
    public final String resolveName(Variable var) {
        String			identifiant = null;
        Action 			action      = null;

        // l'action temporaire peut ne pas être définie...
        if(var.getActionName() != null) {
            // la désignation directe de l'action permet de résoudre
            // rapidement la variable
            action = engine.actions.get(var.getActionName());
            if (action != null) {
                if(var.getShortName().equals(VariableType.CORE_WARNING.getName())) {
                    identifiant = action.getActionId();
                }
                else if (var.getShortName().equals(VariableType.CORE_RET_MESS.getName())) {
                    if(action.getIsRedirectedKO() || action.getActionStatic().isToleratedErrorEnabled()) {
                        identifiant = action.getActionId();
                    }
                }
            }
        }

        // Null means unresolved: the variable has no action name, the action is unknown, or the
        // variable is of another kind or fails the CORE_RET_MESS test.
        return identifiant;
    }
    
        

}
