/*
 * Builds named development class loaders from system properties whose keys start with
 * "torrimex.classpath.v1.", each value holding ';'-separated file patterns. The constructor runs
 * initLoaders, which wraps each property in a ClassLoaderLevel and calls computeCl. computeCl
 * expands the patterns through getURL, getFile and a walk over a tree of path components, creates
 * a LocalClassLoader, records it in map under its name and, when the module service knows that
 * name, registers the matched files through updateLibrary. A pattern component may use '*', '?' or
 * a whole '**' folder component, and a pattern prefixed by "exclude::" removes the files or
 * folders it matches.
 */
package com.zenriza.engine.core.module.classloader;

import com.zenriza.engine.core.module.IModuleService;
import com.zenriza.engine.core.module.impl.ModuleServiceImpl;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.logging.Logger;

/**
 * Builds one URLClassLoader for each "torrimex.classpath.v1.<name>" system property, from
 * ';'-separated file patterns, and registers it under <name>.
 */
@SuppressWarnings({ "nls" })
public class DevModuleClassLoaderProvider {

    private final Logger logger = Logger.getLogger(this.getClass().getName());

    ClassLoaderLevel root = new ClassLoaderLevel();

    // Set once in the static initializer from the torrimex.classpath.debug system property and
    // read by debug().
    static boolean debug;

    // URLClassLoader that keeps its registry name, so toString returns that name instead of the
    // default object text.
    static class LocalClassLoader extends URLClassLoader {

        String name;

        public LocalClassLoader(String name, URL[] urls, ClassLoader parent) {
            super(urls, parent);
            this.name = name;
        }

        @Override
        public Class<?> loadClass(String name) throws ClassNotFoundException {
            return super.loadClass(name);
        }

        @Override
        public String toString() {
            return this.name;
        }

    }

    // Node of the loader tree: one named loader with its path patterns, an optional parent level
    // whose loader becomes the delegation parent, and child levels built after it.
    class ClassLoaderLevel {

        @Override
        public String toString() {
            return "ClassLoaderLevel [name=" + this.name + ", paths=" + this.paths + "]";
        }

        // files or wild chars filepath
        Set<String> paths = new HashSet<String>();
        String name;
        ClassLoader cl;

        ClassLoaderLevel parent;

        Map<String, ClassLoaderLevel> children = new HashMap<String, DevModuleClassLoaderProvider.ClassLoaderLevel>();

        /**
         * Base folder for relative patterns; when null, getFile resolves each pattern against the
         * process working directory.
         */
        public File dir;

        /**
         * Set on the first computeCl call, so a level is built at most once even when it is
         * reached again through its parent or through the root walk in initLoaders.
         */
        boolean compute;

        public void computeCl() {

            if (this.compute) {
                return;
            }
            this.compute = true;

            debug("Compute ClassLoader: " + this.name); //$NON-NLS-1$
            List<URL> list = new ArrayList<URL>();

            // With patterns and no loader yet, the patterns are resolved to URLs; otherwise an
            // empty loader is still created, so the name resolves and any children still get a
            // parent.
            if (this.cl == null && this.paths != null && this.paths.size() > 0) {
                try {
                    List<URL> fileUrls = getURL(this.dir, this.paths.toArray(new String[this.paths.size()]));

                    list.addAll(fileUrls);

                    debug("Add URLS to ClassLoader: " + this.name + " URLs: " + list);

                    // The parent level's loader is the delegation parent; computeCl builds a level
                    // before its children, so parent.cl is already set when a child gets here.
                    if (this.parent != null) {
                        this.cl = new LocalClassLoader(this.name, list.toArray(new URL[list.size()]), this.parent.cl);
                    } else {
                        this.cl = new LocalClassLoader(this.name, list.toArray(new URL[list.size()]), DevModuleClassLoaderProvider.this.parentCL);
                    }
                    // Each name may register only one loader; a second registration under the same
                    // name throws a RuntimeException.
                    if (DevModuleClassLoaderProvider.this.map.get(this.name) != null) {
                        throw new RuntimeException(Messages.getString("DevModuleClassLoaderProvider.0") + this.name + Messages.getString("DevModuleClassLoaderProvider.1")); //$NON-NLS-1$ //$NON-NLS-2$
                    }
                    DevModuleClassLoaderProvider.this.map.put(this.name, this.cl);

                    // update libService
                    if (DevModuleClassLoaderProvider.this.libService != null) {
                        // Only names the module service already knows are forwarded, with the
                        // module_descriptor.properties file from that module's installation
                        // folder.
                        IModuleService.IModule m = DevModuleClassLoaderProvider.this.libService.getModule(this.name);
                        if (m != null) {
                            File f = DevModuleClassLoaderProvider.this.libService.getModule(this.name).getInstallationFolder();
                            updateLibrary(this.name, new File(f, IModuleService.MODULE_DESCRIPTOR_FILE_NAME).toURL(), fileUrls);
                        }
                    }
                } catch (MalformedURLException e) {
                    // Failures of File.toURL become unchecked exceptions, which initLoaders logs
                    // and rethrows with the property name and value.
                    throw new RuntimeException(e);
                }
            } else {

                if (this.parent != null) {
                    this.cl = new LocalClassLoader(this.name, new URL[0], this.parent.cl);
                } else {
                    this.cl = new LocalClassLoader(this.name, new URL[0], DevModuleClassLoaderProvider.this.parentCL);
                }

                if (DevModuleClassLoaderProvider.this.map.get(this.name) != null) {
                    throw new RuntimeException(Messages.getString("DevModuleClassLoaderProvider.2") + this.name + Messages.getString("DevModuleClassLoaderProvider.3")); //$NON-NLS-1$ //$NON-NLS-2$
                }

                DevModuleClassLoaderProvider.this.map.put(this.name, this.cl);
            }

            // Children are computed only after this loader exists, so each child can take it as
            // parent.
            for (ClassLoaderLevel cll : this.children.values()) {
                cll.computeCl();
            }
        }

