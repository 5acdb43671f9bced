package com.fenrora.emf.common.model.utils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.emf.texo.json.JSONTexoResource;

/** This class allows the generation of correct change descriptions when the model is modified */

public class TorrimexTexoResource extends JSONTexoResource {

  /** Save option: the name of the user who saves. */
  public static final String SAVE_OPTION_USERNAME = "SAVE_OPTION_USERNAME";

  /**
   * Insertion-ordered sets ignore duplicates and keep the order in which objects were first
   * recorded.
   */
  private Set<EObject> torrimexModifiedObjects = new LinkedHashSet<EObject>();
  private Set<EObject> torrimexNewObjects = new LinkedHashSet<EObject>();
  private Set<EObject> torrimexDeletedObjects = new LinkedHashSet<EObject>();
  private boolean torrimexIsSaving;

  /** see total desc above */
  @SuppressWarnings("javadoc")
  protected class TorrimexObjectModificationTrackingAdapter extends ObjectModificationTrackingAdapter {

    /** Constructor, call super
     * 
     */
    protected TorrimexObjectModificationTrackingAdapter() {
      TorrimexTexoResource.this.super();
    }

    @Override
    public void notifyChanged(Notification notification) {
      if (!notification.isTouch() && notification.getNotifier() instanceof EObject) {
        EObject notifier = (EObject) notification.getNotifier();
        // Only changes to objects held by this resource are tracked.
        if (notifier.eResource() == TorrimexTexoResource.this) {
          // A new object is not also recorded as modified, so it is only inserted.
          if (!torrimexModifiedObjects.contains(notifier) && !torrimexNewObjects.contains(notifier)) {
            torrimexModifiedObjects.add(notifier);
          }
        }
      }
      super.notifyChanged(notification);
    }
  }

  /** Override to create modification tracking adapter and return instead */
  @Override
  protected ObjectModificationTrackingAdapter createObjectModificationTrackingAdapter() {
    return new TorrimexObjectModificationTrackingAdapter();
  }

  /** Override to handle new and modified objects
   * 
   * @see org.eclipse.emf.ecore.resource.impl.ResourceImpl#attachedHelper(org.eclipse.emf.ecore.EObject) */
  @Override
  protected void attachedHelper(EObject eObject) {
    // Reattaching a deleted object cancels the deletion rather than recording it as new.
    // Attachments made while loading are not treated as new.
    if (this.torrimexDeletedObjects.contains(eObject)) {
      this.torrimexDeletedObjects.remove(eObject);
    } else if (!this.isLoading() && !this.torrimexNewObjects.contains(eObject)) {
      this.torrimexNewObjects.add(eObject);
    }
    super.attachedHelper(eObject);
  }

  /** Override to handle deleted objects
   * 
   * @see org.eclipse.emf.ecore.resource.impl.ResourceImpl#detachedHelper(org.eclipse.emf.ecore.EObject) */
  @Override
  protected void detachedHelper(EObject eObject) {
    // Detaching a new object cancels its insertion rather than recording it as deleted.
    if (this.torrimexNewObjects.contains(eObject)) {
      this.torrimexNewObjects.remove(eObject);
    } else if (!this.isLoading()) {
      this.torrimexDeletedObjects.add(eObject);
    }
    this.torrimexModifiedObjects.remove(eObject);
    super.detachedHelper(eObject);
  }

  @Override
  public synchronized void save(Map<?, ?> options) throws IOException {
    try {
      this.torrimexIsSaving = true;

      List<EObject> toInsert = new ArrayList<EObject>();
      toInsert.addAll(this.torrimexNewObjects);
      List<EObject> toUpdate = new ArrayList<EObject>();
      // filterDescendants drops objects whose container is also in the modified set.
      toUpdate.addAll(EcoreUtil.filterDescendants(this.torrimexModifiedObjects));

      this.getEObjectStore().persist(toInsert, toUpdate, new ArrayList<EObject>(this.torrimexDeletedObjects));
      // The sets are cleared only after persist returns, so a failed persist keeps the pending
      // changes.
      torrimexNewObjects.clear();
      torrimexModifiedObjects.clear();
      torrimexDeletedObjects.clear();
    } finally {
      // Reset even when persist throws, so the flag never stays set.
      this.torrimexIsSaving = false;
    }
  }

  /** Clears the change tracking and then does the unload processing for the super class.
   * 
   * @see org.eclipse.emf.texo.store.TexoResource#doUnload() */
  @Override
  protected void doUnload() {
    this.torrimexModifiedObjects.clear();
    this.torrimexNewObjects.clear();
    super.doUnload();
    this.torrimexDeletedObjects.clear();
  }
}
