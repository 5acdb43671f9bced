package com.zenriza.engine.main.scripting;

import com.zenriza.engine.common.GlobalVarI;
import com.zenriza.engine.common.exceptions.EngineExceptionI;
import com.zenriza.engine.common.scripting.StbScriptEngineManager;
import com.zenriza.engine.manager.IActionContext;

import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import javax.script.Bindings;
import javax.script.ScriptEngine;
import javax.script.ScriptEngineManager;
import javax.script.ScriptException;

/**
 * Finds and evaluates script blocks of the form %m(engine){...}m(engine)%
 * embedded in text.
 *
 */
public class ScriptManagerI {
	/**
	 * findScriptBlock stores its results in these fields and the calling methods read them right
	 * after, so one instance must not serve two calls at the same time.
	 */
	private String engineName = "";  // the engine name
	private String bindMarker = "";  // the marker for binding
	/**
	 * scriptStart is the index just after '{' and scriptEnd the index of the closing '}', so
	 * substring(scriptStart, scriptEnd) is the body; neither is reset when no block is found.
	 */
	private int scriptStart = 0;     // the start index of the script body
	private int scriptEnd = 0;       // the end index of the script body



	/**
	 * parse string and set scriptStart, scriptEnd and engine Name, find start and end
	 * of a script block
	 * @param text              - the input string
	 * @param callerBindMarker  - the marker for binding
	 * @param offset            - the start position
	 * @return result           - 0 match is ok, or -1 in the case of an error
	 */
	private int findScriptBlock(String text, String callerBindMarker, int offset)
	{
		int result = -1;

		// An offset past the end of text makes find throw; that, like any other exception here, is
		// reported as -1.
		try {
			// Compile regular expression
			bindMarker = "";
			engineName = "";
			// Every character of callerBindMarker goes inside one character class, so any one of
			// them opens a block; the character actually matched is kept in bindMarker.
			Pattern pattern = Pattern.compile("[%][" + callerBindMarker + "]\\([a-zA-Z]*\\)\\{");
			// Match the regular expression against some input
			Matcher matcher = pattern.matcher(text);
			Boolean b = matcher.find(offset);
			if (b) {
				int start = matcher.start();
				int end = matcher.end();
				// Offsets follow the fixed layout '%', marker, '(', name, ')', '{'. For
				// "%b(js){x}b(js)%" start=0 and end=7, so the marker is at 1 and the name is
				// substring(3, 5) = "js".
				bindMarker = text.substring(start+1, start+2);
				engineName = text.substring(start+3, end-2);

				// Compile regular expression
				pattern = Pattern.compile("\\}[" + callerBindMarker + "]\\(" + engineName + "\\)[%]");
				// Match the regular expression against some input
				matcher = pattern.matcher(text);
				b = matcher.find(end+1);
				if (b) {
					scriptStart = end;
					scriptEnd = matcher.start();
					result = 0;
				}
			}
		} catch ( PatternSyntaxException e) {
			result = -1;
		} catch (Exception e) {
			result = -1;
		}

		return result;
	}



