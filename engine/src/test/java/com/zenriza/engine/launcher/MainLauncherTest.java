/*
 * Builds a jar, names it in the torrimex.classpath.v1.internal property, and launches MainLauncher
 * in a separate JVM with the test class path. From the exit status and the merged output it checks
 * two things. First, the named main class runs with the remaining arguments in a context class
 * loader named "internal" that sees the jar. Second, without -mainclass the launcher exits with
 * status 255 and prints its usage line.
 */
package com.zenriza.engine.launcher;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.jar.JarOutputStream;
import java.util.zip.ZipEntry;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Starts MainLauncher in a child JVM the way the scheduler's command-line job does.
 */
class MainLauncherTest {

    /** The main class that the launcher starts in the test. */
    public static class TinyMain {
        /**
         * Runs in the child JVM and prints its arguments, the context loader's name and the jar's
         * resource, so the parent can check them in the output.
         */
        public static void main(String[] args) throws Exception {
            ClassLoader cl = Thread.currentThread().getContextClassLoader();
            System.out.println("args=" + String.join(",", args));
            System.out.println("loader=" + cl.getName());
            System.out.println("resource=" + new String(cl.getResourceAsStream("internal.txt").readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    @TempDir
    Path dir;

    /**
     * The jar is rewritten on each call. The result is the exit status, a newline, and then all
     * output.
     */
    private String run(String... args) throws Exception {
        Path jar = dir.resolve("internal.jar");
        try (JarOutputStream out = new JarOutputStream(new FileOutputStream(jar.toFile()))) {
            out.putNextEntry(new ZipEntry("internal.txt"));
            out.write("from the internal class path".getBytes(StandardCharsets.UTF_8));
        }
        List<String> command = new java.util.ArrayList<>(List.of(
                System.getProperty("java.home") + File.separator + "bin" + File.separator + "java",
                "-Dtorrimex.classpath.v1.internal=" + jar, "-classpath", System.getProperty("java.class.path"),
                MainLauncher.class.getName()));
        command.addAll(List.of(args));
        // Standard error is merged, so the usage text is captured too.
        Process p = new ProcessBuilder(command).redirectErrorStream(true).start();
        // All output is read before waiting, so the child cannot block on a full pipe; the wait is
        // limited to 60 s.
        String output = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertTrue(p.waitFor(60, TimeUnit.SECONDS));
        return p.exitValue() + "\n" + output;
    }

    @Test
    void launchesTheMainClassInTheInternalClassLoader() throws Exception {
        Path params = dir.resolve("engineParameters.xml");
        Files.writeString(params, "<configuration><engineParameters/></configuration>");
        String output = run("-mainclass", TinyMain.class.getName(), "-name", "orders", "-conf", params.toString());
        assertTrue(output.startsWith("0\n"), output);
        // The output shows that -mainclass and its value are consumed while the other arguments
        // reach main in order.
        assertTrue(output.contains("args=-name,orders,-conf," + params), output);
        assertTrue(output.contains("loader=internal"), output);
        assertTrue(output.contains("resource=from the internal class path"), output);
    }

    @Test
    void withoutMainClassPrintsUsage() throws Exception {
        String output = run("-name", "orders");
        // Without -mainclass the launcher exits with status 255.
        assertTrue(output.startsWith("255\n"), output);
        assertTrue(output.contains("Usage: MainLauncher -mainclass"), output);
    }
}
