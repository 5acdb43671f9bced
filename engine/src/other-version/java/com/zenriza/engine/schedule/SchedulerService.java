/*
 * Runs a Quartz scheduler as an engine service named "scheduler" and lets callers create, list,
 * inspect and remove delivery and purge schedules on it. Triggers sit in two fixed groups, "Simple
 * Trigger" and "Cron Expression", and jobs sit in "Deliveries" or "Purge". Each scheduling method
 * builds or reuses a JobDetail, writes parameters into its JobDataMap, stores it with addJob,
 * attaches triggers, and then reads the result back through getScheduleDetail, which uses
 * buildDetail to copy timing, state, host and port into an EngineScheduleDetail.
 * getScheduleDetail, getJobDetail, pauseTrigger and resumeTrigger use the scheduler field without
 * a null check, so doStart must have run before they are called.
 */
package com.zenriza.engine.schedule;

import com.zenriza.engine.Global;
import com.zenriza.engine.common.exceptions.RemoteEngineExceptionI;
import com.zenriza.engine.common.objects2.EngineScheduleDetail;
import com.zenriza.engine.common.objects2.IEngineScheduleDetail;
import com.zenriza.engine.scheduler.jobs.CommandLineDeliveryExecutionJob;
import com.zenriza.engine.scheduler.jobs.PurgeLogJob;
import com.zenriza.engine.scheduler.jobs.RemoteDeliveryExecutionJob;
import com.zenriza.engine.service.Service;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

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

public class SchedulerService extends Service
{
  private boolean started = false;
  private SchedulerFactory schedulerFactory = null;
  /**
   * Set by doStart and null before it. Most public methods test it and then return -1 or null, or
   * throw "Scheduler is not started".
   */
  private Scheduler scheduler = null;

  public SchedulerService()
  {
    LogFactory.getLog(SchedulerService.class);
  }

  /**
   * Passing false to shutdown means the call does not wait for running jobs to finish before
   * returning.
   */
  private synchronized void shutdownScheduler() throws SchedulerException
  {
    this.scheduler.shutdown(false);
    Global.getConsoleLogger().info("Scheduler is stopped");
  }

  /**
   * Returns the names of the triggers in both trigger groups, with cron names first, for example
   * [CRON_a-0, SMPL_a-0]. It returns null when the scheduler is not started or when Quartz throws
   * while listing names.
   */
  public final ArrayList<String> startInternal()
  {
    ArrayList ret = null;
    if (this.scheduler != null)
    {
      try
      {
        String[] arrayOfSmplTriggers = this.scheduler.getTriggerNames("Simple Trigger");
        String[] arrayOfCronTriggers = this.scheduler.getTriggerNames("Cron Expression");
        ret = new ArrayList(Arrays.asList(arrayOfCronTriggers));
        ret.addAll(Arrays.asList(arrayOfSmplTriggers));
      }
      catch (SchedulerException e)
      {
        ;
      }
    }
    return ret;
  }

