/*
 * Converts a stream of StAX XML events into JSON by turning each event into JSonEvent calls on a
 * JsonEventWriter. Events given to add pass through an XMLArrayTransformer, whose handle callback
 * hands them to _add. _add keeps a stack of open Element records in parents. Each start tag pushes
 * one; its mode, chosen from the type, nil or array attributes, decides whether its text becomes a
 * JSON string, a typed value or is rejected, and what its end tag emits. Member names are written
 * as each child of an object starts, so events must arrive in document order with balanced tags.
 */
package com.zenriza.runtime.json;

import com.zenriza.runtime.json.internal.XMLArrayTransformer;

import java.io.OutputStream;
import java.util.LinkedList;

import javax.xml.namespace.NamespaceContext;
import javax.xml.namespace.QName;
import javax.xml.stream.XMLEventReader;
import javax.xml.stream.XMLEventWriter;
import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.events.Attribute;
import javax.xml.stream.events.StartElement;
import javax.xml.stream.events.XMLEvent;

public class JsonXmlEventWriter implements XMLEventWriter {

    /**
     * Receives every translated event; close sets it to null, so a later close does nothing.
     */
    JsonEventWriter jsonWriter;

    /**
     * Mode of an open element: String text becomes a JSON string, Value text a typed value
     * carrying the element's BSON code, Array and Object open a container, NO opens nothing and
     * accepts no text, NULL emits null at its end tag.
     */
    public static enum Type {
        String, Value, Array, Object, NO, NULL
    }

    /**
     * Creates its own JsonEventWriter over the stream, using the named charset.
     */
    public JsonXmlEventWriter(OutputStream out, String charsetName)
            throws XMLStreamException {
        jsonWriter = new JsonEventWriter(out, charsetName);

    }

    /**
     * Wraps an existing writer; close on this object closes that writer too.
     */
    public JsonXmlEventWriter(JsonEventWriter writer)
            throws XMLStreamException {
        this.jsonWriter = writer;
    }

    @Override
    public void flush() throws XMLStreamException {
        jsonWriter.flush();

    }

    @Override
    public void close() throws XMLStreamException {
        if (jsonWriter != null) {
            jsonWriter.close();
            jsonWriter = null;
        }
    }

    /**
     * Stack of open elements, innermost last; every branch that ends an element pops it, so its
     * size tracks the depth of started but not yet ended elements.
     */
    LinkedList<Element> parents = new LinkedList<Element>();

    /**
     * State kept for one element while it is open.
     */
    class Element {
        Element parent;
        boolean isNull;
        // BSON element type code
        int bsonDataType;
        /**
         * In BSON style it stays null when the type attribute names no listed type.
         */
        Type mode;
        QName name;

        QName arrayItemName = null;

        /**
         * Set once text has produced output, so the end tag does not emit a second, empty value.
         */
        boolean isWrited;
        /**
         * Lower-cased type attribute value; it is used only in the empty-string error messages.
         */
        public String type;

        /**
         * String mode always accepts empty text, and Value mode does only for the five listed
         * codes: a bson:symbol element (code 14) may be empty, an int element (code 16) may not.
         * Outside BSON style bsonDataType stays 0, so Value elements there never accept empty
         * text.
         */
        public boolean canBeSetWithEmptyString() {
            // binary, symbol, JavaScript with scope, JavaScript and regex types
            if ((mode == Type.String)
                    || ((mode == Type.Value)
                            && ((bsonDataType == 5)
                                    || (bsonDataType == 14)
                                    || (bsonDataType == 15)
                                    || (bsonDataType == 13)
                                    || (bsonDataType == 11)))) {
                return true;
            } else
                return false;
        }

        /**
         * Joins local names from the outermost parent down, each prefixed with a slash, giving for
         * example /a/b for b inside a.
         */
        String getPath() {
            String ret = "";
            if (parent != null)
                ret += parent.getPath();
            ret += "/" + name.getLocalPart();
            return ret;
        }

    }

    /**
     * Links the new element to the current innermost one before pushing, so parent always points
     * at the enclosing open element.
     */
    void addElement(Element elt) {
        Element parent = parents.size() > 0 ? parents.getLast() : null;
        elt.parent = parent;
        parents.add(elt);
    }

