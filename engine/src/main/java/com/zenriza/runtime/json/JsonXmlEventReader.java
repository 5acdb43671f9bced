/*
 * Presents a JSON event stream as a StAX XMLEventReader, so JSON can be copied into any
 * XMLEventWriter as XML. Each nextEvent call pulls JSON events from the JsonEventReader and
 * createEvent turns each into zero or more XML events, which wait in a queue and are returned one
 * at a time. A stack of frames tracks the open document, arrays, objects and pending members,
 * naming each element and checking that closing events match. Members emit nothing themselves;
 * their frame lends its name to the value, array or object that follows. The setters shape the
 * output and must be called before the first event is read.
 */
package com.zenriza.runtime.json;

import java.io.InputStream;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import javax.xml.stream.XMLEventFactory;
import javax.xml.stream.XMLEventReader;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.events.Attribute;
import javax.xml.stream.events.Namespace;
import javax.xml.stream.events.XMLEvent;

public class JsonXmlEventReader implements XMLEventReader {
    /**
     * ARRAY_TAG gives every JSON array its own element; ARRAY_ITEM_TAG writes no element for a
     * non-root array and instead names each of its items after that array, marking them as array
     * items. The root array always gets an element.
     */
    public enum ArrayMode {
        ARRAY_TAG,
        ARRAY_ITEM_TAG
    }

    /**
     * When true, createElement writes no attributes, so type, nil and array markers are all
     * dropped.
     */
    boolean disableAttributes;

    public void setDisableAttributes(boolean disableAttributes) {
        this.disableAttributes = disableAttributes;
    }

    private JsonEventReader reader;
    ArrayMode arrayMode = ArrayMode.ARRAY_TAG;
    /**
     * arrayItemName names items that have no member name; rootName replaces whatever name the
     * first element would get.
     */
    String arrayItemName = "item";
    String rootName = "root";

    public void setArrayItemName(String arrayItemName) {
        this.arrayItemName = arrayItemName;
    }

    public void setRootName(String rootName) {
        this.rootName = rootName;
    }

    private JSonEvent nextEvent;
    XMLEventFactory eventFactory;
    /**
     * XML events produced but not yet returned; one JSON value can yield several, such as start
     * element, characters and end element.
     */
    LinkedList<XMLEvent> queue = new LinkedList<XMLEvent>();
    int count = 0;
    /**
     * True until the first element is created; it makes that element take rootName, get the array
     * type when it is an array and carry the namespace declarations.
     */
    boolean isRoot = true;

    /**
     * One frame per open JSON context: document, array, object, or a member waiting for its value.
     * name is the element name written, originalName the name before array-item renaming and what
     * this frame's items are called in ARRAY_ITEM_TAG mode, elementIsWrited records whether a
     * start element was queued so an end is written only then, and isRoot marks a top-level frame
     * whose children never count as array items.
     */
    class StackType {
        JSonEvent jo;
        String name;
        String originalName;
        int count = 0;
        boolean elementIsWrited = false;
        boolean isRoot = false;
    }

    LinkedList<StackType> stack = new LinkedList<StackType>();
    XMLEvent currentEvent;

    public void setArrayMode(ArrayMode arrayMode) {
        this.arrayMode = arrayMode;
    }


    /**
     * Wraps an existing JSON event reader; the other constructors build one from a byte stream
     * with a charset name or from a character reader.
     */
    public JsonXmlEventReader(JsonEventReader jsonEventReader) throws Exception {
        reader = jsonEventReader;
        eventFactory = XMLEventFactory.newInstance();
    }

    public JsonXmlEventReader(InputStream is, String charsetName) throws Exception {
        reader = new JsonEventReader(is, charsetName);
        eventFactory = XMLEventFactory.newInstance();
    }

    public JsonXmlEventReader(Reader input) throws Exception {
        reader = new JsonEventReader(input);
        eventFactory = XMLEventFactory.newInstance();
    }


