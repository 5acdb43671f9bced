/*
 * Resolves the metadata harvester's settings, bound from a metadataHarvester XML element, with
 * fallbacks when the base configuration has no value. For five known keys a null property is
 * looked up as a parameter, and a still missing or empty authorization token comes from an
 * environment variable. Any resulting value, including one from the base configuration, goes
 * through external value resolution before being returned.
 */
package com.drarara.xdi.runtime.xdg;

import com.zenriza.engine.core.externalvalueresolver.ExternalValueResolverManager;
import com.zenriza.engine.core.externalvalueresolver.IExternalValueResolverPlugin;
import com.zenriza.engine.shared.configuration.DefaultPluginConfigurationImpl;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlTransient;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

@XmlAccessorType(XmlAccessType.NONE)
@XmlRootElement(name = "metadataHarvester")
public class HarvestedConfiguration extends DefaultPluginConfigurationImpl {

	public static final String ENV_XDI_RUNTIME_XDG_TOKEN = "XDI_RUNTIME_METADATA_TOKEN";
	
	public static final String HARVESTER_FOLDER_PATH = "outputFolder";
	public static final String API_ENDPOINT = "apiEndpoint";
	public static final String HARVESTING_REQUEST_PATH = "harvestingPath";
	public static final String AUTHORIZATION_TOKEN = "authorizationToken";
	public static final String DEFAULT_INITIATIVE_URN = "defaultInitiativeUrn"; 
	
	/**
	 * Excluded from XML binding; with XmlAccessType.NONE only annotated members are bound.
	 */
	@XmlTransient
	private Logger logger = LogManager.getLogger(HarvestedConfiguration.class); 

	@Override
	public String getProperty(final String propertyName) {
		String value = super.getProperty(propertyName);
		if (value == null) {
			switch(propertyName) {
				case HARVESTER_FOLDER_PATH:
				case API_ENDPOINT:
				case HARVESTING_REQUEST_PATH:
				case AUTHORIZATION_TOKEN:
				case DEFAULT_INITIATIVE_URN:
					value = getParameterValue(propertyName);
					break;
			
			}
			// Runs only when the base property was null; an empty parameter value also falls
			// through to the environment, and the debug line is logged whether or not that
			// variable is set.
			if ((value==null || value.isEmpty()) && AUTHORIZATION_TOKEN.equals(propertyName)) {
				value = System.getenv(ENV_XDI_RUNTIME_XDG_TOKEN);
				if (logger.isDebugEnabled()) {
					logger.debug("property {} not provided, using environment variable {}", propertyName, ENV_XDI_RUNTIME_XDG_TOKEN);
				}
			}
		}

		// A resolution failure is rethrown as IllegalArgumentException naming the property, so
		// callers need not handle the plugin's checked exception.
		if (ExternalValueResolverManager.needResolution(value)) {
			try {
				value = ExternalValueResolverManager.instance().replace(value).resolved();
			} catch (IExternalValueResolverPlugin.ExternalValueResolverException e) {
				throw new IllegalArgumentException(String.format("Failed to resolve ExternalValue for property %s", propertyName), e);
			}
		}
		
		return value;
	}
}
