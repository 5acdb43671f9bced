package com.zenriza.engine.manager;

import com.zenriza.engine.Global;
import com.zenriza.engine.common.GlobalVarI;
import com.zenriza.engine.common.exceptions.EngineExceptionI;
import com.zenriza.engine.main.MainEngine;
import com.zenriza.engine.main.action.IAction;
import com.zenriza.engine.main.action.core.TechnologyAction;

import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * <p>
 * This thread manager handles all the actions when they are started as threads.<br/>
 * <li>When an action is started, thread manager is notified and a thread is started.
 * <li>When an action is ended,to thread manager is notified too and it activate its child as needed.
 */
public final class ThreadManager implements Runnable {
    /** Action configuration entry point */
    private IAction rootAction;

    /**
     * Control active actions
     */
    private Map<ThreadedAction, Thread> actionThreads = new HashMap<ThreadedAction, Thread>();

    /** Referenced mainEngine. */
    private MainEngine mainEngine;

    /** Root context. this is the main code containing variable */
    private CodeActionInstance rootProcess;

    /**
     * Every action the engine holds gets this manager. rootProcess is set only when rootAction is
     * one of those actions.
     */
    public ThreadManager(MainEngine mainEngine, IAction rootAction) {
        this.mainEngine = mainEngine;
        this.rootAction = rootAction;
        registerActions();
    }

    private List<CodeActionInstance> startedProcesses = new ArrayList<CodeActionInstance>();
    private List<CodeActionInstance> stoppingProcesses = new ArrayList<CodeActionInstance>();

    /**
     * If the session has ended, the thread
     * must be interrupted
     */
    private void interruptAliveThreads() {
        // Only threads still tracked in actionThreads are interrupted. Threads moved to
        // stoppedThreads after their action ended are left alone.
        final Set<ThreadedAction> keySet = actionThreads.keySet();
        for (ThreadedAction a : keySet) {
            final Thread thread = actionThreads.get(a);
            if (thread.isAlive()) {
                a.debug("Thread: is always alive, session will interrupt it", null);
                thread.interrupt();
            }
        }

    }

