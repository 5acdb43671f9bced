/*
 * A details page for a deliverable version: createContents builds a form with an editable
 * description, a "Current Build" checkbox and a collapsible section of read-only properties, and
 * bind then ties those widgets to the input object's model features or fills them with formatted
 * text. createInputStream and getFileName give the delivery file stored on disk for the same
 * input, and its name. The inner dialog lists the session's runtimes, and its Publish button
 * connects to the chosen runtime and then publishes the current input to it. Every method that
 * reads getInput assumes it holds a DeliverableVersion.
 */
package com.torrimex.repository.page;

import com.torrimex.app.authorization.Action;
import com.torrimex.repository.DeliverableVersion;
import com.torrimex.repository.RepositoryPackage;
import com.torrimex.repository.impl.DeliverableVersionImpl;
import com.torrimex.ui.resource.ResourcePluginTorrimex;
import com.torrimex.ui.session.Session;
import com.torrimex.ui.tools.pages.DetailsPage;
import com.torrimex.ui.widget.TorrimexWidgetUtils;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.xml.datatype.XMLGregorianCalendar;

import org.eclipse.emf.edit.domain.EditingDomain;
import org.eclipse.emf.edit.provider.ComposedAdapterFactory;
import org.eclipse.emf.edit.ui.provider.AdapterFactoryLabelProvider;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.TrayDialog;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.ui.forms.events.ExpansionAdapter;
import org.eclipse.ui.forms.events.ExpansionEvent;
import org.eclipse.ui.forms.widgets.ExpandableComposite;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.SharedScrolledComposite;

/**
 * Edition page for a deliverable version
 */
public class DeliverableVersionDetailsPage extends DetailsPage {

	/**
	 * Supplies labels and icons for the runtime tree in RuntimeDialogSynchronize.
	 */
	private ComposedAdapterFactory composedAdapterFactory;

	private Text version;

	private Button publish;

	private Text buildDate;

	private Text description;

	private Text id;

	private Text author;

	private Text packageInfo;

	private Button useAsDefault;

	public DeliverableVersionDetailsPage(final EditingDomain domain, final ComposedAdapterFactory composedAdapterFactory) {
		super(domain);
		this.composedAdapterFactory = composedAdapterFactory;
	}

