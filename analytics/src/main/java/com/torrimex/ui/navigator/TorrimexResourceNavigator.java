/*
 * Builds the navigator tree over a DataModel and keeps it in step with the session.
 * getInitialInput creates the model, synchronizes its root nodes and registers three session
 * listeners, and dispose unregisters them. Between those two calls, profile changes, schedule
 * edits and log connection events are routed into the shared model field. Double clicks on
 * runtimes synchronize the runtime instead of opening an editor. Other elements go through
 * OpenEditorAction.
 */
package com.torrimex.ui.navigator;

import com.zenriza.engine.log.EngineSessionManager;
import com.zenriza.engine.log.ILog;
import com.torrimex.app.execution.logs.Log;
import com.torrimex.ui.navigator.cnf.DataModelLabelProvider;
import com.torrimex.ui.navigator.cnf.IDataModelViewer;
import com.torrimex.ui.navigator.internal.actions.OpenEditorAction;
import com.torrimex.ui.navigator.internal.data.DataModel;
import com.torrimex.ui.resource.IResource;
import com.torrimex.ui.resource.IResourceChanged;
import com.torrimex.ui.resource.ResourcePluginTorrimex;
import com.torrimex.ui.session.Session;

import java.rmi.RemoteException;
import java.util.HashMap;
import java.util.List;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.DecoratingLabelProvider;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerComparator;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.navigator.CommonNavigator;

public class TorrimexResourceNavigator extends CommonNavigator {

  /**
   * Shared by all listeners below. It is set in getInitialInput and set back to null in dispose,
   * so code that can run after dispose must check it.
   */
  private DataModel model; 

  /**
   * On a profile change, the model swaps the old runtime nodes for the new ones. The log list and
   * selected log are not used here.
   */
  private Session.ProfilListener profilListener = new Session.ProfilListener() {   
    @Override
    public void handleProfilChanged(List<Log> logs, List<com.torrimex.app.execution.logs.Runtime> oldRuntimes, List<com.torrimex.app.execution.logs.Runtime> newRuntime, Log selectedLog) {
      model.refreshRuntimes(oldRuntimes, newRuntime);
    }
  };

  private Session.NavigatorListener navigatorListener = new Session.NavigatorListener() {

    // Returns the schedule resource the model creates under the given delivery, so the session can
    // refer to the new node.
    @Override
    public IResource addSchedule(String name, IResource parentDelivery, String scheduleId) {
      return model.newSchedule(name, parentDelivery, scheduleId);
    }

    @Override
    public void refreshPublicNode() {
      // Resynchronizes only the public root. The private, repository and runtime roots are left as
      // they are.
      model.getOwnPublic().synchronize(true, new HashMap<>());
     }

    @Override
    public void updateScheduleName(IResource resource, String triggerName, String name) {
      resource.setName(name);
      // Every resource gets the new name, but only an OwnSchedule also holds a trigger name.
      if(resource instanceof DataModel.OwnSchedule) { 
        ((DataModel.OwnSchedule)resource).setTriggerName(triggerName);
      }
    }
  };

  private class LogListener implements EngineSessionManager.LogListener {
    /**
     * Nothing is queued if the viewer or its tree does not exist yet. Otherwise the status update
     * is posted to the tree's display thread with asyncExec.
     */
    public void handleLogConnection(ILog log, Exception e, String message) {
      if(getCommonViewer() != null && getCommonViewer().getTree() != null)
        getCommonViewer().getTree().getDisplay().asyncExec(new Runnable() { 
          public void run() { 
            // The runnable may run after dispose has cleared model, hence the null check.
            if(model != null) model.getOwnRuntimes().updateStatus(log);
          }
        });
    }
  };

  private EngineSessionManager.LogListener logListener = new LogListener();

  private IDataModelViewer dataModelViewer = null;

