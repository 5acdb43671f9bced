/*
 * Streams JSON input through a scripted JavaObjectHandler and writes the results as one JSON
 * array. execute looks up the handler object by name through either a BSFManager or a javax.script
 * engine. bulk then parses the input with JsonUtils.jsonNodeToObject, which passes each parsed
 * node to the internal handler. That handler calls handleObject with a one-element list and
 * forwards non-null results to writeHandler, which appends them to the output array. An instance
 * can run bulk only once, and interrupt makes remaining nodes be skipped.
 */
package com.zenriza.engine.common.tools.impl;

import com.zenriza.engine.common.tools.OutputStreamTransformer;
import com.zenriza.runtime.json.JSonEvent;
import com.zenriza.runtime.json.JsonEventWriter;
import com.zenriza.runtime.json.JsonNode;
import com.zenriza.runtime.json.JsonUtils;
import com.zenriza.runtime.json.internal.JsonNodeToObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.script.Invocable;
import javax.script.ScriptEngine;
import javax.xml.stream.XMLStreamException;

import org.apache.bsf.BSFException;
import org.apache.bsf.BSFManager;

abstract class JavaGenericOperation {
	/**
	 * volatile so that a flag set from another thread is seen by the thread doing the parsing.
	 */
	private volatile boolean interrupt=false;
	
	public void interrupt(){
		this.interrupt=true;
	}
	public boolean isInterrupt() {
		return this.interrupt;
	}

	
	
	/**
	 * Demo evaluating a BeanShell expression through BSF.
	 */
	public static void main(String[] args) throws BSFException {
		BSFManager bsfManager = new BSFManager();
		Object o=bsfManager.eval("beanshell","String",-1, -1, "var string=new java.lang.String(\"hello\"); return string;");
		System.out.println(o);
	}

	public JavaGenericOperation() {}
	
	private JsonNodeToObject.JsonNodeToObjectHandler handler=new JsonNodeToObject.JsonNodeToObjectHandler() {
		
		@Override
		public void handleNode(Object o) throws Exception {
			if (isInterrupt()) {
				return;
			}
			List list = new ArrayList();
			list.add(o);
			// The context passed to the script is the statistic handler from getHandler. _handler
			// is assigned only in execute, when the named object is a JavaObjectHandler.
			Object result = _handler.handleObject(list, getHandler());
			if (result!=null){
				// A Map input whose result is a List is flattened. For example, an object mapped
				// to [a, b] adds two elements a and b to the array instead of one nested array. A
				// null result drops the node.
				if(o instanceof Map && result instanceof List){
					for (Object _o : (List)result) {
						writeHandler.handleNode(_o);
					}
				}else{
					writeHandler.handleNode(result);					
				}
			}

		}
		public void handleEnd() throws IOException {
		}
	};
	
	private JsonNodeToObject.JsonNodeToObjectHandler writeHandler ;
	public void execute(InputStream is,String encoding, final OutputStream os,final String oencoding) throws Exception{
		connect();
		if(scriptEngine instanceof BSFManager){
			try {
				BSFManager manager=(BSFManager)scriptEngine;
				// Evaluating "return <name>;" makes BSF hand back the object bound to
				// handlerObjectName. A non-handler result leaves _handler unchanged.
				Object ret=manager.eval(languageName,"String",-1, -1, "return "+handlerObjectName+";");
				if(ret instanceof JavaObjectHandler){
					_handler=(JavaObjectHandler)ret;
				}
			} catch (BSFException e) {
				throw e;
			}
		}else{
			ScriptEngine engine=(ScriptEngine)scriptEngine;
			Object ret;
			
			// Evaluating the bare name plus ";" returns the object the script bound to it.
			ret = engine.eval(handlerObjectName+";");
			if(ret instanceof JavaObjectHandler){
				_handler=(JavaObjectHandler)ret;
			}
			
			if(engine instanceof Invocable){
			}
		}
		bulk(is,encoding, handler,os,oencoding);
	}

	private boolean already;
	JsonEventWriter jew;
	private void bulk(InputStream is, String encoding, JsonNodeToObject.JsonNodeToObjectHandler handler,final OutputStream os,String oencoding) throws Exception{
		// Needed because writeHandler, jew and the written array belong to a single run.
		if(already)
			throw new RuntimeException("Impossible to execute a bulk twice, you have to create a new one");
		already=true;
		try{
			 jew=new JsonEventWriter(os,oencoding);
			jew.add(JSonEvent.createStartArray());
			// Writes every handled result into the output JSON array
			writeHandler=new JsonNodeToObject.JsonNodeToObjectHandler() {
				
				// Counts only String results. A String is written raw as JSON text, preceded by a
				// comma unless it is the first String. Other objects are serialized through jew.
				boolean first = true;
				@Override
				public void handleNode(Object o) {
					try {
						
						if(o instanceof String){
							if(first==false){
								jew.getWriter().write(",");
							}else{
								first=false;
							}
							jew.getWriter().write((String)o);
							
						}else{
							JsonNode.serialize(o, jew);
						}
					} catch (XMLStreamException e) {
						throw new RuntimeException(e);
					} catch (IOException e) {
						throw new RuntimeException(e);
					}
				}
				
				@Override
				public void handleEnd() {
				}
			};
			// Parser options, passed by name to JsonUtils.
			Map<String,Object> properties=new HashMap<>();
			properties.put("DECIMAL_AS_DOUBLE", true);
			properties.put("INTEGER_AS_LONG", false);
			properties.put("PARSE_BSON_DATATYPE", true);
			properties.put("RESULT_AS_JSON_STRING", false);
			JsonUtils.jsonNodeToObject(is, encoding, "*/*", handler,properties);
		}finally{
			try {
				// Runs in finally so the array is closed even when parsing fails. Errors while
				// closing are swallowed so they do not replace the original exception.
				jew.add(JSonEvent.createEndArray());
				jew.close();
			} catch (Exception e) {
			}
			close();
		}
	}
	
	/**
	 * Supplies the context object given to each handleObject call.
	 */
	public abstract com.zenriza.engine.common.tools.OutputStreamTransformer.OutputStreamTransformerStatisticHandler getHandler();
	/**
	 * Empty hooks: connect runs first in execute and close runs last in bulk.
	 */
	public void close(){
	}
	public void connect() {
	}
	private Object scriptEngine;

	public void setScriptEngine(Object scriptEngine) {
		this.scriptEngine=scriptEngine;
	}

	JavaObjectHandler _handler;
	private String handlerObjectName;
	private String languageName;
	public void setHandlerName(String handlerObjectName) {
		this.handlerObjectName=handlerObjectName;
	}	
	public void setLanguageName(String languageName) {
		this.languageName=languageName;
	}

}
