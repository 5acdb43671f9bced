package com.zenriza.engine.common.exceptions;

import java.io.PrintWriter;
import java.io.StringWriter;

import com.zenriza.engine.common.GlobalVarI;

/**
 * Checked exception of the engine. exceptionType tells its kind (GlobalVarI.EXCEPTION_TYPE_*: 7 is
 * an error raised by a user script).
 */
public class EngineExceptionI extends Exception {

	private static final long serialVersionUID = 1L;

	public int exceptionType = GlobalVarI.EXCEPTION_TYPE_GENERAL;

	public EngineExceptionI() {
		super();
	}

	public EngineExceptionI(String message) {
		super(message);
	}

	public EngineExceptionI(Throwable cause) {
		super(cause);
	}

	public EngineExceptionI(String message, Throwable cause) {
		super(message, cause);
	}

	public EngineExceptionI(String message, int exceptionType) {
		super(message);
		this.exceptionType = exceptionType;
	}

	public EngineExceptionI(Throwable cause, int exceptionType) {
		super(cause);
		this.exceptionType = exceptionType;
	}

	public EngineExceptionI(String message, Throwable cause, int exceptionType) {
		super(message, cause);
		this.exceptionType = exceptionType;
	}

	/**
	 * The innermost cause of the chain, this exception itself when it has none.
	 */
	public Throwable searchRealException() {
		Throwable real = this;
		while (real.getCause() != null && real.getCause() != real) {
			real = real.getCause();
		}
		return real;
	}

	public String getStackTraceString() {
		return getStackTraceString(this);
	}

	public static String getStackTraceString(Throwable e) {
		StringWriter out = new StringWriter();
		e.printStackTrace(new PrintWriter(out));
		return out.toString();
	}
}
