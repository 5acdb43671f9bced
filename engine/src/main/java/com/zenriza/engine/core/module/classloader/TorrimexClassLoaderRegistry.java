/*
 * Builds and hands out the engine's class loaders by name, as a process-wide enum singleton. The
 * loader chain runs from the thread's context loader at init time, to a "core" loader built from a
 * system-property classpath, to an "internal" loader; per-module loaders are created on demand
 * with core as their parent. Calls must come in order: init, then setModuleService, then
 * getClassLoader and closeClassLoader, with release tearing everything down. All loaders share one
 * synchronized name-to-loader map, which also caches names that could not be resolved.
 */
package com.zenriza.engine.core.module.classloader;

import com.zenriza.engine.core.module.IModuleService;
import com.zenriza.engine.core.module.configuration.RuntimeConfiguration;
import com.zenriza.engine.core.module.impl.ModuleServiceImpl;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.net.URLDecoder;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public enum TorrimexClassLoaderRegistry {
	
	INSTANCE;
	
	/**
	 * A URLClassLoader that remembers whether it has served a native library from its own URLs,
	 * and refuses to close once it has.
	 */
	public static class NamedURLClassLoader extends URLClassLoader {
	
		private String name;
	
		private boolean hasLoadedJNILibs = false;
		
		public NamedURLClassLoader(String name, URL[] urls, ClassLoader parent) {
			super(urls, parent);
			this.name = name;
		}
	
		public String getName() {
			return this.name;
		}
		
		@Override
		public String toString() {
			return getName();
		}
		
		@Override
		protected String findLibrary(String libname) {
			String found = super.findLibrary(libname);
			if (found == null) {
				for (URL u : this.getURLs()) {
					String fName = null;
					try {
						fName = URLDecoder.decode(u.toString(), "UTF-8");
					} catch (Exception ex) {
						Logger.getLogger(TorrimexClassLoaderRegistry.class.getName()).log(Level.WARNING, "Error while decoding URL", ex);
						fName = u.toString();
					}
					// If the URL has no slash, lastIndexOf gives -1 and the whole string is kept.
					fName = fName.substring(fName.lastIndexOf("/") + 1);
					if (fName.startsWith(libname + ".")) {
						hasLoadedJNILibs = true;
						try {
							return URLDecoder.decode(u.getFile(), "UTF-8");
						} catch (Exception ex) {
							Logger.getLogger(TorrimexClassLoaderRegistry.class.getName()).log(Level.WARNING, "Error while decoding URL", ex);
							return u.getFile();
						}
					}
				}			
			}
			return found;
		}
			
		@Override
		public void close() throws IOException {
			URLClassLoader cl = null;
			// After a native library has been served, close throws instead of closing, so the
			// loader stays open; release and closeClassLoader log this IOException.
			if (hasLoadedJNILibs) {
				throw new IOException(Messages.getString("TorrimexClassLoaderRegistry.0") + getName() + Messages.getString("TorrimexClassLoaderRegistry.1")); //$NON-NLS-1$ //$NON-NLS-2$
			}
			super.close();
		}

	}
	
	
	public static final String CORE = "core"; //$NON-NLS-1$
	
	
	/**
	 * A missing property gives an empty prefix, so jar paths become relative; otherwise
	 * backslashes become slashes and a trailing slash is added, e.g. "C:\eng" becomes "C:/eng/".
	 */
	private String getRuntimeInstallFolder() {
		String runtimeInstallFolder = System.getProperty("com.zenriza.engine.installation.folder");
		if (runtimeInstallFolder == null) {
			runtimeInstallFolder = "";
		} else {  // normalize a bit, adding a "/" at the end if inexistant
			runtimeInstallFolder = runtimeInstallFolder.replace("\\", "/");
			if (!runtimeInstallFolder.isEmpty() && !runtimeInstallFolder.endsWith("/")) { runtimeInstallFolder += "/"; }
		}
		return runtimeInstallFolder;
	}

	final static String PROP_PREFIX = "torrimex.classpath.v1.";
	final static String PROP_CORE_CL = PROP_PREFIX + "core"; //$NON-NLS-1$
	final static String PROP_INTERNAL_CL = PROP_PREFIX + "internal"; //$NON-NLS-1$
	
	/**
	 * An empty loader used as a sentinel in the map for names that could not be resolved, so later
	 * lookups fail at once without searching again.
	 */
	URLClassLoader nullCL = new URLClassLoader(new URL[]{});
	
	
	private ClassLoader mainClassLoader;
	private ClassLoader apiClassLoader;
	private ClassLoader runtimeClassLoader;
	

	private ModuleServiceImpl moduleService;

	private DevModuleClassLoaderProvider devModuleClassLoaderRegistry;
	
	/**
	 * Single get and put calls are synchronized by the wrapper, but check-then-put sequences also
	 * lock on the map itself.
	 */
	private Map<String, ClassLoader> classLoaders = Collections.synchronizedMap(new HashMap<String, ClassLoader>());

	private RuntimeConfiguration config;

	/**
	 * Create the core class loader
	 * @return The jython jar URLs, for later addition on the internal class loader if the runtime uses a non-default version
	 */
	public List<URL> initializeCoreClassLoader() {
		List<URL> urls = null;
		String classpath = System.getProperty(PROP_CORE_CL);
		// Get jython version to be used
		List<URL> jythonJarsURLs = null;
		String jythonVersion = null;
		if (config != null) {
			jythonVersion = config.jythonVersion();
			// Add the proper Jython Jars
			final String runtimeInstallFolder = getRuntimeInstallFolder();
			try {
				jythonJarsURLs = DevModuleClassLoaderProvider.getURL(null, runtimeInstallFolder + "lib/jython/" + jythonVersion + "/*.jar");
			} catch (MalformedURLException e) {
				throw new RuntimeException(Messages.getString("TorrimexClassLoaderRegistry.3"), e); 
			}
		}
		
		if (classpath != null) {
			try {
				urls = DevModuleClassLoaderProvider.getURL(null, classpath.split(";")); //$NON-NLS-1$
				// Jython jars join core only for the default version; for any other version they
				// are returned so that init can put them on the internal loader instead.
				if (config != null && jythonVersion != null && jythonVersion.equals(config.defaultJythonVersion())) {  // Add jython jars only if it's the default, otherwise internal CL will provide it
					urls.addAll(jythonJarsURLs);
				}
				this.apiClassLoader = new NamedURLClassLoader(CORE, urls.toArray(new URL[urls.size()]), mainClassLoader);
			} catch (Exception ex) {
				// This is a big issue. We can't start without this proper information.
				// We report exception
				throw new RuntimeException(Messages.getString("TorrimexClassLoaderRegistry.4") + PROP_CORE_CL + "=" + classpath, ex); //$NON-NLS-1$ //$NON-NLS-2$
			}
		} else {
			// With no core classpath property, the core name maps to the main loader itself.
			apiClassLoader = mainClassLoader;
		}
		this.classLoaders.put(CORE, this.apiClassLoader);
		return jythonJarsURLs;
	}	
	
	public void init(RuntimeConfiguration config) {
		if (this.runtimeClassLoader != null) {
			throw new RuntimeException(Messages.getString("TorrimexClassLoaderRegistry.2"));
		}
		this.config = config;
		// Must be captured before initializeCoreClassLoader, which uses it as the core loader's
		// parent or fallback.
		this.mainClassLoader = Thread.currentThread().getContextClassLoader();
		String jythonVersion = config == null ? null : config.jythonVersion();
		
		List<URL> jythonJarsURLs = initializeCoreClassLoader();
		

		
		// Let's create the internal engine classloader
		
		Thread.currentThread().setContextClassLoader(this.apiClassLoader);
		
		
		// The thread's context loader has just been switched to core, so code run later on this
		// thread resolves classes through it.
		String classpath = System.getProperty(PROP_INTERNAL_CL); 
		if (classpath != null) {
			List<URL> urls = null;
			try {
				urls = DevModuleClassLoaderProvider.getURL(null, classpath.split(";")); //$NON-NLS-1$
				// This is the mirror of the check in initializeCoreClassLoader: a non-default
				// Jython version goes to internal, so the two loaders do not both carry Jython
				// jars.
				if (config != null && !jythonVersion.equals(config.defaultJythonVersion())) {  // We have a different Jython version used by runtime than API, we add it to the internal classloader
					urls.addAll(jythonJarsURLs);
				}
			} catch(Exception ex) {
				// This is a big issue. We can't start without this proper information.
				// We report exception
				throw new RuntimeException(Messages.getString("TorrimexClassLoaderRegistry.5") + PROP_INTERNAL_CL + "=" + classpath, ex); //$NON-NLS-1$ //$NON-NLS-2$
			}
			// Internal is parented by core, so it sees API classes while its own jars stay hidden
			// from core.
			this.runtimeClassLoader = new NamedURLClassLoader("internal", urls.toArray(new URL[urls.size()]), this.apiClassLoader); //$NON-NLS-1$
		} else {
			this.runtimeClassLoader = mainClassLoader;
		}
		this.classLoaders.put("internal", this.runtimeClassLoader); //$NON-NLS-1$

		
	}

	/**
	 * Requires a prior init; the dev-mode provider receives the core loader, which module loaders
	 * share as their parent.
	 */
	public void setModuleService(ModuleServiceImpl moduleService) throws Exception {
		if (this.runtimeClassLoader == null) {
			throw new RuntimeException(Messages.getString("TorrimexClassLoaderRegistry.6"));
		}
		this.moduleService = moduleService;
		try {
			this.devModuleClassLoaderRegistry = new DevModuleClassLoaderProvider(this.moduleService, this.apiClassLoader);
		} catch (Exception ex) {
			throw new RuntimeException(Messages.getString("TorrimexClassLoaderRegistry.7"), ex); //$NON-NLS-1$
		}
	}

	/**
	 * Lookup order is the cache, then the dev-mode provider, then the module service. The first
	 * check runs without the lock, and a second check inside it stops two threads from building
	 * the same loader. Any name not yet cached needs setModuleService to have run.
	 */
	public ClassLoader getClassLoader(String classLoaderName) throws ClassLoaderServiceProvider.ClassLoaderServiceException {
		if (this.runtimeClassLoader == null) {
			throw new RuntimeException(Messages.getString("TorrimexClassLoaderRegistry.8"));
		}
		ClassLoader cl = this.classLoaders.get(classLoaderName);
		if (cl == nullCL) { throw new ClassLoaderServiceProvider.ClassLoaderServiceException(Messages.getString("TorrimexClassLoaderRegistry.9") + classLoaderName + Messages.getString("TorrimexClassLoaderRegistry.10") ); }
		if (cl != null) { return cl; }
		synchronized (this.classLoaders) {
			cl = this.classLoaders.get(classLoaderName);
			if (cl == null) {
				//try to get the class loader from the dev mode registry
				cl = this.devModuleClassLoaderRegistry.getClassLoader(classLoaderName);
				if (cl == null) {
					IModuleService.IModule lib = moduleService.getModule(classLoaderName);
					if (lib != null) {
						try {
							Collection<URL> urls = lib.getURLs();
							this.classLoaders.put(classLoaderName, cl = new NamedURLClassLoader(classLoaderName, urls.toArray(new URL[urls.size()]), this.apiClassLoader));
						} catch (Exception ex) {
							// A module whose URLs cannot be read is logged and then falls through
							// to the sentinel below.
							Logger.getLogger(TorrimexClassLoaderRegistry.class.getName()).log(Level.WARNING, "Unexpected", ex);
						}
					}
				}
				if (cl == null) {
					// Caching the sentinel means an unknown name costs one full search, and every
					// later call throws straight from the fast path.
					cl = nullCL;
				}
				this.classLoaders.put(classLoaderName, cl);
			}
			if (cl == nullCL) { throw new ClassLoaderServiceProvider.ClassLoaderServiceException(Messages.getString("TorrimexClassLoaderRegistry.11") + classLoaderName + Messages.getString("TorrimexClassLoaderRegistry.12") ); }
		}
		return cl;
	}

	/**
	 * Returns true when the name is absent or its named loader was closed and removed, and false
	 * when a plain loader such as the main-loader fallback was removed or closing failed. Core is
	 * removed but not closed, since internal and module loaders have it as parent.
	 */
	public boolean closeClassLoader(String classLoaderName) {
		if (this.runtimeClassLoader == null) {
			throw new RuntimeException(Messages.getString("TorrimexClassLoaderRegistry.13"));
		}
		synchronized (this.classLoaders) {
			ClassLoader cl = this.classLoaders.get(classLoaderName);
			if (cl != null) {
				if (cl instanceof NamedURLClassLoader) {
					try {
						if (!CORE.equals(classLoaderName)) {
							((NamedURLClassLoader)cl).close();
						}
						this.classLoaders.remove(classLoaderName);
						return true;
					} catch (IOException e) {
						// On failure, for example a loader that served a native library, the entry
						// stays in the map.
						java.util.logging.Logger.getLogger(TorrimexClassLoaderRegistry.class.getName()).log(Level.WARNING, "unexpected", e);
					}
				} else {
					this.classLoaders.remove(classLoaderName);
					return false;
				}
			} else {
				return true;
			}
			return false;
		}
	}

	public IModuleService getModuleService() {
		return this.moduleService;
	}

	/**
	 * Nulling runtimeClassLoader lets init run again, and every other method throws until it does.
	 * Each named loader is closed, with failures logged, and the map is emptied, sentinel entries
	 * included.
	 */
	public void release() {
		this.runtimeClassLoader = null;
		this.mainClassLoader = null;
		this.apiClassLoader = null;
		synchronized (this.classLoaders) {
			for (ClassLoader cl : this.classLoaders.values()) {
				if (cl instanceof NamedURLClassLoader) {
					try {
						((NamedURLClassLoader) cl).close();
					} catch (IOException e) {
						Logger.getLogger(TorrimexClassLoaderRegistry.class.getName()).log(Level.WARNING, "unexpected", e);
					}
				}
			}
			this.classLoaders.clear();
		}
	}

}