	/**
	 * Check and evaluate a condition if it has a script language part.
	 * 
	 * @param c - the current action context
	 * @param s - the ScriptResult that receives the result; its script
	 *            decides whether anything is evaluated.
	 * @param bmk - the condition text that is evaluated
	 * @return s - the result ScriptResult
	 * @throws EngineExceptionI 
	 */
	public final ScriptResult evaluateCondition(IActionContext c, ScriptResult s, String bmk) throws EngineExceptionI {
		// res and s are the same object, so writes to either are what the caller gets back.
		ScriptResult res = s;
		int pos;
		String scrMsg = "";		
		String callerBindMarker = "b";

		try {
			// The gate tests s.script, while the text searched below is bmk.
			if ((s.script == null) || s.script.equals("") || s.script.equals("true")) {
				return res;
			}

			ScriptContextI ctx = new ScriptContextI(c, callerBindMarker);

			scrMsg = bmk.trim();


			// The search runs from 0, so any text before the block pushes scriptStart past the
			// prefix length checked below.
			pos = findScriptBlock(scrMsg, callerBindMarker, 0);
			if (pos != 0) {
				// no script block found, so the full script is a condition
				s.value = true;	
				return res;
			} 

			ScriptEngineManager manager = new StbScriptEngineManager();
			javax.script.ScriptEngine engine = null;

			String partialScriptStart = "%"+callerBindMarker+"("+engineName+"){";
			pos =partialScriptStart.length();

			// A condition block must start the text: for engine "js" the prefix "%b(js){" has
			// length 7, so scriptStart must be 7.
			if (scriptStart != pos) {
				s.value = false;
				// This exception is caught by the generic handler below and rethrown as an unknown
				// exception.
				throw new EngineExceptionI("Scripting syntax error in '" + scrMsg.substring(scriptStart, scriptEnd) + "'", GlobalVarI.EXCEPTION_TYPE_SCRIPT);				
			} 

			// When no engine has this name the lookup yields null and the next line ends in the
			// NullPointerException handler.
			engine = manager.getEngineByName(engineName);

			Bindings bindings = engine.getBindings(javax.script.ScriptContext.ENGINE_SCOPE);
			// Engine scope is emptied so the script sees only the __ctx__ put here.
			bindings.clear();
			bindings.put("__ctx__", ctx);
			Object bvo = null;
			bvo = engine.eval(scrMsg.substring(scriptStart, scriptEnd));

			// Result order: a Boolean from eval; else ctx.retValue as a String, where only "true"
			// in any case gives true; else an Integer, where only 1 gives true.
			if (bvo != null) {
				try {
					Boolean bv = (Boolean) bvo;
					res.value = bv;
				} catch (Exception e) {
					try {
						String r = (String)ctx.retValue;
						Boolean bv = Boolean.valueOf(r);
						if (bv) {
							res.value = bv;
						} else {
							res.value = false;
						}
					} catch (Exception ee) {
						try {
							Integer i = (Integer)ctx.retValue;
							if (i.intValue() == 1) {
								res.value = true;
							} else {
								res.value = false;
							}

						} catch (Exception eee){
							throw new EngineExceptionI("The script' " +scrMsg.substring(scriptStart, scriptEnd)+"' doesn't return a value", eee, GlobalVarI.EXCEPTION_TYPE_SCRIPT);
						}
					}
				} 
			} else {
				// no result from the script, use the value returned through the context
				try {
					// A null retValue casts fine and parses to false, so a script that returns
					// nothing evaluates to false instead of failing.
					String r = (String)ctx.retValue;
					Boolean bv = Boolean.valueOf(r);
					if (bv) {
						res.value = bv;

					} else {
						res.value = false;
					}
				} catch (Exception ee) {
					try {
						Integer i = (Integer)ctx.retValue;
						if (i.intValue() == 1) {
							res.value = true;
						} else {
							res.value = false;
						}
					} catch (Exception eee){
						throw new EngineExceptionI("The script' " +scrMsg.substring(scriptStart, scriptEnd)+"' doesn't return a value", eee, GlobalVarI.EXCEPTION_TYPE_SCRIPT);
					}
				}
			}

		} catch (NullPointerException e1) {
			throw new EngineExceptionI("NullPointerException while evaluating the script", e1, GlobalVarI.EXCEPTION_TYPE_SCRIPT);
		} catch (ScriptException se2) {
			throw new EngineExceptionI("ScriptException while evaluating the script '"+ scrMsg.substring(scriptStart, scriptEnd)+ "'", se2, GlobalVarI.EXCEPTION_TYPE_SCRIPT);
		} catch (Exception e2) {
			throw new EngineExceptionI("Unknown Exception while evaluating the script", e2, GlobalVarI.EXCEPTION_TYPE_SCRIPT);
		}		

		return res;		
	}



