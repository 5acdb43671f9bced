package com.zenriza.engine.core.module;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Logger;

/**
 * Service in charge of managing modules
 */
@SuppressWarnings("nls")
public interface IModuleService {

    /**
     * Describes an installed module: its name, its base module and extension metadata, its
     * descriptor properties and the names of the files it owns.
     */
    public interface IModuleDescriptor {

        /**
         * Name of the module
         *
         * @return module name
         */
        String getModuleName();

        /**
         * Base module information
         *
         * @return base module information
         */
        IBaseModuleInfo getBaseModuleInfo();

        /**
         * Base module extension information
         *
         * @return base module extension information
         */
        IBaseModuleInfo getBaseModuleExtensionInfo();

        /**
         * Module properties
         *
         * @return module properties
         */
        Properties getModuleProperties();

        /**
         * Files (jars, jdbc drivers) belonging to the module.
         *
         * @return filenames belonging to the module
         */
        Collection<String> getFileNames();

    }

    /**
     * Input to createModule. It carries the base module, the optional extension, the descriptor
     * properties and the streams of the files to install.
     */
    public interface IModuleInstallationInfo {

        /**
         * @return The base module
         */
        IBaseModule getBaseModule();

        /**
         * @return The base module extension
         */
        IBaseModuleExtension getBaseModuleExtension();

        /**
         * Module properties
         *
         * @return module properties
         */
        Properties getModuleDescriptorProperties();

        /**
         * Map of input streams of user and base module files. Files are using name pattern to compute the concrete filename.
         *
         * @return input streams map
         * @throws IOException
         */
        Map<String, InputStream> getFilesInputStreams() throws IOException;

        /**
         * File names patterns of the embedded base module
         *
         * @return list of filenames for the base module
         */
        List<String> getBaseModuleFileNames();

        /**
         * File names patterns of the embedded base module extension
         *
         * @return list of filenames for the base module extension
         */
        List<String> getBaseModuleExtensionFileNames();
    }

    /**
     * Content shared by base modules and base module extensions. getFilePatterns holds name
     * patterns, not concrete file names.
     */
    public interface IBaseModuleContent {

        /**
         * Base module metadata
         *
         * @return Base module metadata
         */
        IBaseModuleInfo getInfo();

        /**
         * Base module user file name patterns
         * <p>
         * Contains all file patterns of the anchor base module plus those added by the base module extension
         *
         * @return file name patterns
         */
        Collection<String> getFilePatterns();

        /**
         * Name of the bundles extracted upon installation
         *
         * @return File names
         */
        Collection<String> getExtractedBundles();

        /**
         *
         * @return if another file must be transmitted after this one
         */
        boolean expectAdditionalFiles();

    }

    /**
     * Extension of a base module. getExtendedBaseModuleId names the base module it adds files and
     * JDBC drivers to.
     */
    public interface IBaseModuleExtension extends IBaseModuleContent {

        /**
         * JDBC drivers included in the module
         *
         * @return JDBC driver information
         */
        List<IJDBCDriverDescriptor> getJDBCProviders();

        /**
         * Base module extension displayed name
         *
         * @return name
         */
        String getLabel();

        /**
         * The id of the base module that extension extends
         */
        String getExtendedBaseModuleId();

        /**
         * @return the index in getJDBCProviders() of the driver considered as the default one, null is none found
         */
        Integer getDefaultJDBCDriverDescriptorIndex();

    }

    /**
     * Base module content with display data and its JDBC drivers.
     * getDefaultJDBCDriverDescriptorIndex indexes into getJDBCProviders and may be null.
     */
    public interface IBaseModule extends IBaseModuleContent {

        /**
         * JDBC drivers included in the module
         *
         * @return JDBC driver information
         */
        List<IJDBCDriverDescriptor> getJDBCProviders();

        /**
         * Base module displayed name
         *
         * @return name
         */
        String getLabel();

        /**
         * Base module displayed description
         *
         * @return description
         */
        String getDescription();

        /**
         * @return the index in getJDBCProviders() of the driver considered as the default one, null is none found
         */
        Integer getDefaultJDBCDriverDescriptorIndex();

        /**
         * full modules are not expecting any file to be transmitted after this one.
         *
         * @return true if the module is full
         */
        boolean isFull();

    }

    /**
     * Identity of a base module: its id and version, plus the bundle that provides it and the
     * bundle that provides its components.
     */
    public interface IBaseModuleInfo {

        /**
         * Base module id.
         *
         * @return base module id
         */
        String getId();

        /**
         * Base module version number.
         *
         * @return base module version number
         */
        Integer getVersion();

        /**
         * Bundle providing this base module id
         *
         * @return bundle id
         */
        String getBundleProviderId();

        /**
         * Version of the bundle providing this base module
         *
         * @return bundle version
         */
        String getBundleProviderVersion();

        /**
         * Component bundle providing IComponentDefinition instances for this base module.
         *
         * @return component bundle
         */
        String getComponentBundle();

    }

    /**
     * A driver embedded in this module
     */
    public interface IJDBCDriverDescriptor {

        /**
         * @return Full name of the driver class embedded in this module
         */
        String getDriverClassName();

