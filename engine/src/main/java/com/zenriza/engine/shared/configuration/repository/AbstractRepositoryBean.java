/*
 * Repository settings read from XML attributes are exposed through the string-keyed getProperty
 * lookup that plugin configurations use. Each typed getter feeds getProperty, and string getters
 * pass their value through handleVariables first. The P_ constants are both the XML attribute
 * names and the property keys, so a property answers under the same name it was written with.
 */
package com.zenriza.engine.shared.configuration.repository;

import com.zenriza.engine.shared.configuration.DefaultPluginConfigurationImpl;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;

@XmlAccessorType(XmlAccessType.NONE)
public abstract class AbstractRepositoryBean extends DefaultPluginConfigurationImpl {
    /**
     * Each key here doubles as an XML attribute name in the annotations below and as a getProperty
     * key, so renaming one changes both the accepted XML and the lookup.
     */
    public static final String P_CACHE_FOLDER = "cacheFolder";
    public static final String P_WEB_SERVICE = "webservice";
    public static final String P_SYNC_POLLING_INTERVAL = "pollInt";
    public static final String P_SCAN_MODE = "mode";
    public static final String P_ENABLE_MEMORY_CACHE = "enableMemoryCache";
    public static final String P_DEFAULT = "default";
    public static final String P_NAME = "name";

    public enum ScanMode {
        poll, direct
    }

    @XmlAttribute(name = P_CACHE_FOLDER, required = false)
    String cacheFolder = null;

    @XmlAttribute(name = P_WEB_SERVICE, required = false)
    Boolean webService = null;

    @XmlAttribute(name = P_SYNC_POLLING_INTERVAL, required = false)
    int synchPollingInterval = 10000;

    @XmlAttribute(name = P_SCAN_MODE, required = false)
    String scanMode = ScanMode.poll.name();

    @XmlAttribute(name = P_ENABLE_MEMORY_CACHE, required = false)
    boolean enableMemoryCache = false;

    @XmlAttribute(name = P_DEFAULT, required = false)
    boolean isDefault = false;

    @XmlAttribute(name = P_NAME, required = true)
    String name = null;

    public String getCacheFolder() {
        return handleVariables(cacheFolder);
    }

    public Boolean getWebService() {
        return webService;
    }

    public int getSynchPollingInterval() {
        return synchPollingInterval;
    }

    public String getScanMode() {
        return handleVariables(scanMode);
    }

    public boolean isEnableMemoryCache() {
        return enableMemoryCache;
    }

    public boolean isDefault() {
        return isDefault;
    }

    public String getName() {
        return handleVariables(name);
    }


    /**
     * Lookup order is the inherited property first, then the matching field, then
     * getParameterValue. Keys are distinct, so at most one branch assigns. Example: with no
     * inherited value and no attribute set, getProperty("mode") returns "poll".
     */
    @Override
    public String getProperty(String propertyName) {
        String value = super.getProperty(propertyName);
        if (value == null) {
            if (P_CACHE_FOLDER.equals(propertyName)) {
                value = getCacheFolder();
            }
            if (P_DEFAULT.equals(propertyName)) {
                value = "" + isDefault();
            }
            if (P_ENABLE_MEMORY_CACHE.equals(propertyName)) {
                value = "" + isEnableMemoryCache();
            }
            if (P_NAME.equals(propertyName)) {
                value = getName();
            }
            if (P_SCAN_MODE.equals(propertyName)) {
                value = getScanMode();
            }
            if (P_SYNC_POLLING_INTERVAL.equals(propertyName)) {
                value = "" + getSynchPollingInterval();
            }
            // webService is a nullable Boolean, so an unset attribute skips this branch and falls
            // through to getParameterValue.
            if (P_WEB_SERVICE.equals(propertyName) && webService != null) {
                value = "" + getWebService();
            }
        }
        // Also reached for keys with no matching field, and for a field getter that returned null,
        // such as an unset cacheFolder or name if handleVariables passes null through.
        if (value == null) {
            value = getParameterValue(propertyName);
        }
        return value;

    }


}
