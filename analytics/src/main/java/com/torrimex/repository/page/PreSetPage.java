/*
 * Lists the DeploymentSpecpreset entries of the Repository root in a three-column table and lets
 * the user add, delete and auto-generate them. addElement and removeElement edit the repository's
 * preset list. The Generate Schemes button walks every Process deliverable that has no preset,
 * groups deliverables with equal configurations, runtimes, WSDL flag and remote publication,
 * creates one preset per group and can then assign those presets. createMasterpart attaches a
 * content adapter to the root that stamps last-modified data on edited presets and refreshes the
 * table, and dispose detaches it, so the two calls must pair up.
 */
package com.torrimex.repository.page;

import com.torrimex.app.authorization.Action;
import com.torrimex.repository.Conf;
import com.torrimex.repository.DeploymentSpecpreset;
import com.torrimex.repository.MainDeliverable;
import com.torrimex.repository.Process;
import com.torrimex.repository.Repository;
import com.torrimex.repository.RepositoryFactory;
import com.torrimex.repository.RepositoryPackage;
import com.torrimex.repository.impl.DeploymentSpecpresetImpl;
import com.torrimex.repository.presentation.RepositoryEditorPlugin;
import com.torrimex.repository.util.RepositoryUtils;
import com.torrimex.ui.session.Session;
import com.torrimex.ui.tools.OnClickMouseListener;
import com.torrimex.ui.tools.pages.MasterDetailPage;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.emf.common.command.CompoundCommand;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.util.EContentAdapter;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.emf.ecore.xml.type.internal.XMLCalendar;
import org.eclipse.emf.edit.command.AddCommand;
import org.eclipse.emf.edit.command.RemoveCommand;
import org.eclipse.emf.edit.command.SetCommand;
import org.eclipse.emf.edit.domain.EditingDomain;
import org.eclipse.emf.edit.provider.ComposedAdapterFactory;
import org.eclipse.emf.edit.ui.provider.ExtendedImageRegistry;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.forms.DetailsPart;
import org.eclipse.ui.forms.IManagedForm;
import org.eclipse.ui.forms.editor.FormEditor;
import org.eclipse.ui.forms.widgets.Section;

/**
 * Master-detail page listing the repository's DeploymentSpecpreset entries, shown to users as
 * "Schemes". Every model change except the last-modified stamp goes through the editing domain's
 * command stack, so it can be undone.
 */
public abstract class PreSetPage extends MasterDetailPage {

	/**
	 * When true, all three columns render their text in the bold dialog font.
	 */
	private boolean isFiltering = false;	
	/**
	 * Collects the columns built by createColumns, in display order.
	 */
	private List<TableViewerColumn> columnsViewer = new ArrayList<TableViewerColumn>();
	/**
	 * Created and attached to the root in createMasterpart and removed from it in dispose; null
	 * until createMasterpart runs, which dispose checks for.
	 */
	private EContentAdapter repoAdapter;

	public PreSetPage(FormEditor editor, EObject root, EditingDomain domain, ComposedAdapterFactory adapterFactory) {
		super(editor, "SchemePage", "SCHEME", "SCHEME", null, root, domain, adapterFactory, true,null, SWT.HORIZONTAL);
	}
	
	public Object[] getElements() {
		return ((Repository) this.getRoot()).getDeploymentSpecpreset().toArray();
	}

	/**
	 * Builds a preset authored by the current session user and appends it to the repository
	 * through one AddCommand, then returns the new preset.
	 */
	public EObject addElement() {
		DeploymentSpecpreset preSet = RepositoryFactory.eINSTANCE.createDeploymentSpecpreset();
		preSet.setAuthor(Session.getInstance().getSessionInfo().getUserName());
		getDomain().getCommandStack().execute(
				new AddCommand(getDomain(), getRoot(), RepositoryPackage.eINSTANCE.getRepository_DeploymentSpecpreset(), preSet));
		return preSet;
	}

	protected void registerPages(DetailsPart detailsPart) {
		detailsPart.registerPage(DeploymentSpecpresetImpl.class, new PreSetDetailsPage(getDomain(), afid, (Repository)root));
	}

