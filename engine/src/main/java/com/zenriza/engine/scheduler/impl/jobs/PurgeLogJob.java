package com.zenriza.engine.scheduler.impl.jobs;

import com.zenriza.engine.common.IEngineServerAPIV1_2;
import com.zenriza.engine.common.CommonUtils;
import com.zenriza.engine.common.GlobalVarI;
import com.zenriza.engine.common.EngineFactory;

import java.util.Map;
import java.util.ServiceLoader;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;
import org.quartz.StatefulJob;

/**
 * Purge logs default jobs. Will launch {@link IEngineServerAPIV1_2#purgeLogs(java.util.Map)} either locally or on a remote engine. <br>
 * Parameters are read from the jobDataMap. <br>
 * <br>
 * The job will accept (optional) the following parameters : <br>
 * <li>port (else the running engine)</li>
 * <li>host (else the running engine)</li>
 */
public class PurgeLogJob implements StatefulJob {

	/**
	 * {@inheritDoc}
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void execute(JobExecutionContext context) throws org.quartz.JobExecutionException {

		final Logger logger = LogManager.getLogger("org.quartz"); //$NON-NLS-N$

		final String jobName = context.getJobDetail().getKey().getName();
		logger.info(Messages.getString("PurgeLogJob.0") + jobName + Messages.getString("PurgeLogJob.1")); //$NON-NLS-1$ //$NON-NLS-2$

		String host = (String) context.getJobDetail().getJobDataMap().get("host");
		// A host in the job data map makes the purge remote.
		boolean local = true;
		if (host == null) {
			host = GlobalVarI.currentRMIHost;
		} else {
			local = false;
		}

		Object objPort = context.getJobDetail().getJobDataMap().get("port");
		Integer port = -1;
		// A port also makes the purge remote, as an Integer or a numeric String, even without a
		// host; the current RMI host is then used.
		if (objPort instanceof Integer) {
			port = (Integer) objPort;
			local = false;
		} else if (objPort instanceof String) {
			local = false;
			port = Integer.valueOf((String) objPort);
		}

		// A port of -1 still counts as remote but falls back to the current RMI port.
		if (port == null || port == -1) {
			port = GlobalVarI.currentRMIPort;
		}

		IEngineServerAPIV1_2 engine = null;
		try {
			if (local) {

				final ServiceLoader<IEngineServerAPIV1_2> serviceLoader = ServiceLoader.load(IEngineServerAPIV1_2.class);

				// If several providers are registered, the last one found is used.
				for (final IEngineServerAPIV1_2 current : serviceLoader) {
					engine = current;
				}

				if (engine == null) {
					throw new RuntimeException(Messages.getString("PurgeLogJob.2")); //$NON-NLS-1$
				}

			} else {
				engine = EngineFactory.getEngine(host, port, null).getRemoteObject();
			}

			// The whole job data map, including host and port, goes through transformPurgeMap.
			final Map<String, Object> map = CommonUtils.transformPurgeMap(context.getJobDetail().getJobDataMap());
			engine.purgeLogs(map);

			logger.debug(Messages.getString("PurgeLogJob.3") + jobName + Messages.getString("PurgeLogJob.4")); //$NON-NLS-1$ //$NON-NLS-2$

		} catch (final Exception e) {
			logger.error(Messages.getString("PurgeLogJob.5") + jobName + Messages.getString("PurgeLogJob.6"), e); //$NON-NLS-1$ //$NON-NLS-2$
			throw new org.quartz.JobExecutionException(e);
		}
	}
}