  /**
   * Copies the trigger's start and end, its job name, its own name and its previous and next fire
   * times into a new detail. Callers pass type 2 for simple triggers and type 1 for cron triggers.
   */
  private EngineScheduleDetail buildDetail(int type, Trigger trigger)
  {
    EngineScheduleDetail sch = new EngineScheduleDetail(type);
    sch.setStartTime(trigger.getStartTime());
    sch.setEndTime(trigger.getEndTime());
    sch.setJobName(trigger.getJobName());
    sch.setTriggerName(trigger.getName());
    sch.setLastExecution(trigger.getPreviousFireTime());
    sch.setNextExecution(trigger.getNextFireTime());
    String sTriggerState = null;
    try
    {
      // Turns the Quartz state code into a label. An unmatched code leaves the label null, and if
      // Quartz throws, the state is never set but the rest of the detail is still filled in.
      Object iTriggerState = new Integer(this.scheduler.getTriggerState(trigger.getName(), trigger.getGroup()));
      switch (((Integer)iTriggerState).intValue())
      {
      case 0:
        sTriggerState = "Normal"; break;
      case -1:
        sTriggerState = "None"; break;
      case 1:
        sTriggerState = "Paused"; break;
      case 2:
        sTriggerState = "Complete"; break;
      case 3:
        sTriggerState = "Error"; break;
      case 4:
        sTriggerState = "Blocked";
      }

      sch.setTriggerState(sTriggerState);
    }
    catch (SchedulerException e)
    {
      e.printStackTrace();
    }
    // Only simple triggers carry a repeat count and interval, and only cron triggers carry an
    // expression, so each detail gets just the fields of its own kind.
    if ((trigger instanceof SimpleTrigger))
    {
      sch.setRepeatCount(((SimpleTrigger)trigger).getRepeatCount());
      sch.setRepeatInterval(((SimpleTrigger)trigger).getRepeatInterval());
    }
    else if ((trigger instanceof CronTrigger)) {
      sch.setCronExpression(((CronTrigger)trigger).getCronExpression());
    }

    // Host and port come from the job's data map and are null when absent.
    JobDataMap hostMap = trigger.getJobDataMap();
    // The trigger's own data map is read only when the job lookup returns null or throws, because
    // otherwise the job's map replaces it.
    try
    {
      JobDetail hostJob = this.scheduler.getJobDetail(trigger.getJobName(), trigger.getJobGroup());
      if (hostJob != null)
        hostMap = hostJob.getJobDataMap();
    }
    catch (SchedulerException e)
    {
      e.printStackTrace();
    }
    // rmiPort is cast to Integer because scheduleDeliveryWithData stores it through
    // Integer.valueOf.
    sch.setHost((String)hostMap.get("rmiHost"));
    sch.setPort((Integer)hostMap.get("rmiPort"));
    return sch;
  }

