/*
 * Reads JSON text one character at a time and hands it out as a pull stream of JSonEvent objects,
 * starting with a start-document event and ending with an end-document event. __readNext is the
 * tokenizer: it queues an event whenever a structure character closes a token, returns one event
 * per call, and tracks open containers with a stack and strings with a quote counter. _readNext
 * sits above it and can splice in another JSON text wherever a bare value matches a registered
 * parameter name, by running a nested reader. readNext chooses between that stream and
 * bsonReadNext, which folds objects whose first key starts with '$' into single typed value
 * events.
 */
package com.zenriza.runtime.json;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Stack;

/**
 * Callers loop on hasNext and readNext; close releases the underlying reader.
 */
public class JsonEventReader {

    // Structural tokens
    protected static final char START_OBJECT = '{';
    protected static final char END_OBJECT   = '}';
    protected static final char STRING = '"';
    protected static final char PAIR_SEPARATOR = ':';
    protected static final char OBJECT_SEPARATOR = ',';
    protected static final char START_ARRAY = '[';
    protected static final char END_ARRAY   = ']';
    protected static final char ESCAPE_CHAR  = '\\';

    private static class BadJsonFormatException extends Exception {
        public BadJsonFormatException(String message) {
            super(message);
        }

        public BadJsonFormatException(int lineCount, int charCount, String message) {
            super(message + " at line=" + lineCount + " charPos=" + charCount);
        }
    }

    /**
     * Number of unescaped quote characters seen so far. An odd count means the scanner is inside a
     * string, where structure characters and whitespace are kept as text.
     */
    protected int countQuote=0;
    protected int charCount = 0;
    /**
     * Line number used in error messages. It becomes 1 at the first non-newline character and
     * grows by one per newline, while charCount counts every character read, escape sequences
     * included.
     */
    protected int lineCount = 0;
    protected int columnCount = 0;
    private BufferedReader bufferedReader;
    /**
     * Events waiting to be returned. It is null until the first call, which seeds it with the
     * start-document event. A single character can queue two events, such as a value and the end
     * of its object, so later calls drain the queue before reading more input.
     */
    private LinkedList<JSonEvent> currentQueue = null;
    /**
     * Start events of the containers still open. The top entry decides whether a closing quote
     * yields a string event and whether ':' is allowed.
     */
    private Stack<JSonEvent> stack = new Stack<JSonEvent>();
    
    /**
     * Last event handed out by __readNext. A closing quote right after a MEMBER produces a STRING
     * value instead of a key.
     */
    private JSonEvent previous;
    /**
     * Set once a string is read with no container open, so that a later '[' at that level is
     * rejected.
     */
    private boolean rootIsSimple = false;
    /**
     * Set when the input is exhausted; once the queue is also empty, hasNext turns false.
     */
    protected boolean allRead = false;
    /**
     * Text of the token being built. It is null between tokens, is created at an opening quote or
     * at the first character of a bare value, and is turned into an event and reset by the next
     * ':', ',', '}' or ']'.
     */
    StringBuffer buf = null;
    /**
     * Nested reader whose events are returned in place of the current bare value until it reaches
     * its end.
     */
    JsonEventReader replace;
    boolean bsonStyle;
    
    public JsonEventReader(java.io.Reader reader) throws UnsupportedEncodingException {
        bufferedReader = new BufferedReader(reader);
    }
    
    /**
     * A null charset name falls back to the platform default encoding.
     */
    public JsonEventReader(InputStream inputStream,String charsetname) throws UnsupportedEncodingException {
        if (charsetname != null) {
            bufferedReader = new BufferedReader(new InputStreamReader(inputStream,charsetname));
        }
        else {
            bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
        }
    }
    
    /**
     * While a nested reader is active, its events are passed through. Its start-document event is
     * skipped, and its end-document event closes it and falls back to this reader's own next
     * event.
     */
    private JSonEvent _readNext() throws Exception {
        if (replace != null) {
            JSonEvent event = replace.readNext();
            if (event.getType() == JSonEvent.Type.START_DOCUMENT) {
                event = replace.readNext();
                return event;
            } else if (event.getType() == JSonEvent.Type.END_DOCUMENT) {
                replace.close();
                replace = null;
            } else {
                return event;
            }
        }
        
        JSonEvent event = __readNext();
        // A VALUE whose text equals a parameter name is dropped and replaced by the parsed
        // parameter. The nested reader gets the same parameters minus that name, so a text cannot
        // expand itself again. In main, param expands to an object holding param2, whose reader
        // has no names left, so its inner param stays literal:
        // {"value":{"val02":{"val02":param}}}.
        if (this.inputParams != null) {
            if (event.getType() == JSonEvent.Type.VALUE) {
                String val = this.inputParams.get(event.getName());
                if (val != null) {
                    JsonEventReader jer = new JsonEventReader(new ByteArrayInputStream(val.getBytes("UTF-8")),"UTF-8");
                    jer.inputParams = new HashMap<String, String>();
                    jer.inputParams.putAll(this.inputParams);
                    jer.inputParams.remove(event.getName());
                    replace = jer;
                    // Goes back through _readNext so the returned event already comes from the
                    // nested reader.
                    event = _readNext();
                   
                }
            }
        }
        return event;
    }

