package com.zenriza.engine.main;

import com.zenriza.engine.common.exceptions.EngineExceptionI;
import com.zenriza.engine.userLog.LogOperations;
import com.zenriza.engine.userLog.NullUserLog;
import com.zenriza.engine.userLog.UserLogManagerI;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * This class implements an activity limiter which can be used to limit the number of MainEngine running simultaneously. Engines are
 * submitted and activated when it is their turn to run.
 */
public class ActivityLimiter {

    /**
     * The list of MainEngine waiting for their turn to run
     */
    private List<MainEngine> pendingQueue;

    /**
     * The set of MainEngine currently running
     */
    private Set<MainEngine> activeSet;

    /**
     * The maximum number of concurrent MainEngine runnng at any time
     */
    private int maxActive;



    /**
     * The constructor object
     * 
     * @param p_DeliveryTimeout
     *            The maximum number of concurrent MainEngine runnng at any time
     */
    public ActivityLimiter(Integer p_DeliveryTimeout) {
        this.pendingQueue = new ArrayList<MainEngine>();
        this.activeSet = new HashSet<MainEngine>();
        this.maxActive = 1;
        // The argument is the concurrency cap and replaces the default of 1; a null Integer throws
        // on unboxing.
        this.maxActive = p_DeliveryTimeout;
    }


    /**
     * Submit a MainEngine to the activity limiter
     * 
     * @param p_Engine
     *            A pending engine which needs to be activated when its turn comes.
     */
    public final synchronized void submit(MainEngine p_Engine) {
        // surcharge de la valeur globale par celle du MainEngine local
        maxActive = p_Engine.getDeliveryTimeout();
        // maxActive is replaced by each submitting engine's own value, so the last submitter's
        // value governs every later decision.
        if (activeSet.size() < maxActive) {
            this.activate(p_Engine);
        } else {
            pendingQueue.add(p_Engine);
        }
    }


    /**
     * activate MainEngine Activate the next pending MainEngine
     * 
     * @param p_Engine
     *            MainEngine
     * @return true if action was ready to be activated
     */
    private synchronized boolean activate(MainEngine p_Engine) {
        // Removed from the queue first, so a cleared engine is dropped rather than left pending,
        // and it never takes a slot.
        pendingQueue.remove(p_Engine);
        if (!p_Engine.isClear()) {
            activeSet.add(p_Engine);
            // A new ActivationListener bound to this limiter is registered on every successful
            // activation.
            p_Engine.addListener(new ActivationListener(this));
            return true;
        } else {
            return false;
        }
    }

    /**
     * Try to activate this engine immediately.
     * 
     * @param p_Engine
     *            the engine to activate
     * @return True if the engine has been activated , false otherwise.
     */
    public final synchronized boolean tryActivate(MainEngine p_Engine) {
        // Remove the cleared engines from the active set
        for (Iterator<MainEngine> it = activeSet.iterator(); it.hasNext();) {
            // Cleared engines are purged so they stop holding slots before the capacity check.
            if (it.next().isClear()) {
                it.remove();
            }
        }
        if (activeSet.contains(p_Engine)) {
            // An engine that is already active returns true without registering another listener.
            return true;
        } else if (activeSet.size() < maxActive) {
            return activate(p_Engine);
        } else {
            return false;
        }
    }

    /**
     * Release a running MainEngine and activate the next pending one.
     * 
     * @param p_Engine
     *            The MainEngine to release.
     */
    public final synchronized void release(MainEngine p_Engine) {
        activeSet.remove(p_Engine);
        if (activeSet.size() < maxActive && pendingQueue.size() > 0) {
            boolean wasActivated;
            // Takes the queue head until one engine activates; cleared engines at the head are
            // discarded along the way, and at most one engine is activated per release.
            do {
                MainEngine engine = pendingQueue.get(0);
                if (wasActivated = activate(engine)) {
                    engine.stopSessionRunner();
                }
            } while (!wasActivated && pendingQueue.size() > 0);
        }
    }

    /**
     * Cancel any activity for the corresponding MainEngine.
     * 
     * @param p_Engine
     *            The MainEngine to cancel.
     */
    public final synchronized void cancel(MainEngine p_Engine) {
        pendingQueue.remove(p_Engine);
        activeSet.remove(p_Engine);
    }

    /**
     * Leaves the queue and the set unset; submit, tryActivate, release and cancel need the Integer
     * constructor.
     */
    public ActivityLimiter() {
    }

    public static LogOperations createUserLog(MainEngine p_Engine, boolean p_IsNullUserLog) throws EngineExceptionI {

        if (p_IsNullUserLog) {
            // A null log is used when requested; otherwise the engine gets a UserLogManagerI.
            return new NullUserLog();
        } else {
            return new UserLogManagerI(p_Engine);
        }

    }
}