  /**
   * Looks in the simple group first and checks the cron group only when no simple trigger has this
   * name. Simple triggers count only for the Deliveries group, while cron triggers count for
   * Deliveries or Purge. Returns null when nothing matches or when Quartz throws.
   */
  public final IEngineScheduleDetail getScheduleDetail(String triggerName)
  {
    IEngineScheduleDetail sch = null;
    try
    {
      SimpleTrigger triggerSimpleTrigger = null;
      triggerSimpleTrigger = (SimpleTrigger)this.scheduler.getTrigger(triggerName, "Simple Trigger");
      if (triggerSimpleTrigger != null)
      {
        if (triggerSimpleTrigger.getJobGroup().equals("Deliveries"))
        {
          triggerSimpleTrigger.getJobGroup();

          sch = buildDetail(2, triggerSimpleTrigger);

          JobDetail job = this.scheduler.getJobDetail(sch.getJobName(), "Deliveries");
          if (job != null) {
            sch.setDeliveryName(job.getName());

            JobDataMap jdm = job.getJobDataMap();
            // scheduleDeliveryWithData stores per-trigger parameters in the job's map under the
            // trigger name as key, so they are fetched back by that name here.
            Map TriggerParametersMap = (Map)jdm.get(triggerSimpleTrigger.getName());
            if (TriggerParametersMap != null) {
              sch.setSessionName((String)TriggerParametersMap.get("sessName"));
              // An error from the cast or the setter is ignored here, so the rest of the detail is
              // still returned without map parameters.
              try {
                sch.setMapParameters((Map)TriggerParametersMap.get("variables"));
              }
              catch (Exception ignored)
              {
              }
            }

            // The job class fixes the execution type: 1 for remote delivery, 2 for command line.
            // Any other class leaves it unset.
            Class jobClass = job.getJobClass();
            if (jobClass == RemoteDeliveryExecutionJob.class)
              sch.setExecutionType(1);
            else if (jobClass == CommandLineDeliveryExecutionJob.class)
              sch.setExecutionType(2);
          }
        }
      }
      else {
        CronTrigger triggerCronTrigger = null;
        triggerCronTrigger = (CronTrigger)this.scheduler.getTrigger(triggerName, "Cron Expression");
        if ((triggerCronTrigger != null) && ((triggerCronTrigger.getJobGroup().equals("Deliveries")) || (triggerCronTrigger.getJobGroup().equals("Purge")))) {
          triggerCronTrigger.getJobGroup();

          sch = buildDetail(1, triggerCronTrigger);

          String jobname = sch.getJobName();

          // The job is looked up in Deliveries even for Purge triggers, so for a purge job the
          // delivery name, session and type are filled only if a delivery job shares its name.
          JobDetail job = this.scheduler.getJobDetail(jobname, "Deliveries");
          if (job != null) {
            sch.setDeliveryName(job.getName());

            JobDataMap jdm = job.getJobDataMap();
            Map TriggerParametersMap = (Map)jdm.get(triggerCronTrigger.getName());
            if (TriggerParametersMap != null) {
              sch.setSessionName((String)TriggerParametersMap.get("sessName"));
              sch.setMapParameters((Map)TriggerParametersMap.get("variables"));
            }

            Class jobClass = job.getJobClass();
            if (jobClass == RemoteDeliveryExecutionJob.class)
              sch.setExecutionType(1);
            else if (jobClass == CommandLineDeliveryExecutionJob.class) {
              sch.setExecutionType(2);
            }

          }

          // Purge settings come from the purge job's own map. Its status list is re-keyed by
          // position, for example [3, 5] becomes {"0"=3, "1"=5}, and this map replaces any map
          // parameters set above.
          if (triggerCronTrigger.getJobGroup().equals("Purge")) {
            job = this.scheduler.getJobDetail(triggerCronTrigger.getJobName(), triggerCronTrigger.getJobGroup());
            JobDataMap jdm = job.getJobDataMap();
            sch.setPurgeSize(jdm.getString("size"));
            sch.setPurgeUnit(jdm.getString("unit"));
            Map tpmTriggerMap = new HashMap();
            Map purgeStatusList = new HashMap();

            List purgeStatusListAux = (List)jdm.get("purgeStatusList");

            if (purgeStatusListAux != null) {
              int y = 0;
              for (Iterator statusIterator = purgeStatusListAux.iterator(); statusIterator.hasNext(); ) { Integer paux = (Integer)statusIterator.next();
                purgeStatusList.put(String.valueOf(y++), paux); }
            }
            tpmTriggerMap.put("purgeStatusList", purgeStatusList);
            tpmTriggerMap.put("purgeSessionName", jdm.get("purgeSessionName"));
            sch.setMapParameters(tpmTriggerMap);
          }
        }
      }
    }
    catch (SchedulerException e)
    {
      e.printStackTrace();
    }
    return sch;
  }

