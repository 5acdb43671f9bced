/*
 * Lists runtime error codes with fixed message texts; getMessage builds the displayed form from
 * _getMessage.
 */
package com.zenriza.engine;

public enum RT_ERROR_CODE {
	RT_090_001, RT_090_002;
	
	public final String getMessage() {
		return getMessage(new String [] {});
	}
	
	/**
	 * When _getMessage yields null, only the constant name is returned. The args array is passed
	 * on, but _getMessage does not read it.
	 */
	public final String getMessage(String[] args) {
		String message = _getMessage(args);
		if (message != null)
			return toString() + ": " + message;
		else
			return toString();
	}
	
	public final String _getMessage(String[] args) {
		switch (this) {
		case RT_090_001:	return toString() + ": the session is not terminated";
		case RT_090_002:	return toString() + ": the session information is not available ";
		default:			return null;
		}
	}
}
