/*
 * Command object for "execute delivery", whose parsed fields name the delivery, its optional
 * variables and configuration, and the synch flag. execute first asks the engine API whether the
 * delivery exists, then starts it with a parameter map. It prints the session id, or in synch mode
 * the return code obtained by waiting on that session. Errors are printed with their stack trace
 * instead of being thrown.
 */
package com.zenriza.engine.command.impl;

import com.zenriza.engine.command.ServerCommand;
import com.zenriza.engine.command.parser.CommandLine;
import com.zenriza.engine.command.parser.CommandLineParser;
import com.zenriza.engine.command.parser.CommandParameter;
import com.zenriza.engine.common.IEngineServerAPIV1_2;
import com.zenriza.engine.common.ParameterType;

import java.io.PrintStream;
import java.net.InetAddress;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@CommandLine(startWith = "execute delivery", removeString = "execute", usage = "execute delivery <delivery> [synch] [var <path> <value>] [var ...] [configuration <configuration>]", description = "execute the given delivery")
public class ExecuteDeliveryCommand implements ServerCommand {

	@CommandParameter(name = "delivery", required = true)
	public String delivery;

	@CommandParameter(name = "synch")
	public Boolean synch;

	/**
	 * Each element holds one var occurrence, with "name" and "value" entries.
	 */
	@CommandParameter(name="var", parameters={"name","value"})
  public List<Map<String,String>> vars;

	@CommandParameter(name = "configuration", valueSample = "DEV", usage = "Configuration code")
	public String configuration;

	/** Return code of the session waited for in synch mode, else null. */
	private Integer returnCode;

	public Integer getReturnCode() {
		return returnCode;
	}
	
	
	
  @Override
  public String toString() {
    return "ExecuteDeliveryCommand [delivery=" + delivery + ", synch=" + synch + ", vars=" + vars + "]";
  }



	@Override
	public void execute(IEngineServerAPIV1_2 api, PrintStream stream) {

		try {
			// API call
			
			Map getDeliveryParameters = new HashMap();
			getDeliveryParameters.put("name", delivery);
			
			boolean ce = api.existDelivery(getDeliveryParameters);
			
			if (!ce) {
				stream.println("The delivery '" + delivery + "' doesn't exists !");
				return;
			}

			// The map carries the fixed launchMode and executionMode values, the local host name
			// and the synch flag, plus variables and configuration when given.
			HashMap<String, Object> deliveryParameters = new HashMap<String, Object>();
			deliveryParameters.put("launchMode", "ENGINE_COMMAND");
			deliveryParameters.put("executionMode", "MEMORY");
			deliveryParameters.put("guestHost", InetAddress.getLocalHost().getHostName());
			deliveryParameters.put("synch", isSynch());
			
			// Repeated var names collapse into one map entry; HashMap.put keeps the last value
			// read.
			if (vars != null) {
				Map<String, String> variables = new HashMap<String, String>();
				for (Map<String, String> varDefinition : vars) {
					variables.put(varDefinition.get("name"), varDefinition.get("value"));
				}
				
				deliveryParameters.put("variables", variables);
			}
			
			if (configuration != null) {
				deliveryParameters.put(ParameterType.configuration.name(), configuration);
			}
			
			String sessionId = api.executeDelivery(delivery, deliveryParameters);
			
			if (isSynch()) {
				try {
					HashMap<String, Object> parameters = new HashMap<String, Object>();
					parameters.put("sessionId", sessionId);
					final Map<String, Object> waitSession = api.waitSession(parameters);
					// returnCode is only set when the wait succeeds; a failed wait prints an error
					// and leaves it unchanged.
					returnCode = (Integer) waitSession.get("returnCode");
					stream.println(waitSession.get("returnCode"));
				} catch (Exception e) {
					stream.println("Error during waiting delivery: " + delivery + " session: " + sessionId + " " + e.getMessage());
					e.printStackTrace();
				}
			} else {
				stream.println(sessionId);
			}
			
			

		} catch (Exception e) {
			stream.println("Error during starting delivery: " + delivery + " " + e.getMessage());
			e.printStackTrace();
		}
	}


	/**
	 * A missing synch parameter leaves the field null, which counts as asynchronous.
	 */
	private boolean isSynch() {
		if (synch != null && synch) {
			return true;
		}
		return false;
	}
	
	/**
	 * Parses a sample command line and, if the parser returns a ServerCommand, runs it with a null
	 * API and standard output as the stream.
	 */
	public static void main(String[] args) throws Exception {
	  CommandLineParser parser = new CommandLineParser();
	  Object obj = parser.parse("execute delivery main var key1 value1 syn 2ch var key2 value2");
	  if(obj instanceof ServerCommand) {
	  	((ServerCommand)obj).execute(null, System.out);
	  }

  }
	
	

}
