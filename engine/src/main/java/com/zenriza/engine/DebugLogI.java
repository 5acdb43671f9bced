/*
 * Formats log lines, filters them by level, and sends them to the log4j logger named by
 * Global.comIndyEngineMainLogger. The level threshold, mode filter and indent settings are plain
 * fields changed through the setters or setParameters. Both write methods read these fields while
 * holding the instance lock.
 */
package com.zenriza.engine;

import com.zenriza.engine.objects.data.baseobjects.StringOperations;

import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;

import org.apache.log4j.Logger;

public class DebugLogI {

	Logger logger;
	
	public DebugLogI() {	
		logger = Logger.getLogger(Global.comIndyEngineMainLogger);
	}
	
	public Logger getLogger() {
		return logger;
	}
	
	
	/**
	 * Highest level still written; with the default 999 a message at any level up to 999 passes.
	 */
	public int logLevel = 999;
	/**
	 * The six-argument write treats this as the set of accepted modes, matched as a substring. For
	 * example, "DEBUG,INFO" accepts both, while the default "INFO" drops DEBUG messages.
	 */
	public String logMode = "INFO";
	
	int logIndent = 0;
	String logIndentString = "-- ";
	static FileOutputStream fstream;
	
	String logSession = "GENERAL";
	public String carriageReturn = "\n";

	
	public String getLogMode() {
		return logMode;
	}
	
	public String getCarriageReturn() {
		return carriageReturn;
	}

	public void setCarriageReturn(String cr) {
		carriageReturn = cr;
	}
	
	public void setSession(String session) {
		logSession = session;
	}
	
	public void setLevel(int level) {
		logLevel = level;
	}
	
	public void setMode(String mode) {
		logMode = mode;
	}
	
	public void setIndent(int indent) {
		logIndent = indent;
	}
	
	public void setIndentString(String indentString) {
		logIndentString = indentString;
	}
	
	public void setParameters(int level, String mode, int indent, String indentString) {
		logLevel = level;
		logMode = mode;
		logIndent = indent;
		logIndentString = indentString; 
	}

	/**
	 * Filters on level only and formats "<level> : <session> : <message>", with the level padded
	 * to three characters. The session comes from the argument, not from the field set by
	 * setSession. A mode other than DEBUG, INFO, ERROR or WARNING writes nothing.
	 */
	public synchronized void write(String logSession, String message, int level, int indent, String mode) {
	
		if (level <= logLevel ) {
		
			String dsp = "";
			String dsp1 = "";
			String dsp2 = "";


			dsp1 = dsp1 + StringOperations.pad(String.valueOf(level), 3, " ")+" : ";
			dsp2 = dsp2 + logSession + " : " ;
			
			
			dsp = dsp1 + dsp2 + dsp + message;
			
		if (mode.equals("DEBUG"))
			logger.debug(dsp);
		else if (mode.equals("INFO")) 
			logger.info(dsp);
		else if (mode.equals("ERROR")) 
			logger.error(dsp);
		else if (mode.equals("WARNING")) 
			logger.warn(dsp);
		}	
	
	}

	/**
	 * Works like the five-argument write, but the mode must also appear in logMode, and the func
	 * text is added as a third column padded to 50 characters.
	 */
	public synchronized void write(String session, String func, String message, int level, int indent, String mode) {
		
		SimpleDateFormat date = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss.S");
		
		if ( (level <= logLevel )   &&  (logMode.indexOf(mode) != -1 ) ) {
		
			String dsp = "";
			String dsp1 = "";
			String dsp2 = "";


			dsp1 = dsp1 + StringOperations.pad(String.valueOf(level), 3, " ")+" : ";
			dsp2 = dsp2 + session + " : " ;
		
			
			String funcColumn 	= StringOperations.pad(func, 50, " ")+" : ";
			
			dsp = dsp1 + dsp2 + funcColumn +  message;
			
			if (mode.equals("DEBUG"))
				logger.debug(dsp);
			else if (mode.equals("INFO")) 
				logger.info(dsp);
			else if (mode.equals("ERROR")) 
				logger.error(dsp);
			else if (mode.equals("WARNING")) 
				logger.warn(dsp);
		}	
	
	}

	
	public void saveStream() {
	}
	
	public void closeStream() {
		try {
			fstream.close();
		} catch (IOException e) {
			System.out.println("Ecriture Log, IO Exception : "+e.getMessage());
		}
	}
	
}
