/*
 * Writes schedule files through CronUtils, loads each one back as an XMI resource, and checks the
 * stored quartz record and the cron fields. The cron helper rebuilds the expression by joining, in
 * resource order, the value of every BasicCronType. This lets a whole expression be compared in
 * one assertion, while index lookups check single fields.
 */
package com.torrimex.quartz.cron.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.torrimex.quartz.cron.BasicCronType;
import com.torrimex.quartz.cron.CronTrigger;
import com.torrimex.quartz.cron.QuartzType;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.xmi.impl.XMIResourceFactoryImpl;
import org.junit.jupiter.api.Test;

class CronUtilsTest {

	/**
	 * Fails the test unless the file name ends in .cron, then parses it with an XMI factory;
	 * load(null) passes no load options.
	 */
	private static Resource load(URI uri) throws Exception {
		assertTrue(uri.lastSegment().endsWith(".cron"));
		Resource r = new XMIResourceFactoryImpl().createResource(uri);
		r.load(null);
		return r;
	}

	private static String cron(Resource r) {
		// Contents that are not BasicCronType are skipped, so the QuartzType at index 0 adds
		// nothing. The order of the fields in the resource gives the order of the expression: the
		// six values 0, 0, 0, *, * and ? join to "0 0 0 * * ?".
		return r.getContents().stream().filter(o -> o instanceof BasicCronType).map(o -> ((BasicCronType) o).getOther()).collect(Collectors.joining(" "));
	}

	/** A new schedule of a delivery: the job is the delivery, at midnight every day, no trigger yet. */
	@Test
	void newScheduleFile() throws Exception {
		Resource r = load(CronUtils.createDefaultTmpScheduleCronFile("sample", "127.0.0.1", 1, null, null));
		QuartzType q = (QuartzType) r.getContents().get(0);
		assertEquals("sample", q.getJobName());
		assertNull(q.getTriggerName());
		assertTrue(q.getTrigger() instanceof CronTrigger);
		assertEquals("0 0 0 * * ?", cron(r));
		// The seconds field comes right after the quartz record, so it is the first field of the
		// expression.
		assertEquals("seconds", ((BasicCronType) r.getContents().get(1)).getId());
	}

	/** An existing trigger as the runtime's getTriggerDetail describes it. */
	@Test
	void existingTriggerFile() throws Exception {
		// The start date is parsed with the same pattern CronUtils uses, so the stored start
		// string reads back exactly as written.
		SimpleDateFormat sdf = new SimpleDateFormat(CronUtils.DATE_FORMAT);
		Map<String, Object> detail = new HashMap<>();
		detail.put("jobName", "sample");
		detail.put("scheduleName", "nightly");
		detail.put("triggerName", "CRON_1");
		detail.put("triggerState", "Paused");
		detail.put("cronExpression", "0 30 2 ? * MON-FRI 2030");
		detail.put("startTime", sdf.parse("2030/01/02 03:04:05"));
		Resource r = load(CronUtils.createCronFile("sample", detail));
		QuartzType q = (QuartzType) r.getContents().get(0);
		assertEquals(List.of("nightly", "CRON_1", "Paused", "2030/01/02 03:04:05"), List.of(q.getScheduleName(), q.getTriggerName(), q.getState(), q.getStart()));
		assertNull(q.getEnd());
		assertEquals("0 30 2 ? * MON-FRI 2030", cron(r));
		// Index 7 is the seventh field after the quartz record at index 0, which is the year of
		// the seven-part expression.
		assertEquals("year", ((BasicCronType) r.getContents().get(7)).getId());
	}
}