	/**
	 * Each preset is deleted by its own compound command, so each deletion is a separate undo
	 * step. Elements that are not presets are skipped, and a preset whose build list is not empty
	 * stays in place and only raises an error dialog.
	 */
	public void removeElement(List<EObject> elts) {
		for (Object elt : elts) {
			if (elt instanceof DeploymentSpecpreset) {
				if (((DeploymentSpecpreset) elt).getBuild().isEmpty()) {
					CompoundCommand cmds = new CompoundCommand();
					// If the preset being deleted is the repository's default, the default is
					// cleared in the same compound command, so the repository is never left
					// pointing at a removed preset and one undo restores both.
					if(((Repository)root).getDefaultDeploymentSpecpreset()!=null&&((Repository)root).getDefaultDeploymentSpecpreset().equals(elt)){
						cmds.append(new SetCommand(getDomain(), getRoot(), RepositoryPackage.eINSTANCE.getRepository_DefaultDeploymentSpecpreset(), null));
					}
					cmds.append(new RemoveCommand(getDomain(), getRoot(), RepositoryPackage.eINSTANCE.getRepository_DeploymentSpecpreset(), elt));
					getDomain().getCommandStack().execute(cmds);
				}
				else {
					MessageDialog.openError(Display.getCurrent().getActiveShell(), "Unable to delete the Scheme",
							"The Scheme " + ((DeploymentSpecpreset) elt).getName()
									+ " cannot be deleted because it is referenced by other objects");
				}
			}
		}
	}
	
	
	@Override
	protected void addButtons(Composite parent) {
		//Creation of a button to generate Schemes
		Button initScheme = toolkit.createButton(parent, "Generate Schemes",SWT.PUSH);
		initScheme.setToolTipText("Automatically generate Schemes from Deployment Specifications");
		initScheme.addMouseListener(new OnClickMouseListener() {
			public void mouseUp(MouseEvent e) {
				// Keys are only presets created during this click; each maps to the deliverables
				// that should receive it if the user agrees at the end.
				Map<DeploymentSpecpreset, List<MainDeliverable>> schemes = new HashMap<DeploymentSpecpreset, List<MainDeliverable>>();
				// Names handed out during this click; generateSchemeName checks them together with
				// the names already in the repository.
				List<String> computedName = new ArrayList<String>();
				
				for(Process process : ((Repository)getRoot()).getProcess()){
					for(MainDeliverable mainDeliverable : process.getDeliverable()){
						// Deliverables that already carry a preset are left alone.
						if(mainDeliverable.getPreset()==null){
							// Looks first among presets created in this click, then among all
							// presets in the repository.
							DeploymentSpecpreset schemeExisting = schemeAlreadyExist(mainDeliverable, schemes.keySet());
							if(schemeExisting==null){ //if there is none Scheme matching with the current Deployment Specification
								//Create a new Scheme
								CompoundCommand cmds = new CompoundCommand();
								DeploymentSpecpreset scheme = RepositoryFactory.eINSTANCE.createDeploymentSpecpreset();
								
								//Fill this new Scheme with Deployment Specification properties
								cmds.append(new SetCommand(editingDomain, scheme, RepositoryPackage.eINSTANCE.getDeploymentSpecpreset_Conf(),
										mainDeliverable.getConf()));
								cmds.append(new SetCommand(editingDomain, scheme, RepositoryPackage.eINSTANCE.getDeploymentSpecpreset_Runtime(),
										mainDeliverable.getRuntime()));
								cmds.append(new SetCommand(editingDomain, scheme, RepositoryPackage.eINSTANCE.getDeploymentSpecpreset_IsWsdl(),
										mainDeliverable.isIsWsdl()));
								cmds.append(new SetCommand(editingDomain, scheme, RepositoryPackage.eINSTANCE.getDeploymentSpecpreset_RemoteAvailable(),
										mainDeliverable.getPublication()!=null && mainDeliverable.getPublication().isRemote()));
								cmds.append(new SetCommand(editingDomain, scheme, RepositoryPackage.eINSTANCE.getDeploymentSpecpreset_Name(),
										generateSchemeName(mainDeliverable.getName().replaceAll(" ","_")+"_scheme",computedName)));
								cmds.append(new SetCommand(editingDomain, scheme, RepositoryPackage.eINSTANCE.getDeploymentSpecpreset_Author(),
										Session.getInstance().getUserName()));
								
								//Add the new Scheme to the current repository
								cmds.append(new AddCommand(editingDomain, root, RepositoryPackage.eINSTANCE.getRepository_DeploymentSpecpreset(), scheme));
								// Each new preset is executed as its own command, so it joins the
								// repository at once and is found by later lookups; it also stays
								// there if the user later declines the assignment.
								editingDomain.getCommandStack().execute(cmds);
								
								//Save the new Scheme and its associated Deployment Specification
								List<MainDeliverable> delivs = new ArrayList<MainDeliverable>();
								delivs.add(mainDeliverable);
								schemes.put(scheme, delivs);
							}
							else{ //a Scheme matching with the current Deployment Specification already exist
								// A match that existed before this click is not a key of the map,
								// so that deliverable gets no preset assigned.
								if(schemes.containsKey(schemeExisting)){ //this Scheme has already been used
									schemes.get(schemeExisting).add(mainDeliverable);
								}
							}
						}
					}
				}
				
				//Ask if the user want to replace existing Deployments Specification Scheme
				if(MessageDialog.openQuestion(Display.getCurrent().getActiveShell(), "Scheme", "Do you want to use the newly generated Schemes on your Deployment Specifications?")){
					CompoundCommand cmds = new CompoundCommand();
					for(DeploymentSpecpreset scheme: schemes.keySet()){
						for(MainDeliverable mainDeliv: schemes.get(scheme)){
							cmds.append(new SetCommand(editingDomain, mainDeliv, RepositoryPackage.eINSTANCE.getBuild_Preset(), scheme));
						}
					}
					editingDomain.getCommandStack().execute(cmds);
				}
				
				computedName.clear();
			}
		});
		initScheme.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		initScheme.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		
		// The button is enabled only when the session holds the scheme-create right.
		initScheme.setEnabled(Session.getInstance().isAuthorized(Action.REPOSITORY_SCHEME_CREATE));
	}
	
