package com.zenriza.engine.main;

import com.zenriza.engine.Global;
import com.zenriza.engine.common.StbObject;
import com.zenriza.engine.common.exceptions.EngineExceptionI;
import com.zenriza.engine.main.action.ActionBindI;
import com.zenriza.engine.main.action.core.ActionLinkDefinition;
import com.zenriza.engine.main.scripting.ScriptManagerI;
import com.zenriza.engine.main.scripting.ScriptResult;
import com.zenriza.engine.manager.Action;

import java.util.Date;

/**
 * Engine link between two actions
 */
public final class ActionGraphLink extends StbObject {

    /**
     * Definition
     */
    private ActionLinkDefinition definition;

    /**
     * État du lien
     */
    private int linkState = 0;

    /**
     * condition
     */
    public ScriptResult scriptCondition;

    /**
     * Numéro d'itération en cours sur l'action source
     */
    private int iteration = 0;

    /**
     * Get link definition
     * 
     * @return link definition
     */
    public final ActionLinkDefinition getDefinition() {
        return this.definition;
    }

    /**
     * Evaluate the script in the script manager
     * 
     * @exception EngineExceptionI
     *                Scripting error
     */
    public final void evaluateScript() throws EngineExceptionI {
        ScriptManagerI t_ScriptManager = new ScriptManagerI();

        // The script is rebuilt from the original condition text each time, so repeated
        // evaluations never transform an already transformed script.
        scriptCondition.script = scriptCondition.message;

        // resolve the variable expressions of the condition against the source action
        String t_AliasDest = Global.getFatherInString(this.definition.getSource().getPath());
        // Variable expressions resolve relative to the father path of the source action.
        scriptCondition.script = Global.transformVariableExpression(t_AliasDest, this.definition.getSource().getAction().getMainEngine().context, scriptCondition.script);

        try {
            // The evaluator's returned result replaces the current ScriptResult object.
            this.scriptCondition = t_ScriptManager.evaluateBindScripts(this.definition.getSource().getAction().getFatherContext(), scriptCondition, "e");

        } catch (EngineExceptionI p_Ex) {
            this.definition.getSource().getAction().writeErrorOnParent("Engine Exception in the link scripting evaluation : ", p_Ex,
                    !this.definition.getSource().getAction().getMainEngine().isDeliveryLockedFlag());

            // With delivery locked, an error only logs and makes the condition false, so the link
            // is not followed; otherwise the error propagates.
            if (this.definition.getSource().getAction().getMainEngine().isDeliveryLockedFlag()) {
                this.scriptCondition.value = false;
            } else {
                throw new EngineExceptionI(p_Ex);
            }
        }
    }

    /**
     * Return information on action link Link id, iteration, mandatory, link state, link type, script result
     * 
     * @return information
     */
    @Override
    public final String toString() {
        return "ActionGraphLinkI [linkId=" + definition.getLinkId() + "\n" + "linkIter=" + iteration + "\n" + "linkMandatory=" + definition.getMandatory() + "\n"
                + "linkState=" + linkState + "\n" + "linkType=" + definition.getLinkType() + "\n" + "sCondition=" + scriptCondition + "]";
    }

    /**
     * Free any memory
     * 
     * @exception Exception
     *                Clear error
     */
    @Override
    public final void clear() throws Exception {
        // After clear, every method that reads definition or scriptCondition throws
        // NullPointerException.
        this.scriptCondition.value = null;
        this.scriptCondition.script = null;
        this.scriptCondition.message = null;
        this.scriptCondition = null;

        if (this.definition != null) {
            this.definition.clear();
        }
        this.definition = null;

        super.clear();
    }

    /**
     * Get source action
     * 
     * @return source
     */
    public final Action getSourceAction() {
        return this.definition.getSource().getAction();
    }

    /**
     * Get target action
     * 
     * @return target action
     */
    public final Action getTargetAction() {
        return this.definition.getTarget().getAction();
    }

