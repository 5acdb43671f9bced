package com.zenriza.engine.main;

import com.zenriza.engine.common.exceptions.EngineExceptionI;

/**
 * Purge the log..
 */
final class LogPurgeTask implements Runnable {

    /**
     * MainEngine
     */
    private MainEngine engine;

    /**
     * Number of session remaining
     */
    private final int keepCount;

    /**
     * create new manager
     * 
     * @param p_Engine
     *            owner main engine
     * @param p_KeepCount
     *            session remaining
     */
    LogPurgeTask(MainEngine p_Engine, int p_KeepCount) {
        this.engine = p_Engine;
        this.keepCount = p_KeepCount;
    }

    /**
     * over ride method to purge the session log
     * 
     */
    @Override
    public final void run() {
        // The log is flushed in the finally block even when the purge fails.
        try {
            engine.logInfo("Purge Log Thread is started for session:  " + engine.getSessionId(), null);
            // Keeps the newest keepCount sessions for this session log key and removes older ones.
            engine.userLog.removeSession(engine.getSessionId(), this.keepCount);

        } catch (EngineExceptionI p_UE) {
            // Purge errors are logged and printed, and the task still completes.
            engine.logError("During Purge Log Thread for session:  " + engine.getSessionId(), p_UE);
            p_UE.printStackTrace();
        } finally {
            // Write data
            this.engine.userLog.flushLog();
        }
    }
}
