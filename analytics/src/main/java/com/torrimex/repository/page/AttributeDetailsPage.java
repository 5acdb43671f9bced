/*
 * Shows one attribute's values in a form section. It has a read-only value taken from the selected
 * deliverable, version or package, then one editable row per configuration, then the attribute's
 * metadata id. createContents builds the section once, and bind tears down and rebuilds the rows
 * each time selectionChanged sees a new single input. Each row keeps its widget, Value and Conf in
 * a TextValue. Edits run as EMF commands on the editing domain's command stack, and a
 * configuration's Value is created lazily on the first input. Subclasses supply the configurations
 * and the selected object.
 */
package com.torrimex.repository.page;

import com.zenriza.engine.log.engine.EngineLog;
import com.torrimex.app.authorization.Action;
import com.torrimex.repository.Attribute;
import com.torrimex.repository.Conf;
import com.torrimex.repository.Deliverable;
import com.torrimex.repository.DeliverableVersion;
import com.torrimex.repository.RepositoryFactory;
import com.torrimex.repository.RepositoryPackage;
import com.torrimex.repository.Value;
import com.torrimex.repository.ValueData;
import com.torrimex.repository.impl.ValueImpl;
import com.torrimex.repository.util.MetaDataNodeWrapper;
import com.torrimex.ui.session.Session;
import com.torrimex.ui.tools.pages.DetailsPage;

import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.eclipse.core.databinding.observable.value.IObservableValue;
import org.eclipse.emf.common.command.CompoundCommand;
import org.eclipse.emf.databinding.EMFUpdateValueStrategy;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.edit.command.AddCommand;
import org.eclipse.emf.edit.command.RemoveCommand;
import org.eclipse.emf.edit.command.SetCommand;
import org.eclipse.emf.edit.domain.EditingDomain;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.forms.IFormPart;
import org.eclipse.ui.forms.events.HyperlinkEvent;
import org.eclipse.ui.forms.events.IHyperlinkListener;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.Hyperlink;
import org.eclipse.ui.forms.widgets.Section;
import org.eclipse.ui.forms.widgets.TableWrapData;
import org.eclipse.ui.forms.widgets.TableWrapLayout;

/**
 * A details page based on EMF forms, for displaying attribute details. This
 * implementation uses the Form API to create form widgets and data binding.
 */
public abstract class AttributeDetailsPage extends DetailsPage {
	/**
	 * Set only by the second constructor; when true, rows use plain labels instead of copy
	 * hyperlinks, and package or attribute selections become editable.
	 */
	private boolean isMetaDataPageDetails;
	private Label name;
	/**
	 * Three-column grid that bind empties and refills; the section and client composite around it
	 * stay for the page's lifetime.
	 */
	private org.eclipse.swt.widgets.Composite data;
	private Section section;
	private FormToolkit toolkit;
	/**
	 * Attribute being shown, set at the start of bind and read by the row listeners when they
	 * create Values.
	 */
	Attribute attr;

	public AttributeDetailsPage(EditingDomain domain) {
		super(domain);
	}

	public AttributeDetailsPage(EditingDomain domain, boolean isMetaDataPageDetails) {
		super(domain);
		this.isMetaDataPageDetails = isMetaDataPageDetails;
	}

	public void createContents(Composite parent) {
		TableWrapLayout layout = new TableWrapLayout();
		parent.setLayout(layout);
		
		toolkit = getManagedForm().getToolkit();

		section = toolkit.createSection(parent, Section.COMPACT);
		TableWrapData td = new TableWrapData(128, 16);
		td.grabHorizontal = true;
		section.setLayoutData(td);

		Composite client = toolkit.createComposite(section);
		GridLayout glayout = new GridLayout();
		glayout.marginHeight = 0;
		glayout.marginWidth = 0;
		glayout.numColumns = 2;
		client.setLayout(glayout);

		createSpacer(toolkit, client, 3);

		this.data = toolkit.createComposite(client, SWT.NONE);
		this.data.setLayoutData(new GridData(GridData.FILL_BOTH));

		GridLayout detailsLayout = new GridLayout(3, false);
		this.data.setLayout(detailsLayout);

		section.setClient(client);

		
		// Every control under the parent is disabled unless the session user holds the repository
		// update right, whatever bind later enables on individual fields.
		parent.setEnabled(Session.getInstance().isAuthorized(Action.REPOSITORY_UPDATE));

	}

