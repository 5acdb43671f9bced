/*
 * Shows and edits one repository package in a form details page. createContents builds the widgets
 * and must run before bind, because bind writes into the text fields it creates. Only the name
 * text and the current-package checkbox are bound to the model; id, author, both dates and the
 * export configuration are copied in as plain, disabled text. The name field's enabled state marks
 * whether a custom name is set, and an empty name is shown as the import date in yyyyMMdd form.
 * Users without the repository update right get a page whose parent is disabled and whose advanced
 * section is opened.
 */
package com.torrimex.repository.page;

import com.torrimex.app.authorization.Action;
import com.torrimex.repository.RepositoryPackage;
import com.torrimex.ui.session.Session;
import com.torrimex.ui.tools.pages.DetailsPage;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.xml.datatype.XMLGregorianCalendar;

import org.eclipse.core.databinding.conversion.IConverter;
import org.eclipse.emf.databinding.EMFUpdateValueStrategy;
import org.eclipse.emf.edit.command.SetCommand;
import org.eclipse.emf.edit.domain.EditingDomain;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.forms.events.ExpansionAdapter;
import org.eclipse.ui.forms.events.ExpansionEvent;
import org.eclipse.ui.forms.events.HyperlinkAdapter;
import org.eclipse.ui.forms.events.HyperlinkEvent;
import org.eclipse.ui.forms.widgets.ExpandableComposite;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.Hyperlink;
import org.eclipse.ui.forms.widgets.SharedScrolledComposite;

public class PackageDetailsPage extends DetailsPage {
	private BuildPage buildPage;
	private Text name;
	private Text author;
	private Text buildDate;
	private Text importDate;
	private Text exportConf;
	private Text id;
	private Button useAsDefault;
	
	public PackageDetailsPage(EditingDomain domain, BuildPage buildPage) {
		super(domain);
		this.buildPage = buildPage;
	}
	
	@Override
	public void dispose() {
		this.buildPage = null;
		super.dispose();
	}
	
	@Override
	public void createContents(Composite parent) {
		// The parent fills horizontally, stays at the top and keeps 10 pixel side margins.
		GridDataFactory.fillDefaults().align(SWT.FILL, SWT.BEGINNING).grab(true, false).applyTo(parent);
		GridLayoutFactory.fillDefaults().margins(10, 0).spacing(5, 5).applyTo(parent);

		FormToolkit toolkit = getManagedForm().getToolkit();
		
        final Composite composite = toolkit.createComposite(parent, SWT.NONE);
        GridDataFactory.fillDefaults().grab(true, false).applyTo(composite);
        // Two equal-width columns split the page evenly between the left and right composites; the
        // advanced section later spans both columns.
        GridLayoutFactory.fillDefaults().spacing(10, 5).numColumns(2).equalWidth(true).applyTo(composite);
        
        final Composite left = toolkit.createComposite(composite, SWT.NONE);
        final Composite right = toolkit.createComposite(composite, SWT.NONE);
        
        GridLayoutFactory.fillDefaults().numColumns(2).applyTo(left);
        GridLayoutFactory.fillDefaults().numColumns(2).applyTo(right);
        
        GridDataFactory.fillDefaults().grab(true, false).applyTo(left);
        GridDataFactory.fillDefaults().grab(true, false).applyTo(right);
        
		Hyperlink hl = toolkit.createHyperlink(left, "Name", SWT.NONE);
		 hl.addHyperlinkListener(new HyperlinkAdapter() {
	         @Override
	         public void linkActivated(HyperlinkEvent e) {
	        	// Each click flips the field's enabled state. Going from enabled to disabled
	        	// resets the name to an empty string through the command stack, so the change can
	        	// be undone, and the converter in bind then shows the import date instead. Going
	        	// from disabled to enabled leaves the model as it is.
	        	name.setEnabled(!name.getEnabled());
	        	if(!name.getEnabled())
    				domain.getCommandStack().execute(new SetCommand(domain, getPackage(), RepositoryPackage.eINSTANCE.getPackage_Name(), ""));
	         }
	     });
		name = toolkit.createText(left, "", SWT.MULTI | SWT.V_SCROLL);
		name.setEnabled(false);
		GridDataFactory.fillDefaults().grab(true, false).applyTo(name);
		
		useAsDefault = toolkit.createButton(right, "Current Package", SWT.CHECK);
        
		ExpandableComposite s1 = toolkit.createExpandableComposite(composite,
				ExpandableComposite.TWISTIE | ExpandableComposite.CLIENT_INDENT | ExpandableComposite.COMPACT);
	    GridDataFactory.fillDefaults().applyTo(s1);
	    s1.addExpansionListener(new ExpansionAdapter() {
			// This casts the grandparent of parent, so the page must sit two levels inside a
			// SharedScrolledComposite or expanding throws a ClassCastException.
			public void expansionStateChanged(ExpansionEvent e) {
				// Relayout and let the enclosing scrolled form recompute its size
				parent.layout(true);
				((SharedScrolledComposite)parent.getParent().getParent()).reflow(true);
				
			}
		});
	    s1.setText("Advanced Properties");
	    	    
	    // This replaces the layout data applied just above, so the section spans both columns and
	    // takes extra space.
	    GridDataFactory.fillDefaults().grab(true, true).span(2, 1).applyTo(s1);
	    
	    final Composite client = toolkit.createComposite(s1, SWT.NONE);
	    GridLayoutFactory.fillDefaults().numColumns(2).equalWidth(true).applyTo(client);
	    GridDataFactory.fillDefaults().grab(true, true).applyTo(client);
	    
	    final Composite advancedLeft = toolkit.createComposite(client, SWT.NONE);
	    GridLayoutFactory.fillDefaults().numColumns(2).applyTo(advancedLeft);
	    GridDataFactory.fillDefaults().grab(true, true).applyTo(advancedLeft);
	    
	    final Composite advancedRight = toolkit.createComposite(client, SWT.NONE);
	    GridLayoutFactory.fillDefaults().numColumns(2).applyTo(advancedRight);
	    GridDataFactory.fillDefaults().grab(true, true).applyTo(advancedRight);
	    
        // The advanced fields alternate between halves: id, import date and export configuration
        // on the left, and author and build date on the right.
        id = createText("Id", advancedLeft, toolkit);
        id.setEnabled(false);
        GridDataFactory.fillDefaults().grab(true, false).applyTo(id);
		
        author = createText("Author", advancedRight, toolkit);
        author.setEnabled(false);
        GridDataFactory.fillDefaults().grab(true, false).applyTo(author);
        
        importDate = createText("Import Date", advancedLeft, toolkit);
        importDate.setEnabled(false);
        GridDataFactory.fillDefaults().grab(true, false).applyTo(importDate);
        
        buildDate = createText("Build Date", advancedRight, toolkit);
        buildDate.setEnabled(false);
        GridDataFactory.fillDefaults().grab(true, false).applyTo(buildDate);
        
        exportConf = createText("Export Configuration", advancedLeft, toolkit);
        exportConf.setEnabled(false);
        GridDataFactory.fillDefaults().grab(true, false).applyTo(exportConf);
        
        s1.setClient(client);
        
        // Disabling parent blocks every edit, including the name hyperlink and the checkbox.
        // Opening the section keeps the read-only details visible without a click.
        if (!Session.getInstance().isAuthorized(Action.REPOSITORY_UPDATE)) {
			s1.setExpanded(true);
			parent.setEnabled(false);
		}
	}
	