    /*******
     * Main loop of the engine that run until every action and child is finished.
     */
    @Override
    public final synchronized void run() {
        try {
            // The root entry is started inside the try, so a failure here still reaches the catch
            // and the finally below.
            startProcess(rootProcess);
            do {
                // All the actions that will be started
                List<ThreadedAction> startList = new ArrayList<ThreadedAction>();
                // All the entries that will be started
                List<CodeActionInstance> entryList = new ArrayList<CodeActionInstance>();
                // All the entries that will be ended
                List<CodeActionInstance> endEntryList = new ArrayList<CodeActionInstance>();

                boolean noWait;
                synchronized (lock) {

                    // End all actions have notified
                    for (ThreadedAction a : pendingActions) {
                        // Notified actions are ended first, so their parents are already marked
                        // changed when the stop and start decisions below are made.
                        endAction(a);
                    }
                    // The set is emptied under the same lock that addPendingAction takes, so a
                    // notification arriving during this pass is kept for the next pass.
                    pendingActions.clear();

                    // Stop signal has been received
                    // one entry can not receive a stop when:
                    // - he can not be stopped for example the target bind branch
                    // - he is stopping
                    // - he is ended
                    // => One Entry go --> Stopping
                    if (state != ThreadManager.THState.KILLED_ASKED) {
                        // An entry is queued for stopping only if it has a stop action or running
                        // actions, and is neither killing nor ended.
                        for (CodeActionInstance e : startedProcesses) {
                            // The stop signal of a process is the failure of one of its children.
                            if (e.childFailed) {
                                // Take into account only if
                                // there are some running
                                // action
                                // or AstopAction is defined
                                if (!e.hasStopAction()
                                        && e.runningActions.size() <= 0)
                                    continue;
                                // The entry can not be stopped
                                if (e.isKilling() || e.isEnded())
                                    continue;

                                stoppingProcesses.add(e);
                                e.setActionState(GlobalVarI.ACTION_KILLING);
                                e.changed = true;
                            }
                        }
                    } else {
                        // Kill signal has been received
                        state = ThreadManager.THState.KILLING;
                        // The state has just moved to KILLING, and requestKill never moves it
                        // back, so the root is queued for stopping only once per kill request.
                        stoppingProcesses.add(rootProcess);
                        rootProcess.setActionState(GlobalVarI.ACTION_KILLING);
                        rootProcess.changed = true;
                    }

                    // Stopping entries: ended when no child is active, else stopped
                    for (CodeActionInstance e : stoppingProcesses) {
                        // A stopping entry ends once it has no active child. Until then stopAction
                        // is called again on every pass.
                        if (!e.hasActiveChildren()) {
                            endEntryList.add(e);
                            continue;
                        }
                        e.stopAction();
                    }

                    // Case of new entries
                    for (CodeActionInstance e : startedProcesses) {
                        if (e.changed) {
                            if (!e.isKilling()) {
                                // Check start or end
                                Hashtable lstActions = e.getActionsToStart();
                                if (!lstActions.isEmpty()) {
                                    // Create new actions
                                    // or new entries
                                    for (Enumeration iterator = lstActions
                                            .elements(); iterator.hasMoreElements();) {
                                        Action action = (Action) iterator.nextElement();
                                        if (action instanceof CodeActionInstance) {
                                            CodeActionInstance entry = (CodeActionInstance) action;
                                            entryList.add(entry);
                                        } else {
                                            ThreadedAction threadedAction = (ThreadedAction) action;
                                            startList.add(threadedAction);
                                        }
                                    }
                                } else {
                                    // No child to start
                                    // So we have condidate
                                    // to end.
                                    // No other way for being ended
                                    e.prepareEnd();
                                    if (!e.hasActiveChildren()) {
                                        endEntryList.add(e);
                                    }
                                }
                            }
                            // The flag is cleared even for a killing entry, so the entry is looked
                            // at again only after something marks it changed.
                            e.changed = false;
                        }
                    }

                    // End entries
                    for (CodeActionInstance e : endEntryList) {
                        // Entries are ended before new entries and actions start, so finished
                        // entries leave startedProcesses before this pass is judged.
                        endProcess(e);
                    }

                    // Start entries
                    for (CodeActionInstance e : entryList) {
                        startProcess(e);
                    }

                    // start actions
                    for (ThreadedAction a : startList) {
                        startAction(a);
                    }

                    // noWait is true only when this pass did nothing and some entry is still
                    // started.
                    noWait = pendingActions.size() == 0
                            && endEntryList.size() == 0
                            && entryList.size() == 0
                            && startList.size() == 0
                            && startedProcesses.size() > 0;

                    // No entry can change and no thread is left to call addPendingAction, so
                    // waiting would never end. Every remaining entry is therefore ended now.
                    if (noWait && actionThreads.size() == 0) {
                        // Nothing can happen anymore: end every started entry
                        for (CodeActionInstance e : startedProcesses) {
                            endEntryList.add(e);
                        }
                        for (CodeActionInstance e : endEntryList) {
                            endProcess(e);
                        }
                        noWait = false;
                    }

                }

                if (noWait && actionThreads.size() == 0) {
                    System.out.println("Erreur");
                }

                // This is the only normal exit from the loop. It happens once every started entry
                // has been removed by endProcess.
                if (startedProcesses.size() == 0)
                    break;

                // run holds this monitor, and wait releases it, so addPendingAction, wakeUp and
                // requestKill can enter and call notifyAll. While killing or stopping, the timed
                // wait re-checks stopping entries even without a notification.
                if (noWait) {
                    // Check kill
                    if (state == ThreadManager.THState.KILLING || stoppingProcesses.size() > 0) {
                        wait(1000);
                    } else {
                        wait();
                    }
                }
            } while (true);

        } catch (Throwable ex) {
            ex.printStackTrace();
            Global.getLogger().error(
                                     mainEngine.getSessionName() + " " + "Error during main loop",
                                     ex);

            // write end variable
            try {
                // The root end variable is written at most once. Any failure while writing it is
                // swallowed so the finally block still runs.
                if (rootProcess.getEndDate() == null) {
                    rootProcess.setActionState(GlobalVarI.ACTION_WITH_ERRORS);
                    rootProcess.writeEndVariable();
                }
            } catch (Exception ex2) {
            }
        } finally {
            // This runs on every exit, normal or failed: live action threads are interrupted and
            // threads waiting on the engine are released.
            interruptAliveThreads();
            mainEngine.notifyWaiters();
        }
    }

    /** Actions that notified the thread manager */
    private Set<ThreadedAction> pendingActions = new HashSet<ThreadedAction>();
    /** Lock for notification */
    private String lock = new String("");

    /**
     * The monitor of this object is taken before lock, which is the same order run uses, and both
     * are reentrant when called from run itself.
     */
    public final synchronized void addPendingAction(ThreadedAction a) {
        synchronized (lock) {
            a.debug("Notify Thread manager", null);
            pendingActions.add(a);
        }
        notifyAll();
    }

