/*
 * Counts live instances per runtime class in a static synchronized map keyed by class name. Each
 * call to the public constructor raises both a live count and an uncleared count for the subclass
 * being built. clear() lowers the uncleared count once, and finalize lowers the live count,
 * clearing first if needed. getMemoryState reports only classes whose counts changed since its
 * previous call. INSTANCE comes from the private constructor, so it is not counted; it serves as
 * the outer object for new counters.
 */
package com.zenriza.engine.common;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

public class StbObject {

	public static final StbObject INSTANCE = new StbObject("");
	public static final String comIndyEngineMemoryLogger = "com.zenriza.engine.memory";
	class StbMemorySize {
		int size = 0;
		int sizeClear = 0;
		int lastSize = -1;
		//  use to manage some debugging
		public int lastSizeClear;
		
		synchronized void incr() {
			size++;
			sizeClear++;
		}
		synchronized void decr() {
			size--;
		}
		synchronized void decrClear() {
			sizeClear--;
		}
	}
	
	static Map<String, StbMemorySize> map = Collections.synchronizedMap(new HashMap<String,StbObject.StbMemorySize>());
	
	
	private boolean isClear;
	
	public void clear() throws Exception {
		_clear();
	}

	private void _clear() throws Exception {
		if (!isClear) {
			map.get(this.getClass().getName()).decrClear();
		}
		isClear = true;
	}
	
	public boolean isClear() {
		return isClear;
	}
	
	public Logger getMemoryLogger() {
		return logger;
	}

	final static Logger logger = Logger.getLogger(StbObject.comIndyEngineMemoryLogger);
	
	/**
	 * Each line reads "className: size (sizeClear)". Reporting stores the current counts as last
	 * seen, so a second call with no changes returns an empty string.
	 */
	public String getMemoryState() {
		String state = "";
		synchronized (map) {
			for (String key : map.keySet()) {
				StbMemorySize sms = map.get(key);
				if (sms.size != sms.lastSize || sms.sizeClear != sms.lastSizeClear) {
					state += key + ": " + sms.size + " (" + sms.sizeClear + ")\n";
					sms.lastSize = sms.size;
					sms.lastSizeClear = sms.sizeClear;
				}
			}
		}
		// Only the trailing newline is cut, so two changed classes give two lines with no final
		// break; an empty state has no newline, i is -1 and the string is returned as is.
		int i = state.lastIndexOf("\n");
		if (i == state.length()-1) {
		}
		if (i >= 0) {
			state = state.substring(0, i);
		}
		return state;
	}

	private StbObject(String s) {
		
	}
	
	public StbObject() {
		// Double-checked lookup: the second get, inside the lock, keeps two threads building the
		// same class from each putting a separate counter.
		StbMemorySize stbMem = map.get(this.getClass().getName());
		if (stbMem == null) {
			synchronized (map) {
				stbMem = map.get(this.getClass().getName());
				if (stbMem == null) {
					stbMem = INSTANCE.new StbMemorySize();
					map.put(this.getClass().getName(), stbMem);
				}
			}
		}
		stbMem.incr();
	}

	@Override
	protected void finalize() throws Throwable {
		// _clear runs first so an object that was never cleared still lowers sizeClear; the
		// finally block lowers size even if _clear throws.
		try {
			_clear();
		} finally {
			StbMemorySize stbMem = map.get(this.getClass().getName());
			stbMem.decr();
		}
	}
	
}
