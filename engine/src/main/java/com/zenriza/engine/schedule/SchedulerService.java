/*
 * Runs a Quartz scheduler that fires delivery jobs and log-purge jobs, where a delivery job runs
 * either remotely, with an RMI host and port kept in its data map, or from the command line.
 * doStart builds Quartz properties from the file named by the org.quartz.properties system
 * property or from a built-in JDBC configuration, prepares the database, and then calls
 * startScheduler, which reviews stored triggers before the scheduler starts. Triggers belong to
 * the groups "Simple Trigger" and "Cron Expression" and point at jobs in the groups "Deliveries"
 * or "Purge". Schedule requests arrive as lists of maps that EngineScheduleDetail converts, and
 * per-trigger delivery parameters are stored in the job's data map under the trigger name so that
 * toScheduleDetail can read them back. The scheduler field stays null until startScheduler has
 * run, and most public methods check it first.
 */
package com.zenriza.engine.schedule;

import com.zenriza.engine.Global;
import com.zenriza.engine.InternalDatabaseService;
import com.zenriza.engine.EngineServer;
import com.zenriza.engine.common.IEngineServerAPIV1_2;
import com.zenriza.engine.common.exceptions.RemoteEngineExceptionI;
import com.zenriza.engine.common.objects2.EngineScheduleDetail;
import com.zenriza.engine.common.objects2.IEngineScheduleDetail;
import com.zenriza.engine.main.repository.IDeliveryRepository;
import com.zenriza.engine.scheduler.jobs.CommandLineDeliveryExecutionJob;
import com.zenriza.engine.scheduler.jobs.PurgeLogJob;
import com.zenriza.engine.scheduler.jobs.RemoteDeliveryExecutionJob;
import com.zenriza.engine.service.Service;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.rmi.RemoteException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.apache.commons.logging.LogFactory;
import org.quartz.CronTrigger;
import org.quartz.JobDataMap;
import org.quartz.JobDetail;
import org.quartz.Scheduler;
import org.quartz.SchedulerException;
import org.quartz.SchedulerFactory;
import org.quartz.SimpleTrigger;
import org.quartz.Trigger;
import org.quartz.impl.StdSchedulerFactory;

/**
 * 
 * Engine service class in charge of managing scheduled deliveries and purge
 * tasks with the Quartz library. Deliveries are executed either remotely or
 * through the command line.
 * 
 */
public class SchedulerService extends Service {

	/**
	 * Quartz configuration passed to StdSchedulerFactory, where null means Quartz's default
	 * configuration; it is filled once by doStart.
	 */
	private Properties properties;
	/**
	 * Makes doStart read the configuration only on its first call, so a restart reuses the same
	 * properties and leaves needProvisioning false.
	 */
	private boolean configLoaded = false;

	private boolean active = false;

	/**
	 * Factory that produced the scheduler, created fresh on each startScheduler call.
	 */
	private SchedulerFactory schedulerFactory = null;
	/**
	 * Null until startScheduler runs; every method that calls it without a null check needs a
	 * started service.
	 */
	private Scheduler scheduler = null;

	/**
	 * Default constructor
	 */
	public SchedulerService() {
		LogFactory.getLog(SchedulerService.class);
	}

	/**
	 * Start-up method of the Scheduler that initializes it.
	 * 
	 * @throws Exception
	 */
	private void startScheduler() throws Exception {
		// Properties are null when the system property named a file that does not exist, so Quartz
		// then falls back to its default configuration.
		if (properties != null) {
			schedulerFactory = new StdSchedulerFactory(properties);
		} else {
			schedulerFactory = new StdSchedulerFactory();
		}

		scheduler = schedulerFactory.getScheduler();

		// Hold the scheduler while the stored triggers are reviewed
		scheduler.standby();

		// Repository used below to find delivery jobs whose delivery has been removed.
		IDeliveryRepository jmgr = Global.getRepository(null);
		// Each stored job is visited in every group, so both delivery and purge jobs pass through
		// this review.
		for (String group : scheduler.getJobGroupNames()) {
			for (String job : scheduler.getJobNames(group)) {

				List<Trigger> pausedTriggers = new ArrayList<Trigger>();
				// Collects the triggers that must end up paused: those already paused, and those
				// of a "Deliveries" job whose name the repository no longer knows.
				for (Trigger trigger : scheduler.getTriggersOfJob(job, group)) {
					if (scheduler.getTriggerState(trigger.getName(),
							trigger.getGroup()) == Trigger.STATE_PAUSED) {
						pausedTriggers.add(trigger);
					} else if (group.equals("Deliveries")
							&& !jmgr.exists(job)) { // Delivery no longer exists
						pausedTriggers.add(trigger);
					}
				}

				// Kick-off
				scheduler.pauseJob(job, group);
				// Pausing and then resuming the whole job puts all of its triggers back into the
				// normal state, which also unpauses the ones collected above.
				scheduler.resumeJob(job, group);

				// Pausing the collected triggers again restores their paused state and keeps
				// removed deliveries from firing, while the other triggers of the job stay active.
				if (!pausedTriggers.isEmpty()) {
					for (Trigger trigger : pausedTriggers) {
						scheduler.pauseTrigger(trigger.getName(),
								trigger.getGroup());
					}
				}
			}
		}

		// Starting only after the review means no trigger can fire while the review is still in
		// progress.
		scheduler.start();

		Global.getConsoleLogger().info("Scheduler is started");
	}

