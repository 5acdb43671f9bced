/*
 * A SAX handler that fills a Delivery from a delivery XML document, tracking its place through a
 * slash-joined path of local names that startElement extends and endElement trims. Attributes of
 * the root element set identity, build data and metaInf settings. Connection, parameter, metaData
 * and altId children become objects created in startElement; connections, metadata schemas and
 * alternate ids are finished or stored in endElement. The text of each xsd metaData element is
 * itself parsed as a schema. Its target namespace is recorded in the WsdlAPI's namespaceUris, and
 * its top nodes are grouped by namespace in the shared map passed in. Parsing is cut short by a
 * SAXException with the message StopByUser, thrown at the first process element or at an altId
 * seen once a process id is known.
 */
package com.zenriza.engine.delivery;

import com.zenriza.engine.manager.Action;
import com.zenriza.engine.wsdl.MyContentHandler;
import com.zenriza.engine.wsdl.WsdlAPI;
import com.zenriza.runtime.wsdl.HttpRestDeliveryProperties;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

final class DeliveryParser extends MyContentHandler
{
    /**
     * Starts empty, so the root element gives /delivery. Every start appends one segment and every
     * end removes one, so the path stays in step with the document's nesting.
     */
    private String elementPath = "";
    /**
     * Collects character data. startElement resets it to empty when a flagged metaData element
     * opens, so endElement sees that element's text.
     */
    private String textBuffer = null;

    private SoapElementBuilder currentMetaData;
    private DeliveryConnection currentConnection;
    private DeliveryAltId currentAltId;
    private final Delivery delivery;
    private final WsdlAPI wsdlApi;

	/**
	 * Keys are target namespace strings and values are lists of schema nodes. The map belongs to
	 * the caller and may be null, in which case grouping is skipped.
	 */
	@SuppressWarnings("rawtypes")
	private final Map namespaceElements;

    DeliveryParser(Delivery delivery, WsdlAPI wsdlApi, Map namespaceElements) {
        super();

        this.delivery = delivery;
        this.wsdlApi = wsdlApi;
        this.namespaceElements = namespaceElements;
    }

    @SuppressWarnings("unused")
	public final void endElement(String uri, String localName, String qname) throws SAXException
    {
        // The connection created in startElement is stored only now, after its transaction and
        // parameter children have been added to it.
        if (this.elementPath.equals("/delivery/connection")) {
            delivery.getConnections().add(currentConnection);
            currentConnection = null;
        }
        else if (this.elementPath.equals("/delivery/metaData")) {

            // currentMetaData is null when the metaData element had none of input, output or fault
            // set, so such elements are ignored here.
            if (this.currentMetaData != null) {

                if (this.currentMetaData.getCode().equals("xsd")) {
                	// Schema text is parsed only for xsd metadata whose id is not yet a key in
                	// namespaceUris, so each id is processed once per WsdlAPI.
                	if (this.wsdlApi != null && !this.wsdlApi.namespaceUris.containsKey(this.currentMetaData.getType())) {

                		DocumentBuilderFactory builderFactory = DocumentBuilderFactory.newInstance();
                		try {
                			builderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
                			builderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                			final DocumentBuilder builder = builderFactory.newDocumentBuilder();
                			// The accumulated text is parsed as an XML document, so the schema
                			// must appear as escaped or CDATA text inside metaData. A SAXException
                			// from this parse propagates out of endElement.
                			final Document doc = builder.parse(new InputSource(new StringReader(this.textBuffer)));

                			for (int i = 0; doc.getChildNodes().getLength() > i; i++) {
                				final Node itemNode = doc.getChildNodes().item(i);
                				// DOM getAttribute returns an empty string for a missing
                				// attribute, so a schema without targetNamespace is given a fixed
                				// default namespace before being recorded.
                				if (((Element) itemNode).getAttribute("targetNamespace") == null ||
                						(((Element) itemNode).getAttribute("targetNamespace") != null && ((Element) itemNode).getAttribute("targetNamespace").isEmpty())) {

                					((Element) itemNode).setAttribute("targetNamespace", "http://torrimex.com/noNamespace");
                				}

                				final NamedNodeMap attributes = itemNode.getAttributes();
                				final Node targetNamespace = attributes.getNamedItem("targetNamespace");
                				if (targetNamespace != null) {
                					// Maps the metadata id to the schema's namespace, which also
                					// marks that id as already processed.
                					this.wsdlApi.namespaceUris.put(this.currentMetaData.getType(),targetNamespace.getNodeValue());
                				}

                				// group the schema nodes by target namespace
                				final String namespace = ((Element) itemNode).getAttribute("targetNamespace");

                				// The first node for a namespace creates its list. Later nodes
                				// with the same namespace, from this or other metadata, are
                				// appended to it.
                				if (this.namespaceElements != null) {
                					if (!this.namespaceElements.isEmpty() && (this.namespaceElements.containsKey(namespace))) {
                						@SuppressWarnings("unchecked")
                						final List<Node> documents = (List<Node>) this.namespaceElements.get(namespace);
                						documents.add(itemNode);
                					} else {
                						final List<Node> documents = new ArrayList<Node>();
                						documents.add(itemNode);

                						this.namespaceElements.put(namespace, documents);
                					}
                				}
                			}
                		} catch (ParserConfigurationException e1) {
                			e1.printStackTrace();

                		} catch (IOException e1) {
                			e1.printStackTrace();
                		}
                	}
                }
            }
            // Reset at the end of every metaData, so a later metaData without flags is not
            // mistaken for this one.
            currentMetaData = null;
        }
        else if (this.elementPath.equals("/delivery/altId")) {
            delivery.altIds.add(currentAltId);
            currentAltId = null;
        }

        // Drops the last segment: /delivery/metaData becomes /delivery.
        elementPath = elementPath.substring(0, elementPath.lastIndexOf("/"));
    }

