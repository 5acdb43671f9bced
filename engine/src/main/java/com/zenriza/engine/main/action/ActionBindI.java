/*
 * A source action shares its output through this bind with the consumer actions registered by
 * addBindedAction, and every thread waits and wakes on this object's monitor. The producer calls
 * vérifConsommation, which marks the bind active, wakes the consumers and blocks until each
 * consumer counts as consumed (or bindKilling is set), then zeroes the counters for the next
 * round. Consumers block in isBindActif or isConsommable until the bind is active and
 * actualBindSize is ahead of their own count. They report progress through modifyConsummation,
 * which wakes the producer. reset restores the flags between runs.
 */
package com.zenriza.engine.main.action;

import com.zenriza.engine.Global;
import com.zenriza.engine.common.StbObject;
import com.zenriza.engine.common.exceptions.EngineExceptionI;
import com.zenriza.engine.main.ActionGraphLink;
import com.zenriza.engine.objects.data.baseobjects.IntHolder;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

/**
 * Links a source action to the actions consuming it. Threads coordinate through wait/notifyAll on
 * this object. lstConsummations holds one IntHolder per binded action, keyed by the same name as
 * lstBindedActions.
 */
public class ActionBindI extends StbObject {
    /**
     * The session name and node depth used for logging, and the execution count compared in
     * isAllConsummed, all come from here, so those paths need it set.
     */
    IAction sourceAction;

    //-------------------------------------------------------------------
    public IAction getSourceAction() {
        return sourceAction;
    }
    //-------------------------------------------------------------------

    public void reset() {
        // Returns to a fresh state: flags down, size 0, every consumer count 0 and totalRead -1,
        // while the registered binded actions stay in place.
        bindFull                = false;
        bindActif               = false;
        bindWaiting             = false;
        actualBindSize          = 0;
        bindStopping            = false;
        bindKilling             = false;
        resetConsummations();
        this.totalRead          = -1;
    }

    //-------------------------------------------------------------------
    public ActionBindI(
            IAction sourceAction,
            String bindType
            ) {
        super();
        this.sourceAction = sourceAction;
        // The bind is named after its source action, so the name must be available when the bind
        // is built.
        this.bindName = sourceAction.getActionName();
        this.bindType = bindType;
    }

    //-------------------------------------------------------------------
    @Override
    public void clear() throws Exception {
        // Nulls the maps, so the bind must not be used afterwards: addBindedAction and the
        // consumption methods would throw NullPointerException.
        if ( lstBindedActions != null ) {
            lstBindedActions.clear();
        }
        lstBindedActions      = null;

        if ( lstConsummations != null ) {
            lstConsummations.clear();
        }
        lstConsummations      = null;

        if ( lstConditions != null ) {
            lstConditions.clear();
        }
        lstConditions         = null;
        sourceAction            = null;
        bindedObject          = null;
        bindName              = null;
        bindType              = null;

        // The parent state is cleared only after this class has dropped its own references.
        super.clear();
    }

    Object bindedObject;
    /**
     * Read by isConsommable: when set and a consumer's count equals actualBindSize, that consumer
     * gets false instead of waiting.
     */
    public boolean bindFull;
    public boolean bindActif;
    public boolean bindWaiting = false;
    public boolean bindStopping = false;
    public boolean bindKilling = false;
    //-------------------------------------------------------------------

    public void addBindedObject(Object obj) {
        // Held as given and handed back by getBindedObject; clear drops it.
        bindedObject = obj;
    }

    //-------------------------------------------------------------------
    public HashMap lstBindedActions = new HashMap();

    //-------------------------------------------------------------------
    public HashMap getLstBindedActions() {
        return lstBindedActions;
    }

    //-------------------------------------------------------------------
    public void addBindedAction(IAction act) {
    	// A second action with the same name replaces the first and restarts its consumption at 0.
    	this.lstBindedActions.put(act.getActionName(), act);
        lstConsummations.put(act.getActionName(),new IntHolder(0));
    }

