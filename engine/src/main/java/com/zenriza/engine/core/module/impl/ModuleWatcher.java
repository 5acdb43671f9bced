/*
 * watch is called once after construction. It opens the watch service, registers the root and its
 * current subfolders, and starts a daemon thread in run that turns the events of each key into a
 * set of module names for the reloader. The thread ends quietly when interrupted or when the
 * service is closed, and logs a warning on an I/O failure.
 */
package com.zenriza.engine.core.module.impl;

import java.io.File;
import java.io.IOException;
import java.nio.file.ClosedWatchServiceException;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardWatchEventKinds;
import java.nio.file.WatchEvent;
import java.nio.file.WatchKey;
import java.nio.file.WatchService;
import java.util.HashSet;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Watches the module folder and each module folder in it; a change of a module's files asks the
 * reloader to reload that module (the name of its folder).
 */
class ModuleWatcher {

    Logger logger = Logger.getLogger(getClass().getName());
    private Path folder;
    private ModuleReloader reloader;
    private WatchService watchService;

    ModuleWatcher(Path folder, ModuleReloader reloader) {
        this.folder = folder;
        this.reloader = reloader;
    }

    public void watch() throws IOException {
        watchService = FileSystems.getDefault().newWatchService();
        register(folder);
        // Subfolders made later are registered by run as their create events arrive.
        for (File f : folder.toFile().listFiles()) {
            if (f.isDirectory()) {
                register(f.toPath());
            }
        }
        Thread thread = new Thread(this::run, "ModuleWatcher");
        thread.setDaemon(true);
        thread.start();
    }

    private void register(Path path) throws IOException {
        path.register(watchService, StandardWatchEventKinds.ENTRY_CREATE, StandardWatchEventKinds.ENTRY_DELETE,
                StandardWatchEventKinds.ENTRY_MODIFY);
    }

    private void run() {
        try {
            while (true) {
                WatchKey key = watchService.take();
                Path dir = (Path) key.watchable();
                // A set, so three changes inside folder m within one key give a single request
                // {m}.
                Set<String> names = new HashSet<>();
                for (WatchEvent<?> event : key.pollEvents()) {
                    // OVERFLOW has no file context, so it names no module to reload.
                    if (event.kind() == StandardWatchEventKinds.OVERFLOW) {
                        continue;
                    }
                    Path changed = dir.resolve((Path) event.context());
                    // On the root, the event names the module folder itself; on a subfolder, it
                    // names a file, so the module is the watched folder.
                    if (dir.equals(folder)) {
                        // a module folder was added, removed or renamed
                        if (event.kind() == StandardWatchEventKinds.ENTRY_CREATE && Files.isDirectory(changed)) {
                            register(changed);
                        }
                        names.add(changed.getFileName().toString());
                    } else {
                        names.add(dir.getFileName().toString());
                    }
                }
                // Without reset the key is not queued again, and later events in that folder are
                // lost.
                key.reset();
                if (!names.isEmpty()) {
                    reloader.askToReload(names);
                }
            }
        } catch (InterruptedException | ClosedWatchServiceException ex) {
            // stopped
        } catch (IOException ex) {
            logger.log(Level.WARNING, "Module folder watch stopped", ex);
        }
    }
}
