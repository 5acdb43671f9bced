package com.zenriza.quartz.cron.editor.editor.input;

import com.torrimex.ui.resource.IResource;

import org.eclipse.emf.common.ui.URIEditorInput;
import org.eclipse.emf.common.util.URI;

/**
 * The cron file of a schedule with the navigator node it stands for (the delivery of a new
 * schedule, else the schedule) and the connection of its runtime.
 */
public class ScheduleEditorInput extends URIEditorInput {

	private final IResource resource;
	private final String host;
	private final int port;
	private final String user;
	private final String password;
	private final boolean newSchedule;

	public ScheduleEditorInput(URI uri, String name, IResource resource, String host, int port, String user, String password, String deliveryId, boolean newSchedule, String repoDir) {
		super(uri, name);
		this.resource = resource;
		this.host = host;
		this.port = port;
		this.user = user;
		this.password = password;
		this.newSchedule = newSchedule;
	}

	public ScheduleEditorInput(URI uri, String name, IResource resource, String host, int port, String user, String password, String deliveryId, String repoDir) {
		this(uri, name, resource, host, port, user, password, deliveryId, false, repoDir);
	}

	public IResource getResource() {
		return resource;
	}

	public String getHost() {
		return host;
	}

	public int getPort() {
		return port;
	}

	public String getUser() {
		return user;
	}

	public String getPassword() {
		return password;
	}

	public boolean isNewSchedule() {
		return newSchedule;
	}
}
