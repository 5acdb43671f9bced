/*
 * Builds a cron schedule for an existing delivery and submits it. The parser fills the public
 * fields from the usage grammar before execute runs. execute checks the optional schedule name,
 * confirms the delivery exists, builds one EngineScheduleDetail, then wraps it with the job name,
 * variables, execution type and target host and port in a map keyed by ParameterType names for
 * scheduleDeliv. Every refusal or failure ends with a message on out, and nothing is thrown. main
 * parses a sample line and runs it.
 */
package com.zenriza.engine.command.impl;

import com.zenriza.engine.command.ServerCommand;
import com.zenriza.engine.command.parser.CommandLine;
import com.zenriza.engine.command.parser.CommandLineParser;
import com.zenriza.engine.command.parser.CommandParameter;
import com.zenriza.engine.common.IEngineServerAPIV1_2;
import com.zenriza.engine.common.ParameterType;
import com.zenriza.engine.common.objects2.EngineScheduleDetail;
import com.zenriza.engine.common.objects2.IEngineScheduleDetail;

import java.io.PrintStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Schedule a delivery with indy engine <br>
 *
 */
@CommandLine(startWith = "schedule delivery", removeString = "schedule", usage = "schedule delivery <delivery> [scheduleName <scheduleName>] [sessionName <sessionName>] [jobName <jobname>] [with command] [on host <hostname>] [port <hostport>] [start <startDate>] [end <endDate>] [var <path> <value>] [var ...] [configuration <configuration>] cron <cronExpression>", description = "Schedule a delivery")
public class ScheduleDeliveryCommand implements ServerCommand {
	
	@CommandParameter(name="delivery", required=true, usage = "Delivery name")	
	public String delivery;

	@CommandParameter(name="scheduleName", valueSample="scheduleName", usage = "Schedule name")		
	public String scheduleName;
	
	@CommandParameter(name="sessionName", valueSample="sessionName", usage = "Session name")		
	public String sessionName;

	@CommandParameter(name="with command", usage = "Autonomous Thread")	
	public Boolean withCommand;
	
	@CommandParameter(name="on host", valueSample="hostname", usage = "Remote runtime host")					
	public String hostName;
	
	@CommandParameter(name="port", valueSample="hostport", usage = "Remote runtime port")					
	public String port;
	
	@CommandParameter(name="start", valueSample="startdate", usage = "Start date")					
	public String startDate;
	
	@CommandParameter(name="end", valueSample="enddate", usage = "End date, like ...")					
	public String endDate;
	
	@CommandParameter(name="cron", required=true, valueSample="cronExpression", usage = "Cron expression, like \"0 0 0 * ? *\"")					
	public String cron;
	
	/**
	 * Each "var <name> <value>" occurrence becomes one map with the keys "name" and "value", which
	 * the loop in execute merges into a single variables map.
	 */
	@CommandParameter(name="var", parameters={"name","value"}, usage = "Variable name and value")					
	public List<Map<String, String>> vars;
	
	@CommandParameter(name="configuration", valueSample="DEV", usage = "Configuration code")					
	public String configuration;
	
	/**
	 * The alias "with name" fills this same field, as the sample in main shows.
	 */
	@CommandParameter(name="jobName", aliases={"with name"}, usage = "Job Name")					
	public String jobName;
	