	/**
	 * Returns prefix itself when it is free, otherwise prefix plus "_1", "_2" and so on, taking
	 * the first free suffix. The chosen name is recorded in computedName so later calls in the
	 * same run skip it.
	 */
	private String generateSchemeName(String prefix, List<String> computedName){
		String schemeName = "";
	
    	if(isSchemeNameExist(prefix, computedName)){
    		int index = 1;
    		while(schemeName.isEmpty()){
	    		if(isSchemeNameExist(prefix+"_"+String.valueOf(index), computedName)){
	    			index++;
	    		}
	    		else{
	    			schemeName = prefix+"_"+String.valueOf(index);
	    		}
	    	}
    	}
    	else{
    		schemeName = prefix;
    	}
    	
    	computedName.add(schemeName);
		return schemeName;
    }
	
	/**
	 * A name counts as taken if it was handed out in this run or matches the name of any preset in
	 * the repository; calling equals on name avoids trouble with presets whose name is null.
	 */
	private boolean isSchemeNameExist(String name, List<String> computedName){
		if(computedName.contains(name)){
    		return true;
    	}
    	for(DeploymentSpecpreset scheme : ((Repository)this.getRoot()).getDeploymentSpecpreset()) {
    		if(name.equals(scheme.getName())){
        		return true;
        	}
		}
    	
    	return false;
    }
	
	/**
	 * Returns the first preset whose conf, runtime, WSDL flag and remote flag all match the
	 * deliverable, or null. Presets from the current run are checked before the repository's;
	 * iteration order inside the set is whatever the set yields.
	 */
	private DeploymentSpecpreset schemeAlreadyExist(MainDeliverable mainDeliverable, Set<DeploymentSpecpreset> set){
		for(DeploymentSpecpreset scheme : set){
			if(compareConf(scheme, mainDeliverable) && compareRuntime(scheme, mainDeliverable)
						&& compareIsWsdl(scheme, mainDeliverable) && comparePublication(scheme, mainDeliverable)){
					return scheme;
				}
			}
		for(DeploymentSpecpreset scheme : ((Repository)this.getRoot()).getDeploymentSpecpreset()){
			if(compareConf(scheme, mainDeliverable) && compareRuntime(scheme, mainDeliverable)
					&& compareIsWsdl(scheme, mainDeliverable) && comparePublication(scheme, mainDeliverable)){
				return scheme;
			}
		}
		
		return null;
	}
	