        /**
         * @return List of JDBC URL samples for the driver embedded in this module.
         */
        List<String> getSamplesURLs();

        /**
         * @return index of this driver descriptor
         */
        int getDriverIndex();
    }

    /**
     * Module represents an external bundle.
     * <p>
     * Modules are defined by a base module (provided by a standalone module or by a bundle) and optionally by a base module extension.
     * <p>
     * Base modules extensions can extend base modules (provided by other bundles) or the anchor base module initiating the base module extension module.
     * <p>
     * Module descriptor describes the module files belonging to this module.
     */
    public static interface IModule {

        /**
         * Name of the module
         *
         * @return name of the module
         */
        String getName();

        /**
         * Module jar files.
         *
         * @return module jars
         * @throws Exception
         */
        Collection<URL> getURLs() throws Exception;

        /**
         * @return the module descriptor
         */
        IModuleDescriptor getDescriptor();

        /**
         * @return the file system directory pointing to the installation folder containing the module resources.
         */
        File getInstallationFolder();
    }

    /** System property naming the runtime installation folder. */
    String P_RUNTIME_INSTALLATION_FOLDER = "com.zenriza.engine.installation.folder";

    /** Module id designing the engine provided module */
    String MODULE_INTERNAL = "internal";

    /** Module id designing user defined classes */
    String MODULE_DEFAULT = "default";

    /**
     * Older name of the module path key. MODULE_PATH is the current one.
     */
    @Deprecated
    String MODULE_PATH_ALIAS = "torrimex.module.path.v1"; //$NON-NLS-1$

    /**
     * Key naming the module path.
     */
    String MODULE_PATH = "xdi.designer.module.path.v1"; //$NON-NLS-1$

    /**
     * Name of module descriptor files.
     */
    String MODULE_DESCRIPTOR_FILE_NAME = "module_descriptor.properties";

    /** Property in the module descriptor file that is pointing to the name of JDBC properties. */
    String P_JDBC_PROPERTY_PREFIX = "jdbc";

    /** Suffix in base module descriptor file for the name of the jdbc driver. */
    String P_JDBC_CLASSNAME = "driverClassName";

    /** Suffix in base module descriptor file for the jdbc URL samples joined by ";" */
    String P_JDBC_URL_SAMPLES = "urlSample";

    /** Connection bundle id. */
    String P_BASE_MODULE_BUNDLE_ID = "baseModule.bundleProvider.id";

    /** Connection bundle version. */
    String P_BASE_MODULE_BUNDLE_VERSION = "baseModule.bundleProvider.version";

    /** Component bundle. */
    String P_BASE_MODULE_COMPONENT_ID = "baseModule.component.bundle";

    /** Connection version. */
    String P_BASE_MODULE_VERSION = "baseModule.version";

    /** Connection id. */
    String P_BASE_MODULE_ID = "baseModule.id";

    /** Filepattern. */
    String P_BASE_MODULE_FILES_PATTERN = "baseModule.files.pattern";

    /** Connection user filepatterns. (File patterns of user files) */
    String P_BASE_MODULE_FILES = "baseModule.files";

    /** Connection description. */
    String P_BASE_MODULE_DESCRIPTION = "baseModule.description";

    /** Connection bundle id. */
    String P_EXTENSION_BUNDLE_ID = "baseModule.extension.bundleProvider.id";

    /** Connection bundle version. */
    String P_EXTENSION_BUNDLE_VERSION = "baseModule.extension.bundleProvider.version";

    /** Connection version. */
    String P_EXTENSION_VERSION = "baseModule.extension.version";

    /** Connection id. */
    String P_EXTENSION_ID = "baseModule.extension.id";

    /** Filepattern. */
    String P_EXTENSION_FILES_PATTERN = "baseModule.extension.files.pattern";

    /** Connection user filepatterns. (File patterns of user files) */
    String P_EXTENSION_FILES = "baseModule.extension.files";

    /**
     * Returns the module given its name, or null if it does not exist.
     *
     * @param moduleName name of the module
     * @return null if not found, IModule otherwise.
     */
    IModule getModule(String moduleName);

    /**
     * All modules currently known to the service, each one an IModule.
     */
    Collection<IModule> getModules();

    /**
     * Creates the given module if it does not exist.
     *
     * @param moduleName Name of the module
     * @param data Module input data. Must not be null.
     * @return IModule if created, null if already created.
     * @throws Exception
     */
    IModule createModule(String moduleName, IModuleInstallationInfo data) throws Exception;

    /**
     * Reloads all modules.
     */
    void reloadAllModules();

    /**
     * Removes the given module if it exists.
     *
     * @param moduleName Name of the module
     * @throws Exception
     */
    void removeModule(String moduleName) throws Exception;

    /**
     * Updates the user files of the module named moduleName from the given file URLs and extracted
     * bundle ids. The recompute flag is passed on to the implementation.
     */
    void updateUserFiles(Collection<URL> additionalModuleFileURLs, Collection<String> extractedBundleIds, String moduleName, boolean recompute) throws Exception;

    /**
     * Returns a logger.
     *
     * @return a logger instance
     */
    Logger getLogger();

}
