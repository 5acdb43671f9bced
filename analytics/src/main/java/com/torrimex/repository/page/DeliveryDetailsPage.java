/*
 * Builds and binds an Eclipse Forms editor for one deliverable in an EMF editing domain, with its
 * name, description, deployment scheme, configurations, runtimes, web-service flag, remote
 * publication and read-only advanced fields. createContents creates every widget once and then
 * sets hasBeenInit. Only after that does bind, an override of the base page's hook, connect the
 * widgets to the current input. The preset combo decides where the configuration, runtime and
 * web-service controls point: at the chosen preset, or at the deliverable itself when "<custom>"
 * is chosen. The remote-name controls share remotePreviousName and controlDecoration with the
 * validation and publication-creation helpers.
 */
package com.torrimex.repository.page;

import com.torrimex.app.authorization.Action;
import com.torrimex.repository.DeliverablePublication;
import com.torrimex.repository.DeploymentSpecpreset;
import com.torrimex.repository.MainDeliverable;
import com.torrimex.repository.RepositoryFactory;
import com.torrimex.repository.RepositoryPackage;
import com.torrimex.repository.util.RepositoryUtils;
import com.torrimex.ui.session.Session;
import com.torrimex.ui.tools.binding.UnboundedList;
import com.torrimex.ui.tools.binding.UnboundedListCtrl;
import com.torrimex.ui.tools.pages.DetailsPage;
import com.torrimex.ui.widget.TorrimexWidgetUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

import javax.xml.datatype.XMLGregorianCalendar;

import org.eclipse.core.databinding.Binding;
import org.eclipse.core.databinding.UpdateValueStrategy;
import org.eclipse.core.databinding.observable.value.IObservableValue;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.emf.common.command.Command;
import org.eclipse.emf.databinding.EMFUpdateValueStrategy;
import org.eclipse.emf.databinding.edit.EMFEditProperties;
import org.eclipse.emf.edit.command.AddCommand;
import org.eclipse.emf.edit.command.SetCommand;
import org.eclipse.emf.edit.domain.EditingDomain;
import org.eclipse.emf.edit.provider.AdapterFactoryItemDelegator;
import org.eclipse.emf.edit.provider.ComposedAdapterFactory;
import org.eclipse.emf.edit.ui.provider.AdapterFactoryLabelProvider;
import org.eclipse.jface.databinding.swt.WidgetProperties;
import org.eclipse.jface.databinding.viewers.ViewersObservables;
import org.eclipse.jface.fieldassist.ControlDecoration;
import org.eclipse.jface.fieldassist.FieldDecoration;
import org.eclipse.jface.fieldassist.FieldDecorationRegistry;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ComboViewer;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.StructuredViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CCombo;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.forms.events.ExpansionAdapter;
import org.eclipse.ui.forms.events.ExpansionEvent;
import org.eclipse.ui.forms.events.HyperlinkAdapter;
import org.eclipse.ui.forms.events.HyperlinkEvent;
import org.eclipse.ui.forms.widgets.ExpandableComposite;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.Hyperlink;
import org.eclipse.ui.forms.widgets.SharedScrolledComposite;

/**
 * Model edits from this page go through domain's command stack, so they can be undone.
 */
public class DeliveryDetailsPage extends DetailsPage {

	private AdapterFactoryItemDelegator afid;
	/**
	 * Replaced in createContents by an adapter-factory label provider, so both lists use that
	 * provider rather than the one passed to the constructor.
	 */
	private ILabelProvider labelProvider;
	private Text name;
	private UnboundedList confList;
	private Text author;
	private Text date;
	private Text description;
	private Text id;
	private UnboundedList runtimeList;
	private Button isWsdlButton;
	private Button isRemoteAvailableButton;
	private Text uniqueName;
	private ControlDecoration controlDecoration;
	private Hyperlink remoteNameHyperLink;
	/**
	 * Publication name to restore when the remote-name field is switched back to read-only.
	 */
	private String remotePreviousName;
	private CCombo presetCombo;
	private StructuredViewer presetComboViewer;
	private Label confLabel;
	private Label runtimeLabel;
	private Label wsdlLabel;
	private Label remoteAvailableLabel;
	private EMFUpdateValueStrategy modelToTarget;
	private EMFUpdateValueStrategy targetToModel;
	/**
	 * Guards bind so that it does nothing until createContents has created every widget it
	 * touches.
	 */
	private boolean hasBeenInit = false;

