/*
 * Lists the Repository's Conf objects in a filterable two-column table, with a details page for
 * the selected one. createMasterpart connects the search box to ConfFilter and enables the add and
 * delete buttons by the session's authorizations. It also attaches a content adapter to the model
 * root that stamps a changing Conf with the current user and time and refreshes the table on code
 * or parent changes. createColumns fills columnsViewer, which ConfFilter walks to match the search
 * against each column's text, and the filter also switches the fonts to bold through isFiltering.
 * dispose detaches the adapter.
 */
package com.torrimex.repository.page;

import com.torrimex.app.authorization.Action;
import com.torrimex.repository.Conf;
import com.torrimex.repository.Repository;
import com.torrimex.repository.RepositoryFactory;
import com.torrimex.repository.RepositoryPackage;
import com.torrimex.repository.impl.ConfImpl;
import com.torrimex.repository.presentation.RepositoryEditorPlugin;
import com.torrimex.repository.util.RepoUtils;
import com.torrimex.ui.session.Session;
import com.torrimex.ui.tools.pages.MasterDetailPage;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Pattern;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.util.EContentAdapter;
import org.eclipse.emf.ecore.xml.type.internal.XMLCalendar;
import org.eclipse.emf.edit.command.AddCommand;
import org.eclipse.emf.edit.domain.EditingDomain;
import org.eclipse.emf.edit.provider.ComposedAdapterFactory;
import org.eclipse.emf.edit.ui.provider.ExtendedImageRegistry;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.DetailsPart;
import org.eclipse.ui.forms.IManagedForm;
import org.eclipse.ui.forms.editor.FormEditor;
import org.eclipse.ui.forms.widgets.Section;

/**
 * This provides display of the configurations as a master/details page
 *
 */
public abstract class ConfPage extends MasterDetailPage { 


	/**
	 * Listens to the whole model tree under root; kept so that dispose can remove it.
	 */
	private EContentAdapter repoAdapter;
	private ConfFilter confFilter;
	private List<TableViewerColumn> columnsViewer;
	/**
	 * Written by ConfFilter.select and read by both columns' getFont; it holds one value for all
	 * rows, so when it is true every shown row is bold.
	 */
	private boolean isFiltering = false;



	/**
	 * Constructor
	 *
	 * @param editor the {@link FormEditor}
	 */
	public ConfPage(FormEditor editor, EObject root,EditingDomain domain, ComposedAdapterFactory adapterFactory) {
		super(editor, "confPage", "Configuration", "Configurations", null, root, domain, adapterFactory, true, null, SWT.HORIZONTAL);
		this.columnsViewer= new ArrayList<TableViewerColumn>();
	}

	@Override
	public void createMasterpart(IManagedForm managedForm, Composite client, Section section) {
		super.createMasterpart(managedForm, client, section,false);
		tv.getTable().setHeaderVisible(true); //Show header
		confFilter = new ConfFilter();
		tv.addFilter(confFilter);

		// Checks Authorizations
		addButton.setEnabled(Session.getInstance().isAuthorized(Action.REPOSITORY_CONF_CREATE));
		deleteButton.setEnabled(Session.getInstance().isAuthorized(Action.REPOSITORY_CONF_DELETE));

		getSearchText().addModifyListener(new ModifyListener() {
			//Set filter text and refresh table when user types in search text
			public void modifyText(ModifyEvent event) {
				// Each keystroke rebuilds the pattern and filters the whole table again.
				confFilter.setSearchText(getSearchText().getText());
				tv.refresh();
			}

		});

		repoAdapter = new EContentAdapter() {

			@Override
			public void notifyChanged(final Notification notification) {
				// Only ADD, REMOVE and SET stamp, and only when the notifier itself is a Conf.
				// Other event types, such as MOVE, ADD_MANY or REMOVE_MANY, and changes to objects
				// nested inside a Conf leave the stamps alone.
				if(notification.getEventType() == Notification.ADD || notification.getEventType() == Notification.REMOVE|| notification.getEventType() == Notification.SET){
					// The last-modified features are excluded because the stamps set below
					// change them. Without that, each stamp would trigger another stamp without
					// end.
					if(notification.getNotifier() instanceof Conf
							&&  notification.getFeature() != RepositoryPackage.eINSTANCE.getConf_LastModifiedDate()
							&&  notification.getFeature() != RepositoryPackage.eINSTANCE.getConf_LastModifiedBy()){
						// The stamp is set directly, outside the command stack, so the undo and redo
						// history of the change that caused it stays untouched.
						((Conf)notification.getNotifier()).setLastModifiedBy(Session.getInstance().getUserName()); 
						((Conf)notification.getNotifier()).setLastModifiedDate(new XMLCalendar(new Date(),XMLCalendar.DATETIME).normalize()); 
					}			
				}
				// Because && binds tighter than ||, the table refreshes on a SET of the code, or
				// on a notification of any type about parents.
				if(notification.getEventType() == Notification.SET
						&& notification.getFeature() == RepositoryPackage.eINSTANCE.getConf_ConfCode()
						|| notification.getFeature() == RepositoryPackage.eINSTANCE.getConf_Parents()){
					tv.refresh();
				}

				// Lets EContentAdapter attach itself to newly added objects and detach from
				// removed ones; without this call, Confs added later would never be stamped.
				super.notifyChanged(notification);
			}
		};

		// An EContentAdapter on the root reaches every object contained beneath it.
		root.eAdapters().add(repoAdapter);
	}

