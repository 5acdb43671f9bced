package com.zenriza.engine.command;

import com.zenriza.engine.command.parser.CommandLineParser;

import java.util.Comparator;

/**
 * Orders help entries by command name in String natural order, which is case-sensitive.
 */
final class HelpCommandNameComparator implements Comparator
{
	HelpCommandNameComparator(HelpCommandExecutor owner)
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