	/**
	 * This shared instance is used for both the build date and the import date, and it formats in
	 * the JVM's default time zone.
	 */
	SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
	
	/**
	 * Converts the calendar to an instant and formats it; a null calendar gives an empty string.
	 */
	private String formatdate(XMLGregorianCalendar xcal){
		if(xcal != null){
			Date date = xcal.toGregorianCalendar().getTime();
			return sdf.format(date);
		}
		return "";
	}
	
	@Override
	protected void bind() {
		// Non-empty names pass through unchanged. An empty name with an import date becomes that
		// date as yyyyMMdd, and an empty name without an import date stays empty.
		EMFUpdateValueStrategy nameUpdateValueStrategyModelToTarget = new EMFUpdateValueStrategy();
		nameUpdateValueStrategyModelToTarget.setConverter(new IConverter(){
			@Override
			public Object getToType() { return ""; }
	
			@Override
			public Object getFromType() { return ""; }
					
			@Override
			public Object convert(Object fromObject) {
				if ((fromObject instanceof String) && ((String)fromObject).isEmpty() && getPackage().getImportDate() != null) {
					DateFormat dfm = new SimpleDateFormat("yyyyMMdd");
					return dfm.format(getPackage().getImportDate().toGregorianCalendar().getTime());
				}
				return fromObject;
			}
		});
		bindText(name, RepositoryPackage.eINSTANCE.getPackage_Name(),null,nameUpdateValueStrategyModelToTarget);
		// These values are set once per bind call rather than bound, so later model changes show
		// only after the next bind. A null value is shown as an empty string.
		id.setText(getPackage().getId() != null ? getPackage().getId() : "");
		author.setText(getPackage().getAuthor() != null ? getPackage().getAuthor() : "");
		exportConf.setText(getPackage().getExportConf() != null ? getPackage().getExportConf() : "");
		buildDate.setText(getPackage().getBuildDate() != null ? formatdate(getPackage().getBuildDate()) : "");
		importDate.setText(getPackage().getImportDate() != null ? formatdate(getPackage().getImportDate()) : "");
		bindCheckBox(useAsDefault, RepositoryPackage.eINSTANCE.getPackage_Selected(),null,null);
		
		// The name is enabled only when the model name is non-empty, which matches the state that
		// the hyperlink toggle leaves behind.
		name.setEnabled(!((com.torrimex.repository.Package)input).getName().isEmpty());
	}

	/**
	 * The input must be a Package, or this cast throws.
	 */
	private com.torrimex.repository.Package getPackage() {
		return (com.torrimex.repository.Package)getInput();
	}

	@Override
	public void setFocus() {
		// Focus goes to the name text even when that field is disabled.
		name.setFocus();
	}
}
