/*
 * Reads JSON from a stream and turns each subtree whose path matches a pattern into Java values
 * for a handler. Objects become maps and arrays become lists; scalars become String, Boolean,
 * BigDecimal or Double, BigInteger or Long, or null, and Date for BSON datetimes in read2. By
 * default read() walks the XML-event view built by JsonXmlEventReader, where xsi:type and xsi:nil
 * attributes tell the types. When PARSE_BSON_DATATYPE or RESULT_AS_JSON_STRING is set, read2
 * instead buffers raw events through JsonEventCatcher. As each match closes, it either rebuilds
 * the values or writes them back as a UTF-8 JSON string.
 */
package com.zenriza.runtime.json.internal;

import com.zenriza.runtime.json.JSonEvent;
import com.zenriza.runtime.json.JsonEventReader;
import com.zenriza.runtime.json.JsonEventWriter;
import com.zenriza.runtime.json.JsonUtils;
import com.zenriza.runtime.json.JsonXmlEventReader;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;

import javax.xml.bind.DatatypeConverter;
import javax.xml.namespace.QName;
import javax.xml.stream.events.Attribute;
import javax.xml.stream.events.XMLEvent;

public class JsonNodeToObject {
	
	/**
	 * Keys for the constructor's options map; an option is on only when its value is Boolean true.
	 */
	public static final String DECIMAL_AS_DOUBLE="DECIMAL_AS_DOUBLE";
	public static final String INTEGER_AS_LONG="INTEGER_AS_LONG";
	public static final String RESULT_AS_JSON_STRING="RESULT_AS_JSON_STRING";
	public static final String PARSE_BSON_DATATYPE="PARSE_BSON_DATATYPE";
	
	public interface JsonNodeToObjectHandler {
		void handleNode(Object map)throws Exception;
		void handleEnd() throws Exception;
	}
	/**
	 * Matches the same way as JsonEventCatcher.Path, but here the steps are local names of
	 * elements in the XML view of the JSON.
	 */
	static class Path {
		public Path() {}
		public Path(String path){
			String[] split = path.split("/");
			for(String key: split){
				add(key);
			}
		}
		Stack stack = new Stack();
		void add(String name){
			stack.add(name);
		}
		void remove(){
			if(stack.size()>0) stack.pop();
		}
		boolean equals(Path p){
			if(p.stack.size()!=stack.size()) return false;
			for(int i=0;i<stack.size();i++){
				Object pp = p.stack.get(i);
				if(pp.equals("*")) continue;
				if(!stack.get(i).equals(pp)) return false;
			}
			return true;
		}
		public String toString() {
			String ret="";
			for(int i=0;i<stack.size();i++){
				ret += "/"+stack.get(i);
			}
			return ret;
		}
		
	}
		
	final static QName type = new QName("http://www.w3.org/2001/XMLSchema-instance", "type");
	final static QName nil = new QName("http://www.w3.org/2001/XMLSchema-instance", "nil");
	JsonXmlEventReader jxer;
	JsonEventReader jer;
	boolean decimalAsDouble;
	boolean integerAsLong;
	private boolean resultAsJsonString;
	private boolean parseBsonDataType;
	