	private Label addLabel(Composite parent, String _label) {
		Label label = new Label(parent, SWT.NONE);
		label.setText(_label);
		label.setLayoutData(new GridData());
		return label;
	}

	private Hyperlink addHyperLink(Composite parent, String _label) {
		Hyperlink hl = new Hyperlink(parent, SWT.NONE);
		hl.setText(_label);
		hl.setUnderlined(true);
		hl.setLayoutData(new GridData());
		return hl;
	}

	private Text addText(Composite parent, int style, Integer nbLine) {
		Text text = new Text(parent, style);
		GridData gd = new GridData(GridData.FILL_BOTH);
		gd.grabExcessHorizontalSpace = true;
		// multi-line values show at most 4 lines
		if (nbLine != null && nbLine > 1) {
			// For example a value of two lines gets a height of two line heights and a value of
			// ten lines gets four; null or one line keeps the default height.
			int maxDisplayedLine = (nbLine < 4) ? nbLine : 4;
			gd.heightHint = maxDisplayedLine * text.getLineHeight();
		}
		text.setLayoutData(gd);
		return text;
	}

	/**
	 * Per-configuration row state. The listeners created in bind read these fields only when
	 * events fire, so conf, defaultValue and attr may be filled after the listeners are attached,
	 * but they must be set before the first bind.
	 */
	class TextValue {
		public Text passwordText;
		Text text;
		Value value;
		Conf conf;
		Attribute attr;
		String defaultValue;
		IObservableValue object;
		boolean passwordErrorOrEmpty = false;
		EMFUpdateValueStrategy targetToModel = null;
		EMFUpdateValueStrategy modelToTarget = null;
		boolean isPasswordText = false;

		public void setPasswordText(boolean isPasswordText) {
			this.isPasswordText = isPasswordText;
		}

		public boolean isPasswordText() {
			return isPasswordText;
		}

		public void setModelToTarget(EMFUpdateValueStrategy modelToTarget) {
			this.modelToTarget = modelToTarget;
		}

		public void setTargetToModel(EMFUpdateValueStrategy targetToModel) {
			this.targetToModel = targetToModel;
		}

		/**
		 * Binds the text widget to the value feature of the current Value; called again whenever
		 * value is replaced or cleared so the widget follows the new object.
		 */
		void bind() {
			object = bindText(value, text, RepositoryPackage.eINSTANCE.getValueData_Value(), targetToModel, modelToTarget);
		}
	}

	/**
	 * Used only for the package import date label; version build dates and the current package
	 * date are shown through their own string forms.
	 */
	SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");

