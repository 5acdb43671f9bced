/*
 * Details page for a single Process. createContents builds a two-column form with an editable name
 * field and a collapsible "Advanced Properties" section holding read-only id, import package id
 * and import date fields. bind then links the name to the model and copies the other three values
 * from the current input as plain text. Users without the repository-update right see the section
 * expanded and the whole page disabled.
 */
package com.torrimex.repository.page;

import com.torrimex.app.authorization.Action;
import com.torrimex.repository.Process;
import com.torrimex.repository.RepositoryPackage;
import com.torrimex.ui.session.Session;
import com.torrimex.ui.tools.pages.DetailsPage;

import java.text.SimpleDateFormat;
import java.util.Date;

import javax.xml.datatype.XMLGregorianCalendar;

import org.eclipse.core.databinding.observable.value.ValueDiff;
import org.eclipse.emf.edit.domain.EditingDomain;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.forms.events.ExpansionAdapter;
import org.eclipse.ui.forms.events.ExpansionEvent;
import org.eclipse.ui.forms.widgets.ExpandableComposite;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.SharedScrolledComposite;

public abstract class ProcessDetailsPage extends DetailsPage {
	private Text name;
	private Text importDate;
	private Text id;
	private Text packageId;
	private Composite client;

	public ProcessDetailsPage(EditingDomain domain) {
		super(domain);
	}

	/**
	 * Fields must be created here before bind runs, since bind writes into them.
	 */
	public void createContents(Composite parent) {
		GridDataFactory.fillDefaults().align(SWT.FILL, SWT.BEGINNING).grab(true, false).applyTo(parent);
		GridLayoutFactory.fillDefaults().margins(10, 0).spacing(5, 5).applyTo(parent);
		FormToolkit toolkit = getManagedForm().getToolkit();

		Composite composite = toolkit.createComposite(parent);
		GridDataFactory.fillDefaults().grab(true, false).applyTo(composite);
		GridLayoutFactory.fillDefaults().spacing(10, 5).numColumns(2).equalWidth(true).applyTo(composite);

		Composite left = toolkit.createComposite(composite);
		Composite right = toolkit.createComposite(composite);
		GridLayoutFactory.fillDefaults().numColumns(2).applyTo(left);
		GridLayoutFactory.fillDefaults().numColumns(2).applyTo(right);
		GridDataFactory.fillDefaults().grab(true, false).applyTo(left);
		GridDataFactory.fillDefaults().grab(true, false).applyTo(right);
		
		toolkit.createLabel(left, "Name");
		name = toolkit.createText(left, "");
		GridDataFactory.fillDefaults().grab(true, false).applyTo(name);
		
		// An empty label fills the right half of the row opposite the Name field.
		toolkit.createLabel(right, "");
	
		ExpandableComposite s1 = toolkit.createExpandableComposite(composite, ExpandableComposite.TWISTIE
				| ExpandableComposite.CLIENT_INDENT | ExpandableComposite.COMPACT);
		s1.addExpansionListener(new ExpansionAdapter() {
			@Override
			public void expansionStateChanged(ExpansionEvent e) {
				// After expanding or collapsing, the page is laid out again and the enclosing
				// scrolled form reflowed so its scroll area fits the new height. This assumes the
				// parent's grandparent is a SharedScrolledComposite; any other container makes the
				// cast fail.
				parent.layout(true);
				SharedScrolledComposite form = (SharedScrolledComposite) parent.getParent().getParent();
				form.reflow(true);
			}
		});

		s1.setText("Advanced Properties");
		GridDataFactory.fillDefaults().grab(true, true).span(2, 1).applyTo(s1);

		client = toolkit.createComposite(s1);
		GridLayoutFactory.fillDefaults().spacing(10, 5).numColumns(2).equalWidth(true).applyTo(client);
		GridDataFactory.fillDefaults().grab(true, true).applyTo(client);
		Composite advancedLeft = toolkit.createComposite(client);
		GridLayoutFactory.fillDefaults().numColumns(2).applyTo(advancedLeft);
		GridDataFactory.fillDefaults().grab(true, true).applyTo(advancedLeft);
		Composite advancedRight = toolkit.createComposite(client);
		GridLayoutFactory.fillDefaults().numColumns(2).applyTo(advancedRight);
		GridDataFactory.fillDefaults().grab(true, true).applyTo(advancedRight);
		
		// Id, package id and import date are disabled text fields, so they only display values set
		// in bind.
		id = createText("Id", advancedLeft, toolkit);
		id.setEnabled(false);
		
		packageId  = createText("Import Package Id", advancedRight, toolkit);
		packageId.setEnabled(false);
			
		importDate = createText("Import Date", advancedLeft, toolkit);
		importDate.setEnabled(false);
		
		s1.setClient(client);
		
		// Without the update right the section is opened so its values are visible, and the whole
		// parent is disabled, making every field read-only.
		if(!Session.getInstance().isAuthorized(Action.REPOSITORY_UPDATE)){
			s1.setExpanded(true);
			parent.setEnabled(false);
		}
	}
	
	/**
	 * Formats import dates as year/month/day and 24-hour time, in the JVM's default time zone.
	 */
	SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
	
	/**
	 * Converts the XML calendar to a Date before formatting; a null calendar gives "".
	 */
	private String formatdate(XMLGregorianCalendar xcal) {
		if(xcal !=null ){
			Date date = xcal.toGregorianCalendar().getTime();
			return sdf.format(date);
		}
		return "";
	}

	public abstract void updatePackageTree(Process process, ValueDiff diff);

	@Override
	protected void bind() {
		this.bindText(name, RepositoryPackage.eINSTANCE.getProcess_Name(), null, null);
		id.setText(getProcess().getId()!=null?getProcess().getId(): "");
		packageId.setText(getProcess().getImportPackageId()!= null?getProcess().getImportPackageId():"");
		importDate.setText(getProcess().getImportDate()!=null?formatdate(getProcess().getImportDate()):"");
	}

	private Process getProcess() {
		return (Process) getInput();
	}

	@Override
	public void setFocus() {
		name.setFocus();
	}

}
