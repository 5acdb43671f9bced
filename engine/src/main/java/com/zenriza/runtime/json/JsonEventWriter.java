package com.zenriza.runtime.json;

import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.nio.CharBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.CharsetEncoder;
import java.util.LinkedList;

import javax.xml.bind.DatatypeConverter;
import javax.xml.stream.XMLStreamException;

public class JsonEventWriter {
    private PrintWriter writer;
    private Charset usedCharSet;
    
    public Writer getWriter() {
        return writer;
    }
    
    /**
     * A null charset name uses the platform default, and usedCharSet is set to match so escaping
     * follows the real output encoding. An unsupported name is rethrown as XMLStreamException.
     */
    public JsonEventWriter(OutputStream outputStream,String charsetName) throws XMLStreamException {
        if (charsetName != null) {
            try {
                writer = new PrintWriter(new OutputStreamWriter(outputStream,charsetName));
            } catch (UnsupportedEncodingException e) {
                throw new XMLStreamException(e);
            }
            usedCharSet = Charset.forName(charsetName);
        }
        else {
            writer = new PrintWriter(new OutputStreamWriter(outputStream));
            usedCharSet = Charset.defaultCharset();
        }
    }
    
    /**
     * Open containers, innermost last. A Member entry sits on top between a key and its value.
     */
    LinkedList<Element> parents = new LinkedList<Element>();
    /**
     * Inside an array or object, a comma is written before every child except the first. A value
     * that arrives while a Member is on top is that key's value, so the Member is popped and no
     * comma is written. Example: START_OBJECT, MEMBER a, VALUE 1, MEMBER b, VALUE 2, END_OBJECT
     * writes {"a":1,"b":2}.
     */
    public void add(JSonEvent event) {
        Element parent = parents.size()>0 ? parents.getLast() : null;
        if (parent != null && (parent.type == Type.Array || parent.type == Type.Object)) {
        
            switch (event.getType()) {
                case MEMBER:
                    // A MEMBER directly inside an array writes nothing and takes no comma. Inside
                    // an object it falls through to the comma handling.
                    if (parent.type == Type.Array) {
                        break;
                    }
                case START_OBJECT:
                case START_ARRAY:
                case STRING:
                case VALUE:
                    if (parent.firstChild) {
                        parent.firstChild = false;
                    } else {
                        writer.write(",");
                    }
                    break;
                default:
                    break;
            }
        }
        else if (parent != null && parent.type == Type.Member) {
            // this member has been processed
            parents.removeLast();
        }
        switch (event.getType()) {
            case START_ITEM_ARRAY:
                // START_ITEM_ARRAY opens an array only the first time under a given parent and
                // marks that parent with hasArrayOpen; later ones under the same parent are
                // ignored.
                if (parent == null || !parent.hasArrayOpen) {
                    if (parent != null) parent.hasArrayOpen = true;
                    // open array out
                } else {
                    break;
                }
            case START_ARRAY:
                writer.write("[");
                Element elt = new Element();
                elt.type = Type.Array;
                parents.add(elt);
                break;
            case END_ARRAY:
                writer.write("]");
                parents.removeLast();
                break;
                
            case START_OBJECT:
                writer.write("{");
                elt = new Element();
                elt.type = Type.Object;
                parents.add(elt);
                break;
            case END_OBJECT:
                writer.write("}");
                parents.removeLast();
                break;
                
            case MEMBER:
                // The key's Member entry is pushed after the comma check, so the following value
                // sees it and skips its own comma.
                if (parent != null &&  parent.type == Type.Object ) {
                    elt = new Element();
                    elt.type = Type.Member;
                    parents.add(elt);
                    writer.write("\"");
                    writer.write(escapeString(event.getName(),usedCharSet));
                    writer.write("\"");
                    writer.write(":");
                }
                break;
                
            case STRING:
                writer.write("\"");
                writer.write(escapeString(event.getName(),usedCharSet));
                writer.write("\"");
                break;
            case VALUE:
                // A data type of -2 writes the text unchanged.
                if (event.getBsonDataType() == -2) {
                    writer.write(event.getName());
                } else {
                    // Codes 16, 1 and 8, and any unlisted code, write the text as is. Every other
                    // code wraps the text in a one-key object named after that case.
                    switch (event.getBsonDataType()) {
                        case 16:
                        case 1:
                        case 8:
                            writer.write(event.getName());
                            break;    
                        case 18: // long
                            writer.write("{\"$numberLong\":");
                            writer.write("\""+event.getName()+"\"");
                            writer.write("}");
                            break;
                        case 5:
                            writer.write("{\"$binary\":");
                            writer.write("\""+event.getName()+"\", \"$type\":\"0\"");
                            writer.write("}");
                            break;
                        case 7:
                            writer.write("{\"$oid\":");
                            writer.write("\""+event.getName()+"\"");
                            writer.write("}");
                            break;
                        case 9:
                            writer.write("{\"$date\":");
                            String data = event.getName();
                            // Text containing '-' after its first character is parsed as an xsd:dateTime and written as
                            // epoch milliseconds: "1970-01-01T00:00:01Z" gives 1000. Other text is
                            // written as is.
                            if (data.indexOf('-', 1) >= 0) {
                                writer.write(String.valueOf(DatatypeConverter.parseDateTime(data).getTime().getTime()));
                            } else {
                                // A bare count such as -86400000 reaches this branch because the
                                // search for '-' starts at index 1.
                                writer.write(data);
                            }
                            writer.write("}");
                            break;
                        case 11:
                            writer.write("{\"$regex\":");
                            writer.write("\""+escapeString(event.getName(),usedCharSet)+"\"");
                            writer.write("}"); 
                            break;
                            
                        case 13:
                            writer.write("{\"$code\":");
                            writer.write("\""+escapeString(event.getName(),usedCharSet)+"\"");
                            writer.write("}");
                            break;
                        case 14:
                            writer.write("{\"$symbol\":");
                            writer.write("\""+escapeString(event.getName(),usedCharSet)+"\"");
                            writer.write("}");
                            break;
                        case 15:
                            writer.write("{\"$code\":");
                            writer.write("\""+escapeString(event.getName(),usedCharSet)+"\"");
                            writer.write("}");
                            break;
                        
                        default:
                            writer.write(event.getName());
                            break;
                    }
                }
                break;
            default:
                break;
        }
        
        
    }
    
    
    /**
     * Prints a sample containing every escaped character plus a euro sign, first raw and then
     * escaped for ASCII.
     */
    public static void main(String[] args) {
        String str = "\\ /  \n \t \r \b \f \" €";
        System.out.println(str);
        System.out.println(escapeString(str,Charset.forName("ASCII")));
        
    }
    