	public DeliveryDetailsPage(EditingDomain domain, ILabelProvider labelProvider, AdapterFactoryItemDelegator afid) {
		super(domain);
		this.labelProvider = labelProvider;
		this.afid = afid;
	}

	@Override
	public void createContents(final Composite parent) {
		// The upper area is split into two equal columns. The left column holds name and
		// description; the right column holds scheme, configurations, runtime, web-service and
		// remote controls.
		GridDataFactory.fillDefaults().align(SWT.FILL, SWT.BEGINNING).grab(true, false).applyTo(parent);
		GridLayoutFactory.fillDefaults().margins(10, 0).spacing(5, 5).applyTo(parent);

		FormToolkit toolkit = getManagedForm().getToolkit();

		Composite upperComposite = toolkit.createComposite(parent, SWT.NONE);
		GridDataFactory.fillDefaults().align(SWT.FILL, SWT.BEGINNING).grab(true, false).applyTo(upperComposite);
		GridLayoutFactory.fillDefaults().numColumns(2).equalWidth(true).spacing(20, 0).applyTo(upperComposite);

		Composite leftUppercomposite = toolkit.createComposite(upperComposite, SWT.NONE);
		GridDataFactory.fillDefaults().align(SWT.FILL, SWT.BEGINNING).grab(true, false).applyTo(leftUppercomposite);
		GridLayoutFactory.fillDefaults().numColumns(2).equalWidth(false).spacing(5, 5).applyTo(leftUppercomposite);

		Composite rightUpperComposite = toolkit.createComposite(upperComposite, SWT.NONE);
		GridDataFactory.fillDefaults().align(SWT.FILL, SWT.BEGINNING).grab(true, false).applyTo(rightUpperComposite);
		GridLayoutFactory.fillDefaults().numColumns(2).equalWidth(false).spacing(5, 5).applyTo(rightUpperComposite);

		GridDataFactory.fillDefaults().align(SWT.FILL, SWT.BEGINNING).grab(false, false).applyTo(toolkit.createLabel(leftUppercomposite, "Name"));
		name = toolkit.createText(leftUppercomposite, ""); //$NON-NLS-1$
		GridDataFactory.fillDefaults().align(SWT.FILL, SWT.BEGINNING).grab(true, false).applyTo(name);

		GridDataFactory.fillDefaults().align(SWT.FILL, SWT.BEGINNING).grab(false, false).applyTo(toolkit.createLabel(rightUpperComposite, "Deployment Scheme"));
		presetCombo = new CCombo(rightUpperComposite, SWT.BORDER | SWT.READ_ONLY);
		presetComboViewer = new ComboViewer(presetCombo);
		presetComboViewer.setContentProvider(new ArrayContentProvider());
		// The combo input mixes DeploymentSpecpreset objects with the "<custom>" string, so each
		// kind is labelled separately.
		presetComboViewer.setLabelProvider(new LabelProvider() {
			@Override
			public String getText(Object element) {
				if (element instanceof DeploymentSpecpreset) {
					return ((DeploymentSpecpreset) element).getName();
				} else if (element instanceof String) {
					return (String) element;
				}
				return super.getText(element);
			}
		});

		confLabel = toolkit.createLabel(rightUpperComposite, "Configurations", SWT.NONE);
		final ComposedAdapterFactory labelAdapterFactory = new ComposedAdapterFactory(ComposedAdapterFactory.Descriptor.Registry.INSTANCE);
		final AdapterFactoryLabelProvider listLabelProvider = new AdapterFactoryLabelProvider(labelAdapterFactory);
		labelProvider = listLabelProvider;
		// The adapter factory and label provider created here are owned by this page and released
		// when the right-hand composite is disposed.
		rightUpperComposite.addDisposeListener(new DisposeListener() {
			public void widgetDisposed(DisposeEvent e) {
				listLabelProvider.dispose();
				labelAdapterFactory.dispose();
			}
		});
		final UnboundedListCtrl confCtrl = new UnboundedListCtrl(rightUpperComposite, SWT.NONE, SWT.BORDER, SWT.NONE, "..."); //$NON-NLS-1$
		// First built against the deliverable's Conf feature; bind later swaps the feature with
		// setFeatures, depending on whether a preset is chosen.
		confList = new UnboundedList(confCtrl, RepositoryPackage.eINSTANCE.getBuild_Conf(), labelProvider, afid, domain);
		GridLayoutFactory.fillDefaults().numColumns(2).spacing(5, 0).applyTo(confCtrl);

		toolkit.createLabel(leftUppercomposite, "Description"); //$NON-NLS-1$
		description = toolkit.createText(leftUppercomposite, "", SWT.MULTI);
		// The description box is sized to seven text lines tall.
		GridDataFactory.fillDefaults().grab(true, false).hint(SWT.DEFAULT, 7 * TorrimexWidgetUtils.getTextLineHeight(description)).applyTo(description);
		runtimeLabel = toolkit.createLabel(rightUpperComposite, "Runtime"); //$NON-NLS-1$
		GridDataFactory.fillDefaults().align(SWT.FILL, SWT.BEGINNING).grab(false, false).applyTo(runtimeLabel);
		final UnboundedListCtrl runtimeCtrl = new UnboundedListCtrl(rightUpperComposite, SWT.NONE, SWT.BORDER, SWT.NONE, "..."); //$NON-NLS-1$
		GridLayoutFactory.fillDefaults().numColumns(2).spacing(5, 0).applyTo(runtimeCtrl);
		runtimeList = new UnboundedList(runtimeCtrl, RepositoryPackage.eINSTANCE.getBuild_Runtime(), labelProvider, afid, domain,
				Session.getInstance().getAllRuntimes());

		wsdlLabel = toolkit.createLabel(rightUpperComposite, "Expose as WebService", SWT.NONE);
		isWsdlButton = toolkit.createButton(rightUpperComposite, "", SWT.CHECK);

		remoteAvailableLabel = toolkit.createLabel(rightUpperComposite, "Remotely available", SWT.NONE);
		Composite remoteCompositeRight = toolkit.createComposite(rightUpperComposite);
		GridDataFactory.fillDefaults().applyTo(remoteCompositeRight);
		GridLayoutFactory.fillDefaults().margins(0, 0).spacing(10, 0).numColumns(3).applyTo(remoteCompositeRight);
		isRemoteAvailableButton = toolkit.createButton(remoteCompositeRight, "", SWT.CHECK);

		remoteNameHyperLink = toolkit.createHyperlink(remoteCompositeRight, "Remote name", SWT.NONE);
		remoteNameHyperLink.addHyperlinkListener(new HyperlinkAdapter() {
			@Override
			public void linkActivated(HyperlinkEvent e) {
				// Toggles editing of the remote name and then tests the new state. When the click
				// turns editing off, the publication name is set back to remotePreviousName
				// through a command, which discards the typed name.
				uniqueName.setEnabled(!uniqueName.getEnabled());
				if (!uniqueName.getEnabled()) {
					domain.getCommandStack().execute(new SetCommand(domain, RepositoryUtils.getMainDeliverablePublication(getDeliverable()),
							RepositoryPackage.eINSTANCE.getDeliverablePublication_Name(), remotePreviousName));
				}
			}
		});
		uniqueName = toolkit.createText(remoteCompositeRight, "");
		uniqueName.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		uniqueName.setEnabled(false);
		// Shows an error icon beside the remote-name field. bindRemotePublication's validator
		// shows or hides it and sets its message.
		controlDecoration = new ControlDecoration(uniqueName, SWT.LEFT | SWT.TOP);
		FieldDecoration fieldDecoration = FieldDecorationRegistry.getDefault().getFieldDecoration(FieldDecorationRegistry.DEC_ERROR);
		controlDecoration.setImage(fieldDecoration.getImage());

		// Advanced properties
		ExpandableComposite expendableComposite = toolkit.createExpandableComposite(parent, 2098);
		// Expanding or collapsing changes the page height, so the parent is laid out again and the
		// scrolled form two levels up is reflowed. This cast relies on that grandparent being a
		// SharedScrolledComposite.
		expendableComposite.addExpansionListener(new ExpansionAdapter() {
			@Override
			public void expansionStateChanged(ExpansionEvent e) {
				parent.layout(true);
				((SharedScrolledComposite) parent.getParent().getParent()).reflow(true);
			}
		});
		expendableComposite.setText("Advanced Properties");
		GridDataFactory.fillDefaults().grab(true, true).applyTo(expendableComposite);
		Composite client = toolkit.createComposite(expendableComposite, SWT.NONE);
		GridDataFactory.fillDefaults().grab(true, true).applyTo(client);
		GridLayoutFactory.fillDefaults().numColumns(2).equalWidth(true).spacing(20, 0).applyTo(client);

		Composite advancedLeft = toolkit.createComposite(client, SWT.NONE);
		GridDataFactory.fillDefaults().grab(true, true).applyTo(advancedLeft);
		GridLayoutFactory.fillDefaults().numColumns(2).spacing(5, 5).applyTo(advancedLeft);
		Composite advancedRight = toolkit.createComposite(client, SWT.NONE);
		GridLayoutFactory.fillDefaults().numColumns(2).spacing(5, 5).applyTo(advancedRight);
		GridDataFactory.fillDefaults().grab(true, true).applyTo(advancedRight);

		// Id, author and date are shown disabled. Id and date are filled as plain text in bind,
		// and author is bound to the model.
		id = createText("Id", advancedLeft, toolkit);
		id.setEnabled(false);
		author = createText("Author", advancedRight, toolkit);
		author.setEnabled(false);
		date = createText("Date", advancedLeft, toolkit);
		date.setEnabled(false);

		expendableComposite.setClient(client);

		// A user without REPOSITORY_UPDATE gets the whole page disabled, with the advanced section
		// already open so its values stay readable.
		if (!Session.getInstance().isAuthorized(Action.REPOSITORY_UPDATE)) {
			expendableComposite.setExpanded(true);
			parent.setEnabled(false);
		}
		// Set last so that bind only runs once every field above exists.
		hasBeenInit = true;
	}

