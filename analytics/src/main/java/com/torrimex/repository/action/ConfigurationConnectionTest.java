/*
 * Workbench action that gathers the engine runtimes and connection definitions used by a selected
 * Conf and its parent Confs, then opens the delivery form editor to test those connections. run
 * walks every deliverable of the Conf and then of each parent, collecting runtime headers keyed by
 * id. Only when at least one runtime object is resolved does it call getConnectionDataFromConf,
 * first for the Conf and then for each parent, to parse connection entries from each deliverable
 * version. The editor receives copies of both collections. selectionChanged keeps the action
 * disabled unless the session preferences ask for connection checks.
 */
package com.torrimex.repository.action;

import com.zenriza.engine.log.exchange.DeliveryMapWrapper;
import com.zenriza.engine.log.object.impl.EngineRuntimeHeader;
import com.torrimex.app.execution.logs.impl.RuntimeImpl;
import com.torrimex.repository.Conf;
import com.torrimex.repository.Deliverable;
import com.torrimex.repository.DeliverableVersion;
import com.torrimex.repository.util.RepositoryUtils;
import com.torrimex.ui.criteria.sessionRuntime.ConnectionData;
import com.torrimex.ui.criteria.sessionRuntime.DeliveryEditorInput;
import com.torrimex.ui.criteria.sessionRuntime.DeliveryFormEditor;
import com.torrimex.ui.session.Session;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.xml.sax.SAXException;

public class ConfigurationConnectionTest extends AbstractAction {

    @Override
    public void setActivePart(final IAction action, final IWorkbenchPart targetPart) {
    }

    /**
     * Fills connections from every version of every deliverable's main deliverable in conf. A
     * connection name already present is skipped, so whichever Conf is scanned first wins; run
     * scans the selected Conf before its parents, which gives its definitions precedence.
     */
    private void getConnectionDataFromConf(final Conf conf, final Map<String, ConnectionData> connections, final Map<String, EngineRuntimeHeader> runtimes) {
        final Iterator<Deliverable> itDeliv = conf.getDeliverable().iterator();
        while (itDeliv.hasNext()) {
            final Deliverable deliv = itDeliv.next();
            final Iterator<DeliverableVersion> itVersion = deliv.getMainDeliverable().getVersion().iterator();
            while (itVersion.hasNext()) {
                final DeliverableVersion version = itVersion.next();

                // get all Connection field
                InputStream is = null;
                // Each version's stream is parsed on its own; a parse or I/O failure is printed
                // and the loop goes on to the next version, so one broken version does not stop
                // the scan.
                try {
                    is = version.createInputStream();
                    final DeliveryMapWrapper delivWrapper = new DeliveryMapWrapper(is);
                    // iterate over Map delivery
                    for (final Entry<String, Map<String, Object>> entry : delivWrapper.getConnections().entrySet()) {
                        final String connectionName = entry.getKey();
                        // Duplicate names keep the first ConnectionData built, e.g. a connection
                        // named DB in both the selected Conf and a parent keeps the selected
                        // Conf's transaction count and parameters.
                        if (!connections.containsKey(connectionName)) {

                            // Defaults for absent fields: a connection with no transaction entry
                            // gets 0 and one with no parameter entry gets a null parameter map.
                            int nbTransaction = 0;
                            Map<String, String> mapParameter = null;
                            final Iterator<Entry<String, Object>> connectionField = entry.getValue().entrySet().iterator();
                            while (connectionField.hasNext()) {
                                final Entry<String, Object> entryConnection = connectionField.next();
                                List<String> transaction = null;
                                if (entryConnection.getKey().equals("transaction")) {
                                    // The value must be a list of strings or the cast throws
                                    // ClassCastException; only its size is kept, e.g. three
                                    // transaction entries give nbTransaction 3.
                                    transaction = (List<String>) entryConnection.getValue();
                                    nbTransaction = transaction.size();
                                } else if (entryConnection.getKey().equals("parameter")) {
                                    mapParameter = (Map<String, String>) entryConnection.getValue();

                                } else if (entryConnection.getKey().equals("type")) {

                                }
                            }
                            connections.put(connectionName, new ConnectionData(connectionName, nbTransaction, mapParameter));
                        }
                    }
                } catch (final FileNotFoundException e) {
                    e.printStackTrace();
                } catch (final SAXException e) {
                    e.printStackTrace();
                } catch (final IOException e) {
                    e.printStackTrace();
                } finally {
                    // Closing in finally releases the stream whether parsing succeeded or failed;
                    // a failure to close is only printed.
                    if (is != null) {
                        try {
                            is.close();
                        } catch (final IOException e) {
                            e.printStackTrace();
                        }
                    }
                }

            }
        }
    }

    @Override
    public void selectionChanged(final IAction action, final ISelection selection) {
        // super runs first so the disabling below overrides the enablement it set; when connection
        // checks are switched on, that enablement is left as is.
        super.selectionChanged(action, selection);
        // Missing preferences are treated the same as the check being switched off.
        if (Session.getInstance().getPreferences() != null) {
            if (!Session.getInstance().getPreferences().isCheckConnectionsOnConfiguration()) {
                action.setEnabled(false);
            }
        } else {
            action.setEnabled(false);
        }
    }