	protected void bind() {
		attr = (Attribute) getInput();
		section.setText(attr.getDisplayName());
		

		// Rows from the previous input are disposed first so each bind starts from an empty grid.
		for (Control ctrl : data.getChildren()) {
			if (!ctrl.isDisposed()) {
				ctrl.dispose();
			}
		}
		
		
		EObject selected = getSelectedObject();
		// Editing starts enabled only for a deliverable; package and attribute selections may turn
		// it on further down.
		boolean enable = selected instanceof Deliverable;
		String defaultValue = null;
		
			String metadataId = attr.getNodeId();
		
		
		// A type of exactly "password" switches both the read-only value and the per-configuration
		// fields to masked input.
		boolean hasPass = attr.getType() != null && attr.getType().equals("password");
		// Deliverables read the value from their process's selected package, versions from their
		// own values, and packages directly. That value also becomes defaultValue, which the
		// configuration hyperlinks copy.
		if (selected instanceof Deliverable || selected instanceof com.torrimex.repository.Package || selected instanceof DeliverableVersion) {
			Composite comp = new Composite(data, SWT.NONE);
			GridData gd = new GridData(GridData.FILL_BOTH);
			gd.horizontalSpan = 3;
			comp.setLayoutData(gd);
			comp.setLayout(new GridLayout(2, false));
			com.torrimex.repository.Package pck = null;
			ValueData source = null;
			if (selected instanceof Deliverable) {
				pck = ((Deliverable) selected).getMainDeliverable().getProcess().getSelectedPackage();
				Date dte;
				if (pck.getImportDate() != null) {
					dte = pck.getImportDate().toGregorianCalendar().getTime();
				} else {
					dte = null;
				}
				if (dte != null) {
					addLabel(comp, "Package " + sdf.format(dte));
				} else {
					addLabel(comp, "Package");
				}

				source = (ValueData) pck.getValue(attr.getId());
			} else if (selected instanceof DeliverableVersion) {
				addLabel(comp, "Version " + ((DeliverableVersion) selected).getBuildDate());
				source = ValueImpl.getValue(((DeliverableVersion) selected).getValue(), attr.getId());
			} else {
				addLabel(comp, "Current package " + ((com.torrimex.repository.Package) selected).getImportDate());
				source = (ValueData) ((com.torrimex.repository.Package) selected).getValue(attr.getId());

			}

			String textValue = null;

			if (source != null) {
				textValue = source.getValue();
				defaultValue = source.getValue();
			}
			// The line count of the source value sizes the box, for example "a\nb" gives two
			// lines; a missing value keeps the default height.
			Text text = addText(comp, SWT.WRAP | SWT.BORDER, textValue != null ? (textValue.split("\r\n|\r|\n")).length : null);
			text.setEnabled(false);
			if (textValue != null) {
				if (!hasPass) {
					text.setText(textValue);
				} else {
					if (textValue != null) {
						// passwords are shown masked, one bullet per character
						textValue = textValue.replaceAll("(?s).", Character.toString((char) 9679));
						text.setText(textValue);
					}

				}

			}

			text.setEditable(false);

		}

		// Package or attribute selections become editable only on the metadata page; a deliverable
		// stays enabled either way.
		if (enable || selected instanceof com.torrimex.repository.Package || selected instanceof Attribute) {
			if (!enable) {
				enable = isMetaDataPageDetails;
			}
		}

		List<Conf> confs = getConfs();
		// Configurations are laid out from last to first.
		for (int idx = confs.size() -1;idx>=0;idx--) {
			Conf conf = confs.get(idx);
			
			final TextValue tv = new TextValue();
			tv.value = conf.getValue(attr.getId());
			// Clicking a configuration's link copies defaultValue into it in one compound command,
			// first adding a Value to the Conf when it has none; rebinding is only needed when
			// that Value object is new.
			if (enable && !isMetaDataPageDetails) {
				Hyperlink hl = addHyperLink(data, conf.getConfCode());
				hl.addHyperlinkListener(new IHyperlinkListener() {

					@Override
					public void linkEntered(HyperlinkEvent e) {
					}

					@Override
					public void linkExited(HyperlinkEvent e) {

					}

					@Override
					public void linkActivated(HyperlinkEvent e) {
						CompoundCommand cmd = new CompoundCommand();
						boolean toBind = false;
						if (tv.value == null) {
							tv.value = RepositoryFactory.eINSTANCE.createValue();

							tv.value.setNodeId(attr.getNodeId());
							tv.value.setXmlName(attr.getXmlName());
							tv.value.setValue(tv.defaultValue);
							cmd.append(new AddCommand(getDomain(), tv.conf, RepositoryPackage.eINSTANCE.getConf_Value(), tv.value));
							toBind = true;
						}

						cmd.append(new SetCommand(getDomain(), tv.value, RepositoryPackage.eINSTANCE.getValueData_Value(), tv.defaultValue));

						getDomain().getCommandStack().execute(cmd);
						if (toBind) {
							tv.bind();
						}
						tv.text.setFocus();
					}
				});
			} else {
				addLabel(data, conf.getConfCode());
			}

			Composite valueRow = toolkit.createComposite(data, SWT.NONE);
			// The value row spans the two grid columns left beside the configuration label.
			GridDataFactory.fillDefaults().span(2, 1).grab(true, false).applyTo(valueRow);
			GridLayoutFactory.fillDefaults().numColumns(4).applyTo(valueRow);
			// Text to model goes through EngineLog.encryptPassword and model to text through
			// decryptPassword. A null or empty string becomes "" first.
			if (hasPass) {
				tv.setPasswordText(true);
				tv.text = addText(valueRow, SWT.PASSWORD | SWT.BORDER, null);
				tv.setTargetToModel(new EMFUpdateValueStrategy() {
					@Override
					public Object convert(Object value) {
						if (value instanceof String) {
							if (value == null || ((String) value).isEmpty()) {
								value = "";
							}
							return EngineLog.encryptPassword((String) value);
						}

						return super.convert(value);
					}

					@Override
					protected org.eclipse.core.runtime.IStatus doSet(org.eclipse.core.databinding.observable.value.IObservableValue observableValue, Object value) {

						// The first non-empty input in a configuration without a Value creates one
						// holding the converted value, adds it to the Conf in a command, binds it,
						// and moves the caret to the end; otherwise the normal update applies.
						if (!tv.text.getText().isEmpty() && tv.value == null && (value instanceof String)) {
							CompoundCommand cmd = new CompoundCommand();
							tv.value = RepositoryFactory.eINSTANCE.createValue();
							tv.value.setNodeId(attr.getNodeId());
							tv.value.setXmlName(attr.getXmlName());
							tv.value.setValue((String) value);
							cmd.append(new AddCommand(getDomain(), tv.conf, RepositoryPackage.eINSTANCE.getConf_Value(), tv.value));
							cmd.append(new SetCommand(getDomain(), tv.value, RepositoryPackage.eINSTANCE.getValueData_Value(), value));
							getDomain().getCommandStack().execute(cmd);
							tv.bind();
							org.eclipse.core.runtime.IStatus status = super.doSet(observableValue, value);
							tv.text.setSelection(((String) value).length());
							return status;
						}

						return super.doSet(observableValue, value);
					}
				});

				tv.setModelToTarget(new EMFUpdateValueStrategy() {

					@Override
					public Object convert(Object value) {
						if (value == null || (value instanceof String)) {
							if (value == null || ((String) value).isEmpty()) {
								value = "";
							}
							return EngineLog.decryptPassword((String) value);
						}
						return super.convert(value);
					}
				});
			} else {
				Integer nbLine;
				// The line count of the stored value sizes the field, as for the read-only box; a
				// configuration with no Value starts at default height.
				nbLine = tv.value != null && tv.value.getValue() != null ? tv.value.getValue().split("\r\n|\r|\n").length : null;
				tv.text = addText(valueRow, SWT.MULTI | SWT.BORDER, nbLine);
				tv.setTargetToModel(new EMFUpdateValueStrategy() {

				@Override
				protected org.eclipse.core.runtime.IStatus doSet(org.eclipse.core.databinding.observable.value.IObservableValue observableValue, Object value) {
					// Same lazy creation as in the password branch, but the new Value takes the
					// raw widget text.
					if (!tv.text.getText().isEmpty() && tv.value == null) {
						CompoundCommand cmd = new CompoundCommand();
						tv.value = RepositoryFactory.eINSTANCE.createValue();
						tv.value.setNodeId(attr.getNodeId());
						tv.value.setXmlName(attr.getXmlName());

						tv.value.setValue(tv.text.getText());
						cmd.append(new AddCommand(getDomain(), tv.conf, RepositoryPackage.eINSTANCE.getConf_Value(), tv.value));
						cmd.append(new SetCommand(getDomain(), tv.value, RepositoryPackage.eINSTANCE.getValueData_Value(), tv.text.getText()));
						getDomain().getCommandStack().execute(cmd);
						tv.bind();
						org.eclipse.core.runtime.IStatus status = super.doSet(observableValue, value);
						tv.text.setSelection(tv.text.getText().length());
						return status;
					} else {

						return super.doSet(observableValue, value);
					}

				}
			});
			}
			

			final Button clearBtn = toolkit.createButton(valueRow, "", SWT.PUSH);
			try {
				// The image is created per button and disposed with it; when the URL cannot be
				// built the button stays without an image.
				final Image clearImg = ImageDescriptor.createFromURL(new URL("platform:/plugin/org.eclipse.rap.rwt/resource/widget/rap/text/clear.gif")).createImage();
				clearBtn.setImage(clearImg);
				clearBtn.addDisposeListener(new DisposeListener() {
					@Override
					public void widgetDisposed(DisposeEvent e) {
						clearImg.dispose();
					}
				});
			} catch (MalformedURLException e1) {
			}
			clearBtn.addSelectionListener(new SelectionAdapter() {
				@Override
				public void widgetSelected(SelectionEvent e) {
					CompoundCommand cmd = new CompoundCommand();
					// Unsets the Value and removes it from the Conf in one command. tv.value is
					// nulled before the rebind, so the next input creates a fresh Value.
					cmd.append(new SetCommand(getDomain(), tv.value, RepositoryPackage.eINSTANCE.getValueData_Value(), SetCommand.UNSET_VALUE));
					cmd.append(new RemoveCommand(getDomain(), tv.conf, RepositoryPackage.eINSTANCE.getConf_Value(), tv.value));
					tv.value = null;
					getDomain().getCommandStack().execute(cmd);
					tv.bind();
				}
			});
			// Conf, default value and attribute are stored just before the first bind, after the
			// listeners that read them have been attached.
			tv.text.setEnabled(enable);
			tv.conf = conf;
			tv.defaultValue = defaultValue;
			tv.attr = attr;

			tv.bind();

		}
		// The metadata id row comes last, read-only and styled through a RAP custom variant.
		toolkit.createLabel(data, "Metadata Id");
		Text metadataIdTxt = toolkit.createText(data, metadataId, SWT.READ_ONLY);
		metadataIdTxt.setData("org.eclipse.rap.rwt.customVariant", "readonlytxt");
		GridDataFactory.fillDefaults().grab(true, false).applyTo(metadataIdTxt);
		// A relayout is needed because the rows were replaced after the section was first laid
		// out.
		section.layout(true, true);
	}