	/**
	 * Enables or disables only the controls that a preset can govern; name, description and the
	 * preset combo itself are not touched.
	 */
	private void setPresetFieldEnable(boolean enable) {
		confLabel.setEnabled(enable);
		confList.setEnabled(enable);
		runtimeLabel.setEnabled(enable);
		runtimeList.setEnabled(enable);

		wsdlLabel.setEnabled(enable);
		isWsdlButton.setEnabled(enable);
		remoteAvailableLabel.setEnabled(enable);
		isRemoteAvailableButton.setEnabled(enable);
		remoteNameHyperLink.setEnabled(enable);

	}

	private MainDeliverable getDeliverable() {
		return (MainDeliverable) getInput();
	}

	SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss"); //$NON-NLS-1$

	/**
	 * A null calendar gives an empty string. Otherwise the value is shown with the pattern
	 * year/month/day and 24-hour time, in the JVM's default time zone.
	 */
	private String formatdate(XMLGregorianCalendar xcal) {
		if (xcal != null) {
			Date date = xcal.toGregorianCalendar().getTime();
			return sdf.format(date);
		} else {
			return "";
		}
	}

	@Override
	protected void bind() {
		// Before createContents has run, this method does nothing.
		if (hasBeenInit) {
			if (controlDecoration != null) {
				// Clears any remote-name error left over from the previous input.
				controlDecoration.hide();
			}
			bindText(name, RepositoryPackage.eINSTANCE.getBuild_Name(), null, null);
			bindText(description, RepositoryPackage.eINSTANCE.getMainDeliverable_Description(), null, null);
			bindText(author, RepositoryPackage.eINSTANCE.getBuild_Author(), null, null);

			// preset combo binding
			ArrayList<Object> input = new ArrayList<Object>();
			input.addAll(getDeliverable().getProcess().getRepository().getDeploymentSpecpreset());
			input.add("<custom>");
			// Strings sort before presets, so "<custom>" always comes first and presets follow in
			// name order. For example, presets "B" and "A" give the list "<custom>", "A", "B".
			Collections.sort(input, new Comparator<Object>() {
				@Override
				public int compare(Object o1, Object o2) {
					if (o1 instanceof DeploymentSpecpreset && o2 instanceof DeploymentSpecpreset) {
						return ((DeploymentSpecpreset) o1).getName().compareTo(((DeploymentSpecpreset) o2).getName());
					} else if (o1 instanceof String && o2 instanceof String) {
						return 0;
					} else if (o1 instanceof String && o2 instanceof DeploymentSpecpreset) {
						return -1;
					} else if (o2 instanceof String && o1 instanceof DeploymentSpecpreset) {
						return 1;
					}
					return 0;
				}

			});
			presetComboViewer.setInput(input);
			IObservableValue presetComboTarget = ViewersObservables.observeSingleSelection(presetComboViewer);
			IObservableValue presetComboModel = EMFEditProperties.value(domain, RepositoryPackage.eINSTANCE.getBuild_Preset()).observe(getDeliverable());
			// Handles a selection made in the combo. "<custom>" clears the preset and enables the
			// per-deliverable controls. A preset that differs from the current one is stored and
			// those controls are disabled. In every case all bindings are then rebuilt, so the
			// checkbox and lists move to the features that match the new choice.
			targetToModel = new EMFUpdateValueStrategy() {
				@Override
				protected IStatus doSet(IObservableValue observableValue, Object value) {
					if (value instanceof String && value.equals("<custom>")) {
						Command command = new SetCommand(domain, getDeliverable(), RepositoryPackage.eINSTANCE.getBuild_Preset(), null);
						domain.getCommandStack().execute(command);
						setPresetFieldEnable(true);
					} else if (value instanceof DeploymentSpecpreset && value != getDeliverable().getPreset()) {
						Command command = new SetCommand(domain, getDeliverable(), RepositoryPackage.eINSTANCE.getBuild_Preset(), value);
						domain.getCommandStack().execute(command);
						setPresetFieldEnable(false);
					}
					clearBindings();
					bind();
					return Status.OK_STATUS;
				}
			};
			// Shows the model value in the combo: a null preset selects "<custom>" and enables the
			// controls; any other value selects that preset and disables them.
			modelToTarget = new EMFUpdateValueStrategy() {
				@Override
				protected IStatus doSet(IObservableValue observableValue, Object value) {
					if (value == null) {
						setPresetFieldEnable(true);
						ISelection selection = new StructuredSelection("<custom>");
						presetComboViewer.setSelection(selection, true);
					} else {
						presetComboViewer.setSelection(new StructuredSelection(value), true);
						setPresetFieldEnable(false);
					}
					return Status.OK_STATUS;
				}
			};

			Binding presetComboBinding = ctx.bindValue(presetComboTarget, presetComboModel, targetToModel, modelToTarget);
			addBinding(presetComboBinding);
			// end combo preset binding

			bindRemotePublication();
			// The date field shows an empty string when no creation date is set.
			final String defaultDateString = getDeliverable().getCreationDate() != null ? formatdate(getDeliverable().getCreationDate()) : "";
			date.setText(defaultDateString);

			final String deliverableId = getDeliverable().getId();
			id.setText(deliverableId);
			// With a preset set, the web-service checkbox and both lists edit the preset's own
			// features, so the changes apply to the shared preset. Without one, they edit the
			// deliverable's fields.
			if (getDeliverable().getPreset() != null) {
				bindCheckBox(isWsdlButton, RepositoryPackage.eINSTANCE.getDeploymentSpecpreset_IsWsdl(), getDeliverable().getPreset(), null, null);
				confList.setFeatures(RepositoryPackage.eINSTANCE.getDeploymentSpecpreset_Conf());
				runtimeList.setFeatures(RepositoryPackage.eINSTANCE.getDeploymentSpecpreset_Runtime());
				addBinding(confList.bind(getDeliverable().getPreset()));
				addBinding(runtimeList.bind(getDeliverable().getPreset()));
			} else {
				bindCheckBox(isWsdlButton, RepositoryPackage.eINSTANCE.getMainDeliverable_IsWsdl(), null, null);
				confList.setFeatures(RepositoryPackage.eINSTANCE.getBuild_Conf());
				runtimeList.setFeatures(RepositoryPackage.eINSTANCE.getBuild_Runtime());
				addBinding(confList.bind(getInput()));
				addBinding(runtimeList.bind(getInput()));
			}
			// Records the current publication name, if any, as the value the hyperlink toggle
			// restores.
			remotePreviousName = RepositoryUtils.getMainDeliverablePublication(getDeliverable()) != null ? RepositoryUtils.getMainDeliverablePublication(
					getDeliverable()).getName() : null;
			// Focus goes to the form first and then to the name field, so the name field ends up
			// with it.
			getManagedForm().getForm().setFocus();
			name.setFocus();
		}
	}

