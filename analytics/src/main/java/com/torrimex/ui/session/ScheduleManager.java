/*
 * Runs named repeating tasks on one shared five-thread pool, keeping each task's runnable, delay
 * and unit beside its future so it can be cancelled and restarted later. schedule registers or
 * replaces a task, pauseSchedule cancels it but keeps its entry, reSchedule restarts a paused
 * entry, and removeSchedule forgets it. clear shuts the pool down and sets it to null, so any
 * later schedule or reSchedule call on this instance throws NullPointerException.
 */
package com.torrimex.ui.session;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class ScheduleManager {

	Map<String, ScheduledFuture> schedules = new HashMap<String, ScheduledFuture>();
	Map<String, Runnable> schedulesRunable = new HashMap<String, Runnable>();
	Map<String, TimeUnit> schedulesTimeUnit = new HashMap<String, TimeUnit>();
	Map<String, Integer> schedulesDelay = new HashMap<String, Integer>();

	private ScheduledExecutorService service = Executors.newScheduledThreadPool(5);

	/**
	 * Cancels with interruption but keeps all four map entries, so reSchedule can restart the
	 * task; unknown ids are ignored.
	 */
	public void pauseSchedule(final String scheduleId) {
		if (schedules.containsKey(scheduleId)) {
			final ScheduledFuture schedule = schedules.get(scheduleId);
			schedule.cancel(true);
		}
	}

	public void clear() {
		service.shutdownNow();
		for (ScheduledFuture schedule : schedules.values()) {
			schedule.cancel(true);
			schedule = null;
		}
		schedules.clear();
		schedulesRunable.clear();
		schedulesTimeUnit.clear();
		schedulesDelay.clear();
		service = null;
	}

	/**
	 * Restarts from the stored runnable, delay and unit with zero initial delay, so the task runs
	 * at once; unknown ids do nothing.
	 */
	public void reSchedule(final String scheduleId) {
		if (schedules.containsKey(scheduleId)) {
			pauseSchedule(scheduleId);
			schedules.put(
					scheduleId,
					service.scheduleWithFixedDelay(schedulesRunable.get(scheduleId), 0,
							schedulesDelay.get(scheduleId), schedulesTimeUnit.get(scheduleId)));
		}
	}

	/**
	 * Unboxes the stored Integer, so an unknown id throws NullPointerException.
	 */
	public int getScheduleDelay(final String scheduleId) {
		return schedulesDelay.get(scheduleId);
	}

	public TimeUnit getScheduleTimeUnit(final String scheduleId) {
		return schedulesTimeUnit.get(scheduleId);
	}

	public boolean scheduleExist(final String scheduleId) {
		return schedules.containsKey(scheduleId);
	}

	public void schedule(final String scheduleId, final Runnable runnable, final int delay,
			final TimeUnit unit) {
		if (schedules.containsKey(scheduleId)) {
			// Same delay and unit keep the existing future even if the runnable differs, and a
			// paused task stays paused; schedule("a", r2, 5, SECONDS) after schedule("a", r1, 5,
			// SECONDS) leaves r1 in place.
			if (schedulesDelay.get(scheduleId) == delay && schedulesTimeUnit.get(scheduleId) == unit) {
				return;
			}
			pauseSchedule(scheduleId);
		}
		schedulesDelay.put(scheduleId, delay);
		schedulesRunable.put(scheduleId, runnable);
		schedulesTimeUnit.put(scheduleId, unit);
		// First run starts immediately; each later run waits delay after the previous one
		// finishes.
		schedules.put(scheduleId, service.scheduleWithFixedDelay(runnable, 0, delay, unit));
	}

	public void removeSchedule(final String scheduleId) {
		if (schedules.containsKey(scheduleId)) {
			pauseSchedule(scheduleId);
		}
		// Unknown ids pass through, as Map.remove returns null for a missing key.
		ScheduledFuture schedule = schedules.remove(scheduleId);
		schedule = null;
		schedulesRunable.remove(scheduleId);
		schedulesTimeUnit.remove(scheduleId);
		schedulesDelay.remove(scheduleId);
	}
}
