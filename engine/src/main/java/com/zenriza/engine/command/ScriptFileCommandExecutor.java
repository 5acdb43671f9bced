/*
 * Runs a script by reading the file named by the first parameter line by line, in file order. Each
 * non-comment, non-blank line goes to the command line's tryExecuteLine. File-not-found and
 * security errors get their own messages; any other throwable stops the remaining lines and prints
 * its message.
 */
package com.zenriza.engine.command;

import com.zenriza.engine.command.parser.CommandInstanceI;
import com.zenriza.engine.command.parser.ICommandExecutorI;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Scanner;

final class ScriptFileCommandExecutor implements ICommandExecutorI
{
	private EngineCommandLine context;
	
	ScriptFileCommandExecutor(EngineCommandLine context)
	{
		this.context = context;
	}
	
	public final void execute(CommandInstanceI commandInst)
	{	
		try
		{
			String scriptFileName = commandInst.getParameterValue(0);
			FileInputStream fis = new FileInputStream(scriptFileName);
			Scanner s = new Scanner(fis);
			while (s.hasNextLine())
			{
				// Spaces and tabs are removed everywhere only for the test, so "  # note" counts
				// as a comment; the line itself is executed unchanged.
				String exec = s.nextLine();
				// skip comment lines and blank lines
				if(!exec.replaceAll("[ \\t]*", "").startsWith("#") && !exec.replaceAll("[ \\t]*", "").equals(""))
				{
					context.tryExecuteLine(exec);
				}
			}
			s.close();
			try{fis.close();}catch (IOException ioex){}
		}
		catch(FileNotFoundException fex)
		{
			context.out.println("invalid file name");
		}
		catch(SecurityException sex)
		{
			context.out.println("security exception : " + sex.getMessage());
		}
		catch(Throwable th)
		{
			context.out.println(th.getMessage());
		}
	}
}
