/*
 * Static helpers that convert between JSON, XML and plain Java objects. JSON is parsed through
 * JsonNodeToObject, either streaming nodes to a caller's handler or collecting a single result.
 * Format conversion pumps StAX events from a reader into a writer: XML parsed by StAX is fed to
 * JsonXmlEventWriter, and JsonXmlEventReader turns JSON into XML events for a standard
 * XMLEventWriter. The name check and hex helpers let JsonXmlEventReader turn any JSON member name
 * into a usable element name.
 */
package com.zenriza.runtime.json;

import com.zenriza.runtime.json.internal.JsonNodeToObject;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.xml.stream.XMLEventReader;
import javax.xml.stream.XMLEventWriter;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLOutputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.events.XMLEvent;

public class JsonUtils {
    /**
     * Returns whatever JsonNodeToObject.read reports for the path, after it has passed matching
     * nodes to the handler.
     */
    public static boolean jsonNodeToObject(InputStream is, String encoding, String path, JsonNodeToObject.JsonNodeToObjectHandler handler, Map<String, Object> properties) throws Exception {
        JsonNodeToObject jnto = new JsonNodeToObject(is, encoding, properties);
        return jnto.read(handler, path);

    }

    public static Object jsonNodeToObject(String json) throws Exception {
        // The text is encoded and parsed as UTF-8 on both sides, so the result does not depend on
        // the platform default charset.
        return jsonNodeToObject(new ByteArrayInputStream(json.getBytes("UTF-8")), "UTF-8");
    }

    public static Object jsonNodeToObject(InputStream is, String encoding) throws Exception {
        return jsonNodeToObject(is, encoding, Collections.<String, Object>emptyMap());
    }

    public static Object jsonNodeToObject(InputStream is, String encoding, Map<String, Object> properties) throws Exception {
        JsonNodeToObject jnto = new JsonNodeToObject(is, encoding, properties);
        // A one-element array lets the anonymous handler store into a local of this method; each
        // handleNode call overwrites it, so the last node read for path "*" is returned, or null
        // if none arrived.
        final Object[] obj = new Object[1];
        jnto.read(new JsonNodeToObject.JsonNodeToObjectHandler() {
            @Override
            public void handleNode(Object node) throws IOException {
                obj[0] = node;
            }

            @Override
            public void handleEnd() throws IOException {

            }
        }, "*");
        return obj[0];

    }