	public void createColumns(final Composite parent, final TableViewer viewer) {
		String[] titles = { "Configurations","Parent Configurations"};
		int[] bounds = { 200,200};

		TableViewerColumn col = createTableViewerColumn(titles[0], bounds[0],
				0);
		col.setLabelProvider(new ColumnLabelProvider() {

			@Override
			public String getText(Object element) {		
				return ((Conf) element).getConfCode();
			}


			@Override
			public Font getFont(Object element) {
				// Bold marks the rows while a search is matching; null keeps the table's default
				// font.
				Font font = isFiltering?JFaceResources.getFontRegistry().getBold(JFaceResources.DIALOG_FONT):null;
				return font;
			}

			@Override
			public Image getImage(Object element) {
				Image image =  ExtendedImageRegistry.INSTANCE.getImage(
						RepositoryEditorPlugin.INSTANCE.getImage(
						"full/obj16/SetIsOk_16x16.png"));
				return image;
			}



		});
		// The list order matches column indexes 0 and 1, which ConfFilter uses to fetch each
		// column's label provider.
		columnsViewer.add(col);
		col = createTableViewerColumn(titles[1], bounds[1], 1);
		col.setLabelProvider(new ColumnLabelProvider() {

			@Override
			public Font getFont(Object element) {
				Font font = isFiltering?JFaceResources.getFontRegistry().getBold(JFaceResources.DIALOG_FONT):null;
				return font;
			}

			@Override
			public String getText(Object element) {			
				Conf conf = (Conf) element;
				// Parent codes are joined with commas. With parents A and B, the loop builds
				// "A,B," and the trailing comma is cut, leaving "A,B"; with no parents the result
				// is an empty string.
				if(conf.getParents().isEmpty()== false){
					if(conf.getParents().size()==1){
						return conf.getParents().get(0).getConfCode();
					}else{
						String parents ="";							
						for(Conf parent : conf.getParents()){
							parents+= parent.getConfCode() + ",";
						}														
						if(parents.endsWith(",")){
							parents = parents.substring(0, parents.length()-1);
						}					
						return parents;
					}						
				}						return "";
			}

		});

		columnsViewer.add(col);
	}

	@Override
	public Object[] getElements() {
		return ((Repository) getRoot()).getConf().toArray();
	}

	@Override
	public EObject addElement() {
		Conf conf = RepositoryFactory.eINSTANCE.createConf();
		// The author is set before the add, while conf is not yet under root, so repoAdapter does
		// not see this change.
		conf.setAuthor(Session.getInstance().getSessionInfo().getUserName());
		// Run through the command stack so that the creation can be undone.
		getDomain().getCommandStack().execute(new AddCommand(getDomain(), getRoot(), RepositoryPackage.eINSTANCE.getRepository_Conf(),conf));
		return conf;
	}
	
	@Override
	public void removeElement(List<EObject> elts) {
		List<Conf> confs = new ArrayList<Conf>();
		// The selected elements are treated as Conf, and RepoUtils carries out the deletion.
		confs.addAll((List)elts);		
		RepoUtils.deleteConfiguration(confs, getDomain(), getRoot());		
	}
	

	@Override
	protected void registerPages(DetailsPart detailsPart) {
		// One ConfDetailsPage instance serves every selected ConfImpl and is rebound for each one.
		detailsPart.registerPage(ConfImpl.class, new ConfDetailsPage(getDomain(),afid));

	}

	@Override
	public void dispose() {
		// Guarded because repoAdapter stays null if createMasterpart never ran.
		if(root!=null){
			if(repoAdapter!=null){
				root.eAdapters().remove(repoAdapter);
			}
		}
		super.dispose();
	}



	public class ConfFilter extends ViewerFilter {

		private String searchString;

		public void setSearchText(String s) {
			// Search must be a substring of the existing value
			if(!s.isEmpty()){
				// Pattern.quote makes regex characters in the input literal, and the surrounding
				// .* turns matches() into a substring test: "base" matches "prod-base-1".
				this.searchString = ".*"+Pattern.quote(s)+".*";
			}else{
				this.searchString = "";
			}
		}

		@Override
		public boolean select(Viewer viewer, Object parentElement, Object element) {
			// A row passes if the text of any column matches. With no search, every row passes and
			// bold is switched off.
			int numberOfColumns = columnsViewer.size();
			boolean isMatch = false;
			// Go through the table
			for(int columnIndex = 0; columnIndex < numberOfColumns; columnIndex++)
			{
				final TableViewerColumn viewerColumn = columnsViewer.get(columnIndex);
				ColumnLabelProvider labelProvider = (ColumnLabelProvider) viewerColumn.getViewer().getLabelProvider(columnIndex);
				String labelText = labelProvider.getText(element);
				if (searchString == null || searchString.isEmpty()){
					isFiltering=false;
					isMatch = true;
				}
				else{
					// isFiltering turns true on the first match and is reset only when the search
					// is cleared, so it keeps its last value when a search matches no row.
					if (labelText != null && labelText.matches(searchString)) {
						isMatch = true;
						isFiltering = true;
					}	
				}
			}

			return isMatch;
		}
	}

}
