/*
 * Shows the repository's nodes and attributes as a filterable tree table, with one column per
 * configuration, and passes the selected element to a details page chosen by its type. The tree is
 * built once in createMasterpart and rebuilt each time the editor switches to this page, so conf
 * columns added since then appear. A content adapter on the inherited root refreshes the viewer
 * when a value is set. The row filter matches across every column. Rebuilding relies on the parent
 * composite recorded by the first build. dispose removes the listener and adapter and frees the
 * cached images.
 */
package com.torrimex.repository.page;

import com.zenriza.engine.log.engine.EngineLog;
import com.torrimex.repository.Attribute;
import com.torrimex.repository.Conf;
import com.torrimex.repository.Node;
import com.torrimex.repository.Repository;
import com.torrimex.repository.Value;
import com.torrimex.repository.impl.AttributeImpl;
import com.torrimex.repository.impl.NodeImpl;
import com.torrimex.repository.impl.ValueImpl;
import com.torrimex.repository.provider.AttributeItemProvider;
import com.torrimex.ui.resource.ResourcePluginTorrimex;
import com.torrimex.ui.tools.pages.AbstractMasterDetailPage;
import com.torrimex.ui.tools.table.ColumnInfo;
import com.torrimex.ui.tools.table.StbFilteredTreeTable;
import com.torrimex.ui.tools.table.StbTableLabelProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.util.EContentAdapter;
import org.eclipse.emf.edit.domain.EditingDomain;
import org.eclipse.emf.edit.provider.ComposedAdapterFactory;
import org.eclipse.emf.edit.ui.provider.AdapterFactoryContentProvider;
import org.eclipse.emf.edit.ui.provider.ExtendedImageRegistry;
import org.eclipse.jface.dialogs.IPageChangedListener;
import org.eclipse.jface.dialogs.PageChangedEvent;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.TreeSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.dialogs.FilteredTree;
import org.eclipse.ui.dialogs.PatternFilter;
import org.eclipse.ui.forms.DetailsPart;
import org.eclipse.ui.forms.IManagedForm;
import org.eclipse.ui.forms.editor.FormEditor;
import org.eclipse.ui.forms.editor.FormPage;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.ScrolledForm;
import org.eclipse.ui.forms.widgets.Section;

/**
 * Provides support for editing the repository elements 
 * 
 */
public class MetaDataPage extends AbstractMasterDetailPage {

	private ScrolledForm form;
	private FormToolkit toolkit;

	private StbFilteredTreeTable metaDataTree;
	private TreeViewer metadataViewer;
	private Repository repository;
	private ComposedAdapterFactory adapterFactory;
	private IPageChangedListener pageChangedListener;
	/**
	 * First element of the last non-empty tree selection; the attribute details page reads it
	 * through getSelectedObject.
	 */
	private EObject selected;
	private Composite metaDataTreeCompParent;

	/**
	 * Node images keyed by node code, created on first use in the first column and disposed in
	 * dispose.
	 */
	private Map<String, Image> images;
	private EContentAdapter repoAdapter;
	/**
	 * Computed once at construction from the repository as it was then.
	 */
	private List<Attribute> unusedAttribute;

	/**
	 * Creates the page support elements
	 *  
	 * @param editor Active editor Window
	 * @param repo Loaded repository
	 * @param editingDomain Editing domain used in the repository
	 * @param adapterFactory Provider adapters for repository components 
	 */
	public MetaDataPage(FormEditor editor, Repository repo, EditingDomain editingDomain,
			ComposedAdapterFactory adapterFactory) {
		super(editor, "metadataPage", null, null, null, repo, editingDomain, adapterFactory, new int[] { 10, 3 },
				SWT.VERTICAL);

		this.repository = repo;
		this.editingDomain = editingDomain;
		this.adapterFactory = adapterFactory;
		this.images = new HashMap<String, Image>();

		// Rebuilds only for this page's id. initColumns reads repository.getConf() each time, so a
		// rebuild picks up the current set of conf columns.
		pageChangedListener = new IPageChangedListener() {
			public void pageChanged(PageChangedEvent event) {
				FormPage page = (FormPage) event.getSelectedPage();
				if (page.getId().equals(getId())) {
					buildMetaDataTree(metaDataTreeCompParent);

					metaDataTreeCompParent.layout();
				}
			}
		};
		editor.addPageChangedListener(pageChangedListener);

		// EContentAdapter follows contained objects, and super.notifyChanged keeps it attached to
		// children added later. The refresh is limited to SET events on values and waits until a
		// viewer exists.
		repoAdapter = new EContentAdapter() {
			@Override
			public void notifyChanged(Notification notification) {
				super.notifyChanged(notification);
				if (notification.getNotifier() instanceof ValueImpl && notification.getEventType() == Notification.SET
						&& metadataViewer != null) {
					metadataViewer.refresh();
				}
			}
		};
		root.eAdapters().add(repoAdapter);

		unusedAttribute = getUnusedAttribute(null);
	}

