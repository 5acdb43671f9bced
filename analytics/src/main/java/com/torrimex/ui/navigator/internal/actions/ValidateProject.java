/*
 * Does the same background refresh as for a single project, but for each selected OwnEERepository.
 * It requests the status map for the whole repository, then on the UI thread sets each child
 * resource's warning and error flags by resource id. Afterwards it notifies NotificationManager
 * for the repository and ends the push session.
 */
package com.torrimex.ui.navigator.internal.actions;

import com.zenriza.ui.common.listener.NotificationManager;
import com.zenriza.ui.common.resource.IResource;
import com.torrimex.app.repository.utils.Utils;
import com.torrimex.ui.navigator.OwnEERepository;
import com.torrimex.ui.navigator.OwnEERepositoryProject;

import java.util.Map;

import org.eclipse.jface.action.IAction;
import org.eclipse.rap.rwt.service.ServerPushSession;
import org.eclipse.swt.widgets.Display;

public class ValidateProject extends AbstractAction {

	@Override
	public void run(IAction action) {
		for (final IResource item : selectedItems) {
			if (item instanceof OwnEERepository) {
				final OwnEERepository ownEERepository = (OwnEERepository) item;
				final ServerPushSession pushSession = new ServerPushSession();
				final Display display = Display.getCurrent();

				Runnable bgRunnable = new Runnable() {
					@Override
					public void run() {
						final Map<String, String> statusMap = Utils.getStatus(ownEERepository.getResourceId(), null);
						display.asyncExec(new Runnable() {

							@Override
							public void run() {
								// Resources missing from the map get both flags cleared, so flags
								// from an earlier run do not persist.
								for (IResource resource : ownEERepository.getResources()) {
									if (statusMap.containsKey(resource.getResourceId())) {
										((OwnEERepositoryProject) resource).updateStatus(
												statusMap.get(resource.getResourceId()).equals("warning"),
												statusMap.get(resource.getResourceId()).equals("error"));
									} else {
										((OwnEERepositoryProject) resource).updateStatus(false, false);
									}
								}

								NotificationManager.getInstance().updateRepositoryProjectStatus(ownEERepository);
								pushSession.stop();
							}
						});

					}
				};

				// The push session starts before the thread so the client receives the asyncExec
				// update when it happens. It is stopped only inside that update.
				pushSession.start();
				Thread bgThread = new Thread(bgRunnable);
				bgThread.start();
			}
		}
	}

}
