package com.torrimex.quartz.cron.util;

import com.torrimex.quartz.cron.BasicCronType;
import com.torrimex.quartz.cron.CronFactory;
import com.torrimex.quartz.cron.QuartzType;
import com.zenriza.engine.log.engine.EngineRegistry;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.xmi.impl.XMIResourceFactoryImpl;

/**
 * Writes the cron model file that the schedule editor opens: a QuartzType with a CronTrigger and
 * one BasicCronType per field of the cron expression (id = field, mode "other", other = its text),
 * in a temporary folder. Dates are kept as the console writes them.
 */
public class CronUtils {

	public static final String[] FIELDS = { "seconds", "minutes", "hours", "dayOfMonth", "month", "dayOfWeek", "year" };

	public static final String DATE_FORMAT = "yyyy/MM/dd HH:mm:ss";

	static final String DEFAULT_CRON = "0 0 0 * * ?";

	/**
	 * A cron file of the runtime's trigger, as getTriggerDetail describes it.
	 */
	public static URI createTemporaryDeliveryCronFile(String deliveryName, String triggerName, String host, int port, String user, String password) {
		try {
			Map<String, Object> detail = EngineRegistry.getDefault().getEngine(host, port, user, password).getTriggerDetail(triggerName);
			return createCronFile(deliveryName, detail);
		} catch (Exception e) {
			throw new IllegalStateException(e.getMessage(), e);
		}
	}

	/**
	 * A cron file of a new schedule of the delivery, at midnight every day.
	 */
	public static URI createDefaultTmpScheduleCronFile(String deliveryName, String host, int port, String user, String password) {
		try {
			return createCronFile(deliveryName, null);
		} catch (IOException e) {
			throw new IllegalStateException(e.getMessage(), e);
		}
	}

	static URI createCronFile(String deliveryName, Map<String, Object> detail) throws IOException {
		CronFactory factory = CronFactory.eINSTANCE;
		QuartzType quartz = factory.createQuartzType();
		quartz.setTrigger(factory.createCronTrigger());
		quartz.setJobName(deliveryName);
		String cron = DEFAULT_CRON;
		if (detail != null) {
			SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT);
			quartz.setJobName((String) detail.get("jobName"));
			quartz.setScheduleName((String) detail.get("scheduleName"));
			quartz.setTriggerName((String) detail.get("triggerName"));
			quartz.setState((String) detail.get("triggerState"));
			quartz.setStart(format(sdf, detail.get("startTime")));
			quartz.setEnd(format(sdf, detail.get("endTime")));
			quartz.setNextExecution(format(sdf, detail.get("nextExecution")));
			quartz.setLastExecution(format(sdf, detail.get("lastExecution")));
			cron = (String) detail.get("cronExpression");
		}
		File file = File.createTempFile("schedule", ".cron");
		file.deleteOnExit();
		URI uri = URI.createFileURI(file.getAbsolutePath());
		Resource resource = new XMIResourceFactoryImpl().createResource(uri);
		resource.getContents().add(quartz);
		String[] values = cron == null ? new String[0] : cron.trim().split("\\s+");
		for (int i = 0; i < values.length && i < FIELDS.length; i++) {
			BasicCronType field = factory.createBasicCronType();
			field.setId(FIELDS[i]);
			field.setMode("other");
			field.setOther(values[i]);
			resource.getContents().add(field);
		}
		resource.save(null);
		return uri;
	}

	private static String format(SimpleDateFormat sdf, Object date) {
		return date instanceof Date ? sdf.format((Date) date) : null;
	}
}
