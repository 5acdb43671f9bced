/*
 * Prints help for console commands drawn from both registries of the owning EngineCommandLine.
 * Given a command name, it shows the parser's description when the parser returns any help, and
 * otherwise the definition of the CommandI with that name. Without a name, it merges parser help
 * with the CommandI entries the parser lacks, sorts them, and prints each usage with its
 * description, followed by a separate deprecated section with each command's hint. Any exception
 * is printed as a stack trace.
 */
package com.zenriza.engine.command;

import com.zenriza.engine.command.parser.CommandI;
import com.zenriza.engine.command.parser.CommandInstanceI;
import com.zenriza.engine.command.parser.CommandLineParser.Help;
import com.zenriza.engine.command.parser.ICommandExecutorI;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

final class HelpCommandExecutor implements ICommandExecutorI
{
    private EngineCommandLine owner;

    HelpCommandExecutor(final EngineCommandLine pEngineCommandLine)
    {
        this.owner = pEngineCommandLine;
    }

    @Override
    public void execute(final CommandInstanceI pParsedCommand)
    {
        Map<String, Help> helpList;
        final List<Help> lstHelpList;
        String cmdName;
        List<CommandI> lstCommands;
        try
        {
            lstCommands = this.owner.commandLine.getLstCommands();
            // Parameter 0 is the optional name after "on"; null means list every command.
            cmdName = pParsedCommand.getParameterValue(0);
            if (cmdName != null)
            {
                helpList = this.owner.parser.getHelp(cmdName);
                if (helpList.size() > 0)
                {
                    // Only the entry keyed by the exact name typed is used, even if getHelp
                    // returned other entries.
                    final Help selectedHelp = helpList.get(cmdName);
                    this.owner.out.println(selectedHelp.getDescription());
                }
                else
                {
                    final CommandI selectedCommand = this.owner.commandLine.getCommandNamed(cmdName);
                    this.owner.out.println(selectedCommand.getCommandDefinition());
                }
            }
            else
            {
                helpList = this.owner.parser.getHelp(null);
                lstHelpList = new ArrayList<Help>();
                final List<Help> lstdeprHelpList = new ArrayList<Help>();
                // Parser entries all go into the main section, whatever their deprecation state.
                lstHelpList.addAll(helpList.values());
                for (final CommandI cmd : lstCommands)
                {
                    // A name known to the parser wins, so a CommandI with the same name is not
                    // listed a second time.
                    if (helpList.get(cmd.getCommandName()) == null)
                    {
                        final Help selectedHelp = new Help();
                        selectedHelp.setDescription(cmd.getCommandDefinition());
                        selectedHelp.setUsage(cmd.getCommandModel());
                        selectedHelp.setCommandName(cmd.getCommandName());
                        selectedHelp.setDeprecated(cmd
                                .isDeprecated());
                        if (cmd.isDeprecated())
                        {
                            selectedHelp.setSeeCommand(cmd
                                    .getSeeCommand());
                            lstdeprHelpList.add(selectedHelp);
                        }
                        else
                        {

                            lstHelpList.add(selectedHelp);
                        }
                    }
                }
                Collections.sort(lstHelpList, new HelpCommandNameSorter(this));
                Collections.sort(lstdeprHelpList, new HelpCommandNameComparator(this));
                for (final Help selectedHelp : lstHelpList)
                {
                    this.owner.out.println(selectedHelp.getUsage());
                    this.owner.out.println("\t" + selectedHelp.getDescription());
                }
                this.owner.out.println();
                // The deprecated heading is printed even when no deprecated command exists.
                this.owner.out.println("--- Deprecated commands");
                for (final Help selectedHelp : lstdeprHelpList)
                {
                    this.owner.out.println(selectedHelp.getUsage());
                    this.owner.out.println("\t" + selectedHelp.getDescription());
                    this.owner.out.println("\t" + selectedHelp.getSeeCommand());
                }

            }
        }
        catch (final Exception e)
        {
            e.printStackTrace();
        }
    }
}
