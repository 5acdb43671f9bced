/*
 * Turns a text command line into an instance of a registered class, filling the fields marked with
 * CommandParameter from the tokens that follow their names. register records each CommandLine
 * annotation with its class and a Help entry. parse picks the annotation whose startWith matches
 * the start of the input, strips removeString and splits the rest with cutCommands. It then walks
 * the tokens, keeping one field open while it still needs values, with addValue storing each value
 * and isFill deciding when the field is complete. The command and clazz fields are overwritten by
 * every parse call, and getCommandUsage and getHelp build help text from the same annotations.
 */
package com.zenriza.engine.command.parser;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * This utility class tries to parse any Java object as a command line for a
 * text only mode program.
 * <p />
 * In order to use this, annotate the bean's fields with the annotation
 * {@link CommandParameter}.
 * <p />
 * Example of usage <br />
 * <tt>
 * public class MyStartArg<br />
 * {<br />
 * &nbsp;&nbsp;&#64;CommandParameter(name="-host", description="host name or ip address")<br />
 * &nbsp;&nbsp;private String host;<br />
 * }
 * </tt>
 */
public class CommandLineParser
{

    /**
     * The current command line command.
     */
    CommandLine command;

    /**
     * The current command line class.
     */
    Class<?> clazz;

    /**
     * The assocation map between the command line command and the class.
     */
    Map<CommandLine, Class<?>> commandsMap = new HashMap<CommandLine, Class<?>>();

