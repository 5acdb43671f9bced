/*
 * Refreshes the builder status of each selected OwnEERepositoryProject without blocking the UI
 * thread. For each one it starts a RAP server push session and fetches the status map on a new
 * background thread. It then posts back to the captured Display to set the project's warning and
 * error flags, notify NotificationManager and stop the push session. Other selected items are
 * skipped.
 */
package com.torrimex.ui.navigator.internal.actions;

import com.zenriza.ui.common.listener.NotificationManager;
import com.zenriza.ui.common.resource.IResource;
import com.torrimex.app.repository.utils.Utils;
import com.torrimex.ui.navigator.OwnEERepositoryProject;

import java.util.Map;

import org.eclipse.jface.action.IAction;
import org.eclipse.rap.rwt.service.ServerPushSession;
import org.eclipse.swt.widgets.Display;

public class ValidateBuilder extends AbstractAction {

	public ValidateBuilder() {
		super();
	}

	@Override
	public void run(final IAction action) {
		for (final IResource item : selectedItems) {
			if (item instanceof OwnEERepositoryProject) {
				final OwnEERepositoryProject ownEERepositoryProject = (OwnEERepositoryProject) item;
				final ServerPushSession pushSession = new ServerPushSession();
				// Display.getCurrent() returns null off the UI thread, so the display is captured
				// here for the background thread to hand its result back.
				final Display display = Display.getCurrent();

				Runnable bgRunnable = new Runnable() {
					@Override
					public void run() {
						final Map<String, String> statusMap = Utils.getStatus(null, ownEERepositoryProject.getResourceId());
						display.asyncExec(new Runnable() {
							@Override
							public void run() {
								if (statusMap.containsKey(ownEERepositoryProject.getResourceId())) {
									String status = statusMap.get(ownEERepositoryProject.getResourceId());
									// A status other than "warning" or "error" clears both flags,
									// as does a project missing from the map.
									ownEERepositoryProject.updateStatus(status.equals("warning"),
											status.equals("error"));
								} else {
									ownEERepositoryProject.updateStatus(false, false);
								}
								NotificationManager.getInstance().updateRepositoryBuilderStatus(ownEERepositoryProject);
								pushSession.stop();
							}
						});
					}
				};

				pushSession.start();
				Thread bgThread = new Thread(bgRunnable);
				bgThread.start();
			}
		}
	}
}
