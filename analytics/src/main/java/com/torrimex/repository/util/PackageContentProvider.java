/*
 * Supplies a tree viewer with the contents of a Repository. It mixes model objects with two
 * virtual nodes per process, one for packages and one for deployment specs. getElements lists the
 * roots and lazily creates the virtual nodes, keyed by process id. getChildren and getParent then
 * link processes to those nodes, so getElements must run for a repository before its processes are
 * expanded. Any object the overrides do not handle falls back to the adapter factory behaviour.
 */
package com.torrimex.repository.util;

import com.torrimex.repository.MainDeliverable;
import com.torrimex.repository.Repository;
import com.torrimex.repository.RuntimeAnalyse;
import com.torrimex.repository.VirtualFolder;
import com.torrimex.ui.session.Session;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.emf.common.notify.AdapterFactory;
import org.eclipse.emf.edit.ui.provider.AdapterFactoryContentProvider;

public class PackageContentProvider extends AdapterFactoryContentProvider {

    /**
     * Both shared maps are handed to every virtual node that is created. getParent looks them up
     * by deliverable or package id to find the virtual node that parents that object.
     */
    private Map<String, VirtualDeploymentSpecNode> virtualDeploymentsChildren = new HashMap<String, VirtualDeploymentSpecNode>();
    private Map<String, VirtualPackageNode> virtualPackageChildren = new HashMap<String, VirtualPackageNode>();
    
    private Map<String, VirtualDeploymentSpecNode> processVirtualDeployments = new HashMap<String, VirtualDeploymentSpecNode>();
    private Map<String, VirtualPackageNode> processVirtualPackage = new HashMap<String, VirtualPackageNode>();
    
    
	public PackageContentProvider(AdapterFactory adapterFactory) {
		super(adapterFactory);
	}
	
	/**
	 * Replaces any deployment node already stored for this deliverable's process with a new one.
	 */
	public void addDeploymentsSpec(MainDeliverable mainDeliverable) {
		if (processVirtualDeployments != null) {
			VirtualDeploymentSpecNode vProcess = new VirtualDeploymentSpecNode(mainDeliverable.getProcess(), virtualDeploymentsChildren);
			processVirtualDeployments.put(mainDeliverable.getProcess().getId(), vProcess);
		}
	}

    public VirtualPackageNode getProcessVirtualPackageNode(String processId) {
        return processVirtualPackage.get(processId);
    }
	
	public VirtualDeploymentSpecNode getProcessVirtualDeploymentSpecNode(String processId) {
		return processVirtualDeployments.get(processId);
	}

	/**
	 * Only the deployment node entry is dropped. getElements creates a fresh one the next time the
	 * process is listed.
	 */
	public void removeProcess(com.torrimex.repository.Process process) {
		processVirtualDeployments.remove(process.getId());
	}

	@Override
	public Object[] getElements(Object inputElement) {
		
	    List<Object> elements = new ArrayList<Object>();
	    for (com.torrimex.repository.Process process : ((Repository) inputElement).getProcess()) {
	        // Processes placed in a virtual folder are not roots; they appear under their folder
	        // through getChildren instead.
	        if (process.getVirtualFolderRef() == null) {
                elements.add(process);
            }
	        // Existing nodes are reused, so each refresh keeps the same node objects per process
	        // id.
	        if (!processVirtualDeployments.containsKey(process.getId())) {
	            VirtualDeploymentSpecNode vProcess = new VirtualDeploymentSpecNode(process, virtualDeploymentsChildren);
	            processVirtualDeployments.put(process.getId(), vProcess);
	        }
	        if (!processVirtualPackage.containsKey(process.getId())) {
	            VirtualPackageNode vPck = new VirtualPackageNode(process, virtualPackageChildren);
	            processVirtualPackage.put(process.getId(), vPck);
	        }
	    }
	    for (Object o : ((Repository)inputElement).getBuild()) {
	        elements.add(o);
	    }
	    // Only folders without a parent are roots; nested folders come from their parent's
	    // children.
	    for (Object o : ((Repository)inputElement).getVirtualFolder()) {
            if (((VirtualFolder) o).getParent() == null) {
                elements.add(o);
            }
	    }	    
		return elements.toArray();
	}