    //-------------------------------------------------------------------
    public synchronized void stopBind() {
        // bindActif is raised too, so threads blocked in isBindActif wake and return.
        bindActif = true;
        bindStopping = true;
        notifyAll();
    }
    /**
     * Compared with each consumer's bindCnt in isConsommable; it is public and written outside
     * this class.
     */
    public int actualBindSize;
    //-------------------------------------------------------------------
    public synchronized boolean isBindActif() throws EngineExceptionI {
        boolean out = false;

        // The loop re-checks after each wake, so a notifyAll from notifyFetch or notifyStop while
        // bindActif is still false sends the thread back to wait. The method only ever returns
        // true; an interruption surfaces as EngineExceptionI.
        while ( out == false ) {
            if ( bindActif == false ) {
                try {
                    // bindWaiting is lowered only after a normal wake; after an interruption it
                    // stays true until reset.
                    bindWaiting = true;
                    wait();
                    bindWaiting = false;
                } catch (InterruptedException ex) {
                    throw new EngineExceptionI(
                    		"Bind interrupted by engine",
                        ex
                    );
                }
            } else {
                out = true;
            }
        }

        return true;
    }

    //-------------------------------------------------------------------
    synchronized boolean isConsommable(
        String projectName,
        int bindCnt
    ) throws EngineExceptionI, InterruptedException {
        boolean boolOut = false;

        while ( boolOut == false ) {
            // With actualBindSize 5 and bindCnt 3 there is data left, so the result is true. With
            // bindFull set and both at 5, the result is false. When the bind is active but not
            // full and both are 5, or when the bind is not active at all, the thread waits.
            if ((bindActif == true)
            		&& (actualBindSize > bindCnt)
            	) {
                boolOut = true;
            }
            else if ((bindFull == true) && (actualBindSize == bindCnt)) {
            	// This return leaves the loop directly, so the caller can tell that the full bind
            	// has nothing more for it.
            	return false;
            }
            else {
                try {
                	Global.dLog.write(
                		this.sourceAction.getSessionName(),
                		 "ActionBind=>isConsommable",
						this.sourceAction.getActionName()+" : " +
						"Waiting for consumption for "+ projectName,
                		3,
						this.sourceAction.getActionStatic().getDepth(),
						"INFO"
                	);
                    wait();
                } catch (InterruptedException ex) {
                	Global.dLog.write(
                			this.sourceAction.getSessionName(),
                	 		"ActionBind=>isConsommable",
    						this.sourceAction.getActionName()+" : " +
    						"InterruptedException : ",
    						3,
    						this.sourceAction.getActionStatic().getDepth(),
    						"ERROR"
	                	);
                	
                    // A new InterruptedException is thrown, so the original cause is not carried.
                    throw new InterruptedException();
                }

            }
        }

        return true;
    }

    /**
     * Highest total reported by any consumer; -1 until one reports.
     */
    int totalRead = -1;
    //-------------------------------------------------------------------
    public synchronized void modifyConsummation(
        String action,
        int newConso,
        int totalRead
    ) {
        // The action must be a registered binded action name; otherwise consumption is null.
        IntHolder consumption = (IntHolder)lstConsummations.get(action);

        // For example, modifyConsummation("B", 4, 10) while totalRead is 7 stores 4 for B and
        // raises totalRead to 10. A later call with total 8 leaves it at 10.
        consumption.value = newConso;
        // Only raises totalRead, so a late smaller report cannot lower it.
        if (this.totalRead < totalRead) {
            this.totalRead = totalRead;
        }
        // Wakes vérifConsommation so it re-checks isAllConsummed.
        notifyAll();
    }

    //-------------------------------------------------------------------
    int getLessConsummation() {
        // Returns Integer.MAX_VALUE when no action is binded. This method is not synchronized, so
        // callers should hold the monitor.
        int lessOutValue = Integer.MAX_VALUE;
        // For counters {3, 0, 5} the loop returns 0, the smallest position any consumer has
        // reached.
        for (Iterator e = lstConsummations.values().iterator();e.hasNext();) {
            IntHolder consumption = (IntHolder)e.next();
            if (consumption.value < lessOutValue ) {
                lessOutValue = consumption.value;
            }
        }
        return lessOutValue;
    }

    //-------------------------------------------------------------------
    synchronized void setBindActif(boolean etat) {
        // No notifyAll here, so waiting threads see the new value only at their next wake.
        bindActif = etat;
    }

    //-------------------------------------------------------------------
    public HashMap lstConsummations = new HashMap();
    //-------------------------------------------------------------------
    public Object getBindedObject() {
        return bindedObject;
    }

    public String bindName;
    public String bindType = "DirectBind";
    //-------------------------------------------------------------------

    public Map<String, ActionGraphLink> lstConditions = Collections.synchronizedMap(new TreeMap<String, ActionGraphLink>());

    //-------------------------------------------------------------------
    public synchronized void notifyStop() {
        // notifyStop and notifyFetch change no state; they only wake every thread waiting on this
        // monitor so it re-checks its loop condition.
        notifyAll();
    }

