package com.zenriza.engine.scheduler.impl.jobs;

import com.zenriza.engine.common.GlobalVarI;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.quartz.JobDataMap;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;
import org.quartz.StatefulJob;

/**
 * As a StatefulJob, Quartz does not run two instances of the same job at once, so a slow child
 * process delays that job's next firing.
 */
public class CommandLineDeliveryExecutionJob implements StatefulJob {

	/**
	 *  Log manager
	 */
	Logger log = LogManager.getLogger("org.quartz"); //$NON-NLS-N$
	/**
	 * To change the location in module re-use studio properties xdi.designer.module.path.v1
	 * @return moduleFolderPath path from designer or from TORRIMEX
	 */
	protected String getModuleFolderPath() {
		// The designer property takes precedence over the torrimex one. The result is null when
		// neither is set.
		String folder = System.getProperty("xdi.designer.module.path.v1");
		if(folder == null) {
			folder = System.getProperty("torrimex.module.path.v1");
		}
		return folder;
	}

	@SuppressWarnings("unchecked")
	public void execute(JobExecutionContext context) throws org.quartz.JobExecutionException {
		Process proc = null;
		String jobName=null;
		try {
			jobName = context.getJobDetail().getKey().getName();
			log.info("Job: {} started", jobName); //$NON-NLS-N$

			JobDataMap data = context.getJobDetail().getJobDataMap();

			// Each trigger stores its own parameters in the job data map under the trigger's name.
			// No entry means no session name, configuration or variables.
			Map<String, Object> parameters = (Map<String, Object>) data.get(context.getTrigger().getKey().getName());

			//Contextual parameters
			String sessName = null;
			String configuration = null;
			if (parameters != null) {
				sessName = (String) parameters.get("sessName");
				configuration = (String) parameters.get("configuration");
			}


			// A delivery name set on the trigger overrides the job-level one.
			String deliveryName = parameters != null ? (String) parameters.get("deliveryName") : null;
			if (deliveryName == null) {
				deliveryName = data.getString("deliveryName");
			}
			//Get runtime properties (java top hierarchy)
			List<String> command = new ArrayList<String>();
			// The child runs on the same Java installation as the scheduler.
			command.add(System.getProperty("java.home") + File.separator + "bin" + File.separator + "java"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			// -Djava.system.class.loader=com.zenriza.engine.TorrimexSystemClassLoader must be added for the reference engine java
			String propertyValue = System.getProperty("java.system.class.loader");
			// The class loader is forwarded only when it is exactly this loader; any other value
			// is dropped.
			if (propertyValue != null && propertyValue.equals("com.zenriza.engine.TorrimexSystemClassLoader")) {
				command.add("-Djava.system.class.loader=com.zenriza.engine.TorrimexSystemClassLoader");
			}

			propertyValue = System.getProperty("torrimex.classpath.v1.core");
			if (propertyValue != null && !propertyValue.isEmpty())	{
				command.add("-Dtorrimex.classpath.v1.core=" +propertyValue);
			}

			propertyValue = System.getProperty("torrimex.classpath.v1.internal");
			if (propertyValue != null && !propertyValue.isEmpty())	{
				command.add("-Dtorrimex.classpath.v1.internal=" +propertyValue);
			}
			/*
			 * To change the location in module re-use studio properties xdi.designer.module.path.v1
			 */
			propertyValue = getModuleFolderPath();
			// This is always passed under the designer property name, even when the value came
			// from the torrimex property.
			if (propertyValue != null && !propertyValue.isEmpty())	{
				command.add("-Dxdi.designer.module.path.v1=" +propertyValue);
			}

			// forward the default classpath name
			propertyValue = System.getProperty("torrimex.default.classpath.name");
			if(propertyValue != null && !propertyValue.isEmpty()) {
				command.add("-Dtorrimex.default.classpath.name=" + propertyValue);
			}

			// The child gets the scheduler's own classpath.
			command.add("-classpath");
			command.add(System.getProperty("java.class.path")); 
			command.add("com.zenriza.engine.launcher.MainLauncher"); 
			//Argument list
			command.add("-mainclass");
			command.add("com.zenriza.engine.StartDelivery");	
			command.add("-name");
			command.add(deliveryName);
			command.add("-launchMode");
			command.add("SCHEDULE");
			command.add("-jobName"); 
			command.add(context.getJobDetail().getKey().getName());

			if (sessName!=null && !sessName.isEmpty()) {
				command.add("-sessionname");
				command.add(sessName);			
			}

			if (configuration!=null && !configuration.isEmpty()) {
				command.add("-configuration");
				command.add(configuration);			
			}

			if (GlobalVarI.getGlobalProperties() != null && GlobalVarI.getGlobalProperties().geConfFilePath() != null) {
				command.add("-conf");
				command.add(GlobalVarI.getGlobalProperties().geConfFilePath());  
			}

			// Each variable adds three arguments in map iteration order. For example, {"A":"1"}
			// adds -var A 1.
			Map<String, String> variables = parameters != null ? (Map<String, String>) parameters.get("variables") : null;
			if (variables != null) {
				for (Map.Entry<String, String> variable: variables.entrySet()) {
					command.add("-var");
					command.add(variable.getKey());
					command.add(variable.getValue());
				}
			}

			ProcessBuilder pb = new ProcessBuilder(command);

			// Merging stderr into stdout lets one reader drain both, so the child cannot stall on
			// an unread error pipe.
			pb.redirectErrorStream(true);

			proc = pb.start();
			// Let's read the output (stdout and stderr)
			BufferedReader outputReader = new BufferedReader( new InputStreamReader( proc.getInputStream(), Charset.defaultCharset()));

			StringBuilder output = new StringBuilder();
			String line;
			// The output is read to EOF before waitFor. Waiting first could block the child once
			// its pipe buffer fills.
			while ((line = outputReader.readLine()) != null) {
				output.append(line);
				output.append('\n');
			}
			// A supplier is used so the string is only built when debug is enabled.
			log.debug(output::toString);

			// we wait until the process is over
			int exitCode = proc.waitFor();
			if (exitCode != 0) {
				throw new org.quartz.JobExecutionException("Job " + jobName + " delivery process exited with code " + exitCode);
			}

			log.debug("Job :{} is ended", jobName); //$NON-NLS-N$	

		} catch (InterruptedException ie) {
			// The interrupt flag is restored before the failure is reported to Quartz.
			Thread.currentThread().interrupt();
			log.error("Job :{} is in error", jobName, ie); //$NON-NLS-N$
			throw new org.quartz.JobExecutionException(ie);
		} catch (Exception e) {
			log.error("Job :{} is in error", jobName, e); //$NON-NLS-N$
			throw new org.quartz.JobExecutionException(e);
		} finally {
			if (proc != null) {
				try {
					proc.getOutputStream().close();
					proc.getInputStream().close();
				} catch (IOException ignored) {
					// nothing more can be done with the pipes here
				}
				proc.destroy();
			}
		}
	}
}
