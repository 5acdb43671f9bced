/*
 * Lets navigator nodes be moved by drag and drop. validateDrop accepts only a move onto a
 * directory or a criteria node. handleDrop checks what is dragged and the user's rights, then asks
 * the resource's own model to move it.
 */
package com.zenriza.ui.navigator;

import com.torrimex.app.authorization.Action;
import com.torrimex.ui.navigator.internal.data.DataModel;
import com.torrimex.ui.resource.IResource;
import com.torrimex.ui.session.Session;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.viewers.TreeSelection;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.DropTargetEvent;
import org.eclipse.swt.dnd.TransferData;
import org.eclipse.ui.navigator.CommonDropAdapter;

/**
 * Allow "Move" operation to be done on directories and criteria.
 */
public class CommonDropAdapterAssistant extends org.eclipse.ui.navigator.CommonDropAdapterAssistant {

  
  @Override
  public IStatus validateDrop(Object target, int operation, TransferData transferType) {
    // Any other target or operation returns null instead of a status.
    if ((target instanceof DataModel.OwnDir || target instanceof DataModel.OwnCriteria) && operation == DND.DROP_MOVE) {
        return new Status(IStatus.OK, "com.zenriza.ui.navigator", null);      
    }   
    return null;      
  }
  
  public IStatus handleDrop(CommonDropAdapter aDropAdapter, DropTargetEvent aDropTargetEvent, Object aTarget) {
    if(aDropTargetEvent.data instanceof  TreeSelection) {
      // Only the first selected element is used, even when several nodes are dragged.
      if (((TreeSelection)aDropTargetEvent.data).getFirstElement() instanceof DataModel.AbstractResource) {
        Object resourceToMove = ((TreeSelection)aDropTargetEvent.data).getFirstElement();
        if (resourceToMove instanceof DataModel.OwnRepository) {
          // impossible to move repositories
          return new Status(IStatus.ERROR, "com.zenriza.ui.navigator", null);   
        }
        // Criteria need SESSION_SET_MOVE and directories need FOLDER_MOVE. Any other
        // AbstractResource except a repository is moved without a rights check.
        if (resourceToMove instanceof DataModel.OwnCriteria) {
          if( ! Session.getInstance().isAuthorized(Action.SESSION_SET_MOVE))
            return new Status(IStatus.ERROR, "com.zenriza.ui.navigator", null);   
        }
        else if (resourceToMove instanceof DataModel.OwnDir) {
          if( ! Session.getInstance().isAuthorized(Action.FOLDER_MOVE))
            return new Status(IStatus.ERROR, "com.zenriza.ui.navigator", null);      
        }
        ((DataModel.AbstractResource)resourceToMove).getModel().moveFile((IResource)resourceToMove, (IResource)aTarget);
        // OK is returned once moveFile returns. Every refusal above gives an ERROR status with no
        // message.
        return new Status(IStatus.OK, "com.zenriza.ui.navigator", null);      
      }
    }
    return new Status(IStatus.ERROR, "com.zenriza.ui.navigator", null);      
  }
  
}
