/*
 * Describes a module built in memory from a name and a list of folders rather than from an
 * installation. One object acts as the module, its descriptor and its base info, so getDescriptor
 * and getBaseModuleInfo both return it. The constructor fixes the folder URLs and file names once,
 * and the other identity values are constants.
 */
package com.zenriza.engine.core.module.impl;

import com.zenriza.engine.core.module.IModuleService;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Properties;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

public class InternalModule implements IModuleService.IModule, IModuleService.IModuleDescriptor, IModuleService.IBaseModuleInfo {

    private final Logger logger = Logger.getLogger(getClass().getName());
    private Collection<URL> contentURL = null;
    private Collection<String> internalFileNames = null;
    private String moduleName;

    /**
     * Each folder gives one URL and one name, and the sets drop duplicates, so two equal folders
     * count once. If toURL fails, the warning is logged and that folder's name is skipped too,
     * because the name is added only after the URL. With no folders, both collections are empty.
     */
    public InternalModule(String moduleName, File... runtimeFolder) throws Exception {
        this.moduleName = moduleName;
        Set<URL> localURL = new HashSet<>();
        Set<String> fileNames = new HashSet<>();

        Arrays.stream(runtimeFolder).forEach(f -> {
            try {
                localURL.add(f.toURI().toURL());
                fileNames.add(f.getName());
            } catch (MalformedURLException e) {
                logger.log(Level.WARNING, "Unexpected", e);
            }
        });
        // Read-only views, so callers of getURLs and getFileNames cannot change what the module
        // holds.
        contentURL = Collections.unmodifiableSet(localURL);
        internalFileNames = Collections.unmodifiableSet(fileNames);
    }

    @Override
    public String getName() {
        return moduleName;
    }

    @Override
    public Collection<URL> getURLs() throws Exception {
        return contentURL;
    }

    @Override
    public IModuleService.IModuleDescriptor getDescriptor() {
        return this;
    }

    @Override
    public File getInstallationFolder() {
        // This module has no installation folder, so callers get null.
        return null;
    }

    /* ******************************************************************************** */
    /*                    IModuleDescriptor Section                                     */
    /* ******************************************************************************** */

    @Override
    public IModuleService.IBaseModuleInfo getBaseModuleInfo() {
        return this;
    }

    @Override
    public Properties getModuleProperties() {
        // A new empty set is made on each call, so anything a caller puts in it is not kept.
        return new Properties();
    }

    /* ******************************************************************************** */
    /*                    IBaseModuleInfo Section                                       */
    /* ******************************************************************************** */

    @Override
    public String getModuleName() {
        // Same value as getName.
        return getName();
    }

    @Override
    public Collection<String> getFileNames() {
        return internalFileNames;
    }

    @Override
    public IModuleService.IBaseModuleInfo getBaseModuleExtensionInfo() {
        // There is no extension info, so null is returned.
        return null;
    }

    @Override
    public String getBundleProviderId() {
        return "com.zenriza.engine.core.module";
    }

    @Override
    public String getBundleProviderVersion() {
        return "1.0.0";
    }

    @Override
    public Integer getVersion() {
        return 1;
    }

    @Override
    public String getId() {
        return "com.zenriza.baseModule.generic";
    }
	
	@Override
    public String getComponentBundle() {
        return null;
    }

}