	@Override
	public void createContents(final Composite parent) {

		// The parent fills its width but keeps its natural height, with a 10-pixel side margin.
		GridDataFactory.fillDefaults().align(SWT.FILL, SWT.BEGINNING).grab(true, false).applyTo(parent);
		GridLayoutFactory.fillDefaults().margins(10, 0).spacing(5, 5).applyTo(parent);

		// form contents
		FormToolkit toolkit = getManagedForm().getToolkit();

		// composite, holds all editor contents
		Composite composite = toolkit.createComposite(parent, SWT.NONE);
		GridDataFactory.fillDefaults().grab(true, false).applyTo(composite);
		// Two columns: a label in the first column and its widget in the second.
		GridLayoutFactory.fillDefaults().spacing(10, 0).numColumns(2).applyTo(composite);

		useAsDefault = toolkit.createButton(composite, "Current Build", SWT.CHECK);
		// Spanning both columns puts the checkbox on a row of its own above the label/text pairs.
		GridDataFactory.fillDefaults().span(2, 1).applyTo(useAsDefault);

		toolkit.createLabel(composite, "Description");
		description = toolkit.createText(composite, "", SWT.MULTI);
		GridDataFactory.fillDefaults().align(SWT.BEGINNING, SWT.TOP).applyTo(description);
		// The height hint sizes the multi-line description to three text lines of its own font.
		GridDataFactory.fillDefaults().grab(true, false)
		.hint(SWT.DEFAULT, 3 * TorrimexWidgetUtils.getTextLineHeight(description)).applyTo(description);

		Composite unused = toolkit.createComposite(composite);
		GridLayoutFactory.swtDefaults().applyTo(unused);

		ExpandableComposite advancedSection = toolkit.createExpandableComposite(composite,
				50);

		// The listener needs the page to sit exactly two levels below a SharedScrolledComposite,
		// or the cast throws when the section is toggled.
		advancedSection.addExpansionListener(new ExpansionAdapter() {

			@Override
			public void expansionStateChanged(final ExpansionEvent e) {

				// relayout the enclosing scrolled form after expand/collapse
				parent.layout(true);
				((SharedScrolledComposite) parent.getParent().getParent()).reflow(true);
			}
		});
		advancedSection.setText("Advanced Properties");
		GridDataFactory.fillDefaults().grab(true, true).span(2, 1).applyTo(advancedSection);

		Composite client = toolkit.createComposite(advancedSection, SWT.NONE);
		// Two equal-width columns, each a nested two-column grid of its own, so the properties
		// appear side by side.
		GridLayoutFactory.fillDefaults().numColumns(2).equalWidth(true).applyTo(client);
		GridDataFactory.fillDefaults().grab(true, true).applyTo(client);

		Composite advancedLeft = toolkit.createComposite(client, SWT.NONE);
		GridLayoutFactory.fillDefaults().numColumns(2).applyTo(advancedLeft);
		GridDataFactory.fillDefaults().grab(true, true).applyTo(advancedLeft);

		Composite advancedRight = toolkit.createComposite(client, SWT.NONE);
		GridLayoutFactory.fillDefaults().numColumns(2).applyTo(advancedRight);
		GridDataFactory.fillDefaults().grab(true, true).applyTo(advancedRight);

		// Fields are added alternately to the left and right grids, so rows pair up as Id/Author,
		// Version/Build Date, and Package alone.
		id = createText("Id", advancedLeft, toolkit);
		// Every property field in this section is disabled, so it only displays values and cannot
		// be edited.
		id.setEnabled(false);
		GridDataFactory.fillDefaults().grab(true, false).applyTo(id);

		author = createText("Author", advancedRight, toolkit);
		author.setEnabled(false);
		GridDataFactory.fillDefaults().grab(true, false).applyTo(author);

		version = createText("Version", advancedLeft, toolkit);
		version.setEnabled(false);
		GridDataFactory.fillDefaults().grab(true, false).applyTo(version);

		buildDate = createText("Build Date", advancedRight, toolkit);
		buildDate.setEnabled(false);
		GridDataFactory.fillDefaults().grab(true, false).applyTo(buildDate);

		packageInfo = createText("Package", advancedLeft, toolkit);
		packageInfo.setEnabled(false);
		GridDataFactory.fillDefaults().grab(true, false).applyTo(packageInfo);

		// Without setClient the section has no content to show or hide when it is expanded.
		advancedSection.setClient(client);

		// Users without repository update rights see the section already open, and the whole page
		// disabled.
		if (!Session.getInstance().isAuthorized(Action.REPOSITORY_UPDATE)) {
			advancedSection.setExpanded(true);
			parent.setEnabled(false);
		}
	}

	/**
	 * Builds the file path from the repository id, the process id and the version id, following
	 * the version's package and its process. The caller owns the returned stream and must close
	 * it; a missing file raises an IOException.
	 */
	public InputStream createInputStream() throws IOException {

		DeliverableVersion dv = (DeliverableVersion) getInput();

		return new FileInputStream(ResourcePluginTorrimex.getDefault().getTorrimexRepositoriesDeliveryPath(
				dv.getPackage().getProcess().getRepository().getId(),
				dv.getPackage().getProcess().getId(),
				dv.getId()).toFile());
	}

	public String getFileName() {
		DeliverableVersion dv = (DeliverableVersion) getInput();
		// The file name is the main deliverable's name with ".deliv" appended.
		return dv.getMainDeliverable().getName() + ".deliv";
	}

	@Override
	protected void bind() {

		bindText(version, RepositoryPackage.eINSTANCE.getBuildVersion_Version(), null, null);
		bindText(description, RepositoryPackage.eINSTANCE.getBuildVersion_Description(), null, null);
		bindText(author, RepositoryPackage.eINSTANCE.getBuildVersion_Author(), null, null);
		// The build date and id are plain text set on each bind call, not bindings; a missing
		// build date shows as an empty field.
		buildDate.setText(getDeliverableVersion().getBuildDate() != null
				? formatdate(getDeliverableVersion().getBuildDate()) : "");

		id.setText(getDeliverableVersion().getId());

		// Shows the package import date followed by its id in parentheses. A null package gives an
		// empty field; a null import date gives just " (" + id + ")", because formatdate returns
		// "".
		packageInfo.setText(getDeliverableVersion().getPackage() != null
				? formatdate(getDeliverableVersion().getPackage().getImportDate()) + " ("
						+ getDeliverableVersion().getPackage().getId() + ")" : "");

		bindCheckBox(useAsDefault, RepositoryPackage.eINSTANCE.getDeliverableVersion_Selected(), null, null);

	}

	/**
	 * The pattern pads each part with zeros, so hour 9 shows as "09" and month 3 as "03".
	 */
	SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");