  /**
   * Gathers a detail for each trigger in either group that is bound to job name in Deliveries,
   * with simple ones first. The list is empty when none match or the scheduler is not started, and
   * it is null when Quartz throws partway through.
   */
  public final ArrayList<IEngineScheduleDetail> getDeliverySchedules(String name)
  {
    ArrayList ret = new ArrayList();

    if (this.scheduler != null)
    {
      try
      {
        String[] arrayOfSmplTriggers = this.scheduler.getTriggerNames("Simple Trigger");
        if (arrayOfSmplTriggers != null) {
          for (int i = 0; i < arrayOfSmplTriggers.length; i++) {
            SimpleTrigger triggerSimpleTrigger = (SimpleTrigger)this.scheduler.getTrigger(arrayOfSmplTriggers[i], "Simple Trigger");

            // A trigger counts only when both its job name and its job group match, because the
            // same job name may also exist under Purge.
            if ((triggerSimpleTrigger.getJobName().equals(name)) && (triggerSimpleTrigger.getJobGroup().equals("Deliveries"))) {
              triggerSimpleTrigger.getJobGroup();

              IEngineScheduleDetail sch = buildDetail(2, triggerSimpleTrigger);

              // The job class is looked up again for each matching trigger to set the execution
              // type, using the same rule as getScheduleDetail.
              JobDetail job = this.scheduler.getJobDetail(name, "Deliveries");
              if (job != null) {
                Class jobClass = job.getJobClass();
                if (jobClass == RemoteDeliveryExecutionJob.class) {
                  sch.setExecutionType(1);
                }
                else if (jobClass == CommandLineDeliveryExecutionJob.class)
                  sch.setExecutionType(2);
              }
              ret.add(sch);
            }

          }

        }

        String[] arrayOfCronTriggers = this.scheduler.getTriggerNames("Cron Expression");
        if (arrayOfCronTriggers != null) {
          for (int i = 0; i < arrayOfCronTriggers.length; i++) {
            CronTrigger triggerCronTrigger = (CronTrigger)this.scheduler.getTrigger(arrayOfCronTriggers[i], "Cron Expression");
            if ((triggerCronTrigger.getJobName().equals(name)) && (triggerCronTrigger.getJobGroup().equals("Deliveries"))) {
              triggerCronTrigger.getJobGroup();

              IEngineScheduleDetail sch = buildDetail(1, triggerCronTrigger);

              JobDetail job = this.scheduler.getJobDetail(name, "Deliveries");
              if (job != null) {
                Class jobClass = job.getJobClass();
                if (jobClass == RemoteDeliveryExecutionJob.class) {
                  sch.setExecutionType(1);
                }
                else if (jobClass == CommandLineDeliveryExecutionJob.class)
                  sch.setExecutionType(2);
              }
              ret.add(sch);
            }
          }

        }

      }
      catch (SchedulerException e)
      {
        ret = null;
      }
    }
    return ret;
  }

  /**
   * The prefix chooses the group: "SMPL_" names are unscheduled from the simple group and "CRON_"
   * names from the cron group, and any other name is left alone. The method returns -1 when the
   * scheduler is not started and 1 otherwise.
   */
  public final int removeSchedule(String scheduleName)
  {
    int ret = 1;
    if (this.scheduler != null) {
      if (scheduleName.startsWith("SMPL_")) {
        removeSimpleTrigger(scheduleName);
      } else if (scheduleName.startsWith("CRON_"))
      {
        removeCronTrigger(scheduleName);
      }
    }
    else ret = -1;

    return ret;
  }

  /**
   * Returns 1 on success, -10 when Quartz throws and -1 when the scheduler is not started.
   */
  private int removeCronTrigger(String scheduleName) {
    int ret = 1;
    if (this.scheduler != null) {
      try {
        this.scheduler.unscheduleJob(scheduleName, "Cron Expression");
      } catch (SchedulerException e) {
        e.printStackTrace();
        ret = -10;
      }
    }
    else ret = -1;

    return ret;
  }

  /**
   * Same contract as removeCronTrigger, but for the simple trigger group.
   */
  private int removeSimpleTrigger(String scheduleName)
  {
    int ret = 1;
    if (this.scheduler != null) {
      try {
        this.scheduler.unscheduleJob(scheduleName, "Simple Trigger");
      } catch (SchedulerException e) {
        e.printStackTrace();
        ret = -10;
      }
    }
    else ret = -1;

    return ret;
  }