	/**
	 * Does nothing if the deliverable already has a main publication. Otherwise it runs four
	 * separate commands: it adds a new publication to the repository, marks it remote, names it,
	 * and links it to the deliverable. It then rebinds the remote controls to the new object.
	 */
	private void createRemotePublicationIfNotExist() {
		if (RepositoryUtils.getMainDeliverablePublication(getDeliverable()) == null) {

			String publicationName = "";
			// The default name is the deliverable name with spaces turned into underscores. If
			// another publication already uses it, "_1", "_2" and so on are appended until one is
			// free. For example, "My Job" becomes "My_Job", or "My_Job_1" if "My_Job" is taken.
			// Characters outside letters, digits and underscore are stripped before the check, so
			// "Load (daily)" ends as "Load_daily".
			String baseName = getDeliverable().getName().replace(" ", "_").replaceAll("[\\W]*", ""); //$NON-NLS-1$ //$NON-NLS-2$
			if (isUniqueNameExist(baseName, getDeliverable())) {
				int index = 1;
				// Tries suffixes from 1 upward until one is free. If "My_Job" and "My_Job_1" are
				// both taken, index reaches 2 and the name becomes "My_Job_2".
				while (publicationName.isEmpty()) {
					if (isUniqueNameExist(baseName + "_" + String.valueOf(index), getDeliverable())) {
						index++;
					} else {
						publicationName = baseName + "_" + String.valueOf(index);
					}
				}
			} else {
				publicationName = baseName;
			}

			// Remove non-word characters
			publicationName = publicationName.replaceAll("[\\W]*", ""); //$NON-NLS-1$ //$NON-NLS-2$
			// Store the first default generated name as previous name for the origin of cancel publication.
			remotePreviousName = publicationName;
			// Created empty here; each property is filled in by its own command below.
			DeliverablePublication publication = RepositoryFactory.eINSTANCE.createDeliverablePublication();

			domain.getCommandStack().execute(
					new AddCommand(domain, ((MainDeliverable) getInput()).getProcess().getRepository(),
							RepositoryPackage.eINSTANCE.getRepository_Publication(), publication));

			domain.getCommandStack().execute(
					new SetCommand(domain, publication, RepositoryPackage.eINSTANCE.getDeliverablePublication_Remote(), Boolean.TRUE));

			domain.getCommandStack().execute(
					new SetCommand(domain, publication, RepositoryPackage.eINSTANCE.getDeliverablePublication_Name(), publicationName));

			domain.getCommandStack().execute(
					new SetCommand(domain, getInput(), RepositoryPackage.eINSTANCE.getMainDeliverable_Publication(), publication));
			// The previous remote bindings pointed at no publication, so they are rebuilt against
			// the one just linked.
			bindRemotePublication();
		}
	}