    //-------------------------------------------------------------------
    public synchronized void notifyFetch() {
        notifyAll();
    }

    //-------------------------------------------------------------------
    public synchronized int vérifConsommation() throws EngineExceptionI, InterruptedException {
        int actionConsomme = 0;

        // The condition is re-evaluated after every wake. With no binded actions, isAllConsummed
        // sees 0 of 0 and returns true, so the loop is skipped and the method goes straight to
        // resetting the counters.
        while (isAllConsummed() == false && bindKilling == false) {
            try {
            	Global.dLog.write(
        			this.sourceAction.getSessionName(),
            		"ActionBind=>vérifConsommation",
        			this.sourceAction.getActionName()+" : " +
        			"bindActif = true",
        			3,
        			this.sourceAction.getActionStatic().getDepth(),
        			"INFO"
        		);

                // setBindActif is synchronized too; the monitor is reentrant, so this does not
                // block.
                setBindActif(true);
                // bindActif is already true here, so the consumers woken in isBindActif and
                // isConsommable can leave their waits.
                notifyFetch();
                Global.dLog.write(
            			this.sourceAction.getSessionName(),
            			"ActionBind=>vérifConsommation",
            			this.sourceAction.getActionName()+" : " +
            			"Waiting for a consummer",
            			3,
            			this.sourceAction.getActionStatic().getDepth(),
            			"INFO"
            	);

                // wait releases the monitor, which is what lets modifyConsummation enter and
                // record progress.
                wait();
            } catch (InterruptedException ex) {
                Global.dLog.write(
            			this.sourceAction.getSessionName(),
            			"ActionBind=>vérifConsommation",
            			this.sourceAction.getActionName()+" : " +
            			"InterruptedException : "+ex.getMessage(),
            			3,
            			this.sourceAction.getActionStatic().getDepth(),
            			"INFO"
                );


                throw new InterruptedException();

            } catch (Exception ex) {
                Global.dLog.write(
        			this.sourceAction.getSessionName(),
        			 "ActionBind=>vérifConsommation",
					this.sourceAction.getActionName()+" : " +
					"Exception : " +
					ex.getMessage(),
        			3,
					this.sourceAction.getActionStatic().getDepth(),
					"INFO"
            	);

                throw new EngineExceptionI( ex );
            }
        }

        // Refresh consommations
        resetConsummations();

        return actionConsomme;
    }

    //-------------------------------------------------------------------
    void resetConsummations() {
        IntHolder variable;

        for (java.util.Iterator e = lstConsummations.keySet().iterator();
                e.hasNext();
                ) {
                String actionName = (String)e.next();
                variable = (IntHolder)lstConsummations.get(actionName);
                this.lstBindedActions.get(actionName);

                // Any -1 is overwritten too, so in the next round a consumer counts as consumed
                // only through a new -1 report or its execution counts.
                variable.value = 0;
        }

    }

    //-------------------------------------------------------------------
    boolean isAllConsummed() {
        boolean allConso=false;
        int nbConso=0;
        int nbAction=lstConsummations.size();
        boolean absolutConso;
        for (java.util.Iterator e = lstConsummations.keySet().iterator();e.hasNext();){
            String actionName = (String)e.next();
            IntHolder variable = (IntHolder)lstConsummations.get(actionName);
            // Every consumption key needs a matching binded action, or the next line throws.
            IAction binded = (IAction)this.lstBindedActions.get(actionName);

            // For example, with the source at 3 executions, a binded action at 4 counts as
            // consumed. One at 3 whose static order is 3 counts as well. One at 2 with order 5 and
            // a counter of 7 does not.
            absolutConso = (variable.value == -1)
            		|| (binded.getNbExecution() > this.sourceAction.getNbExecution())
            		|| (binded.getNbExecution() == binded.getActionStatic().getOrder());

            if(absolutConso){ nbConso++;  }
        }
        // Every consumer must pass; an empty map gives 0 of 0 and counts as all consumed.
        if (nbConso==nbAction){ allConso=true; }
        return allConso;
    }

    //-------------------------------------------------------------------
    public void destroyBind() {
        // Unlike clear, the maps stay usable and lstConditions is kept.
        this.lstBindedActions.clear();
        this.lstConsummations.clear();

        // isConsommable and vérifConsommation log through sourceAction when they wait, so this
        // bind must not be waited on after destroyBind.
        this.sourceAction = null;
    }
}