  /**
   * Creates or updates a PurgeLogJob and attaches the triggers described in scheduleList, then
   * returns the detail read back under the job name. It throws when the list is empty or the
   * scheduler is not started, and Quartz or other failures become code -150.
   */
  public final IEngineScheduleDetail scheduleSystemPurge(String triggerName, List<Map<String, Object>> scheduleList, Map<String, Object> parameters)
    throws RemoteEngineExceptionI
  {
    IEngineScheduleDetail ret = null;

    if ((scheduleList == null) || (scheduleList.size() == 0)) {
      throw new RemoteEngineExceptionI("Schedule List is Empty");
    }if (this.scheduler != null)
      try {
        String[] jobs = (String[])null;

        boolean exists = false;
        // Only an existing cron trigger name is reused as the job name
        String jobName = null;

        // A match in the simple group only sets exists. jobName stays null, so a generated name is
        // used, and exists is reset before the job search below.
        if (triggerName != null) {
          String[] arrayOfCronTriggers = this.scheduler.getTriggerNames("Cron Expression");
          String[] arrayOfSmplTriggers = this.scheduler.getTriggerNames("Simple Trigger");
          for (String s : arrayOfCronTriggers) {
            if (s.equals(triggerName)) {
              exists = true;
              jobName = triggerName;
              break;
            }
          }
          if (!exists)
            for (String t : arrayOfSmplTriggers) {
              if (t.equals(triggerName)) {
                exists = true;
                break;
              }
            }
        }
        // Without a matching cron trigger the name is built from the current time in milliseconds, e.g.
        // "CRON_SystemPurgeOperation.1234".
        if (jobName == null) {
          jobName = "CRON_SystemPurgeOperation." + System.currentTimeMillis();
        }

        // If a Purge job already has this name it is loaded so its data map is updated; otherwise
        // a fresh PurgeLogJob is built.
        jobs = this.scheduler.getJobNames("Purge");
        exists = false;
        int i = 0;
        for (; i < jobs.length; i++) {
          if (jobs[i].equals(jobName)) {
            exists = true;
            break;
          }
        }

        JobDetail job = null;
        if (!exists) {
          job = new JobDetail(jobName, "Purge", PurgeLogJob.class);
        } else {
          job = this.scheduler.getJobDetail(jobs[i], "Purge");
        }

        JobDataMap jdm = job.getJobDataMap();
        // putAll overwrites any keys already stored under the same names and keeps keys the
        // parameters do not mention.
        jdm.putAll(parameters);

        // The job must be stored before scheduleTriggers adds triggers that refer to it only by
        // name and group. Replace is true so a reused job takes the updated map.
        this.scheduler.addJob(job, true);

        scheduleTriggers(jobName, "Purge", job, scheduleList);

        // This lookup works because scheduleTriggers names each cron trigger after the job.
        ret = getScheduleDetail(jobName);
      } catch (SchedulerException e) {
        e.printStackTrace();
        throw new RemoteEngineExceptionI("The schedule couldn't be completed", -150);
      }
      catch (RemoteEngineExceptionI e) {
        throw e;
      } catch (Exception e) {
        e.printStackTrace();
        throw new RemoteEngineExceptionI("The schedule couldn't be completed", -150);
      }
    else {
      throw new RemoteEngineExceptionI("Scheduler is not started");
    }
    return ret;
  }

  public final JobDetail getJobDetail(String jobName, String jobGroup)
    throws SchedulerException
  {
    JobDetail job = this.scheduler.getJobDetail(jobName, jobGroup);
    return job;
  }

