/*
 * Builds a module installation in a temporary folder: engine parameters, a module folder with a
 * descriptor and a jar, a folder whose name starts with an underscore, and lib/internal. It sets
 * the system properties that point at it, then starts RuntimeConfiguration,
 * TorrimexClassLoaderRegistry and ModuleServiceImpl in that order. ClassLoaderServiceProvider then
 * shows that a module's resources come from its jar, that the same loader returns while nothing
 * changes, that an unknown module or type raises ClassLoaderServiceException, and that adding a
 * jar gives the module a new loader.
 */
package com.zenriza.engine.core.module;

import static org.junit.jupiter.api.Assertions.*;

import com.zenriza.engine.core.module.classloader.ClassLoaderServiceProvider;
import com.zenriza.engine.core.module.classloader.ClassLoaderServiceProvider.ClassLoaderServiceException;
import com.zenriza.engine.core.module.classloader.TorrimexClassLoaderRegistry;
import com.zenriza.engine.core.module.configuration.RuntimeConfiguration;
import com.zenriza.engine.core.module.impl.ModuleServiceImpl;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.jar.JarOutputStream;
import java.util.zip.ZipEntry;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The engine parameters give the module refresh mode; the module service registers each module
 * folder and the registry gives each module its own class loader, rebuilt when the folder changes.
 */
class ModuleClassLoaderTest {

    @TempDir
    Path dir;

    /**
     * Each jar holds only module/info.txt with the given text, so a resource read shows which jar
     * the loader sees.
     */
    private void writeJar(Path jar, String text) throws Exception {
        try (JarOutputStream out = new JarOutputStream(new FileOutputStream(jar.toFile()))) {
            out.putNextEntry(new ZipEntry("module/info.txt"));
            out.write(text.getBytes(StandardCharsets.UTF_8));
            out.closeEntry();
        }
    }

    /**
     * Only the first line is read, because the entry holds a single line.
     */
    private String read(URL url) throws Exception {
        try (BufferedReader r = new BufferedReader(new InputStreamReader(url.openStream(), StandardCharsets.UTF_8))) {
            return r.readLine();
        }
    }

    @Test
    void moduleFoldersGetTheirClassLoaders() throws Exception {
        Path params = dir.resolve("engineParameters.xml");
        // The jythonVersion parameter is empty, yet the configuration reports "2.7", so an empty
        // value falls back to that version.
        Files.writeString(params, "<configuration><engineParameters>"
                + "<parameter name='moduleRefreshMode' value='dynamic'/><parameter name='jythonVersion' value=''/>"
                + "</engineParameters></configuration>");
        Path modules = Files.createDirectories(dir.resolve("modules"));
        Path mod = Files.createDirectories(modules.resolve("salesMod"));
        Files.writeString(mod.resolve("module_descriptor.properties"),
                "baseModule.id=sales\nbaseModule.version=1\nbaseModule.bundleProvider.id=p\nbaseModule.bundleProvider.version=1\n");
        writeJar(mod.resolve("sales.jar"), "first");
        // A folder whose name starts with an underscore is not registered as a module.
        Files.createDirectories(modules.resolve("_ignored"));
        Files.createDirectories(dir.resolve("lib/internal"));
        // These properties are set before any initialisation reads them, and they stay set for the
        // rest of the JVM.
        System.setProperty("torrimex.module.path.v1", modules.toString());
        System.setProperty("com.zenriza.engine.installation.folder", dir.toString());

        // init reads the parameters file before getInstance can return the configuration.
        RuntimeConfiguration.init(params.toString());
        RuntimeConfiguration config = RuntimeConfiguration.getInstance();
        assertEquals(RuntimeConfiguration.ModuleRefreshMode.dynamic, config.getModuleRefreshMode());
        assertEquals("2.7", config.jythonVersion());

        // The registry gets the configuration before the module service registers the folders.
        TorrimexClassLoaderRegistry.INSTANCE.init(config);
        ModuleServiceImpl modulesService = new ModuleServiceImpl();
        modulesService.init(config.getModuleRefreshMode());
        assertNotNull(modulesService.getModule("salesMod"));
        assertNull(modulesService.getModule("_ignored"));

        ClassLoader cl = ClassLoaderServiceProvider.instance().getClassLoader("salesMod");
        assertEquals("first", read(cl.getResource("module/info.txt")));
        // As long as the folder is unchanged, the same loader instance comes back.
        assertSame(cl, ClassLoaderServiceProvider.instance().getClassLoader("salesMod"));
        ClassLoaderServiceException unknown = assertThrows(ClassLoaderServiceException.class,
                () -> ClassLoaderServiceProvider.instance().getClassLoader("noSuchModule"));
        assertTrue(unknown.getMessage().contains("noSuchModule"), unknown.getMessage());
        // A known module with an unknown type name still raises ClassLoaderServiceException.
        assertThrows(ClassLoaderServiceException.class,
                () -> ClassLoaderServiceProvider.instance().getClassLoader("salesMod", "no.such.Type"));

        // dynamic mode: a changed module file reloads the module and gives it a new class loader
        writeJar(mod.resolve("sales2.jar"), "second");
        // Polls every 100 ms, at most 100 times (about 10 s), until a different loader comes back;
        // lookup failures during the reload are ignored.
        ClassLoader reloaded = cl;
        for (int i = 0; i < 100 && reloaded == cl; i++) {
            Thread.sleep(100);
            try {
                reloaded = ClassLoaderServiceProvider.instance().getClassLoader("salesMod");
            } catch (ClassLoaderServiceException whileReloading) {
                // the module is unregistered for a moment while it is read again
            }
        }
        // If no new loader appeared within the polling time, dynamic refresh did not happen.
        assertNotSame(cl, reloaded);
    }
}