	@Override
	protected void registerPages(DetailsPart detailsPart) {
		// The attribute details page gets the confs, the current selection and the viewer through
		// these overrides, so it can refresh the tree after an edit.
		detailsPart.registerPage(AttributeImpl.class, new AttributeDetailsPage(getDomain(), true) {
			List<Conf> getConfs() {
				return repository.getConf();
			}

			EObject getSelectedObject() {
				return selected;
			}

			TreeViewer getMetaDataViewer() {
				return metadataViewer;
			}
		});
		detailsPart.registerPage(NodeImpl.class, new NodeDetailsPage(getDomain()));
	}

	/**
	 * A leaf matches when any column's text matches, so a value in a conf column can make its
	 * attribute visible. The non-short-circuit OR still visits every column.
	 */
	private final PatternFilter filter = new PatternFilter() {

		@Override
		protected boolean isLeafMatch(Viewer viewer, Object element) {
			TreeViewer treeViewer = ((TreeViewer) viewer);
			ITableLabelProvider labelProvider = (ITableLabelProvider) treeViewer.getLabelProvider();
			int numberOfColumns = treeViewer.getTree().getColumnCount();
			boolean isMatch = false;
			for (int columnIndex = 0; columnIndex < numberOfColumns; columnIndex++) {
				String labelText = labelProvider.getColumnText(element, columnIndex);
				isMatch = isMatch | wordMatches(labelText);
			}
			return isMatch;
		}
	};

