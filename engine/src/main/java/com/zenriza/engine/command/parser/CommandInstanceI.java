/*
 * Binds one matched command line to its command and parameter list, so callers can read parameter
 * values from the regex capture groups.
 */
package com.zenriza.engine.command.parser;

import java.util.ArrayList;
import java.util.regex.Matcher;

public class CommandInstanceI {
	CommandI fatherCommand;
	ArrayList<CommandParameterI> commandParameterList = null;
	Matcher matcher = null;
	
	public CommandInstanceI(CommandI pFatherCommand, Matcher pMatcher, ArrayList<CommandParameterI> pCommandParameterList){
		this.fatherCommand = pFatherCommand;
		this.matcher = pMatcher;
		this.commandParameterList = pCommandParameterList;
	}
	
	/**
	 * num indexes the parameter list, and that parameter's stored position chooses the capture
	 * group. A value fully wrapped in matching quotes loses them, so 'a b' yields a b. An
	 * out-of-range num or any exception yields null.
	 */
	public String getParameterValue (int num) {
		String ret = null;
		CommandParameterI cParam = null;
		String value = null;
		try {
			if ((num < commandParameterList.size()) && (num>=0)){
				cParam = commandParameterList.get(num);
				value = matcher.group(cParam.getPosition());
				if (value == null)
					return value;
				//This must remove simple or double quotes
		        String pattString = "\"[^\"]*\"|'[^']*'";
		        if (value.matches(pattString)){
		        	value = value.substring(1, value.length()-1);
		        }
				return value;
			}
		} catch (Exception e){
            e.printStackTrace();
		}
		return ret;
	}
	
	public CommandI getFatherCommand(){
		return this.fatherCommand;
	}

}