    public final void startElement(String uri, String localName, String qname, Attributes attributes) throws SAXException {

        // Only the local name is used, so prefixed and unprefixed elements give the same path.
        elementPath = this.elementPath + "/" + localName;

        if (this.elementPath.equals("/delivery")) {
            try {
                if (attributes.getValue("externalized") != null) {
                    delivery.setExternalized(Boolean.valueOf(attributes.getValue("externalized")).booleanValue());
                }

                if (attributes.getValue("processId") != null) {
                    delivery.setProcessId(attributes.getValue("processId"));
                }

                if (attributes.getValue("configurationCode") != null) {
                    delivery.setConfigurationCode(attributes.getValue("configurationCode"));
                }

                if (attributes.getValue("allowedScriptErrors") != null) {
                    String value = attributes.getValue("allowedScriptErrors");
                }

                if (attributes.getValue("allowedVariableErrors") != null) {
                    String value = attributes.getValue("allowedVariableErrors");
                }

                if (attributes.getValue("id") != null) {
                    delivery.setDeliveryId(attributes.getValue("id"));
                }

                // When both userName and buildUser are present, buildUser is applied second and
                // wins. The same holds for buildDate over date.
                if (attributes.getValue("userName") != null) {
                    delivery.setUserName(attributes.getValue("userName"));
                }

                if (attributes.getValue("buildUser") != null) {
                    delivery.setUserName(attributes.getValue("buildUser"));
                }

                if (attributes.getValue("date") != null) {
                    delivery.setBuildDate(attributes.getValue("date"));
                }

                if (attributes.getValue("buildDate") != null) {
                    delivery.setBuildDate(attributes.getValue("buildDate"));
                }

                // A malformed date throws inside setExportDate. The outer catch prints it, and the
                // attributes after this one are then not read.
                if (attributes.getValue("exportDate") != null) {
                    delivery.setExportDate(attributes.getValue("exportDate"));
                }

                if (attributes.getValue("exportUser") != null) {
                    delivery.exportUser = attributes.getValue("exportUser");
                }

                if (attributes.getValue("packageId") != null) {
                    delivery.packageId = attributes.getValue("packageId");
                }

                if (attributes.getValue("version") != null) {
                    delivery.version = attributes.getValue("version");
                }

                if (attributes.getValue("description") != null) {
                    delivery.description = attributes.getValue("description");
                }

                try {
                	if (attributes.getValue("metaInf") != null) {

                		String metaInfString = attributes.getValue("metaInf");
                		if (metaInfString != null) {
                			// metaInf holds XML text that Action.parseMetaInf turns into nodes.
                			// Only the four node names below are acted on; other nodes are
                			// ignored.
                			NodeList parseNodes = Action.parseMetaInf(metaInfString);

                			if (parseNodes != null && parseNodes.getLength() > 0) {

                				for (int i = 0; i < parseNodes.getLength(); i++) {

                					final Node item = parseNodes.item(i);

                					if (item.getNodeName().equals("produceOutputIfError")) {
                						String produceOutputIfError = item.getTextContent();
                						// Only the exact text true is acted on.
                						if (produceOutputIfError != null && produceOutputIfError.equals("true")) {
                							delivery.setProduceOutputIfError(true);
                						}
                					} else if (item.getNodeName().equals("defaultXmlEncoding")) {
                						String defaultXmlEncoding = item.getTextContent();
                						if (defaultXmlEncoding != null && !defaultXmlEncoding.isEmpty()) {
                							delivery.setDefaultXmlEncoding(defaultXmlEncoding);
                						}
                					} else if (item.getNodeName().equals("defaultWriteXmlDeclartion")) {
                						String defaultWriteXmlDeclartion = item.getTextContent();
                						// Only the exact text false is acted on.
                						if (defaultWriteXmlDeclartion != null && defaultWriteXmlDeclartion.equals("false")) {
                							delivery.setWriteXmlDeclaration(false);
                						}
                					} else if (item.getNodeName().equals("httpRestWebServiceProperties")) {
                						HttpRestDeliveryProperties httpRestProperties = HttpRestDeliveryProperties.getHttpRestDeliveryProperties(item);
                						delivery.httpRestProperties = httpRestProperties;
                					}
                				}
                			}
                		}
                	}
                } catch (Exception e) {
                	// A failure in metaInf handling is printed without undoing the root attributes
                	// already applied above.
                	e.printStackTrace();
                }

            } catch (Exception e) {
            	e.printStackTrace();
            }
        }

        if (this.elementPath.equals("/delivery/connection/transaction")) {
            // Adds the name to the connection created by the enclosing connection element.
            currentConnection.getTransactions().add(attributes.getValue("name"));
        } else if (this.elementPath.equals("/delivery/connection/parameter")) {
            try {
                // Any exception here is ignored, and the parameter is dropped.
                currentConnection.getParameters().put(attributes.getValue("name"), attributes.getValue("value"));
            }
            catch (Exception e) {
                // ignored
            }
        }
        else if (this.elementPath.equals("/delivery/connection")) {
            // The connection stays in currentConnection until its end tag, where endElement adds
            // it to the delivery.
            currentConnection = new DeliveryConnection(delivery);
            currentConnection.setName(attributes.getValue("name"));
            currentConnection.setType(attributes.getValue("type"));
        }
        else if (this.elementPath.equals("/delivery/parameter") || this.elementPath.equals("/delivery/metaData")) {

            // this element is a parameter or a metadata
            boolean asInput = attributes.getValue("input") != null && attributes.getValue("input").equals("true");
            boolean asOutput = attributes.getValue("output") != null && attributes.getValue("output").equals("true");
            boolean asFault = attributes.getValue("fault") != null && attributes.getValue("fault").equals("true");

            // An attribute counts only when it is exactly true. Elements with none of the three
            // are not recorded at all, so they never make isWebService true.
            if (asInput || asOutput || asFault) {

                if (elementPath.equals("/delivery/parameter")) {
                    // a parameter
                    DeliveryParameter param = new DeliveryParameter(delivery);
                    // Parameters are keyed by the vName attribute, so a later parameter with the
                    // same vName replaces an earlier one.
                    param.setName(attributes.getValue("vName"));
                    param.setType(attributes.getValue("type"));
                    param.setInput(asInput);
                    param.setOutput(asOutput);
                    param.setFault(asFault);
                    param.setValue(attributes.getValue("value"));
                    delivery.getParameters().put(param.getName(), param);
                }
                else if (elementPath.equals("/delivery/metaData")) {
                    // a metadata
                    this.textBuffer = "";
                    // textBuffer was reset just above, so only this element's schema text is
                    // collected from here on.
                    this.currentMetaData = new SoapElementBuilder(delivery);
                    this.currentMetaData.setValue(attributes.getValue("resource"));
                    this.currentMetaData.setName(attributes.getValue("name"));
                    // The id attribute goes to setType and the type attribute goes to setCode.
                    // endElement checks getCode() for "xsd" and uses getType() as the
                    // namespaceUris key.
                    this.currentMetaData.setType(attributes.getValue("id"));
                    this.currentMetaData.setCode(attributes.getValue("type"));
                    this.currentMetaData.setDescription(attributes.getValue("internetMediaType"));
                    this.currentMetaData.setInput(asInput);
                    this.currentMetaData.setOutput(asOutput);
                    this.currentMetaData.setFault(asFault);
                    // The metadata is registered before its text is read, so addMetaData sees the
                    // flags, media type and code at once; the schema itself is handled in
                    // endElement.
                    delivery.addMetaData(currentMetaData.getName2(), currentMetaData);
                }
            }
        }
        else if (this.elementPath.equals("/delivery/altId")) {

            // Once a process id is known, from the root attribute or an earlier compilation altId,
            // the next altId ends parsing, so later altIds are never recorded.
            if (delivery.getProcessId() != null && !delivery.getProcessId().isEmpty()) {
                // if processId has been set, do not read anything else
                throw new SAXException("StopByUser");
            }

            this.currentAltId = new DeliveryAltId(delivery);
            this.currentAltId.origin = attributes.getValue("origin");
            this.currentAltId.value = attributes.getValue("value");


            // As soon as the compilation id is found in a delivery, set the process ID to compilation ID
            if (this.currentAltId.origin.equals("compilation")) {
                delivery.setProcessId(this.currentAltId.value);
                return;
            }

        } else if (this.elementPath.equals("/delivery/process")) {
            // Nothing from the process element onward is read, so the delivery keeps only what
            // came before it.
            throw new SAXException("StopByUser");
        }
    }

    public final void characters(char[] ch, int start, int length) throws SAXException
    {
        // Appends each chunk, since SAX may split one text node across several calls: chunks a and
        // bc give abc.
        textBuffer = textBuffer + new String(ch, start, length);
    }

}
