/*
 * Describes one parsed parameter: its name, whether it is optional, and the regex capture group
 * number that holds its value.
 */
package com.zenriza.engine.command.parser;

public class CommandParameterI {
	int parameterPos = 0;
	String name = null;
	boolean optional = false;
	
	public CommandParameterI(String pName, boolean pOptional, int pParameterPos){
		this.name = pName;
		this.optional = pOptional;
		this.parameterPos = pParameterPos;
	}
	
	public String getName(){
		return name;
	}

	public boolean getOptional(){
		return optional;
	}
	
	public int getPosition(){
		return parameterPos;
	}

}