	@Override
	public void execute(IEngineServerAPIV1_2 api, PrintStream out) 
	{
		try 
		{					
			Map map = new HashMap();
			map.put("name", delivery);
			
			boolean scheduleExist = false;
			if(scheduleName!=null)
			{
				// The check is case-sensitive and is made only when a schedule name was given.
				if(scheduleName.startsWith("CRON"))
				{
					out.println("The schedule name can't start with 'CRON'");
					return;
				}
					// verify if exist
				List list = api.getLstSchedules(null);
				for (Iterator iterator = list.iterator(); iterator.hasNext();) 
				{
					Map schedules = (Map) iterator.next();
					// Entries without a scheduleName key are skipped, and the match is exact, so
					// "daily" and "Daily" count as different names.
					if(schedules.containsKey("scheduleName"))
					{
						if(schedules.get("scheduleName").equals(scheduleName)) 
						{
							scheduleExist = true;							
							break;
						}
					}
				}
			}
			if(scheduleExist)
			{
				out.println("The schedule "+scheduleName+" already exist");
				return;
			}
			
			// The existence check sends only the delivery name, under the key "name".
			if(api.existDelivery(map))
			{	
				// 2 when run with command, else 1
				int executionType = 1;
				// A null flag means the option was absent, which gives type 1.
				if(withCommand!=null && withCommand.booleanValue())
				{
					executionType = 2;
				}
						
				// Dates must match the pattern year/month/day hour:minute:second on a 24-hour
				// clock. Text that does not match makes parse throw ParseException, which the
				// catch below prints.
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
				List listSchedule = new ArrayList();				
				IEngineScheduleDetail iesd = new EngineScheduleDetail(executionType);
				
				// cron is mandatory
				iesd.setCronExpression(cron.trim());
				iesd.setSessionName(sessionName);
				iesd.setConfiguration(configuration);
				iesd.setScheduleName(scheduleName);
				if (startDate != null) {
					iesd.setStartTime(sdf.parse(startDate));
				}
				if (endDate != null) {
					iesd.setEndTime(sdf.parse(endDate));
				}
				
				// This map form of the detail, not iesd itself, is what goes into the
				// listSchedules entry.
				Map scheduleMap = iesd.toMap();	
				
				// With no vars, scheduleParameters is still sent, as an empty map rather than
				// being left out.
				Map mapVariables = new HashMap(); 
				if(vars!=null)
				{
					Map variables = new HashMap();
					for (Iterator iterator = vars.iterator(); iterator.hasNext();) 
					{
						Map var = (Map) iterator.next();
						// Later duplicates win; for example, "var a 1 var a 2" gives a=2.
						variables.put(var.get("name"), var.get("value"));
					}
					mapVariables.put("variables", variables);				
				} 				
				// A null or empty job name falls back to the delivery name, so delivery "main"
				// with no jobName gives the job "main".
				String scheduledJobName = ((jobName!=null) && !jobName.isEmpty())?jobName:delivery;
				
				Map mapToSchedule = new HashMap();
				mapToSchedule.put(ParameterType.jobName.name(), scheduledJobName);
				mapToSchedule.put(ParameterType.scheduleParameters.name(), mapVariables);
				mapToSchedule.put(ParameterType.deliveryName.name(), delivery);			
				// The list always holds exactly one schedule.
				listSchedule.add(scheduleMap);		
				mapToSchedule.put(ParameterType.listSchedules.name(), listSchedule);
				mapToSchedule.put(ParameterType.executionType.name(), executionType);			
				// Host and port stay null when they were not given, and port is passed as a
				// string, not a number.
				mapToSchedule.put(ParameterType.host.name(), hostName);
				mapToSchedule.put(ParameterType.port.name(), port);
				
				api.scheduleDeliv(mapToSchedule);
				
			} else 
			{				
				out.println("The delivery '"+delivery+"' doesn't exists !");						
				return;
			}
			
		} catch (Exception exception) 
		{
			
			out.println(exception.getMessage());
			return;			
		}
	}

	@Override
	public String toString() {
		return "ScheduleDeliveryCommand [delivery=" + delivery + ", jobName=" + jobName + ", withCommand=" + withCommand + ", hostName=" + hostName
				+ ", port=" + port + ", startDate=" + startDate + ", endDate=" + endDate + ", cron=" + cron + ", vars=" + vars + "]";
	}
	
	/**
	 * Parses a sample command line and prints the resulting object. Running it with a null API
	 * makes existDelivery throw, so execute only prints that exception's message; what this checks
	 * is the parsing and the toString output.
	 */
	public static void main(String[] args) throws Exception 
	{
		CommandLineParser cp = new CommandLineParser();
		Object o = cp.parse("schedule delivery main with command cron \"* *\" with name \"Alim All\" var key value on host runtime.example port 4100 start 2000 end 4555");
		System.out.println(o);
		if (o instanceof ServerCommand) {
			((ServerCommand)o).execute(null, System.out);		
		}		
	}	
}