  /**
   * Returns the number of entries handled, -3 for an empty list, or -4 when a cron entry has an
   * empty expression. Entries before that one stay scheduled. A simple entry without a start time
   * is counted but schedules nothing. Every trigger made here is named after the job.
   */
  private int scheduleTriggers(String jobName, String jobGroup, JobDetail job, List<Map<String, Object>> scheduleList)
    throws SchedulerException, RemoteEngineExceptionI
  {
    int ret = 0;
    String triggerName = null;

    if (!scheduleList.iterator().hasNext()) return -3;
    ret = 0;

    for (Map pt : scheduleList) {
      IEngineScheduleDetail sh = EngineScheduleDetail.getEngineScheduleDetail(pt);

      // An entry is treated as cron whenever its map yields a non-null cron expression, even an
      // empty one.
      boolean isCron = sh.getCronExpression() != null;
      if (!isCron)
      {
        if (sh.getStartTime() != null) {
          SimpleTrigger st;
          if (sh.getEndTime() == null) {
            Date endTime = new Date();
            // One below Long.MAX_VALUE milliseconds gives an end time so far ahead that the
            // trigger does not end.
            endTime.setTime(9223372036854775806L);

            st = new SimpleTrigger(jobName, "Simple Trigger", sh.getStartTime(), endTime, sh.getRepeatCount(), sh.getRepeatInterval());
          }
          else
          {
            st = new SimpleTrigger(jobName, "Simple Trigger", sh.getStartTime(), sh.getEndTime(), sh.getRepeatCount(), sh.getRepeatInterval());
          }

          st.setJobName(jobName);
          st.setJobGroup(jobGroup);
          this.scheduler.scheduleJob(st);
        }

        ret++; } else {
        if (sh.getCronExpression().isEmpty()) {
          return -4;
        }

        // When the entry names a trigger, the existing trigger called jobName in the cron group is
        // replaced rather than added.
        boolean reschedule = sh.getTriggerName() != null;
        triggerName = jobName;
        try
        {
          CronTrigger trigger = null;
          if (sh.getStartTime() != null)
          {
            if (sh.getEndTime() == null) {
              Date endTime = new Date();
              endTime.setTime(9223372036854775806L);
              trigger = new CronTrigger(triggerName, "Cron Expression", jobName, jobGroup, sh.getStartTime(), endTime, sh.getCronExpression());
            }
            else
            {
              trigger = new CronTrigger(triggerName, "Cron Expression", jobName, jobGroup, sh.getStartTime(), sh.getEndTime(), sh.getCronExpression());
            }

          }
          else
          {
            trigger = new CronTrigger(triggerName, "Cron Expression", jobName, jobGroup, sh.getCronExpression());
          }

          trigger.setMisfireInstruction(2);

          if (reschedule)
            this.scheduler.rescheduleJob(triggerName, trigger.getGroup(), trigger);
          else {
            this.scheduler.scheduleJob(trigger);
          }

          ret++;
        } catch (ParseException e) {
          // An invalid cron expression reaches the caller with the parser's message.
          throw new RemoteEngineExceptionI(e.getMessage());
        }
      }
    }return ret;
  }

  /**
   * Same as scheduleDeliveryWithData, but with no per-trigger parameters.
   */
  public final IEngineScheduleDetail scheduleDelivery(String scheduleName, String delivery, int delType, String rmiHost, int rmiPort, List<Map<String, Object>> scheduleList)
    throws RemoteEngineExceptionI
  {
    return scheduleDeliveryWithData(scheduleName, delivery, delType, rmiHost, rmiPort, scheduleList, null);
  }