	/**
	 * Records the parent, replaces the tree table, then installs the label provider, selection
	 * listener, content provider and input in that order. The 1-pixel hints stop the table's
	 * preferred size from enlarging the section, and it still fills the space it grabs.
	 */
	private void buildMetaDataTree(Composite parent) {
		this.metaDataTreeCompParent = parent;

		createMetaDataTree();

		GridData gd = new GridData();
		gd.widthHint = 1;
		gd.heightHint = 1;
		gd.grabExcessHorizontalSpace = true;
		gd.grabExcessVerticalSpace = true;
		gd.horizontalAlignment = SWT.FILL;
		gd.verticalAlignment = SWT.FILL;
		metaDataTree.setLayoutData(gd);

		try {
			this.metadataViewer = metaDataTree.getViewer();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Cell text and images come from the column infos. Elements that match the filter are
		// drawn in bold.
		this.metadataViewer.setLabelProvider(new StbTableLabelProvider() {
			public ColumnInfo getColumn(int index) {
				return metaDataTree.getColumnInfo(index);
			}

			public Font getFont(Object element) {
				return FilteredTree.getBoldFont(element, metaDataTree, filter);
			}

			public Image getFirstColumnImage(Object element) {
				return null;
			}

			public String getFirstColumnText(Object element) {
				return null;
			}
		});

		this.metaDataTree.getViewer().getTree().setHeaderVisible(true);
		this.metaDataTree.getViewer().getTree().setLinesVisible(true);
		// Stored table preferences are loaded before the columns are refreshed, so the refresh
		// applies them.
		this.metaDataTree.loadTablePreference();
		this.metaDataTree.refreshColumns();

		this.metadataViewer.addSelectionChangedListener(new ISelectionChangedListener() {
			@Override
			public void selectionChanged(SelectionChangedEvent event) {
				// Empty selections keep the current details
				if (!event.getSelection().isEmpty()) {
					// The selection is stored before it is fired, so details pages that call
					// getSelectedObject see the new element.
					selected = (EObject) ((TreeSelection)event.getSelection()).getFirstElement();
					fireSelectionChanged(event .getSelection());
				}
			}
		});

		// Only the top level is overridden; children still come from the adapter factory. For
		// example, top-level nodes [A, super{B, C}, D] are shown as [A, B, C, D].
		this.metadataViewer.setContentProvider(new AdapterFactoryContentProvider(adapterFactory) {
			@Override
			public Object[] getElements(Object inputElement) {
				// Children of the node coded "com.torrimex.super" replace it at the top level;
				// other top-level nodes are shown as they are. Every top-level node is expected to
				// have a code.
				List<Node> list = new ArrayList<Node>();
				for (Node node : repository.getNode()) {
					if (node.getCode().equals("com.torrimex.super")) {
						list.addAll(node.getNode());
					} else {
						list.add(node);
					}
				}
				return list.toArray();
			}
		});

		this.metadataViewer.setInput(repository);

		this.metadataViewer.expandAll();
	}

	private void createMetaDataTree() {
		// Disposes the previous table so that repeated builds do not add more tables to the same
		// parent.
		if (this.metaDataTree != null) {
			metaDataTree.dispose();
		}

		this.metaDataTree = new StbFilteredTreeTable(metaDataTreeCompParent, SWT.FULL_SELECTION | SWT.BORDER | SWT.H_SCROLL | SWT.V_SCROLL, null, filter, true) {
			@SuppressWarnings("unchecked")
			public void initColumns() {
				// For a node, shows the user name, or else the name. When both are null, or the
				// user name is null and the name is empty, it shows a single space. For an
				// attribute, shows its display name.
				add(new ColumnInfo<Object>("Property", 250, false) {
					public String getText(Object elt) {
						if (elt instanceof Node) {
							if (((Node) elt).getUserName() != null) {
								return ((Node) elt).getUserName();
							} else if (((Node) elt).getName() == null || ((Node) elt).getName().isEmpty()) {
								return " ";
							} else {
								return ((Node) elt).getUserName() != null ? ((Node) elt).getUserName() : ((Node) elt).getName();
							}
						} else if (elt instanceof Attribute) {
							return ((Attribute) elt).getDisplayName();
						}
						return null;
					}

					// A code with no image descriptor yields null and is not cached, so it is
					// looked up again on the next call.
					public Image getImage(Object elt) {
						Image image = null;
						if (elt instanceof Node) {
							String code = ((Node) elt).getCode();
							if (code != null) {
								if (!images.containsKey(code)) {
									ImageDescriptor imgDesc = ResourcePluginTorrimex.getDefault().getRepoMetadataImage(code);
									if (imgDesc != null) {
										images.put(code, imgDesc.createImage());
									}
								}

								image = images.get(code);
							}

						} else if (elt instanceof Attribute) {
							// Attribute images come from the shared registry and are not added to
							// images, so dispose leaves them alone.
							image = ExtendedImageRegistry.getInstance().getImage(AttributeItemProvider.getImage((Attribute) elt, false));
						}

						return image;
					}
				});

				// One column per conf, headed by its conf code. A cell has text only for an
				// attribute whose conf value has both the same node id and the same xml name.
				for (final Conf conf : repository.getConf()) {
					add(new ColumnInfo<Object>(conf.getConfCode(), 250, false) {
						public String getText(Object elt) {
							if (elt instanceof Attribute) {
								Attribute attr = (Attribute) elt;
								Value value = conf.getValue(((Attribute) elt).getId());
								if((value != null) && value.getNodeId().equals(attr.getNodeId()) && attr.getXmlName().equals(value.getXmlName())){
									// Password values are decrypted, or the stored text is used
									// when decryption returns null, and each character is masked,
									// so only the length shows. For example, "abc" becomes three
									// mask characters, and null or empty becomes "".
									if (attr.getType().equals("password")) {
										String str = value.getValue();
										if (str == null || str.isEmpty()) {
											str = "";
										}

										String result = EngineLog.decryptPassword(str);
										if (result == null) {
											result = str;
										}

										return result.replaceAll("(?s).", Character.toString((char) 0x25CF));
									} else {
										return value.getValue();
									}
								}
							}
							return null;
						}
					});
				}
			}
		};

	}
	
	/**
	 * Collects the attributes of the nodes below the given node that are not used in any package
	 * @param node Node whose child nodes are checked, or null to check the whole repository
	 * @return the unused attributes
	 */
	private List<Attribute> getUnusedAttribute(Node node){
		// With null, each top-level node is searched. Otherwise the attributes of every descendant
		// that has attributes but is unused are collected, going down depth-first. The given
		// node's own attributes are never examined.
		List<Attribute> unusedAttribute = new ArrayList<>();
		if(node == null){
			for(Node childNode : this.repository.getNode()){
				unusedAttribute.addAll(getUnusedAttribute(childNode));			
			}
			return unusedAttribute;
		}
		for(Node childNode : node.getNode()){
			if(!childNode.getAttribute().isEmpty() && !isNodeUsed(childNode)){
				unusedAttribute.addAll(childNode.getAttribute());
			}
			if(!childNode.getNode().isEmpty()) {
				unusedAttribute.addAll(getUnusedAttribute(childNode));
			}
		}
		return unusedAttribute;
	}
	
	/**
	 * This method verify if an attribute of a node is used in a package of not
	 * @param node The node with attribute that we want to verify
	 * return true if node is used, false otherside
	 */
	private boolean isNodeUsed(Node node){
		// True as soon as any value in any package of any process has this node's id. A node that
		// is never referenced is only known after a full scan.
		for(com.torrimex.repository.Process process : this.repository.getProcess()){
			for(com.torrimex.repository.Package pck : process.getPackage()){
				for(Value v : pck.getValue()){
					if(v.getNodeId().equals(node.getId()))
						return true;
				}
			}
		}
		return false;
	}

	/** {@inheritDoc} */
	public void dispose() {
		// Undoes the constructor's registrations so the editor and model hold no references to
		// this page.
		getEditor().removePageChangedListener(pageChangedListener);

		selected = null;
		for (Image img : this.images.values()) {
			img.dispose();
		}
		images.clear();

		if (root != null && repoAdapter != null) {
			root.eAdapters().remove(repoAdapter);
		}
	}

	/** {@inheritDoc} */
	public void createMasterpart(IManagedForm managedForm, Composite client, Section section) {
		// Uses the page's own managed form, not the parameter, and lays out its body before the
		// tree is built into the section.
		form = getManagedForm().getForm();
		toolkit = getManagedForm().getToolkit();
		Composite body = form.getBody();

		GridLayout layout = new GridLayout();
		body.setLayout(layout);

		Composite sectionClient = toolkit.createComposite(section);
		GridLayout gridLayout = new GridLayout();
		sectionClient.setLayout(gridLayout);
		section.setClient(sectionClient);

		buildMetaDataTree(sectionClient);

	}
}
