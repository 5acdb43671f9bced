/*
 * Tracks which tree nodes carry a warning decoration by keeping their string ids in one set that
 * every public method edits and showWarning reads. updateStatus flags or clears an element
 * according to its sync status. The delete and move handlers re-check the siblings that remain.
 * Each of them then calls updateParent, which walks up the tree and sets each ancestor's flag from
 * whether any of its children is flagged, stopping at a root folder or at a process outside any
 * folder. That stopping node is what the caller is asked to refresh.
 */
package com.torrimex.repository.util;

import com.torrimex.repository.Deliverable;
import com.torrimex.repository.DeliverableStatus;
import com.torrimex.repository.DeliverableVersion;
import com.torrimex.repository.MainDeliverable;
import com.torrimex.repository.Package;
import com.torrimex.repository.Process;
import com.torrimex.repository.RuntimeAnalyse;
import com.torrimex.repository.SubBuildVersion;
import com.torrimex.repository.VersionStatus;
import com.torrimex.repository.VirtualFolder;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class PackageTreeStatusDecoratorHandler {

  /**
   * A node counts as warned exactly when getId of it is in this set, so any two objects that yield
   * the same id share one flag.
   */
  private Set<String> warningItems;
  private PackageContentProvider contentProvider;

  public PackageTreeStatusDecoratorHandler(PackageContentProvider contentProvider) {
    this.contentProvider = contentProvider;
    warningItems = new HashSet<String>();
  }

  /**
   * update parent item status when a child is added or removed
   * 
   * @param element
   *          current modified element
   * @return element to refresh
   */
  public Object updateParent(Object element) {
    Object toRefresh = null;
    // The walk stops at a folder with no parent or a process with no folder, and that node is
    // returned; every other element has its parent's flag recomputed before the walk moves up one
    // level.
    if (element instanceof VirtualFolder && ((VirtualFolder) element).getParent() == null) {
      toRefresh = element;
    } else if (element instanceof Process && ((Process) element).getVirtualFolderRef() == null) {
      toRefresh = element;
    } else {
      // Example: if the parent has children A (flagged) and B (clear), the parent is flagged; once
      // A is cleared, the next pass over this parent removes its flag.
      if (!isOneSiblingisWarning(element)) {
        warningItems.remove(getId(contentProvider.getParent(element)));
      } else {
        warningItems.add(getId(contentProvider.getParent(element)));
      }
      // The recursion ends only when the chain of getParent results reaches one of the two stop
      // cases above.
      toRefresh = updateParent(contentProvider.getParent(element));
    }

    return toRefresh;
  }

  /**
   * update status of the tree and the parent(s) when items are modified
   * 
   * @param element
   *          current modified element
   * @return element to refresh
   */
  public Object updateStatus(Object element) {

    if (element instanceof MainDeliverable) {
      // A main deliverable is cleared only when it is SYNCH and none of its versions is still
      // flagged; otherwise the else branch flags it.
      if (((MainDeliverable) element).getStatus().equals(DeliverableStatus.SYNCH) && !hasChildError((MainDeliverable) element)) {
        warningItems.remove(getId(element));
        // The parent stays flagged if any other child of it is still warned.
        if (!isOneSiblingisWarning(element)) {
          warningItems.remove(getId(contentProvider.getParent(element)));
        }
        // In this branch the process's package node is also cleared.
        warningItems.remove(getId(contentProvider.getProcessVirtualPackageNode(((MainDeliverable) element).getProcess().getId())));
      } else {
        // parent package node warning
        warningItems.add(getId(element));
        // The deployment spec node of the owning process is flagged whenever the main deliverable
        // is.
        warningItems.add(getId(contentProvider.getProcessVirtualDeploymentSpecNode(((MainDeliverable) element).getProcess().getId())));
        if (((MainDeliverable) element).getStatus().equals(DeliverableStatus.PACKAGENOTSET)) {
          warningItems.add(getId(contentProvider.getProcessVirtualPackageNode(((MainDeliverable) element).getProcess().getId())));
        } else if (((MainDeliverable) element).getStatus().equals(DeliverableStatus.SYNCH)) {
          warningItems.remove(getId(contentProvider.getProcessVirtualPackageNode(((MainDeliverable) element).getProcess().getId())));
        }
      }

    } else if (element instanceof Deliverable) {
      // Deliverable, DeliverableVersion and SubBuildVersion share one rule: a status other than
      // SYNCH flags the element and its direct parent, while SYNCH clears the element and clears
      // the parent only if no sibling is still flagged.
      if (!((Deliverable) element).getStatus().equals(DeliverableStatus.SYNCH)) {
        warningItems.add(getId(element));
        warningItems.add(getId(contentProvider.getParent(element)));
      } else {
        warningItems.remove(getId(element));
        if (!isOneSiblingisWarning(element)) {
          warningItems.remove(getId(contentProvider.getParent(element)));
        }
      }
    } else if (element instanceof DeliverableVersion) {
      if (!((DeliverableVersion) element).getStatus().equals(VersionStatus.SYNCH)) {
        warningItems.add(getId(element));
        warningItems.add(getId(contentProvider.getParent(element)));
      } else {
        warningItems.remove(getId(element));
        if (!isOneSiblingisWarning(element)) {
          warningItems.remove(getId(contentProvider.getParent(element)));
        }
      }
    } else if (element instanceof SubBuildVersion) {
      if (!((SubBuildVersion) element).getStatus().equals(VersionStatus.SYNCH)) {
        warningItems.add(getId(element));
        warningItems.add(getId(contentProvider.getParent(element)));
      } else {
        warningItems.remove(getId(element));
        if (!isOneSiblingisWarning(element)) {
          warningItems.remove(getId(contentProvider.getParent(element)));
        }
      }
    } else if (element instanceof RuntimeAnalyse) {


    }

    // The walk starts at the parent, so the first node recomputed from its children's flags is the
    // element's grandparent.
    return updateParent(contentProvider.getParent(element));
  }

  /**
   * Clears the deleted main deliverable. The process is then flagged if any main deliverable left
   * under its deployment spec node is flagged; otherwise the process and that spec node are both
   * cleared.
   */
  public Object updateMainDeliverableStatusAfterDelete(MainDeliverable element, Process process) {

    warningItems.remove(getId(element));
    boolean isOneSiblingisWarning = false;
    // The remaining main deliverables sit under the process's deployment spec node.
    for (Object obj : contentProvider.getChildren(contentProvider.getProcessVirtualDeploymentSpecNode(getId(process)))) {
      if (warningItems.contains(getId(obj))) {
        warningItems.add(getId(process));
        isOneSiblingisWarning = true;
        break;
      }
    }
    if (!isOneSiblingisWarning) {
      warningItems.remove(getId(contentProvider.getProcessVirtualDeploymentSpecNode(getId(process))));
      warningItems.remove(getId(process));
    }

    // If the process sits in no folder, updateParent returns the process itself.
    return updateParent(process);
  }

  public Object updateDeliverableStatusAfterDelete(Object oldValue, Object mainDeliverable) {
    // The deleted item's id is removed before the scan, so it cannot count as a flagged child even
    // if the provider still lists it.
    warningItems.remove(getId(oldValue));

    boolean isOneSiblingisWarning = false;
    // The main deliverable's flag ends up true only if a remaining child is flagged.
    for (Object obj : contentProvider.getChildren(mainDeliverable)) {
      if (warningItems.contains(getId(obj))) {
        warningItems.add(getId(mainDeliverable));
        isOneSiblingisWarning = true;
        break;
      }
    }
    if (!isOneSiblingisWarning) {
      warningItems.remove(getId(mainDeliverable));
    }

    return updateParent(mainDeliverable);
  }

  /**
   * update Status after a process is moved
   * 
   * @param process
   *          the moved process
   * @param newParent
   *          the new parent of the process
   * @param oldParent
   *          the old parent of the process
   * @return element to refresh
   */
  public Object updateStatusFromProcess(Process process, Object newParent, Object oldParent) {
    Object toRefresh = null;

    // The old folder's current flag is compared with whether any other subfolder or process inside
    // it is flagged; the moved process is left out by comparing ids.
    if (oldParent != null && oldParent instanceof VirtualFolder) {
      boolean oldParentWarning = warningItems.contains(getId(oldParent));
      boolean oneSiblingIsError = false;
      List<Object> childrens = new ArrayList<Object>();
      childrens.addAll(((VirtualFolder) oldParent).getChildren());
      childrens.addAll(((VirtualFolder) oldParent).getProcess());
      for (Object obj : childrens) {
        if (!getId(process).equals(getId(obj)) && warningItems.contains(getId(obj))) {
          oneSiblingIsError = true;
        }
      }
      // old parent status no longer matches its remaining children
      if (oldParentWarning != oneSiblingIsError) {
        // Example: the old folder F is flagged and holds the moved process P (flagged) and Q
        // (clear). oneSiblingIsError is false, so F is cleared and its ancestors are recomputed.
        if (oldParentWarning) { // go to succes
          warningItems.remove(getId(oldParent));
          // The old branch is propagated first; the new parent is checked below.
          toRefresh = updateParent(oldParent);
        } else { // go to error
          warningItems.add(getId(oldParent));
          // When the old folder gains a warning, its own parent is flagged directly before the
          // walk.
          warningItems.add(getId(contentProvider.getParent(oldParent)));
          toRefresh = updateParent(oldParent);
        }
      }
    }
    // A warned process then marks its new folder.
    if (newParent != null && newParent instanceof VirtualFolder) {
      // This branch runs only when the process is flagged and the new folder is not yet flagged.
      // Returning here drops the refresh target computed for the old folder.
      if (warningItems.contains(getId(process)) && !warningItems.contains(getId(newParent))) {
        // process is error
        warningItems.add(getId(newParent));
        return updateParent(newParent);
      }
    }
    // toRefresh stays null when no node needs refreshing.
    return toRefresh;
  }

  /**
   * Only the versions returned by getVersion are checked.
   */
  private boolean hasChildError(MainDeliverable mainDeliverable) {
    for (DeliverableVersion deliv : mainDeliverable.getVersion()) {
      if (warningItems.contains(getId(deliv))) {
        return true;
      }
    }
    return false;
  }

  /**
   * The element itself is among its parent's children if the provider lists it, so a flagged
   * element counts; updateStatus clears the element first so that its own old flag is not counted.
   */
  private boolean isOneSiblingisWarning(Object object) {
    for (Object obj : contentProvider.getChildren(contentProvider.getParent(object))) {
      if (warningItems.contains(getId(obj))) {
        return true;
      }
    }
    return false;
  }

  /**
   * Maps each known node type to its flag key. The branches are tested in order and the first
   * match wins. Any other type gives null, and all such objects share that single key.
   */
  private String getId(Object obj) {

    if (obj instanceof VirtualFolder) {
      return ((VirtualFolder) obj).getId();
    } else if (obj instanceof Process) {
      return ((Process) obj).getId();
    } else if (obj instanceof VirtualPackageNode) {
      return ((VirtualPackageNode) obj).getId();
    } else if (obj instanceof Package) {
      return ((Package) obj).getId();
    } else if (obj instanceof VirtualDeploymentSpecNode) {
      return ((VirtualDeploymentSpecNode) obj).getId();
    } else if (obj instanceof MainDeliverable) {
      return ((MainDeliverable) obj).getId();
    } else if (obj instanceof DeliverableVersion) {
      return ((DeliverableVersion) obj).getId();
    } else if (obj instanceof SubBuildVersion) {
      // TODO sub build without ids
      return String.valueOf(((SubBuildVersion) obj).hashCode());
    } else if (obj instanceof RuntimeAnalyse) {
      // The three ids are concatenated with no separator.
      return ((RuntimeAnalyse) obj).getProcessId() + ((RuntimeAnalyse) obj).getDeliverableId() + ((RuntimeAnalyse) obj).getVersionId();
    } else if (obj instanceof Deliverable) {
      return ((Deliverable) obj).getId();
    }

    return null;
  }

  public boolean showWarning(Object object) {
    return warningItems.contains(getId(object));
  }
}
