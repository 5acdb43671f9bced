/*
 * Reads engine parameters from an XML file into a name-to-value map and offers accessors that fall
 * back to defaults. The static init parses the file on its first call only, and getInstance
 * returns null until then. Parameters come from "parameter" elements, each with name and value
 * attributes, under the first "engineParameters" element.
 */
package com.zenriza.engine.core.module.configuration;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class RuntimeConfiguration {

	public enum ModuleRefreshMode {
		onStartup,
		dynamic;
	}
	
	private final static String P_MODULE_REFRESH_MODE = "moduleRefreshMode"; //$NON-NLS-1$
	
	/**
	 * Raw name-to-value pairs; if a name repeats, the last occurrence wins.
	 */
	Map<String, String> parameters = new HashMap<String, String>();
	
	private ModuleRefreshMode moduleRefreshMode = null;
	
	private static RuntimeConfiguration INSTANCE;

	/**
	 * A later call with a different path is ignored, because the first configuration is kept.
	 */
	public static void init(String configurationPath) throws ParserConfigurationException, SAXException, IOException {
		//need to only have one configuration by application
		if(INSTANCE == null){
			INSTANCE = new RuntimeConfiguration(configurationPath);			
		}
	}
	
	private RuntimeConfiguration(String configurationPath) throws ParserConfigurationException, SAXException, IOException {
		Document doc = createDocument(configurationPath);
		readParameters(doc);
	}

	private Document createDocument(String configurationPath)
			throws ParserConfigurationException, SAXException, IOException {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		// External general and parameter entities are turned off, so the parser does not pull
		// their content in.
		factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		DocumentBuilder builder = factory.newDocumentBuilder();
		File f = new File(configurationPath);
		try (InputStream is = new BufferedInputStream(new FileInputStream(f))) {
			return builder.parse(is);
		}
	}

	private void readParameters(Document doc) {
		Element root = doc.getDocumentElement();
		// Only the first engineParameters element is read, and the tag search also finds nested
		// parameter elements; a file without engineParameters makes item(0) null and fails here
		// with a NullPointerException.
		NodeList params = ((Element)root.getElementsByTagName("engineParameters").item(0)).getElementsByTagName("parameter");
		for (int i = 0; i < params.getLength(); i++) {
			Node node = params.item(i);
	        NamedNodeMap attributes = node.getAttributes();
	        Node nodeName = attributes.getNamedItem("name");
	        // A parameter missing either attribute is skipped without an error.
	        if (nodeName != null) {
	        	Node nodeValue = attributes.getNamedItem("value");
	        	if (nodeValue != null) {
	        		this.parameters.put(nodeName.getNodeValue(), nodeValue.getNodeValue());
	        	}
	        }
		}
	}
	
	/**
	 * A missing or empty value yields the default, so with no jythonVersion parameter this returns
	 * "2.7".
	 */
	public String jythonVersion() {
		String jythonVersion = this.parameters.get("jythonVersion");
		if (jythonVersion == null || jythonVersion.isEmpty()) {
			jythonVersion = defaultJythonVersion();
		}
		return jythonVersion;
	}
	
	public String defaultJythonVersion() {
		return "2.7";
	}
	
	public String temporaryFolder() {
		// A missing or empty value falls back to the relative folder "temp".
		String temporaryFolder = this.parameters.get("temporaryFolder");
		if (temporaryFolder == null || temporaryFolder.isEmpty()) {
			temporaryFolder = defaultTemporaryFolder();
		}
		return temporaryFolder;
	}

	private String defaultTemporaryFolder() {
		return "temp";
	}

	public static RuntimeConfiguration getInstance() {
		return INSTANCE;
	}
	
	/**
	 * Parsed on first use and cached. A missing parameter means dynamic, and a value must match a
	 * constant exactly, so "onStartup" works but "OnStartup" or an empty string throws. A failed
	 * parse is not cached, so each call throws again.
	 */
	public ModuleRefreshMode getModuleRefreshMode() throws Exception {
		if (this.moduleRefreshMode == null) {
			final String mode = this.parameters.get(P_MODULE_REFRESH_MODE);
			if (mode == null) {
				this.moduleRefreshMode = ModuleRefreshMode.dynamic; 
			} else {
				try {
					this.moduleRefreshMode = ModuleRefreshMode.valueOf(mode);
				} catch (Exception ex) {
					throw new Exception(String.format(Messages.getString("RuntimeConfiguration.0"), P_MODULE_REFRESH_MODE), ex);
				}
			}
		}
		return this.moduleRefreshMode;
	}

}