    /**
     * Create a new ActionGraphLinkI
     * 
     * @param p_Definition
     *            definition
     */
    public ActionGraphLink(ActionLinkDefinition p_Definition) {
        this.definition = p_Definition;

        this.linkState = 0;

        this.scriptCondition = new ScriptResult();
        // A null or empty condition is always true. Otherwise the condition is false until
        // evaluated, and message keeps the original text.
        if ((p_Definition.getCondition() == null) || (p_Definition.getCondition().isEmpty())) {
            this.scriptCondition.value = true;
            this.scriptCondition.script = "";
            this.scriptCondition.message = "";
        } else {
            this.scriptCondition.value = false;
            this.scriptCondition.script = p_Definition.getCondition();
            this.scriptCondition.message = new String(p_Definition.getCondition());
        }

        this.iteration = 0;

        Action t_AcSource = p_Definition.getSource().getAction();
        Action t_AcTarget = p_Definition.getTarget().getAction();

        // Lorsque le lien est un lien "binded", il faut associer ce lien à la structure d'opération sous-jacente.
        if (p_Definition.isBinded()) {
            // Création de la structure des actions déclenchés par le bind
            ActionBindI t_Bind = t_AcSource.getLstSrcBinds().get(t_AcSource.getActionName());
            if (t_Bind == null) {
                t_Bind = new ActionBindI(t_AcSource, p_Definition.getBindType());
                t_AcSource.getLstSrcBinds().put(t_AcSource.getActionName(), t_Bind);
            }
            t_Bind.addBindedAction(t_AcTarget);

            // Every binded link registers the shared bind in the source and target maps.
            t_AcSource.getLstTrgBinds().put(t_AcTarget.getActionName(), t_Bind);
            t_AcTarget.getLstSrcBinds().put(t_AcSource.getActionName(), t_Bind);
            t_AcTarget.getLstTrgBinds().put(t_AcTarget.getActionName(), t_Bind);

            // Placement du lien sur l'action cible s'il a une condition
            if ((p_Definition.getCondition() != null) && (t_Bind.lstConsummations.containsKey(t_AcTarget.getActionName()))) {
                synchronized (t_Bind.lstConditions) {
                    t_Bind.lstConditions.put(t_AcTarget.getActionName(), this);
                }
            }
        }

        // Construction alone attaches the link to both actions.
        t_AcSource.addChildGraphLink(this);
        t_AcTarget.addFatherLink(this);
    }

    /**
     * Increment iteration number
     */
    public final void incrementIteration() {
        iteration++;
    }

    /**
     * Set link state
     * 
     * @param p_State
     *            LinkState
     */
    public final void setLinkState(int p_State) {
        this.linkState = p_State;
    }

    /**
     * Get link state
     * 
     * @return LinkState
     */
    public final int getLinkState() {
        return this.linkState;
    }

    /**
     * boolean isTriggered()
     * 
     * @return boolean
     */
    public final boolean isTriggered() {

        // State 3 is always triggered. State 1 needs a stateDate, and the source either ended
        // exactly at stateDate or is connected, binded and running. The target must also never
        // have begun, or have begun before stateDate and not ended, or ended before it.
        if (linkState == 3) {
            return true;

        } else if (linkState == 1) {
            return stateDate != null && ((definition.getSource().getAction().getEndDate() != null && definition.getSource().getAction().getEndDate().equals(stateDate))
                    || definition.getSource().getAction().isConnectedBindedAndRunning())
                    && (definition.getTarget().getAction().getBeginDate() == null || stateDate.after(definition.getTarget().getAction().getBeginDate())
                            && (definition.getTarget().getAction().getEndDate() == null || stateDate.after(definition.getTarget().getAction().getEndDate())));
        }
        // All other states, including 0 and 2, are never triggered.
        return false;
    }

    /**
     * Tests if the link is pending: the target action has a begin date which is not before the state date
     * 
     * @return boolean
     */
    public final boolean isPending() {
        // Pending means state 2 with the target's begin date on or after stateDate.
        if (linkState == 2 && stateDate != null
                && definition.getTarget().getAction().getBeginDate() != null
                && (stateDate.before(definition.getTarget().getAction().getBeginDate())
                        || stateDate.equals(definition.getTarget().getAction().getBeginDate()))) {
            return true;
        }
        return false;
    }

    /**
     * Set iteration number
     * 
     * @param p_Iteration
     *            iteration number
     */
    public final void setIteration(int p_Iteration) {
        this.iteration = p_Iteration;
    }

    /**
     * State date,date of link change
     */
    private Date stateDate;

    /**
     * set stateDate
     * 
     * @param p_StateDate
     *            state date
     */
    public final void setStateDate(Date p_StateDate) {
        this.stateDate = p_StateDate;
    }

    /**
     * Get iteration number
     * 
     * @return iteration number
     */
    public final int getIteration() {
        return this.iteration;
    }

    /**
     * Get state date
     * 
     * @return state date
     */
    public final Date getStateDate() {
        return this.stateDate;
    }

    /**
     * Reset action link
     */
    public final void reset() {
        // Iteration and condition are kept; only the state and its date are cleared.
        this.linkState = 0;
        this.stateDate = null;
    }
}