    public void setBsonStyle(boolean bsonStyle) {
        this.bsonStyle = bsonStyle;
    }
    
    /**
     * The bsonStyle flag set through setBsonStyle selects which path every call takes.
     */
    public JSonEvent readNext() throws Exception {
        if (!bsonStyle) {
            return _readNext();
        } else {
            return bsonReadNext();
        }
    }
    /**
     * Event read ahead by bsonReadNext while it checks an object's first key. It is returned on
     * the next call before anything new is read.
     */
    JSonEvent bsonPrevious;

    /**
     * An object is inspected two events deep. If its first event is a MEMBER whose name starts
     * with '$', the whole object is consumed and replaced by one event; otherwise the START_OBJECT
     * is returned and the peeked event is saved. Example: {"$oid":"ab"} comes out as a single
     * VALUE with text ab and the data type getBsonDatatype gives for $oid.
     */
    public JSonEvent bsonReadNext() throws Exception {
        if (bsonPrevious != null) {
            JSonEvent tmp = this.bsonPrevious;
            this.bsonPrevious = null;
            return tmp;
        }
        JSonEvent event = _readNext();
        if (event.getType() ==  JSonEvent.Type.START_OBJECT) {
            JSonEvent tmp = event;
            event = _readNext();
            if ( event.getType() ==  JSonEvent.Type.MEMBER) {
                String name = event.getName();
                if (name.startsWith("$")) {
                    event = _readNext();
                    String data = event.getName();
                    int dataType = JSonEvent.getBsonDatatype(name);
                    JSonEvent returnEvent;
                    // When getBsonDatatype returns -2, the event after the key is passed on
                    // exactly as it was read, with no data type attached.
                    if (dataType == -2) {
                        returnEvent = event;
                    }
                    else if (event.getType() == JSonEvent.Type.VALUE) {
                        returnEvent = JSonEvent.createValue(data,dataType);
                    }
                    else if (event.getType() == JSonEvent.Type.STRING){
                        returnEvent = JSonEvent.createValue(data,dataType);
                    }
                    else {
                        // Only a VALUE or STRING may follow the '$' key; an array or object there
                        // raises an error.
                        throw new Exception("Error");
                    }
                    // The wrapper object counts as level 1. Events are skipped until its matching
                    // END_OBJECT, so any further keys inside the wrapper, including nested
                    // objects, are discarded.
                    int level = 1;

                    while (true) {
                        event = _readNext();
                        if (event.getType() ==  JSonEvent.Type.START_OBJECT) {
                            level++;
                        }
                        else if (event.getType() ==  JSonEvent.Type.END_OBJECT) {
                            level--;
                        }
                        if (level <= 0) {
                            break;
                        }
                    }
                    return returnEvent;
                } else {
                    // For an ordinary object, the peeked MEMBER is kept for the next call and the
                    // START_OBJECT goes out first.
                    this.bsonPrevious = event;
                    return tmp;
                }
            } else {
                this.bsonPrevious = event;
                return tmp;
            }
        }
        return event;
    }
    
