/*
 * Orders CommandLineParser.Help entries by getCommandeName in natural String order; any argument
 * that is not a Help raises ClassCastException.
 */
package com.zenriza.engine.command;

import com.zenriza.engine.command.parser.CommandLineParser;

import java.util.Comparator;

final class HelpCommandNameSorter implements Comparator
{
	HelpCommandNameSorter(HelpCommandExecutor owner)
	{
	}
	
	@Override
	public final int compare(Object first, Object second)
	{
		CommandLineParser.Help h1 = (CommandLineParser.Help)first;
		CommandLineParser.Help h2 = (CommandLineParser.Help)second;
		return h1.getCommandeName().compareTo(h2.getCommandeName());
	}
}