    /**
     * Parses from the text line the corresponding Java bean.
     * 
     * @param commandString
     *            the command string
     * @return the java bean with its set parameters
     * @throws Exception
     *             the exception
     */
    public Object parse(final String commandString) throws Exception
    {
        // Both are cleared first, so a call that matches no registered command leaves them null
        // rather than keeping the previous call's match.
        command = null;
        clazz = null;
        for (CommandLine cl : commandsMap.keySet())
        {
            // startWith is used as a regex in which each space matches a run of spaces. Replacing
            // its first match with a placeholder and testing startsWith checks that the match
            // begins at index 0. HashMap iteration order is unspecified, so when two prefixes both
            // match, which one wins is not fixed.
            if (commandString.replaceFirst(cl.startWith().replace(" ", "[ ]+"), "¤¤¤¤¤¤¤").startsWith("¤¤¤¤¤¤¤"))
            {
                command = cl;
                clazz = commandsMap.get(cl);
                break;
            }
        }
        // When no registered prefix matches, the method returns null instead of throwing.
        if (command != null)
        {
            // Strips removeString from the start, letting each space in it match any run of spaces.
            // Example: removeString "get" on "get -id 7" leaves "-id 7" once trimmed.
            String commandArgs = commandString.replaceFirst("^" + Pattern.quote(command.removeString()).replace(" ", "\\E[ ]+\\Q"), "").trim();
            // map the @CommandParameter names and aliases to their fields
            final Class<?> commandClass = clazz;
            // Both the primary name and each alias map to the same Field. A name repeated across
            // fields keeps only the field put last.
            final Map<String, Field> fields = new HashMap<String, Field>();
            for (final Field f : commandClass.getDeclaredFields())
            {
                final CommandParameter cp = f.getAnnotation(CommandParameter.class);
                if (cp != null)
                {
                    // Needed so that private fields can be read and written by reflection in
                    // isFill and addValue.
                    f.setAccessible(true);
                    fields.put(cp.name(), f);

                    for (final String alias : cp.aliases())
                    {
                        fields.put(alias, f);
                    }
                }
            }

            // Requires a no-arg constructor that reflection can reach. The String, Integer,
            // Boolean, List and Map fields handled here start as null.
            final Object instance = clazz.newInstance();
            final String[] args = cutCommands(commandArgs);
            // the token
            String arg;
            // the index of the parameter
            int i = 0;
            // the current field
            Field field = null;

            // Holds a token that is only the beginning of some parameter name, so a name
            // containing a space, such as "-a b", can be matched from the two tokens "-a" and "b".
            String previous = null;

            // first get the current field
            while (i < args.length)
            {
                // get the token
                arg = args[i++];

                // if the value has been set then it is no more needed
                if (field != null)
                {
                    // Once the open field has all its values, the current token must be read as a
                    // parameter name instead of another value.
                    if (isFill(field, instance))
                    {
                        field = null;
                    }
                }

                // Add the previous
                if (previous != null)
                {
                    // Joins the pending prefix to this token with one space, which matches how a
                    // multi-word name is written in the annotation.
                    arg = previous + " " + arg;
                    previous = null;
                }

                // found a field
                if (field == null)
                {

                    field = fields.get(arg);
                    // the field is not found
                    if (field == null)
                    {
                        // At its beginning maybe that the parameter exist
                        boolean exists = false;
                        for (String fieldName : fields.keySet())
                        {
                            // Any name that starts with the token keeps the token pending instead
                            // of failing. For example, "-a" with a declared name "-a b" continues,
                            // and the next token "b" is looked up as "-a b".
                            if (fieldName.startsWith(arg))
                            {
                                exists = true;
                            }
                        }
                        if (!exists)
                        {
                            throw new CommandParserException("Parameter \"" + arg + "\" doesn't exists");
                        }
                        else
                        {
                            previous = arg;
                            continue;
                        }
                    }

                    // if its a list but fill
                    if (field.getType() == List.class)
                    {
                        // Repeating a list parameter that already holds values appends a null
                        // marker. isFill treats a trailing null as incomplete, so the field stays
                        // open, and addValue removes the marker before adding. For example, "-f a
                        // -f b" turns [a] into [a, null], then into [a, b].
                        List<?> list = (List<?>) field.get(instance);
                        if ((list != null) && (list.size() > 0))
                        {
                            list.add(null);
                        }
                    }

                    // the field has been found
                    if (field.getType() == Boolean.class)
                    {
                        // TODO this would have to be checked but why not
                        // allowing to set a boolean false with no option ?
                        Object value = field.get(instance);

                        // A Boolean flag takes no value token. Naming it a second time is an error
                        // because the field is already non-null.
                        if (value != null)
                        {
                            throw new CommandParserException("Parameter \"" + arg + "\" is already setted");
                        }

                        field.set(instance, true);
                        // The field is closed at once because a flag consumes no following token.
                        field = null;
                    }
                }
                else
                // get its value
                {
                    // The token is a value for the open field; addValue decides where in the field
                    // it goes.
                    addValue(instance, field, arg);
                }
            }
            // A prefix still pending at the end of input never formed a full parameter name.
            if (previous != null)
            {
                throw new CommandParserException("Parameter \"" + previous + "\" doesn't exists");
            }

            // check the field which required values
            for (final Field f : commandClass.getDeclaredFields())
            {
                final CommandParameter cp = f.getAnnotation(CommandParameter.class);
                // The required check uses isFill, so a List whose last map is only partly filled
                // counts as not set.
                f.setAccessible(true);
                if ((cp != null) && (cp.required()) && (isFill(f, instance) == false))
                {
                    throw new CommandParserException("Parameter \"" + cp.name() + "\" must be setted");
                }
            }
            return instance;
        }
        else
        {
            return null;
        }
    }

    /**
     * Records the annotation with its class and a Help entry keyed by startWith. Registering the
     * same prefix again replaces the Help entry. Annotations compare by their member values, so an
     * equal annotation replaces the mapped class.
     */
    public void register(CommandLine commandLine, Class<?> commandClass)
    {
        commandsMap.put(commandLine, commandClass);
        String name = commandLine.startWith();
        commandLine.usage();
        final Help help = new Help();
        help.description = commandLine.description();
        help.commandeName = commandLine.startWith();
        help.usage = commandLine.usage();
        helps.put(name, help);
    }

    Map<String, Help> helps = new HashMap<String, Help>();

    /**
     * Holds the help text for one command. register fills the name, usage and description.
     */
    public static class Help
    {
        String commandeName;
        String usage;
        String description;
        boolean deprecated = false;
        private String seeCommand;

        public String getCommandeName()
        {
            return commandeName;
        }

        public String getDescription()
        {
            return description;
        }

        public String getUsage()
        {
            return usage;
        }

        public void setDescription(String description)
        {
            this.description = description;
        }

        public void setUsage(String usage)
        {
            this.usage = usage;
        }

        /**
         * @param commandeName
         *            the commandName to set
         */
        public void setCommandName(String commandeName)
        {
            this.commandeName = commandeName;
        }