    @Override
    public void run(final IAction action) {
        final Map<String, EngineRuntimeHeader> runtimes = new HashMap<String, EngineRuntimeHeader>();
        final Map<String, ConnectionData> connections = new HashMap<String, ConnectionData>();

        // Stays true only while every runtime object seen, in the Conf and in its parents, is an
        // unresolved EMF proxy; a single resolved runtime turns it false.
        boolean allProxy = true;

        // selected is cast to Conf without a check, so the action must only be offered on Conf
        // selections.
        final Iterator<Deliverable> itDeliv = ((Conf) selected).getDeliverable().iterator();
        while (itDeliv.hasNext()) {
            final Deliverable deliv = itDeliv.next();

            final Iterator<? extends EObject> mySelectRuntime = RepositoryUtils.getMainDeliverableRuntime(deliv.getMainDeliverable()).iterator();
            while (mySelectRuntime.hasNext()) {
                final EObject runtime = mySelectRuntime.next();
                // The proxy test is separate from the type test: a RuntimeImpl proxy is still
                // added to runtimes below, so runtimes can be non-empty while allProxy remains
                // true.
                if (!runtime.eIsProxy()) {
                    allProxy = false;
                }
                if (runtime instanceof RuntimeImpl) {
                    // Runtimes are keyed by id; the first header built for an id is kept and later
                    // occurrences, including those from parents, are ignored.
                    if (!runtimes.containsKey(((RuntimeImpl) runtime).getId())) {
                        runtimes.put(((RuntimeImpl) runtime).getId(), new EngineRuntimeHeader(((RuntimeImpl) runtime).getName(), ((RuntimeImpl) runtime).getHost(),
                                ((RuntimeImpl) runtime).getPort(), ((RuntimeImpl) runtime).getUser(), ((RuntimeImpl) runtime).getPassword()));
                    }
                }
            }
        }
        // test also on the parent

        for (final Conf parent : ((Conf) selected).getParents()) {
            // Parents are scanned with the same rules as the selected Conf, so a runtime id
            // already found there is not replaced.
            for (final Deliverable deliv : parent.getDeliverable()) {

                final Iterator<? extends EObject> mySelectRuntime = RepositoryUtils.getMainDeliverableRuntime(deliv.getMainDeliverable()).iterator();
                while (mySelectRuntime.hasNext()) {
                    final EObject runtime = mySelectRuntime.next();
                    if (!runtime.eIsProxy()) {
                        allProxy = false;
                    }
                    if (runtime instanceof RuntimeImpl) {
                        if (!runtimes.containsKey(((RuntimeImpl) runtime).getId())) {
                            runtimes.put(((RuntimeImpl) runtime).getId(), new EngineRuntimeHeader(((RuntimeImpl) runtime).getName(), ((RuntimeImpl) runtime).getHost(),
                                    ((RuntimeImpl) runtime).getPort(), ((RuntimeImpl) runtime).getUser(), ((RuntimeImpl) runtime).getPassword()));
                        }
                    }
                }
            }
        }
        // Three outcomes: no RuntimeImpl found at all gives one error; at least one resolved
        // runtime opens the editor; otherwise every runtime is an unresolved proxy and a different
        // error is shown.
        if (runtimes.isEmpty()) {
            final MessageBox mb = new MessageBox(Display.getDefault().getActiveShell(), SWT.ICON_ERROR);
            mb.setText("Error");
            mb.setMessage("There is no runtime to be tested !");
            mb.open();
        } else if (!allProxy) {
            // Connections are collected only once runtimes are known to be testable, with the
            // selected Conf before its parents so its entries take precedence.
            getConnectionDataFromConf((Conf) selected, connections, runtimes);
            for (final Conf parent : ((Conf) selected).getParents()) {
                getConnectionDataFromConf(parent, connections, runtimes);
            }

            final IWorkbench workbench = PlatformUI.getWorkbench();
            final IWorkbenchWindow window = workbench.getActiveWorkbenchWindow();

            final IWorkbenchPage activePage = window.getActivePage();

            try {

                // The editor input gets new lists built from the map values, so it does not see
                // later changes to either map; the editor id is the DeliveryFormEditor class name.
                activePage.openEditor(
                        new DeliveryEditorInput(((Conf) selected).getConfCode(), ((Conf) selected).getId(), new ArrayList<EngineRuntimeHeader>(runtimes.values()), new ArrayList<ConnectionData>(
                                connections.values()), true, null), DeliveryFormEditor.class.getName());
            } catch (final PartInitException e) {
                // A failure to open the editor is printed and shown to the user.
                e.printStackTrace();
                final MessageBox mb = new MessageBox(Display.getDefault().getActiveShell(), SWT.ICON_ERROR);
                mb.setText("Error");
                mb.setMessage("Unable to open the connection test editor: " + e.getMessage());
                mb.open();
            }

            getConnectionDataFromConf((Conf) selected, connections, runtimes);

        } else {
            final MessageBox mb = new MessageBox(Display.getDefault().getActiveShell(), SWT.ICON_ERROR);
            mb.setText("Error");
            mb.setMessage("Unable to test unknown Runtime !");
            mb.open();
        }
    }
}
