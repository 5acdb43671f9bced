package com.zenriza.engine.command;

import com.zenriza.engine.command.parser.CommandLineParser;

import java.util.Comparator;

/**
 * Same order by command name. Arguments that are not Help throw ClassCastException.
 */
final class HelpCommandNameSorter implements Comparator
{
	HelpCommandNameSorter(HelpCommandExecutor owner)
	{
	}
	
	@Override
	public final int compare(Object arg0, Object arg1)
	{
		CommandLineParser.Help h1 = (CommandLineParser.Help)arg0;
		CommandLineParser.Help h2 = (CommandLineParser.Help)arg1;
		return h1.getCommandeName().compareTo(h2.getCommandeName());
	}
}
