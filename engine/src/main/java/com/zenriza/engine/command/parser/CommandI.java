package com.zenriza.engine.command.parser;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A command built from a model string. The constructor derives a Java regex and the parameter
 * metadata from it. Instances sort by command name, so the name must be non-null before sorting.
 */
public class CommandI implements Comparable<CommandI>
{
    /** The regex used to transformed the command line to parse */
    static final String paramPattern = "<[^\\s]*>";

    /** The regex used for the spaces */
    static final String spacesPattern = "[ \\t]";

    /** The regex telling if a group is a command parameter, an optional parameter or an optional non parameter */
    static final String optionOrNotParamPattern = "(" + paramPattern + ")" + "|" + "(\\[[^\\]]*" + paramPattern + "\\])"
            + // command parameter, optional command parameter
            "|" + "(\\[[^<>]*\\])";

    /** The command name */
    private String commandName = null;

    /** The command syntaxCommande */
    private String commandModel = null;

    /** The command regex */
    private String commandRegexp = null;

    /** If the command is deprecated */
    private boolean deprecated = false;

    /** Display another command */
    private String seeCommand;

    /** The command description */
    private String commandDefinition = null;

    /** The metadata representing the commande parameter */
    private ArrayList<CommandParameterI> commandParameterList = new ArrayList<CommandParameterI>();

    /** The command executor implementation */
    private ICommandExecutorI commandExecutor = null;

    /**
     * Same as the four-argument constructor, then records the deprecation flag and the command to
     * point to instead.
     */
    public CommandI(final String pCommandName, final String pCommandModel, final String pCommandDefinition,
            final ICommandExecutorI pCommandExecutor, boolean deprecated, String seeCommand) throws CommandParserExceptionI
    {
        this(pCommandName, pCommandModel, pCommandDefinition, pCommandExecutor);
        this.deprecated = deprecated;
        this.seeCommand = seeCommand;
    }

    /**
     * Constructor
     * 
     * @param pCommandName
     *            The command name
     * @param pCommandModel
     *            The model of the command pattern
     * @param pCommandDefinition
     *            The command definition
     * @param pCommandExecutor
     *            The command executor implementation to call
     */
    public CommandI(final String pCommandName, final String pCommandModel, final String pCommandDefinition,
            final ICommandExecutorI pCommandExecutor) throws CommandParserExceptionI
    {
        // Variable initialization
        this.commandName = pCommandName;
        this.commandModel = pCommandModel;
        this.commandDefinition = pCommandDefinition;
        this.commandExecutor = pCommandExecutor;
        CommandParameterI comParam = null;

        // Transormation of the pseudo-regex (wiht model) to Java-regex
        try
        {
            // Order matters. Brackets are rewritten before the parameter and space replacements,
            // because those insert "[" characters that must stay character classes. "]*" is
            // replaced before "]" so a repeatable group is not turned into an optional one.
            // Example: "set <k> [-v]" gives "set[\s]*(token)[\s]*(-v)?", where token accepts a
            // double-quoted, single-quoted or bare non-space word.
            this.commandRegexp = commandModel
                    .replace("[", "(")
                    .replace("]*", ")*")
                    .replace("]", ")?")
                    .replaceAll(paramPattern, "(\"[^\"]*\"|'[^']*'|[^'\"\\\\s][^\\\\s]*)")
                    .replaceAll(spacesPattern, "[\\\\s]*");
        }
        catch (Exception e)
        {
            throw new CommandParserExceptionI("Syntax error in the command line model, regexp transformation is not possible",
                    e);
        }

        // Generation of the list of the parameters (by the model)
        try
        {
            // the compiled pattern
            Pattern optionOrNotPatt = Pattern.compile(optionOrNotParamPattern);
            Matcher matcher = optionOrNotPatt.matcher(commandModel);
            int paramPos = 0;
            String paramText;

            // paramPos follows the capture-group number each model item gets in commandRegexp,
            // starting at 1.
            while (matcher.find())
            {
                paramPos++;

                // FOR NON OPTIONAL PARAMETER
                if (matcher.group(1) != null)
                {
                    // The angle brackets are stripped, so "<k>" is stored as "k".
                    comParam = new CommandParameterI(matcher.group(1).replace("<", "").replace(">", ""), false, paramPos);
                    commandParameterList.add(comParam);
                }
                // FOR OPTIONAL NON PARAMETER
                else if ((matcher.group(3) != null) && (matcher.group(2) == null) && (matcher.group(1) == null))
                {
                    // A bracketed literal keeps its brackets in the stored name, e.g. "[-v]".
                    comParam = new CommandParameterI(matcher.group(3), false, paramPos);
                    commandParameterList.add(comParam);
                }
                // FOR OPTIONAL PARAMETER
                else
                {
                    paramText = matcher.group(2);
                    // An optional parameter becomes two nested groups, "((token))?", so it counts
                    // twice. In "<a> [<b>]", a gets position 1 and b gets position 3.
                    paramPos++;
                    // The name is the text between the first "<" and the first ">" inside the
                    // brackets.
                    comParam = new CommandParameterI(paramText.substring(paramText.indexOf("<") + 1, paramText.indexOf(">")),
                            true, paramPos);
                    commandParameterList.add(comParam);
                }
            }
        }
        catch (Exception e)
        {
            throw new CommandParserExceptionI(
                    "Syntax error in the command line model, parsing of parameters is not possible", e);
        }
    }

    /**
     * Return the parameter metadata from thier number, null if not exists.
     * 
     * @param num
     *            The parameter number
     * @return the corresponding metadata
     */
    public CommandParameterI getParameterMetadata(final int num)
    {
        // num is a 0-based list index, not the group position stored in the metadata. Out of range
        // yields null.
        if ((num >= commandParameterList.size()) || (num < 0))
        {
            return null;
        }
        else
        {
            return commandParameterList.get(num);
        }
    }

    /**
     * Returns the backing list itself, so changes to it affect this command.
     */
    public ArrayList<CommandParameterI> getMetadataList()
    {
        return commandParameterList;
    }

    /**
     * @return the commandExecutorI
     */
    public ICommandExecutorI getCommandExecutorI()
    {
        return commandExecutor;
    }

    /**
     * @return the commandName
     */
    public String getCommandName()
    {
        return commandName;
    }

    /**
     * @return the commandRegexp
     */
    public String getCommandRegexp()
    {
        return commandRegexp;
    }

    /**
     * @return the commandDefinition
     */
    public String getCommandDefinition()
    {
        return commandDefinition;
    }

    /**
     * @return the commandModel
     */
    public String getCommandModel()
    {
        return commandModel;
    }

    public boolean isDeprecated()
    {
        return deprecated;
    }

    public String getSeeCommand()
    {
        return seeCommand;
    }

    @Override
    public int compareTo(CommandI other)
    {
        return this.getCommandName().compareTo(other.getCommandName());
    }
}
