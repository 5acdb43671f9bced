/*
 * Loads classes from the plain files directly inside one directory. Each loadClass call rescans
 * the directory and rebuilds the URLClassLoader when a file name appears that the previous scan
 * did not have. getLoader keeps one shared instance per directory string, and the constructor
 * prepares a log subdirectory with a rolling file appender. Between calls, prec holds the last
 * scan's name-to-File map and classLoader holds the current delegate. Both are set only inside
 * initUrlClassLoader, so loadClass runs it before delegating.
 */
package com.zenriza.engine.classloader;

import com.zenriza.engine.common.tools.Utils;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class DirectoryClassLoader implements IClassLoader {

	/**
	 * Keyed by the directory string exactly as passed, so two spellings of one path get separate
	 * loaders.
	 */
	static Map<String, DirectoryClassLoader> loaders = Collections.synchronizedMap(new HashMap<String, DirectoryClassLoader>());

	/**
	 * The parent is used only when the directory is first seen; later calls return the cached
	 * loader whatever parent they pass.
	 */
	static public DirectoryClassLoader getLoader(ClassLoader parent, String directory) throws IOException {
		synchronized (loaders) {
			DirectoryClassLoader dcl = loaders.get(directory);
			if (dcl == null) {
				dcl = new DirectoryClassLoader(parent, new File(directory));
				loaders.put(directory, dcl);
			}

			return dcl;
		}
	}

	URLClassLoader classLoader;
	private File directory;
	Map<String, File> prec = new HashMap<String, File>();

	private Logger classLoaderLogger;

	private void init(File directory) throws IOException {
		this.directory = directory;
		// The log subdirectory sits inside the scanned directory, but the isFile check in the scan
		// skips it.
		File log = new File(directory, "log");
		log.mkdirs();
		this.classLoaderLogger = Logger.getLogger(this.getClass().getName());
		Utils.addRollingFileAppender(log.getAbsolutePath() + File.separator + "classLoader.log", this.getClass().getName());
		classLoaderLogger.info("Init class Loader, path: " + directory.getAbsolutePath());
	}

	ClassLoader parent;
	public DirectoryClassLoader(ClassLoader parent, File directory) throws IOException {
		this.parent = parent;
		init(directory);
	}

	private void initUrlClassLoader() throws MalformedURLException {

		List<URL> list = new ArrayList<URL>();
		Map<String, File> actual = new HashMap<String, File>();
		{
			int difcount = 0;
			for (File file : directory.listFiles()) {
				if (file.isFile()) {
					classLoaderLogger.info("initUrlClassLoader: file: " + file.getName() + " detected");
					File old = prec.get(file.getName());
					if (old == null || (file.compareTo(old) != 0)) {
						if (old == null) {
							classLoaderLogger.info("initUrlClassLoader: file: " + file.getName() + " added");
						} else {
							classLoaderLogger.info("initUrlClassLoader: file: " + file.getName() + " changed");
						}
						difcount++;
					}
					String scheme = "file://";
					if (!directory.getAbsolutePath().startsWith("/")) {
						scheme += "/";
					}

					URL url = new URL(scheme + directory.getAbsolutePath() + "/" + file.getName());
					classLoaderLogger.info("initUrlClassLoader: addUrl: " + url.toString());
					list.add(url);
					actual.put(file.getName(), file);
				}

			}
			if (actual.size() == 0) {
				classLoaderLogger.info("initUrlClassLoader: no file detected");
			}
			// Removed files are only logged here.
			if (actual.size() < prec.size()) {
				for (String key : prec.keySet()) {
					if (actual.get(key) == null) {
						classLoaderLogger.info("initUrlClassLoader: file: " + key + " removed");
					}
				}
			}

			// A rebuild happens on the first call, when some file is new or differs, or when a
			// name is not in the previous scan; a removal alone keeps the old loader.
			if (classLoader == null || difcount > 0 || !(prec.keySet().containsAll(actual.keySet()))) {
				classLoader = new URLClassLoader(list.toArray(new URL[list.size()]), getParent());
				classLoaderLogger.info("initUrlClassLoader: reload after update");
			}
			prec = actual;
		}
	}

	private ClassLoader getParent() {
		return parent;
	}

	@Override
	public Class loadClass(String className) throws ClassNotFoundException {
		try {
			classLoaderLogger.info("loadClass: " + className);
			initUrlClassLoader();
			classLoaderLogger.info("loadClass: " + className + " is loaded");
		} catch (MalformedURLException e) {
			classLoaderLogger.error("loadClass: " + className, e);
			throw new ClassNotFoundException(e.getMessage(), e);
		}

		try {
			return classLoader.loadClass(className);
		} catch (ClassNotFoundException e) {
			classLoaderLogger.error("loadClass: " + className, e);
			throw e;
		}
	}

	public static void main(String[] args) throws IOException, ClassNotFoundException {

		DirectoryClassLoader dcl = new DirectoryClassLoader(null, new File(args[0]));
		dcl.loadClass(args[1]);

	}

}
