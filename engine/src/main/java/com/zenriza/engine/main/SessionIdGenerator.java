package com.zenriza.engine.main;

import com.zenriza.engine.Global;
import com.zenriza.engine.common.UUID32;

import java.net.UnknownHostException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * This class generate a new session id.
 * 
 * @see com.zenriza.engine.main.MainEngine, com.zenriza.engine.main.EngineContextI
 */
public final class SessionIdGenerator {

    /**
     * Map for all Session
     */
    static Map<String, ActivityLimiter> sessionsById = Collections.synchronizedMap(new HashMap<String, ActivityLimiter>());

    private static String lastSessionId;

    private static long lastTimestamp = -1;

    /**
     * Compute and return a new sessionId
     */
    public static String generateSessionId(String prefix) {
        // String literals are interned, so all generation shares this one monitor, as does any
        // code locking on the same literal.
        synchronized ("semaphore") {
            String newSessionId = null;
            long timestamp = -1;
            int blocked = 0;
            Global.getLogger().info("Calculating session id...");
            // In order to control that the session id has not been already computed, we compare it to the last computed one
            do {
                // blocked makes each retry reason log at most once per call.
                if (newSessionId != null && blocked < 2) {
                    Global.getLogger().info("Calculating session id: " + newSessionId + " id is already used");
                    blocked = 2;
                } else if (timestamp > -1 && timestamp == SessionIdGenerator.lastTimestamp && blocked < 1) {
                    Global.getLogger().info("Calculating session id: " + timestamp + " timestamp is already used");
                    blocked = 1;
                }
                timestamp = System.currentTimeMillis();
                // A new id is computed only once the clock has passed the last timestamp, so this
                // spins and yields at most one id per millisecond.
                if (timestamp != SessionIdGenerator.lastTimestamp) {// to compute a new session id, timestamp must be different from previous one
                    try {
                        newSessionId = UUID32.randomUUID(Global.getLocalHost(), Global.isRandomSecure(), timestamp).toString();
                    } catch (UnknownHostException e) {
                        Global.getLogger().error("Error during session id calculation");
                        // Returns null when the local host cannot be resolved.
                        return null;
                    }
                }
            } while (newSessionId == null || newSessionId.equals(SessionIdGenerator.lastSessionId));

            // Stored so the next call can detect a repeated timestamp or id.
            SessionIdGenerator.lastSessionId = newSessionId;
            SessionIdGenerator.lastTimestamp = timestamp;

            Global.getLogger().info("session id is: " + newSessionId);
            return newSessionId;
        }
    }

    /**
     * Compute and return a new sessionId
     */
    public static String generateDefaultSessionId() {
        // A null prefix is passed straight to generateSessionId.
        return SessionIdGenerator.generateSessionId(null);
    }

}
