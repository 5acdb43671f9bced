/*
 * Runs a scheduled delivery through an engine server API. The engine is either one found with
 * ServiceLoader in this JVM or a remote one reached through EngineFactory at the RMI host and port
 * in the job data. The parameters map is stored in the job data under the trigger's name. Launch
 * mode, execution mode and guest host are added to it before executeDelivery, and the job then
 * polls once a second until the session stops running. Exceptions are logged and rethrown as
 * JobExecutionException.
 */
package com.zenriza.engine.scheduler.impl.jobs;

import com.zenriza.engine.common.IEngineServerAPIV1_2;
import com.zenriza.engine.common.GlobalVarI;
import com.zenriza.engine.common.LocalSession;
import com.zenriza.engine.common.EngineFactory;

import java.net.InetAddress;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.ServiceLoader;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.quartz.JobDataMap;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;
import org.quartz.StatefulJob;

/**
 * Remote delivery execution job
 */
public class RemoteDeliveryExecutionJob implements StatefulJob {

	/**
	 * Key names for the parameter map; only DELIVERY_NAME is read here, with the job data map as a
	 * fallback.
	 */
	public static final String DELIVERY_NAME 			= "deliveryName";
	public static final String DELIVERY_PATH 			= "deliveryPath";
	public static final String DELIVERY_SESSION_NAME 	= "deliverySessionName";
	public static final String DELIVERY_PARAM 			= "deliveryParam";

	@SuppressWarnings("unchecked")
	@Override
	public void execute(JobExecutionContext context) throws org.quartz.JobExecutionException {
		String jobName=null;
		final Logger logger = LogManager.getLogger("org.quartz");
		try {
			jobName = context.getJobDetail().getKey().getName();
			logger.info("Job: {} started", jobName);

			final JobDataMap data = context.getJobDetail().getJobDataMap();

			final String triggerName = context.getTrigger().getKey().getName();

			// Keying by trigger name lets each trigger of one job carry its own parameters; a
			// value that is not a map fails the cast and is caught below.
			Map<String, Object> parameters = (Map<String, Object>) data.get(triggerName);

			if(parameters == null) {
				// An empty map keeps the later put calls working when the trigger has no entry.
				parameters = new HashMap<>();
			}

			//Local trigger.
			boolean local = true;

			String deliveryName = (String) parameters.get(DELIVERY_NAME);
			if(deliveryName == null) {
				// If neither map has a name, null is passed on to executeDelivery.
				deliveryName = data.getString(DELIVERY_NAME);
			}


			//assume local execution
			String rmiHost = (String) data.get("rmiHost"); // set by the scheduler service for a remote execution
			if (rmiHost == null) {
				rmiHost = GlobalVarI.currentRMIHost;
			}
			else {
				local = false;
			}

			final Object rmiPortValue = data.get("rmiPort");

			Integer rmiPort = null;
			if (rmiPortValue instanceof Integer) {
				rmiPort = (Integer) rmiPortValue;
			}
			else if (rmiPortValue instanceof String) {
				// A non-numeric string throws NumberFormatException, which fails the job.
				rmiPort = Integer.valueOf((String) rmiPortValue);
			}

			// Any rmiPort, as an Integer or a numeric String, makes the run remote. Unlike
			// PurgeLogJob, there is no -1 fallback.
			if (rmiPort == null) {
				rmiPort = GlobalVarI.currentRMIPort;
			}
			else {
				local = false;
			}

			IEngineServerAPIV1_2 engineServer = null;

			if (local) {
				// When several providers are registered, the last one iterated is used.
				final ServiceLoader<IEngineServerAPIV1_2> serviceLoader = ServiceLoader.load(IEngineServerAPIV1_2.class);

				for (final IEngineServerAPIV1_2 current : serviceLoader) {
					engineServer = current;
				}

				if (engineServer == null) {
					throw new RuntimeException(Messages.getString("RemoteDeliveryExecutionJob.2")); //$NON-NLS-1$
				}

			} else {
				final LocalSession session = EngineFactory.getEngine(rmiHost, rmiPort, Collections.EMPTY_MAP);
				engineServer = session.getRemoteObject();
			}

			parameters.put("launchMode","SCHEDULE");
			parameters.put("executionMode", "MEMORY");
			// UnknownHostException from here is caught below and fails the job.
			final InetAddress localaddr = InetAddress.getLocalHost();
			String guestHost = localaddr.getHostName(); //we are the guest here
			parameters.put("guestHost", guestHost);

			//execute the session
			final String sessionId = engineServer.executeDelivery(deliveryName, parameters);
			// A session id of "-1" is treated as no session started, so no polling happens.
			if (!sessionId.equals("-1")) {
				boolean toExit = false;
				// wait for the session to end, stop waiting when interrupted
				while (engineServer.isRunningSession(sessionId) && !toExit) {
					try {
						Thread.sleep(1000);
					} catch (final InterruptedException e) {
						Thread.currentThread().interrupt();
						// The loop then exits, and the job is logged as ended rather than failed.
						toExit = true;
					}
				}
			}
			logger.info("Job: {} ended", jobName);
		} catch (final Exception e) {
			// The cause is carried in the thrown JobExecutionException, not in this log line.
			logger.error("Job: {} failed", jobName);
			throw new org.quartz.JobExecutionException(e);
		}
	}

}
