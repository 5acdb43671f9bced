/*
 * Loads the external value resolver settings from the runtime engine parameter XML file. load
 * parses that file with DOM and finds the externalValueResolver element under the root; a file
 * attribute on it redirects to another XML file whose top-level element is used instead. The
 * element is then unmarshalled by JAXB into this class, with each resolver element becoming a
 * Resolver. init copies the resolvers into the configurations list that callers read. load returns
 * null when the parameter file has no such element.
 */
package com.zenriza.engine.shared.configuration.externalvalueresolver;

import com.zenriza.engine.shared.configuration.DefaultPluginConfigurationImpl;
import com.zenriza.engine.shared.configuration.VariableHandler;
import com.zenriza.engine.shared.plugin.IPluginFactory;

import jakarta.xml.bind.JAXBContext;
import jakarta.xml.bind.Unmarshaller;
import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlTransient;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * This configuration holds fields related to the external Value Resolver plugin configuration.
 * 
 */
@XmlRootElement(name = "externalValueResolver")
@XmlAccessorType(XmlAccessType.FIELD)
public class ExternalValueResolverConfiguration {

	public static ExternalValueResolverConfiguration load(String runtimeEngineParametersLocation) throws Exception {
		File runtimeEngineParameters = new File(runtimeEngineParametersLocation);
		try (FileInputStream inputStream = new FileInputStream(runtimeEngineParameters)) {
			DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory.newInstance();
			// External general and parameter entities are switched off before the builder is
			// created, so entity references in the parameter file or an externalized file are not
			// pulled in.
			docBuilderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false); //$NON-NLS-1$
			docBuilderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false); //$NON-NLS-1$
			DocumentBuilder docBuilder = docBuilderFactory.newDocumentBuilder();
			Document doc = docBuilder.parse(inputStream);
			// The document element is taken as the root element.
			NodeList nl = doc.getDocumentElement().getChildNodes();
			// Only direct children of the root element are searched, and the first matching
			// element is used; any later externalValueResolver elements are ignored.
			for (int i = 0; i < nl.getLength(); i++) {
				Node child = nl.item(i);
				if (child.getNodeType() == Node.ELEMENT_NODE) {
					// Let's see if this is the node we're looking for
					if (child.getNodeName().equals("externalValueResolver")) {
						Node n = child.getAttributes().getNamedItem("file");
						if (n != null) {
							// Variables in the path are resolved first. For example, with the
							// parameter file at /opt/app/params.xml and file="conf/evr.xml", the
							// relative path is taken from the parameter file's folder, giving
							// /opt/app/conf/evr.xml.
							String path = VariableHandler.updateString(n.getNodeValue());
							File f = new File(path).isAbsolute() ? new File(path) : new File(runtimeEngineParameters.getParent(), path);
							child = getExternalValueResolverNodeFromFile(docBuilder, f);
						}
						JAXBContext context = JAXBContext.newInstance(ExternalValueResolverConfiguration.class);
						Unmarshaller unmarshaller = context.createUnmarshaller();	                
                        ExternalValueResolverConfiguration conf = (ExternalValueResolverConfiguration) unmarshaller
                                .unmarshal(child);
                        // JAXB fills resolvers but leaves the transient configurations list empty,
                        // so init must run before the object is returned.
                        conf.init();
						return conf;
					}
				}
			}
			// No matching child was found; the caller gets null rather than an exception.
			return null;
		}
	}
	
	// Returns the externalValueResolver node of the given file
	private static Node getExternalValueResolverNodeFromFile(DocumentBuilder docBuilder, File f)
			throws IOException, SAXException {
		if (!f.exists() || f.isDirectory()) {
			throw new IOException(String.format(Messages.getString("ExternalValueResolverConfiguration.0"), f.getAbsoluteFile())); //$NON-NLS-1$
		}
		// Let's parse the file !
		try (FileInputStream fis = new FileInputStream(f)) {
			Document doc = docBuilder.parse(fis);
			// These are the document's own top-level nodes, so only the document element itself
			// can match here, unlike load, which looks one level below the root.
			NodeList nl = doc.getChildNodes();
			Node newChild = null;
			for (int j = 0; j < nl.getLength(); j++) {
				Node c = nl.item(j);
				if (c.getNodeType() == Node.ELEMENT_NODE) {
					// Let's see if this is the node we're looking for
					if (c.getNodeName().equals("externalValueResolver")) {
						newChild = c;
						break;
					}
				}
			}
			// A file that exists but has a different root element is reported as an IOException
			// naming the file.
			if (newChild == null) {
				throw new IOException(String.format(Messages.getString("ExternalValueResolverConfiguration.1"), f.getAbsoluteFile())); //$NON-NLS-1$
			}
			return newChild;
		}
	}

	@XmlAccessorType(XmlAccessType.FIELD)
	public static class Resolver extends DefaultPluginConfigurationImpl {
		public static final String ATT_PREFIX = "prefix";
		@XmlAttribute(name = ATT_PREFIX, required = false)
		private String prefix;

		public Resolver() {
		}

		/**
		 * @param prefix
		 *            the resolver's prefix
		 * @param moduleProvider
		 *            the module provider
		 * @param pluginFactoryClassName
		 *            the plugin factory class name
		 * @param params
		 *            the resolver's parameters, may be null
		 */
		public Resolver(String prefix, String moduleProvider, String pluginFactoryClassName,
				Map<String, String> params) {
			super();
			this.prefix = prefix;
			setModuleProvider(moduleProvider);
			setPluginFactoryClassName(pluginFactoryClassName);
			// A null map keeps the inherited empty list; otherwise the list is replaced, with
			// parameters in the map's iteration order.
			if (params != null) {
				this.parameters = new ArrayList<>();
				for (String key : params.keySet()) {
					Parameter parameter = new Parameter(key, params.get(key));
					this.parameters.add(parameter);
				}
			}
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see com.zenriza.engine.shared.configuration.DefaultPluginConfigurationImpl#getProperty(java.lang.String)
		 */
		@Override
		public String getProperty(String name) {
			// For internal solvers, eventual properties are defined as "parameters"
			// A dedicated property is used for the resolver's prefix
			if (ATT_PREFIX.equals(name)) {
				return prefix;
			}
			return getParameterValue(name);
		}

		public List<Parameter> getParameter() {
			return this.parameters;
		}
	}

	public ExternalValueResolverConfiguration() {
	}

	@XmlElement(name = "resolver")
	private List<Resolver> resolvers = new ArrayList<Resolver>();

	@XmlTransient
	List<IPluginFactory.IPluginConfiguration> configurations = new ArrayList<IPluginFactory.IPluginConfiguration>();

	public List<IPluginFactory.IPluginConfiguration> getConfigurations() {
		return configurations;
	}

	private void init() {
		// Expose the loaded resolvers as plugin configurations.
		configurations.addAll(resolvers);
	}
}
