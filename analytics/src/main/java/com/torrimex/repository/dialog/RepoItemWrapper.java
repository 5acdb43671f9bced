/*
 * Builds an eagerly populated tree of check-box wrappers over repository model objects and keeps a
 * tri-state checked/grayed state on it. The constructor recurses through createChildren, so
 * wrapping a Repository wraps its whole reachable subtree at once. Checking a node pushes the
 * state down through setChecked. updateParents then walks up the parent links, recomputing each
 * ancestor from its direct children. getText and getImage supply the label and icon for each
 * wrapped object.
 */
package com.torrimex.repository.dialog;

import com.torrimex.repository.DeliverableVersion;
import com.torrimex.repository.MainDeliverable;
import com.torrimex.repository.Repository;
import com.torrimex.repository.RuntimeAnalyse;
import com.torrimex.repository.VirtualFolder;
import com.torrimex.repository.presentation.RepositoryEditorPlugin;
import com.torrimex.repository.util.RepoUtils;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.edit.provider.ComposedAdapterFactory;
import org.eclipse.emf.edit.ui.provider.AdapterFactoryLabelProvider;
import org.eclipse.emf.edit.ui.provider.ExtendedImageRegistry;
import org.eclipse.swt.graphics.Image;

public class RepoItemWrapper {
	private Object item;
	/**
	 * New wrappers start checked and not grayed, so an untouched tree is fully selected.
	 */
	private boolean checked = true;
	private boolean grayed = false;
	private AdapterFactoryLabelProvider labelProvider;
	/**
	 * Only filled by createChildren during construction, so later changes to the model are not
	 * reflected in an existing tree.
	 */
	private List<RepoItemWrapper> childrens = new ArrayList<RepoItemWrapper>();
	private RepoItemWrapper parent;

	public RepoItemWrapper(Object item, RepoItemWrapper parent) {
		this.item = item;
		this.parent = parent;
		// Each wrapper owns its own label provider over the globally registered item providers;
		// only getImage uses it, and only for items other than virtual folders.
		labelProvider = new AdapterFactoryLabelProvider(new ComposedAdapterFactory(ComposedAdapterFactory.Descriptor.Registry.INSTANCE));
		// Runs last so the children can take this wrapper, already holding item and parent, as
		// their parent.
		createChildren();
	}

	public Object getItem() {
		return item;
	}

	private void createChildren() {
		// At repository level only root folders (no parent) and processes outside any folder are
		// taken; nested ones are reached through their folder, so nothing appears twice.
		if (item instanceof Repository) {
			for (VirtualFolder vFolder : ((Repository) item).getVirtualFolder()) {
				if (vFolder.getParent() == null) {
					childrens.add(new RepoItemWrapper(vFolder, this));
				}
			}
			for (com.torrimex.repository.Process process : ((Repository) item).getProcess()) {
				if (process.getVirtualFolderRef() == null) {
					childrens.add(new RepoItemWrapper(process, this));
				}
			}
		} else if (item instanceof VirtualFolder) {
			for (VirtualFolder children : ((VirtualFolder) item).getChildren()) {
				childrens.add(new RepoItemWrapper(children, this));
			}
			for (com.torrimex.repository.Process children : ((VirtualFolder) item).getProcess()) {
				childrens.add(new RepoItemWrapper(children, this));
			}
		} else if (item instanceof com.torrimex.repository.Process) {
			// Processes, main deliverables and versions only get children when
			// RepoUtils.hasRuntime holds; otherwise they stay leaves.
			if (RepoUtils.hasRuntime((EObject) item)) {
				for (MainDeliverable mainDeliv : ((com.torrimex.repository.Process) item).getDeliverable()) {
					// Deliverables without a selected version are skipped, since their own branch
					// below would give them no children.
					if (mainDeliv.getSelectedVersion() != null) {
						childrens.add(new RepoItemWrapper(mainDeliv, this));
					}
				}
			}
		} else if (item instanceof MainDeliverable) {
			if (RepoUtils.hasRuntime((EObject) item)) {
				if (((MainDeliverable) item).getSelectedVersion() != null) {
					// A main deliverable has at most one child: the wrapper of its selected
					// version.
					childrens = getRepoItemWrapperList(new Object[] { ((MainDeliverable) item).getSelectedVersion() });
				}
			}
		} else if (item instanceof DeliverableVersion) {
			if (RepoUtils.hasRuntime((EObject) item)) {
				childrens = getRepoItemWrapperList(((DeliverableVersion) item).getRuntime().toArray());
			}
		}
	}