	private String formatdate(final XMLGregorianCalendar xcal) {
		if (xcal != null) {
			// The conversion keeps the calendar's own time zone to find the instant, and sdf then
			// prints that instant in the JVM's default zone.
			Date date = xcal.toGregorianCalendar().getTime();
			return sdf.format(date);
		}
		return "";
	}

	/**
	 * Utility method mostly to cast shortcut.
	 *
	 * @return input object, casted as DeliverableVersion
	 */
	DeliverableVersion getDeliverableVersion() {
		return (DeliverableVersion) getInput();
	}

	/**
	 * Set keyboard focus.
	 */
	@Override
	public void setFocus() {
		description.setFocus();
	}

	/**
	 * Modal dialog for choosing a runtime from the session and publishing the page's input to it.
	 */
	class RuntimeDialogSynchronize extends TrayDialog {

		private Button publication;

		/**
		 * Holds the runtime most recently selected in the tree; the Publish handler reads it.
		 */
		com.torrimex.app.execution.logs.Runtime runtime;

		protected RuntimeDialogSynchronize(final Shell shell) {
			super(shell);
		}

		@Override
		protected void createButtonsForButtonBar(final Composite parent) {
			// The only bar button is Close; it uses the OK id and is the default button.
			createButton(parent, IDialogConstants.OK_ID, "Close", true);

		}

		@Override
		protected Control createDialogArea(final Composite parent) {

			Composite main = (Composite) super.createDialogArea(parent);

			Tree tree = new Tree(main, SWT.BORDER);

			TreeViewer treeViewer = new TreeViewer(tree);

			treeViewer.addSelectionChangedListener(new ISelectionChangedListener() {

				@Override
				public void selectionChanged(final SelectionChangedEvent event) {
					// Publish is enabled only while a runtime is selected, so widgetSelected always finds
					// runtime set. Clearing the selection disables the button but keeps the last
					// runtime.
					if (!((IStructuredSelection) event.getSelection()).isEmpty()) {
						runtime = (com.torrimex.app.execution.logs.Runtime) ((IStructuredSelection) event
								.getSelection()).getFirstElement();
						publication.setEnabled(true);
					} else {
						publication.setEnabled(false);
					}

				}
			});

			// attach labels and images to tree
			treeViewer.setLabelProvider(new AdapterFactoryLabelProvider(composedAdapterFactory));

			// data model
			treeViewer.setContentProvider(new ITreeContentProvider() {

				@Override
				public void inputChanged(final Viewer viewer, final Object oldInput, final Object newInput) {
					// nothing
				}

				@Override
				public void dispose() {
					// nothing
				}

				@Override
				public boolean hasChildren(final Object element) {
					return false;
				}

				@Override
				public Object getParent(final Object element) {
					return null;
				}

				@Override
				public Object[] getElements(final Object inputElement) {
					// The input object is ignored, and the list is read from the session again on
					// each call.
					return Session.getInstance().getAllRuntimes().toArray();
				}

				@Override
				public Object[] getChildren(final Object parentElement) {
					return null;
				}
			});

			GridData treeGridData = new GridData(GridData.FILL_BOTH);
			// A 200 by 200 pixel hint gives the tree a usable size before the dialog is resized.
			treeGridData.heightHint = 200;
			treeGridData.widthHint = 200;
			tree.setLayoutData(treeGridData);

			publication = new Button(main, SWT.NONE);
			publication.setText("Publish");
			// Starts disabled because no runtime is selected yet.
			publication.setEnabled(false);
			publication.addSelectionListener(new SelectionListener() {

				@Override
				public void widgetSelected(final SelectionEvent e) {

					try {
						// Connecting comes first; if it fails, an error dialog shows the exception
						// message and nothing is published.
						runtime.connect();
					} catch (Exception ex) {
						MessageDialog.openError(Display.getCurrent().getActiveShell(), "Error", ex.getMessage());
						return;
					}
					DeliverableVersion dv = (DeliverableVersion) getInput();
					try {
						// Only RuntimePublishException is caught here; any other exception from
						// publish leaves this handler.
						dv.publish(runtime, false, false);
						MessageDialog.openInformation(Display.getCurrent().getActiveShell(), "Publication done",
								"Publication done");
					} catch (DeliverableVersionImpl.RuntimePublishException ex) {
						MessageDialog.openError(Display.getCurrent().getActiveShell(), "Error", ex.getMessage());
					}

				}

				@Override
				public void widgetDefaultSelected(final SelectionEvent e) {
					// Nothing
				}
			});

			// Setting the input triggers the first call to getElements, which fills the tree.
			treeViewer.setInput(Session.getInstance().getAllRuntimes());
			return main;
		}

	}

}
