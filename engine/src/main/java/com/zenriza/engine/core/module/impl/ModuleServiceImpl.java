/*
 * Keeps a registry of modules, each a folder under a module root that holds files plus a
 * module_descriptor.properties file. init scans the root and registers each eligible folder, adds
 * the "internal" module from the runtime lib folder, then hands the service to the class loader
 * registry and may start a folder watcher. createModule writes files and a generated descriptor
 * into a new folder, removeModule moves a module's listed files into a backup subfolder before
 * deleting them, and reloadModule re-reads a folder from disk. The libs map is the shared state:
 * it is a synchronized map, and reads over several entries lock on it.
 */
package com.zenriza.engine.core.module.impl;

import com.zenriza.engine.core.module.IModuleService;
import com.zenriza.engine.core.module.classloader.TorrimexClassLoaderRegistry;
import com.zenriza.engine.core.module.configuration.RuntimeConfiguration;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.nio.file.attribute.FileTime;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.TreeMap;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class ModuleServiceImpl implements IModuleService {
	/**
	 * Set in the constructor; the inner Module constructor logs through it, so Module instances
	 * need a fully built outer service.
	 */
	private Logger logger;

	/**
	 * Null until init runs; watchModules and updateUserFiles compare it against the dynamic mode.
	 */
	private RuntimeConfiguration.ModuleRefreshMode refreshMode;

	/**
	 * Stateless enum singleton, so INSTANCE can be shared freely.
	 */
	public static enum JDBCDriverDescriptorParser {
		INSTANCE;

		/**
		 * Groups keys shaped jdbc.<n>.<field>[.<m>] by the integer n, then builds one descriptor
		 * per n. Example: jdbc.0.driverClassName=a.Driver, jdbc.0.urlSample.1=x and
		 * jdbc.0.urlSample.2=y give one descriptor with index 0, class a.Driver and samples x and
		 * y. A key starting with "jdbc" that lacks a numeric second segment or a third segment
		 * throws NumberFormatException or ArrayIndexOutOfBoundsException.
		 */
		public List<IJDBCDriverDescriptor> parseProperties(Properties props) {
			List<IJDBCDriverDescriptor> drivers = new ArrayList<IJDBCDriverDescriptor>();

			HashMap<Integer, Map<String, String>> jdbcInfos = new HashMap<Integer, Map<String, String>>();

			for (Object o : props.keySet()) {
				// jdbc.defaultDriver carries no index, so it is skipped along with every non-jdbc
				// key.
				if (!((String) o).startsWith("jdbc")
						|| o.equals("jdbc.defaultDriver"))
					continue;
				String[] keyParts = ((String) o).split("\\.");

				int i = Integer.parseInt(keyParts[1]);
				Map<String, String> driverProps = jdbcInfos.get(i);
				if (driverProps == null) {
					jdbcInfos.put(i, driverProps = new HashMap<String, String>());
				}

				// Every urlSample.<m> key shares the field name "urlSample", so the values are
				// folded into one string joined by "**", with each newer value placed in front.
				// Their order follows the Properties key iteration, not m.
				if (keyParts[2].equals("urlSample")) {
					if (driverProps.get(keyParts[2]) != null)
						driverProps.put(keyParts[2],
								props.getProperty((String) o, "")
										+ "**"
										+ driverProps.get(keyParts[2]));
					else
						driverProps.put(keyParts[2],
								props.getProperty((String) o, ""));
				}
				else {
					driverProps.put(keyParts[2],
							props.getProperty((String) o, ""));
				}
			}
			// Iteration follows HashMap order, which is not guaranteed to follow the index;
			// getDriverIndex keeps the original n.
			for (Integer key : jdbcInfos.keySet()) {
				Map<String, String> ii = jdbcInfos.get(key);
				// An index with sample keys but no driverClassName key produces a descriptor whose
				// class name is null.
				JDBCDriverDescriptor d = new JDBCDriverDescriptor(
						ii.get("driverClassName"), key);
				String samples = ii.get("urlSample");
				// Splits the folded string back into separate samples; a missing or blank value
				// leaves the list empty.
				if ((samples != null) && (!samples.trim().isEmpty())) {
					d.samplesURLs.addAll(Arrays.asList(samples.split("\\*\\*")));
				}
				drivers.add(d);
			}

			return drivers;
		}
	}

	/**
	 * Plain holder whose getSamplesURLs returns the live list, which is how the parser fills it
	 * after construction.
	 */
	public static class JDBCDriverDescriptor implements IJDBCDriverDescriptor {

		String driverClassName;
		List<String> samplesURLs = new ArrayList<String>();
		int index;

		public JDBCDriverDescriptor(String driverClassName, int index) {
			this.driverClassName = driverClassName;
			this.index = index;
		}

		public String getDriverClassName() {
			return this.driverClassName;
		}

		public List<String> getSamplesURLs() {
			return this.samplesURLs;
		}

		public int getDriverIndex() {
			return this.index;
		}
	}

	/**
	 * Values are fixed once the constructor succeeds; every field except componentBundle is
	 * required.
	 */
	public static class BaseModuleInfo implements IModuleService.IBaseModuleInfo {
		private String bundleProviderId, bundleProviderVersion;
		private Integer version;
		private String id;
		private String componentBundle;

		/**
		 * The version is parsed first. Integer.parseInt(null) also throws NumberFormatException,
		 * so a missing version is reported with the first message. Each failure message ends with
		 * the descriptor key that was missing or invalid, so the constructor reports one problem
		 * at a time.
		 */
		public BaseModuleInfo(String bundleProviderId,
							  String bundleProviderVersion, String version, String id, String componentBundle)
				throws Exception {

			this.bundleProviderId = bundleProviderId;
			this.bundleProviderVersion = bundleProviderVersion;
			this.id = id;
			try {
				this.version = Integer.parseInt(version);
			}
			catch (NumberFormatException exception) {
				throw (new Exception(
						Messages.getString("ModuleServiceImpl.42") + "baseModule.version")); //$NON-NLS-1$ //$NON-NLS-2$
			}

			this.componentBundle = componentBundle;

			if (this.bundleProviderId == null) {
				throw new Exception(
						Messages
								.getString("ModuleServiceImpl.0") + "baseModule.bundleProvider.id"); //$NON-NLS-1$ //$NON-NLS-2$
			}
			if (this.bundleProviderVersion == null) {
				throw new Exception(
						Messages.getString("ModuleServiceImpl.1") + "baseModule.bundleProvider.version"); //$NON-NLS-1$ //$NON-NLS-2$
			}
			if (this.id == null) {
				throw new Exception(Messages.getString("ModuleServiceImpl.2") + "baseModule.id"); //$NON-NLS-1$ //$NON-NLS-2$
			}
			if (this.version == null) {
				throw new Exception(
						Messages.getString("ModuleServiceImpl.3") + "baseModule.version"); //$NON-NLS-1$ //$NON-NLS-2$
			}

		}

		public String getBundleProviderId() {
			return this.bundleProviderId;
		}

		public String getBundleProviderVersion() {
			return this.bundleProviderVersion;
		}

		public Integer getVersion() {
			return this.version;
		}

		public String getId() {
			return this.id;
		}

		public String getComponentBundle() {
			return this.componentBundle;
		}
	}

	/**
	 * keys() returns a sorted snapshot rather than the hashtable order. Collections.sort needs
	 * mutually comparable keys, so this only works while every key is a String.
	 */
	private class OrderedProperties extends Properties {

		public synchronized Enumeration keys() {
			Enumeration keysEnum = super.keys();
			Vector keyList = new Vector();
			while (keysEnum.hasMoreElements()) {
				keyList.add(keysEnum.nextElement());
			}
			Collections.sort(keyList);
			return keyList.elements();
		}

	}

	/**
	 * Parsed view of a module_descriptor.properties file: the base and optional extension
	 * identity, the declared file names and the remaining free-form properties.
	 */
	public static class ModuleDescriptor implements IModuleService.IModuleDescriptor {
		IModuleService.IBaseModuleInfo baseModuleInfo;
		IModuleService.IBaseModuleInfo extensionInfo;
		Properties properties = new Properties();
		String name;
		Set<String> fileNames = new HashSet<String>();

		/**
		 * A null or missing descriptor file leaves only the name set: baseModuleInfo and
		 * extensionInfo stay null and both collections stay empty. Otherwise keys starting with
		 * "jdbc" are skipped, known baseModule.* keys fill locals, and every other key is copied
		 * into properties. Any single baseModule.extension.* key turns on the extension, so a
		 * partial extension set makes the second BaseModuleInfo throw. The extension reuses the
		 * base componentBundle.
		 */
		public ModuleDescriptor(String name, File moduleDescriptor)
				throws Exception {
			this.name = name;
			Properties props = new Properties();
			if (moduleDescriptor == null || !moduleDescriptor.exists())
				return;
			String baseBundleId = null;
			String baseBundleVersion = null;
			String baseModuleVersion = null;
			String baseModuleId = null;
			String fileNames = null;

			String baseExtBundleId = null;
			String baseExtBundleVersion = null;
			String baseExtModuleVersion = null;
			String baseExtModuleId = null;
			String fileExtNames = null;

			String componentBundle = null;

			boolean hasExtension = false;

			// The stream is closed in the finally block even when parsing or validation throws.
			InputStream is = null;
			try {
				is = new FileInputStream(moduleDescriptor);
				props.load(is);

				for (Object o : props.keySet()) {
					if (((String) o).startsWith("jdbc"))
						continue;
					if ("baseModule.bundleProvider.id".equals(o))
						baseBundleId = props.getProperty((String) o);
					else if ("baseModule.bundleProvider.version".equals(o))
						baseBundleVersion = props.getProperty((String) o);
					else if ("baseModule.component.bundle".equals(o))
						componentBundle = props.getProperty((String) o);
					else if ("baseModule.version".equals(o))
						baseModuleVersion = props.getProperty((String) o);
					else if ("baseModule.id".equals(o))
						baseModuleId = props.getProperty((String) o);
					else if ("baseModule.files".equals(o))
						fileNames = props.getProperty((String) o);
					else if ("baseModule.extension.bundleProvider.id".equals(o)) {
						baseExtBundleId = props.getProperty((String) o);
						hasExtension = true;
					}
					else if ("baseModule.extension.bundleProvider.version".equals(o)) {
						baseExtBundleVersion = props.getProperty((String) o);
						hasExtension = true;
					}
					else if ("baseModule.extension.version".equals(o)) {
						baseExtModuleVersion = props.getProperty((String) o);
						hasExtension = true;
					}
					else if ("baseModule.extension.id".equals(o)) {
						baseExtModuleId = props.getProperty((String) o);
						hasExtension = true;
					}
					else if ("baseModule.extension.files".equals(o)) {
						fileExtNames = props.getProperty((String) o);
						hasExtension = true;
					}
					else {
						properties.setProperty((String) o,
								props.getProperty((String) o));
					}
				}
				// Validation happens here, so a descriptor missing a required base key makes the
				// whole constructor throw.
				this.baseModuleInfo = new BaseModuleInfo(baseBundleId,
						baseBundleVersion, baseModuleVersion, baseModuleId, componentBundle);

				// File names are split on ";": "a.jar;b.jar" gives {a.jar, b.jar}. Extension file
				// names are merged into the same set, so duplicates collapse.
				this.fileNames = new HashSet<String>();
				if (fileNames != null && !fileNames.trim().isEmpty())
					this.fileNames.addAll(Arrays.asList(fileNames.split(";")));
				if (hasExtension) {
					this.extensionInfo = new BaseModuleInfo(baseExtBundleId,
							baseExtBundleVersion, baseExtModuleVersion, baseExtModuleId, componentBundle);

					if (fileExtNames != null && !fileExtNames.trim().isEmpty())
						this.fileNames.addAll(Arrays
								.asList(fileExtNames.split(";")));
				}
			}
			finally {
				if (is != null)
					is.close();
			}
		}

		public IModuleService.IBaseModuleInfo getBaseModuleInfo() {
			return this.baseModuleInfo;
		}

		public Properties getModuleProperties() {
			return this.properties;
		}

		public String getModuleName() {
			return this.name;
		}

		public Collection<String> getFileNames() {
			return this.fileNames;
		}

		@Override
		public IBaseModuleInfo getBaseModuleExtensionInfo() {
			return this.extensionInfo;
		}
	}

	/**
	 * Inner class rather than static because it logs through the outer service's logger.
	 */
	class Module implements IModuleService.IModule {
		protected IModuleService.IModuleDescriptor descriptor;
		private String name;
		private File propertyFile;
		private File installationFolder;

		/**
		 * The assert only runs when assertions are enabled; without them a null folder fails with
		 * NullPointerException at isDirectory. The descriptor is read from the fixed file name in
		 * the folder, and any read or validation error is wrapped with the module name.
		 */
		private Module(String name, File installationFolder)
				throws Exception {
			this.name = name;
			this.installationFolder = installationFolder;
			StringBuffer message = new StringBuffer();
			assert (installationFolder != null) : Messages
					.getString("ModuleServiceImpl.4"); //$NON-NLS-1$

			if (!installationFolder.isDirectory() || !installationFolder.exists()) {
				throw new FileNotFoundException(
						Messages.getString("ModuleServiceImpl.5") + installationFolder.getAbsolutePath()
								+ Messages.getString("ModuleServiceImpl.6")); //$NON-NLS-1$
			}

			message
					.append(Messages.getString("ModuleServiceImpl.7") + this.installationFolder.getAbsolutePath() + ";"); //$NON-NLS-1$ //$NON-NLS-2$

			logger.info(Messages.getString("ModuleServiceImpl.8") + getName() + Messages.getString("ModuleServiceImpl.9") + message); //$NON-NLS-1$ //$NON-NLS-2$

			try {
				this.propertyFile = new File(this.installationFolder,
						"module_descriptor.properties");

				initDescriptor();
			}
			catch (Exception ex) {
				throw new Exception(
						Messages.getString("ModuleServiceImpl.10") + name, ex);
			}
		}

		/**
		 * Bare constructor used by the dev-mode subclass: no folder or property file is set, and
		 * the descriptor is left to an overridden initDescriptor.
		 */
		private Module(String libName) {
			this.name = libName;
		}

		/**
		 * Overridable hook; the folder constructor calls it after setting propertyFile, which this
		 * default version reads.
		 */
		protected void initDescriptor() throws Exception {
			this.descriptor = new ModuleServiceImpl.ModuleDescriptor(this.name,
					this.propertyFile);
		}

		/**
		 * Lists only top-level regular files and leaves out the descriptor, so subfolders and
		 * their contents never reach the class path. A null, missing or non-directory folder gives
		 * an empty list.
		 */
		Collection<File> getFiles(File folder) {
			List<File> list = new ArrayList<File>();

			if ((folder == null) || (!folder.exists())
					|| (!folder.isDirectory())) {
				return list;
			}

			for (File file : folder.listFiles()) {
				if (file.isFile()
						&& !"module_descriptor.properties".equals(file.getName())) {
					list.add(file);
				}
			}

			return list;
		}

		Collection<File> getFiles() {
			return getFiles(this.installationFolder);
		}

		public String getName() {
			return this.name;
		}

		/**
		 * Returns a read-only list of file URLs built from the installation folder at call time,
		 * so files added later show up on the next call.
		 */
		public Collection<URL> getURLs() throws Exception {
			List<URL> list = new ArrayList<URL>();

			for (File file : getFiles()) {
				list.add(file.toURI().toURL());
			}
			return Collections.unmodifiableCollection(list);
		}

		public IModuleService.IModuleDescriptor getDescriptor() {
			return this.descriptor;
		}

		public File getInstallationFolder() {
			return installationFolder;
		}
	}

	/**
	 * Case-insensitive order makes "Core" and "core" the same key. The wrapper synchronizes single
	 * calls only, so iteration must hold the map's lock.
	 */
	Map<String, IModuleService.IModule> libs = Collections
			.synchronizedMap(new TreeMap(String.CASE_INSENSITIVE_ORDER));
	/**
	 * Plain HashSet without locking; Module does not override equals, so membership is by instance
	 * identity.
	 */
	Set<IModule> devModules = new HashSet<IModule>();

	public IModule getModule(String name) {
		return this.libs.get(name);
	}

	/**
	 * Copies the values under the map's lock, because iterating a synchronized map's views is not
	 * covered by its own locking.
	 */
	public Collection<IModule> getModules() {
		List<IModule> list = new ArrayList();
		synchronized (this.libs) {
			list.addAll(this.libs.values());
		}
		return Collections.unmodifiableCollection(list);
	}

	/**
	 * Rejects "core" in any case and any name already registered, which is also case-insensitive.
	 * The folder is resolved inside the module root before anything is written, so a name that
	 * escapes the root throws before mkdirs. Files are copied first, then the descriptor is
	 * written, then a Module is built from the folder, which re-reads and validates that
	 * descriptor. Only after that succeeds is the module registered.
	 */
	public IModuleService.IModule createModule(String name,
											   IModuleService.IModuleInstallationInfo installer) throws Exception {
		if (name.equalsIgnoreCase("core")) {
			throw new Exception(Messages.getString("ModuleServiceImpl.11")); //$NON-NLS-1$
		}
		this.logger.info(Messages.getString("ModuleServiceImpl.12") + name); //$NON-NLS-1$
		if (this.libs.containsKey(name)) {
			throw new Exception(Messages.getString("ModuleServiceImpl.13")); //$NON-NLS-1$
		}
		File moduleFolder = resolveInside(new File(getModuleFolderPath()), name);
		Map<String, InputStream> moduleFileStreams = null;
		try {
			moduleFolder.mkdirs();
			// Sorted-key properties, so the generated descriptor's keys come back in a stable
			// order.
			Properties descProps = new OrderedProperties();
			descProps.setProperty("baseModule.id", installer.getBaseModule()
					.getInfo().getId());
			descProps.setProperty("baseModule.version", String
					.valueOf(installer.getBaseModule().getInfo().getVersion()));
			descProps.setProperty("baseModule.bundleProvider.id", installer
					.getBaseModule().getInfo().getBundleProviderId());
			descProps
					.setProperty("baseModule.bundleProvider.version", installer
							.getBaseModule().getInfo().getBundleProviderVersion());
			if (installer.getBaseModule().getInfo().getComponentBundle() != null) {
				descProps.setProperty("baseModule.component.bundle",
						installer.getBaseModule().getInfo().getComponentBundle());
			}
			if (!installer.getBaseModuleFileNames().isEmpty()) {
				descProps.setProperty("baseModule.files", installer
						.getBaseModuleFileNames().stream().collect(Collectors.joining(";")));
			}

			if (installer.getBaseModuleExtension() != null) {
				descProps.setProperty("baseModule.extension.id", installer
						.getBaseModuleExtension().getInfo().getId());
				descProps.setProperty("baseModule.extension.version", String
						.valueOf(installer.getBaseModuleExtension().getInfo()
								.getVersion()));
				descProps.setProperty("baseModule.extension.bundleProvider.id",
						installer.getBaseModuleExtension().getInfo()
								.getBundleProviderId());
				descProps
						.setProperty("baseModule.extension.bundleProvider.version",
								installer.getBaseModuleExtension().getInfo()
										.getBundleProviderVersion());
				if (!installer.getBaseModuleExtensionFileNames().isEmpty()) {
					descProps.setProperty("baseModule.extension.files",
							installer.getBaseModuleExtensionFileNames().stream().collect(Collectors.joining(";")));
				}
			}

			// Numbers drivers so the descriptor reads back through the parser. Example: base
			// drivers A(u1,u2) and B(), extension drivers A(u2,u3) and C(u4) give jdbc.0=A with
			// samples 1=u1, 2=u2 and 3=u3, jdbc.1=B, and jdbc.2=C with sample 1=u4; the repeated
			// u2 is skipped.
			int count = 0;
			Map<String, Set<String>> urlPatternPerDriver = new HashMap<String, Set<String>>();
			Map<String, Integer> indexPerDriver = new HashMap<String, Integer>();
			for (IJDBCDriverDescriptor d : installer.getBaseModule()
					.getJDBCProviders()) {
				descProps.setProperty("jdbc." + count + ".driverClassName",
						d.getDriverClassName());
				indexPerDriver.put(d.getDriverClassName(), count);
				Set<String> _patterns = urlPatternPerDriver.get(d
						.getDriverClassName());
				if (_patterns == null) {
					urlPatternPerDriver.put(d.getDriverClassName(),
							_patterns = new HashSet<String>());
				}
				int k = 1;
				for (String s : d.getSamplesURLs()) {
					descProps.setProperty("jdbc." + count + ".urlSample." + (k++),
							s);
					_patterns.add(s);
				}
				count++;
			}
			if (installer.getBaseModuleExtension() != null) {
				for (IJDBCDriverDescriptor d : installer
						.getBaseModuleExtension().getJDBCProviders()) {
					Set<String> _pattern = urlPatternPerDriver.get(d
							.getDriverClassName());
					// Only a driver not seen in the base gets a new index; a known driver keeps
					// its base index so its extra samples join the same entry.
					if (_pattern == null) {
						urlPatternPerDriver.put(d.getDriverClassName(),
								_pattern = new HashSet<String>());

						descProps.setProperty(
								"jdbc." + count + ".driverClassName",
								d.getDriverClassName());
						indexPerDriver.put(d.getDriverClassName(), count);
						count++;
					}
					// Sample numbering continues after the samples already recorded for the
					// driver, so extension samples do not overwrite base sample keys.
					int k = _pattern.size() + 1;
					for (String s : d.getSamplesURLs()) {
						if (!_pattern.add(s))
							continue;
						descProps.setProperty("jdbc." + indexPerDriver.get(d.getDriverClassName())
								+ ".urlSample." + (k++), s);
					}
				}

			}
			// Applied after the generated keys, so installer-supplied properties win when a key
			// collides.
			descProps.putAll(installer.getModuleDescriptorProperties());

			// Each name is resolved inside the module folder, and an existing file is replaced.
			moduleFileStreams = installer.getFilesInputStreams();
			for (String fName : moduleFileStreams.keySet()) {
				File trgFile = resolveInside(moduleFolder, fName);
				Files.copy(moduleFileStreams.get(fName), trgFile.toPath(),
						StandardCopyOption.REPLACE_EXISTING);
				logger.info(Messages.getString("ModuleServiceImpl.14") + trgFile.getName());
			}

			// Try-with-resources closes the writer before the Module constructor reads the file
			// back.
			try (OutputStream descPropsOS = new BufferedOutputStream(
					new FileOutputStream(new File(moduleFolder, "module_descriptor.properties")))) {
				descProps.store(descPropsOS, Messages.getString("ModuleServiceImpl.15") + name);
			}
			Module cust = new ModuleServiceImpl.Module(name, moduleFolder);
			this.libs.put(name, cust);
			return cust;
		}
		catch (Exception ex) {
			// Walk includes the folder itself; reverse order deletes children before their
			// parents, so the whole new module folder is removed.
			try (Stream<Path> stream = Files.walk(moduleFolder.toPath())) {
				stream.sorted(Comparator.reverseOrder()).map(Path::toFile)
						.forEach(File::delete);
			}
			throw new Exception(Messages.getString("ModuleServiceImpl.16") + name //$NON-NLS-1$
					+ Messages.getString("ModuleServiceImpl.17") + installer.getBaseModule().getInfo()
					.getId() + "_" + installer.getBaseModule().getInfo()
					.getVersion(), ex);
		}
		finally {
			// Every installer stream is closed on both success and failure; close errors are
			// ignored so one bad stream does not stop the rest.
			if (moduleFileStreams != null) {
				for (String key : moduleFileStreams.keySet()) {
					try {
						moduleFileStreams.get(key).close();
					}
					catch (Exception e) {
						// Nothing to do
					}
				}
			}
		}
	}

	protected boolean isDevModule(IModule m) {
		return this.devModules.contains(m);
	}

	/**
	 * Normalizes both paths and requires the target to be strictly below the folder. Example:
	 * folder /m with child "lib/a.jar" gives /m/lib/a.jar; "../x" gives /x and "." gives /m, and
	 * both throw. Path.startsWith compares whole name elements, so /m2 is not treated as under /m.
	 */
	private static File resolveInside(File folder, String child) throws IOException {
		Path base = folder.toPath().toAbsolutePath().normalize();
		Path target = base.resolve(child).normalize();
		if (!target.startsWith(base) || target.equals(base)) {
			throw new IOException("Invalid file name: " + child);
		}
		return target.toFile();
	}

	/**
	 * "internal" is refused in any case; an unknown name returns without error. The entry is taken
	 * out of libs first and put back only on the rollback path.
	 */
	public void removeModule(String name) throws Exception {
		this.logger.info(Messages.getString("ModuleServiceImpl.18") + name); //$NON-NLS-1$
		if (name.equalsIgnoreCase("internal")) {
			throw new Exception(String.format(Messages.getString("ModuleServiceImpl.19"), "internal"));//$NON-NLS-1$ //$NON-NLS-2$
		}
		IModuleService.IModule l = this.libs
				.remove(name);
		if (l == null) {
			return;
		}
		File backupFolder = new File(l.getInstallationFolder(), "backup");
		// if the backup folder cannot be created, clear the existing one
		if (backupFolder.mkdir()) {
		}
		else {
			try (Stream<Path> stream = Files.walk(backupFolder.toPath())) {
				stream.sorted(Comparator.reverseOrder()).map(Path::toFile)
						.forEach(File::delete);
			}
			backupFolder.mkdir();
		}

		// Maps each backup location to its original location, so a rollback can move each file
		// back.
		HashMap<Path, Path> movedFiles = new HashMap<>();
		try {
			// Move the config file
			Path src = new File(l.getInstallationFolder(),
					"module_descriptor.properties").toPath();
			Path trg = backupFolder.toPath()
					.resolve("module_descriptor.properties");
			// The descriptor is moved before any listed file.
			Files.move(src, trg);
			movedFiles.put(trg, src);

			// Move other files
			for (String fName : l.getDescriptor().getFileNames()) {
				File f = new File(l.getInstallationFolder(), fName);
				if (f.isDirectory())
					continue;
				src = f.toPath();
				try {
					src = resolveInside(l.getInstallationFolder(), fName).toPath();
					trg = resolveInside(backupFolder, fName).toPath();
					Files.move(src, trg);
					movedFiles.put(trg, src);
				}
				catch (Exception ex) {
					for (Path movedPath : movedFiles.keySet()) {
						// rollback
						Files.move(movedPath, movedFiles.get(movedPath));
					}
					Files.delete(backupFolder.toPath());
					libs.put(name, l);
					throw new IOException(Messages.getString("ModuleServiceImpl.20") + src.toString(), ex);
				}
			}
			// Remove the backupFile
			src = new File(l.getInstallationFolder(),
					"backup/module_descriptor.properties").toPath();
			trg = backupFolder.toPath()
					.resolve("module_descriptor.properties");
			Files.move(src, trg);
			movedFiles.put(trg, src);

			// Each backup is deleted separately, so one failure is logged as a warning and does
			// not stop the others.
			for (Path p : movedFiles.keySet()) {
				try {
					Files.delete(p);
					logger.info(Messages.getString("ModuleServiceImpl.21") + p.getFileName());
				}
				catch (IOException ex) {
					logger.log(Level.WARNING,
							Messages.getString("ModuleServiceImpl.22") + p.getFileName(), ex);
				}
			}
			// Clears whatever is still left in the backup folder, the folder included.
			try (Stream<Path> stream = Files.walk(backupFolder.toPath())) {
				stream.sorted(Comparator.reverseOrder()).map(Path::toFile)
						.forEach(File::delete);
			}
			logger.info(Messages.getString("ModuleServiceImpl.23")); //$NON-NLS-1$
			logger.info(Messages.getString("ModuleServiceImpl.24") + name); //$NON-NLS-1$
		}
		finally {
			backupFolder.delete();
		}
	}

	public ModuleServiceImpl() throws Exception {
		logger = Logger.getLogger(getClass().getName());
	}

	class ModuleFolder {
		File coreFolder;
		File internalFolder;
		File externalFolder;
		File customFolder;
		String name;
		String version;

		public ModuleFolder(String name, String version, File coreFolder,
							File internalFolder, File externalFolder, File customFolder) {
			this.name = name;
			this.version = version;
			this.coreFolder = coreFolder;
			this.internalFolder = internalFolder;
			this.externalFolder = externalFolder;
			this.customFolder = customFolder;
		}
	}

	/**
	 * The first property takes precedence and the second is the fallback; the result is null when
	 * neither is set.
	 */
	protected String getModuleFolderPath() {
		String folder = System.getProperty("xdi.designer.module.path.v1");
		if (folder == null)
			folder = System.getProperty("torrimex.module.path.v1");
		return folder;
	}

	/**
	 * A null mode is rejected before anything is read. The module root is created if missing and
	 * must be a directory. Each child goes through createModule(File), which logs rather than
	 * throws, so one bad folder does not stop init. The internal module is added after the scan,
	 * the service is handed to the class loader registry once libs is filled, and the watcher
	 * starts last.
	 */
	public void init(RuntimeConfiguration.ModuleRefreshMode refreshMode)
			throws Exception {
		if (refreshMode == null) {
			throw new Exception(Messages.getString("ModuleServiceImpl.25")); //$NON-NLS-1$
		}
		this.refreshMode = refreshMode;
		String moduleFolderPath = getModuleFolderPath();
		File moduleFolder = new File(moduleFolderPath);

		if ((!moduleFolder.exists()) && (!moduleFolder.mkdirs())) {
			throw new Exception(Messages.getString("ModuleServiceImpl.26") + moduleFolderPath + Messages.getString("ModuleServiceImpl.27")); //$NON-NLS-1$ //$NON-NLS-2$
		}

		if (!moduleFolder.isDirectory()) {
			throw new Exception(moduleFolderPath + Messages.getString("ModuleServiceImpl.28")); //$NON-NLS-1$
		}
		for (File f : moduleFolder.listFiles()) {
			createModule(f);
		}

		IModuleService.IModule m = new InternalModule("internal", new File(
				getRuntimeLocation(), File.separator + "lib" + File.separator
				+ "internal").listFiles());

		this.logger.info(Messages.getString("ModuleServiceImpl.29") + m.getName()); //$NON-NLS-1$

		this.libs.put(m.getName(), m);
		TorrimexClassLoaderRegistry.INSTANCE.setModuleService(this);

		if (startModuleWatcherOnInit())
			watchModules(moduleFolder.toPath());
	}

	/**
	 * Only dynamic mode watches the folder; other modes never start a watcher here.
	 */
	protected void watchModules(Path moduleFolder) throws IOException {
		if (refreshMode == RuntimeConfiguration.ModuleRefreshMode.dynamic) {
			ModuleWatcher watcher = new ModuleWatcher(moduleFolder,
					new ModuleReloader(this));
			watcher.watch();
		}
	}

	/**
	 * Hook so subclasses can keep init from starting the watcher.
	 */
	protected boolean startModuleWatcherOnInit() {
		return true;
	}

	/**
	 * Folders named exactly "core", or starting with "internal" or "_", are skipped; the name
	 * checks here are case-sensitive. A folder without a descriptor file is ignored silently. A
	 * folder whose Module cannot be built is logged and left out of the registry. The return value
	 * tells whether a module was registered.
	 */
	private boolean createModule(File moduleFolder) {
		if (moduleFolder.isDirectory()) {
			if (moduleFolder.getName().equals("core")
					|| moduleFolder.getName().startsWith("internal")
					|| moduleFolder.getName().startsWith("_")) {
				String message = MessageFormat.format(Messages.getString("ModuleServiceImpl.30"),
						moduleFolder.getName());
				this.logger.info(message);
				return false;
			}
			File descFile = new File(moduleFolder, "module_descriptor.properties");
			if (descFile.exists() && descFile.isFile()) {
				this.logger.info(Messages.getString("ModuleServiceImpl.32") + moduleFolder.getName());

				try {
					Module libary = new Module(moduleFolder.getName(),
							moduleFolder);
					this.logger.info(Messages.getString("ModuleServiceImpl.33") + libary.getName());

					this.libs.put(libary.getName(), libary);
					return true;
				}
				catch (Exception ex) {
					this.logger.log(Level.WARNING, "unexpected", ex);

					return false;
				}
			}
		}
		return false;
	}

	/**
	 * Falls back to the working directory when the property is unset or empty.
	 */
	protected File getRuntimeLocation() {
		String runtimeFolder = System
				.getProperty("com.zenriza.engine.installation.folder");
		if (runtimeFolder == null || runtimeFolder.isEmpty()) {
			runtimeFolder = ".";
		}
		return new File(runtimeFolder);
	}

	/**
	 * An unknown module name makes getModule return null, so the later dereference throws
	 * NullPointerException. Deletions all run before any installation, and a failure stops the
	 * loop with earlier deletions already applied.
	 */
	public void updateUserFiles(Collection<URL> fileToInstall,
								Collection<String> fileToDelete, String moduleName, boolean overwriteExisting)
			throws Exception {
		System.out.println(Messages.getString("ModuleServiceImpl.34") + moduleName);
		Module lib = (Module) getModule(moduleName);
		TorrimexClassLoaderRegistry.INSTANCE.closeClassLoader(moduleName);
		if (refreshMode == RuntimeConfiguration.ModuleRefreshMode.dynamic) {
			// touch descriptor file to trigger a refresh
			Files.setLastModifiedTime(lib.getInstallationFolder().toPath()
							.resolve("module_descriptor.properties"),
					FileTime.fromMillis(System.currentTimeMillis()));
			// Waits before changing files, after touching the descriptor's timestamp in dynamic
			// mode.
			Thread.sleep(600L);
		}
		File targetFolder = lib.installationFolder;

		// Paths are resolved inside the module folder. A file whose name is listed in the
		// descriptor is refused by final name only, so the directory part is not compared.
		for (String f : fileToDelete) {
			Path p = resolveInside(targetFolder, f).toPath();
			if (lib.getDescriptor().getFileNames()
					.contains(p.toFile().getName())) {
				throw new Exception(Messages.getString("ModuleServiceImpl.35") + p.toFile().getName());
			}
			Files.delete(p);
		}

		for (URL f : fileToInstall) {
			// The target name is the last path segment of the URL, e.g. .../dist/a.jar gives
			// a.jar, so it never contains a slash.
			String fName = f.toURI().getPath();
			fName = fName.substring(fName.lastIndexOf("/") + 1);
			try {
				try (BufferedInputStream bis = new BufferedInputStream(f
						.openStream())) {
					try (BufferedOutputStream bos = new BufferedOutputStream(
							new FileOutputStream(new File(targetFolder, fName)))) {
						// Copies in 1 KB chunks; an existing file with the same name is truncated
						// and overwritten.
						byte[] buf = new byte[1024];
						int sz = -1;
						while ((sz = bis.read(buf)) != -1) {
							bos.write(buf, 0, sz);
						}
					}
				}
			}
			catch (Exception ex) {
				throw new Exception(Messages.getString("ModuleServiceImpl.36") + f + Messages.getString("ModuleServiceImpl.37"), ex);
			}
		}
	}

	/**
	 * Replaces any registered module of the same name. The new entry reuses the replaced module's
	 * descriptor, or else reads the descriptor from descriptorURL, which new File(URI) accepts
	 * only as a file URL. Its URLs are exactly contentURL, not the files in a folder. The module
	 * is also recorded in devModules.
	 */
	public void addDevModeLib(final String libName, final URL descriptorURL,
							  final Collection<URL> contentURL) throws Exception {
		this.logger.info(Messages.getString("ModuleServiceImpl.38") + libName + Messages.getString("ModuleServiceImpl.39")); //$NON-NLS-1$ //$NON-NLS-2$
		IModuleService.IModule replaced = this.libs
				.remove(libName);
		Module cust = new Module(libName) {
			protected void initDescriptor() throws Exception {
				if (replaced != null) {
					this.descriptor = replaced.getDescriptor();
				}
				else {
					this.descriptor = new ModuleServiceImpl.ModuleDescriptor(
							libName, new File(descriptorURL.toURI()));
				}
			}

			public Collection<URL> getURLs() throws Exception {
				return contentURL;
			}
		};
		cust.initDescriptor();

		this.libs.put(libName, cust);
		this.devModules.add(cust);
	}

	public Logger getLogger() {
		return this.logger;
	}

	/**
	 * "core" is matched case-sensitively and handed to reloadCoreModule. Other modules have their
	 * class loader closed and their entry removed, then the folder is read again. If the folder is
	 * gone or no longer valid, createModule returns false and the module stays unregistered.
	 */
	protected void reloadModule(String moduleName) throws Exception {
		// in case we reload the core module, we need to recreate/reintialize
		// the core class loader
		logger.info(String.format(Messages.getString("ModuleServiceImpl.41"), moduleName));
		if (moduleName.equals("core")) {
			reloadCoreModule();
			return;
		}

		TorrimexClassLoaderRegistry.INSTANCE.closeClassLoader(moduleName);
		IModule module = libs.remove(moduleName);
		File moduleFolder = new File(new File(getModuleFolderPath()), moduleName);
		createModule(moduleFolder);
	}

	/**
	 * Collects child names with the same skip rules as createModule(File) and hands them to a new
	 * ModuleReloader in one request.
	 */
	public void reloadAllModules() {
		ModuleReloader reloader = new ModuleReloader(this);
		List<String> moduleNames = new ArrayList<>();
		for (File moduleFolder : new File(this.getModuleFolderPath())
				.listFiles()) {
			if (!moduleFolder.getName().equals("core")
					&& !moduleFolder.getName().startsWith("internal")
					&& !moduleFolder.getName().startsWith("_")) {
				moduleNames.add(moduleFolder.getName());
			}
		}
		reloader.askToReload(moduleNames);
	}

	/**
	 * Logs and swallows the failure, so the core reload can keep going through the remaining
	 * modules.
	 */
	private void safeReloadModule(String name) {
		try {
			reloadModule(name);
		}
		catch (Exception ex) {
			getLogger().log(Level.WARNING,
					String.format(
							"Failed to reload module %s during ClassLoader %s reload",
							name, "core"),
					ex);
		}
	}

	/**
	 * Reload core module and core classloader. All the other modules
	 * (except the internal one) are reloaded afterwards.
	 */
	private void reloadCoreModule() {
		// The core class loader is closed and initialized again before any module is reloaded.
		getLogger().log(Level.WARNING,
				"Reloading the ClassLoader {0}. It may introduce inconsistencies with the runtime",
				"core");
		// Close the core classloader
		TorrimexClassLoaderRegistry.INSTANCE
				.closeClassLoader("core");

		// Initialize the core module/classloader
		TorrimexClassLoaderRegistry.INSTANCE.initializeCoreClassLoader();

		// Now the core classloader exists, we proceed with modules reloading
		List<IModule> toReload;
		// Takes a snapshot under the map's lock because each reloadModule call removes and re-adds
		// entries in libs. The filter uses exact key equality, so it depends on how keys were
		// cased when stored.
		synchronized (libs) {
			toReload = libs.entrySet()
					.stream()
					.filter(e -> !"core"
							.equals(e.getKey())
							&& !"internal"
							.equals(e.getKey()))
					.map(Map.Entry::getValue).collect(Collectors.toList());
		}
		// Each module is reloaded by name on its own, so one failure is only logged.
		toReload.forEach(m -> safeReloadModule(m.getName()));
		getLogger().log(Level.INFO, "ClassLoader {0} reloaded",
				"core");
	}
}
