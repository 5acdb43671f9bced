/*
 * Shows and edits one Conf in the details part of a master/details form. createContents builds the
 * widgets once, and bind ties them to the current input's features through the inherited bindText
 * and addBinding. Before binding, bind gathers the codes of every other Conf in the same
 * Repository into other, and the inner validator reads that set to reject duplicate codes. The
 * validator shows or hides the error decoration that createContents creates, so createContents
 * must run before bind. The form can be edited only when the session grants the update action.
 */
package com.torrimex.repository.page;

import com.torrimex.app.authorization.Action;
import com.torrimex.repository.Conf;
import com.torrimex.repository.Repository;
import com.torrimex.repository.RepositoryPackage;
import com.torrimex.ui.session.Session;
import com.torrimex.ui.tools.binding.UnboundedList;
import com.torrimex.ui.tools.binding.UnboundedListCtrl;
import com.torrimex.ui.tools.pages.DetailsPage;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

import javax.xml.datatype.XMLGregorianCalendar;

import org.eclipse.core.databinding.UpdateValueStrategy;
import org.eclipse.core.databinding.conversion.IConverter;
import org.eclipse.core.databinding.validation.IValidator;
import org.eclipse.core.databinding.validation.ValidationStatus;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.emf.databinding.EMFUpdateValueStrategy;
import org.eclipse.emf.edit.domain.EditingDomain;
import org.eclipse.emf.edit.provider.AdapterFactoryItemDelegator;
import org.eclipse.emf.edit.provider.ComposedAdapterFactory;
import org.eclipse.emf.edit.ui.provider.AdapterFactoryLabelProvider;
import org.eclipse.jface.fieldassist.ControlDecoration;
import org.eclipse.jface.fieldassist.FieldDecoration;
import org.eclipse.jface.fieldassist.FieldDecorationRegistry;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.forms.widgets.FormToolkit;

public class ConfDetailsPage  extends DetailsPage {

	/**
	 * Kept from the constructor and passed on to the parents list built in createContents.
	 */
	private AdapterFactoryItemDelegator afid;
	private Text code;
	/**
	 * Error marker beside the code field; StringRequiredValidator sets its message and shows or
	 * hides it on each check.
	 */
	private ControlDecoration controlDecoration;

	private Text description;
	private Text author;
	private UnboundedList confList;
	private Text lastModifiedDate;
	private Text lastModifiedBy;


	public ConfDetailsPage(EditingDomain domain, AdapterFactoryItemDelegator afid) {
		super(domain);
		this.afid = afid;
	}

	/**
	 * Turns the last-modified timestamp into text: year, month and day separated by slashes, then
	 * a 24-hour time with seconds.
	 */
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");

	@Override
	public void createContents(Composite parent) {
		FormToolkit toolkit = getManagedForm().getToolkit();
		// parent grabs space both ways, while client grabs only horizontally, so the fields keep
		// their natural height.
		GridDataFactory.fillDefaults().grab(true, true).applyTo(parent);
		GridLayoutFactory.fillDefaults().margins(5, 5).spacing(20, 10).applyTo(parent);

		Composite client = toolkit.createComposite(parent);
		GridDataFactory.fillDefaults().grab(true, false).applyTo(client);     
		GridLayoutFactory.fillDefaults().numColumns(2).applyTo(client);

		this.code = this.createText("Name", client, toolkit);
		// Decoration on validationFields
		controlDecoration = new ControlDecoration(this.code, SWT.TOP
				| SWT.LEFT);
		controlDecoration.setDescriptionText("Enter a code");
		FieldDecoration fieldDecoration = FieldDecorationRegistry
				.getDefault().getFieldDecoration(
						FieldDecorationRegistry.DEC_ERROR);
		controlDecoration.setImage(fieldDecoration.getImage());
		code.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		// These fields are read-only because ConfPage fills them: addElement sets the author, and
		// its model listener writes both last-modified stamps.
		this.author = this.createText("Author", client, toolkit, SWT.READ_ONLY);
		this.lastModifiedDate = this.createText("Last modified date", client, toolkit, SWT.READ_ONLY);
		this.lastModifiedBy = this.createText("Last modified by", client, toolkit, SWT.READ_ONLY);

		toolkit.createLabel(client, "Description");
		this.description = toolkit.createText(client, "",  SWT.BORDER |SWT.MULTI | SWT.V_SCROLL);
		toolkit.adapt(description, true, true);

		toolkit.createLabel(client,"Parents");

		final ComposedAdapterFactory labelAdapterFactory = new ComposedAdapterFactory(ComposedAdapterFactory.Descriptor.Registry.INSTANCE);
		final AdapterFactoryLabelProvider labelProvider = new AdapterFactoryLabelProvider(labelAdapterFactory);
		// The label provider and its adapter factory are disposed together with client, so they
		// live exactly as long as these widgets.
		client.addDisposeListener(new DisposeListener() {
			public void widgetDisposed(DisposeEvent e) {
				labelProvider.dispose();
				labelAdapterFactory.dispose();
			}
		});


		UnboundedListCtrl ctrl = new UnboundedListCtrl(client, SWT.NONE,SWT.BORDER, 0, "...");
		confList = new UnboundedList(ctrl, RepositoryPackage.eINSTANCE.getConf_Parents(), labelProvider, afid, this.domain);	

		GridData gd = new GridData(SWT.FILL, SWT.FILL, true,true);
		gd.heightHint = 50;
		description.setLayoutData(gd);

		// Checks the authorization
		parent.setEnabled(Session.getInstance().isAuthorized(Action.REPOSITORY_CONF_UPDATE));
	}