	/**
	 * Wraps each object as a child of this node, skipping a RuntimeAnalyse whose runtime is an
	 * unresolved EMF proxy; any other object is wrapped as it is.
	 */
	private List<RepoItemWrapper> getRepoItemWrapperList(Object[] objects) {
		List<RepoItemWrapper> result = new ArrayList<RepoItemWrapper>();
		for (Object obj : objects) {
			if (obj instanceof RuntimeAnalyse) {
				if (((RuntimeAnalyse) obj).getRuntime().eIsProxy()) {
					continue;
				}
				result.add(new RepoItemWrapper(obj,this));
			} else {
				result.add(new RepoItemWrapper(obj,this));
			}
		}
		return result;
	}

	/**
	 * Gives every child, and through setChecked their whole subtrees, the new state, then
	 * recomputes the ancestors; this node's own checked flag is not changed here.
	 */
	public void refreshState(boolean checked) {
		for (RepoItemWrapper child : this.getChildren()) {
			child.setChecked(checked);
		}
		updateParents();
	}

	/**
	 * A grayed child makes this node grayed too; this method never ungrays it. The parent's state
	 * is then derived from the checked flags of all its children. For example, three children with
	 * two checked make the parent checked and grayed, and none checked makes it unchecked.
	 * Recursion stops at the root, whose parent is null.
	 */
	public void updateParents() {
		if (parent != null) {
			boolean setParentGrayed = false;
			boolean allBroChecked = true;
			for(RepoItemWrapper child : this.getChildren()) {
				if(child.isGrayed()) {
					this.setGrayed(true);
					break;
				}
			}
			
			for (RepoItemWrapper bro : parent.getChildren()) {
				
				if (bro.isChecked()) {
					setParentGrayed = true;
				} else {
					allBroChecked = false;
				}
			}
			if (allBroChecked) {
				parent.setGrayed(false);
				parent.checked = true;
			} else if (setParentGrayed) {
				parent.checked = true;
				parent.setGrayed(true);
			} else {
				parent.checked = false;
				parent.setGrayed(false);
			}

			parent.updateParents();

		}
	}

	/**
	 * Also clears grayed on the whole subtree, since a uniformly set subtree cannot be partly
	 * checked.
	 */
	public void setChecked(boolean checked) {
		this.checked = checked;
		grayed = false;
		for (RepoItemWrapper child : childrens) {
			child.setChecked(checked);
		}
	}

	public void setGrayed(boolean grayed) {
		this.grayed = grayed;
	}

	public boolean isChecked() {
		return checked;
	}

	public boolean isGrayed() {
		return grayed;
	}

	public List<RepoItemWrapper> getChildren() {
		return childrens;
	}

	public boolean hasChildren() {
		return !childrens.isEmpty();
	}

	/**
	 * Virtual folders use the plugin icon, taken from the shared image registry.
	 */
	public Image getImage() {
		if (item instanceof VirtualFolder) {
			return ExtendedImageRegistry.INSTANCE.getImage(RepositoryEditorPlugin.INSTANCE.getImage("full/obj16/virtualFolder.png"));
		}
		return labelProvider.getImage(item);
	}

	/**
	 * Returns null for a Repository and for a RuntimeAnalyse whose runtime is not a logs Runtime.
	 */
	public String getText() {
		if (item instanceof VirtualFolder) {
			return ((VirtualFolder) item).getName();
		}
		if (item instanceof com.torrimex.repository.Process) {
			return ((com.torrimex.repository.Process) item).getName();
		}
		if (item instanceof MainDeliverable) {
			return ((MainDeliverable) item).getName();
		}
		if (item instanceof DeliverableVersion) {
			return ((DeliverableVersion) item).getVersion();
		}
		if (item instanceof RuntimeAnalyse) {
			if (((RuntimeAnalyse) item).getRuntime() instanceof com.torrimex.app.execution.logs.Runtime) {
				return ((com.torrimex.app.execution.logs.Runtime) ((RuntimeAnalyse) item).getRuntime()).getName();
			}
		}
		return null;
	}

	public RepoItemWrapper getParent() {
		return parent;
	}

	/**
	 * Unlike setChecked, leaves every grayed flag as it is.
	 */
	public void setSubTreeChecked(boolean checked) {
		this.checked = checked;
		for (RepoItemWrapper child : childrens) {
			child.setSubTreeChecked(checked);
		}
		
	}

}
