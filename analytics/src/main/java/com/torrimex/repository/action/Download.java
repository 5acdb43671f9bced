/*
 * Workbench action that lets the user download the selected deliverable version as a .deliv file.
 * The constructor registers a handler with the shared download manager under a random id made per
 * action instance; the handler reads the current selection only when the download is served,
 * resolving the file from the repository, process and version ids. run builds a download service
 * URL carrying that id and an encoded file name and opens it in the client.
 */
package com.torrimex.repository.action;

import com.zenriza.analytics.rap.download.DownloadHandler;
import com.zenriza.analytics.rap.download.DownloadServiceHandler;
import com.torrimex.app.authorization.Action;
import com.torrimex.repository.DeliverableVersion;
import com.torrimex.ui.resource.ResourcePluginTorrimex;
import com.torrimex.ui.session.Session;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.UUID;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.rap.rwt.RWT;
import org.eclipse.rap.rwt.client.service.UrlLauncher;
import org.eclipse.ui.IWorkbenchPart;

public class Download extends AbstractAction {

    /**
     * Fixed per action instance; it both keys the handler in the download manager and is sent as
     * the id parameter in run.
     */
    private String downloadManagerId = UUID.randomUUID().toString();
    
    @Override
	public void selectionChanged(IAction action, ISelection selection) {
    	// Enablement follows the session's permission for delivery download and is set before the
    	// selection is passed to super.
    	action.setEnabled(Session.getInstance().isAuthorized(Action.REPOSITORY_DELIVERY_DOWNLOAD));
		super.selectionChanged(action, selection);
	}

	public Download() {
        DownloadServiceHandler.getDownloadManager().add(downloadManagerId, new DownloadHandler() {

            @Override
            public String getFileName() {
                // Both callbacks return null for any selection other than a DeliverableVersion; a
                // deliverable named Orders gives the file name Orders.deliv.
                if (selected instanceof DeliverableVersion)
                    return ((DeliverableVersion) selected).getMainDeliverable().getName() + ".deliv";

                return null;
            }

            @Override
            public InputStream getDownloadInputStream() throws IOException {
                if (selected instanceof DeliverableVersion) {
                    // A missing delivery file surfaces here as a FileNotFoundException, which the
                    // declared IOException covers.
                    return new FileInputStream(ResourcePluginTorrimex.getDefault()
                            .getTorrimexRepositoriesDeliveryPath(((DeliverableVersion) selected).getPackage().getProcess().getRepository().getId(),
                                    ((DeliverableVersion) selected).getPackage().getProcess().getId(), ((DeliverableVersion) selected).getId()).toFile());
                }
                return null;
            }
        });
    }

    @Override
    public void setActivePart(final IAction action, final IWorkbenchPart targetPart) {
    }

    @Override
    public void run(final IAction action) {
        final StringBuilder url = new StringBuilder();
        // servlet url
        url.append(RWT.getServiceManager().getServiceHandlerUrl("download"));
        // String.valueOf turns a null file name into the text null, so the URL is still built when
        // no deliverable version is selected.
        final String fileName = String.valueOf(DownloadServiceHandler.getDownloadManager().get(downloadManagerId).getFileName());
        try {
            // The file name is URL-encoded as UTF-8, e.g. a space becomes +; UTF-8 is always
            // supported, so the exception branch is not expected to run.
            url.append('&').append("filename").append('=')
                    .append(URLEncoder.encode(fileName, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        url.append('&').append("id").append('=').append(downloadManagerId);

        final UrlLauncher launcher = RWT.getClient().getService(UrlLauncher.class);
        launcher.openURL(url.toString());

    }

}
