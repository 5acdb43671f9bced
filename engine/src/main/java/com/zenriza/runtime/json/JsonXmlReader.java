/*
 * Presents JSON input as a SAX XMLReader. parse builds a JsonXmlEventReader over the input's byte
 * or character stream, sets its array mode, root name, array item name and BSON style, and relays
 * its events to the stored ContentHandler through XmlUtils. Only the content handler is kept; DTD,
 * entity and error handlers, features and properties are ignored, and their getters return null or
 * false. A ContentHandler must be set before parse is called.
 */
package com.zenriza.runtime.json;

import com.zenriza.runtime.xml.XmlUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import javax.xml.stream.XMLStreamException;

import org.xml.sax.ContentHandler;
import org.xml.sax.DTDHandler;
import org.xml.sax.EntityResolver;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXNotRecognizedException;
import org.xml.sax.SAXNotSupportedException;
import org.xml.sax.XMLReader;

public class JsonXmlReader implements XMLReader {
    /**
     * Copied onto each event reader that parse creates, so a change takes effect at the next
     * parse.
     */
    JsonXmlEventReader.ArrayMode mode;
    private String rootName;
    private String arrayItemName;
    boolean bsonStyle;

    public JsonXmlReader(JsonXmlEventReader.ArrayMode mode, String rootName,
            String arrayItemName) {
        this.mode = mode;
        this.rootName = rootName;
        this.arrayItemName = arrayItemName;

    }

    /**
     * Defaults: ARRAY_TAG mode, a root element named root and array items named e.
     */
    public JsonXmlReader() {
        mode = JsonXmlEventReader.ArrayMode.ARRAY_TAG;

        rootName = "root";
        arrayItemName = "e";

    }

    ContentHandler handler;

    @Override
    public ContentHandler getContentHandler() {
        return handler;
    }

    @Override
    public DTDHandler getDTDHandler() {

        return null;
    }

    @Override
    public EntityResolver getEntityResolver() {

        return null;
    }

    @Override
    public ErrorHandler getErrorHandler() {

        return null;
    }

    @Override
    public boolean getFeature(String name) throws SAXNotRecognizedException,
            SAXNotSupportedException {

        return false;
    }

    @Override
    public Object getProperty(String name) throws SAXNotRecognizedException,
            SAXNotSupportedException {

        return null;
    }

    @Override
    public void parse(InputSource input) throws IOException, SAXException {

        // A source with a system id alone is read from the stream that id opens.
        if (input.getByteStream() == null && input.getCharacterStream() == null && input.getSystemId() != null) {
            InputSource source = new InputSource(input.getSystemId());
            source.setEncoding(input.getEncoding());
            // The opened stream is closed by try-with-resources once the nested parse returns or
            // throws.
            try (InputStream in = new URL(input.getSystemId()).openStream()) {
                source.setByteStream(in);
                // The new source now has a byte stream, so the nested call takes the normal path
                // and does not recurse again.
                parse(source);
            }
            return;
        }
        JsonXmlEventReader jxer = null;
        try {
            InputStream is = input.getByteStream();
            // A byte stream wins over a character stream; the declared encoding is passed only
            // with the byte stream.
            if (is != null)
                jxer = new JsonXmlEventReader(is, input.getEncoding());
            else
                jxer = new JsonXmlEventReader(input.getCharacterStream());
            jxer.setBsonStyle(bsonStyle);
            jxer.setArrayMode(mode);
            jxer.setArrayItemName(arrayItemName);
            jxer.setRootName(rootName);
            // Checked after the event reader is built, so the finally block still closes it; the
            // IOException becomes a SAXException in the catch below.
            if (handler == null) {
                throw new IOException("ContentHandler is not setted");
            }
            XmlUtils.xmlReaderToContentHandler(jxer, handler);

        } catch (Exception ex) {
            throw new SAXException("Failed to parse JSON", ex);
        } finally {
            try {
                // An exception thrown while closing replaces any exception already propagating
                // from the try block.
                if (jxer != null)
                    jxer.close();
            } catch (XMLStreamException e) {
                throw new IOException("Error during closing", e);
            }

        }
    }

    @Override
    public void parse(String systemId) throws IOException, SAXException {

        // An InputSource built from a system id alone has neither stream set, so parse opens
        // the byte stream from the system id.
        parse(new InputSource(systemId));
    }

    @Override
    public void setContentHandler(ContentHandler contentHandler) {

        this.handler = contentHandler;
    }

    @Override
    public void setDTDHandler(DTDHandler dtdHandler) {

    }

    @Override
    public void setEntityResolver(EntityResolver resolver) {

    }

    @Override
    public void setErrorHandler(ErrorHandler errorHandler) {

    }

    @Override
    public void setFeature(String name, boolean value)
            throws SAXNotRecognizedException, SAXNotSupportedException {

    }

    @Override
    public void setProperty(String name, Object value)
            throws SAXNotRecognizedException, SAXNotSupportedException {

    }

    /**
     * parse copies this onto each new event reader, so it must be set before parse to take effect.
     */
    public void setBsonStyle(boolean bsonStyle) {
        this.bsonStyle = bsonStyle;
    }

}