        public void setDeprecated(boolean deprecated)
        {
            this.deprecated = deprecated;
        }

        public boolean isDeprecated()
        {
            return deprecated;
        }

        public void setSeeCommand(String seeCommand)
        {
            this.seeCommand = seeCommand;
        }

        public String getSeeCommand()
        {
            return seeCommand;
        }
    }

    public Collection<CommandLine> getCommands()
    {
        return commandsMap.keySet();
    }

    /**
     * Builds a usage line from each annotated field, wrapping optional ones in brackets. For
     * example, a required String "-host" with no valueSample gives "-host <-host value> ".
     */
    public String getCommandUsage(Class<?> command)
    {
        String str = "";
        for (final Field f : command.getDeclaredFields())
        {
            final CommandParameter annotation = f.getAnnotation(CommandParameter.class);
            if (annotation == null)
            {
                continue;
            }
            if (!annotation.required())
            {
                str += "[";
            }
            str += annotation.name();
            str += " ";
            // Integer and Map fields fall through every branch and show only their name and a
            // space.
            if (f.getType().getName().equals(Boolean.class.getName()))
            {
                str += "<" + annotation.name() + "> ";
            }
            else if (f.getType().getName().equals(String.class.getName()))
            {
                str += "<";
                str += (!annotation.valueSample().isEmpty()) ? annotation.valueSample() : annotation.name() + " value";
                str += "> ";
            }
            else if (f.getType().getName().equals(List.class.getName()))
            {
                // A list with parameters shows one placeholder per parameter and then repeats the
                // name. For example, an optional "-p" with parameters {"k","v"} gives "[-p <k><v>
                // -p...]".
                if (annotation.parameters().length > 0)
                {
                    for (String parameter : annotation.parameters())
                    {
                        str += "<" + parameter + ">";
                    }
                }
                else
                {
                    str += "<";
                    str += (!annotation.valueSample().isEmpty()) ? annotation.valueSample() : annotation.name() + " value";
                    str += ">";
                }
                str += " " + annotation.name() + "...";
            }
            if (!annotation.required())
            {
                str += "]";
            }
        }
        return str;
    }

    /**
     * Returns a new map. With a null name it holds every entry; otherwise it holds only the entry
     * whose key equals the name, or nothing.
     */
    public Map<String, Help> getHelp(String name)
    {
        final Map<String, Help> list = new HashMap<String, Help>();
        for (String key : helps.keySet())
        {
            if (name != null)
            {
                if (key.equals(name))
                {
                    list.put(key, helps.get(key));
                    break;
                }
            }
            else
            {
                list.put(key, helps.get(key));
            }
        }
        return list;
    }

    /**
     * Adds the value to the input field.
     * 
     * @param t
     *            the instance holding the field
     * @param field
     *            the field
     * @param arg
     *            the arg
     */
    @SuppressWarnings(
    { "rawtypes", "unchecked" })
    private void addValue(final Object t, final Field field, final String arg) throws Exception
    {
        // 1 get the annotation of the field
        final CommandParameter current = field.getAnnotation(CommandParameter.class);
        Map map = null;
        List list = null;
        // 2 get the field value
        if (field.getType() == Map.class)
        {
            // A Map field takes its keys from parameters, so at least one is required. Successive
            // values fill those keys in order.
            if (current.parameters().length == 0)
            {
                throw new Exception("Error");
            }
            map = (Map) field.get(t);
            if (map == null)
            {
                map = new HashMap();
                field.set(t, map);
            }
        }
        else if (field.getType() == String.class)
        {
            String str = (String) field.get(t);
            if (str != null)
            {
                throw new CommandParserException("Parameter \"" + arg + "\" is already setted");
            }
            field.set(t, arg);
        }
        else if (field.getType() == Integer.class)
        {
            Integer str = (Integer) field.get(t);
            if (str != null)
            {
                throw new CommandParserException("Parameter \"" + arg + "\" is already setted");
            }
            // Integer.parseInt throws NumberFormatException when the token is not a decimal
            // integer.
            field.set(t, Integer.parseInt(arg));
        }
        else if (field.getType() == List.class)
        {
            list = (List) field.get(t);
            if (list == null)
            {
                list = new ArrayList();
                field.set(t, list);
            }
            else if ((list.size() > 0) && (list.get(list.size() - 1) == null))
            {
                // Drops the null marker that parse added when the list parameter was named again.
                list.remove(list.size() - 1);
            }
            // For a list with parameters, each element is a map that fills the parameter names in
            // order. A new map starts when the list is empty or every map is full. For example,
            // parameters {"host","port"} with "-s h1 80 -s h2 81" give [{host=h1, port=80},
            // {host=h2, port=81}].
            if (current.parameters().length > 0)
            {
                if (list.size() == 0)
                {
                    map = new HashMap();
                    list.add(map);
                }
                else if (isFill(field, t))
                {
                    map = new HashMap();
                    list.add(map);
                }
                else
                {
                    map = (Map) list.get(list.size() - 1);
                }
            }
            else
            {
                list.add(arg);
            }
        }
        if (map != null)
        {
            // map.size() both counts the stored values and indexes the next parameter name. A
            // value arriving after every name is filled is an error.
            if (map.size() >= current.parameters().length)
            {
                throw new CommandParserException("Parameter \"" + arg + "\" is already setted");
            }
            map.put(current.parameters()[map.size()], arg);
        }
    }