  /**
   * Checks in order that the list is non-empty, the delivery exists and the scheduler is started.
   * delType 1 creates a RemoteDeliveryExecutionJob, and any other value creates a
   * CommandLineDeliveryExecutionJob. Returns the detail of the first cron entry, or null when the
   * list holds only simple entries.
   */
  public final IEngineScheduleDetail scheduleDeliveryWithData(String scheduleName, String delivery, int delType, String rmiHost, int rmiPort, List<Map<String, Object>> scheduleList, Map<String, Object> parameters)
    throws RemoteEngineExceptionI
  {
    if ((scheduleList != null) && (scheduleList.size() != 0))
    {
      if (!Global.engineServer.deliveryExists(delivery, null))
      {
        throw new RemoteEngineExceptionI("Delivery not found");
      }
      if (this.scheduler != null) {
        try
        {
          JobDetail job = null;
          String jobName = scheduleName;
          String[] jobs = this.scheduler.getJobNames("Deliveries");
          int i = 0;
          boolean exist = false;

          // Stops at the first job with this name, so i indexes it when exist is true.
          while ((i < jobs.length) && (!exist)) {
            if (jobs[i].equals(jobName)) {
              exist = true;
            } else {
              i++;
            }
          }
          if (!exist) {
            if (delType == 1)
              job = new JobDetail(jobName, "Deliveries", RemoteDeliveryExecutionJob.class);
            else job = new JobDetail(jobName, "Deliveries", CommandLineDeliveryExecutionJob.class);
          }
          else
          {
            job = this.scheduler.getJobDetail(jobs[i], "Deliveries");
          }

          // For delType 1, a null host or a negative port removes the stored key, so a value left
          // from an earlier call does not remain.
          job.getJobDataMap().put("deliveryName", delivery);
          if (delType == 1) {
            if (rmiHost != null)
              job.getJobDataMap().put("rmiHost", rmiHost);
            else
              job.getJobDataMap().remove("rmiHost");
            if (rmiPort > -1)
              job.getJobDataMap().put("rmiPort", Integer.valueOf(rmiPort));
            else {
              job.getJobDataMap().remove("rmiPort");
            }

          }

          int eventCount = 0;
          Iterator triggerIterator = null;

          triggerIterator = scheduleList.iterator();

          // Numbering starts at the job's current trigger count and then skips names already
          // taken. For example, job "Daily" with two triggers tries "SMPL_Daily-2" first and moves
          // to "-3" if that name exists.
          Trigger[] arrayTtiggers = this.scheduler.getTriggersOfJob(jobName, "Deliveries");

          if ((arrayTtiggers != null) && (arrayTtiggers.length != 0)) {
            eventCount += arrayTtiggers.length;
          }

          while (triggerIterator.hasNext()) {
            Map pt = (Map)triggerIterator.next();

            IEngineScheduleDetail sh = EngineScheduleDetail.getEngineScheduleDetail(pt);

            String triggerName = sh.getTriggerName();
            boolean reschedule = triggerName != null;

            boolean isCron = sh.getCronExpression() != null;
            if (!isCron)
            {
              if (!reschedule) {
                while (this.scheduler.getTrigger("SMPL_" + jobName + "-" + String.valueOf(eventCount), "Simple Trigger") != null) eventCount++;
                triggerName = "SMPL_" + jobName + "-" + String.valueOf(eventCount);
              }
              // A simple entry without a start time creates no trigger but still advances
              // eventCount.
              if (sh.getStartTime() != null)
              {
                SimpleTrigger theTrigger;
                if (sh.getEndTime() == null)
                  theTrigger = new SimpleTrigger(triggerName, "Simple Trigger", sh.getStartTime(), null, sh.getRepeatCount(), sh.getRepeatInterval());
                else
                  theTrigger = new SimpleTrigger(triggerName, "Simple Trigger", sh.getStartTime(), sh.getEndTime(), sh.getRepeatCount(), sh.getRepeatInterval());
                // The parameters are keyed by the trigger name, which is how getScheduleDetail
                // finds the session and variables for each trigger.
                if (parameters != null)
                  job.getJobDataMap().put(theTrigger.getName(), parameters);
                // The job is re-stored before each trigger so that the parameter entry just added
                // is saved, and so the job exists when the trigger refers to it.
                this.scheduler.addJob(job, true);
                theTrigger.setJobName(jobName);
                theTrigger.setJobGroup("Deliveries");
                this.scheduler.scheduleJob(theTrigger);
              }
              eventCount++;
            }
            else
            {
              // The first cron schedule ends the processing and its detail is returned
              if (!reschedule) {
                while (this.scheduler.getTrigger("CRON_" + jobName + "-" + String.valueOf(eventCount), "Cron Expression") != null) eventCount++;
                triggerName = "CRON_" + jobName + "-" + String.valueOf(eventCount);
              }
              // The name is chosen before this check, so an empty expression throws without any
              // cron trigger being added.
              if (sh.getCronExpression().isEmpty()) {
                throw new RemoteEngineExceptionI("Cron expression is empty");
              }

              try {
                CronTrigger trigger = null;
                if (sh.getStartTime() != null)
                {
                  if (sh.getEndTime() == null)
                    trigger = new CronTrigger(triggerName, "Cron Expression", jobName, "Deliveries", sh.getStartTime(), null, sh.getCronExpression());
                  else
                    trigger = new CronTrigger(triggerName, "Cron Expression", jobName, "Deliveries", sh.getStartTime(), sh.getEndTime(), sh.getCronExpression());
                }
                else {
                  // Without a start time the trigger gets the cron-only constructor, and the end
                  // time, which may be null, is copied on afterwards.
                  trigger = new CronTrigger(triggerName, "Cron Expression", jobName, "Deliveries", sh.getCronExpression());

                  trigger.setEndTime(sh.getEndTime());
                }
                trigger.setMisfireInstruction(2);
                if (parameters != null) {
                  job.getJobDataMap().put(trigger.getName(), parameters);
                }

                this.scheduler.addJob(job, true);
                if (reschedule)
                  this.scheduler.rescheduleJob(triggerName, trigger.getGroup(), trigger);
                else {
                  this.scheduler.scheduleJob(trigger);
                }
                return getScheduleDetail(triggerName);
              }
              catch (Exception e) {
                // Every failure in building or scheduling this trigger, including cron parse
                // errors, reaches the caller with only its message.
                throw new RemoteEngineExceptionI(e.getMessage());
              }
            }
          }

          // Reached only when every entry was simple.
          return null;
        }
        catch (SchedulerException e)
        {
          e.printStackTrace();
          throw new RemoteEngineExceptionI("The schedule couldn't be completed", -150);
        }
        catch (RemoteEngineExceptionI e) {
          throw e;
        } catch (Exception e) {
          e.printStackTrace();
          throw new RemoteEngineExceptionI("The schedule couldn't be completed", -150);
        }
      }
      else {
        throw new RemoteEngineExceptionI("Scheduler is not started");
      }
    }
    else
    {
      throw new RemoteEngineExceptionI("Schedule List is Empty");
    }
  }