	/**
	 * Check and evaluate a condition if it has a script language part with marker binding scripts (%b()).
	 * @param c - the current action context
	 * @param s - the input condition as ScriptResult, this contains the 
	 *            condition and the result.
	 * @param bindMarker - the bind marker expected in the script blocks
	 * @return s - the result ScriptResult
	 * @throws EngineExceptionI 
	 */
	public final ScriptResult evaluateBindScripts(IActionContext c, ScriptResult s, String bindMarker) throws EngineExceptionI 
	{

		ScriptResult res = s;
		int pos;
		String scrMsg = "";		
		String callerBindMarker = bindMarker;

		try {
			if ((s.script == null) || s.script.equals("") || s.script.equals("true")) {
				return res;
			}

			ScriptContextI ctx = new ScriptContextI(c, callerBindMarker);
			scrMsg = s.script.trim();

			pos = findScriptBlock(scrMsg, callerBindMarker, 0);
			if (pos != 0) {
				// no script block found, so the full script is a condition
				s.value = true;
				return res;
			} 

			ScriptEngineManager manager = new StbScriptEngineManager();		

			String partialScriptStart = "%"+this.bindMarker+"("+engineName+"){";
			javax.script.ScriptEngine engine = null;

			// Block not at the text start: the matched marker must not be "b", and every block is
			// replaced by its result. A block at the start is evaluated as a condition in the else
			// branch.
			if (scriptStart != partialScriptStart.length())	{
				if (!this.bindMarker.equals("b")) {
					String scrello = "";
					int runPos = 0;						
					while (pos == 0) {
						// top-binding, there can be more than one!				
						engine = manager.getEngineByName(engineName);

						Bindings bindings = engine.getBindings(javax.script.ScriptContext.ENGINE_SCOPE);
						bindings.clear();
						// Cleared per block so one block cannot inherit the previous block's
						// return value.
						ctx.retValue = null;
						bindings.put("__ctx__", ctx);
						Object bvo = null;
						bvo = engine.eval(scrMsg.substring(scriptStart, scriptEnd));
						String re="";

						try {
							// ctx.retValue takes priority over the eval result; a non-String
							// retValue throws here and falls back to the eval result.
							re = (String)ctx.retValue;
							if ((re) != null) {
								re = re;
							} else {
								try {
									if (bvo != null) {
										re = bvo.toString();
									} else {
										throw new EngineExceptionI("The script '" +scrMsg.substring(scriptStart, scriptEnd)+"' doesn't return a value");
									}
								} catch (Exception eee){
									throw new EngineExceptionI("The script' " +scrMsg.substring(scriptStart, scriptEnd)+"' doesn't return a value", eee);
								}

							}
						} catch (Exception eee) {
							try {
								if (bvo != null) {
									re = bvo.toString();
								} else {
									throw new EngineExceptionI("The script '" +scrMsg.substring(scriptStart, scriptEnd)+"' doesn't return a value");
								}
							} catch (Exception eeee){
								throw new EngineExceptionI("The script' " +scrMsg.substring(scriptStart, scriptEnd)+"' doesn't return a value", eeee);
							}
						}

						// For "ab%t(js){1}t(js)%cd" the prefix length is 7 and scriptStart is 9,
						// so "ab" is copied; runPos then becomes 10 + 7 = 17, the index of "cd".
						scrello = scrello +
						  scrMsg.substring(runPos, scriptStart-("%"+this.bindMarker+"("+engineName+"){").length());
						scrello = scrello + re;
						runPos = scriptEnd+("}"+this.bindMarker+"("+engineName+")%").length();
						pos = findScriptBlock(scrMsg, callerBindMarker, runPos);
					}
					// Text after the last block is appended, and the substituted text replaces
					// s.script with value true.
					scrMsg = scrello + scrMsg.substring(runPos);

					s.script = scrMsg;
					s.value = true;

				} else {
					throw new EngineExceptionI("Scripting syntax error, probably a bind script in a no binded step...", GlobalVarI.EXCEPTION_TYPE_SCRIPT);							

				}
			} else {
				Boolean bv;

				engine = manager.getEngineByName(engineName);

				if (engine == null) {
					throw new EngineExceptionI("Script engine: " + engineName + " is not installed");
				}
				Bindings bindings = engine.getBindings(javax.script.ScriptContext.ENGINE_SCOPE);
				bindings.clear();
				bindings.put("__ctx__", ctx);
				Object bvo = null;
				bvo = engine.eval(scrMsg.substring(scriptStart, scriptEnd));

				// Same result order as evaluateCondition, applied when eval returns nothing or a
				// non-Boolean.
				if (bvo == null) {
					try {
						String r1 = (String)ctx.retValue;
						bv = Boolean.valueOf(r1);
						if (bv) {
							res.value = bv;
						} else {
							res.value = false;
						}
					} catch (Exception e) {
						try {
							Integer i = (Integer)ctx.retValue;
							if (i.intValue() == 1) {
								res.value = true;
							} else {
								res.value = false;
							}
						} catch (Exception eee){
							throw new EngineExceptionI("The script' " +scrMsg.substring(scriptStart, scriptEnd)+"' doesn't return a value", eee, GlobalVarI.EXCEPTION_TYPE_SCRIPT);
						}

					}
				}  else {
					try {
						bv = (Boolean) bvo;
						res.value = bv;
					} catch (Exception e) {
						try {
							String r1 = (String)ctx.retValue;
							bv = Boolean.valueOf(r1);
							if (bv) {
								res.value = bv;
							} else {
								res.value = false;
							}
						} catch (Exception ee) {
							try {
								Integer i = (Integer)ctx.retValue;
								if (i.intValue() == 1) {
									res.value = true;

								} else {
									res.value = false;
								}

							} catch (Exception eee){
								throw new EngineExceptionI("The script' " +scrMsg.substring(scriptStart, scriptEnd)+"' doesn't return a value", eee, GlobalVarI.EXCEPTION_TYPE_SCRIPT);
							}
						}
					}
				}
			}
		} catch (NullPointerException e1) {
			throw new EngineExceptionI("NullPointerException while evaluating the script", e1, GlobalVarI.EXCEPTION_TYPE_SCRIPT);
		} catch (ScriptException se2) {
			throw new EngineExceptionI("ScriptException while evaluating the script '" + scrMsg.substring(scriptStart, scriptEnd)+"'", se2, GlobalVarI.EXCEPTION_TYPE_SCRIPT);
		} catch (EngineExceptionI e3) {
			// Passed through unchanged so its message and code survive.
			throw e3;
		} catch (Exception e5) {
			throw new EngineExceptionI("Unknown Exception while evaluating the script", e5, GlobalVarI.EXCEPTION_TYPE_SCRIPT);
		}		
		return res;
	}



