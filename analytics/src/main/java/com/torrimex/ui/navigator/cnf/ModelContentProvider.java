/*
 * Feeds the tree viewer from an IDataModel and relays the model's change events straight into that
 * viewer. inputChanged must run first: it stores the viewer and model and registers this provider
 * as a change listener on the new input. The roots come from the model, children from each
 * resource's getResources, and no element reports a parent.
 */
package com.torrimex.ui.navigator.cnf;

import com.torrimex.ui.navigator.data.IDataModel;
import com.torrimex.ui.resource.IResource;
import com.torrimex.ui.resource.IResourceChanged;

import java.util.Collection;

import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;

/**
 * Content provider giving access to all elements of a tree.
 * This class is notified when some elements are added or removed
 *
 */
public class ModelContentProvider implements ITreeContentProvider, IDataModelViewer {

  private TreeViewer tv;
  private IDataModel model; 

  public void dispose() {
  }

  public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
    // Moves the listener registration from the old input to the new one.
    tv = (TreeViewer)viewer;
    if(newInput != null)((IDataModel)newInput).getChangeListeners().add(this);
    if(oldInput != null)((IDataModel)oldInput).getChangeListeners().remove(this);
    this.model = (IDataModel)newInput;
  }

  public Object[] getElements(Object inputElement) {
    return model.getRoots().toArray();
  }

  public Object[] getChildren(Object parentElement) {
    Collection<IResource> list = ((IResource)parentElement).getResources();
    // A resource whose getResources is null yields null. hasChildren treats both null and an empty
    // array as a leaf.
    if(list != null) return list.toArray(new IResource[((IResource)parentElement).getResources().size()]);    
    return null;
  }

  public Object getParent(Object element) {
    // No parent is reported for any element.
    return null;
  }

  public boolean hasChildren(Object element) {
    Object[] o = getChildren(element);
    if(o != null) { 
      if(getChildren(element).length > 0) return true;
      else return false;
    } else return false;
  }

  public void removeItem(IResource element) {
    tv.remove(element);
  }

  public void updateItem(IResourceChanged resourceChanged) {
    tv.update(resourceChanged, null);
  }

  public void addItem(IResource newElement) {    
    if(newElement.getParent() != null) { 
      tv.add(newElement.getParent(), newElement);
    } else { 
      // Top-level items have no parent, so they are added under the model itself, which is the
      // viewer input.
      tv.add(model, newElement);
    }
  }

  public void moveItem(IResource element) {
  }

  @Override
  public void refreshItem(IResource element) {
    tv.refresh(element);
  }

}