  @Override
  protected void doStart() throws Exception
  {
    // Builds the default scheduler and keeps it on standby while existing jobs are walked, so no
    // trigger fires before start is called.
    Global.dLog.write("EngineServerI()", "Starting scheduler...", 0, 0, "INFO");

    this.schedulerFactory = new StdSchedulerFactory();
    this.scheduler = this.schedulerFactory.getScheduler();
    this.scheduler.standby();

    String[] grps = this.scheduler.getJobGroupNames();
    String[] jobs;
    for (String group : grps)
    {
      jobs = this.scheduler.getJobNames(group);int i = 0; for (int l = jobs.length; i < l; i++) {
        String jbNmbr = jobs[i];
        List<Trigger> pausedTriggers = new ArrayList<Trigger>();

        // Each trigger's state is read before the job is paused and resumed, because that step
        // changes trigger states.
        Trigger[] triggers = this.scheduler.getTriggersOfJob(jbNmbr, group);

        int k = 0; for (int m = triggers.length; k < m; k++) {
          Trigger trigger = triggers[k];

          // Code 1 is the state that buildDetail reports as "Paused".
          if (this.scheduler.getTriggerState(trigger.getName(), trigger.getGroup()) == 1) {
            pausedTriggers.add(trigger);
          }
        }
        // Pausing and resuming the job resumes all its triggers, so the ones paused before are paused again
        this.scheduler.pauseJob(jbNmbr, group);
        this.scheduler.resumeJob(jbNmbr, group);
        if (!pausedTriggers.isEmpty()) {
          for (Trigger trigger : pausedTriggers) {
            this.scheduler.pauseTrigger(trigger.getName(), trigger.getGroup());
          }
        }
      }
    }

    // Start is called only after every job has been walked, so the re-paused triggers are already
    // paused when firing begins.
    this.scheduler.start();
    Global.getConsoleLogger().info("Scheduler is started");
    Global.dLog.write("EngineServerI()", "Scheduler started", 0, 0, "INFO");
  }

  @Override
  protected void doStop()
    throws Exception
  {
    // Stopping the service shuts Quartz down.
    shutdownScheduler();
  }

  @Override
  public String getName()
  {
    // The name under which this service is known to the engine.
    return "scheduler";
  }

  /**
   * Passes straight through to Quartz, so the scheduler must already be started.
   */
  public final void pauseTrigger(String triggerName, String triggerGroup)
    throws SchedulerException
  {
    this.scheduler.pauseTrigger(triggerName, triggerGroup);
  }

  /**
   * Passes straight through to Quartz, so the scheduler must already be started.
   */
  public final void resumeTrigger(String triggerName, String triggerGroup) throws SchedulerException {
    this.scheduler.resumeTrigger(triggerName, triggerGroup);
  }
}
