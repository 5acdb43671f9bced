package com.zenriza.engine.shared.configuration;

import jakarta.xml.bind.JAXBContext;
import jakarta.xml.bind.Unmarshaller;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Static helpers only; the private constructor keeps the class from being instantiated.
 */
public class ConfigurationReader {

	private ConfigurationReader(){

	}

	public static class ParseException extends Exception {

		ParseException(String message) {
			super(message);
		}

		ParseException(String message, Throwable e) {
			super(message, e);
		}
	}

	/**
	 * If the element has a "file" attribute, the element of the same name at the root of that file
	 * replaces it, and its own content is ignored. Otherwise the element is returned unchanged.
	 * The path is variable-resolved, and a relative path resolves against the working directory.
	 */
	private static Node getNodeFromExternalizedFile(Node child, String mainNodeName, DocumentBuilder docBuilder)
			throws ParseException, DOMException, VariableHandler.VariableResolutionException, IOException,
			SAXException {
		// If the "file" attribute is present, use it and ignore everything else
		// This allows using variables in the file name !!!
		Node fileAttribute = child.getAttributes().getNamedItem("file");
		if (fileAttribute != null) {
			File file = new File(VariableHandler.updateString(fileAttribute.getNodeValue()));
			if (!file.exists() || file.isDirectory()) {
				throw new ParseException(
						String.format(Messages.getString("ConfigurationReader.0"), file.getAbsoluteFile(), mainNodeName));
			}
			// Let's parse the file !
			try (FileInputStream fis = new FileInputStream(file)) {
				// The file is parsed with the caller's builder, so the entity settings chosen in
				// parse apply here too.
				Document doc = docBuilder.parse(fis);
				NodeList nl = doc.getChildNodes();
				Node newChild = null;
				// Only the document's direct children are scanned, so the wanted element must be
				// the file's root.
				for (int j = 0; j < nl.getLength(); j++) {
					Node c = nl.item(j);
					if (c.getNodeType() == Node.ELEMENT_NODE) {
						// Let's see if this is the node we're looking for
						if (c.getNodeName().equals(mainNodeName)) {
							newChild = c;
							break;
						}
					}
				}
				if (newChild == null) {
					throw new ParseException(String.format(Messages.getString("ConfigurationReader.1"), //$NON-NLS-1$
							file.getAbsoluteFile(), mainNodeName));
				}
				child = newChild;
			}
		}
		return child;
	}
	/**
	 * Parse the runtime engine parameter file and extract a specific child node
	 * 
	 * @param runtimeEngineParameters
	 *            stream of the runtime engine parameter file
	 * @param mainNodeName
	 *            name of the sub node to return
	 * @param type
	 *            type of the content returned
	 * @return the deserialized unmarshaller result, or null if no such node exists.
	 * @throws ParseException
	 *             if the node cannot be read
	 */
	@SuppressWarnings("unchecked")
	public static <T> T parse(InputStream runtimeEngineParameters, String mainNodeName,
			Class<? extends T> type)
			throws ParseException {
		try {
			DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory.newInstance();
			// External entities stay off for the main file and, through the shared builder, for
			// every externalized file.
			docBuilderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false); //$NON-NLS-1$
			docBuilderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false); //$NON-NLS-1$
			DocumentBuilder docBuilder = docBuilderFactory.newDocumentBuilder();
			Document doc = docBuilder.parse(runtimeEngineParameters);
			// The document element is taken as the root element, and only its direct
			// children are searched.
			NodeList nl = doc.getDocumentElement().getChildNodes();
			for (int i = 0; i < nl.getLength(); i++) {
				Node child = nl.item(i);
				if (child.getNodeType() == Node.ELEMENT_NODE) {
					// Let's see if this is the node we're looking for
					if (child.getNodeName().equals(mainNodeName)) {
						// Extract the node from another file if needed
						Node toParse = getNodeFromExternalizedFile(child, mainNodeName, docBuilder);

						// A context is built on every call, for the requested type only.
						JAXBContext context = JAXBContext.newInstance(type);
						Unmarshaller unmarshaller = context.createUnmarshaller();
						// Only the first matching element is read. When none matches, the loop
						// ends and null is returned.
						return (T) unmarshaller.unmarshal(toParse);
					}
				}
			}
			return null;
		} catch (ParseException e) {
			throw e;
		} catch (Exception e) {
			throw new ParseException("Unexpected", e); //$NON-NLS-1$
		}
	}
}
