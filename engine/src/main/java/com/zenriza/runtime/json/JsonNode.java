/*
 * Defines the abstract JSON tree API and the static helpers that create, write and read such
 * trees. The factory methods instantiate the JsonNodeImpl subclasses. The serialize overloads walk
 * a JsonNode tree, or a plain graph of Maps, Lists and scalars, depth first and emit start,
 * member, value and end events to a JsonEventWriter. The stream parse reads JSON through a
 * JsonXmlEventReader as XML events. It rebuilds the tree with a stack of open nodes, using each
 * start element's type and nil attributes to choose the node kind.
 */
package com.zenriza.runtime.json;

import com.zenriza.runtime.json.internal.XMLArrayTransformer;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Collection;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Map;
import java.util.Stack;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.events.Attribute;
import javax.xml.stream.events.StartElement;
import javax.xml.stream.events.XMLEvent;

public abstract class JsonNode{
	public abstract boolean isObject();
	public abstract boolean isArray();
	public abstract boolean isString();
	public abstract boolean isNumber();
	public abstract boolean isBoolean();
	
	public abstract String getString();
	public abstract Boolean getBoolean();
	public abstract Number getNumber();
	public abstract boolean isNull();
	
	
	public abstract int length();
	public abstract JsonNode get(int position);

	public abstract boolean exists(String name);
	public abstract Collection<String> keys();
	public abstract JsonNode get(String name);
	
	public abstract boolean isNull(String name);
	public abstract boolean isNull(int position);
	
	public abstract void add(JsonNode node);
	public abstract void add(String name,JsonNode node);
	
	public abstract void setString(String value);
	public abstract void setBoolean(Boolean value);
	public abstract void setNumber(Number value);
	public abstract void setNull();
	
	public static JsonNode createArrayNode(){
		return new JsonNodeImpl.JsonArray();
	}
	
	public static JsonNode createObjectNode(){
		return new JsonNodeImpl.JsonObject();
	}

	/**
	 * The object is stored as given and the type field keeps its default 0. The getters later
	 * convert by the value's runtime class, so an Integer stored here reads back from getNumber
	 * but gives null from getString.
	 */
	public static JsonNode createValueNode(Object value){
		JsonNodeImpl.JsonValue node = new JsonNodeImpl.JsonValue();
		node.value = value;
		return node;
	}
	
	
	/*
	 * Part serialization 
	 **/
	public static void serialize(JsonNode node,JsonEventWriter writer) throws XMLStreamException{
		// isObject is tested before isArray because a JsonObject also extends JsonArray and
		// reports isArray() as true; swapping the checks would write objects as arrays without
		// member names.
		if (node.isObject()){
			writer.add(JSonEvent.createStartObject());
			for (String key : node.keys()){
				JsonNode child = node.get(key);
				if (child == null)
					throw new XMLStreamException("Error"+" \""+key+"\" "+"member doesn't exists");
				writer.add(JSonEvent.createMember(key));
				serialize(child,writer);
			}
			writer.add(JSonEvent.createEndObject());
			return;
		}if (node.isArray()){
			writer.add(JSonEvent.createStartArray());
			for (int i=0;i<node.length();i++){
				JsonNode child = node.get(i);
				serialize(child,writer);
			}
			writer.add(JSonEvent.createEndArray());
			return;
		}
		// Only a string value is written as a string event; null becomes the literal null, and any
		// other value is written raw from getString, so a boolean true is emitted as true.
		if (node.isString()){
			writer.add(JSonEvent.createString(node.getString()));
		}else{
			if (node.isNull())
				writer.add(JSonEvent.createValue("null"));
			else
				writer.add(JSonEvent.createValue(node.getString()));
		}
	}
	
