package com.zenriza.engine;

import com.zenriza.engine.common.GlobalVarI;
import com.zenriza.engine.main.MainEngine;
import com.zenriza.engine.service.Service;
import com.zenriza.engine.service.ServiceManager;
import com.zenriza.engine.service.ServiceState;
import com.zenriza.engine.wsdl.SoapService;

import java.util.ArrayList;
import java.util.List;

/**
 * Stops services and exits the JVM. Mode 0 exits at once; a mode above 0 waits for running
 * sessions first.
 */
final class ShutdownTask implements Runnable {

    private EngineServer registry;
    private final int mode; // 0 -> shutdown now, 1 -> shutdown after all sessions were finished
    private final int exitCode; // 0 -> exit(0), 1 -> exit(-1111)

    ShutdownTask (EngineServer registry, int mode, int exitCode) {
        this.registry = registry;
        this.mode = mode;
        this.exitCode = exitCode;
    }

    public final void run() {

        try {
            List<MainEngine> liveSessions = new ArrayList<MainEngine>();

            // The scheduler and execution services are stopped before waiting, and only when mode
            // is above 0.
            if (this.mode > 0) {
                Service sched = ServiceManager.INSTANCE.getService("scheduler");
                if (sched != null) {
                    // the scheduler is still here
                    if (sched.getState() == ServiceState.Running) {
                        // If scheduler is still running, stop it
                        sched.stop();
                    }
                }

                Service exec = ServiceManager.INSTANCE.getService("execution");
                if (exec != null) {
                    // the execution service is still here
                    if (exec.getState() == ServiceState.Running) {
                        // If execution service is still running, stop it
                        exec.stop();
                    }
                }
            }

            exitLoop: while (true) {
            
                liveSessions.clear();

                // If we have to shutdown now, do not wait for live sessions
                if (this.mode == 0) {
                    // let's simply quit Java !
                    if (this.exitCode == 0) {
                    	// In mode 0 the JVM exits before any session or service is touched. Any
                    	// exitCode other than 0 or 1 falls through into the waiting loop.
                    	System.exit(0);
                    } else if (this.exitCode == 1) {
                    	System.exit(-1111);
                    }
                }

                // find sessions still running
                synchronized (this.registry.memorySessions) {
                    // Live sessions are copied under the map's lock. The joins below run after the
                    // lock is released, so the lock is not held while waiting.
                    for (MainEngine session : this.registry.memorySessions.values()) {
                        // Only sessions with status 2 are waited for.
                        if (session.getStatus() == GlobalVarI.ENGINE_RUNNING) {
                            if (this.mode == 1) {
                                session.setFlag(false);
                            }
                            liveSessions.add(session);
                        }
                    }
                }

                // wait for all sessions to terminate
                for (MainEngine session : liveSessions) {
                    // Blocks until each session thread ends. The loop then rescans, because the
                    // map may have changed meanwhile.
                    session.getSessionThread().join();
                }

                // The loop ends only after a scan finds no status 2 session.
                if (liveSessions.size() > 0) {
                    continue exitLoop;
                }

                // The report log is closed only once no live sessions remain.
                this.registry.reportLogManager.clearAll();

                // If there are no live sessions, stop other services, otherwise continue loop
                break exitLoop;
            }

            // shutdown other services and exit
            Service sched = ServiceManager.INSTANCE.getService("scheduler");
            if (sched != null) {
                // the scheduler is still here
                if (sched.getState() == ServiceState.Running) {
                    // we ask stop even if this could have already been done above
                    sched.stop();
                }
            }

            // stop the rdbms service
            final InternalDatabaseService rdbms = (InternalDatabaseService) ServiceManager.INSTANCE.getService("rdbms");
            if (rdbms != null) {
            	if (rdbms.getState() == ServiceState.Running) {
            		rdbms.stop();
            	}
            }
            
            final SoapService soapService = (SoapService) ServiceManager.INSTANCE.getService("soap");
            if (soapService != null) {
            	if (soapService.getState() == ServiceState.Running) {
            		soapService.stop();
            	}
            }

        } catch(Throwable t) {
        	// Any failure is printed, and the exit below still runs.
        	t.printStackTrace();
        }

        // finally, really exit
        if (this.exitCode == 0) {
        	// Exit code 1 maps to -1111. Any other value returns without exiting the JVM.
        	System.exit(0);
        } else if (this.exitCode == 1) {
        	System.exit(-1111);
        }
    }

}
