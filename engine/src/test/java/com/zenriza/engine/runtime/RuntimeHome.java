package com.zenriza.engine.runtime;

import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Stream;

/**
 * A copy of the shipped runtime home (engine/runtime) in a temporary folder, its ports moved to
 * free ones, where the engine's programs run as child JVMs, as their users start them.
 */
public final class RuntimeHome {
	final Path dir;
	final int rmiPort;
	final int dbPort;

	RuntimeHome(Path tmp) throws IOException {
		this.dir = tmp.resolve("home");
		Path shipped = new File("runtime").toPath();
		for (String folder : new String[] { "properties", "scripts", "deliveries", "samples" }) {
			try (Stream<Path> files = Files.walk(shipped.resolve(folder))) {
				for (Path p : (Iterable<Path>) files::iterator) {
					Path target = dir.resolve(shipped.relativize(p).toString());
					if (Files.isDirectory(p))
						Files.createDirectories(target);
					else
						Files.copy(p, target, StandardCopyOption.REPLACE_EXISTING);
				}
			}
		}
		for (String folder : new String[] { "log", "temp", "sessions" })
			Files.createDirectories(dir.resolve(folder));
		rmiPort = freePort();
		dbPort = freePort();
		Path parameters = dir.resolve("properties/engineParameters.xml");
		String xml = new String(Files.readAllBytes(parameters), StandardCharsets.UTF_8)
				.replace("\"42000\"", "\"" + rmiPort + "\"").replace("\"42100\"", "\"" + dbPort + "\"")
				.replace("\"42101\"", "\"" + freePort() + "\"").replace("\"42200\"", "\"" + freePort() + "\"");
		Files.write(parameters, xml.getBytes(StandardCharsets.UTF_8));
	}

	/**
	 * The next port to try, below the kernel's ephemeral range (32768 and up): no port that a
	 * process binds to 0 or connects from, the engine's own included, takes it between its choice
	 * here and the engine's start.
	 */
	private static final AtomicInteger nextPort = new AtomicInteger(20000 + new Random().nextInt(10000));

	/** A port that no one listens on, never the same twice in one run. */
	public static int freePort() {
		while (true) {
			int port = nextPort.getAndIncrement();
			try (ServerSocket socket = new ServerSocket(port)) {
				return port;
			} catch (IOException taken) {
				// the next one
			}
		}
	}

	/** Starts a main class of the engine in the home folder. */
	Process start(Path output, String mainClass, String... args) throws IOException {
		List<String> command = new ArrayList<String>();
		command.add(System.getProperty("java.home") + File.separator + "bin" + File.separator + "java");
		command.add("-cp");
		command.add(System.getProperty("surefire.test.class.path", System.getProperty("java.class.path")));
		command.add(mainClass);
		command.addAll(Arrays.asList(args));
		return new ProcessBuilder(command).directory(dir.toFile()).redirectErrorStream(true)
				.redirectOutput(output.toFile()).start();
	}

	/** Runs a main class of the engine to its end and gives its exit code. */
	int run(Path output, String mainClass, String... args) throws Exception {
		Process process = start(output, mainClass, args);
		if (!process.waitFor(120, TimeUnit.SECONDS)) {
			process.destroyForcibly();
			throw new IllegalStateException(mainClass + " did not end");
		}
		return process.exitValue();
	}

	String read(Path output) throws IOException {
		return new String(Files.readAllBytes(output), StandardCharsets.UTF_8);
	}
}