	/*Recurcive method using to serialize object to event stream*/ 
    public static void serialize (Object node,JsonEventWriter writer) throws XMLStreamException{
    	// Dispatches on runtime class: dates and calendars become their epoch milliseconds, Maps
    	// become objects, Lists become arrays and anything else a scalar, so a Date 1000 ms after
    	// the epoch is written as 1000.
    	if (node instanceof Date){
    		writer.add(JSonEvent.createValue(String.valueOf(((Date)node).getTime()),9));	
    	}else if (node instanceof GregorianCalendar){
    		writer.add(JSonEvent.createValue(String.valueOf(((GregorianCalendar)node).getTime().getTime()),9));
    	}else if (node instanceof Map){
			writer.add(JSonEvent.createStartObject());
			// Map keys are cast to String and written in the map's own iteration order, so member
			// order depends on the Map implementation passed in.
			for (String key : ((Map <String,Object>)node).keySet()){
				Object child = ((Map <String,Object>)node).get(key);
				writer.add(JSonEvent.createMember(key));
				serialize(child,writer);
			}
			writer.add(JSonEvent.createEndObject());
		}else if (node instanceof List){
			writer.add(JSonEvent.createStartArray());
			for (int i=0;i<((List)node).size();i++){
				Object child = ((List)node).get(i);
				serialize(child,writer);
			}
			writer.add(JSonEvent.createEndArray());
		}else{
			// A String becomes a string event, null the literal null, and any other object its
			// toString text, so Integer 5 gives 5 and Boolean false gives false.
			if (node instanceof String){
				writer.add(JSonEvent.createString((String)node));
			}else if (node == null){
				writer.add(JSonEvent.createValue("null"));
			}else{
				writer.add(JSonEvent.createValue(node.toString()));
			}
		}
    }
	
	
	public static void serialize(JsonNode node,OutputStream os,String charset) throws XMLStreamException{
		JsonEventWriter jxer = new JsonEventWriter(os,charset);
		try{
			serialize(node,jxer);
		}finally{
			// The writer is closed even when serialization throws.
			jxer.close();
		}
	}
	
	
	/* Parsing and convertion utility methods */	
	public static JsonNode parse(Object node){
		return JsonUtils.convertObjectToJsonNode(null,node,null);
	}
	
	public static JsonNode parse(String json,String charset) throws Exception{
		// The text is encoded with the same charset the reader decodes with; an unsupported
		// charset name fails here with UnsupportedEncodingException.
		ByteArrayInputStream bais = new ByteArrayInputStream(json.getBytes(charset));
		JsonNode node = parse(bais,charset);
		bais.close();
		return node;
	}
	