	/**
	 * The options map must not be null, since each key is looked up in it directly.
	 */
	public JsonNodeToObject(InputStream inputStream,String encoding, Map<String, Object> options) throws Exception {
		jer = new JsonEventReader(inputStream,encoding);
		jxer = new JsonXmlEventReader(jer);
		jxer.setArrayMode(JsonXmlEventReader.ArrayMode.ARRAY_TAG);
		Boolean b = (Boolean) options.get(DECIMAL_AS_DOUBLE);
		if(b!=null && b==true) decimalAsDouble=true;
		b = (Boolean) options.get(INTEGER_AS_LONG);
		if(b!=null && b==true) integerAsLong=true;
		b = (Boolean) options.get(RESULT_AS_JSON_STRING);
		if(b!=null && b==true) resultAsJsonString=true;
		b = (Boolean) options.get(PARSE_BSON_DATATYPE);
		if(b!=null && b==true) parseBsonDataType=true;
		jxer.setBsonStyle(parseBsonDataType);
		
	}
	/**
	 * Returns true once a matched subtree has been handed to the handler; handleEnd is called when
	 * the end of the document is read.
	 */
	public boolean read(JsonNodeToObjectHandler handler,String pathSpec) throws Exception{
		// With either option set, the raw JSON events are used in place of the XML-event walk
		// below.
		if(parseBsonDataType || resultAsJsonString) return read2(handler,pathSpec);
		

		Object ret=null;
		String currentName=null;
		int valueType=0;
		Path path=new Path(pathSpec);
		Path currentPath=new Path();
		Stack stack = null;
		boolean found=false;
		Map<String, String> currentId = new HashMap<String, String>();
		while(jxer.hasNext()){
			XMLEvent event = jxer.nextEvent();

			if(event.isStartElement()) {
				currentName = event.asStartElement().getName().getLocalPart();
				// Names wrapped in "_." and "._" carry a hex-encoded member name, which is decoded
				// so that map keys and path steps use the real name.
				if(currentName.startsWith("_.") && currentName.endsWith("._")){
					currentName = currentName.substring(2,currentName.length()-2);
					currentName = JsonUtils.decodeHexString(currentName);
				}
				currentPath.add(currentName);
					
				// A start element on the pattern opens a fresh stack; while stack is null, outside
				// any match, no objects are built.
				if(currentPath.equals(path)) {
					stack = new Stack();
				}
				if(stack!=null){
					// valueType codes are 0 for a container or untyped element, 1 string, 2
					// boolean, 3 number and 4 nil; they steer the characters and end-element
					// branches.
					valueType=0;
					Object newObject=null;
					Attribute attrNil = event.asStartElement().getAttributeByName(nil); 
					// An xsi:nil element puts null under its name in a map parent, adds nothing to
					// a list, and skips the type checks. valueType 4 keeps its end element from
					// popping the stack.
					if(attrNil!=null && attrNil.getValue().equals("true")){
						valueType=4;
						if(valueType == 4 && stack.size()>0){
							Object parent = stack.lastElement();
							if(parent instanceof Map){
								((Map) parent).put(currentName, null);
							}
						}
						continue;
					}
					Attribute attr = event.asStartElement().getAttributeByName(type); 
					if(attr!=null){
						if(attr.getValue().equals("json:array")){
	            			newObject = new ArrayList();
	            		}
	        			else if(attr.getValue().equals("json:object")){
	    					newObject = new LinkedHashMap();
	            		}
	        			else if(attr.getValue().equals("string")){
	        				valueType=1;
	            		}
	        			else if(attr.getValue().equals("boolean")){
	        				valueType=2;
	            		}
	        			else if(attr.getValue().equals("decimal")){
	        				valueType=3;
	            		}
	        			else{
	        				System.out.print("");
	        			}
					}
					// A new container is attached to its parent, appended to a list or put by name
					// into a map. It is then pushed so that its children attach to it.
					if(newObject!=null){
						if(stack.size()>0){
							Object parent = stack.lastElement();
							if(parent instanceof List){
								((List) parent).add(newObject);
							}	
							else if(parent instanceof Map){
								((Map) parent).put(currentName, newObject);
							}
						}
						stack.add(newObject);
					}
				}
				
			}
			else if(event.isEndElement()) {
				if(stack!=null){
					// Only container ends pop. When the popped container closes the matched path,
					// it is the subtree's root: it is handed over, and stack goes back to null
					// until the next match.
					if(valueType==0 && stack.size()>0){
						ret = stack.pop();
						if(currentPath.equals(path) && ret!=null) {
							found=true;
							handler.handleNode(ret);
							stack=null;
							currentId.clear();
						}
					}
				}
				currentPath.remove();
				valueType=0;
			}
			else if(event.isCharacters()) {
				if(stack!=null){
					String data = event.asCharacters().getData();
					Object value=null;
					if(valueType==1){
						value=data;
					}
					else if(valueType==2){
						value = Boolean.valueOf(data);
					}
					else if(valueType==3){
						// A "." or an exponent selects the decimal branch. "12.50" gives BigDecimal 12.50,
						// or Double 12.5 with DECIMAL_AS_DOUBLE. "42" gives BigInteger 42, or Long
						// 42 with INTEGER_AS_LONG.
						if(data.contains(".") || data.contains("e") || data.contains("E")){
							if(decimalAsDouble){
								value=Double.parseDouble(data);
							}
							else
								value = DatatypeConverter.parseDecimal(data);
						}
						else{
							if(integerAsLong){
								value=Long.parseLong(data);
							}
							else
								value = DatatypeConverter.parseInteger(data);
						}
					}
					else if(valueType==4){ //null
						value = null;
					}
					// A scalar goes into the innermost open container; with none open, it is held
					// in ret.
					if(stack.size()>0){
						Object parent = stack.lastElement();
						if(parent instanceof List && valueType!=4){
							((List) parent).add(value);
						}	
						else if(parent instanceof Map){
							((Map) parent).put(currentName, value);
						}
					}
					else{
						ret = value;
					}

				}
			}
			else if(event.isEndDocument()) handler.handleEnd();
		}
        return found;
	}
	
