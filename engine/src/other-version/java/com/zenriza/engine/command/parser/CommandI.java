package com.zenriza.engine.command.parser;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A command built from a model string; the model becomes a regex, and each parameter records the
 * capture group number that holds its value.
 */
public class CommandI implements Comparable<CommandI> {
	final static String paramPattern = "<[^\\s]*>"; //Recognize parameters defined by <pppp>
	final static String spacesPattern = "[ \\t]"; //Recognize white spaces
	/**
	 * Group 1 is a plain <param>, group 2 a bracketed block holding a parameter, group 3 bracketed
	 * text without one.
	 */
	final static String optionOrNotParamPattern = "(<[^\\s]*>)|(\\[[^\\]]*<[^\\s]*>\\])|(\\[[^<>]*\\])";
   //Recognize optional parameters defined by [ p1 p2 <pNoOpt>] and not to parse parameters

	String commandName = null;
	String commandModel = null;
	String commandRegexp = null;
	String commandDefinition = null;
	ArrayList<CommandParameterI> commandParameterList = new ArrayList<CommandParameterI>();
	ICommandExecutorI commandExecutor = null;
	
	public CommandI(String pCommandName, String pCommandModel,
			String pCommandDefinition,
			ICommandExecutorI pCommandExecutor) throws CommandParserExceptionI{
		this.commandName = pCommandName;
		this.commandModel = pCommandModel;
		this.commandDefinition = pCommandDefinition;
		this.commandExecutor = pCommandExecutor;
        //Create the right regular expression to parse the command line value
        //Used to execute the regexp.matches on a string which must match the syntax
        CommandParameterI comParam = null;
        try{
        // "]*" must be replaced before "]", or it would become ")?*". Example: "cmd [<a>]" becomes
        // "cmd[\s]*(V)?", V being the quoted-or-bare value group.
        commandRegexp = commandModel.replace("[", "(").
                     replace("]*", ")*").
                     replace("]", ")?").
                     //Recognize parameters defined by <pppp>
                     replaceAll(paramPattern, "(\"[^\"]*\"|'[^']*'|[^'\"\\\\s][^\\\\s]*)").
                     //Allow any number of space to match command line with user input
                     replaceAll(spacesPattern, "[\\\\s]*");
        } catch (Exception e) {
        	throw new CommandParserExceptionI("Syntax error in the command line model, regexp transformation is not possible", e);
        }

        try{
            Pattern optionOrNotPatt = Pattern.compile(optionOrNotParamPattern);
            Matcher m1 = optionOrNotPatt.matcher(commandModel);
 
            // paramPos follows the regex group numbering: every plain parameter and every bracket
            // opens one group.
            int paramPos = 0;
            while (m1.find()) {
            	paramPos++;
            	if (m1.group(1) != null) {
            		comParam = new CommandParameterI(m1.group(1).replace("<", "").replace(">", ""), false, paramPos);
                    commandParameterList.add(comParam);
            	} else if ((m1.group(3) != null) && (m1.group(2) == null) && (m1.group(1) == null)) {
            		// Bracketed text without a parameter still opens a group; its whole bracket
            		// text is kept as the name.
            		comParam = new CommandParameterI(m1.group(3), false, paramPos);
                    commandParameterList.add(comParam);
            	} else {
            		// an optional block holds its own group plus the inner parameter group
            		String t = m1.group(2);
            		paramPos++;
            		comParam = new CommandParameterI(t.substring(t.indexOf("<")+1, t.indexOf(">")), true, paramPos);
                    commandParameterList.add(comParam);
            	}
            }
        } catch (Exception e) {
        	throw new CommandParserExceptionI("Syntax error in the command line model, parsing of parameters is not possible",e);
        }
	}
	/**
	 * Returns null for an index outside the list.
	 */
	public CommandParameterI getParameterMetadata(int num){
		if ((num < commandParameterList.size()) && (num>=0)){
			return commandParameterList.get(num);
		} else {
		 return null;	
		}
	}
	
	public ArrayList<CommandParameterI> getMetadataList(){
		return commandParameterList;
	}
	
	public ICommandExecutorI getCommandExecutorI(){
		return commandExecutor;
	}
	
	public String getCommandName(){
		return commandName;
	}
	
	public String getCommandRegexp(){
		return commandRegexp;
	}
	
	public String getCommandDefinition(){
		return commandDefinition;
	}
	
	public String getCommandModel(){
		return commandModel;
	}
	/**
	 * Commands compare by name only, which is the order getLstCommands sorts into.
	 */
	@Override
	public int compareTo(CommandI other){
		return this.getCommandName().compareTo(other.getCommandName());
	}
}
