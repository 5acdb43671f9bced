/*
 * Keeps registered regex-based commands and runs the first one, in list order, whose pattern
 * matches the whole input line, handing its executor a CommandInstanceI built from the match.
 */
package com.zenriza.engine.command.parser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CommandLineParserI {
	List<CommandI> lstCommand = new ArrayList<CommandI>();
	
	public CommandLineParserI(){
	}
	
	public void AddCommand(CommandI com1){
		lstCommand.add(com1);
	}

	public CommandI getCommandNamed(String pCommandName){
		CommandI com1 = null;
		for (Iterator<CommandI> it = lstCommand.iterator(); it.hasNext();) {
			CommandI ci = it.next();
			if (ci.getCommandName().equals(pCommandName)){
				return ci;
			}
		}
		return com1;
	}

	public void executeCommandLine(String pRealCommand) throws CommandParserExceptionI {
		CommandI tempCom = null;
		boolean commandFound = false;
		
		for (Iterator<CommandI> it = lstCommand.iterator(); (it.hasNext()) && (!commandFound);) {
			tempCom = it.next();
			// String.matches needs the full line to match; the pattern is compiled again so the
			// Matcher's groups can feed the parameter values.
			if (pRealCommand.matches(tempCom.getCommandRegexp())){
				commandFound = true;
				ICommandExecutorI ce = tempCom.getCommandExecutorI();
                final Pattern generatedPattern = Pattern.compile(tempCom.getCommandRegexp());
                final Matcher m2 = generatedPattern.matcher(pRealCommand);
                if (m2.matches()) {
                	CommandInstanceI ci = new CommandInstanceI(tempCom, m2, tempCom.getMetadataList());
					ce.execute(ci);
                }
			} 
		}
		// Reached when no pattern matched, including when nothing is registered.
		if (!commandFound){
			throw new CommandParserExceptionI("Command not found");
		}

	}
	public List<CommandI> getLstCommands(){
		// Sorts the live list in place by command name, so later executeCommandLine calls try
		// commands in that sorted order.
		Collections.sort(lstCommand);
		return lstCommand;
	}
	

}