	/**
	 * Uses JsonEventCatcher so that each match is buffered as JSON events between handleStart and
	 * handleEnd, then converted as a whole. The one-element array lets the inner class report
	 * whether anything matched.
	 */
	private boolean read2(final JsonNodeToObjectHandler handler, String pathSpec) throws Exception {
		final boolean[] ret= new boolean[1];
		ret[0]=false;
		new JsonEventCatcher(jer).read(new JsonEventCatcher.JsonEventHandler() {
			Stack stack;
			@Override
			public void handleStart() {
				stack = new Stack();
				ret[0]=true;
			}

			@Override
			public void handleEvent(JSonEvent event) throws IOException {
				stack.add(event);
			}

			@Override
			public void handleEnd() throws Exception {
				// Replays the buffered events, the opening and closing ones included, through a
				// JsonEventWriter into memory and passes the UTF-8 text to the handler.
				if(resultAsJsonString){
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					JsonEventWriter jew = new JsonEventWriter(baos,"UTF-8");
					for(Iterator it = stack.iterator();it.hasNext();){
						JSonEvent je=(JSonEvent) it.next();
						jew.add(je);
					}
					jew.close();
					handler.handleNode(new String(baos.toByteArray(),Charset.forName("UTF-8")));
				}
				else{
					// Rebuilds the subtree: nodeStack holds the open containers, and root is the
					// first one opened, the matched container. Maps here are HashMap, so member
					// order is not kept, unlike the LinkedHashMap used by read().
					Stack nodeStack= new Stack();
					Object root = null;
					Object newObject;
					String memberName=null;
					for(Iterator it = stack.iterator();it.hasNext();){
						// The parent is taken before the event is handled, so a new container is
						// attached to the one that encloses it.
						Object parent = nodeStack.size()>0 ? nodeStack.peek() : null;
						JSonEvent je=(JSonEvent) it.next();
						newObject=null;
						if(je.getType()==JSonEvent.Type.START_ARRAY){
							newObject = new ArrayList();
							if(root==null) root=newObject;
							nodeStack.add(newObject);
						}
						else if(je.getType()==JSonEvent.Type.START_OBJECT){
							newObject = new HashMap();
							nodeStack.add(newObject);
							if(root==null) root=newObject;
						}
						else if(je.getType() == JSonEvent.Type.MEMBER){
							memberName = je.getName();
							// continue keeps memberName for the next event by skipping its reset
							// at the end of the loop.
							continue;
						}
						else if(je.getType() == JSonEvent.Type.VALUE){
							String valueText = je.getName();
							int bsonDatatype = je.getBsonDataType();
							
							// -2: no BSON datatype attached to the value
				            if(bsonDatatype!=-2){
				            	switch(bsonDatatype){
				            	case 9: // BSON UTC datetime, value in milliseconds
				    	            newObject = new Date(DatatypeConverter.parseLong(valueText)); 
				    	            break;
				            	}
				            }
							// Without a BSON datatype, the text is read as null, true, false or a
							// number, using the same "."/exponent rule and options as read(). A
							// null result is never stored, so a null member is left out of its
							// map.
							if(newObject==null){
								if(valueText.equals("null")) newObject=null;
								else if(valueText.equals("true")) newObject=true;
								else if(valueText.equals("false")) newObject=false;
								else if(valueText.contains(".") || valueText.contains("e") || valueText.contains("E")){
									if(decimalAsDouble){
										newObject=Double.parseDouble(valueText);
									}
									else{
										newObject = DatatypeConverter.parseDecimal(valueText);
									}
								}
								else{
									if(integerAsLong){
										newObject=Long.parseLong(valueText);
									}
									else{
										newObject = DatatypeConverter.parseInteger(valueText);
									}
								}
							}
						}
						else if(je.getType() == JSonEvent.Type.STRING){
							newObject=je.getName();
							
						}
						else if(je.getType() == JSonEvent.Type.END_OBJECT || je.getType() == JSonEvent.Type.END_ARRAY){
							nodeStack.pop();
						}
						
						if(newObject!=null){
							if(parent instanceof List){
								((List) parent).add(newObject);
							}
							else if(parent instanceof Map){
								// Map entries need the name from the preceding MEMBER event;
								// without one, the value is dropped.
								if(memberName!=null){
									((Map) parent).put(memberName, newObject);
								}
							}
						}
						memberName=null;
					}
					handler.handleNode(root);
					
				}
				stack = null;
			}
			
		}, pathSpec);
		// handleEnd is called once after the whole input, whether or not anything matched.
		handler.handleEnd();
		return ret[0];
	}
	public static void main(String[] args) throws Exception{
		new FileInputStream("D:\\work\\stambiaRuntime\\temp\\_E6H661b_EeWdt6zj1BP22g.json");
	}
}
