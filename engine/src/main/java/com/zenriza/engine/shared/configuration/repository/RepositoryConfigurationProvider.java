/*
 * The root "repositories" document is parsed into three element lists, and load then merges them
 * into one configuration list. Legacy http and file entries have their plugin factory class chosen
 * by init, while deliveryRepository entries keep whatever their own attributes define.
 * getConfigurations is only populated after load has run init on a parsed provider.
 */
package com.zenriza.engine.shared.configuration.repository;

import com.zenriza.engine.shared.configuration.ConfigurationReader;
import com.zenriza.engine.shared.plugin.IPluginFactory;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlTransient;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

@XmlRootElement(name = "repositories")
@XmlAccessorType(XmlAccessType.FIELD)
public class RepositoryConfigurationProvider {

    @XmlElement(name="httpRepository")
    List<LegacyXmlBean> compatibilityHttpConfs = new ArrayList<LegacyXmlBean>();

    @XmlElement(name="fileRepository")
    List<LegacyXmlBean> compatibilityFileConfs = new ArrayList<LegacyXmlBean>();

    @XmlElement(name="deliveryRepository")
    List<RepositoryXmlBean> repositoriesConfigurations = new ArrayList<RepositoryXmlBean>();

    /**
     * Not bound to XML; it is filled only by init, from the three lists above.
     */
    @XmlTransient
    List<IPluginFactory.IPluginConfiguration> configurations = new ArrayList<IPluginFactory.IPluginConfiguration>();

    public List<IPluginFactory.IPluginConfiguration> getConfigurations() {
        return configurations;
    }

    public static RepositoryConfigurationProvider load(InputStream runtimeEngineParameters) throws Exception {
       RepositoryConfigurationProvider provider = ConfigurationReader.parse(runtimeEngineParameters, "repositories", RepositoryConfigurationProvider.class);
       // If the parser returns null, init is skipped and the caller receives null.
       if (provider != null) {
           provider.init();
       }
       return provider;
    }

    /**
     * Runs once per load. A second call would append every entry again, because configurations is
     * never cleared.
     */
    private void init() {
        for(LegacyXmlBean cfg: compatibilityHttpConfs) {
            // This key is not a field of LegacyXmlBean, so it resolves through the inherited
            // property or otherAttributes. A present, non-empty value selects the V2 http factory;
            // otherwise V1 is used.
            String environment = cfg.getProperty("environment");
            if (environment != null && ! environment.isEmpty()) {
                cfg.setPluginFactoryClassName("com.torrimex.repository.delivery.HttpDeliveryRepositoryV2Plugin");
            } else {
                cfg.setPluginFactoryClassName("com.torrimex.repository.delivery.HttpDeliveryRepositoryV1Plugin");
            }
        }
        for(LegacyXmlBean cfg: compatibilityFileConfs) {
            cfg.setPluginFactoryClassName("com.torrimex.repository.delivery.FileDeliveryRepositoryPlugin");
        }
        // The merged order is file entries, then http entries, then delivery entries, regardless
        // of their order in the XML.
        configurations.addAll(compatibilityFileConfs);
        configurations.addAll(compatibilityHttpConfs);
        configurations.addAll(repositoriesConfigurations);
    }

}