    /**
     * Pops the innermost element and clears its parent link; on an empty stack it does nothing.
     */
    void removeLast() {
        Element last = parents.size() > 0 ? parents.getLast() : null;
        if (last != null) {
            last.parent = null;
            parents.removeLast();
        }
    }

    /**
     * Events are routed through this transformer before translation; its handle callback is the
     * only caller of _add.
     */
    XMLArrayTransformer transformer = new XMLArrayTransformer() {

        @Override
        public void handle(XMLEvent event) throws XMLStreamException {
            JsonXmlEventWriter.this._add(event);
        }

    };

    /**
     * Entry point for single events; translation happens whenever the transformer calls handle.
     */
    @Override
    public void add(XMLEvent event) throws XMLStreamException {
        transformer.add(event);

    }

    public void add2(XMLEvent event, XMLEventWriter writer) {
    }

    /**
     * Selects the BSON type vocabulary instead of the XML Schema one; it is read at every start
     * tag, so a change affects only elements started afterwards.
     */
    boolean bsonStyle = false;

    public void setBsonStyle(boolean bsonStyle) {
        this.bsonStyle = bsonStyle;
    }

    /**
     * Translates one event using the innermost open element as context; any exception, its own
     * included, is rethrown wrapped in a new XMLStreamException.
     */
    private void _add(XMLEvent event) throws XMLStreamException {
        try {
            // Read before the event is handled, so for a start tag this is the enclosing element,
            // and for text or an end tag it is the element itself.
            Element parent = parents.size() > 0 ? parents.getLast() : null;

            switch (event.getEventType()) {

            case XMLStreamConstants.START_ELEMENT:
                StartElement se = event.asStartElement();
                // A member name is written only for children of an Object; children of an Array or
                // anonymous element contribute values without a key.
                if (parent != null) {
                    if (parent.mode == Type.Object) {
                        String name = se.getName().getLocalPart();
                        // The two-character markers at each end are stripped and the rest is
                        // hex-decoded, so for _.4142._ the four characters between the markers go
                        // to decodeHexString.
                        if (name.startsWith("_.") && name.endsWith("._")) {
                            // Hex-encoded member name
                            name = name.substring(2, name.length() - 2);
                            name = JsonUtils.decodeHexString(name);

                        }

                        jsonWriter.add(JSonEvent.createMember(name));
                    }
                }

                // Precedence: nil="true" beats the type attribute, which beats the array and
                // anonymous markers; with none of these the element becomes an Object.
                Attribute type = se.getAttributeByName(JsonConstants.XML_TYPE);
                Attribute nil = se.getAttributeByName(JsonConstants.XML_NIL);

                Element elt = new Element();
                // Only the exact text true marks null; any other nil value falls through to the
                // type checks.
                if (nil != null && nil.getValue().equals("true")) {
                    elt.mode = Type.NULL;
                } else if (type != null) {
                    // Lower-casing makes the match case-insensitive, so Base64Binary is treated
                    // like base64binary.
                    String lower = type.getValue().toLowerCase();
                    elt.type = lower;
                    if (bsonStyle) {
                        // number yields a Value whose code stays at the field default of 0.
                        if (lower.equals("number")) {
                            elt.mode = Type.Value;
                        } else if (lower.equals("string")) {
                            elt.mode = Type.String;
                        } else if (lower.equals("double")) {
                            elt.mode = Type.Value;
                            elt.bsonDataType = 1;
                        } else if (lower.equals("int")) {
                            elt.mode = Type.Value;
                            elt.bsonDataType = 16;

                        } else if (lower.equals("long")) {
                            elt.mode = Type.Value;
                            elt.bsonDataType = 18;
                        } else if (lower.equals("boolean")) {
                            elt.mode = Type.Value;
                            elt.bsonDataType = 8;
                        } else if (lower.equals("datetime")) {
                            elt.bsonDataType = 9;
                            elt.mode = Type.Value;
                        } else if (lower.equals("base64binary")) {
                            elt.bsonDataType = 5;
                            elt.mode = Type.Value;

                        } else if (lower.equals("bson:maxkey")) {
                            elt.mode = Type.Value;
                            elt.bsonDataType = 127;
                        } else if (lower.equals("bson:minkey")) {
                            elt.mode = Type.Value;
                            elt.bsonDataType = -1;
                        } else if (lower.equals("bson:timestamp")) {
                            elt.mode = Type.Value;
                            elt.bsonDataType = 17;
                        } else if (lower.equals("bson:javascriptwithscope")) {
                            elt.mode = Type.Value;
                            elt.bsonDataType = 15;
                        } else if (lower.equals("bson:symbol")) {
                            elt.mode = Type.Value;
                            elt.bsonDataType = 14;
                        } else if (lower.equals("bson:javascript")) {
                            elt.mode = Type.Value;
                            elt.bsonDataType = 13;
                        } else if (lower.equals("bson:dbpointer")) {
                            // no mapping: mode stays unset
                        } else if (lower.equals("bson:regex")) {
                            elt.mode = Type.Value;
                            elt.bsonDataType = 11;
                        } else if (lower.equals("bson:objectid")) {
                            elt.mode = Type.Value;
                            elt.bsonDataType = 7;
                        } else if (lower.equals("json:array")) {
                            // Containers are opened at the start tag so that their children's
                            // output lands inside them.
                            elt.mode = Type.Array;
                            jsonWriter.add(JSonEvent.createStartArray());

                        } else if (lower.equals("json:anonymous")) {
                            elt.mode = Type.NO;
                        } else if (lower.equals("json:object")) {
                            elt.mode = Type.Object;
                            jsonWriter.add(JSonEvent.createStartObject());

                        }
                    } else {
                        // Schema style: Value elements keep code 0, and any unrecognised type
                        // falls back to String.
                        if (lower.equals("string") || lower.equals("qname")
                                || lower.equals("ncname") || lower.equals("name"))
                            elt.mode = Type.String;
                        else if (lower.equals("int") || lower.equals("integer")
                                || lower.equals("short")
                                || lower.equals("float")
                                || lower.equals("double")
                                || lower.equals("long")
                                || lower.equals("decimal")
                                || lower.equals("byte")
                                || lower.equals("negativeinteger")
                                || lower.equals("nonnegativeinteger")
                                || lower.equals("nonpositiveinteger")
                                || lower.equals("positiveinteger")
                                || lower.equals("unsignedlong")
                                || lower.equals("unsignedint")
                                || lower.equals("unsignedshort")
                                || lower.equals("unsignedbyte")
                                || lower.equals("boolean")) {
                            elt.mode = Type.Value;

                        } else if (lower.equals("json:array")) {
                            elt.mode = Type.Array;
                            jsonWriter.add(JSonEvent.createStartArray());

                        } else if (lower.equals("json:anonymous")) {
                            elt.mode = Type.NO;
                        } else if (lower.equals("json:object")) {
                            elt.mode = Type.Object;
                            jsonWriter.add(JSonEvent.createStartObject());

                        } else {
                            elt.mode = Type.String;
                        }
                    }
                } else {
                    // Without a type attribute, the array or anonymous marker attributes choose
                    // the mode.
                    if (se.getAttributeByName(JsonConstants.JSON_ARRAY) != null) {
                        elt.mode = Type.Array;
                        jsonWriter.add(JSonEvent.createStartArray());

                    } else if (se.getAttributeByName(XMLArrayTransformer.anonymous) != null) {
                        elt.mode = Type.NO;
                    } else {
                        elt.mode = Type.Object;
                        jsonWriter.add(JSonEvent.createStartObject());
                    }
                }

                // Pushed for every mode, NULL and anonymous included, so the matching end tag
                // always finds an entry.
                addElement(elt);

                break;

            case XMLStreamConstants.CHARACTERS:
            case XMLStreamConstants.CDATA:
                // Text is accepted only inside a Value or String element; text at top level or in
                // any other mode throws.
                if (parent == null) {
                    throw new XMLStreamException(
                            "Error impossible to write data outside object or array");
                } else if (parent.mode == Type.Value) {
                    String val = event.asCharacters().getData();
                    // Empty text is allowed only where canBeSetWithEmptyString agrees; null data
                    // skips that check and is passed on unchanged.
                    if ((val != null) && (val.isEmpty())) {
                        if (parent.canBeSetWithEmptyString()) {
                            jsonWriter.add(JSonEvent.createValue(val,
                                    parent.bsonDataType));
                        } else {
                            throw new XMLStreamException("cannot set "
                                    + parent.type + " value to empty string");
                        }
                    } else {
                        jsonWriter.add(JSonEvent.createValue(val,
                                parent.bsonDataType));
                    }
                    // Each text event emits its own value, so several consecutive text events
                    // produce several values.
                    parent.isWrited = true;
                } else if (parent.mode == Type.String) {
                    jsonWriter.add(JSonEvent.createString(event.asCharacters()
                            .getData()));
                    parent.isWrited = true;

                } else {
                    throw new XMLStreamException(
                            "Error impossible to untyped data");
                }
                break;
            case XMLStreamConstants.END_ELEMENT:
                // An end tag with no open element has nothing to close.
                if (parent == null) {
                    throw new XMLStreamException(
                            "Error impossible to close non open element");
                } else if (parent.mode == Type.Object) {
                    jsonWriter.add(JSonEvent.createEndObject());
                    removeLast();
                } else if (parent.mode == Type.Array) {
                    jsonWriter.add(JSonEvent.createEndArray());
                    removeLast();
                } else if (parent.mode == Type.Value) {
                    // An element with no text must take an empty value: in BSON style an empty
                    // double element has code 1, which is not accepted, so this throws.
                    if (!parent.isWrited) {
                        if (parent.canBeSetWithEmptyString()) {
                            jsonWriter.add(JSonEvent.createValue("",
                                    parent.bsonDataType));
                            parent.isWrited = true;
                        } else {
                            throw new XMLStreamException("cannot set "
                                    + parent.type + " value to empty string");
                        }

                    }
                    removeLast();

                } else if (parent.mode == Type.String) {
                    // An empty string element still produces an empty JSON string, so the member
                    // written at its start gets a value.
                    if (!parent.isWrited) {
                        jsonWriter.add(JSonEvent.createString(""));

                        parent.isWrited = true;
                    }
                    removeLast();
                } else if (parent.mode == Type.NO) {
                    // Anonymous elements opened no container, so only their stack entry is
                    // removed.
                    removeLast();
                } else if (parent.mode == Type.NULL) {
                    // Null is written at the end tag; any text inside this element was already
                    // rejected in the text case.
                    jsonWriter.add(JSonEvent.createNull());
                    removeLast();
                } else {
                    // Reached when mode is null, the case of a BSON type with no mapping.
                    throw new XMLStreamException();
                }

                break;
            // Document boundaries map one to one onto JSON document events.
            case XMLStreamConstants.START_DOCUMENT:
                jsonWriter.add(JSonEvent.createStartDocument());
                break;
            case XMLStreamConstants.END_DOCUMENT:
                jsonWriter.add(JSonEvent.createEndDocument());
                break;
            }

        } catch (Exception e) {
            throw new XMLStreamException(e);
        }
    }

    /**
     * Reads every remaining event and routes each through add, so they also pass through the
     * transformer.
     */
    @Override
    public void add(XMLEventReader xmlReader) throws XMLStreamException {
        try {
            while (xmlReader.hasNext()) {
                XMLEvent event = xmlReader.nextEvent();
                add(event);
            }
        } catch (Exception ex) {
            throw new XMLStreamException(ex);
        }
    }

    /**
     * Namespaces are not tracked: setters ignore their input and these getters return null.
     */
    @Override
    public String getPrefix(String prefix) throws XMLStreamException {
        return null;
    }

    @Override
    public void setPrefix(String prefix, String uri) throws XMLStreamException {

    }

    @Override
    public void setDefaultNamespace(String uri) throws XMLStreamException {

    }

    @Override
    public void setNamespaceContext(NamespaceContext context)
            throws XMLStreamException {

    }

    @Override
    public NamespaceContext getNamespaceContext() {
        return null;
    }

}
