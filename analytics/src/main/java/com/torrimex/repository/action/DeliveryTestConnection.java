/*
 * Opens the delivery form editor to test the runtimes of one selected deliverable version. run
 * casts the inherited selection to DeliverableVersion and stops with an error box when the version
 * lists no runtime. Otherwise it builds runtime headers from the main deliverable, opens the
 * version's file stream and passes both to the editor input. The stream is closed after opening,
 * and any open failure is reported through showOpenError.
 */
package com.torrimex.repository.action;

import com.zenriza.engine.log.object.impl.EngineRuntimeHeader;
import com.torrimex.app.execution.logs.impl.RuntimeImpl;
import com.torrimex.repository.DeliverableVersion;
import com.torrimex.repository.util.RepositoryUtils;
import com.torrimex.ui.criteria.sessionRuntime.DeliveryEditorInput;
import com.torrimex.ui.criteria.sessionRuntime.DeliveryFormEditor;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.jface.action.IAction;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;

public class DeliveryTestConnection extends AbstractAction {

    @Override
    public void setActivePart(final IAction action, final IWorkbenchPart targetPart) {
    }

    @Override
    public void run(final IAction action) {

        // Any selection other than a DeliverableVersion makes this cast throw ClassCastException
        // before any check runs.
        final DeliverableVersion deliv = (DeliverableVersion) selected;
        // The guard uses the version's own runtime list, while the headers below come from the
        // main deliverable's runtimes.
        if (deliv.getRuntime() != null && !deliv.getRuntime().isEmpty()) {
            // Headers are not deduplicated here, so a runtime that appears twice in the main
            // deliverable's list yields two entries in the editor.
            final List<EngineRuntimeHeader> runtimes = new ArrayList<EngineRuntimeHeader>();

            final Iterator<? extends EObject> mySelectRuntime = RepositoryUtils.getMainDeliverableRuntime(deliv.getMainDeliverable()).iterator();
            while (mySelectRuntime.hasNext()) {
                final EObject runtime = mySelectRuntime.next();
                // Only RuntimeImpl instances are turned into headers; other objects are skipped.
                if (runtime instanceof RuntimeImpl) {
                    runtimes.add(new EngineRuntimeHeader(((RuntimeImpl) runtime).getName(), ((RuntimeImpl) runtime).getHost(), Integer.valueOf(((RuntimeImpl) runtime).getPort()), ((RuntimeImpl) runtime).getUser(),
                            ((RuntimeImpl) runtime).getPassword()));
                }
            }

            final IWorkbench workbench = PlatformUI.getWorkbench();
            final IWorkbenchWindow window = workbench.getActiveWorkbenchWindow();

            final IWorkbenchPage activePage = window.getActivePage();

            try {
                InputStream is = null;
                // The stream is closed as soon as openEditor returns, so it can only be read while
                // the input is built and the editor opens.
                try {
                    is = deliv.createInputStream();
                    // The input carries the main deliverable's name as title, the version id, the
                    // headers and the open stream; the editor is picked by the class name of
                    // DeliveryFormEditor.
                    activePage.openEditor(new DeliveryEditorInput(deliv.getMainDeliverable().getName(), deliv.getId(), runtimes, is, true, null), DeliveryFormEditor.class.getName());
                } finally {
                    if (is != null) {
                        try {
                            is.close();
                        } catch (final IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            } catch (final PartInitException e) {
                // Failures to open the editor or the file are printed and reported in a message box.
                e.printStackTrace();
                // Both catch branches share showOpenError, so the user sees one message format
                // whatever the cause.
                showOpenError(e);
            } catch (final FileNotFoundException e) {
                e.printStackTrace();
                showOpenError(e);
            }
        } else {
            // Reached when the version's runtime list is null or empty; no editor opens and no
            // stream is created.
            final MessageBox mb = new MessageBox(Display.getDefault().getActiveShell(), SWT.ICON_ERROR);
            mb.setText("Error");
            mb.setMessage("There is no runtime to be tested !");
            mb.open();
        }
    }

    private void showOpenError(final Exception e) {
        final MessageBox mb = new MessageBox(Display.getDefault().getActiveShell(), SWT.ICON_ERROR);
        mb.setText("Error");
        // String concatenation turns a missing exception message into the text "null", giving
        // "Unable to open the delivery editor: null".
        mb.setMessage("Unable to open the delivery editor: " + e.getMessage());
        mb.open();
    }

}