        /**
         * Sets the child's parent pointer and adds it to the children map under its name,
         * replacing any child that already has that name.
         */
        void addChildren(ClassLoaderLevel child) {
            child.parent = this;
            this.children.put(child.name, child);
        }

        Map<String, Class> cache = new HashMap<String, Class>();

        /**
         * The cast holds because this class only assigns LocalClassLoader, a URLClassLoader, to
         * cl; before computeCl has run, cl is null and these calls fail.
         */
        Enumeration<URL> findResources(final String name) throws IOException {
            return ((URLClassLoader) this.cl).findResources(name);
        }

        URL findResource(final String name) {
            return ((URLClassLoader) this.cl).findResource(name);
        }

        Class loadClass(String name) throws ClassNotFoundException {
            return this.cl.loadClass(name);
        }
    }

    private static void fillStack(File file, List<File> stack) {
        if (file != null) {
            fillStack(file.getParentFile(), stack);

            stack.add(file);
        }
    }

    /**
     *
     * @param name Component Bundle id
     * @param moduleDescriptorURL Module descriptor URL
     * @param contentURL Files URL
     */
    public void updateLibrary(String name, URL moduleDescriptorURL, Collection<URL> contentURL) {
        // A null descriptor URL skips registration; any failure from addDevModeLib is only logged,
        // so loader creation continues.
        if (moduleDescriptorURL != null) {
            try {
                this.libService.addDevModeLib(name, moduleDescriptorURL, contentURL);
            } catch (Exception e) {
                this.logger.log(java.util.logging.Level.WARNING, "unexpected", e); //$NON-NLS-1$
            }
        }
    }

