package com.zenriza.engine.core.module.classloader;

/**
 * Provides access to the execution classloaders.
 */
@SuppressWarnings("nls")
public class ClassLoaderServiceProvider {

    /**
     * Thrown when a named class loader is unknown or does not contain the requested class.
     */
    @SuppressWarnings("serial")
    public static class ClassLoaderServiceException extends Exception {

        public ClassLoaderServiceException(String message, Throwable cause) {
            super(message, cause);
        }

        public ClassLoaderServiceException(String message) {
            super(message);
        }
    }

    /**
     * Created eagerly when the class is initialized, so the registry is set up once, before any
     * caller can get the instance.
     */
    private static ClassLoaderServiceProvider instance = new ClassLoaderServiceProvider();

    /**
     * Returns a singleton.
     *
     * @return singleton of this class
     */
    public static ClassLoaderServiceProvider instance() {
        return instance;
    }

    /**
     * Private ctor
     */
    private ClassLoaderServiceProvider() {
        // The caller's context loader is saved here and restored in finally, so the temporary
        // switch never leaks to the calling thread.
        ClassLoader cl = Thread.currentThread().getContextClassLoader();
        try {
            // Initializes the registry with this class's loader as context loader
            Thread.currentThread().setContextClassLoader(ClassLoaderServiceProvider.class.getClassLoader());
            // Reading INSTANCE forces the registry class to initialize while this class's loader
            // is the context loader. The local variable is otherwise unused.
            TorrimexClassLoaderRegistry registry = TorrimexClassLoaderRegistry.INSTANCE;
        } finally {
            Thread.currentThread().setContextClassLoader(cl);
        }
    }

    /**
     * Returns the expected ClassLoader by name.
     * 
     * @param classLoaderName name of the classloader
     * @return the ClassLoader
     * @throws ClassLoaderServiceException if the class loader does not exist
     */
    public ClassLoader getClassLoader(String classLoaderName) throws ClassLoaderServiceException {
        return TorrimexClassLoaderRegistry.INSTANCE.getClassLoader(classLoaderName);
    }

    /**
     * Gets the class loader matching the classloader name provided in parameter. It also checks if the given class name is part of the classloader. If
     * no classloader is provided (null or empty), then the default and internal classloaders are tested to find one having the given class name.
     * 
     * @param classLoaderName ClassLoader name
     * @param className Full qualified class-name
     * @return Class loader matching class loader name or class name.
     * @throws ClassLoaderServiceException If component or class loading does not succeed
     */
    public ClassLoader getClassLoader(String classLoaderName, String className) throws ClassLoaderServiceException {
        // With no class name there is nothing to check, so this only looks up the loader by name.
        if (className == null || className.isEmpty()) {
            return this.getClassLoader(classLoaderName);
        }

        ClassLoader cl;
        if (classLoaderName != null && !classLoaderName.isEmpty()) {

            cl = this.getClassLoader(classLoaderName);

            if (!this.hasClass(cl, className)) {
                throw new ClassLoaderServiceException(Messages.getString("ClassLoaderServiceProvider.3") + className
                        + Messages.getString("ClassLoaderServiceProvider.4") + classLoaderName);
            }

        } else {

            // Search order is "default" first, then "internal". If both hold the class, "default"
            // wins.
            cl = this.getClassLoader("default");

            if (!this.hasClass(cl, className)) {

                cl = this.getClassLoader("internal");

                if (!this.hasClass(cl, className)) {
                    throw new ClassLoaderServiceException(Messages.getString("ClassLoaderServiceProvider.0") + className
                            + Messages.getString("ClassLoaderServiceProvider.1") + "internal" + Messages.getString("ClassLoaderServiceProvider.2"));
                }
            }
        }

        return cl;
    }

    /**
     * Tests if the given class name is available from the given class loader.
     * 
     * @param cl ClassLoader
     * @param className Full qualified class-name
     * @return True is the class-name is available. False otherwise.
     */
    private boolean hasClass(ClassLoader cl, String className) {
        try {
            // Only ClassNotFoundException counts as absent. Linkage errors raised while loading
            // propagate to the caller.
            cl.loadClass(className);
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }
}