    /**
     * Queued events are returned first. Otherwise characters are read until one completes at least
     * one event, and the head of the queue is returned. Example: after the start-document event,
     * {"a":1} yields START_OBJECT, MEMBER a, VALUE 1 and END_OBJECT over four calls, with the last
     * two queued by the single '}'.
     */
    private JSonEvent __readNext() throws Exception {
        if (currentQueue == null) {
            currentQueue = new LinkedList<JSonEvent>();
            currentQueue.add(JSonEvent.createStartDocument());
        }
        
        if (currentQueue != null && !currentQueue.isEmpty()) {
            return previous=currentQueue.poll();
        }
        
        int next = -1;
        while (!allRead && (next = bufferedReader.read()) != -1) {
            char c = (char) next;
            
            charCount++;
            
            if (c == '\n') {
                lineCount++;
                columnCount = 1;
            }
            else {
                if (lineCount == 0) {
                    lineCount++;
                }
                columnCount++;
            }
            
            
            switch (c) {

                case START_OBJECT:
                    // Outside a string, '{' may not follow pending bare text, so a{ is an error.
                    // Inside a string it is plain text.
                    if (countQuote%2 == 0) {
                        if (buf != null) {
                            throw new Exception("bad Json format");
                        }
                        currentQueue.add(JSonEvent.createStartObject());
                        stack.push(currentQueue.peekLast());
                        
                    }
                    else {
                        buf.append(c);
                    } 
                    break;
                // Outside a string, '}' first flushes a pending bare value, so {"n":5} queues
                // VALUE 5 and END_OBJECT together. An unmatched '}' with no open container makes
                // stack.pop throw EmptyStackException.
                case END_OBJECT:
                    if (countQuote % 2 == 0) {
                        if (buf != null) {
                            // add the value found before      
                            currentQueue.add(JSonEvent.createValue(buf.toString()));
                            buf = null;
                        } 
                        currentQueue.add(JSonEvent.createEndObject());
                        stack.pop();
                    } else {
                        buf.append(c);
                    }
                    break;
                    
                // An opening quote starts a fresh buffer, and bare text still pending before it is
                // an error. A closing quote emits a STRING when it ends a member's value, an array
                // element or a root string. Otherwise it ends a key, whose text stays in buf until
                // ':' turns it into a MEMBER.
                case STRING:
                    if (countQuote%2 == 0) {
                        if (buf != null) {
                            throw new Exception("Error: "+buf.toString()+"\" is not valid");
                        }
                        buf = new StringBuffer();
                    } else {
                        if (previous != null && previous.getType() == JSonEvent.Type.MEMBER ||
                            (!stack.isEmpty() && stack.peek().getType() == JSonEvent.Type.START_ARRAY)) {
                            // A JsonMember or a JsonString array element has been found
                            currentQueue.add(JSonEvent.createString(buf.toString()));
                            buf = null;
                        }
                        // a JsonString at the root level
                        else if (stack.isEmpty()) {
                            rootIsSimple  = true;
                            currentQueue.add(JSonEvent.createString(buf.toString()));
                            buf = null;
                        } 
                    }
                    // Escaped quotes never reach this case because the backslash branch consumes
                    // them, so countQuote counts only real delimiters.
                    countQuote++;
                    break;

                // ':' is valid only when an object is on top of the stack. With no pending text it
                // queues nothing.
                case PAIR_SEPARATOR:
                    if (countQuote%2 == 0) {
                        if (!stack.isEmpty() && stack.peek().getType() == JSonEvent.Type.START_OBJECT) {
                            if (buf != null) {
                                // add the JSonEvent
                                currentQueue.add(JSonEvent.createMember(buf.toString()));
                                buf = null;
                            }
                        } else {
                            throw new BadJsonFormatException(lineCount, charCount, "PairSeparator must be inside a JsonObject");
                        }
                    } else {
                        buf.append(c);
                    }
                    break;
                    
                // ',' flushes a pending bare value such as 12 or true as a VALUE. After a string
                // the buffer is already null, so nothing is queued.
                case OBJECT_SEPARATOR:
                    if (countQuote % 2 == 0) {
                        if (stack.isEmpty()) {
                            throw new BadJsonFormatException(lineCount, charCount, "Separator must be inside a JsonArray or a JsonObject");
                        }
                        if (buf != null) {
                            currentQueue.add(JSonEvent.createValue(buf.toString()));
                            buf = null;
                        } 
                    } else {
                        buf.append(c);
                    }
                    break;
                    
                // '[' is refused after a root string or while bare text is pending.
                case START_ARRAY:
                    if (countQuote % 2 == 0) {
                        if (rootIsSimple) {
                            throw new BadJsonFormatException(lineCount, charCount, "Cannot have mixed JsonString and JsonArray outside any Json container.");
                        }
                        if (buf != null) {
                            throw new BadJsonFormatException(lineCount, charCount, "Cannot have mixed JsonValue and JsonArray outside any Json container.");
                        }
                        
                        currentQueue.add(JSonEvent.createStartArray());
                        stack.push(currentQueue.peekLast());
                    } else {
                        buf.append(c);
                    }
                    break;
 
                case END_ARRAY:
                    if (countQuote % 2 == 0) {
                        // A bare last element, such as 3 in [1,2,3], is queued as a VALUE just
                        // before END_ARRAY.
                        if (buf != null) {
                            // add the JsonEvent before 
                            currentQueue.add(JSonEvent.createValue(buf.toString()));
                            buf = null;
                        } 
                        
                        currentQueue.add(JSonEvent.createEndArray());
                        stack.pop();
                    } else {
                        buf.append(c);
                    }
                    break;
                 
                // Backslash escapes are read only inside strings. The character after the
                // backslash is read directly from the stream, so it never reaches the main switch.
                // Example: backslash-u followed by 0041 reads the four hex digits and appends 'A'.
                case ESCAPE_CHAR:
                    if (countQuote % 2 == 0) {
                        throw new BadJsonFormatException(lineCount, charCount, "Escapement char '' is not allowed outside a JsonString");
                    }

                    next = bufferedReader.read();
                    charCount++;
                    c = (char) next;
                    switch (c) {
                        case '"':
                            buf.append('\"');
                            break;
                        case '\\':
                            buf.append('\\');
                            break;
                        case '/':
                            buf.append("/");
                            break;
                        case 'b':
                            buf.append('\b');
                            break;
                        case 'f':
                            buf.append('\f');
                            break;
                        case 'n':
                            buf.append('\n');
                            break;
                        case 'r':
                            buf.append('\r');
                            break;
                        case 't':
                            buf.append('\t');
                            break;
                        case 'u':
                            String charInUnicode = "";
                            for (int index = 0; index < 4 && next != -1; ++index) {
                                next = bufferedReader.read();
                                charCount++;
                                c = (char) next;
                                charInUnicode += c;
                            }
                            try {
                                Integer code = Integer.parseInt(charInUnicode, 16);
                                char ch = Character.toChars(code)[0];
                                buf.append(ch);
                                c=ch;
                            } catch (NumberFormatException ex) {
                                throw new Exception("Could read a unicode char '" + charInUnicode + "' positioned at line=" + lineCount + " char=" + charCount,ex);
                            }
                            break;
                        // Any other escaped character is kept together with its backslash, so
                        // backslash-q stays as those two characters.
                        default:
                            buf.append('\\');
                            buf.append(c);
                    }
                    break;

                // Outside strings, whitespace is dropped and any other character starts or extends
                // a bare value. Inside strings, every character is appended to the buffer opened
                // by the quote.
                default:

                    if (Character.isWhitespace(c)) {
                        // whitespace is kept only inside a JsonString
                        if (countQuote % 2 == 1) {
                            buf.append(c);

                        }
                    } else {
                        if (buf == null) {
                            buf = new StringBuffer();
                        }
                        buf.append(c);
                    }
            }            
            // Reading stops as soon as this character has queued something, and the rest of the
            // input stays unread until the queue is drained.
            if (!currentQueue.isEmpty()) {
                break;
            }
        }
        // At end of input, a bare root value such as 42 still held in buf becomes a trimmed VALUE,
        // and END_DOCUMENT is queued after it. If containers are still open, an exception naming
        // the innermost one is thrown instead of returning.
        if (next == -1) {
            allRead = true;
            if (buf != null && buf.length() > 0) {
                currentQueue.add(JSonEvent.createValue(buf.toString().trim()));
            }
            currentQueue.add(JSonEvent.createEndDocument());
            if (!stack.isEmpty()) {
                String message = null;
                if (stack.peek().getType() == JSonEvent.Type.START_ARRAY) { 
                    message = "A JsonArray is not closed";
                } else if (stack.peek().getType() == JSonEvent.Type.START_OBJECT) {
                    message = "A JsonObject is not closed";
                } else {
                    message = "Something is wrong with the Json data";
                }
                throw new BadJsonFormatException(message);
            }
        }

        return previous=currentQueue.poll();
    }

