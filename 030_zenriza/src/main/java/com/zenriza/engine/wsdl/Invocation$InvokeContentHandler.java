package com.zenriza.engine.wsdl;

import com.zenriza.engine.Global;
import com.zenriza.engine.delivery.SoapElementBuilder;
import com.zenriza.runtime.xml.XMLOutputFactoryWrapper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

import javax.xml.stream.FactoryConfigurationError;
import javax.xml.stream.XMLOutputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

class Invocation$InvokeContentHandler extends MyContentHandler {

    String path = "";
    String routePath = "";
    private boolean inParameters = false;
    String paramName = null;
    String paramValue = null;
    XMLStreamWriter writer;
    private OutputStream routeStream;

    Map<String, MyContentHandler> routeHandlers = new HashMap();
    private int depth = 0;
    private Invocation invocation;

    Invocation$InvokeContentHandler(Invocation invocation) {
        this.invocation = invocation;
    }

    @Override
    public void characters(char[] ch, int start, int length)
            throws SAXException {
        if (this.inParameters) {
            if (this.paramName != null) {
                if (this.paramValue == null) {
                    this.paramValue = "";
                }
                this.paramValue = (this.paramValue + new String(ch, start, length));
            }
        } else if (this.writer != null) {
            try {
                this.writer.writeCharacters(ch, start, length);
            } catch (XMLStreamException e) {
                throw new SAXException(e);
            }
        }
    }

    private void readSessionAttributes(Attributes atts) {
        if (invocation.wrapped) {
            String asynchronous = atts.getValue("pAsynchronous");
            invocation.asynchronous = ((asynchronous != null) && (asynchronous.equals("true")));
        } else {
            String synchronous = atts.getValue("synchronous");
            invocation.asynchronous = ((synchronous != null) && (synchronous.equals("false")));
        }
        invocation.parentSessionId = atts.getValue((invocation.wrapped ? "pP" : "p") + "arentSessionId");
        invocation.parentSessionId = ((invocation.parentSessionId != null) && ((invocation.parentSessionId.equals("?")) || (invocation.parentSessionId.trim().isEmpty())) ? null : invocation.parentSessionId);

        invocation.sessionName = atts.getValue((invocation.wrapped ? "pS" : "s") + "essionName");
        try {
            invocation.logLevel = Integer.valueOf(atts.getValue((invocation.wrapped ? "pl" : "l") + "ogLevel"));
        } catch (Exception e) {
            try {
                invocation.logLevel = (invocation.wrapped ? Integer.valueOf(atts.getValue("pLogLevel")) : null);
            } catch (Exception localException1) {
                invocation.logLevel = null;
            }
        }
        invocation.sessionName = ((invocation.sessionName != null) && ((invocation.sessionName.equals("?")) || (invocation.sessionName.trim().isEmpty())) ? null : invocation.sessionName);

        invocation.sessionId = atts.getValue((invocation.wrapped ? "pS" : "s") + "essionId");
        if ((invocation.getSessionId() != null) && (!invocation.getSessionId().isEmpty()) && (!invocation.getSessionId().equals("?"))) {
            invocation.resumed = true;
        }
        String persistence = atts.getValue((invocation.wrapped ? "pP" : "p") + "ersistence");

        String keepInputMessage = atts.getValue((invocation.wrapped ? "pK" : "k") + "eepInputMessage");
        String keepOutputMessage = atts.getValue((invocation.wrapped ? "pK" : "k") + "eepOutputMessage");
        String keepFaultMessage = atts.getValue((invocation.wrapped ? "pK" : "k") + "eepFaultMessage");
        invocation.setInputStrategy(keepInputMessage);
        invocation.setOutputStrategy(keepOutputMessage);
        invocation.setFaultStrategy(keepFaultMessage);

        int defaultTimeout = 900000;

        try {
            invocation.persistenceTimeout = Long.valueOf(persistence).longValue();
            if (invocation.persistenceTimeout > 0L) {
                return;
            }
            invocation.persistenceTimeout = 0L;
        } catch (Exception e) {
            invocation.persistenceTimeout = defaultTimeout;
            if ((persistence != null) && (persistence.equals("true"))) {
                invocation.persistenceTimeout = defaultTimeout;
            } else if (((persistence != null) && (persistence.equals("false"))) || (invocation.resumed)) {
                invocation.persistenceTimeout = 0L;
            } else {
                invocation.persistenceTimeout = (invocation.asynchronous ? defaultTimeout : 0L);
            }
        }
    }