    private static String escapeString(String val, Charset usedCharSet) {
        String s = val;
        s= val;
        for (int i = 0 ; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '"' : s = s.substring(0, i) + "\\\"" + s.substring(i + 1); i++; break;
                // A second backslash is inserted before the existing one, and i skips the pair, so
                // one backslash becomes two.
                case '\\': s = s.substring(0, i) + "\\" + s.substring(i); i++; break;
                case '/': s = s.substring(0, i) + "\\/" + s.substring(i + 1); i++; break;
                case '\b': s = s.substring(0, i) + "\\b" + s.substring(i + 1); i++; break;
                case '\f': s = s.substring(0, i) + "\\f" + s.substring(i + 1); i++; break;
                case '\n': s = s.substring(0, i) + "\\n" + s.substring(i + 1); i++; break;
                case '\r': s = s.substring(0, i) + "\\r" + s.substring(i + 1); i++; break;
                case '\t': s = s.substring(0, i) + "\\t" + s.substring(i + 1); i++; break;
                default:
            }
        }

// convert chars the charset cannot encode to escaped chars        
        CharsetEncoder encoder = usedCharSet.newEncoder();
        // The whole string is checked first, so text the charset fully covers skips the
        // per-character loop.
        if (!encoder.canEncode(s)) {
            String enc = "";
            for (int i = 0 ; i < s.length(); i++) {
                CharBuffer buf = CharBuffer.wrap(new char[] { s.charAt(i) });
                try {
                    usedCharSet.newEncoder().encode(buf);
                    enc = enc + s.charAt(i);
                } catch (CharacterCodingException e) {
                    char c = s.charAt(i);
                    int codePoint = (int)c;
                    String hex =Integer.toHexString(codePoint);
                    enc += "\\u" + String.format("%4s",hex).replace(" ", "0");
                }
            }
            s = enc;
        }
        return s;
    }
    
    public void close() {
        // Closing the PrintWriter flushes it and closes the stream passed to the constructor.
        writer.close();
    }
    
    public void flush() {
        writer.flush();
    }
    
    enum Type {Array, Object,Member};
    
    /**
     * State for one open container or pending key. firstChild drives comma placement, and
     * hasArrayOpen records that START_ITEM_ARRAY has already opened an array under it.
     */
    class Element {
        Type type;
        boolean firstChild = true;
        boolean hasArrayOpen = false;
    }
    class Parent {
        Type type;
    }

}