    @Override
    public Object next() {
        try {
            return nextTag();
        } catch (XMLStreamException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void remove() {

    }

    private void createEndElement(String name) {
        queue.add(eventFactory.createEndElement("", null, name));
    }

    /**
     * Array markers come first: in ARRAY_ITEM_TAG mode an item gets the array-item attribute,
     * otherwise an array element is typed json:array in ARRAY_TAG mode or at the root. The event's
     * kind then adds a type: strings are string, objects json:object, plain values are typed
     * below.
     */
    private void createElement(String name, boolean isArray, boolean isArrayItem, JSonEvent evt) {
        List<Attribute> attributes = new ArrayList<Attribute>();
        if (!disableAttributes) {
            if (arrayMode == ArrayMode.ARRAY_ITEM_TAG && isArrayItem) {
                Attribute attr = eventFactory.createAttribute(JsonConstants.JSON_ARRAY_ITEM, "true");
                attributes.add(attr);
            } else if ((arrayMode == ArrayMode.ARRAY_TAG || isRoot) && isArray) {
                Attribute attr = eventFactory.createAttribute(JsonConstants.XML_TYPE, "json:array");
                attributes.add(attr);
            }
            if (evt.getType() == JSonEvent.Type.STRING) {
                Attribute attr = eventFactory.createAttribute(JsonConstants.XML_TYPE, "string");
                attributes.add(attr);
            } else if (evt.getType() == JSonEvent.Type.VALUE) {
                String typeName = null;
                // A value whose data type is not -2 takes its type from getBsonXmlDataType; only
                // when that yields nothing is the text inspected.
                if (evt.getBsonDataType() != -2) {
                    typeName = evt.getBsonXmlDataType();
                    if (typeName != null) {
                        Attribute attr = eventFactory.createAttribute(JsonConstants.XML_TYPE, typeName);
                        attributes.add(attr);
                    }
                }
                if (typeName != null) {
                    // the typed data kind already gave the type attribute
                } else if (evt.getName().toLowerCase().equals("null")) {
                    Attribute attr = eventFactory.createAttribute(JsonConstants.XML_NIL, "true");
                    attributes.add(attr);
                } else if (evt.getName().equals("true") || evt.getName().equals("false")) {
                    Attribute attr = eventFactory.createAttribute(JsonConstants.XML_TYPE, "boolean");
                    attributes.add(attr);
                } else if (evt.getName().matches("-?(?:0|[1-9]\\d*)(?:\\.\\d+)?(?:[eE][+-]?\\d+)?")) {
                    Attribute attr = eventFactory.createAttribute(JsonConstants.XML_TYPE, "decimal");
                    attributes.add(attr);
                } else {
                    Attribute attr = eventFactory.createAttribute(JsonConstants.XML_TYPE, "string");
                    attributes.add(attr);
                }
            } else if (evt.getType() == JSonEvent.Type.START_OBJECT) {
                Attribute attr = eventFactory.createAttribute(JsonConstants.XML_TYPE, "json:object");
                attributes.add(attr);
            }
        }
        queue.add(eventFactory.createStartElement("", null, name, attributes.iterator(), Collections.<Namespace>emptyIterator()));
        // The declarations follow only the first start element, so the writer binds the json and
        // xsi prefixes on the root; clearing isRoot keeps later elements from repeating them.
        if (isRoot) {
            queue.add(eventFactory.createNamespace("json", "http://www.vendor.example/2014/json"));
            queue.add(eventFactory.createNamespace("xsi", "http://www.w3.org/2001/XMLSchema-instance"));
            isRoot = false;
        }
    }

    // names that are not valid XML names are hex-encoded between "_." and "._"
    private String readName(JSonEvent jo) throws XMLStreamException {
        // Example: member "my key" contains a space and becomes "_.6D79206B6579._", while "item-1"
        // is kept as is.
        if (JsonUtils.checkIfNameIsValid(jo.getName())) {
            return jo.getName();
        } else {
            try {
                return "_." + JsonUtils.encodeHexString(jo.getName()) + "._";
            } catch (UnsupportedEncodingException e1) {
                throw new XMLStreamException(e1);
            }
        }
    }

    private String encodingProcessing;

    /**
     * Read when START_DOCUMENT is handled, to choose the encoding written in the XML declaration.
     */
    public void setEncodingProcessingInstruction(String encodingProcessing) {
        this.encodingProcessing = encodingProcessing;
    }

    // returns true when the event produced no XML event and the next JSON event must be read
    private boolean createEvent(JSonEvent jo) throws XMLStreamException {
        // Every case except START_DOCUMENT reads this frame, so the JSON stream must begin with
        // START_DOCUMENT.
        StackType parentStack = stack.size() > 0 ? stack.getLast() : null;
        // An event is an array item only in ARRAY_ITEM_TAG mode and directly inside an array not
        // opened at the root.
        boolean arrayItem = parentStack != null && !parentStack.isRoot && parentStack.jo.getType() == JSonEvent.Type.START_ARRAY && arrayMode == ArrayMode.ARRAY_ITEM_TAG;
        boolean skip = false;
        switch (jo.getType()) {
            case START_ARRAY:
                StackType currentStack = new StackType();
                currentStack.isRoot = isRoot;
                currentStack.jo = jo;
                // An array held by a member takes over the member's frame and name, so END_ARRAY
                // later pops straight back to the object.
                if (parentStack.jo.getType() == JSonEvent.Type.MEMBER) {
                    currentStack.name = stack.getLast().name;
                    currentStack.originalName = currentStack.name;
                    stack.removeLast();
                } else if (parentStack.jo.getType() == JSonEvent.Type.START_ARRAY || parentStack.jo.getType() == JSonEvent.Type.START_DOCUMENT) {
                    // Without a member name the array is named from arrayItemName plus the
                    // parent's count when above 1; as an array item it reuses the enclosing
                    // array's original name, and at the root it takes rootName.
                    currentStack.originalName = new StringBuilder().append(arrayItemName).append((parentStack.count > 1 ? parentStack.count : "")).toString();
                    if (arrayItem) {
                        currentStack.name = parentStack.originalName;
                    } else {
                        currentStack.name = currentStack.originalName;
                    }
                    if (isRoot)
                        currentStack.name = rootName;
                } else {
                    throw new XMLStreamException("Error");
                }
                // Elsewhere than the root, an element is written only in ARRAY_TAG mode or for an
                // array item; otherwise skip makes nextEvent read on, so in ARRAY_ITEM_TAG mode
                // {"a":[1,2]} gives two elements named a and no wrapper.
                if (isRoot) {
                    createElement(currentStack.name, true, arrayItem, jo);
                    currentStack.elementIsWrited = true;
                } else if ((arrayMode == ArrayMode.ARRAY_TAG) || arrayItem) {
                    createElement(currentStack.name, true, arrayItem, jo);
                    currentStack.elementIsWrited = true;
                } else {
                    skip = true;
                }
                stack.add(currentStack);
                isRoot = false;
                break;
            case END_ARRAY:
                if (parentStack.jo.getType() == JSonEvent.Type.START_ARRAY) {
                    // An array whose start element was never queued closes silently and reading
                    // continues.
                    if (parentStack.elementIsWrited) {
                        createEndElement(parentStack.name);
                    } else {
                        skip = true;
                    }
                    stack.removeLast();
                } else {
                    throw new XMLStreamException("Impossible to close array");
                }
                break;
            case START_OBJECT:
                currentStack = new StackType();
                currentStack.isRoot = isRoot;
                currentStack.jo = jo;
                if (parentStack.jo.getType() == JSonEvent.Type.MEMBER) {
                    currentStack.name = stack.getLast().name;
                    currentStack.originalName = currentStack.name;
                    stack.removeLast();
                } else if (parentStack.jo.getType() == JSonEvent.Type.START_ARRAY || parentStack.jo.getType() == JSonEvent.Type.START_DOCUMENT) {
                    currentStack.originalName = new StringBuilder().append(arrayItemName).append((parentStack.count > 1 ? parentStack.count : "")).toString();
                    if (arrayItem) {
                        currentStack.name = parentStack.originalName;
                    } else {
                        currentStack.name = currentStack.originalName;
                    }
                    if (isRoot)
                        currentStack.name = rootName;
                } else {
                    throw new XMLStreamException("Error");
                }

                // Objects are named exactly like arrays, but an element is always written for
                // them.
                createElement(currentStack.name, false, arrayItem, jo);
                currentStack.elementIsWrited = true;
                stack.add(currentStack);
                isRoot = false;
                break;
            case END_OBJECT:
                // An object closes only when its own frame is innermost; a pending member or open
                // array here means the events are out of order.
                if (parentStack.jo.getType() == JSonEvent.Type.START_OBJECT) {
                    createEndElement(parentStack.name);
                    stack.removeLast();
                } else {
                    throw new XMLStreamException("Impossible to close object");
                }
                break;
            case MEMBER:
                // Pushes a frame holding the member name, made valid by readName, and returns true
                // so the member's value is read at once and uses that name.
                if (parentStack.jo.getType() == JSonEvent.Type.START_OBJECT) {

                    currentStack = new StackType();
                    currentStack.jo = jo;
                    currentStack.name = readName(jo);
                    currentStack.originalName = currentStack.name;
                    stack.add(currentStack);
                    return true;
                } else {
                    throw new XMLStreamException("Impossible to add member outside object");
                }
            case STRING:
            case VALUE:
                // A value under a member becomes one element named after it and the member frame
                // is popped; a null value gets no text, leaving an empty element with the nil
                // attribute.
                if (parentStack.jo.getType() == JSonEvent.Type.MEMBER) {
                    createElement(parentStack.name, false, arrayItem, jo);
                    if (jo.getType() != JSonEvent.Type.VALUE || !jo.getName().toLowerCase().equals("null")) {
                        queue.add(eventFactory.createCharacters(bsonData(jo)));
                    }
                    createEndElement(parentStack.name);
                    stack.removeLast();
                } else if (parentStack.jo.getType() == JSonEvent.Type.START_ARRAY || parentStack.jo.getType() == JSonEvent.Type.START_DOCUMENT) {
                    String name;
                    if (arrayItem) {
                        name = parentStack.originalName;
                    } else {
                        name = new StringBuilder().append(arrayItemName).append(parentStack.count > 1 ? parentStack.count : "").toString();
                    }
                    if (isRoot) {
                        name = rootName;
                    }
                    createElement(name, false, arrayItem, jo);
                    if (jo.getType() != JSonEvent.Type.VALUE || !jo.getName().toLowerCase().equals("null")) {
                        queue.add(eventFactory.createCharacters(bsonData(jo)));
                    }
                    createEndElement(name);
                } else {

                    throw new XMLStreamException("Value must be in an array or object");
                }
                break;
            case END_DOCUMENT:
                // The end-document event is queued before the check, and only the document frame
                // may remain open.
                queue.add(eventFactory.createEndDocument());
                if (parentStack.jo.getType() == JSonEvent.Type.START_DOCUMENT) {
                    stack.removeLast();
                } else {
                    throw new XMLStreamException("Impossible to end document");
                }
                break;
            case START_DOCUMENT:
                // With an encoding set, the declaration carries it with version 1.0; otherwise a
                // default start document is queued.
                if (encodingProcessing != null && !encodingProcessing.isEmpty()) {
                    queue.add(eventFactory.createStartDocument(encodingProcessing, "1.0"));
                } else {
                    queue.add(eventFactory.createStartDocument());
                }
                // The document frame sits at the bottom of the stack as parent of the root
                // element.
                currentStack = new StackType();
                currentStack.jo = jo;
                stack.add(currentStack);
                break;
            default:
                throw new XMLStreamException("The JSONEvent " + jo.getType() + " is not supported");
        }
        return skip;
    }

    public void setBsonStyle(boolean bsonStyle) {
        reader.setBsonStyle(bsonStyle);
    }

    @Override
    public XMLEvent nextEvent() throws XMLStreamException {
        // Queued events are returned first; a JSON event is read only once the queue is empty.
        if (queue.size() > 0) {
            currentEvent = queue.poll();
            return currentEvent;
        }
        try {
            nextEvent = reader.readNext();
        } catch (Exception e) {
            throw new XMLStreamException(e);
        }
        if (nextEvent != null) {
            // createEvent returns true while an event yields no XML, such as a member or an
            // unwritten array, so reading goes on until something is queued; null means the JSON
            // reader had nothing more.
            while (createEvent(nextEvent)) {
                try {
                    nextEvent = reader.readNext();
                } catch (Exception e) {
                    throw new XMLStreamException(e);
                }
            }
            if (queue.size() > 0) {
                currentEvent = queue.poll();
                return currentEvent;
            }
            return null;

        } else {
            return null;
        }
    }

    @Override
    public boolean hasNext() {
        // Queued events still count after close; with an empty queue a closed reader reports no
        // more events.
        if (queue.size() > 0) {
            return true;
        } else if (reader != null) {
            if (reader.hasNext()) {

                return true;
            } else {

                return false;
            }
        } else {

            return false;
        }
    }

    @Override
    public XMLEvent peek() throws XMLStreamException {
        // A peeked event is taken with nextEvent and put back at the front of the queue, ahead of
        // any events created with it, so the next nextEvent returns it; currentEvent is saved and
        // restored so peeking leaves it unchanged.
        if (queue.isEmpty()) {
            if (!hasNext()) {
                return null;
            }
            XMLEvent saved = currentEvent;
            XMLEvent evt = nextEvent();
            currentEvent = saved;
            if (evt == null) {
                return null;
            }
            queue.addFirst(evt);
        }
        return queue.peek();
    }

    @Override
    public String getElementText() throws XMLStreamException {
        // Element text is not supported; every call throws.
        throw new XMLStreamException();
    }

    @Override
    public XMLEvent nextTag() throws XMLStreamException {
        return nextEvent();
    }

    @Override
    public Object getProperty(String name) throws IllegalArgumentException {
        // No properties are supported; every name gives null.
        return null;
    }

    @Override
    public void close() throws XMLStreamException {
        try {
            reader.close();
        } catch (Exception e) {
            throw new XMLStreamException(e.getMessage(), e);
        }
        reader = null;
    }

    /**
     * Lets callers set input parameters on the JSON reader before reading; gives null after close.
     */
    public JsonEventReader getReader() {
        return reader;
    }

    /**
     * Element text for a value: converted data when the data type is not -2, otherwise the event's
     * name, which carries the literal text.
     */
    private String bsonData(JSonEvent evt) {
        if (evt.getBsonDataType() != -2) {
            return evt.convertToXmlData();
        } else {
            return evt.getName();
        }
    }

}
