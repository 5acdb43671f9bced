/*
 * Older repository XML elements are read with their own attribute names, but their values are
 * served under the current property keys. getProperty checks the inherited value first, then the
 * known fields, then any unrecognised attribute captured in otherAttributes. The constructor fixes
 * the module provider, and the factory class name is assigned later by the provider's init.
 */
package com.zenriza.engine.shared.configuration.repository;

import com.zenriza.engine.shared.configuration.DefaultPluginConfigurationImpl;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAnyAttribute;
import jakarta.xml.bind.annotation.XmlAttribute;

import java.util.HashMap;
import java.util.Map;

import javax.xml.namespace.QName;

@XmlAccessorType(XmlAccessType.NONE)
public class LegacyXmlBean extends DefaultPluginConfigurationImpl {
    private static final String CACHE_FOLDER = "cacheFolder";
    private static final String ENABLE_MEMORY_CACHE = "enableMemoryCache";
    private static final String DEFAULT = "default";
    private static final String NAME = "name";
    /**
     * These attribute names differ from the current keys ("webservice", "pollInt", "mode"), which
     * getProperty uses when serving them.
     */
    private static final String  WEBSERVICE = "webService";
    private static final String POLLING_INTERVAL = "synchPollingInterval";
    private static final String SCAN_MODE = "scanMode";

    @XmlAttribute(name = CACHE_FOLDER, required = false)
    String cacheFolder;

    @XmlAttribute(name = WEBSERVICE, required = false)
    boolean webService;

    /**
     * Without the attribute this stays 0, unlike the current bean's default of 10000.
     */
    @XmlAttribute(name = POLLING_INTERVAL, required = false)
    long synchPollingInterval;

    @XmlAttribute(name = SCAN_MODE, required = false)
    String scanMode = "polling";

    @XmlAttribute(name = ENABLE_MEMORY_CACHE, required = false)
    boolean enableMemoryCache;

    @XmlAttribute(name = DEFAULT, required = false)
    boolean isDefault;

    @XmlAttribute(name = NAME, required = false)
    String name;

    /**
     * Collects every attribute not bound to a field above, keyed by qualified name.
     */
    @XmlAnyAttribute
    Map<QName, String> otherAttributes = new HashMap<QName, String>();

    public LegacyXmlBean() {
        setModuleProvider("internal");
    }

    @Override
    public String getProperty(String propertyName) {
        String value = super.getProperty(propertyName);

        if (value == null) {
            if (CACHE_FOLDER.equals(propertyName)) {
                return handleVariables(cacheFolder);
            };
            if (DEFAULT.equals(propertyName)) {
                return  "" + isDefault;
            }

            if (ENABLE_MEMORY_CACHE.equals(propertyName)) {
                return  "" + enableMemoryCache;
            }
            if (NAME.equals(propertyName)) {
                return handleVariables(name);
            }
            // Legacy attributes are exposed under the current property names
            if (AbstractRepositoryBean.P_SYNC_POLLING_INTERVAL.equals(propertyName)) {
                return "" + synchPollingInterval;
            }
            if (AbstractRepositoryBean.P_SCAN_MODE.equals(propertyName)) {
                if (scanMode.equals("polling")) {
                    return AbstractRepositoryBean.ScanMode.poll.name();
                }
                // Example: scanMode="disable" in the XML makes getProperty("mode") return
                // "direct".
                if (scanMode.equals("disable")) {
                    return AbstractRepositoryBean.ScanMode.direct.name();
                }
                // Any other legacy value returns null here directly and never reaches the
                // otherAttributes search.
                return null;
            }
            if (AbstractRepositoryBean.P_WEB_SERVICE.equals(propertyName)) {
                return "" + webService;
            }

            // Matching uses only the local part, so the namespace is ignored. If several
            // attributes share a local name, the first one in HashMap iteration order wins.
            for (QName k: otherAttributes.keySet()) {
                if (k.getLocalPart().equals(propertyName)) {
                    value = handleVariables(otherAttributes.get(k));
                    break;
                }
            }
        }
        return value;
    }

}
