/*
 * Identifies a model resource for an editor by its resourceId, together with a display name, an
 * optional parent id and a create flag. Eclipse stores the input through saveState. It restores it
 * through the factory that getFactoryId names, which calls the memento constructor, and that
 * constructor reads the fields back with loadState. Two inputs are equal when their resourceIds
 * match.
 */
package com.fenrora.emf.common.model.utils;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IMemento;
import org.eclipse.ui.IPersistableElement;

public class TorrimexResourceEditorInput implements IEditorInput, IPersistableElement {

  /**
   * create is never written to the memento, so any input restored from a memento has create set to
   * false.
   */
  private boolean create;
  private String resourceId;
  private String name;
  private String parentResourceId;

  public TorrimexResourceEditorInput(IMemento memento) {
    loadState(memento);
  }

  static TorrimexResourceEditorInput create(IMemento memento) {
    return new TorrimexResourceEditorInput(memento);
  }

  /** Constructor for TorrimexResourceEditorInput. */
  public TorrimexResourceEditorInput(String name, String parentResourceId,String resourceId, boolean create) {
    super();
    this.parentResourceId = parentResourceId;
    this.resourceId = resourceId;
    this.name = name;
    this.create = create;
  }

  /** Constructor for TorrimexResourceEditorInput. */
  public TorrimexResourceEditorInput(String name, String resourceId) {
    super();
    // parentResourceId stays null here and in the three-argument constructor.
    this.resourceId = resourceId;
    this.name = name;
    this.create = false;
  }

  /** Constructor for TorrimexResourceEditorInput. */
  public TorrimexResourceEditorInput(String name, String resourceId, boolean create) {
    super();
    this.resourceId = resourceId;
    this.name = name;
    this.create = create;
  }

  public String getParentResourceId() {
    return this.parentResourceId;
  }

  public boolean isCreate() {
    return create;
  }

  public String getResourceId() {
    return resourceId;
  }

  @Override
  public boolean equals(Object obj) {
    if (obj instanceof TorrimexResourceEditorInput) {
      // An input whose resourceId is null is never equal to any TorrimexResourceEditorInput, not
      // even to itself.
      if (this.resourceId == null || ((TorrimexResourceEditorInput) obj).getResourceId() == null) {
        return false;
      }
      if (((TorrimexResourceEditorInput) obj).getResourceId().equals(this.getResourceId())) {
        return true;
      }
      return false;
    } else {
      // For any other type this is Object identity, which cannot match an object of a different
      // class.
      return super.equals(obj);
    }
  }

  /*
   * @see IAdaptable#getAdapter(Class)
   */
  @SuppressWarnings("unchecked")
  @Override
  public <T> T  getAdapter(Class<T> adapter) {
    // No adapters are offered for any type.
    return null;
  }

  /*
   * @see org.eclipse.ui.IEditorInput#exists()
   */
  @Override
public boolean exists() {
    return true;
  }

  /*
   * @see org.eclipse.ui.IEditorInput#getImageDescriptor()
   */
  @Override
public ImageDescriptor getImageDescriptor() {
    return null;
  }

  /*
   * @see org.eclipse.ui.IEditorInput#getName()
   */
  @Override
public String getName() {
    return name;
  }

  /*
   * @see org.eclipse.ui.IEditorInput#getPersistable()
   */
  @Override
public IPersistableElement getPersistable() {
    // The input serves as its own persistable element, so saveState below is what Eclipse stores.
    return this;
  }

  /*
   * @see org.eclipse.ui.IEditorInput#getToolTipText()
   */
  @Override
public String getToolTipText() {
    return ""; //$NON-NLS-1$
  }

  /*
   * @see org.eclipse.ui.IPersistableElement#saveState(IMemento)
   */
  @Override
public void saveState(IMemento memento) {
    memento.putString("resourceId", resourceId); //$NON-NLS-1$
    memento.putString("name", name); //$NON-NLS-1$
    memento.putString("parentResourceId", parentResourceId); //$NON-NLS-1$
    // loadState reads back only the resourceId, name and parentResourceId keys.
    memento.putString("bundle", "com.zenriza.emf.common.model"); //$NON-NLS-1$
    memento.putString("class", "com.fenrora.emf.common.model.utils.TorrimexResourceEditorInput"); //$NON-NLS-1$

  }

  private void loadState(IMemento memento) {
    // IMemento.getString returns null for a key that is absent.
    resourceId = memento.getString("resourceId"); //$NON-NLS-1$
    name = memento.getString("name"); //$NON-NLS-1$
    parentResourceId=memento.getString("parentResourceId"); //$NON-NLS-1$
  }

  @Override
  public String getFactoryId() {
    return TorrimexResourceEditorInputFactory.ID;
  }
}