    // Turns a file-name pattern into a regex for String.matches: '*' becomes (.*), '?' becomes
    // (.), and other regex metacharacters are escaped. Example: "mod?.jar" becomes "mod(.)\.jar",
    // which matches "mod1.jar" but not "mod12.jar", since matches needs the whole name to fit.
    private static String replaceWildCharsWithGroups(String wild) {
        StringBuffer buffer = new StringBuffer();

        char[] chars = wild.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            if (chars[i] == '*') {
                buffer.append("(.*)"); //$NON-NLS-1$
            } else if (chars[i] == '?') {
                buffer.append("(.)"); //$NON-NLS-1$
            } else if ("+()^$.{}[]|\\".indexOf(chars[i]) != -1) { //$NON-NLS-1$
                buffer.append('\\').append(chars[i]);
            } else {
                buffer.append(chars[i]);
            }
        }
        return buffer.toString();
    }

    /**
     * Collects the given directory and all its subfolders, skipping excluded ones.
     *
     * @param dir
     * @param list
     * @param excludes
     */
    private static void getAllRecursDir(File dir, List<File> list, List<File> excludes) {
        // A non-folder or excluded entry ends the walk, so an excluded folder also hides all of
        // its subfolders; the walk is depth-first, with each folder added before its children.
        if (dir.isDirectory() && (excludes == null || !excludes.contains(dir))) {
            list.add(dir);
        } else {
            return;
        }

        for (File f : dir.listFiles()) {
            getAllRecursDir(f, list, excludes);
        }

    }

    /**
     * Walks the level tree against the file system and collects the matching files.
     */
    private static void fillList2(File parentRealFile, Level parentLevel, List<File> list, int index, boolean recursive, List<File> excludes) {

        // A null file marks the synthetic tree root; each of its children carries a real root file
        // such as "/", so the walk starts again from those.
        if (parentRealFile == null) {
            index++;
            for (Level l : parentLevel.level.values()) {
                fillList2(l.file, l, list, index, recursive, excludes);
            }
        } else if (excludes != null && excludes.contains(parentRealFile)) {
            // Exclusion is checked before existence and leaf status, so an excluded folder prunes
            // everything below it.
            return;
        } else if (!parentRealFile.exists()) {
            return;
        } else if (parentLevel.isLeaf) {
            // A leaf is the last component of a pattern; the matched entry is collected whether it
            // is a file or a folder, and nothing below it is explored.
            list.add(parentRealFile);
        } else if (!parentLevel.isLeaf && parentRealFile.isDirectory()) {

            for (Level childLevel : parentLevel.level.values()) {

                File childRealFile = new File(parentRealFile, childLevel.file.getName());

                String name = childRealFile.getName();
                if (name.equals("**")) {
                    List<File> allDirs = new ArrayList<File>();
                    getAllRecursDir(parentRealFile, allDirs, excludes);
                    for (File dir : allDirs) {
                        fillList2(dir, childLevel, list, index, true, excludes);
                    }
                } else if (name.indexOf('*') > -1 || name.indexOf('?') > -1) {
                    // Wildcard component: each entry of the folder whose whole name matches the
                    // converted regex is walked with the same child level.
                    String pattern = replaceWildCharsWithGroups(name);
                    for (File candidate : parentRealFile.listFiles()) {
                        if (candidate.getName().matches(pattern)) {
                            fillList2(candidate, childLevel, list, index, recursive, excludes);
                        }
                    }
                } else {
                    // Plain component: only the child with exactly this name is tried, and the
                    // existence check in the next call drops it when it is absent.
                    fillList2(childRealFile, childLevel, list, index, recursive, excludes);
                }
            }
        }
    }

    // Trie node of pattern path components: level maps a component name to its child node, file is
    // the path that first created the node, and isLeaf marks the end of a pattern.
    static class Level {

        Map<String, Level> level = new HashMap<String, DevModuleClassLoaderProvider.Level>();
        File file;
        boolean isLeaf;

    }

    private static void fillRoot(Level root, List<List<File>> stacks) {
        for (List<File> stack : stacks) {
            Level current = root;
            int i = -1;
            for (File e : stack) {
                i++;
                String name = e.getName();
                // file system roots have an empty name
                if (name.isEmpty()) {
                    name = e.getAbsolutePath();
                }
                Level root2 = current.level.get(name);
                if (root2 == null) {
                    root2 = new Level();
                    root2.file = e;
                    // isLeaf is decided only when a node is first created: with patterns "/a" then
                    // "/a/b.jar", /a becomes a leaf and the walk stops there, while in the reverse
                    // order /a stays an inner node and only b.jar is collected.
                    if (i + 1 == stack.size()) {
                        root2.isLeaf = true;
                    }
                    current.level.put(name, root2);
                }

                current = root2;
            }
        }
    }

    // Resolves patterns to existing files in two passes: the exclude patterns are expanded to
    // concrete files first, then the include tree is walked with those files as exclusions.
    // File.equals compares path names, so an exclude only applies to an entry whose path resolves
    // to the same spelling.
    private static List<File> getFile(File parentDir, String... mask) {
        // Filepath collection
        List<List<File>> stacks = new ArrayList<List<File>>();
        List<List<File>> excludes = new ArrayList<List<File>>();
        for (String str : mask) {

            // A pattern such as "exclude::/opt/lib/old.jar" goes into the exclude list with its
            // prefix removed.
            boolean isExcluded = str.startsWith("exclude::");
            if (isExcluded) {
                str = str.substring("exclude::".length());
            }

            List<File> stack = new ArrayList<File>();
            // Get the full-path to compute
            File file;
            if (parentDir != null) {
                file = new File(parentDir, str);
            } else {
                file = new File(str).getAbsoluteFile();
            }
            // Fill the internal stack
            fillStack(file, stack);
            if (isExcluded) {
                excludes.add(stack);
            } else {
                stacks.add(stack);
            }
        }

        // create Level tree from the stacks array
        Level root = new Level();
        fillRoot(root, stacks);

        Level rootExclude = new Level();
        fillRoot(rootExclude, excludes);
        List<File> excludedFiles = new ArrayList<File>();
        fillList2(null, rootExclude, excludedFiles, -1, false, null);

        // Retrieve all matching files from the tree

        List<File> list = new ArrayList<File>();
        fillList2(null, root, list, -1, false, excludedFiles);

        return list;
    }

    // Registered loaders keyed by name, filled by computeCl and read by getClassLoader.
    Map<String, ClassLoader> map = new HashMap<String, ClassLoader>();
    // Loader tree levels keyed by name, filled by initLoaders.
    Map<String, ClassLoaderLevel> map2 = new HashMap<String, ClassLoaderLevel>();

    // Delegation parent for loaders whose level has no parent.
    ClassLoader parentCL;

    private ModuleServiceImpl libService;

    // Loaders are built during construction, so a property with an unusable pattern makes the
    // constructor throw.
    public DevModuleClassLoaderProvider(ModuleServiceImpl libService, ClassLoader parentLoader) throws Exception {
        this.parentCL = parentLoader;
        this.libService = libService;
        initLoaders();
    }

    // Turns the matched files into normalized file URLs, leaving out any file named
    // indyEngineLauncher.jar in any folder.
    public static List<URL> getURL(File parentDir, String... mask) throws MalformedURLException {
        List<URL> list = new ArrayList<URL>();
        for (File file : getFile(parentDir, mask)) {
            if (!file.getName().equals("indyEngineLauncher.jar")) {
                list.add(file.toURI().normalize().toURL());
            }

        }
        return list;
    }

    // Set at the end of initLoaders, so later calls return without building the loaders again.
    boolean b = false;

    static {
        try {
            // getProperty returns null when the property is unset, and the resulting
            // NullPointerException is caught to leave debug off; only the exact value "true" turns
            // it on.
            debug = System.getProperty("torrimex.classpath.debug").equals("true");
        } catch (NullPointerException ne) {
            debug = false;
        }

        if (debug) {
            debug("debug mode enable"); //$NON-NLS-1$
        }
    }

    private void createHierar(String name) {
        String[] split = name.split("\\.");

        ClassLoaderLevel parent = null;
        String key = null;
        for (String part : split) {

            if (key == null) {
                key = part;
            } else {
                key += "." + part;
            }
            ClassLoaderLevel c = this.map2.get(key);
            if (c == null) {
                c = new ClassLoaderLevel();
                c.name = key;
                if (parent != null) {
                    c.parent = parent;
                    parent.addChildren(c);
                }
                this.map2.put(c.name, c);
            }

            parent = c;
        }

    }

    /**
     * Builds a class loader for each "torrimex.classpath.v1.*" system property.
     *
     * @throws Exception
     */
    private void initLoaders() throws Exception {
        if (this.b) {
            return;
        }
        debug("parse properties"); //$NON-NLS-1$
        Properties prop = System.getProperties();

        Enumeration<Object> keys = prop.keys();

        while (keys.hasMoreElements()) {
            Object key = keys.nextElement();
            if (key instanceof String) {
                if (((String) key).startsWith("torrimex.classpath.v1.")) {

                    // The loader name is the rest of the key. For example,
                    // "torrimex.classpath.v1.mymod" gives "mymod". The core and internal keys are
                    // skipped.
                    String name = ((String) key).substring("torrimex.classpath.v1.".length());
                    if (((String) key).equals("torrimex.classpath.v1.core") || ((String) key).equals("torrimex.classpath.v1.internal")) {
                        continue;
                    }
                    String value = System.getProperty((String) key);

                    if (value != null) {
                        try {
                            // Each property gives a level with no parent, so its loader delegates
                            // to parentCL.
                            ClassLoaderLevel lvl = new ClassLoaderLevel();
                            lvl.name = name;
                            // Each ';'-separated entry becomes one pattern; because paths is a
                            // set, duplicate entries collapse into one.
                            lvl.paths.addAll(Arrays.asList(value.split(";"))); //$NON-NLS-1$
                            this.map2.put(name, lvl);
                            lvl.computeCl();
                        } catch (Exception ex) {
                            this.logger.log(java.util.logging.Level.WARNING, "unexpected", ex); //$NON-NLS-1$
                            // Any failure stops construction, with the property name and value in
                            // the message.
                            throw new RuntimeException(Messages.getString("DevModuleClassLoaderProvider.4") + name + "=" + value, ex); //$NON-NLS-1$ //$NON-NLS-2$
                        }

                    }
                }
            }
        }

        if (!this.map2.isEmpty()) {
            // Climbs parent links from one entry to the topmost level and computes it; computeCl
            // returns at once for any level already computed in the loop above.
            ClassLoaderLevel lvl = this.map2.values().iterator().next();
            while (lvl.parent != null) {
                lvl = lvl.parent;
            }
            lvl.computeCl();
        }

        this.b = true;
    }

    // Prints to standard output with a fixed prefix, and only when debug mode is on.
    private static void debug(String message) {
        if (debug) {
            System.out.println("TorrimexSystemClassLoader: " + message);
        }
    }

    public void appendToClassPathForInstrumentation(String param) {
    }

    // Returns null when no loader has been registered under the name.
    public ClassLoader getClassLoader(String name) {
        ClassLoader cl = this.map.get(name);
        if (cl != null) {
            return cl;
        } else {
            return null;
        }
    }

}