	abstract List<Conf> getConfs();

	abstract EObject getSelectedObject();

	public void setFocus() {
		section.setFocus();
	}

	abstract TreeViewer getMetaDataViewer();
	
	
	/**
	 * Last object returned by getSelectedObject, used to notice when the master selection moves.
	 */
	Object masterPrevious = null;
	
	public void selectionChanged(IFormPart part, ISelection selection) {
		Object current = getSelectedObject();
		// A different master object clears previous, so the same attribute is rebound for the new
		// object.
		if (current != masterPrevious) {
			previous = null;
		}
		masterPrevious = current;

		IStructuredSelection ssel = (IStructuredSelection) selection;

		// Attribute wrappers from the metadata tree are unwrapped to their Attribute; any other
		// first element is used as the input itself.
		if (ssel.getFirstElement() instanceof MetaDataNodeWrapper.MetaDataAtrributeWrapper) {
		
			MetaDataNodeWrapper.MetaDataAtrributeWrapper attribut = (MetaDataNodeWrapper.MetaDataAtrributeWrapper) ssel.getFirstElement();
			
			input = attribut.getAttribute();
			
			
		} else {
			input = (EObject) ssel.getFirstElement();
		}

		// Only a single selection of a new input rebuilds the page; a multi-selection leaves the
		// last contents in place.
		if (ssel.size() == 1) {
			if (input != previous)
			{
				super.clearBindings();
				bind();
			}
				
			previous = input;
		}
	}
}
