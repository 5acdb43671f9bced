/*
 * Resumes a named engine trigger. It builds a map with "triggerName" from the first parameter and
 * "triggerGroupName" from the second, then passes the map to the owner's engineApi.resumeTrigger.
 */
package com.zenriza.engine.command;

import com.zenriza.engine.command.parser.CommandInstanceI;
import com.zenriza.engine.command.parser.ICommandExecutorI;

import java.util.HashMap;
import java.util.Map;

final class ResumeTriggerExecutor implements ICommandExecutorI
{
    private EngineCommandLine owner;

    ResumeTriggerExecutor(final EngineCommandLine pEngineCommandLine)
    {
        this.owner = pEngineCommandLine;
    }

    @Override
    public void execute(final CommandInstanceI pInstance)
    {
        try
        {
            final Map<String, Object> command = new HashMap<String, Object>();
            command.put("triggerName", pInstance.getParameterValue(0));
            String triggerGroupName;
            triggerGroupName = pInstance.getParameterValue(1);
            if (triggerGroupName == null)
            {
                // Without a second parameter, the group defaults to "Cron Expression".
                triggerGroupName = "Cron Expression";
            }
            command.put("triggerGroupName", triggerGroupName);
            this.owner.engineApi.resumeTrigger(command);

        }
        catch (final Exception e)
        {
            // A failure prints only its message, and nothing is rethrown.
            this.owner.out.println(e.getMessage());
            return;
        }
    }
}