	/**
	 * Replace every script block in the text by the value of its script.
	 * @param c the IActionContext
	 * @param str the text containing the script blocks
	 * @param bindMarker The binding type for the script
	 * @return the text with the script blocks substituted
	 */
	public String executeSubstitutionScript(IActionContext c, String str, String bindMarker) throws EngineExceptionI {
		String res = "";

		try {
			int pos = 0;
			int runPos = 0;

			String callerBindMarker = bindMarker;
			javax.script.ScriptEngine engine = null;
			Object value = null;

			// Without a block, runPos stays 0 and the whole text is appended below unchanged; an
			// empty text returns "".
			pos = findScriptBlock(str, callerBindMarker, 0);
			// without a script block the text is taken unchanged
			if (pos == 0) {
				String scrMsg = str;
				ScriptEngineManager manager = new StbScriptEngineManager();

				ScriptContextI ctx = new ScriptContextI(c, callerBindMarker);
				while (pos == 0) {
					// Only blocks whose matched marker equals the whole bindMarker argument are
					// evaluated; blocks matched by another of its characters are copied verbatim,
					// tags included.
					if (this.bindMarker.equals(bindMarker)) {
						engine = manager.getEngineByName(engineName);
						// Reset per block so a previous block's return value is not reused.
						ctx.retValue = null;
						Bindings bindings = null;
						bindings = engine.getBindings(javax.script.ScriptContext.ENGINE_SCOPE);
						// Unlike the evaluate methods, the engine scope is not cleared here.
						bindings.put("__ctx__", ctx);
						String re = null;
						try {
							value = engine.eval(scrMsg.substring(scriptStart, scriptEnd));
							try {
								// A non-null retValue wins over the eval result; if it is not a
								// String the cast fails and the eval result is used.
								if (ctx.retValue != null) {
									re = (String)ctx.retValue;
								} else {
									try {
										if (value != null) {
											re = value.toString();
										} else {
											throw new EngineExceptionI("The script '" +scrMsg.substring(scriptStart, scriptEnd)+"' doesn't return a value", GlobalVarI.EXCEPTION_TYPE_SCRIPT);
										}
									} catch (Exception e){
										throw new EngineExceptionI("The script' " +scrMsg.substring(scriptStart, scriptEnd)+"' doesn't return a value", e, GlobalVarI.EXCEPTION_TYPE_SCRIPT);
									}
								}
							} catch (Exception e) {
								try {
									if (value != null) {
										re = value.toString();
									} else {
										throw new EngineExceptionI("The script '" +scrMsg.substring(scriptStart, scriptEnd)+"' doesn't return a value", GlobalVarI.EXCEPTION_TYPE_SCRIPT);
									}
								} catch (Exception ee) {
									throw new EngineExceptionI("The script' " +scrMsg.substring(scriptStart, scriptEnd)+"' doesn't return a value", ee, GlobalVarI.EXCEPTION_TYPE_SCRIPT);
								}
							}
						} catch (ScriptException e1) {
							throw new EngineExceptionI(e1);

						} catch (Exception e1) {
							throw new EngineExceptionI("Unknown Exception for ' " + scrMsg.substring(scriptStart, scriptEnd) + "'", e1, GlobalVarI.EXCEPTION_TYPE_SCRIPT);
						}



						// Text from runPos up to the opening tag, then the result; runPos then
						// moves past the closing tag.
						res = res +
						  str.substring(runPos, scriptStart-("%"+callerBindMarker+"("+engineName+"){").length());
						res = res + re;
						runPos = scriptEnd+("}"+callerBindMarker+"("+engineName+")%").length();
						pos = findScriptBlock(scrMsg, callerBindMarker, runPos);
					} else {
						res = res + str.substring(runPos, scriptEnd+("}"+this.bindMarker+"("+engineName+")%").length());
						runPos = scriptEnd+("}"+this.bindMarker+"("+engineName+")%").length();
						pos = findScriptBlock(str, callerBindMarker, runPos);
					}
				}
			}
			if (runPos != str.length()) {
				res = res +
					str.substring(runPos);
			}

		} catch (NullPointerException e1) {
			throw new EngineExceptionI("NullPointerException while evaluating the script", e1, GlobalVarI.EXCEPTION_TYPE_SCRIPT);
		} catch (EngineExceptionI e2) {
			// Every EngineExceptionI, including the "doesn't return a value" ones, leaves wrapped
			// once more with code 7.
			throw new EngineExceptionI(e2, GlobalVarI.EXCEPTION_TYPE_SCRIPT);
		} catch (Exception e5) {
			throw new EngineExceptionI("Unknown Exception while evaluating the script", e5, GlobalVarI.EXCEPTION_TYPE_SCRIPT);
		}

		return res;
	}

}