    public boolean hasNext() {
        if (!bsonStyle) {
            return _hasNext();
        } else {
            if (bsonPrevious != null) {
                return true;
            }
            return _hasNext();
        }
    }
    
    /**
     * True before the first read and until the input is exhausted and the queue is drained.
     */
    private boolean _hasNext() {
        return !(allRead) || !currentQueue.isEmpty();
    }
    
    public void close() throws IOException {
        bufferedReader.close();
    }
    
    /**
     * Streams the expanded document to standard output through JsonEventWriter to show parameter
     * substitution.
     */
    public static void main(String[] args)  {
        try {
            InputStream is = new ByteArrayInputStream("{\"value\":param}".getBytes());
            JsonEventReader eventReader = new JsonEventReader(is,null);
            eventReader.setInputJsonParam("param", "{\"val02\":param2}");
            eventReader.setInputJsonParam("param2", "{\"val02\":param}");
            
            JsonEventWriter writer = new JsonEventWriter(System.out,null);
            JSonEvent ev;
            while (eventReader.hasNext()) {
                ev = eventReader.readNext();
                writer.add(ev);
                
            }
            writer.flush();
            is.close();
            writer.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    
    /**
     * Maps parameter names to JSON text. It stays null until the first setter call, and while it
     * is null _readNext performs no substitution.
     */
    Map<String,String> inputParams = null;
    
    /**
     * Registering the same name twice keeps the last text.
     */
    public void setInputJsonParam(String name, String json) {
        if (inputParams == null) {
            inputParams = new HashMap<String, String>();
        }
        inputParams.put(name, json);
    }
    
    public void setInputStringParam(String name, String value) {
        // Wraps the value as a JSON string literal. Backslashes are escaped before quotes so the
        // added backslashes are not doubled. The nested reader turns the literal back into one
        // STRING event holding the original value.
        setInputJsonParam(name,"\""+value.replace("\\", "\\\\").replace("\"", "\\\"")+"\"");
    }
}