	/**
	 * Returns null when the name is acceptable or the publication is not marked remote. Later
	 * checks overwrite earlier messages. An empty name still matches the word pattern, so its
	 * blank-name message is replaced by the uniqueness message if another publication also has an
	 * empty name. A name such as "a-b" fails the pattern and gets the character message.
	 */
	private String validateRemoteName(String remoteName) {
		String errorMsg = null;
		if (getDeliverable() != null) {
			// A name is checked only while the remote flag is set and true.
			if (RepositoryUtils.getMainDeliverablePublication(getDeliverable()).isSetRemote()
					&& RepositoryUtils.getMainDeliverablePublication(getDeliverable()).isRemote()) {
				if (remoteName.isEmpty()) {
					errorMsg = "The name can't be blank";
				}
				if (remoteName.matches("[\\w]*")) {
					if (isUniqueNameExist(remoteName, getDeliverable())) {
						errorMsg = "The name must be unique within the repository";
					}
				} else {
					errorMsg = "Invalide caractere";
				}
			}
		}
		return errorMsg;
	}

	private void bindRemotePublication() {
		// START BIND UNIQUE NAME
		bindText(RepositoryUtils.getMainDeliverablePublication(getDeliverable()), uniqueName, RepositoryPackage.eINSTANCE.getDeliverablePublication_Name(),
				new UpdateValueStrategy() {
					@Override
					public IStatus validateAfterGet(Object value) {
						// Checks the widget's current text rather than the converted value. On
						// failure, the error message is shown on the decoration and a CANCEL
						// status is returned, so data binding stops this edit before it reaches
						// the model.
						String error = DeliveryDetailsPage.this.validateRemoteName(uniqueName.getText());
						if (error != null) {
							controlDecoration.setDescriptionText(error);
							controlDecoration.show();
							return Status.CANCEL_STATUS;
						} else {
							controlDecoration.hide();
							return Status.OK_STATUS;
						}
					}
				}, null);
		// END BIND UNIQUE NAME
		bind(RepositoryUtils.getMainDeliverablePublication(getDeliverable()), WidgetProperties.selection().observe(isRemoteAvailableButton),
				RepositoryPackage.eINSTANCE.getDeliverablePublication_Remote(), new UpdateValueStrategy() {
					@Override
					protected IStatus doSet(IObservableValue observableValue, Object value) {
						// Checking the box first makes sure a publication exists, so the Remote
						// flag written by super.doSet has an object to land on. Unchecking only
						// writes the flag.
						if ((value instanceof Boolean) && (Boolean) value) {
							createRemotePublicationIfNotExist();
						}
						return super.doSet(observableValue, value);
					}
				}, null);
	}

	/**
	 * Returns true when any publication in the repository, other than mainDeliverable's own,
	 * already has the given name. Skipping its own publication lets a deliverable keep its current
	 * name. The repository is taken from the page's deliverable, not from the argument.
	 */
	private boolean isUniqueNameExist(String uniqueName, MainDeliverable mainDeliverable) {
		for (DeliverablePublication pub : getDeliverable().getProcess().getRepository().getPublication()) {
			// if the name exist and the DeliverablePublication link to an other MainDeliverable it's not legal.
			if (!pub.equals(RepositoryUtils.getMainDeliverablePublication(mainDeliverable))) {
				if (pub.getName().equals(uniqueName)) {
					return true;
				}
			}
		}
		return false;
	}

	@Override
	public void setFocus() {
		// The name field is the default focus target for the page.
		name.setFocus();

	}
}
