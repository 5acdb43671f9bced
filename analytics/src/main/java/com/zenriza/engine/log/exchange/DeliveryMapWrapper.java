/*
 * Gives typed read access to a delivery held as a string-keyed map, which is either taken as given
 * or built by a SAX pass over a delivery XML document. The stream constructor fills the map from
 * the /delivery attributes, the input, output and fault parameters, and the connections. The
 * getters then read keys from that map and turn a missing key into null, false or an empty map.
 * The private put skips null values, so an attribute missing from the document leaves its key out
 * of the map instead of mapping it to null.
 */
package com.zenriza.engine.log.exchange;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.datatype.DatatypeConfigurationException;
import javax.xml.datatype.DatatypeFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * A delivery as a runtime describes it: the map its getDeliveryParams function returns, or the
 * same map read from a delivery document (the /delivery attributes, its parameters and its
 * connections, as the engine's delivery parser reads them).
 */
public class DeliveryMapWrapper {

	/**
	 * The map constructor stores the caller's map itself, so changes made through either reference
	 * are seen by both.
	 */
	private final Map<String, Object> map;

	public DeliveryMapWrapper(Map<String, Object> map) {
		this.map = map;
	}

	/**
	 * Parses the whole stream before returning. The parameters and connection maps are put first,
	 * so they exist even when the document has no such elements. A bad build date or a parser
	 * setup failure surfaces as a SAXException.
	 */
	public DeliveryMapWrapper(InputStream delivery) throws SAXException, IOException {
		this.map = new HashMap<String, Object>();
		final Map<String, Object> parameters = new HashMap<String, Object>();
		final Map<String, Map<String, Object>> connections = new HashMap<String, Map<String, Object>>();
		map.put("parameters", parameters);
		map.put("connection", connections);
		DefaultHandler handler = new DefaultHandler() {
			// Slash-joined names of the currently open elements, grown in startElement and cut
			// back in endElement. The branches below compare it exactly, so only a root delivery
			// element and its direct children are read: for example, a parameter inside delivery
			// gives "/delivery/parameter", and a deeper one matches no branch.
			String path = "";
			// This field and connectionParameters point at the collections of the most recent
			// connection element, so its transaction and parameter children land in that
			// connection.
			List<String> transactions;
			Map<String, String> connectionParameters;

			@Override
			public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
				// When localName is empty, qName is used instead.
				path = path + "/" + (localName.isEmpty() ? qName : localName);
				if (path.equals("/delivery")) {
					// The key stays absent when the attribute is missing, and isExternalized then
					// reads false; Boolean.valueOf gives true only for "true" in any letter case.
					put("externalized", attributes.getValue("externalized") != null ? Boolean.valueOf(attributes.getValue("externalized")) : null);
					put("idDeliv", attributes.getValue("id"));
					put("idProc", attributes.getValue("processId"));
					put("configurationCode", attributes.getValue("configurationCode"));
					// buildUser is preferred over userName, and the chosen value is stored under
					// both keys so either key reads it.
					String user = attributes.getValue("buildUser") != null ? attributes.getValue("buildUser") : attributes.getValue("userName");
					put("userName", user);
					put("buildUser", user);
					// The same preference applies to the date. The text is parsed as an XML Schema
					// date/time and stored as a Date under both date and buildDate; text that does
					// not parse stops the whole parse.
					String date = attributes.getValue("buildDate") != null ? attributes.getValue("buildDate") : attributes.getValue("date");
					if (date != null) {
						try {
							Date buildDate = DatatypeFactory.newInstance().newXMLGregorianCalendar(date).toGregorianCalendar().getTime();
							put("date", buildDate);
							put("buildDate", buildDate);
						} catch (DatatypeConfigurationException | IllegalArgumentException e) {
							throw new SAXException("Bad delivery date: " + date, e);
						}
					}
					put("exportUser", attributes.getValue("exportUser"));
					put("packageId", attributes.getValue("packageId"));
					put("version", attributes.getValue("version"));
					put("description", attributes.getValue("description"));
				} else if (path.equals("/delivery/parameter")) {
					// Each flag counts only when its attribute is exactly "true"; a parameter with
					// none of the three flags set is not stored.
					boolean input = "true".equals(attributes.getValue("input"));
					boolean output = "true".equals(attributes.getValue("output"));
					boolean fault = "true".equals(attributes.getValue("fault"));
					if (input || output || fault) {
						Map<String, Object> parameter = new HashMap<String, Object>();
						parameter.put("value", attributes.getValue("value"));
						parameter.put("name", attributes.getValue("vName"));
						parameter.put("type", attributes.getValue("type"));
						// The flags go in as the strings "true" or "false", not as Booleans.
						parameter.put("is_fault", String.valueOf(fault));
						parameter.put("is_output", String.valueOf(output));
						parameter.put("is_input", String.valueOf(input));
						// Keyed by vName, so a later parameter with the same name replaces the
						// earlier one.
						parameters.put(attributes.getValue("vName"), parameter);
					}
				} else if (path.equals("/delivery/connection")) {
					Map<String, Object> connection = new HashMap<String, Object>();
					// A fresh list and map for each connection, which the transaction and
					// parameter branches below fill.
					transactions = new ArrayList<String>();
					connectionParameters = new HashMap<String, String>();
					connection.put("transaction", transactions);
					connection.put("parameter", connectionParameters);
					connection.put("type", attributes.getValue("type"));
					// Keyed by name, so a repeated name replaces the earlier connection in the
					// map.
					connections.put(attributes.getValue("name"), connection);
				} else if (path.equals("/delivery/connection/transaction")) {
					transactions.add(attributes.getValue("name"));
				} else if (path.equals("/delivery/connection/parameter")) {
					connectionParameters.put(attributes.getValue("name"), attributes.getValue("value"));
				}
			}

			@Override
			public void endElement(String uri, String localName, String qName) {
				// Drops the last segment to return to the parent path, for example
				// "/delivery/connection" back to "/delivery".
				path = path.substring(0, path.lastIndexOf('/'));
			}
		};
		try {
			SAXParserFactory factory = SAXParserFactory.newInstance();
			factory.setNamespaceAware(true);
			// These three features stop the parser from fetching external general entities,
			// external parameter entities and external DTDs, so the parse reads only the given
			// stream; a parser that does not support one of them fails here.
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			factory.newSAXParser().parse(delivery, handler);
		} catch (ParserConfigurationException e) {
			// Wrapped so that the constructor declares only SAXException and IOException.
			throw new SAXException(e);
		}
	}

	private void put(String key, Object value) {
		if (value != null) {
			map.put(key, value);
		}
	}

	/**
	 * Returns the toString of whatever value is stored, so a Date or Boolean comes back as its
	 * text form.
	 */
	private String string(String key) {
		Object o = map.get(key);
		return o == null ? null : o.toString();
	}

	public String getDeliveryId() {
		return string("idDeliv");
	}

	public String getProcessId() {
		return string("idProc");
	}

	public String getConfigurationCode() {
		return string("configurationCode");
	}

	public String getBuildUser() {
		return string("buildUser");
	}

	/**
	 * Only a Date value is returned; a caller-given map that holds the date as a string yields
	 * null.
	 */
	public Date getDeliveryDate() {
		Object o = map.get("date");
		return o instanceof Date ? (Date) o : null;
	}

	public String getVersion() {
		return string("version");
	}

	public String getDescription() {
		return string("description");
	}

	/**
	 * True only for Boolean.TRUE; the string "true" in a caller-given map gives false.
	 */
	public boolean isExternalized() {
		return Boolean.TRUE.equals(map.get("externalized"));
	}

	/**
	 * The delivery's input, output and fault parameters by name, each a map of value, name, type,
	 * is_input, is_output and is_fault.
	 */
	@SuppressWarnings("unchecked")
	public Map<String, Object> getParameters() {
		// Null when a caller-given map has no parameters key; the cast is not checked.
		return (Map<String, Object>) map.get("parameters");
	}

	/**
	 * The delivery's connections by name, each a map of transaction (the transaction names),
	 * parameter (name to value) and type.
	 */
	@SuppressWarnings("unchecked")
	public Map<String, Map<String, Object>> getConnections() {
		Object connections = map.get("connection");
		// When the key is absent, a new empty map is returned without being stored, so adding to
		// it leaves the wrapper unchanged.
		return connections == null ? new HashMap<String, Map<String, Object>>() : (Map<String, Map<String, Object>>) connections;
	}
}