    public static void convertXmlToJson(InputStream in, OutputStream out, String inEncoding, String outEncoding) throws XMLStreamException, IOException {
        XMLEventReader reader = null;
        XMLEventWriter writer = null;
        try {
            XMLInputFactory factory;
            // newInstance is used where an older StAX API lacks newFactory, which surfaces as
            // NoSuchMethodError.
            try {
                factory = XMLInputFactory.newFactory();
            } catch (NoSuchMethodError e) {
                factory = XMLInputFactory.newInstance();
            }
            // external entities are never resolved
            factory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, Boolean.FALSE);
            // With no input encoding the StAX parser detects it from the document itself.
            if (inEncoding != null) {
                reader = factory.createXMLEventReader(in, inEncoding);
            } else {
                reader = factory.createXMLEventReader(in);
            }
            writer = new JsonXmlEventWriter(out, outEncoding);
            while (reader.hasNext()) {
                XMLEvent event = reader.nextEvent();
                writer.add(event);
            }
        } catch (Exception ex) {
            throw new XMLStreamException(ex);
        } finally {
            if (reader != null) {
                reader.close();
            }
            if (writer != null) {
                writer.close();
            }
        }
    }


    /**
     * Builds a JsonNode tree by recursion: a List becomes an array node with elements appended in
     * order, a Map an object node with one member per String key, anything else a value node. A
     * new node is added to parent under memberName, or appended when the name is null; a null
     * parent attaches nothing and the caller gets the root. Example: {a=[1, 2]} yields an object
     * whose member a is an array of two value nodes.
     */
    static JsonNode convertObjectToJsonNode(JsonNode parent, Object node, String memberName) {
        JsonNode current;
        if (node instanceof List) {
            current = JsonNode.createArrayNode();
            for (Object value : (List<Object>) node) {
                convertObjectToJsonNode(current, value, null);
            }
        } else if (node instanceof Map) {
            current = JsonNode.createObjectNode();
            for (String key : ((Map<String, Object>) node).keySet()) {
                convertObjectToJsonNode(current, ((Map<String, Object>) node).get(key), key);
            }
        } else {
            current = JsonNode.createValueNode(node);
        }
        if (parent != null) {
            if (memberName != null) {
                parent.add(memberName, current);
            } else {
                parent.add(current);
            }
        }
        return current;
    }

    /**
     * Converts a fixed local JSON file to XML on standard output, UTF-8 in and out, without an
     * encoding declaration; the stream is closed even if conversion fails.
     */
    public static void main(String[] args) throws XMLStreamException, IOException {
        FileInputStream fis = new FileInputStream("D:\\temp\\json\\test.json");
        try {
            JsonUtils.convertJsonToXml(fis, System.out, "UTF-8", "UTF-8", false);
        } finally {
            fis.close();
        }

    }

    public static void convertJsonToXml(InputStream in, OutputStream out, String inEncoding, String outEncoding, boolean addProcessingInstructionEncoding) throws XMLStreamException, IOException {
        convertJsonToXml(in, out, inEncoding, outEncoding, addProcessingInstructionEncoding, null);
    }

    public static void convertJsonToXml(InputStream in, OutputStream out, String inEncoding, String outEncoding, boolean addProcessingInstructionEncoding, Map<String, String> inputParams) throws XMLStreamException, IOException {
        JsonXmlEventReader reader = null;
        XMLEventWriter writer = null;
        try {
            reader = new JsonXmlEventReader(in, inEncoding);
            // Parameters go into the underlying JsonEventReader before the first event is read.
            if (inputParams != null) {
                for (String key : inputParams.keySet()) {
                    reader.getReader().setInputJsonParam(key, inputParams.get(key));
                }
            }
            // These settings fix the XML shape: every JSON array gets its own element typed as an
            // array, type attributes are written, the top element is named root and array items
            // are named e.
            reader.setArrayMode(JsonXmlEventReader.ArrayMode.ARRAY_TAG);
            reader.setDisableAttributes(false);
            reader.setRootName("root");
            reader.setArrayItemName("e");
            // With an output encoding the writer uses it and the requested declaration names it;
            // without one the writer's default is used and the declaration names the platform
            // default charset.
            if (outEncoding != null && !outEncoding.isEmpty()) {
                if (addProcessingInstructionEncoding) {
                    reader.setEncodingProcessingInstruction(outEncoding);
                }
                try {
                    writer = XMLOutputFactory.newFactory().createXMLEventWriter(out, outEncoding);
                } catch (NoSuchMethodError e) {
                    writer = XMLOutputFactory.newInstance().createXMLEventWriter(out, outEncoding);
                }
            } else {
                try {
                    writer = XMLOutputFactory.newFactory().createXMLEventWriter(out);
                } catch (NoSuchMethodError e) {
                    writer = XMLOutputFactory.newInstance().createXMLEventWriter(out);
                }

                if (addProcessingInstructionEncoding) {
                    reader.setEncodingProcessingInstruction(Charset.defaultCharset().name());
                }
            }
            // The encoding instruction must already be set here, because the reader emits the
            // start-document event on its first read.
            while (reader.hasNext()) {
                XMLEvent event = reader.nextEvent();
                writer.add(event);
            }
        } catch (Exception ex) {
            throw new XMLStreamException(ex);
        } finally {
            if (reader != null) {
                reader.close();
            }
            if (writer != null) {
                writer.close();
            }
        }

    }

    /**
     * Together these patterns accept a name starting with an ASCII letter or underscore, followed
     * by ASCII letters, digits, underscores, hyphens or dots.
     */
    static String NameStartChar = "[A-Za-z_]";
    static String NameChar = NameStartChar + "|-|\\.|[0-9]";
    static String Name = NameStartChar + "(" + NameChar + ")*";

    public static boolean checkIfNameIsValid(String name) {
        // String.matches needs the whole name to fit, so "a-1" passes while "1a" or a name with a
        // space fails; a null name throws.
        return name.matches(Name);
    }

    /**
     * Hex-encodes the UTF-8 bytes two uppercase digits per byte: masking with 0xFF gives 0 to 255
     * and the loop pads single digits, so a newline (byte 10) gives "0A" and "é" gives "C3A9".
     */
    public static String encodeHexString(String sourceText)
            throws UnsupportedEncodingException {
        String tmp = sourceText;
        byte[] rawData = tmp.getBytes("UTF8");
        StringBuffer hexText = new StringBuffer();
        String initialHex = null;
        int initHexLength = 0;
        for (int i = 0; i < rawData.length; i++) {
            int positiveValue = rawData[i] & 0x000000FF;
            initialHex = Integer.toHexString(positiveValue);
            initHexLength = initialHex.length();
            while (initHexLength++ < 2) {
                hexText.append("0");
            }
            hexText.append(initialHex);
        }
        return hexText.toString().toUpperCase();
    }

    /**
     * Reverses encodeHexString: each digit pair becomes one byte, decoded as UTF-8, so "C3A9"
     * gives "é". Odd-length input yields an empty string; a non-hex pair makes parseInt throw
     * NumberFormatException.
     */
    public static String decodeHexString(String hexa)
            throws UnsupportedEncodingException {
        if (hexa.length() % 2 == 0) {
            String txtInHex = hexa;
            byte[] txtInByte = new byte[txtInHex.length() / 2];
            int j = 0;
            for (int i = 0; i < txtInHex.length(); i += 2) {
                txtInByte[j++] = (byte) Integer.parseInt(txtInHex.substring(i, i + 2), 16);
            }
            String txt = new String(txtInByte, "UTF8");
            return txt;
        } else {
            return "";
        }
    }

}
