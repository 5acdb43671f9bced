package com.zenriza.engine.core.module.impl;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.logging.Level;
import java.util.logging.Logger;

class ModuleReloader {

    /**
     * Reloads a snapshot of the pending names on the executor thread.
     */
    class Reloader implements Runnable {
        Set<String> modules = new HashSet<>();
        volatile boolean interrupted = false;

        public void interrupt() {
            // Checked only between modules, so a reload already under way still finishes.
            interrupted = true;
        }

        @Override
        public void run() {
            // Taken when the run starts, so it also holds the names a stopped run handed back.
            // Names added later go to the pending set for a later run.
            synchronized (modulesToReload) {
                modules.addAll(modulesToReload);
                modulesToReload.clear();
            }
            Iterator<String> it = modules.iterator();
            while (it.hasNext() && !interrupted) {
                String m = it.next();
                if (reloadModule(m)) {
                    it.remove();
                }
            }
            // After a stop, the names not done go back into the pending set, where the run queued
            // by the stop takes them. Names that failed are not kept pending, so a later request
            // for them starts a new run.
            if (interrupted) {
                modulesToReload.addAll(modules);
            }
        }

        private boolean reloadModule(String name) {
            try {
                logger.log(Level.FINEST, "Reload of {0} asked", name);
                moduleService.reloadModule(name);
                return true;
            } catch (Exception t) {
                logger.log(Level.FINEST, t, () -> String.format("Failed to reload %s", name));
                return false;
            }
        }
    }

    Logger logger = Logger.getLogger(getClass().getName());
    /**
     * A single thread runs reloaders one after another, never two at once.
     */
    ExecutorService executor = Executors.newSingleThreadExecutor();
    private Set<String> modulesToReload = Collections.synchronizedSet(new HashSet<>());
    private ModuleServiceImpl moduleService;
    private Reloader currentReloader = null;

    ModuleReloader(ModuleServiceImpl moduleService) {
        this.moduleService = moduleService;
    }

    public void askToReload(Collection<String> modulesName) {
        boolean reloadNeeded = false;
        synchronized (modulesToReload) {
            reloadNeeded = modulesToReload.addAll(modulesName);
        }
        // Only names not already pending start a new run.
        if (reloadNeeded) {
            if (currentReloader != null) {
                currentReloader.interrupt();
            }
            currentReloader = new Reloader();
            executor.execute(currentReloader);
        }
    }
}