	@Override
	public Object[] getChildren(Object object) {
		if (object instanceof VirtualFolder) {
            // Subfolders are listed before the processes filed directly in the folder.
            List<Object> childrens = new ArrayList<Object>();
            childrens.addAll(((VirtualFolder) object).getChildren());
            childrens.addAll(((VirtualFolder) object).getProcess());
            return childrens.toArray();
		} else if (object instanceof VirtualPackageNode) {
			return ((VirtualPackageNode) object).getChildren();
		} else if (object instanceof VirtualDeploymentSpecNode) {
			return ((VirtualDeploymentSpecNode) object).getChildren();
		} else if (object instanceof com.torrimex.repository.Process) {
            Object[] childrens = super.getChildren(object);
			List<Object> updateChildren = new ArrayList<Object>();
			for (Object obj : childrens) {
				// Packages and main deliverables are hidden here because they are shown under the
				// two virtual nodes added below.
				if (!(obj instanceof com.torrimex.repository.Package) && !(obj instanceof MainDeliverable)) {
					updateChildren.add(obj);
				}
			}
			updateChildren.add(processVirtualPackage.get(((com.torrimex.repository.Process) object).getId()));
			updateChildren.add(processVirtualDeployments.get(((com.torrimex.repository.Process) object).getId()));
			return  updateChildren.toArray();
		} 
		return super.getChildren(object);
	}

	@Override
	public boolean hasChildren(Object object) {
		if (object instanceof VirtualFolder) {
            if (((VirtualFolder )object).getChildren().isEmpty() && ((VirtualFolder )object).getProcess().isEmpty()) {
                return false;
            }
            return true;
		} else if (object instanceof VirtualPackageNode) {
			return ((VirtualPackageNode) object).hasChildren();
		} else if (object instanceof VirtualDeploymentSpecNode) {
			return ((VirtualDeploymentSpecNode) object).hasChildren();
		} else if (object instanceof com.torrimex.repository.Package) {
			// Reports children for a package only when session preferences exist and ask for
			// builds under packages, whatever the package actually holds.
			if (Session.getInstance().getPreferences() != null
					&& Session.getInstance().getPreferences().isDisplayBuildUnderPackage()) {
				return true;
			}
			return false;
		}
		return super.hasChildren(object);
	}

	@Override
	public Object getParent(Object object) {
		Object parent = null;
		if (object instanceof com.torrimex.repository.Process) {
			parent = ((com.torrimex.repository.Process) object).getVirtualFolderRef();
		} else if (object instanceof VirtualFolder) {
		    parent = ((VirtualFolder) object).getParent();
		} else if(object instanceof VirtualDeploymentSpecNode) {
			parent = ((VirtualDeploymentSpecNode) object).getParent();
		} else if(object instanceof VirtualPackageNode) {
			parent = ((VirtualPackageNode) object).getParent();
		} else if(object instanceof MainDeliverable) {
			// Deliverables and packages are parented by the virtual node registered for their id
			// in the shared maps.
			parent = virtualDeploymentsChildren.get(((MainDeliverable) object).getId());
		} else if(object instanceof com.torrimex.repository.Package) {
			parent = virtualPackageChildren.get(((com.torrimex.repository.Package) object).getId());
		} else if (object instanceof RuntimeAnalyse) {
			parent = ((RuntimeAnalyse)object).getVersion();
		}
		// A process with no folder reference, or any id missing from the maps, falls back to the
		// adapter factory's parent.
		if (parent == null) {
			parent = super.getParent(object);
		}
		return parent;
	}

}
