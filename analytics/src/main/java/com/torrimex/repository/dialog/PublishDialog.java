/*
 * Publishes delivery versions to runtimes. The given object is wrapped in a RepoItemWrapper tree
 * and shown in a checkbox tree. A check change goes to its wrapper, and then updateStates copies
 * every wrapper's checked and grayed state back into the viewer. On Publish, the tree is walked:
 * each checked RuntimeAnalyse directly under a DeliverableVersion has its runtime connected, gets
 * that version published without analysis, and is then checked. Errors from all runtimes are
 * gathered into one message.
 */
package com.torrimex.repository.dialog;

import com.torrimex.repository.DeliverableVersion;
import com.torrimex.repository.RuntimeAnalyse;
import com.torrimex.repository.impl.DeliverableVersionImpl;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.TrayDialog;
import org.eclipse.jface.viewers.CheckStateChangedEvent;
import org.eclipse.jface.viewers.CheckboxTreeViewer;
import org.eclipse.jface.viewers.ICheckStateListener;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

/**
 * Publishes the selected versions of a repository, folder, process or delivery to their runtimes.
 * The tree goes down to the runtimes of each selected version; every checked runtime gets its
 * version, and is analysed afterwards.
 */
public class PublishDialog extends TrayDialog {

	/**
	 * Root wrapper with a null parent; as the viewer's input it has no row, and only its children
	 * show at top level.
	 */
	private final RepoItemWrapper root;
	/**
	 * Created in createDialogArea; updateStates needs it, so states can be set only after that.
	 */
	private CheckboxTreeViewer viewer;

	public PublishDialog(Shell shell, Object object) {
		super(shell);
		root = new RepoItemWrapper(object, null);
	}

	@Override
	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		newShell.setText("Publish");
	}

	@Override
	protected void createButtonsForButtonBar(Composite parent) {
		createButton(parent, IDialogConstants.OK_ID, "Publish", true);
		createButton(parent, IDialogConstants.CANCEL_ID, IDialogConstants.get().CANCEL_LABEL, false);
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite main = (Composite) super.createDialogArea(parent);
		viewer = new CheckboxTreeViewer(main, SWT.BORDER);
		GridData gd = new GridData(GridData.FILL_BOTH);
		gd.heightHint = 300;
		gd.widthHint = 300;
		viewer.getTree().setLayoutData(gd);
		viewer.setContentProvider(new ITreeContentProvider() {
			public void inputChanged(Viewer v, Object oldInput, Object newInput) {}
			public void dispose() {}
			public Object[] getElements(Object inputElement) {
				// The input and the nodes both answer with the wrapper's children, so the wrapped
				// object itself is never a row.
				return ((RepoItemWrapper) inputElement).getChildren().toArray();
			}
			public Object[] getChildren(Object parentElement) {
				return ((RepoItemWrapper) parentElement).getChildren().toArray();
			}
			public Object getParent(Object element) {
				return ((RepoItemWrapper) element).getParent();
			}
			public boolean hasChildren(Object element) {
				return ((RepoItemWrapper) element).hasChildren();
			}
		});
		viewer.setLabelProvider(new LabelProvider() {
			@Override
			public String getText(Object element) {
				return ((RepoItemWrapper) element).getText();
			}
			@Override
			public Image getImage(Object element) {
				return ((RepoItemWrapper) element).getImage();
			}
		});
		viewer.addCheckStateListener(new ICheckStateListener() {
			public void checkStateChanged(CheckStateChangedEvent event) {
				RepoItemWrapper item = (RepoItemWrapper) event.getElement();
				item.setChecked(event.getChecked());
				// The wrappers hold the check state; after this change every row is redrawn from
				// them.
				item.refreshState(event.getChecked());
				updateStates(root);
			}
		});
		viewer.setInput(root);
		// Expanding first creates every row, so updateStates can set the check and gray state of
		// each one.
		viewer.expandAll();
		updateStates(root);
		return main;
	}

	/**
	 * Depth-first over all wrappers below the given one; the root is skipped because it has no
	 * row.
	 */
	private void updateStates(RepoItemWrapper item) {
		for (RepoItemWrapper child : item.getChildren()) {
			viewer.setChecked(child, child.isChecked());
			viewer.setGrayed(child, child.isGrayed());
			updateStates(child);
		}
	}

	/**
	 * Publishes each checked runtime's version; errors are collected and shown together.
	 */
	@Override
	protected void okPressed() {
		StringBuilder errors = new StringBuilder();
		publish(root, errors);
		// One error dialog lists every failure; without errors a confirmation is shown, and the
		// dialog closes in both cases.
		if (errors.length() > 0) {
			MessageDialog.openError(getShell(), "Error", errors.toString());
		} else {
			MessageDialog.openInformation(getShell(), "Publication done", "Publication done");
		}
		super.okPressed();
	}

	private void publish(RepoItemWrapper item, StringBuilder errors) {
		for (RepoItemWrapper child : item.getChildren()) {
			// Only runtimes directly under a version are published; any other row, checked or not,
			// is searched recursively.
			if (child.getItem() instanceof RuntimeAnalyse && child.isChecked() && item.getItem() instanceof DeliverableVersion) {
				RuntimeAnalyse ra = (RuntimeAnalyse) child.getItem();
				// The analysis keeps its runtime as a plain EObject, so it is cast here.
				com.torrimex.app.execution.logs.Runtime runtime = (com.torrimex.app.execution.logs.Runtime) ra.getRuntime();
				try {
					runtime.connect();
					((DeliverableVersion) item.getItem()).publish(runtime, true, false);
				} catch (DeliverableVersionImpl.RuntimePublishException e) {
					// A publish exception's message is used as it is; other exceptions are
					// prefixed with the row's text.
					errors.append(e.getMessage()).append('\n');
				} catch (Exception e) {
					errors.append(child.getText()).append(": ").append(e.getMessage()).append('\n');
				}
				// The check runs after every attempt, failed ones included, so the analysis
				// records what the runtime now holds.
				ra.check();
			} else {
				publish(child, errors);
			}
		}
	}
}
