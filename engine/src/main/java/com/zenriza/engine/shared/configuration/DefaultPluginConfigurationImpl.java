package com.zenriza.engine.shared.configuration;

import com.zenriza.engine.shared.plugin.IPluginFactory;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlElement;

import java.util.ArrayList;
import java.util.List;

/**
 * This class has to be extended for each plugin full configuration with
 * specific methods accessing the specific content and to handle subclasses.
 *
 */
@XmlAccessorType(XmlAccessType.NONE)
public abstract class DefaultPluginConfigurationImpl implements IPluginFactory.IPluginConfiguration {
	/**
	 * These names serve both as XML attribute names and as getProperty keys.
	 */
	public static final String P_MODULE_PROVIDER = "module";
	public static final String P_PLUGIN_FACTORY_CLASS = "class";

	/**
	 * This class models a plugin parameter. key+value.
	 */
	public static class Parameter {
		/**
		 * With XmlAccessType.NONE, only annotated fields such as these are bound from XML.
		 */
		@XmlAttribute(name = "name", required = true)
		String name;
		@XmlAttribute(name = "value", required = true)
		String value;

		public Parameter() {
		}

		public Parameter(String name, String value) {
			this.name = name;
			this.value = value;
		}

		/**
		 * Retrieve this parameter's name
		 *
		 * @return the parameter name
		 */
		public String getName() {
			return this.name;
		}

		/**
		 * Retrieve this parameter's value
		 *
		 * @return the parameter value with its variables resolved
		 */
		public String getValue() {
			// Do not handle variable when value == null: the caller gets a null value.
			if (this.value == null) {
				return this.value;
			}

			// Variables are resolved on every call, not cached, so a changed environment or
			// property shows up on the next call.
			try {
				return VariableHandler.updateString(this.value);
			} catch (Exception ex) {
				// The checked exception becomes unchecked, and the message keeps the parameter
				// name and the raw value.
				throw new RuntimeException(
						String.format(Messages.getString("DefaultPluginConfigurationImpl.0"), this.name, this.value),
						ex);
			}
		}
	}

	@XmlAttribute(name = P_MODULE_PROVIDER)
	String moduleProvider = "internal";
	@XmlAttribute(name = P_PLUGIN_FACTORY_CLASS)
	String pluginFactoryClassName = null;

	@XmlElement(name = "parameter")
	protected List<Parameter> parameters = new ArrayList<>();

	/**
	 * Retrieve the moduleProvider
	 *
	 * @return the module provider with its variables resolved
	 */
	@Override
	public String getModuleProvider() {
		return handleVariables(this.moduleProvider);
	}

	/**
	 * Retrieve the class name of the corresponding IPluginFactory so that it
	 * may be instanciated
	 *
	 * @return the name of the plugin factory class as a String.
	 */
	@Override
	public String getPluginFactoryClassName() {
		return handleVariables(this.pluginFactoryClassName);
	}

	/**
	 * Only the "module" and "class" keys are known here; any other name yields null.
	 */
	@Override
	public String getProperty(String propertyName) {
		// Retrieve the same settings from the instance fields
		String value = null;
		if (DefaultPluginConfigurationImpl.P_MODULE_PROVIDER.equals(propertyName)) {
			value = getModuleProvider();
		}
		if (DefaultPluginConfigurationImpl.P_PLUGIN_FACTORY_CLASS.equals(propertyName)) {
			value = getPluginFactoryClassName();
		}
		return value;
	}

	/**
	 * On duplicate names the first parameter in list order wins; a missing name yields null.
	 */
	protected String getParameterValue(String name) {
		for (Parameter parameter : this.parameters) {
			if (parameter.name.equals(name)) {
				return handleVariables(parameter.value);
			}
		}
		return null;
	}

	/**
	 * Set the moduleProvider for this configuration
	 *
	 *
	 */
	protected void setModuleProvider(String moduleProvider) {
		this.moduleProvider = moduleProvider;
	}

	/**
	 * Set the class name of the corresponding IPluginFactory for this
	 * configuration
	 *
	 *
	 */
	public void setPluginFactoryClassName(String pluginFactoryClassName) {
		this.pluginFactoryClassName = pluginFactoryClassName;
	}

	/**
	 * Null passes through untouched, because updateString cannot match against null.
	 */
	protected String handleVariables(String value) {
		if (value == null) {
			return value;
		}

		try {
			return VariableHandler.updateString(value);
		} catch (Exception ex) {
			// Unlike Parameter.getValue, this message carries no name or value.
			throw new RuntimeException(Messages.getString("DefaultPluginConfigurationImpl.1"), ex);
		}
	}
}
