/*
 * A fixed, map-backed plugin configuration built from constructor arguments rather than XML, using
 * the same property keys as the XML beans plus a "folder" key.
 */
package com.zenriza.engine.shared.configuration.repository;

import com.zenriza.engine.shared.plugin.IPluginFactory;

import java.util.HashMap;

public class DefaultRepositoryPluginConfiguration  implements IPluginFactory.IPluginConfiguration {

    HashMap<String, String> props = new HashMap<String, String>();

        /**
         * A null cacheFolder or name is stored as null, so getProperty cannot tell it apart from
         * an absent key. scanMode must be non-null, because name() is called on it.
         */
        public DefaultRepositoryPluginConfiguration(String folder, String cacheFolder, boolean webService, int synchPollingInterval, AbstractRepositoryBean.ScanMode scanMode, boolean enableMemoryCache, boolean isDefault, String name ) {
            props.put(AbstractRepositoryBean.P_CACHE_FOLDER, cacheFolder);
            props.put(AbstractRepositoryBean.P_WEB_SERVICE, "" + webService);
            props.put(AbstractRepositoryBean.P_SYNC_POLLING_INTERVAL, "" + synchPollingInterval);
            props.put(AbstractRepositoryBean.P_SCAN_MODE, scanMode.name());
            props.put(AbstractRepositoryBean.P_ENABLE_MEMORY_CACHE, "" + enableMemoryCache);
            props.put(AbstractRepositoryBean.P_DEFAULT, "" + isDefault);
            props.put(AbstractRepositoryBean.P_NAME, name);
            props.put("folder", folder);
        }

        @Override
        public String getProperty(String name) {
            return props.get(name);
        }

        @Override
        public String getModuleProvider() {
            return "internal";
        }

        @Override
        public String getPluginFactoryClassName() {
            // No factory class name is supplied here.
            return null;
        }
}
