package com.zenriza.engine.wsdl;

import com.zenriza.engine.Global;
import com.zenriza.engine.delivery.SoapElementBuilder;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class InvocationCommon {
	Map<SoapElementBuilder, String> operationFiles = new HashMap<SoapElementBuilder, String>();
	/**
	 * Defaults are read from Global when the object is built. The setters below override them per
	 * instance.
	 */
	private KeepMessageStrategy faultStrategy = Global.webServiceKeepFaultMessage;
	private KeepMessageStrategy inputStrategy = Global.webServiceKeepInputMessage;	
	private KeepMessageStrategy outputStrategy = Global.webServiceKeepOutputMessage;
	
	public InvocationCommon() {
	}
	
	/**
	 * Matching ignores case, so "YES" or "If_Error" are accepted. Null or unknown values leave the
	 * current strategy unchanged.
	 */
	final public void setFaultStrategy(String strategy) {
		if (strategy != null) {
			try {
				faultStrategy = KeepMessageStrategy.valueOf(strategy.toLowerCase());
			} catch (Exception e) {
				//Do nothing, we don't change the current strategy
			}
		}
	}
	
	final public void setInputStrategy(String strategy) {
		if (strategy != null) {
			try {
				inputStrategy = KeepMessageStrategy.valueOf(strategy.toLowerCase());
			} catch (Exception e) {
				//Do nothing, we don't change the current strategy
			}
		}
	}
	
	final public void setOutputStrategy(String strategy) {
		if (strategy != null) {
			try {
				outputStrategy = KeepMessageStrategy.valueOf(strategy.toLowerCase());
			} catch (Exception e) {
				//Do nothing, we don't change the current strategy
			}
		}
	}
	
	/**
	 * A file is deleted unless one of its roles keeps it. A builder that is both input and output
	 * is kept if either strategy says so. "yes" always keeps, "if_error" keeps only when error is
	 * true, and "no" never keeps. Entries with a null path are skipped.
	 */
	final public void deleteUnkeptMessages(boolean error) {//Called if we had an error or not before leaving (true for error)
		for (SoapElementBuilder soapElementBuilder : operationFiles.keySet()) {
			//By default the file is removed unless a strategy keeps it
			String outputFilePath = operationFiles.get(soapElementBuilder);
			if (outputFilePath != null) {
				boolean remove = true;
				if (soapElementBuilder.getFault()) {//is fault, we check the strategy and error
					if (faultStrategy == KeepMessageStrategy.yes) {
						remove = false;
					}
					else if (faultStrategy == KeepMessageStrategy.if_error) {
						if (error) {
							remove = false;
						}
					}					
				}
				if (soapElementBuilder.getInput()) {//is input, we check the strategy and error
					if (inputStrategy == KeepMessageStrategy.yes) {
						remove = false;
					}
					else if (inputStrategy == KeepMessageStrategy.if_error) {
						if (error) {
							remove = false;
						}
					}					
				}
				if (soapElementBuilder.getOutput()) {//is output, we check the strategy and error
					if (outputStrategy == KeepMessageStrategy.yes) {
						remove = false;
					}
					else if (outputStrategy == KeepMessageStrategy.if_error) {
						if (error) {
							remove = false;
						}
					}					
				}
				
				if (remove) {
					File file = new File(outputFilePath);
					if (file.exists()) {
						// The outcome of the delete is not checked, so a file that cannot be
						// removed is left in place.
						file.delete();
					}
				}
			}
		}
	}
	
	public enum KeepMessageStrategy {
		yes,
		no,
		if_error
	}
}