    /**
     * Checks if is filled.
     * 
     * @param field
     *            the field
     * @param instance
     *            the instance holding the field
     * @return true, if is fill
     */
    @SuppressWarnings(
    { "rawtypes" })
    private boolean isFill(final Field field, final Object instance) throws IllegalArgumentException, IllegalAccessException
    {
        // A field counts as filled when it can take no more values. A Map is filled when it holds
        // one entry per parameter. A List is filled only when it is non-empty, does not end with
        // the null marker, and every map element is complete.
        final CommandParameter cp = field.getAnnotation(CommandParameter.class);
        final Object o = field.get(instance);
        if (o == null)
        {
            return false;
        }
        if (o instanceof Map)
        {
            if (((Map) o).size() == cp.parameters().length)
            {
                return true;
            }
            else
            {
                return false;
            }
        }
        else if (o instanceof String)
        {
            return true;
        }
        else if (o instanceof Integer)
        {
            return true;
        }
        else if (o instanceof List)
        {
            final List list = (List) o;
            // The trailing null marker means a repeated list parameter still waits for its first
            // value.
            if ((list.size() > 0) && (list.get(list.size() - 1) == null))
            {
                return false;
            }
            if (list.size() == 0)
            {
                return false;
            }
            for (Object element : list)
            {
                if ((element instanceof Map) && (((Map) element).size() != cp.parameters().length))
                {
                    return false;
                }
            }
            return true;
        }
        // Any other non-null value, such as a Boolean, counts as filled.
        return true;
    }

    /**
     * Cut the command line to find the parameters.
     * 
     * @param line
     *            the command line
     * @return the identified parameters in the command line.
     */
    private String[] cutCommands(String line)
    {
        // Splits on single spaces outside double quotes and drops the quote characters themselves.
        // Tabs are not separators. For example, -d "a b" yields [-d, a b].
        boolean openChar = false;
        // A doubled quote is swapped for a placeholder before scanning, so it is kept as one
        // literal quote instead of toggling quoting. For example, ""hi"" yields the token "hi"
        // with its quotes.
        line = line.replace("\"\"", "¤¨^");
        String current = "";
        final List<String> list = new ArrayList<String>();
        for (char c : line.toCharArray())
        {
            if (c == '"')
            {
                if (openChar)
                {
                    openChar = false;
                }
                else
                {
                    openChar = true;
                }
            }
            if (c == ' ')
            {
                if (openChar)
                {
                    current += c;
                }
                else
                {
                    // Runs of spaces produce no empty tokens.
                    if (!current.isEmpty())
                    {
                        list.add(current.replace("¤¨^", "\""));
                    }
                    current = "";
                }
            }
            else if (c != '"')
            {
                current += c;
            }
        }
        // Adds the final token. An unclosed quote leaves everything after it, spaces included, in
        // this token.
        if (!current.isEmpty())
        {
            list.add(current.replace("¤¨^", "\""));
        }
        final String[] ret = new String[list.size()];
        return list.toArray(ret);
    }
}
