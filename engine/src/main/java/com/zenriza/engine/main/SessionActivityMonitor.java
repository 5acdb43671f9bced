package com.zenriza.engine.main;

import com.zenriza.engine.common.exceptions.EngineExceptionI;

/**
 * This class updates session activity
 */
final class SessionActivityMonitor implements Runnable {

    /**
     * stop flag, default = false
     */
    boolean stopRequested;

    private MainEngine engine;

    /**
     * create new SessionActivityMonitor
     * 
     * @param p_Engine
     *            owner engine
     */
    SessionActivityMonitor(MainEngine p_Engine) {
        this.engine = p_Engine;
        stopRequested = false;
    }

    /**
     * over ride thread method
     */
    @Override
    public final synchronized void run() {
        // Ends once the engine has an end date, stops running, the thread is interrupted, or
        // stop() is called. Thread.interrupted also clears the flag.
        while ((engine.getEndDate() == null) && (engine.running) && !Thread.interrupted() && !stopRequested) {
            try {
                // wait releases this monitor so stop() can enter and notify. The timeout is in
                // milliseconds, and 0 waits until notified.
                // Without a user log there is nothing to keep alive, and a wait of 0 could last
                // forever.
                if (engine.userLog == null) {
                    break;
                }
                wait(engine.userLog.getLastActivityTime());
                if (!Thread.interrupted() && !stopRequested) {
                    if (engine.userLog != null) {
                        engine.userLog.releaseConnection();
                    }
                }
            } catch (InterruptedException p_IE) {
                Thread.currentThread().interrupt();
            } catch (EngineExceptionI p_UE) {
                p_UE.printStackTrace();
                engine.logError("Error during Updating sesion Activity", p_UE);
            }
        }
        engine.logInfo("RdbmsSessionActivity stoped", null);
    }

    /**
     * stop thread
     */
    public final synchronized void stop() {
        stopRequested = true;
        // Wakes the wait early so the loop sees the flag without waiting out the timeout.
        notify();
    }
}