	/**
	 * Codes of the sibling Confs, refilled on each bind and read by StringRequiredValidator; a
	 * Conf added after bind is not counted until the next bind.
	 */
	Set<String> other = new HashSet<String>();
	@Override
	protected void bind() {
		// Cleared first because this page can be bound again to another Conf, and codes left from
		// an earlier input would reject valid names.
		this.other.clear();
		for( Conf conf : ((Repository)getInput().eContainer()).getConf() ){		
			// The input itself is skipped so that its own current code does not count as a
			// duplicate.
			if( conf != getInput()) {
				this.other.add(conf.getConfCode());
			}
		}
		// The code is checked after conversion, so a blank, malformed or duplicate value is
		// rejected before it reaches the model.
		this.bindText(this.code, RepositoryPackage.eINSTANCE.getConf_ConfCode(), new UpdateValueStrategy().setAfterConvertValidator(new StringRequiredValidator(controlDecoration)), null);
		this.bindText(this.description,RepositoryPackage.eINSTANCE.getConf_Descrpition(), null, null);
		this.bindText(this.author, RepositoryPackage.eINSTANCE.getConf_Author(), null, null);

		// Add support for XSDDateTime
		EMFUpdateValueStrategy targetToModel = new EMFUpdateValueStrategy();
		// Turns the model's XMLGregorianCalendar into a Date and then into text with sdf; null is
		// returned as null.
		targetToModel.setConverter(new IConverter() {

			public Object getToType() {
				return String.class;
			}

			public Object getFromType() {
				return XMLGregorianCalendar.class;
			}

			public Object convert(Object fromObject) {
				if (fromObject != null) {
					XMLGregorianCalendar xsdDate = (XMLGregorianCalendar)fromObject;
					Date date= xsdDate.toGregorianCalendar().getTime();
					return sdf.format(date);
				}
				return null;
			}
		});							       


		this.bindText(this.lastModifiedDate,	RepositoryPackage.eINSTANCE.getConf_LastModifiedDate(), null,targetToModel);
		this.bindText(this.lastModifiedBy,	RepositoryPackage.eINSTANCE.getConf_LastModifiedBy(), null, null);

		this.addBinding(confList.bind(getInput()));

		// Focus starts on the code field, the one value that is validated.
		this.code.setFocus();
	}

	@Override
	public void setFocus() {
		this.code.setFocus();
	}


	/**
	 * Business rules validator for StringField. 
	 */
	class StringRequiredValidator implements IValidator {

		private final ControlDecoration controlDecoration;

		/**
		 * @param controlDecoration
		 */
		public StringRequiredValidator(ControlDecoration controlDecoration) {
			this.controlDecoration = controlDecoration;
		}

		/**
		 * Only String values are checked, and any other value, including null, hides the
		 * decoration and passes. The checks run in the order blank, pattern, duplicate, and the
		 * first one that fails sets its message on the decoration and returns an error.
		 */
		public IStatus validate(Object value) {
			if(value instanceof String){
				String text = (String)value;

				// The first character must be a letter or underscore, and the rest letters,
				// digits, underscore, hyphen or dot. "conf_1.b-2" passes, while "1conf" and "my
				// conf" fail. matches() tests the whole untrimmed text, so a leading space also
				// fails here.
				String regexp = "[A-Za-z\\_][A-Za-z0-9\\_\\-\\.]*" ;
				if(text.trim().length() == 0){
					controlDecoration.setDescriptionText("Enter a code");
					controlDecoration.show();
					return ValidationStatus.error("Enter a code"); //$NON-NLS-1$
				}else if (!text.matches(regexp)){
					controlDecoration.setDescriptionText("Configuration name must not contain special characters or spaces");
					controlDecoration.show();
					return ValidationStatus.error("Must be alphanumeric"); //$NON-NLS-1$
				}else if (other.contains(text)){
					controlDecoration.setDescriptionText("Conf: "+text+" already exists");
					controlDecoration.show();
					return ValidationStatus.error("Conf: "+text+" already exists"); //$NON-NLS-1$
				}
			}

			controlDecoration.hide();
			return Status.OK_STATUS;
		}
	};


}