	/**
	 * A deliverable with no publication counts as not remote, the same rule used when a generated
	 * preset's RemoteAvailable flag is set.
	 */
	private boolean comparePublication(DeploymentSpecpreset scheme,MainDeliverable mainDeliverable){
		if(scheme.isRemoteAvailable()==(mainDeliverable.getPublication()!=null && mainDeliverable.getPublication().isRemote())){
			return true;
		}
		else{
			return false;
		}
	}
	
	private boolean compareIsWsdl(DeploymentSpecpreset scheme,MainDeliverable mainDeliverable){
		if(scheme.isIsWsdl()==mainDeliverable.isIsWsdl()){
			return true;
		}
		else{
			return false;
		}
	}
	
	/**
	 * Matches when both runtime lists are null or empty; otherwise the lists must be equal. For
	 * example an empty preset list against a deliverable runtime of one element gives false. The
	 * deliverable side comes from RepositoryUtils.getMainDeliverableRuntime.
	 */
	private boolean compareRuntime(DeploymentSpecpreset scheme,MainDeliverable mainDeliverable){
		if((scheme.getRuntime()!=null && !scheme.getRuntime().isEmpty() || (RepositoryUtils.getMainDeliverableRuntime(mainDeliverable)!=null && !RepositoryUtils.getMainDeliverableRuntime(mainDeliverable).isEmpty())) 
				&& !scheme.getRuntime().equals(RepositoryUtils.getMainDeliverableRuntime(mainDeliverable))){
			return false;
		}
		else{
			return true;
		}
	}
	
	/**
	 * Same rule as compareRuntime, applied to the configuration lists: both null or empty match,
	 * otherwise the lists must be equal.
	 */
	private boolean compareConf(DeploymentSpecpreset scheme,MainDeliverable mainDeliverable){
		if((scheme.getConf()!=null && !scheme.getConf().isEmpty() || (mainDeliverable.getConf()!=null && !mainDeliverable.getConf().isEmpty())) 
				&& !scheme.getConf().equals(mainDeliverable.getConf())){
			return false;
		}
		else{
			return true;
		}
	}

	
	@Override
	public void createMasterpart(IManagedForm managedForm, Composite client, Section section) {
		super.createMasterpart(managedForm, client, section,false);
		
		repoAdapter = new EContentAdapter() {
			@Override
			public void notifyChanged(Notification notification) {
				// Any set, add or remove on a preset stamps the current user and time on that
				// preset.
				if(notification.getEventType()==Notification.SET  || notification.getEventType()==Notification.ADD  ||  notification.getEventType()==Notification.REMOVE){
					// Changes to the two stamp features are excluded because the adapter's own
					// eSet calls below raise set notifications on exactly those features; without
					// this check each stamp would trigger another stamp without end.
					if(notification.getNotifier() instanceof DeploymentSpecpreset &&
							notification.getFeature()!=RepositoryPackage.eINSTANCE.getDeploymentSpecpreset_LastModifiedDate() &&
							notification.getFeature()!=RepositoryPackage.eINSTANCE.getDeploymentSpecpreset_LastModifiedBy()){
						EObject preset = (EObject) notification.getNotifier();
						preset.eSet(RepositoryPackage.eINSTANCE.getDeploymentSpecpreset_LastModifiedBy(),
								Session.getInstance().getUserName());
						preset.eSet(RepositoryPackage.eINSTANCE.getDeploymentSpecpreset_LastModifiedDate(), 
								new XMLCalendar(new Date(), (short) 0).normalize());
						
						// The stamp is set directly, outside the command stack, so the undo and
						// redo history of the change that caused it stays untouched.
					}
				}
				// Only these three features feed the table's columns, so only their changes need a
				// refresh.
				if ( notification.getEventType() == Notification.SET ){
					if(notification.getFeature() == RepositoryPackage.eINSTANCE.getDeploymentSpecpreset_Conf()
							|| notification.getFeature() == RepositoryPackage.eINSTANCE.getDeploymentSpecpreset_Runtime()
							|| notification.getFeature() == RepositoryPackage.eINSTANCE.getDeploymentSpecpreset_Name()
							) {
						tv.refresh();
					}
				}
				// EContentAdapter's own handling attaches the adapter to newly added children and
				// detaches it from removed ones; skipping this call would stop presets added later
				// from being watched.
				super.notifyChanged(notification);
			}
		};
		
		// As an EContentAdapter on the root it also receives notifications from every object
		// contained in the repository, which is how preset edits reach it.
		root.eAdapters().add(repoAdapter);
		this.tv.getTable().setHeaderVisible(true);

		//Sets the buttons enablement depending on user roles
		this.addButton.setEnabled(Session.getInstance().isAuthorized(Action.REPOSITORY_SCHEME_CREATE));
		this.deleteButton.setEnabled(Session.getInstance().isAuthorized(Action.REPOSITORY_SCHEME_DELETE));
	}
	
	
	@Override
	public void dispose() {
		// Detaching keeps the repository from calling into this page's table after the page is
		// gone.
		if(root != null && repoAdapter!=null)root .eAdapters().remove(repoAdapter);
		super.dispose();
	}