    @Override
    public void startElement(String uri, String sName, String qName, Attributes atts)
            throws SAXException {
        this.depth += 1;
        this.path = (this.path + "/" + sName);

        if ((invocation.wrapped) && (this.depth == 4) && ((uri == null) || (uri.isEmpty()))) {
            this.paramName = sName;
            this.inParameters = true;
        } else if ((!invocation.wrapped) && (this.depth == 4) && (this.inParameters)) {
            this.paramName = sName;
        }

        if ((uri != null) && (uri.equals("http://torrimex.com/document/literal/wrapped"))) {
            invocation.wrapped = true;
            invocation.wrapperName = (sName.substring(0, sName.length() - 5) + "Output");
            readSessionAttributes(atts);
        } else if ((this.depth == 3) && (sName.equals("userParameters"))) {
            invocation.logDebug("ReadXml: startParameter " + this.path);
            this.inParameters = true;
        } else if ((uri != null) && (uri.equals("http://torrimex.com/xsd/standard"))) {
            readSessionAttributes(atts);
        } else if ((this.writer == null) && (invocation.api.namespacePrefixes.containsKey(uri))) {
            // Route the matching element subtree into a temporary file
            this.routePath = this.path;
            for (SoapElementBuilder e : invocation.delivery.getMetaData()) {
                if ((e.namespaceOrDefault(invocation.wrapped).equals(uri)) && (e.getName2().equals(sName))) {
                    XMLOutputFactory factory = null;
                    try {
                        factory = XMLOutputFactoryWrapper.newFactory(Global.defaultXmlOutputFactory, null);
                    } catch (FactoryConfigurationError ce) {
                        factory = XMLOutputFactory.newFactory();
                    } catch (NoSuchMethodError ce) {
                        factory = XMLOutputFactory.newInstance();
                    }

                    try {
                        String file = null;
                        invocation.logDebug("set route UUID");
                        String uuid = _UUID.INSTANCE.newIdWithLog(invocation.logger);
                        file = Global.TEMPORARY_FOLDER + File.separator + uuid + ".xml";
                        invocation.routeFiles.put(e, file);
                        invocation.logDebug(file);
                        this.routeStream = new FileOutputStream(file);
                        if (invocation.delivery.getDefaultXmlEncoding() != null) {
                            this.writer = factory.createXMLStreamWriter(this.routeStream,
                                    invocation.delivery.getDefaultXmlEncoding());
                        } else {
                            this.writer = factory.createXMLStreamWriter(this.routeStream);
                        }
                        if (invocation.delivery.isWriteXmlDeclaration()) {
                            this.writer.writeStartDocument(invocation.delivery.getDefaultXmlEncoding() != null ? invocation.delivery.getDefaultXmlEncoding() : Charset.defaultCharset().displayName(), "1.0");
                        }
                    } catch (Exception e2) {
                        invocation.logError(e2);
                    }
                }
            }
        }
        if (this.writer != null) {
            try {
                this.writer.writeStartElement(sName);
                for (int i = 0; i < atts.getLength(); i++) {
                    String attributeName = atts.getQName(i);
                    String attributeValue = atts.getValue(i);
                    this.writer.writeAttribute(attributeName, attributeValue);
                }
            } catch (XMLStreamException ex) {
                invocation.logError(ex);
            }
        }
    }

    @Override
    public void endElement(String uri, String sName, String qName)
            throws SAXException {
        this.depth -= 1;

        if ((!invocation.wrapped) || ((uri == null) || (!uri.equals("http://torrimex.com/document/literal/wrapped")))) {
            if (this.writer != null) {
                try {
                    this.writer.writeEndElement();
                    if (this.routePath.equals(this.path)) {
                        this.writer.writeEndDocument();
                        this.writer.close();
                        this.writer = null;
                        this.routeStream.close();
                        this.routeStream = null;
                    }
                } catch (XMLStreamException ex) {
                    invocation.logError(ex);
                } catch (IOException ex) {
                    invocation.logError(ex);
                }
            }
            this.path = this.path.substring(0, this.path.lastIndexOf("/"));
            if (this.inParameters) {
                invocation.logDebug("ReadXml: endParameter " + this.paramName + ", value=" + this.paramValue);
                if ((this.paramName != null) && (this.paramValue != null)) {
                    invocation.parameters.put("/*/" + this.paramName, this.paramValue);
                }
                this.paramValue = null;
                this.paramName = null;
            }
            if ((!invocation.wrapped) && (this.depth == 2)) {
                if ((sName != null) && (sName.equals("userParameters"))) {
                    this.inParameters = false;
                }
            }
            if ((invocation.wrapped) && (this.inParameters)) {
                this.inParameters = false;
            }
        }
    }

    void dispose() {
        this.path = null;
        this.routePath = null;
        this.paramName = null;
        this.paramValue = null;
        if (this.writer != null) {
            this.writer = null;
        }
        if (this.routeHandlers != null) {
            this.routeHandlers.clear();
            this.routeHandlers = null;
        }
    }
}
