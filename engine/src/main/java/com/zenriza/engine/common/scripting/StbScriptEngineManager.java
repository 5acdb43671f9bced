/*
 * Resolves script engines by name, giving special handling to "rhino", "rhino-nonjdk" and
 * "nashorn-rhino". A static block tries once to load and instantiate a Rhino factory class by
 * reflection. If that class is absent or fails, "rhino" falls back to the engine registered as
 * "rhino-nonjdk". Engines found through the superclass lookup have their engine-scope bindings
 * cleared before they are returned. The Rhino and Nashorn variants also get a println function.
 */
package com.zenriza.engine.common.scripting;

import javax.script.Bindings;
import javax.script.ScriptContext;
import javax.script.ScriptEngine;
import javax.script.ScriptEngineFactory;
import javax.script.ScriptEngineManager;
import javax.script.ScriptException;

@SuppressWarnings("unchecked")
public class StbScriptEngineManager extends ScriptEngineManager{

	public StbScriptEngineManager(ClassLoader loader) {
		super(loader);
	}
	public StbScriptEngineManager(){}
	/**
	 * Stays null when the reflective load or instantiation fails, and getEngineByName branches on
	 * that.
	 */
	static ScriptEngineFactory sunFactory;
	static {
		try {
			Class<ScriptEngineFactory> clazz=(Class<ScriptEngineFactory>) Class.forName("com.sun.script.javascript.RhinoScriptEngineFactory");
			sunFactory=clazz.newInstance();
		} catch (NoClassDefFoundError | ClassNotFoundException | InstantiationException | IllegalAccessException e) {
		}
	}
	
	private ScriptEngine sunEmbended(){
		return sunFactory.getScriptEngine();
	}
	
	private ScriptEngine rhinoNonJdk(){
		ScriptEngine engine = super.getEngineByName("rhino-nonjdk");
		if(engine==null) return null;
		Bindings bindings = engine.getBindings(ScriptContext.ENGINE_SCOPE);
		bindings.clear();
		try {
			// Defines println as a wrapper over print, so scripts written with either name run.
			engine.eval("function  println( str){print(str);};");
		} catch (ScriptException e) {
			e.printStackTrace();
		}
		return engine;
	}
	private ScriptEngine nashornRhinoCompat(){
		ScriptEngine engine = super.getEngineByName("nashorn");
		if(engine==null) return null;
		Bindings bindings = engine.getBindings(ScriptContext.ENGINE_SCOPE);
		bindings.clear();
		try {
			// Loads Nashorn's Mozilla compatibility script so that Rhino-style functions are
			// available in Nashorn.
			engine.eval("function  println( str){print(str);};load('nashorn:mozilla_compat.js')");
		} catch (ScriptException e) {
			e.printStackTrace();
		}
		return engine;
	}
	private ScriptEngine other(String engineName){
		ScriptEngine engine = super.getEngineByName(engineName);
		if(engine==null) return null;
		Bindings bindings = engine.getBindings(ScriptContext.ENGINE_SCOPE);
		bindings.clear();
		return engine;
	}
	
	@Override
	public ScriptEngine getEngineByName(String engineName) {
		// engineName must not be null, since equals is called on it. Names outside the three
		// special ones go to the plain superclass lookup with cleared bindings.
		if(engineName.equals("rhino")){
			if(sunFactory!=null){
				return sunEmbended();
			}else{
				return rhinoNonJdk();
			}
		}else if(engineName.equals("rhino-nonjdk")){
			return rhinoNonJdk();
		}else if(engineName.equals("nashorn-rhino")){
			return nashornRhinoCompat();
		}else{
			return other(engineName);
		}
	}
}