    public final synchronized void wakeUp() {
        notifyAll();
    }

    /** Stopping threads which are not ended */
    private Map<ThreadedAction, Thread> stoppedThreads = new HashMap<ThreadedAction, Thread>();

    private void startAction(ThreadedAction a) {
        try {
            a.debug("Trying to start", null);
            Thread t = a.startThread();
            // The thread name has the form context thread name, action name and technology, joined
            // by "|".
            t.setName(mainEngine.getContext().getThreadName() + "|"
                    + a.getActionName() + "|"
                    + ((TechnologyAction) a.getActionStatic()).getTechnology());

            t.start();

            // Verify it exists; a quickly finished thread is still tracked and ended normally
            if (t == null)
                throw new EngineExceptionI("Thread is null or not alive");

            // Keep track of the threads
            actionThreads.put(a, t);
            a.debug("Is started", null);
        } catch (Throwable ex) {
            // A failed start is queued as a pending action, so the next pass ends it through
            // endAction like any finished action.
            a.setToError("Error when trying to start", ex);
            addPendingAction(a);
        } finally {
            // notify parent
            a.getParentAction().childStarted(a);
        }
    }

    private void registerActions() {
        for (IAction action : mainEngine.actions.values()) {
            ((Action) action).setThreadManager(this);
            if (action == rootAction)
                this.rootProcess = (CodeActionInstance) action;
        }
    }

    /**
     * Failures inside the try are recorded on the entry instead of thrown. The entry is still
     * added to startedProcesses and marked changed, so the main loop later ends it.
     */
    private void startProcess(CodeActionInstance e) throws EngineExceptionI {

        try {
            e.debug("Trying to start", null);

            e.start();

            e.debug("Is started", null);
        } catch (Throwable ex) {

            e.error("Error when trying to start", ex);
            // Init date
            if (e.getBeginDate() == null) {
                // The begin date is kept if the entry already has one.
                e.initBeginDate();
            }
            e.setActionErrorMess("Error when trying to start process");
            e.setStackTrace(ex);
            e.setActionState(GlobalVarI.ACTION_KILLING);

        } finally {

            startedProcesses.add(e);
            if (e.getParentAction() != null)
                e.getParentAction().childStarted(e);

            e.changed = true;
        }
    }

    private void endAction(ThreadedAction a) throws EngineExceptionI {
        try {
            // If finishAction throws, the parent is still told and the action is still untracked.
            // The exception then reaches the main loop's catch.
            a.finishAction();
        } finally {
            if (a.getParentAction() != null)
                a.getParentAction().childEnded(a);
            actionThreads.remove(a);

            // Keep track of the status
            if (a.getThread() != null && a.getThread().isAlive()) {
                // A thread that outlives its action is kept here rather than in actionThreads, so
                // it no longer keeps the loop waiting.
                stoppedThreads.put(a, a.getThread());
            }

        }
    }

    /**
     * Ending process
     */
    private void endProcess(CodeActionInstance waitItem) throws EngineExceptionI {
        try {
            waitItem.end();
        } finally {
            // The entry is removed from both lists even if end throws, so the loop can still reach
            // its exit.
            stoppingProcesses.remove(waitItem);
            startedProcesses.remove(waitItem);
        }

    }

    /** States of the thread manager: a kill is asked, then the session is being killed. */
    enum THState {
        NOT_STARTED, KILLED_ASKED, KILLING
    }

    /** State of the thread manager */
    private ThreadManager.THState state = ThreadManager.THState.NOT_STARTED;

    /** Asks the thread manager to kill the session */
    public final synchronized void requestKill() {
        // An ongoing kill is never downgraded to a new request.
        if (this.state != ThreadManager.THState.KILLING)
            this.state = ThreadManager.THState.KILLED_ASKED;
        notifyAll();
    }

    /**
     * Make the begin date unique during the context*
     *
     * @param date
     *            reference date
     * @return a new unique date
     */
    public final synchronized Date nextUniqueDate(Date date) {
        // This spins until the clock reads a different millisecond from the reference. For
        // example, a reference at 1000 ms while the clock reads 1000 ms waits for 1001. A clock
        // that already differs returns at once.
        long currentTime = date.getTime();
        long nextTime = 0;
        // wait until the clock differs from the reference date
        while ((nextTime = System.currentTimeMillis()) == currentTime) {

        }
        return new Date(nextTime);
    }

}
