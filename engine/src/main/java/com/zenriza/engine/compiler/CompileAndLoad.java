package com.zenriza.engine.compiler;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.List;

import javax.tools.JavaCompiler;
import javax.tools.ToolProvider;

/**
 * Compiles the .java files of a folder (the Java extension folder, the generated SOAP server) in
 * place and loads the compiled classes through a class loader over that folder.
 */
public class CompileAndLoad {

	private final File folder;

	private ClassLoader loader;

	public CompileAndLoad(String path) {
		this.folder = new File(path);
	}

	private static void collect(File dir, String suffix, List<File> files) {
		File[] children = dir.listFiles();
		if (children != null) {
			for (File child : children) {
				if (child.isDirectory())
					collect(child, suffix, files);
				else if (child.getName().endsWith(suffix))
					files.add(child);
			}
		}
	}

	/**
	 * Compiles every .java file under the folder against the engine's class path; returns false when
	 * no compiler is available or the compilation fails.
	 */
	public boolean compile() {
		List<File> sources = new ArrayList<File>();
		collect(folder, ".java", sources);
		if (sources.isEmpty())
			return true;
		JavaCompiler compiler = ToolProvider.getSystemJavaCompiler();
		if (compiler == null)
			return false;
		List<String> args = new ArrayList<String>();
		args.add("-cp");
		args.add(System.getProperty("java.class.path") + File.pathSeparator + folder.getPath());
		args.add("-d");
		args.add(folder.getPath());
		for (File source : sources)
			args.add(source.getPath());
		return compiler.run(null, null, null, args.toArray(new String[0])) == 0;
	}

	/**
	 * Loads (and initializes) every compiled class of the folder through a loader whose parent is
	 * the given one.
	 */
	public void load(URLClassLoader parent) throws Exception {
		addToClassLoader(parent);
		List<File> classes = new ArrayList<File>();
		collect(folder, ".class", classes);
		String root = folder.getCanonicalPath();
		for (File file : classes) {
			String name = file.getCanonicalPath().substring(root.length() + 1);
			name = name.substring(0, name.length() - ".class".length()).replace(File.separatorChar, '.');
			Class.forName(name, true, loader);
		}
	}

	/**
	 * Makes the folder's classes reachable through a loader over it, child of the given one.
	 */
	public ClassLoader addToClassLoader(URLClassLoader parent) throws Exception {
		if (loader == null)
			loader = new URLClassLoader(new URL[] { folder.toURI().toURL() }, parent);
		return loader;
	}
}
