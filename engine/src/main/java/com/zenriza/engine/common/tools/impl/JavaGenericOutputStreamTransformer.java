/*
 * OutputStreamTransformer whose transform runs a JavaGenericOperation. The script engine, handler
 * name and language set through IScriptingHandler are copied into a new operation on each call,
 * which reads and writes UTF-8 JSON. interrupt forwards to the current operation, and the
 * operation's statistic handler is this transformer's.
 */
package com.zenriza.engine.common.tools.impl;

import com.zenriza.engine.common.tools.IScriptingHandler;
import com.zenriza.engine.common.tools.OutputStreamTransformer;

import java.io.InputStream;
import java.io.OutputStream;

public class JavaGenericOutputStreamTransformer extends OutputStreamTransformer implements IScriptingHandler{
	/**
	 * If the key is unset, mandatory is true and there is no default, this throws. If the key is
	 * unset or "" and the default is "x", it returns "x". If mandatory is false and there is no
	 * default, it returns null.
	 */
	public String getProperty(String key,boolean mandatory,String defaultValue){
		String str=getProperty(key);
		if(str==null && mandatory && defaultValue==null){
			throw new RuntimeException("Property: "+key+": is not set");
		}
		if(str==null || str.isEmpty()){
			str=defaultValue;
		}
		return str;
	}
	JavaGenericOperation mdb;
	@Override
	public void interrupt() {
		if(mdb!=null)
			mdb.interrupt();
	}
	
	@Override
	public void transform(InputStream inputStream,OutputStream outputStream) throws Exception {

		// A fresh operation per transform, because an operation rejects a second bulk.
		mdb=new JavaGenericOperation() {
			@Override
			public com.zenriza.engine.common.tools.OutputStreamTransformer.OutputStreamTransformerStatisticHandler getHandler() {
				return getStatisticHandler();
			}
		};
		mdb.setScriptEngine(scriptEngine);
		mdb.setHandlerName(handlerObjectName);
		mdb.setLanguageName(languageName);
		mdb.execute(inputStream,"UTF-8" ,outputStream,"UTF-8" );
	}

	@Override
	public void setScriptEngine(Object scriptEngine) {
		this.scriptEngine=scriptEngine;
	}
	private Object scriptEngine;
	private String handlerObjectName;
	@Override
	public void setHandlerName(String handlerObjectName) {
		this.handlerObjectName=handlerObjectName;
		
	}
	private String languageName;
	@Override
	public void setLanguageName(String languageName) {
		this.languageName=languageName;
	}

}
