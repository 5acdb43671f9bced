/*
 * Runs an interactive command console over an engine server API and sends each typed line to the
 * handler that understands it. Two registries sit side by side. parser holds annotation-described
 * command classes, which run as ServerCommand objects against engineApi. commandLine holds
 * CommandI definitions wired to executors that keep a back reference to this instance and read its
 * out, engineApi, parser and commandLine fields. executeLine tries parser first, falls back to
 * commandLine, and records a synchronous delivery's return code in context. formatTable and its
 * helpers render column data as padded text tables or through a row template.
 */
package com.zenriza.engine.command;

import com.zenriza.engine.action.common.ActionCodeTypeI;
import com.zenriza.engine.command.impl.ExecuteDeliveryCommand;
import com.zenriza.engine.command.impl.GetSchedules;
import com.zenriza.engine.command.impl.ListRemoteConnectionCommand;
import com.zenriza.engine.command.impl.ListRepositoriesCommand;
import com.zenriza.engine.command.impl.ListScheduleCommand;
import com.zenriza.engine.command.impl.PauseScheduleCommand;
import com.zenriza.engine.command.impl.RemoveDeliveryCommand;
import com.zenriza.engine.command.impl.RemoveScheduleCommand;
import com.zenriza.engine.command.impl.ResumeScheduleCommand;
import com.zenriza.engine.command.impl.ScheduleDeliveryCommand;
import com.zenriza.engine.command.impl.ScheduleDetailCommand;
import com.zenriza.engine.command.parser.CommandI;
import com.zenriza.engine.command.parser.CommandLine;
import com.zenriza.engine.command.parser.CommandLineParser;
import com.zenriza.engine.command.parser.CommandLineParserI;
import com.zenriza.engine.command.parser.CommandParserExceptionI;
import com.zenriza.engine.common.IEngineServerAPIV1_2;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class EngineCommandLine
{
    /**
     * Every message of this class and of its executors is written to this stream; it is
     * package-private so the executors in this package can reach it.
     */
    PrintStream        out;
    /**
     * Registry of CommandI definitions and their executors; executeLine falls back to it when
     * parser yields no ServerCommand, and HelpCommandExecutor reads its command list.
     */
    CommandLineParserI commandLine = new CommandLineParserI();

    /**
     * Handed to every ServerCommand run by executeLine and called directly by executors such as
     * PauseTriggerExecutor and ResumeTriggerExecutor.
     */
    IEngineServerAPIV1_2 engineApi = null;
    /**
     * When true, the exit command is not registered.
     */
    private boolean        embedded   = false;

    public EngineCommandLine(final PrintStream pErr, final IEngineServerAPIV1_2 pEngineApi, final boolean pEmbedded, final boolean pSkipConnect,
            final boolean pDisablePut)
    {
        // All output, not only errors, goes to the stream passed as pErr.
        this.out = pErr;
        this.engineApi = pEngineApi;
        // These assignments override the initializers of skipConnect and disablePut; field
        // initializers run before the constructor body even though the fields are declared further
        // down.
        this.skipConnect = pSkipConnect;
        this.embedded = pEmbedded;
        this.disablePut = pDisablePut;

        // parser must be created and filled before any line runs, because executeLine always
        // consults it first.
        this.parser = new CommandLineParser();
        // Each class is registered together with the CommandLine annotation read from it by
        // reflection; getAnnotation returns null for a class that lacks the annotation.
        this.parser.register(ExecuteDeliveryCommand.class.getAnnotation(CommandLine.class), ExecuteDeliveryCommand.class);
        this.parser.register(ScheduleDeliveryCommand.class.getAnnotation(CommandLine.class), ScheduleDeliveryCommand.class);
        this.parser.register(ListScheduleCommand.class.getAnnotation(CommandLine.class), ListScheduleCommand.class);
        this.parser.register(ScheduleDetailCommand.class.getAnnotation(CommandLine.class), ScheduleDetailCommand.class);
        this.parser.register(PauseScheduleCommand.class.getAnnotation(CommandLine.class), PauseScheduleCommand.class);
        this.parser.register(ResumeScheduleCommand.class.getAnnotation(CommandLine.class), ResumeScheduleCommand.class);
        this.parser.register(RemoveScheduleCommand.class.getAnnotation(CommandLine.class), RemoveScheduleCommand.class);
        this.parser.register(GetSchedules.class.getAnnotation(CommandLine.class), GetSchedules.class);
        this.parser.register(ListRemoteConnectionCommand.class.getAnnotation(CommandLine.class), ListRemoteConnectionCommand.class);
        this.parser.register(RemoveDeliveryCommand.class.getAnnotation(CommandLine.class), RemoveDeliveryCommand.class);
        this.parser.register(ListRepositoriesCommand.class.getAnnotation(CommandLine.class), ListRepositoriesCommand.class);

        // Register all the commands
        if (!this.skipConnect)
        {
            // A console told to skip connecting never offers the connect command.
            this.registerConnectCommand();
        }
        this.registerEncryptCommand();
        this.registerRuntimeVersionCommand();
        this.registerExecuteCommandsFileCommand();
        this.registerExecuteDeliveryCommand();
        if (!this.embedded)
        {
            // Embedded consoles get no exit command.
            this.registerExitCommand();
        }
        this.registerGetDeliveriesListCommand();

        this.registerGetTriggersListCommand();
        this.registerGetTriggerDetailCommand();

        this.registerGetDeliverySchedulesCommand();
        this.registerVersionsCommand();
        this.registerHelpCommand();

        this.registerRemoveTriggerCommand();
        this.registerScheduleDeliveryCommand();
        this.registerSoapServerCommand();
        if (!this.disablePut)
        {
            // With disablePut set, 'put delivery' is never registered.
            this.registerPutDeliveryCommand();
        }
        this.registerSchedulePurgeCommand();
        this.registerPurgeCommand();
        this.registerServiceOperationCommand();

        this.registerGetServicesCommand();
        this.registerStopRuntimeCommand();
        this.registerKillRuntimeCommand();
        this.registerGetSessionsCommand();
        this.registerSessionOperationCommand();
        this.registerGetDeliveriesCommand();
        this.registerGetTriggersCommand();

        this.registerPauseTriggerCommand();
        this.registerResumeTriggerCommand();
    }

    /**
     * This initializer runs before the constructor body, which then stores the value passed in.
     */
    private boolean skipConnect = false;
    /** What the console client reads back: the return code of the last delivery run in synch mode. */
    private final Map<String, Object> context = new HashMap<String, Object>();

    /**
     * Returns the live map rather than a copy, so a caller holding it sees return codes recorded
     * by later executeLine calls.
     */
    public Map<String, Object> getContext()
    {
        return this.context;
    }
    private boolean disablePut;
    /**
     * Registry of annotation-based commands; executeLine consults it first, and
     * HelpCommandExecutor queries it through getHelp.
     */
    CommandLineParser parser;

    private void registerResumeTriggerCommand()
    {
        try
        {
            // The extra true and hint arguments appear on the trigger commands;
            // HelpCommandExecutor prints commands whose isDeprecated is true in a separate section
            // together with getSeeCommand.
            final CommandI scheduleDefinition = new CommandI("resume trigger", "resume trigger <name>", "resume trigger <name>",
                    new ResumeTriggerExecutor(EngineCommandLine.this), true, "Consider using get resume schedule instead");
            this.commandLine.AddCommand(scheduleDefinition);
        }
        catch (final CommandParserExceptionI e)
        {
            // A failed registration leaves only this command out, and construction carries on with
            // the remaining commands.
            this.out.println("Syntax error, type 'help' to have the list of commands");
            e.printStackTrace();
        }
    }

    private void registerPauseTriggerCommand()
    {
        try
        {
            final CommandI scheduleDefinition = new CommandI("pause trigger", "pause trigger <name>", "pause trigger <name>", new PauseTriggerExecutor(
                    EngineCommandLine.this), true, "Consider using pause schedule instead");
            this.commandLine.AddCommand(scheduleDefinition);
        }
        catch (final CommandParserExceptionI e)
        {
            this.out.println("Syntax error, type 'help' to have the list of commands");
            e.printStackTrace();
        }
    }

    private void registerHelpCommand()
    {
        try
        {
            // HelpCommandExecutor reads both registries when it runs rather than when it is built,
            // so it also lists commands registered after this one.
            final CommandI helpCommand = new CommandI("help", "help [on <commandName>]", "give help on commands", new HelpCommandExecutor(
                    EngineCommandLine.this));
            this.commandLine.AddCommand(helpCommand);
        }
        catch (final CommandParserExceptionI e)
        {
            e.printStackTrace();
        }
    }

    private void registerVersionsCommand()
    {
        try
        {
            final CommandI versionCommand = new CommandI("versions", "versions", "Give the version of the different components", new VersionCommand(
                    EngineCommandLine.this));
            this.commandLine.AddCommand(versionCommand);
        }
        catch (final CommandParserExceptionI e)
        {
            this.out.println("Syntax error, type 'help' to have the list of commands");

        }
        catch (final Exception ex)
        {
            // Any other exception raised while building the executor or adding the command is
            // traced here instead of escaping the constructor.
            ex.printStackTrace();
        }
    }

    private void registerRuntimeVersionCommand()
    {
        try
        {
            final CommandI versionCommand = new CommandI("runtime version", "runtime version", "Get the version of the engine",
                    new EngineVersionCommand(EngineCommandLine.this));
            this.commandLine.AddCommand(versionCommand);
        }
        catch (final CommandParserExceptionI e)
        {
            this.out.println("Syntax error, type 'help' to have the list of commands");

        }
    }

    private void registerExitCommand()
    {
        try
        {
            final CommandI exitCommand = new CommandI("exit", "exit", "Exit from this command line", new NoOpCommand(EngineCommandLine.this));
            this.commandLine.AddCommand(exitCommand);
        }
        catch (final CommandParserExceptionI e)
        {
            this.out.println("Syntax error, type 'help' to have the list of commands");
        }

    }

    private void registerEncryptCommand()
    {
        try
        {
            final CommandI encryptCommand = new CommandI("encrypt", "encrypt <password>", "Get encoded password", new SemaphoreCommand(EngineCommandLine.this));
            this.commandLine.AddCommand(encryptCommand);
        }
        catch (final CommandParserExceptionI e)
        {
            this.out.println("Syntax error, type 'help' to have the list of commands");
        }

    }

    private void registerRemoveTriggerCommand()
    {
        try
        {
            final CommandI scheduleDefinition = new CommandI("remove trigger", "remove trigger <triggerName>", "remove the trigger named 'triggerName'",
                    new RemoveTriggerCommand(EngineCommandLine.this), true, "Consider using remove schedule instead");
            this.commandLine.AddCommand(scheduleDefinition);
        }
        catch (final CommandParserExceptionI e)
        {
            this.out.println("Syntax error, type 'help' to have the list of commands");
        }
    }

    private void registerPutDeliveryCommand()
    {
        try
        {
            final CommandI scheduleDefinition = new CommandI("put delivery", "put delivery <deliveryName>", "put the delivery named 'deliveryName'",
                    new PutDeliveryCommand(EngineCommandLine.this));
            this.commandLine.AddCommand(scheduleDefinition);
        }
        catch (final CommandParserExceptionI e)
        {
            this.out.println("Syntax error, type 'help' to have the list of commands");
        }
    }

    private void registerSoapServerCommand()
    {
        try
        {
            final CommandI scheduleDefinition = new CommandI("soap server", "soap server [build|start|stop]", "soap server", new SoapServerCommandExecutor(
                    EngineCommandLine.this));
            this.commandLine.AddCommand(scheduleDefinition);
        }
        catch (final CommandParserExceptionI e)
        {
            this.out.println("Syntax error, type 'help' to have the list of commands");
        }
    }

    private void registerGetDeliveriesListCommand()
    {
        try
        {
            final CommandI scheduleDefinition = new CommandI("get list deliveries", "get list deliveries [to <file>]", "Get list of deliveries",
                    new DeliveryExportCommand(EngineCommandLine.this));
            this.commandLine.AddCommand(scheduleDefinition);
        }
        catch (final CommandParserExceptionI e)
        {
            this.out.println("Syntax error, type 'help' to have the list of commands");
        }
    }

    private void registerGetTriggersListCommand()
    {
        try
        {
            final CommandI scheduleDefinition = new CommandI("get list triggers", "get list triggers [to <file>]", "Get list of triggers on scheduler",
                    new TriggerListCommandExecutor(EngineCommandLine.this), true, "Consider using get list schedules instead");
            this.commandLine.AddCommand(scheduleDefinition);
        }
        catch (final CommandParserExceptionI e)
        {
            this.out.println("Syntax error, type 'help' to have the list of commands");
        }
    }

    private void registerGetTriggerDetailCommand()
    {
        try
        {
            final CommandI scheduleDefinition = new CommandI("get trigger detail", "get trigger detail <triggerName> [to <file>]",
                    "Get detail of a trigger", new TriggerDetailCommandExecutor(EngineCommandLine.this), true,
                    "Consider using get schedule detail instead");
            this.commandLine.AddCommand(scheduleDefinition);
        }
        catch (final CommandParserExceptionI e)
        {
            this.out.println("Syntax error, type 'help' to have the list of commands");
        }
    }

    private void registerGetDeliverySchedulesCommand()
    {
        try
        {
            final CommandI scheduleDefinition = new CommandI("get delivery schedules", "get delivery schedules <deliveryName> [to <file>]",
                    "Get list of a delivery schedules", new DeliverySchedulesCommandExecutor(EngineCommandLine.this));
            this.commandLine.AddCommand(scheduleDefinition);
        }
        catch (final CommandParserExceptionI e)
        {
            this.out.println("Syntax error, type 'help' to have the list of commands");
        }
    }

    private void registerScheduleDeliveryCommand()
    {

        try
        {
            final CommandI scheduleDefinition = new CommandI(
                    "schedule delivery",
                    "schedule delivery <delivery> [scheduleName <scheduleName>] [sessionName <sessionName>] [jobName <jobname>] [with command] [on host <hostname>] [port <hostport>] [start <startDate>] [end <endDate>] [var <path> <value>] [var ...] [configuration <configuration>] cron <cronExpression> ",
                    "Schedule a delivery", new ScheduleDeliveryCommand2(EngineCommandLine.this));
            this.commandLine.AddCommand(scheduleDefinition);
        }
        catch (final CommandParserExceptionI e)
        {
            this.out.println("Syntax error, type 'help' to have the list of commands");
            e.printStackTrace();
        }

    }

    private void registerServiceOperationCommand()
    {

        try
        {
            final CommandI scheduleDefinition = new CommandI("<start|stop|restart> <name> service", "<start|stop|restart> <name> service ",
                    "service operation", new ServiceControlCommand(EngineCommandLine.this));
            this.commandLine.AddCommand(scheduleDefinition);
        }
        catch (final CommandParserExceptionI e)
        {
            this.out.println("Syntax error, type 'help' to have the list of commands");
            e.printStackTrace();
        }

    }

    private void registerSessionOperationCommand()
    {

        try
        {
            final CommandI scheduleDefinition = new CommandI("<stop|restart|wait> session <id>", "<stop|restart|wait> session <id>",
                    "<stop|restart|wait> session <id>", new SessionControlCommand(EngineCommandLine.this));
            this.commandLine.AddCommand(scheduleDefinition);
        }
        catch (final CommandParserExceptionI e)
        {
            this.out.println("Syntax error, type 'help' to have the list of commands");
            e.printStackTrace();
        }

    }

    private void registerGetDeliveriesCommand()
    {

        try
        {
            final CommandI scheduleDefinition = new CommandI("get deliveries [id <id1,id2,idn>]",
                    "get deliveries [id <id1,id2,idn>] [format <format>] [repository <name>]", "get deliveries [id <id1,id2,idn>]",
                    new DeliveryListCommand(EngineCommandLine.this));
            this.commandLine.AddCommand(scheduleDefinition);
        }
        catch (final CommandParserExceptionI e)
        {
            this.out.println("Syntax error, type 'help' to have the list of commands");
            e.printStackTrace();
        }

    }

    private void registerGetTriggersCommand()
    {

        try
        {
            final CommandI scheduleDefinition = new CommandI("get triggers [name <name1,name2,namen>] [format <format>]",
                    "get triggers [name <name1,name2,namen>] [format <format>]", "get triggers [name <name1,name2,namen>] [format <format>]",
                    new TriggerListCommand(EngineCommandLine.this), true, "get schedule detail");
            this.commandLine.AddCommand(scheduleDefinition);
        }
        catch (final CommandParserExceptionI e)
        {
            this.out.println("Syntax error, type 'help' to have the list of commands");
            e.printStackTrace();
        }

    }

    private void registerGetServicesCommand()
    {

        try
        {
            final CommandI scheduleDefinition = new CommandI("get services ", "get services [name <name>] [format <format>]",
                    "get services [name <name>] [format <format>]", new ListServicesCommand(EngineCommandLine.this));
            this.commandLine.AddCommand(scheduleDefinition);
        }
        catch (final CommandParserExceptionI e)
        {
            this.out.println("Syntax error, type 'help' to have the list of commands");
            e.printStackTrace();
        }

    }

    private void registerStopRuntimeCommand()
    {

        try
        {
            final CommandI scheduleDefinition = new CommandI("stop runtime [wait sessions] ", "stop runtime [wait sessions] ", "stop runtime [wait sessions] ",
                    new StopEngineCommand(EngineCommandLine.this));
            this.commandLine.AddCommand(scheduleDefinition);
        }
        catch (final CommandParserExceptionI e)
        {
            this.out.println("Syntax error, type 'help' to have the list of commands");
            e.printStackTrace();
        }

    }

    private void registerKillRuntimeCommand()
    {

        try
        {
            final CommandI scheduleDefinition = new CommandI("kill runtime", "kill runtime", "kill runtime ", new KillEngineCommand(EngineCommandLine.this));
            this.commandLine.AddCommand(scheduleDefinition);
        }
        catch (final CommandParserExceptionI e)
        {
            this.out.println("Syntax error, type 'help' to have the list of commands");
            e.printStackTrace();
        }

    }

    /**
     * Renders column data as text. With a null model, the columns are drawn by renderTable as a
     * header line plus padded rows. Otherwise each row is a copy of pModel in which "%name"
     * becomes that row's value of column name, and "%name#" becomes the value padded to the column
     * width. "%%" yields "%", "$$" yields "$", and the literal sequences \n and \t become newline
     * and tab. The result always ends with an extra newline, so an empty column map with a model
     * gives just "\n".
     */
    public static String formatTable(final Map<String, TableColumn> pColumns, final String pModel)
    {
        String model = pModel;

        if (model == null)
        {
            // TableColumn's natural order decides the column order here.
            final List<TableColumn> lstColumns = new ArrayList<TableColumn>(pColumns.values());
            Collections.sort(lstColumns);
            return renderTable(lstColumns);
        }
        String htmlPage = "";
        if (pColumns.size() > 0)
        {

            final List<TableColumn> lstColumns = new ArrayList<TableColumn>(pColumns.values());
            // A "#" anywhere in the model turns on fixed-width fields; the widths then come from
            // the values only, and titles are not counted.
            final boolean rowFormat = model.contains("#");
            if (rowFormat)
            {
                computeColumnWidths(lstColumns, false);
            }

            // The row count comes from the first column in values() order, and every column is
            // read at each index below, so each must hold at least that many values.
            final int nbRows = lstColumns.get(0).values.size(); // nb rows
            if (nbRows > 0)
            {
                // Rows are emitted from the last stored value to the first: with values "a", "b",
                // "c", the lines come out for "c", then "b", then "a".
                for (int i = nbRows - 1; i >= 0; i--)
                {
                    String currentRow = model;
                    // "%%" and "$$" are swapped for markers first so the field replacements cannot
                    // consume them, and the markers become single "%" and "$" afterwards. For
                    // example, with column pct holding 5, "%%%pct" becomes marker + "5" and then
                    // "%5".
                    currentRow = currentRow.replace("%%", "¤µ²");
                    currentRow = currentRow.replace("$$", "²µ¤");
                    for (final String name : pColumns.keySet())
                    {
                        final TableColumn column = pColumns.get(name);
                        String fieldValue = column.values.get(i);
                        if (fieldValue == null)
                        {
                            // A null value prints as empty text.
                            fieldValue = "";
                        }
                        final int alignment = column.alignment;
                        if (rowFormat)
                        {
                            // Alignment 0 uses rpad and any other value uses lpad, both filling
                            // with spaces up to the column's computed padding.
                            if (alignment == 0)
                            {
                                currentRow = currentRow.replace("%" + name + "#", ActionCodeTypeI.rpad(fieldValue, column.padding, " "));
                            }
                            else
                            {
                                currentRow = currentRow.replace("%" + name + "#", ActionCodeTypeI.lpad(fieldValue, column.padding, " "));
                            }
                        }
                        // This runs after the "#" form so that "%name#" is consumed whole; in the
                        // other order "%name#" would become the value followed by a literal "#".
                        currentRow = currentRow.replace("%" + name, fieldValue);

                    }
                    currentRow = currentRow.replace("¤µ²", "%");
                    currentRow = currentRow.replace("²µ¤", "$");
                    // The conversion happens after substitution, so a field value that contains a
                    // backslash followed by n or t is converted as well.
                    currentRow = currentRow.replace("\\n", "\n");
                    currentRow = currentRow.replace("\\t", "\t");
                    htmlPage += currentRow + "\n";
                }
            }
        }
        htmlPage += "\n";
        return htmlPage;
    }

    /**
     * Sets each column's padding to its longest non-null value, starting from the title length
     * when pIncludeHeader is true and from zero otherwise. The columns are changed in place.
     * Example: title "Status" with values "ok" and "running" gives 7 with the header counted and
     * also 7 without; title "Identifier" with value "7" gives 10 with the header and 1 without.
     */
    private static void computeColumnWidths(final List<TableColumn> pLstColumns, final boolean pIncludeHeader)
    {
        if (pLstColumns.size() > 0)
        {
            for (int i = 0; i < pLstColumns.size(); i++)
            {
                final TableColumn column = pLstColumns.get(i);
                if (pIncludeHeader)
                {
                    column.padding = column.title.length();
                }
                else
                {
                    column.padding = 0;
                }
                if (column.values.size() > 0)
                {
                    for (int j = 0; j < column.values.size(); j++)
                    {
                        final String fieldValue = column.values.get(j);
                        if (fieldValue != null)
                        {
                            if (fieldValue.length() > column.padding)
                            {
                                column.padding = fieldValue.length();
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Draws one line of titles, then one line per row, each cell padded to its column width and
     * followed by one space. Rows are written from the last index to the first, as in formatTable.
     */
    private static String renderTable(final List<TableColumn> pLstColumns)
    {
        Collections.sort(pLstColumns);
        String htmlPage = "";
        if (pLstColumns.size() > 0)
        {
            // Titles count toward the widths here, so a title longer than every value still lines
            // up with its cells.
            computeColumnWidths(pLstColumns, true);

            for (int i = 0; i < pLstColumns.size(); i++)
            {
                final TableColumn column = pLstColumns.get(i);
                htmlPage += ActionCodeTypeI.rpad(column.title, pLstColumns.get(i).padding, " ") + " ";
            }
            htmlPage += "\n";
            // Rows are counted from the first column after sorting; a longer column's extra values
            // are never printed.
            final int nbRows = pLstColumns.get(0).values.size(); // nb rows
            if (nbRows > 0)
            {
                for (int i = nbRows - 1; i >= 0; i--)
                {
                    for (int j = 0; j < pLstColumns.size(); j++)
                    {
                        final TableColumn column = pLstColumns.get(j);
                        String fieldValue = "";
                        // A column with fewer values than the first one gets empty cells instead
                        // of failing on get(i).
                        if (column.values.size() > i)
                        {
                            fieldValue = column.values.get(i);
                        }
                        else
                        {
                            System.out.print("");
                        }
                        if (fieldValue == null)
                        {
                            fieldValue = "";
                        }
                        final int alignment = column.alignment;
                        if (alignment == 0)
                        {
                            htmlPage += ActionCodeTypeI.rpad(fieldValue, column.padding, " ") + " ";
                        }
                        else
                        {
                            htmlPage += ActionCodeTypeI.lpad(fieldValue, column.padding, " ") + " ";
                        }
                    }
                    htmlPage += "\n";
                }
            }
        }
        htmlPage += "\n";
        return htmlPage;

    }

    private void registerGetSessionsCommand()
    {
        try
        {
            final CommandI getSessions = new CommandI(
                    "get sessions [name <name>] [id <id1,id2,idn>] [status <running,error,done,stopped>] [duration <min>] [to <max>] [limit <limit>] [format <format>]",
                    "get sessions [name <name>] [id <id1,id2,idn>] [status <running,error,done,stopped>] [duration <min>] [to <max>] [limit <limit>] [format <format>]",
                    "get sessions list", new ListSessionsCommand(EngineCommandLine.this));
            this.commandLine.AddCommand(getSessions);
        }
        catch (final CommandParserExceptionI e)
        {
            this.out.println("Syntax error, type 'help' to have the list of commands");
            e.printStackTrace();
        }
    }

    private void registerSchedulePurgeCommand()
    {

        try
        {
            final CommandI purge = new CommandI(
                    "schedule purge",
                    "schedule purge keep <number> <minute|hour|day|session>  cron <cronExpression> [sessionname <name,name2,...>] [status <done,error,killed>] [on host <hostname>] [port <hostport>]",
                    "schedule a purge", new SchedulePurgeCommand(EngineCommandLine.this));
            this.commandLine.AddCommand(purge);
        }
        catch (final CommandParserExceptionI e)
        {
            this.out.println("Syntax error, type 'help' to have the list of commands");
            e.printStackTrace();
        }

    }

    private void registerPurgeCommand()
    {

        try
        {
            // This takes the same keep, sessionname and status clauses as 'schedule purge', but
            // without cron, host or port.
            final CommandI purge = new CommandI("purge",
                    "purge keep <number> <minute|hour|day|session> [sessionname <name,name2,...>] [status <done,error,killed>]", "do a purge",
                    new PurgeLogsCommand(EngineCommandLine.this));
            this.commandLine.AddCommand(purge);
        }
        catch (final CommandParserExceptionI e)
        {
            this.out.println("Syntax error, type 'help' to have the list of commands");
            e.printStackTrace();
        }

    }

    private void registerExecuteDeliveryCommand()
    {

        try
        {
            // 'execute delivery' is also registered in parser through ExecuteDeliveryCommand, and
            // executeLine tries parser first, so this definition is reached only for lines that
            // parser does not turn into a ServerCommand.
            final CommandI scheduleDefinition = new CommandI("execute delivery",
                    "execute delivery <delivery> [synch] [var <path> <value>] [var ...] [configuration <configuration>]", "execute the given delivery",
                    new StartDeliveryCommand(EngineCommandLine.this));
            this.commandLine.AddCommand(scheduleDefinition);
        }
        catch (final CommandParserExceptionI e)
        {
            this.out.println("Syntax error, type 'help' to have the list of commands");
        }

    }

    private void registerExecuteCommandsFileCommand()
    {
        try
        {
            final CommandI scriptCommand = new CommandI("execute commands file", "execute commands in file <file>",
                    "execute the commands contains by the file < file>", new ScriptFileCommandExecutor(EngineCommandLine.this));
            this.commandLine.AddCommand(scriptCommand);
        }
        catch (final CommandParserExceptionI e)
        {
            this.out.println("Syntax error, type 'help' to have the list of commands");
        }
    }

    /**
     * Executes the line, printing the message of any error raised.
     *
     * @param pCommand
     *            the command line to execute
     * @return always false
     */
    public final boolean tryExecuteLine(final String pCommand)
    {
        // Any Throwable, including errors, is reduced to its message and the stack trace is
        // dropped; a throwable without a message prints "null".
        try
        {
            this.executeLine(pCommand);
        }
        catch (final Throwable th)
        {
            this.out.println(th.getMessage());
        }
        return false;
    }

    public final void executeLine(final String pCommand) throws Exception
    {

        // The type of the parse result decides which registry handles the line.
        final Object o = this.parser.parse(pCommand);
        if (o instanceof ServerCommand)
        {
            ((ServerCommand) o).execute(this.engineApi, this.out);
            // A return code is stored only for ExecuteDeliveryCommand runs that produced one. A
            // later run with a null code leaves the earlier value in context, and if execute
            // throws, nothing is stored and the exception propagates.
            if (o instanceof ExecuteDeliveryCommand && ((ExecuteDeliveryCommand) o).getReturnCode() != null)
            {
                this.context.put("lastExecutionDeliveryReturnCode", ((ExecuteDeliveryCommand) o).getReturnCode());
            }
        }
        else
        {
            // The full original text is handed to the CommandI registry, which matches it on its
            // own.
            this.commandLine.executeCommandLine(pCommand);
        }
    }

    private void registerConnectCommand()
    {
        try
        {
            final CommandI ConnectCommand = new CommandI(
                    "connect",
                    "connect [to <host|connectionName>] [port <port>] [silent] [user <user>] [password <password>] [uncryptedPassword <password>]",
                    "Connect to host with port", new NoOpCommandExecutor(EngineCommandLine.this));
            this.commandLine.AddCommand(ConnectCommand);
        }
        catch (final CommandParserExceptionI e)
        {
            e.printStackTrace();
        }
    }

}