	public void createColumns(Composite parent, TableViewer viewer) {

		// Three columns, each 150 pixels wide; titles, bounds and the column index passed to
		// createTableViewerColumn must stay in the same order.
		String[] titles = {"Scheme", "Configurations", "Runtimes"};
		int[] bounds = {150, 150, 150};

		// first column is for the Scheme name
		TableViewerColumn col = createTableViewerColumn(titles[0], bounds[0], 0);
		col.setLabelProvider(new ColumnLabelProvider() {
			@Override
			public String getText(Object element) {
					return ((DeploymentSpecpreset)element).getName();
			}

			public Font getFont(Object element) {
				if (isFiltering) {
					return JFaceResources.getFontRegistry().getBold(JFaceResources.DIALOG_FONT);
				}
				return null;
			}
			@Override
			public Image getImage(Object element) {
				Image img = null;
				// Every row shows the same scheme icon, looked up from the editor plugin and
				// turned into an image by the registry.
				Object url = RepositoryEditorPlugin.INSTANCE.getImage("full/obj16/scheme.png");
				img = ExtendedImageRegistry.INSTANCE.getImage(url);
				return img;
			}
		});
		columnsViewer.add(col); 
		
		// second column is for the Configurations
		TableViewerColumn colConf = createTableViewerColumn(titles[1], bounds[1], 1);
		colConf.setLabelProvider(new ColumnLabelProvider() {
			@Override
			public String getText(Object element) {
				// Resolve configurations in case of proxy
				for (Conf conf : ((DeploymentSpecpreset) element).getConf()) {
					EcoreUtil.resolveAll(conf);
				}				
				String confs = ((DeploymentSpecpreset) element).getConf().toString();
				// The list's string form is bracketed, as in "[a, b]"; dropping the first and last
				// characters gives "a, b", and an empty list gives "".
				return confs.substring(1, confs.length()-1);
			}
			public Font getFont(Object element) {
				if (isFiltering) {
					return JFaceResources.getFontRegistry().getBold(JFaceResources.DIALOG_FONT);
				}
				return null;
			}
			@Override
			public Image getImage(Object element) {
				return null;
			}
		});
		columnsViewer.add(colConf);
		
		// third column is for the Runtime 
		TableViewerColumn colRuntime = createTableViewerColumn(titles[2], bounds[2], 2);
		colRuntime.setLabelProvider(new ColumnLabelProvider() {
			@Override
			public String getText(Object element) {
				// One runtime yields its label or "unknown" if it is still a proxy; several are
				// joined with commas, e.g. a loaded r1 plus a proxy gives "r1,unknown"; an empty
				// list yields null.
				List<EObject> runtimes = ((DeploymentSpecpreset) element).getRuntime();
				if(!runtimes.isEmpty()){
					if(runtimes.size()==1){
						if(!runtimes.get(0).eIsProxy()){
							return labelProvider.getText(runtimes.get(0));
						}
						else{
							return "unknown";
						}
					}
					else{
						String label = "";
						for(EObject runtime : runtimes){
							if(!runtime.eIsProxy()){
								label += labelProvider.getText(runtime) + ",";
								
							}
							else{
								label += "unknown,";
							}
						}
						// Removes the comma left after the last entry.
						if(label.endsWith(",")){
							label = label.substring(0,label.length()-1);
						}
						return label;
					}
				}
				return null;
			}
			public Font getFont(Object element) {
				if (isFiltering) {
					return JFaceResources.getFontRegistry().getBold(JFaceResources.DIALOG_FONT);
				}
				return null;
			}
			@Override
			public Image getImage(Object element) {
				return null;
			}
		});
		columnsViewer.add(colRuntime);
	
		
	}

	public int compareForTableSorting(Object e1, Object e2) {
		return 0;
	}

}