	public static JsonNode parse(InputStream json,String charset) throws Exception{
		JsonXmlEventReader jxer = new JsonXmlEventReader(json,charset);
		jxer.setArrayMode(JsonXmlEventReader.ArrayMode.ARRAY_TAG);
		// The stack holds every open node, values included, so a characters event finds its value
		// on top and each end element pops the node its start element pushed.
		Stack <JsonNodeImpl> stack = new Stack<JsonNodeImpl>();
		JsonNode first = null;
		while(jxer.hasNext()){
			XMLEvent event = jxer.nextEvent();
			if (event != null){
				if (event.isStartElement()){
					StartElement se = event.asStartElement();
					Attribute type = se.getAttributeByName(JsonConstants.XML_TYPE);
					Attribute nil = se.getAttributeByName(JsonConstants.XML_NIL);
					JsonNodeImpl node = null;
					
					// An explicit nil of true wins over any type attribute and yields a value
					// marked -1, whose text content is ignored so it stays null.
					if ((nil != null) && (nil.getValue().equals("true"))){
						JsonNodeImpl.JsonValue jv = new JsonNodeImpl.JsonValue();
						jv.type = -1;
						node = jv;
					}else if (type != null){
						// Type names are compared in lower case, so nonNegativeInteger matches
						// nonnegativeinteger; type 0 means string, 1 number, 2 boolean, and an
						// unknown name throws.
						String lower = type.getValue().toLowerCase();
						if ((lower.equals("string")) || (lower.equals("qname")) || (lower.equals("ncname")) || (lower.equals("name"))){
							JsonNodeImpl.JsonValue jv = new JsonNodeImpl.JsonValue();
							jv.type = 0;
							node = jv;
						}else if ((lower.equals("int")) || (lower.equals("integer")) || (lower.equals("short")) ||
								(lower.equals("float")) || (lower.equals("double")) || (lower.equals("long")) ||(lower.equals("decimal")) ||
								(lower.equals("byte")) || (lower.equals("negativeinteger")) || (lower.equals("nonnegativeinteger")) ||
								(lower.equals("nonpositiveinteger")) || (lower.equals("positiveinteger")) || (lower.equals("unsignedlong")) || 
								(lower.equals("unsignedint")) || (lower.equals("unsignedshort")) || (lower.equals("unsignedbyte"))){
							JsonNodeImpl.JsonValue jv = new JsonNodeImpl.JsonValue();
							jv.type = 1;
							node = jv;
						}else if (lower.equals("boolean")){
							JsonNodeImpl.JsonValue jv = new JsonNodeImpl.JsonValue();
							jv.type = 2;
							node = jv;
						}else if (lower.equals("json:object")){
							node = new JsonNodeImpl.JsonObject();
						}else if (lower.equals("json:array")){
							node = new JsonNodeImpl.JsonArray();
						}else{
							throw new RuntimeException("Error");
						}
					}else{
						// Without a type attribute, a JSON_ARRAY marker gives an array and an
						// element lacking the anonymous marker gives an object; an anonymous
						// untyped element leaves node null and is rejected below.
						if (se.getAttributeByName(JsonConstants.JSON_ARRAY) != null){
							node = new JsonNodeImpl.JsonArray();
						}else{
							if (se.getAttributeByName(XMLArrayTransformer.anonymous) == null){
								node = new JsonNodeImpl.JsonObject();
							}
						}
					}
					if (node != null){
						if (first == null){
							first = node;
						}
						
						// A new node is attached to the node on top, under its element name for an
						// object or appended for an array; isObject is checked first since objects
						// also pass isArray. The first node created becomes the returned root.
						if (!stack.isEmpty()){
							if (stack.peek().isObject()){
								JsonNodeImpl.JsonObject parent = (JsonNodeImpl.JsonObject)stack.peek();
								parent.add(se.getName().toString(), node);
							}else if (stack.peek().isArray()){
								JsonNodeImpl.JsonArray ja = (JsonNodeImpl.JsonArray)stack.peek();
								ja.add(node);
							}
						}
						stack.push(node);
					}else{
						throw new RuntimeException("Error");
					}
						
				}else if (event.isCharacters()){
					// Character data is accepted only when a value node is on top; text directly
					// inside an object or array raises an error.
					JsonNode node = stack.peek();
					if (node instanceof JsonNodeImpl.JsonValue){
						JsonNodeImpl.JsonValue value = (JsonNodeImpl.JsonValue)node;
						if (value.type == 0){
							value.setString(event.asCharacters().getData());
						}else if(value.type == 1){
							String data = event.asCharacters().getData();
							// Text with a decimal point or an exponent goes through double, so
							// "1.50" becomes 1.5. Anything else is read as a BigInteger of any size.
							if (data.contains(".") || data.contains("e") || data.contains("E")){
								value.setNumber(BigDecimal.valueOf(Double.valueOf(event.asCharacters().getData())));
							}else{
								value.setNumber(new BigInteger(event.asCharacters().getData()));
							}
						}else if(value.type == 2){
							// Boolean.valueOf gives true only for the text true in any letter
							// case; any other text, including 1, gives false.
							value.setBoolean(Boolean.valueOf(event.asCharacters().getData()));
						}else if(value.type == -1){
							// nil value: content is ignored
						}else{
							throw new RuntimeException("Error");
						}
					}else{
						throw new RuntimeException("Error");
					}
				}else if (event.isEndElement()){
					stack.pop();
				}
			}	    
		}
		
		// Returns the root node, or null when the stream produced no start element.
		return first;
	}
	

}