  /**
   * Replaces the label provider with a decorating one, so DataModelLabelProvider's icons and text
   * get the workbench decorators on top.
   */
  public void createPartControl(Composite aParent) {
    super.createPartControl(aParent);
    this.getCommonViewer().setLabelProvider(new DecoratingLabelProvider(new DataModelLabelProvider(), PlatformUI.getWorkbench().getDecoratorManager().getLabelDecorator()));

    /*
     *  Help system
     */
    PlatformUI.getWorkbench().getHelpSystem().setHelp(aParent, "com.zenriza.ui.help.runtime_view");

    /**
     * Comparator for sorting directories 
     */
    this.getCommonViewer().setComparator(new ViewerComparator() {
      // Directories sort before criteria: OwnCriteria against OwnDir returns 1, the reverse
      // returns -1. Any two of OwnDir, OwnRuntimes and OwnRepositories compare by getOrder. Every
      // other pair falls back to the default ViewerComparator.
      public int compare(Viewer viewer, Object e1, Object e2) {
        if(e1 instanceof DataModel.OwnCriteria && e2 instanceof DataModel.OwnDir) return 1;
        else if(e1 instanceof DataModel.OwnDir && e2 instanceof DataModel.OwnCriteria) return -1;
        else if((e1 instanceof DataModel.OwnDir || e1 instanceof DataModel.OwnRuntimes || e1 instanceof DataModel.OwnRepositories) && (e2 instanceof DataModel.OwnDir || e2 instanceof DataModel.OwnRuntimes || e2 instanceof DataModel.OwnRepositories)) return ((DataModel.AbstractResource)e1).getOrder().compareTo(((DataModel.AbstractResource)e2).getOrder());
        else return super.compare(viewer, e1, e2);
      }
    });
    /**
     * If double click occurs on a Runtime, synchronize the selected runtime instead of opening the editor
     */
    this.getCommonViewer().addDoubleClickListener(new IDoubleClickListener() {
      @SuppressWarnings("restriction")
      public void doubleClick(DoubleClickEvent event) {
        // ok stays true unless the element is a runtime. Schedules and deliveries resolve a
        // runtime, but they still open the editor.
        boolean ok=true;
        if(event.getSelection() instanceof StructuredSelection) {
          Object o = ((StructuredSelection)event.getSelection()).getFirstElement();
          DataModel.OwnRuntime runtime = null;
          if(o instanceof DataModel.OwnRuntime) { runtime = (DataModel.OwnRuntime) o; } 
          else if(o instanceof DataModel.OwnSchedule) { runtime = ((DataModel.OwnSchedule)o).getRuntime(); } 
          else if(o instanceof DataModel.OwnDelivery) { runtime = ((DataModel.OwnDelivery)o).getRuntime(); } 
          if(runtime != null) {
            if(o instanceof DataModel.OwnRuntime) { 
              ok = false;
              // A runtime node is synchronized in place and does not open the editor.
              runtime.synchronize(true, new HashMap<>());
              // Only remote connection failures are reported, using the message of the wrapped
              // detail exception, or the exception's own message when it wraps none.
              if (runtime.getConnectionException() instanceof RemoteException) {
                RemoteException re = (RemoteException)runtime.getConnectionException();
                MessageDialog.openError(Display.getDefault().getActiveShell(), "Error connecting to the Runtime", re.detail != null ? re.detail.getMessage() : re.getMessage());
              }
            } 
          }
        }
        // Also runs when the selection is not a StructuredSelection or is empty, since ok is only
        // cleared for a runtime.
        if(ok) { new OpenEditorAction(TorrimexResourceNavigator.this.getCommonViewer(), "").run(); }
      }
    });


  }

  /**
   * Override double click in order to skip the default handling on deliveries
   * 
   * @param anEvent a DoubleClickEvent
   */
  
  protected void handleDoubleClick(DoubleClickEvent anEvent) {
    // Deliveries skip the default handling. The listener added in createPartControl still handles
    // them. A selection that is not a StructuredSelection gets no handling here at all.
    if(anEvent.getSelection() instanceof StructuredSelection) {
      Object o = ((StructuredSelection)anEvent.getSelection()).getFirstElement();
      // if delivery, bypass the default double click handling
      if(o instanceof DataModel.OwnDelivery){ 
      }
      else super.handleDoubleClick(anEvent);
    }
  }

  /**
   * The viewer must exist before the session listeners are added, because their handlers use
   * model.
   */
  protected Object getInitialInput() {
    model = new DataModel();
    // Forwards every model change to the resource plugin's listener manager, so parts outside this
    // view learn of additions, removals, changes and moves. refreshItem is not forwarded.
    dataModelViewer = new IDataModelViewer() {
      public void addItem(IResource newElement) {
        ResourcePluginTorrimex.getDefault().getResourceListenerManager().notifyAdded(newElement);
      }
      public void removeItem(IResource element) {
        ResourcePluginTorrimex.getDefault().getResourceListenerManager().notifyRemoved(element);
      }
      public void updateItem(IResourceChanged resourceChanged) {
        ResourcePluginTorrimex.getDefault().getResourceListenerManager().notifyChanged(resourceChanged);
      }
      public void moveItem(IResource element) {
        ResourcePluginTorrimex.getDefault().getResourceListenerManager().notifyMoved(element);
      }

      @Override
      public void refreshItem(IResource element) {
      }
    };

    model.getChangeListeners().add(dataModelViewer);
    model.getOwnPublic().synchronize(true, new HashMap<>());
    model.getOwnPrivate().synchronize(true, new HashMap<>());
    model.getOwnRepositories().synchronize(true, new HashMap<>());
    // Runtimes are synchronized with false, unlike the three roots above, which pass true.
    model.getOwnRuntimes().synchronize(false, new HashMap<>());
    Session.getInstance().addProfilListener(profilListener);
    Session.getInstance().addNavigatorListener(navigatorListener);
    Session.getInstance().addLogListener(logListener);
    // The returned model becomes the viewer input, so ModelContentProvider also registers on it.
    return model;
  }

  @Override
  public void dispose() {
    // Releases the model before the listeners are removed.
    model.dispose();
    model = null;
    dataModelViewer = null;
    // Each listener added in getInitialInput is removed here with the same instance. Without that,
    // the session would keep calling into a disposed view.
    Session.getInstance().removeProfilListener(profilListener);
    Session.getInstance().removeNavigatorListener(navigatorListener);
    Session.getInstance().removeLogListener(logListener);
    super.dispose();
  }

}
