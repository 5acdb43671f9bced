/*
 * Shows the session's runtimes in a flat, single-column tree and publishes the deliverable
 * versions passed in to whichever runtime the user picks. Choosing a row stores it in the runtime
 * field and enables the Publish button. Clicking Publish connects to that runtime, publishes each
 * version in list order, and reports the result in a message box. The runtime field is shared: the
 * selection listener writes it and the button listener reads it. The button must exist before the
 * viewer gets its input, because the selection listener refers to it.
 */
package com.torrimex.repository.util;

import com.torrimex.repository.DeliverableVersion;
import com.torrimex.repository.impl.DeliverableVersionImpl;
import com.torrimex.ui.session.Session;

import java.util.List;

import org.eclipse.emf.common.notify.AdapterFactory;
import org.eclipse.emf.edit.ui.provider.AdapterFactoryLabelProvider;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.TrayDialog;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Tree;

/**
 * Lists the session runtimes and publishes the given deliverable versions to the one selected.
 */
public class RuntimeDialogSynchronize     extends TrayDialog {


	/**
	 * Created in createDialogArea; the viewer's selection listener turns it on and off.
	 */
	private Button      publication          ;
	/**
	 * Last runtime the user selected; it keeps its value after the selection is cleared, but the
	 * button is disabled then.
	 */
	private com.torrimex.app.execution.logs.Runtime         runtime              ;
	/**
	 * Versions published, in list order, on every Publish click.
	 */
	private List<DeliverableVersion> deliverable  ;
	private AdapterFactory composedAdapterFactory ;
	
	
	/**
	 * Leaves the deliverables and adapter factory null.
	 */
	protected RuntimeDialogSynchronize(Shell shell) {
		super(shell);
		
	}

	
	/**
	 * Stores the list and adapter factory as given; the factory supplies the tree's labels.
	 */
	public RuntimeDialogSynchronize ( Shell parentShell, List<DeliverableVersion> deliverables, AdapterFactory composedAdapterFactory ) {
		super(parentShell)                                    ;
		this.deliverable = deliverables                   ;
		this.composedAdapterFactory = composedAdapterFactory ;
	}


	@Override
	protected void createButtonsForButtonBar(Composite parent) {
		// Only a Close button, bound to OK_ID.
		createButton ( parent, IDialogConstants.OK_ID , "Close", true) ;
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite main = (Composite) super.createDialogArea(parent);


		final Tree  tree = new Tree ( main, SWT.BORDER         ) ;
		final TreeViewer   tv   = new TreeViewer( tree                      ) ;
		// Publish is enabled only while something is selected, so a click always has a runtime.
		tv.addSelectionChangedListener( new ISelectionChangedListener() {
			public void selectionChanged( SelectionChangedEvent event) {
				if ( !((IStructuredSelection)event.getSelection()).isEmpty() ) {
					// The tree is created without SWT.MULTI, so the selection holds at most one
					// runtime and the first element is that runtime.
					runtime = (com.torrimex.app.execution.logs.Runtime)((IStructuredSelection)event.getSelection()).getFirstElement() ;
					publication.setEnabled(true) ;
				}
				else {
					publication.setEnabled(false) ;
				}
			} 
		});
		
		// Row text comes from the item providers that the composed adapter factory supplies for
		// each runtime.
		tv.setLabelProvider(new AdapterFactoryLabelProvider(composedAdapterFactory));
		// Flat list: no children. Elements are read from the session each time, not from the
		// input.
		tv.setContentProvider(new ITreeContentProvider() {
			
			public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {}
			public void dispose() {}
			
			public boolean hasChildren(Object element) {
				return false;
			}
			
			public Object getParent(Object element) {
				return null;
			}
			
			public Object[] getElements(Object inputElement) {
				return Session.getInstance().getAllRuntimes().toArray();
			}
			
			public Object[] getChildren(Object parentElement) {
				return null;
			}
			
		});
		
		// FILL_BOTH lets the tree grow with the dialog, while the hints ask for an initial size of
		// about 200 by 200 pixels.
		GridData gd = new GridData ( GridData.FILL_BOTH ) ;
		gd.heightHint = 200  ;
		gd.widthHint  = 200  ;
		tree.setLayoutData(gd) ;

		
		// Added below the tree in the same composite, so it appears under the runtime list.
		publication = new Button ( main, SWT.NONE ) ;
		publication.setText("Publish") ;
		publication.setEnabled(false)  ;
		// A selection listener reacts to a completed click or keyboard activation of the
		// button.
		publication.addSelectionListener( new SelectionAdapter() {
			
			public void widgetSelected(SelectionEvent e) {
				try {
					// If connecting fails, nothing is published.
					runtime.connect() ;
				} catch (Exception e1) {
					MessageDialog.openError(Display.getCurrent().getActiveShell(), "Error", e1.getMessage()) ;
					return ;
				}
				try { 
					// Stops at the first publish failure. Versions already published stay
					// published.
					for ( DeliverableVersion deliverableVersion : deliverable) {
						deliverableVersion.publish( runtime ,true ,false) ;
					}
					// Shown only when every version has published without an exception.
					MessageDialog.openInformation( Display.getCurrent().getActiveShell(), "Publication done", "Publication done") ;
				} catch (DeliverableVersionImpl.RuntimePublishException e1) {
					MessageDialog.openError(Display.getCurrent().getActiveShell(), "Error", e1.getMessage()) ;
				}
			}
		});
		
		// Setting the input fills the tree through getElements; this is done last so that both the
		// label provider and the button are ready.
		tv.setInput( Session.getInstance().getAllRuntimes() ) ;

		// Returns the composite holding the tree and the Publish button.
		return main ;
	}
	
}
