/*
 * Exposes the scheduler service over REST under /rest-api/1/schedule for listing triggers and
 * schedules, reading one trigger, and pausing, resuming or removing triggers. Two more methods
 * create schedules. Each operation first fetches the service named "scheduler" from
 * ServiceManager, which throws EngineExceptionI unless the service exists and is Running. Engine
 * schedule details become ScheduleDto through detailToDto, which passes null through. Most methods
 * turn EngineExceptionI into RemoteException with the same message and cause, while updateTrigger
 * declares Exception and lets it propagate.
 */
package com.zenriza.engine.rest.ws;

import com.zenriza.engine.common.GlobalVarI;
import com.zenriza.engine.common.exceptions.EngineExceptionI;
import com.zenriza.engine.common.objects2.IEngineScheduleDetail;
import com.zenriza.engine.core.rest.dto.schedule.PurgeRulesDto;
import com.zenriza.engine.core.rest.dto.schedule.ScheduleDto;
import com.zenriza.engine.core.rest.dto.schedule.TriggerDto;
import com.zenriza.engine.security.PrivilegeAnnotation;
import com.zenriza.engine.security.Role;
import com.zenriza.engine.schedule.SchedulerService;
import com.zenriza.engine.service.ServiceManager;
import com.zenriza.engine.service.ServiceState;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.ws.rs.DELETE;
import javax.ws.rs.GET;
import javax.ws.rs.PUT;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.QueryParam;

@Path("/rest-api/1/schedule")
public class ScheduleWS {

	@SuppressWarnings("boxing")
	private SchedulerService getEngineScheduler() throws EngineExceptionI {
		// Looked up on every call rather than cached, so the next request sees a scheduler that
		// was started or stopped in the meantime.
		SchedulerService scheduler = (SchedulerService) ServiceManager.INSTANCE.getService("scheduler");
		if (scheduler == null || scheduler.getState() != ServiceState.Running)
			throw new EngineExceptionI(Messages.getString("ScheduleWS.0"), GlobalVarI.EXCEPTION_SCHEDULER_NOT_STARTED);  //$NON-NLS-1$
		return scheduler;
	}

	@GET
	@Path("/trigger")
	@PrivilegeAnnotation(role = Role.View)
	public List<String> getLstTriggers() throws RemoteException {
		try {
			return getEngineScheduler().getTriggerNames();
		} catch (EngineExceptionI e) {
			// If the engine exception has no cause, the RemoteException is built with a null
			// cause.
			throw new RemoteException(e.getMessage(), e.getCause());
		}
	}

	private ScheduleDto detailToDto(IEngineScheduleDetail esd) {
		// Lets getTriggerDetail answer null when getSchedule returns null.
		if (esd != null)
			return new ScheduleDto(esd);
		else
			return null;
	}

	@GET
	@Path("/trigger/{triggerName}")
	@PrivilegeAnnotation(role = Role.View)
	public ScheduleDto getTriggerDetail(@PathParam("triggerName") String triggerName) throws RemoteException {
		try {
			return detailToDto(getEngineScheduler().getSchedule(triggerName));
		} catch (EngineExceptionI e) {
			throw new RemoteException(e.getMessage(), e.getCause());
		}
	}

	/**
	 * With no path of its own, this answers GET on the base path. deliveryName is null when the
	 * query parameter is absent and is passed on unchanged.
	 */
	@GET
	@PrivilegeAnnotation(role = Role.View)
	public List<ScheduleDto> getLstSchedules(@QueryParam("deliveryName") String deliveryName)
			throws RemoteException {
		try {
			List<IEngineScheduleDetail> details = getEngineScheduler().getSchedules(deliveryName);
			List<ScheduleDto> results = new ArrayList<ScheduleDto>();
			// Null details become null entries, so the result keeps the size and order of the
			// engine's list.
			for (IEngineScheduleDetail esd : details)
				results.add(detailToDto(esd));
			return results;
		} catch (EngineExceptionI e) {
			throw new RemoteException(e.getMessage(), e.getCause());
		}
	}

	@DELETE
	@Path("/trigger/{triggerName}")
	@PrivilegeAnnotation(role = Role.Admin)
	public int removeJobTrigger(@PathParam("triggerName") String triggerName) throws RemoteException {
		try {
			// The int returned by unschedule is sent back unchanged as the response body.
			return getEngineScheduler().unschedule(triggerName);
		} catch (EngineExceptionI e) {
			throw new RemoteException(e.getMessage(), e.getCause());
		}
	}

	@PUT
	@Path("/trigger")
	@PrivilegeAnnotation(role = Role.Admin)
	public void updateTrigger(TriggerDto triggerDto) throws Exception {
		// Only PAUSED and RUNNING act, and any other state, including null, does nothing. The
		// scheduler is fetched inside the chosen branch, so no availability check happens for
		// other states.
		if (TriggerDto.TriggerState.PAUSED.equals(triggerDto.getState()))
			getEngineScheduler().pauseTrigger(triggerDto.getTriggerName(), triggerDto.getTriggerGroup());
		else if (TriggerDto.TriggerState.RUNNING.equals(triggerDto.getState()))
			getEngineScheduler().resumeTrigger(triggerDto.getTriggerName(), triggerDto.getTriggerGroup());
	}

	/**
	 * Has no JAX-RS method annotation, so this class maps it to no HTTP route. Each ScheduleDto is
	 * converted with toMap, and the rules with rules.toMap, before scheduleSystemPurge is called.
	 */
	public ScheduleDto scheduleLogsPurge(String pJobName, List<ScheduleDto> pScheduleList, PurgeRulesDto rules) throws RemoteException {
		try {
			List<Map<String, Object>> scheduleList = pScheduleList.stream().map(ScheduleDto::toMap).collect(Collectors.toList());
			return detailToDto(getEngineScheduler().scheduleSystemPurge(pJobName,
					scheduleList, rules.toMap()));
		} catch (EngineExceptionI e) {
			throw new RemoteException(e.getMessage(), e.getCause());
		}
	}

	public ScheduleDto scheduleDelivery(ScheduleDto scheduleDto)
			throws RemoteException {
		try {
			// Wraps the single DTO's map in a one-element list and passes a new empty HashMap as
			// the last argument. Like scheduleLogsPurge, it has no HTTP mapping.
			return detailToDto(getEngineScheduler().scheduleDeliveryWithMap(scheduleDto.getJobName(),
					scheduleDto.getDeliveryName(), scheduleDto.getExecutionType(),
					scheduleDto.getHost(), scheduleDto.getPort(), Collections.singletonList(scheduleDto.toMap()),
					new HashMap<>()));
		} catch (EngineExceptionI e) {
			throw new RemoteException(e.getMessage(), e.getCause());
		}
	}

}