	/**
	 * Shut down method of the Scheduler
	 * 
	 * @throws SchedulerException
	 */
	private synchronized void stopScheduler() throws SchedulerException {
		// Passing false shuts down without waiting for running jobs to finish.
		scheduler.shutdown(false);
		Global.getConsoleLogger().info("Scheduler is stopped");
	}

	/**
	 * Obtains all the name of the triggers both simple and cronlike
	 * 
	 * @return
	 */
	public final ArrayList<String> getTriggerNames() {
		// Returns null when the scheduler has not started or Quartz fails; otherwise cron trigger
		// names come first, followed by simple trigger names.
		if (scheduler != null) {
			try {
				ArrayList<String> ret = null;
				// get a list of all the simple triggers
				String[] jobSNames = scheduler.getTriggerNames("Simple Trigger");
				String[] jobCNames = scheduler
						.getTriggerNames("Cron Expression");
				ret = new ArrayList<String>(Arrays.asList(jobCNames));
				ret.addAll(Arrays.asList(jobSNames));
				return ret;
			} catch (SchedulerException e) {
				return null;
			}
		} else {
			return null;
		}
	}

	/**
	 * Obtains the name of the trigger of a schedule from the list of schedules
	 * 
	 * @param serverAPI
	 * @param scheduleName
	 * @return
	 */
	public static String resolveTriggerName(IEngineServerAPIV1_2 serverAPI,
			String scheduleName) {

		try {
			// Names starting with "CRON" are taken to be trigger names already and are returned
			// unchanged; any other name is treated as a schedule name and looked up.
			if (!scheduleName.startsWith("CRON")) {

				// Resolve the triggerName
				List<Map<String, Object>> lstSchedules = serverAPI
						.getLstSchedules(null);

				// The first entry whose "scheduleName" matches supplies the result, and null is
				// returned when nothing matches.
				for (Map<String, Object> map : lstSchedules) {

					if (map.containsKey("scheduleName")
							&& map.get("scheduleName").equals(scheduleName)) {
						return (String) map.get("triggerName");
					}
				}

				return null;
			}

			return scheduleName;

		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Transforms quartz trigger information to engine DTO object:
	 * EngineScheduleDetail
	 * 
	 * @param type
	 * @param trigger
	 * @return EngineScheduleDetail object
	 */
	private EngineScheduleDetail toScheduleDetail(int type, Trigger trigger) {
		// Callers pass type 1 for cron triggers and 2 for simple triggers.
		EngineScheduleDetail detail = new EngineScheduleDetail(type);
		detail.setStartTime(trigger.getStartTime());
		detail.setEndTime(trigger.getEndTime());
		detail.setJobName(trigger.getJobName());
		detail.setTriggerName(trigger.getName());
		detail.setLastExecution(trigger.getPreviousFireTime());
		detail.setNextExecution(trigger.getNextFireTime());

		String str = null;
		try {
			// Converts the Quartz state code into the text stored in the detail; any code not
			// listed leaves the state null.
			switch (scheduler.getTriggerState(trigger.getName(),
					trigger.getGroup())) {
			case Trigger.STATE_NONE:
				str = "None";
				break;
			case Trigger.STATE_NORMAL:
				str = "Normal";
				break;
			case Trigger.STATE_PAUSED:
				str = "Paused";
				break;
			case Trigger.STATE_COMPLETE:
				str = "Complete";
				break;
			case Trigger.STATE_ERROR:
				str = "Error";
				break;
			case Trigger.STATE_BLOCKED:
				// After "Blocked" the code falls into default, which only breaks, so the state
				// text is kept.
				str = "Blocked";
			default:
				break;
			}

			// When the state lookup throws, the exception is printed and the detail keeps no
			// state, while the other fields are still filled.
			detail.setTriggerState(str);
		} catch (SchedulerException e) {
			e.printStackTrace();
		}

		if (trigger instanceof SimpleTrigger) {
			detail.setRepeatCount(((SimpleTrigger) trigger).getRepeatCount());
			detail.setRepeatInterval(((SimpleTrigger) trigger).getRepeatInterval());
		} else if (trigger instanceof CronTrigger) {
			detail.setCronExpression(((CronTrigger) trigger)
					.getCronExpression());
		}

		JobDataMap jMap;
		Map<String, Object> map = null;
		JobDetail jobDetail;

		try {

			// The job is looked up only in "Deliveries", so purge triggers get no delivery, host
			// or parameter fields here.
			if ((jobDetail = scheduler.getJobDetail(trigger.getJobName(),
					"Deliveries")) != null) {

				// Execution type 1 means remote and 2 means command line, matching the
				// executionType values that scheduleDeliveryWithMap accepts.
				if (jobDetail.getJobClass() == RemoteDeliveryExecutionJob.class) {
					detail.setExecutionType(1);
				} else if (jobDetail.getJobClass() == CommandLineDeliveryExecutionJob.class) {
					detail.setExecutionType(2);
				}

				if ((jMap = jobDetail.getJobDataMap()) != null) {
					detail.setDeliveryName(jMap.getString("deliveryName"));
					detail.setHost((String) jMap.get("rmiHost"));
					detail.setPort((Integer) jMap.get("rmiPort"));

					// scheduleDeliveryWithMap stores each trigger's parameter map under that
					// trigger's name in the shared job data map.
					map = (Map<String, Object>) jMap.get(trigger.getName());

					// Deliveries scheduled without a parameter map have no entry
					if (map != null) {
						detail.setSessionName((String) map.get("sessName"));
						detail.setScheduleName((String) map.get("scheduleName"));
						detail.setConfiguration((String) map.get("configuration"));
						detail.setMapParameters(
								(Map<String, Object>) map.get("variables"));
					}
				}
			}
		} catch (SchedulerException e) {
			e.printStackTrace();
		}

		return detail;
	}

	/**
	 * Obtains the schedule of the given trigger
	 * 
	 * @param triggerName
	 * @return
	 */
	public final IEngineScheduleDetail getSchedule(String triggerName) {
		IEngineScheduleDetail ret = null;

		try {
			SimpleTrigger sTrigger;
			// Looks in the simple group first; a simple trigger that exists but belongs to a job
			// outside "Deliveries" gives null without the cron group being checked.
			sTrigger = (SimpleTrigger) scheduler.getTrigger(triggerName,
					"Simple Trigger");
			if (sTrigger != null) {
				if (sTrigger.getJobGroup().equals("Deliveries")) {

					ret = toScheduleDetail(2, sTrigger);
				}
			} else {
				CronTrigger cTrigger;
				cTrigger = (CronTrigger) scheduler.getTrigger(triggerName,
						"Cron Expression");
				// Cron triggers are accepted for both delivery and purge jobs, and any other job
				// group gives null.
				if (cTrigger != null && (cTrigger.getJobGroup()
						.equals("Deliveries")
						|| cTrigger.getJobGroup()
								.equals("Purge"))) {
					ret = toScheduleDetail(1, cTrigger);

					if (cTrigger.getJobGroup()
							.equals("Purge")) {
						// Purge settings live in the purge job's data map, where
						// scheduleSystemPurge stored them.
						JobDetail jDetail = scheduler.getJobDetail(
								cTrigger.getJobName(), cTrigger.getJobGroup());
						JobDataMap mPurgeMap;
						mPurgeMap = jDetail.getJobDataMap();

						ret.setPurgeSize(mPurgeMap.getString("size"));
						ret.setPurgeUnit(mPurgeMap.getString("unit"));

						Map<String, Object> mapParameters = new HashMap<String, Object>();

						Map<String, Integer> statusHolder = new HashMap<String, Integer>();
						// Turns the status list into a map keyed by position, so a list [3, 5]
						// becomes {"0": 3, "1": 5}.
						List<Integer> statuses = (List<Integer>) mPurgeMap
								.get("purgeStatusList");
						if (statuses != null) {
							int i = 0;
							for (Integer status : statuses) {
								statusHolder.put(String.valueOf(i++), status);
							}
						}

						mapParameters.put("purgeStatusList", statusHolder);
						mapParameters.put("purgeSessionName",
								mPurgeMap.get("purgeSessionName"));

						ret.setMapParameters(mapParameters);
					}

				}
			}

		} catch (SchedulerException e) {
			e.printStackTrace();
		}

		return ret;
	}

	/**
	 * Obtains all the delivery schedules in quartz, optionally restricted to
	 * one job name
	 * 
	 * @param host
	 * @return
	 */
	public final ArrayList<IEngineScheduleDetail> getSchedules(String host) {
		// The parameter is compared with the trigger's job name, so non-null values keep only
		// triggers of that job, and null keeps all delivery triggers.
		ArrayList<IEngineScheduleDetail> ret = new ArrayList<IEngineScheduleDetail>();

		if (scheduler != null) {
			try {
				String[] jobMNames;
				SimpleTrigger jobst;
				// get a list of all the simple triggers
				jobMNames = scheduler.getTriggerNames("Simple Trigger");
				// Simple delivery triggers are added first with type 2, followed by cron delivery
				// triggers with type 1.
				if (jobMNames != null) {
					for (int i = 0; i < jobMNames.length; i++) {
						jobst = (SimpleTrigger) scheduler.getTrigger(
								jobMNames[i], "Simple Trigger");
						if (host == null || jobst.getJobName().equals(host)) {
							if (jobst.getJobGroup()
									.equals("Deliveries")) {
								ret.add(toScheduleDetail(2, jobst));
							}
						}
					}
				}

				String[] jobCNames;
				CronTrigger jobct;

				jobCNames = scheduler.getTriggerNames("Cron Expression");
				if (jobCNames != null) {
					for (int i = 0; i < jobCNames.length; i++) {
						jobct = (CronTrigger) scheduler.getTrigger(
								jobCNames[i], "Cron Expression");
						if (host == null || jobct.getJobName().equals(host)) {
							if (jobct.getJobGroup()
									.equals("Deliveries")) {
								ret.add(toScheduleDetail(1,
										(Trigger) jobct));
							}
						}
					}
				}
			} catch (SchedulerException e) {
				// A Quartz failure returns null, while a scheduler that has not started yields an
				// empty list.
				return null;
			}
		}

		return ret;
	}

	/**
	 * Removes the scheduled entry
	 * 
	 * @return
	 */
	public final int unschedule(String triggerName) {
		// The name's prefix chooses the trigger group; a name with neither prefix removes nothing,
		// and the result is 1 whenever a scheduler exists.
		int ret = 1;
		if (scheduler != null) {
			if (triggerName.startsWith("SMPL_")) {
				unscheduleSimple(triggerName);
			} else if (triggerName.startsWith("CRON_")) {
				unscheduleCron(triggerName);
			}
		} else {
			ret = -1;
		}

		return ret;
	}

	/**
	 * Removes the scheduled cron entry
	 * 
	 * @param triggerName
	 * @return
	 */
	private int unscheduleCron(String triggerName) {
		// Returns 1 on success, -10 when Quartz throws, and -1 when the scheduler has not started.
		int ret = 1;
		if (scheduler != null) {
			try {
				scheduler.unscheduleJob(triggerName, "Cron Expression");
			} catch (SchedulerException e) {
				e.printStackTrace();
				ret = -10;
			}
		} else {
			ret = -1;
		}

		return ret;
	}

	/**
	 * Removes the scheduled simple entry
	 * 
	 * @param triggerName
	 * @return
	 */
	private int unscheduleSimple(String triggerName) {
		// Same result codes as unscheduleCron, but for the simple trigger group.
		int ret = 1;
		if (scheduler != null) {
			try {
				scheduler.unscheduleJob(triggerName, "Simple Trigger");
			} catch (SchedulerException e) {
				e.printStackTrace();
				ret = -10;
			}
		} else {
			ret = -1;
		}

		return ret;
	}

	/**
	 * Schedules a purge task with the given schedule and purge parameters
	 * 
	 * @param triggerName
	 * @param schedule
	 * @param purge
	 * @return
	 * @throws RemoteEngineExceptionI
	 */
	public final IEngineScheduleDetail scheduleSystemPurge(String triggerName,
			List<Map<String, Object>> schedule, Map<String, Object> purge)
			throws RemoteEngineExceptionI {
		// An empty or null schedule list and a scheduler that has not started are reported as
		// exceptions instead of as codes.
		if (schedule != null && schedule.size() != 0) {
			if (scheduler != null) {
				try {
					String jobName = null;

					boolean found = false;

					// An existing name is reused only when it matches a cron trigger; a match
					// among simple triggers sets found but still leads to a new name.
					if (triggerName != null) {
						String[] jobCNames = scheduler
								.getTriggerNames("Cron Expression");
						String[] jobsNames = scheduler
								.getTriggerNames("Simple Trigger");
						for (String name : jobCNames) {
							if (name.equals(triggerName)) {
								found = true;
								jobName = triggerName;
								break;
							}
						}
						if (!found) {
							for (String name : jobsNames) {
								if (name.equals(triggerName)) {
									found = true;
									break;
								}
							}
						}

						if (jobName == null) {
							// A new name has the form "CRON_SystemPurgeOperation." followed by the
							// current time in milliseconds, and it becomes both the job name and
							// the trigger name.
							jobName = new StringBuilder(
									"CRON_SystemPurgeOperation.")
											.append(System
													.currentTimeMillis())
											.toString();
						}
					} else {
						jobName = new StringBuilder(
								"CRON_SystemPurgeOperation.")
										.append(System.currentTimeMillis())
										.toString();
					}
					String triggerName2 = jobName;

					// found is cleared so the same flag can record whether a purge job with this
					// name already exists.
					JobDetail jobDetail = null;
					found = false;
					String[] jobNames = scheduler
							.getJobNames("Purge");
					int n = 0;
					while (n < jobNames.length) {
						if (jobNames[n].equals(jobName)) {
							found = true;
							break;
						}
						n++;
					}

					// An existing purge job is reloaded so that its current data map is updated
					// instead of replaced by an empty one.
					if (!found) {
						jobDetail = new JobDetail(triggerName2,
								"Purge",
								PurgeLogJob.class);
					} else {
						jobDetail = scheduler.getJobDetail(jobNames[n],
								"Purge");
					}

					// Purge parameters such as size, unit, status list and session name are merged
					// into the job data map, which getSchedule reads back.
					jobDetail.getJobDataMap().putAll(purge);
					// The job is stored, with replace set to true, before any trigger refers to
					// it.
					scheduler.addJob(jobDetail, true);

					scheduleTriggers(triggerName2, "Purge",
							jobDetail, schedule);

					// The returned detail is rebuilt from Quartz, so it shows the stored state and
					// the purge settings.
					return getSchedule(triggerName2);

				} catch (SchedulerException e) {
					e.printStackTrace();
					throw new RemoteEngineExceptionI(
							"The schedule couldn't be completed",
							-150);
				} catch (RemoteEngineExceptionI e) {
					throw e;
				} catch (Exception e) {
					e.printStackTrace();
					throw new RemoteEngineExceptionI(
							"The schedule couldn't be completed",
							-150);
				}
			} else {
				throw new RemoteEngineExceptionI("Scheduler is not started");
			}
		} else {
			throw new RemoteEngineExceptionI("Schedule List is Empty");
		}
	}

	/**
	 * Recovers the JobDetail from scheduler
	 * 
	 * @param jobName
	 * @param group
	 * @return
	 * @throws SchedulerException
	 */
	public final JobDetail getJobDetail(String jobName, String group)
			throws SchedulerException {
		// Returns whatever Quartz returns for the name and group, which is null when no such job
		// exists.
		return scheduler.getJobDetail(jobName, group);
	}

	/**
	 * Configures the triggering information
	 * 
	 * @param triggerName
	 * @param group
	 * @param jobDetail
	 * @param schedule
	 * @return
	 * @throws SchedulerException
	 * @throws RemoteEngineExceptionI
	 */
	private int scheduleTriggers(String triggerName, String group,
			JobDetail jobDetail, List<Map<String, Object>> schedule)
			throws SchedulerException, RemoteEngineExceptionI {

		// Every trigger created here is named triggerName, and cron triggers point at the job of
		// the same name in the given group.
		Iterator<Map<String, Object>> it = schedule.iterator();

		// Returns -3 for an empty list, -4 when a cron expression is empty, and otherwise the
		// number of entries processed.
		if (!it.hasNext()) {
			return -3;
		}

		int ret = 0;

		IEngineScheduleDetail detail;
		while (it.hasNext()) {
			detail = EngineScheduleDetail.getEngineScheduleDetail(it.next());
			// An entry without a cron expression becomes a simple trigger, and is skipped but
			// still counted when it has no start time.
			if (detail.getCronExpression() == null) {
				if (detail.getStartTime() != null) {
					SimpleTrigger sTrigger;
					if (detail.getEndTime() == null) {
						Date endTime = new Date();
						// An end time one millisecond below the largest Date value leaves the
						// simple trigger without a practical end.
						endTime.setTime(Long.MAX_VALUE - 1);
						sTrigger = new SimpleTrigger(triggerName,
								"Simple Trigger",
								detail.getStartTime(), endTime,
								detail.getRepeatCount(),
								detail.getRepeatInterval());
					} else {
						sTrigger = new SimpleTrigger(triggerName,
								"Simple Trigger",
								detail.getStartTime(), detail.getEndTime(),
								detail.getRepeatCount(),
								detail.getRepeatInterval());
					}
					sTrigger.setJobName(jobDetail.getName());
					sTrigger.setJobGroup(jobDetail.getGroup());
					scheduler.scheduleJob(sTrigger);
				}
			} else {
				// Returning -4 here leaves the entries processed before it already scheduled.
				if (detail.getCronExpression().isEmpty()) {
					return -4;
				}

				// A trigger name in the detail means an existing trigger is
				// rescheduled
				boolean reschedule = detail.getTriggerName() != null;
				CronTrigger cTrigger = null;
				String triggerName2 = triggerName;

				try {
					if (detail.getStartTime() != null) {
						if (detail.getEndTime() == null) {
							Date endTime = new Date();
							endTime.setTime(Long.MAX_VALUE - 1);
							cTrigger = new CronTrigger(triggerName2,
									"Cron Expression", triggerName,
									group, detail.getStartTime(), endTime,
									detail.getCronExpression());
						} else {
							cTrigger = new CronTrigger(triggerName2,
									"Cron Expression", triggerName,
									group, detail.getStartTime(),
									detail.getEndTime(),
									detail.getCronExpression());
						}
					} else {
						cTrigger = new CronTrigger(triggerName2,
								"Cron Expression", triggerName, group,
								detail.getCronExpression());
					}

					// With DO_NOTHING, fire times missed while the scheduler was down or busy are
					// skipped, and the trigger waits for its next cron time.
					cTrigger.setMisfireInstruction(
							CronTrigger.MISFIRE_INSTRUCTION_DO_NOTHING);
					if (reschedule) {
						scheduler.rescheduleJob(triggerName2,
								cTrigger.getGroup(), cTrigger);
					} else {
						scheduler.scheduleJob(cTrigger);
					}
				} catch (ParseException e) {
					// An unparsable cron expression is passed on with the parser's message.
					throw new RemoteEngineExceptionI(e.getMessage());
				}
			}
			ret++;
		}
		return ret;
	}

	/**
	 * Schedules a delivery
	 * 
	 * @param triggerName
	 * @param deliveryName
	 * @param executionType
	 * @param rmiHost
	 * @param rmiPort
	 * @param schedule
	 * @return
	 * @throws RemoteEngineExceptionI
	 */
	public final IEngineScheduleDetail scheduleDelivery(String triggerName,
			String deliveryName, int executionType, String rmiHost, int rmiPort,
			List<Map<String, Object>> schedule) throws RemoteEngineExceptionI {
		return scheduleDeliveryWithMap(triggerName, deliveryName, executionType,
				rmiHost, rmiPort, schedule, null);
	}

	/**
	 * Schedules a delivery
	 * 
	 * @param triggerName
	 * @param deliveryName
	 * @param executionType
	 * @param rmiHost
	 * @param rmiPort
	 * @param schedule
	 * @param map
	 * @return
	 * @throws RemoteEngineExceptionI
	 */
	public final IEngineScheduleDetail scheduleDeliveryWithMap(
			String triggerName, String deliveryName, int executionType,
			String rmiHost, int rmiPort, List<Map<String, Object>> schedule,
			Map<String, Object> map) throws RemoteEngineExceptionI {
		// The delivery must exist before anything is stored, and a failed check passes on its
		// message as an engine exception.
		if (schedule == null || schedule.size() == 0) {
			throw new RemoteEngineExceptionI("Schedule List is Empty");
		}

		// The delivery must exist
		try {
			if (!EngineServer.deliveryExists(deliveryName, (String) null)) {
				throw new RemoteEngineExceptionI("Delivery not found");
			}
		} catch (Exception e1) {
			throw new RemoteEngineExceptionI(e1.getMessage());
		}

		if (scheduler != null) {
			try {
				boolean found = false;

				JobDetail jobDetail = null;
				int n;
				// The job is named after triggerName; the loop keeps n at the matching index so
				// that the existing job can be loaded.
				String[] jobNames = scheduler
						.getJobNames("Deliveries");
				n = 0;
				found = false;
				while (n < jobNames.length) {
					if (jobNames[n].equals(triggerName)) {
						found = true;
						break;
					}
					n++;
				}

				// The execution type selects the job class only for a new job; an existing job
				// keeps its class.
				if (!found) {
					if (executionType == 1) {
						jobDetail = new JobDetail(triggerName,
								"Deliveries",
								RemoteDeliveryExecutionJob.class);
					} else {
						jobDetail = new JobDetail(triggerName,
								"Deliveries",
								CommandLineDeliveryExecutionJob.class);
					}
				} else {
					jobDetail = scheduler.getJobDetail(jobNames[n],
							"Deliveries");
				}

				jobDetail.getJobDataMap().put("deliveryName", deliveryName);

				// For remote execution a null host or a negative port removes any previous value,
				// so settings left over from an earlier call are not reused.
				if (executionType == 1) {
					if (rmiHost != null) {
						jobDetail.getJobDataMap().put("rmiHost", rmiHost);
					} else {
						jobDetail.getJobDataMap().remove("rmiHost");
					}

					if (rmiPort > -1) {
						jobDetail.getJobDataMap().put("rmiPort", rmiPort);
					} else {
						jobDetail.getJobDataMap().remove("rmiPort");
					}
				}

				Iterator<Map<String, Object>> it = schedule.iterator();

				// Existing trigger names end in "-<index>", and the digits after the last dash are
				// parsed; a non-numeric suffix throws and is reported as error -150.
				Trigger[] triggers = scheduler.getTriggersOfJob(triggerName,
						"Deliveries");
				List<Integer> lst = new ArrayList<Integer>();
				int lastIndexOf;
				String name;
				for (Trigger trg : triggers) {
					lastIndexOf = trg.getName().lastIndexOf("-");
					if (lastIndexOf > -1) {
						name = trg.getName().substring(lastIndexOf + 1);
						lst.add(Integer.valueOf(Integer.valueOf(name)));
					}
				}

				// First free index after the consecutive indices already in use
				Collections.sort(lst);
				int initValue = -1;
				Iterator<Integer> itLst = lst.iterator();
				int nextValue;
				while (itLst.hasNext()) {
					nextValue = itLst.next().intValue();
					if (nextValue == initValue + 1) {
						initValue = nextValue;
						continue;
					} else {
						break;
					}
				}
				initValue += 1;

				IEngineScheduleDetail detail;
				boolean reschedule;

				String triggerName2;

				while (it.hasNext()) {
					// Skips indices already taken by later entries, so after index 2 the next
					// entry moves past 3 and uses 4.
					while (lst.contains(initValue)) {
						initValue++;
					}
					detail = EngineScheduleDetail
							.getEngineScheduleDetail(it.next());
					// A detail carrying a trigger name reuses that name instead of generating a
					// new "SMPL_" or "CRON_" name with an index.
					reschedule = detail.getTriggerName() != null;
					if (detail.getCronExpression() == null) {
						triggerName2 = (reschedule) ? detail.getTriggerName()
								: new StringBuilder("SMPL_")
										.append(triggerName).append("-")
										.append(String.valueOf(initValue))
										.toString();

						if (detail.getStartTime() != null) {
							SimpleTrigger sTrigger;
							if (detail.getEndTime() == null) {
								// Here a null end time is passed through as null, unlike
								// scheduleTriggers, which uses a far-future date.
								sTrigger = new SimpleTrigger(triggerName2,
										"Simple Trigger",
										detail.getStartTime(), null,
										detail.getRepeatCount(),
										detail.getRepeatInterval());
							} else {
								sTrigger = new SimpleTrigger(triggerName2,
										"Simple Trigger",
										detail.getStartTime(),
										detail.getEndTime(),
										detail.getRepeatCount(),
										detail.getRepeatInterval());
							}

							if (map != null) {
								// Each simple trigger gets its own copy of the caller's map,
								// extended with that entry's configuration, session and schedule
								// name.
								Map<String, Object> triggerMap = new HashMap<String, Object>(map);
								triggerMap.put("configuration",
										detail.getConfiguration());
								triggerMap.put("sessName", detail.getSessionName());
								triggerMap.put("scheduleName",
										detail.getScheduleName());
								jobDetail.getJobDataMap().put(
										sTrigger.getName(), triggerMap);
							}

							// Storing the job with replace set to true saves the updated data map
							// and must happen before the trigger is scheduled against it.
							scheduler.addJob(jobDetail, true);
							sTrigger.setJobName(jobDetail.getName());
							sTrigger.setJobGroup(jobDetail.getGroup());
							scheduler.scheduleJob(sTrigger);
						}
					} else {
						triggerName2 = (reschedule) ? detail.getTriggerName()
								: new StringBuilder("CRON_")
										.append(triggerName).append("-")
										.append(String.valueOf(initValue))
										.toString();

						if (detail.getCronExpression().isEmpty()) {
							throw new RemoteEngineExceptionI(
									"Cron expression is empty");
						} else {
							CronTrigger cTrigger = null;
							try {
								if (detail.getStartTime() != null) {
									if (detail.getEndTime() == null) {
										cTrigger = new CronTrigger(triggerName2,
												"Cron Expression",
												triggerName,
												"Deliveries",
												detail.getStartTime(), null,
												detail.getCronExpression());
									} else {
										cTrigger = new CronTrigger(triggerName2,
												"Cron Expression",
												triggerName,
												"Deliveries",
												detail.getStartTime(),
												detail.getEndTime(),
												detail.getCronExpression());
									}
								} else {
									cTrigger = new CronTrigger(triggerName2,
											"Cron Expression",
											triggerName,
											"Deliveries",
											detail.getCronExpression());
									// Without a start time, the detail's end time, which may be
									// null, is set after construction.
									cTrigger.setEndTime(detail.getEndTime());
								}

								cTrigger.setMisfireInstruction(
										CronTrigger.MISFIRE_INSTRUCTION_DO_NOTHING);

								if (map != null) {
									// Unlike the simple branch, the caller's map itself receives
									// these keys and is stored under the cron trigger's name.
									map.put("configuration",
											detail.getConfiguration());
									map.put("sessName",
											detail.getSessionName());
									map.put("scheduleName",
											detail.getScheduleName());
									jobDetail.getJobDataMap().put(
											cTrigger.getName(), map);
								}

								scheduler.addJob(jobDetail, true);

								if (reschedule) {
									scheduler.rescheduleJob(triggerName2,
											cTrigger.getGroup(), cTrigger);
								} else {
									scheduler.scheduleJob(cTrigger);
								}

								// Returns the detail of this cron trigger as soon as it has been
								// scheduled.
								return getSchedule(triggerName2);

							} catch (Exception e) {
								throw new RemoteEngineExceptionI(
										e.getMessage());
							}
						}
					}
					// Moves to the next index, so the next generated name does not reuse the one
					// just assigned.
					initValue++;
				}
			} catch (SchedulerException e) {
				e.printStackTrace();
				throw new RemoteEngineExceptionI(
						"The schedule couldn't be completed",
						-150);
			} catch (RemoteEngineExceptionI e) {
				throw e;
			} catch (Exception e) {
				e.printStackTrace();
				throw new RemoteEngineExceptionI(
						"The schedule couldn't be completed",
						-150);
			}
		} else {
			throw new RemoteEngineExceptionI("Scheduler is not started");
		}

		// Reached when every entry was a simple one, so the caller gets null instead of a detail.
		return null;
	}

	/**
	 * Service startup: Loads Quartz properties, prepares database with internal
	 * structures
	 */
	@Override
	protected void doStart() throws Exception {
		// Logs the start of the scheduler before its configuration is read.
		Global.dLog.write(
				"EngineServerI()", "Starting scheduler...",
				0, 0, "INFO");

		boolean needProvisioning = false;
		if (!configLoaded) {
			configLoaded = true;
			// When this system property is set, Quartz is configured from that file; otherwise the
			// built-in configuration below is used.
			String filename = System.getProperty("org.quartz.properties");

			if (filename != null) {

				File file = new File(filename);
				if (file.exists()) {
					// Engine from file
					properties = new Properties();

					InputStream is = null;

					try {
						is = new FileInputStream(file);
						properties.load(is);

						String ds = properties
								.getProperty("org.quartz.jobStore.dataSource");
						// The scheduler database needs provisioning when the data source is named
						// "internal", or when it is an H2 driver whose URL contains
						// "scheduler/internalDb".
						if (ds != null) {

							if (ds.equals("internal")) {
								needProvisioning = true;
							} else {
								String driverProp = "org.quartz.dataSource." + ds
										+ ".driver";
								String urlProp = "org.quartz.dataSource." + ds
										+ ".URL";

								String driver = properties.getProperty(driverProp);
								String url = properties.getProperty(urlProp);

								if ("org.h2.Driver".equals(driver)) {
									// Detect the internal database by its
									// generated URL
									if (url.contains("scheduler/internalDb")) {
										needProvisioning = true;
									}
								}
							}
						}

					} finally {
						// The stream is closed even when loading the properties fails.
						if (is != null) {
							is.close();
						}
					}

				} else {
					// A missing file leaves the properties null and needProvisioning false, so
					// Quartz uses its defaults.
					properties = null;
				}
			} else {
				// Engine from self-configuration
				needProvisioning = true;
				properties = new Properties();

				// The built-in configuration uses a JDBC job store with data source "internal",
				// tables prefixed "STB_", 50 worker threads and no clustering.
				properties.put("org.quartz.scheduler.instanceName",
						"RUNTIME_H2_STD");
				properties.put("org.quartz.scheduler.instanceId",
						"RUNTIME_H2_STD");
				// thread pool
				properties.put("org.quartz.threadPool.class",
						"org.quartz.simpl.SimpleThreadPool");
				properties.put("org.quartz.threadPool.threadCount", "50");
				properties.put("org.quartz.threadPool.threadPriority", "5");
				// job store
				properties.put("org.quartz.jobStore.misfireThreshold", "60000");
				// persistent
				properties.put("org.quartz.jobStore.class",
						"org.quartz.impl.jdbcjobstore.JobStoreTX");
				properties.put("org.quartz.jobStore.driverDelegateClass",
						"org.quartz.impl.jdbcjobstore.StdJDBCDelegate");
				properties.put("org.quartz.jobStore.useProperties", "false");
				properties.put("org.quartz.jobStore.dataSource", "internal");
				// non-cluster
				properties.put("org.quartz.jobStore.tablePrefix", "STB_");
				properties.put("org.quartz.jobStore.isClustered", "false");
			}
		}

		// Runs before startScheduler because the scheduler reads its stored jobs and triggers
		// through the job store.
		InternalDatabaseService.prepareSchedulerDatabase(needProvisioning);

		// Starting Scheduler
		startScheduler();
		// Logged only after startScheduler returns without throwing.
		Global.dLog.write("EngineServerI()",
				"Scheduler started", 0, 0, "INFO");
	}

	@Override
	protected void doStop() throws Exception {
		// Shutting down without waiting for running jobs is handled by stopScheduler.
		stopScheduler();
	}

	@Override
	public String getName() {
		// Name under which this service is identified.
		return "scheduler";
	}

	/**
	 * Pauses a trigger
	 * 
	 * @param triggerName
	 * @param group
	 * @throws SchedulerException
	 */
	public final void pauseTrigger(final String triggerName, final String group)
			throws SchedulerException {
		// Group is "Simple Trigger" or "Cron Expression", the two trigger groups this class uses.
		scheduler.pauseTrigger(triggerName, group);
	}

	/**
	 * Resumes a Trigger
	 * 
	 * @param triggerName
	 * @param group
	 * @throws SchedulerException
	 */
	public final void resumeTrigger(final String triggerName, final String group)
			throws SchedulerException {
		// Resuming lets Quartz apply the trigger's misfire instruction to fire times missed while
		// it was paused.
		scheduler.resumeTrigger(triggerName, group);
	}
}
