/*
 * Builds the master part of a page that edits a repository model in two linked trees. The package
 * tree lists processes, packages, deliverables, versions, runtime analyses and virtual folders,
 * with status, configuration and date columns and toolbar actions for folders, bulk build, analyze
 * and publish. The metadata tree shows the attribute values of whatever is selected in the package
 * tree. An EContentAdapter installed on the root in the constructor turns model notifications into
 * targeted refreshes and status updates. Status changes that arrive before the package tree exists
 * are queued in toUpdateStatus. Each package-tree selection calls valueChanged1, which refills the
 * attributes, valueSets and valueSetsCompare maps that the metadata filters and columns read, so
 * createMasterpart must build both trees before selections or notifications reach them.
 */
package com.torrimex.repository.page;

import com.zenriza.engine.log.engine.EngineLog;
import com.zenriza.ui.editor.RepositoryEditorInput;
import com.torrimex.app.authorization.Action;
import com.torrimex.app.session.criteria.presentation.CriteriaEditorPlugin;
import com.torrimex.repository.Attribute;
import com.torrimex.repository.AttributeRef;
import com.torrimex.repository.Build;
import com.torrimex.repository.Conf;
import com.torrimex.repository.Deliverable;
import com.torrimex.repository.DeliverablePublication;
import com.torrimex.repository.DeliverableStatus;
import com.torrimex.repository.DeliverableVersion;
import com.torrimex.repository.DeploymentSpecpreset;
import com.torrimex.repository.MainDeliverable;
import com.torrimex.repository.Node;
import com.torrimex.repository.Process;
import com.torrimex.repository.Repository;
import com.torrimex.repository.RepositoryFactory;
import com.torrimex.repository.RepositoryPackage;
import com.torrimex.repository.RuntimeAnalyse;
import com.torrimex.repository.RuntimeStatus;
import com.torrimex.repository.SubBuildVersion;
import com.torrimex.repository.Value;
import com.torrimex.repository.ValueData;
import com.torrimex.repository.ValueVersion;
import com.torrimex.repository.VersionStatus;
import com.torrimex.repository.VirtualFolder;
import com.torrimex.repository.impl.ConfImpl;
import com.torrimex.repository.impl.DeliverableImpl;
import com.torrimex.repository.impl.DeliverableVersionImpl;
import com.torrimex.repository.impl.MainDeliverableImpl;
import com.torrimex.repository.impl.PackageImpl;
import com.torrimex.repository.impl.ProcessImpl;
import com.torrimex.repository.impl.RepositoryImpl;
import com.torrimex.repository.impl.ValueImpl;
import com.torrimex.repository.impl.VirtualFolderImpl;
import com.torrimex.repository.presentation.RepositoryEditorPlugin;
import com.torrimex.repository.provider.AttributeItemProvider;
import com.torrimex.repository.provider.RepositoryEditPlugin;
import com.torrimex.repository.util.MetaDataNodeWrapper;
import com.torrimex.repository.util.PackageContentProvider;
import com.torrimex.repository.util.PackageTreeComparator;
import com.torrimex.repository.util.PackageTreeStatusDecoratorHandler;
import com.torrimex.repository.util.PckTreeDragListener;
import com.torrimex.repository.util.PckTreeDropListener;
import com.torrimex.repository.util.RepoUtils;
import com.torrimex.repository.util.RepositoryImport;
import com.torrimex.repository.util.RepositoryUtils;
import com.torrimex.repository.util.StatusUtils;
import com.torrimex.repository.util.VirtualDeploymentSpecNode;
import com.torrimex.repository.util.VirtualPackageNode;
import com.torrimex.ui.resource.ResourcePluginTorrimex;
import com.torrimex.ui.session.Session;
import com.torrimex.ui.tools.pages.AbstractMasterDetailPage;
import com.torrimex.ui.tools.table.ColumnInfo;
import com.torrimex.ui.tools.table.StbFilteredTreeTable;
import com.torrimex.ui.tools.table.StbTableLabelProvider;

import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.datatype.XMLGregorianCalendar;

import org.eclipse.core.databinding.observable.value.ValueDiff;
import org.eclipse.emf.common.command.CompoundCommand;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.ecore.util.EContentAdapter;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.emf.ecore.xml.type.internal.XMLCalendar;
import org.eclipse.emf.edit.command.AddCommand;
import org.eclipse.emf.edit.command.DeleteCommand;
import org.eclipse.emf.edit.command.SetCommand;
import org.eclipse.emf.edit.domain.EditingDomain;
import org.eclipse.emf.edit.domain.IEditingDomainProvider;
import org.eclipse.emf.edit.provider.ComposedAdapterFactory;
import org.eclipse.emf.edit.provider.ComposedImage;
import org.eclipse.emf.edit.ui.dnd.LocalTransfer;
import org.eclipse.emf.edit.ui.provider.AdapterFactoryContentProvider;
import org.eclipse.emf.edit.ui.provider.ExtendedImageRegistry;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ColumnViewerToolTipSupport;
import org.eclipse.jface.viewers.DecorationOverlayIcon;
import org.eclipse.jface.viewers.IDecoration;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.StructuredViewer;
import org.eclipse.jface.viewers.TreePath;
import org.eclipse.jface.viewers.TreeSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.jface.window.Window;
import org.eclipse.rap.rwt.service.ServerPushSession;
import org.eclipse.rap.rwt.widgets.FileUpload;
import org.eclipse.swt.SWT;
import org.eclipse.swt.browser.Browser;
import org.eclipse.swt.browser.ProgressEvent;
import org.eclipse.swt.browser.ProgressListener;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.dialogs.FilteredTree;
import org.eclipse.ui.dialogs.ListDialog;
import org.eclipse.ui.dialogs.PatternFilter;
import org.eclipse.ui.forms.DetailsPart;
import org.eclipse.ui.forms.IManagedForm;
import org.eclipse.ui.forms.editor.FormEditor;
import org.eclipse.ui.forms.widgets.Section;
import org.eclipse.ui.plugin.AbstractUIPlugin;

/**
 * Subclasses supply handleRefresh and handleCurrentViewerSelection; the latter is called after
 * every selection change in either tree, right after fireSelectionChanged has informed the page's
 * own listeners.
 */
public abstract class BuildPage
  extends AbstractMasterDetailPage
{
  /**
   * Drops the viewer references, disposes the upload handler and detaches repoAdapter from the
   * root so notifications stop reaching a disposed page. It then closes the welcome dialog if one
   * was opened and disposes every image in both maps before the superclass disposes the form.
   */
  public void dispose()
  {
    this.selected = null;
    this.packagesTree = null;
    this.metaDataTree = null;
    this.repositoryImport.dispose();
    this.repositoryImport = null;
    // The adapter is only removed when both root and adapter exist; removing an EContentAdapter
    // from the root also detaches it from the objects it was propagated to.
    if ((this.root != null) && (this.repoAdapter != null)) {
      this.root.eAdapters().remove(this.repoAdapter);
    }
    // The dialog field is set only when the welcome dialog was opened; its close method tolerates
    // an icon that is already disposed because the user closed it first.
    if (this.emptyRepoDialog != null) {
      this.emptyRepoDialog.close();
    }
    // Base images and their warning overlays are separate Image objects, so each map is disposed
    // on its own and then cleared.
    for (Image img : this.images.values()) {
      img.dispose();
    }
    this.images.clear();
    for (Image img : this.warningImages.values()) {
      img.dispose();
    }
    this.warningImages.clear();
    
    super.dispose();
  }
  
  /**
   * Resolves what to select from the editor input, installs the model adapter and asks every main
   * deliverable to recompute. The viewers do not exist yet, so the target is only remembered in
   * toSelect and applied later by createMasterpart.
   */
  public BuildPage(FormEditor editor, EObject root, EditingDomain domain, ComposedAdapterFactory adapterFactory)
  {
    super(editor, "repository.mainPage", null, null, null, root, domain, adapterFactory, new int[] { 10, 3 }, SWT.VERTICAL);
    // Images must exist first because the welcome dialog, the toolbar buttons and the column label
    // providers all read the images map.
    initImages();
    if ((editor.getEditorInput() instanceof RepositoryEditorInput))
    {
      String versionId = ((RepositoryEditorInput)editor.getEditorInput()).getVersionId();
      String pckId = ((RepositoryEditorInput)editor.getEditorInput()).getPackageId();
      // A package whose id equals pckId becomes toSelect when no version id is given; otherwise
      // its version with the matching id does. For example, pckId P1 with versionId V2 selects
      // version V2 of P1, and if P1 has no version V2, toSelect stays null.
      if (pckId != null) {
        for (Process process : ((Repository)root).getProcess()) {
          for (com.torrimex.repository.Package pck : process.getPackage()) {
            if (pck.getId().equals(pckId))
            {
              if (versionId == null)
              {
                this.toSelect = pck;
                
                break;
              }
              for (DeliverableVersion version : pck.getVersion()) {
                if (version.getId().equals(versionId))
                {
                  this.toSelect = version;
                  break;
                }
              }
            }
          }
        }
      }
    }
    // As an EContentAdapter it is attached to every object contained under the root, so a change
    // anywhere in the model reaches notifyChanged.
    this.repoAdapter = new EContentAdapter()
    {
      public void notifyChanged(Notification notification)
      {
        // REMOVING_ADAPTER events report the adapter being detached rather than a model change, so
        // they skip the handling and only reach super.
        if (notification.getEventType() != Notification.REMOVING_ADAPTER)
        {
          // Any status change re-decorates the element whose status changed. The handler returns
          // the element to redraw, or null, in which case no refresh is made.
          if ((notification.getFeature().equals(RepositoryPackage.eINSTANCE.getRuntimeAnalyse_Status())) || (notification.getFeature().equals(RepositoryPackage.eINSTANCE.getMainDeliverable_Status())) || (notification.getFeature().equals(RepositoryPackage.eINSTANCE.getDeliverable_Status())) || (notification.getFeature().equals(RepositoryPackage.eINSTANCE.getDeliverableVersion_Status())) || (notification.getFeature().equals(RepositoryPackage.eINSTANCE.getSubBuildVersion_Status())) || (notification.getFeature().equals(RepositoryPackage.eINSTANCE.getRuntimeStatus())))
          {
            if (BuildPage.this.pckTreeStatusDecoratorHandler == null)
            {
              // the package tree is not created yet: the status is updated once it exists
              BuildPage.this.toUpdateStatus.add(notification.getNotifier());
            }
            else
            {
              Object refresh = BuildPage.this.pckTreeStatusDecoratorHandler.updateStatus(notification.getNotifier());
              if (refresh != null) {
                BuildPage.this.packagesViewer.refresh(refresh);
              }
            }
          }
          // When a main deliverable is removed from a process, the handler recomputes statuses
          // from the removed deliverable and its former process and returns what to redraw. The
          // process that lost it is then selected.
          if ((notification.getFeature().equals(RepositoryPackage.eINSTANCE.getProcess_Deliverable())) && (notification.getEventType() == Notification.REMOVE))
          {
            if (BuildPage.this.packagesViewer != null)
            {
              IStructuredSelection selection = new StructuredSelection(notification.getNotifier());
              BuildPage.this.packagesViewer.refresh(BuildPage.this.pckTreeStatusDecoratorHandler.updateMainDeliverableStatusAfterDelete((MainDeliverable)notification.getOldValue(), (Process)notification.getNotifier()));
              BuildPage.this.packagesViewer.setSelection(selection);
            }
          }
          else if ((notification.getEventType() != Notification.REMOVE) || (!notification.getFeature().equals(RepositoryPackage.eINSTANCE.getConf_Value())))
          {
            if ((notification.getFeature().equals(RepositoryPackage.eINSTANCE.getRepository_Process())) && (notification.getEventType() == Notification.REMOVE))
            {
              // The content provider is told of the removed process directly; this branch makes no
              // viewer refresh of its own.
              BuildPage.this.packageTreeContentProvider.removeProcess((Process)notification.getOldValue());
            }
            else if ((notification.getFeature().equals(RepositoryPackage.eINSTANCE.getMainDeliverable_Version())) && (notification.getEventType() == Notification.REMOVE))
            {
              // A version removed from a main deliverable: statuses are recomputed from the
              // removed version and the main deliverable that held it, and the returned element is
              // redrawn.
              BuildPage.this.packagesViewer.refresh(BuildPage.this.pckTreeStatusDecoratorHandler.updateDeliverableStatusAfterDelete(notification.getOldValue(), notification.getNotifier()));
            }
            else if ((notification.getFeature().equals(RepositoryPackage.eINSTANCE.getProcess_Deliverable())) && (notification.getEventType() == Notification.ADD))
            {
              // The content provider registers the new deliverable under its process's deployment
              // specification node before the status update and the expansion, which looks that
              // node up by the process id.
              BuildPage.this.packageTreeContentProvider.addDeploymentsSpec((MainDeliverable)notification.getNewValue());
              BuildPage.this.packagesViewer.refresh(BuildPage.this.pckTreeStatusDecoratorHandler.updateStatus(notification.getNewValue()));
              BuildPage.this.packagesViewer.expandToLevel(BuildPage.this.packageTreeContentProvider.getProcessVirtualDeploymentSpecNode(((Process)notification.getNotifier()).getId()), 1);
              BuildPage.this.packagesViewer.setSelection(new StructuredSelection(notification.getNewValue()));
            }
            else if ((notification.getFeature().equals(RepositoryPackage.eINSTANCE.getMainDeliverable_Version())) && (notification.getEventType() == Notification.ADD))
            {
              BuildPage.this.packagesViewer.refresh(BuildPage.this.pckTreeStatusDecoratorHandler.updateStatus(notification.getNewValue()));
            }
            else if (((notification.getNotifier() instanceof ValueImpl)) && (notification.getEventType() == Notification.SET))
            {
              Deliverable deliverable = null;
              if ((BuildPage.this.selected instanceof Deliverable)) {
                deliverable = (Deliverable)BuildPage.this.selected;
              } else if ((BuildPage.this.selected instanceof MainDeliverable)) {
                deliverable = ((MainDeliverable)BuildPage.this.selected).getUniqueDeliverable();
              }
              BuildPage.this.updateDeliverableMetadata(deliverable);
              // a configuration value changed: track who modified its configuration and when. The
              // stamp is set directly, outside the command stack, so undoing or redoing the change
              // that caused it keeps the redo history.
              Conf conf = (Conf)((EObject)notification.getNotifier()).eContainer();
              conf.setLastModifiedBy(Session.getInstance().getUserName());
              conf.setLastModifiedDate(new XMLCalendar(new Date(), XMLCalendar.DATETIME).normalize());
            }
            else if (notification.getFeature() == RepositoryPackage.eINSTANCE.getPackage_Selected())
            {
              if (BuildPage.this.packagesViewer != null)
              {
                BuildPage.this.packagesViewer.refresh(BuildPage.this.packageTreeContentProvider.getParent(notification.getNotifier()));
                Process process = ((com.torrimex.repository.Package)notification.getNotifier()).getProcess();
                BuildPage.this.packagesViewer.refresh(process);
              }
            }
            else if (((notification.getNotifier() instanceof Process)) && (notification.getEventType() == Notification.ADD) && ((notification.getNewValue() instanceof MainDeliverable)))
            {
              BuildPage.this.packageTreeContentProvider.addDeploymentsSpec((MainDeliverable)notification.getNewValue());
            }
            else if ((notification.getFeature() == RepositoryPackage.eINSTANCE.getBuild_Conf()) || (notification.getFeature() == RepositoryPackage.eINSTANCE.getBuild_Preset()))
            {
              if ((notification.getNotifier() instanceof MainDeliverable))
              {
                Deliverable d = ((MainDeliverable)notification.getNotifier()).getUniqueDeliverable();
                if (d != null) {
                  BuildPage.this.valueChanged1(d.getSelectedValue(), d.getSelectedValue(), null);
                } else {
                  BuildPage.this.valueChanged1(null, null, null);
                }
                BuildPage.this.packagesViewer.refresh(notification.getNotifier());
              }
            }
            else if ((notification.getFeature() == RepositoryPackage.eINSTANCE.getRepository_VirtualFolder()) && (notification.getEventType() == Notification.REMOVE))
            {
              VirtualFolder vf = (VirtualFolder)notification.getOldValue();
              if (vf.getParent() != null) {
                BuildPage.this.packagesViewer.refresh(vf.getParent());
              } else {
                BuildPage.this.packagesViewer.refresh();
              }
            }
            else if (notification.getFeature().equals(RepositoryPackage.eINSTANCE.getProcess_VirtualFolderRef()))
            {
              VirtualFolder vf = (VirtualFolder)notification.getNewValue();
              if (notification.getOldValue() != null)
              {
                BuildPage.this.packagesViewer.refresh(BuildPage.this.packageTreeContentProvider.getParent(notification.getOldValue()));
                BuildPage.this.packagesViewer.refresh(BuildPage.this.packageTreeContentProvider.getParent(vf));
              }
              else
              {
                BuildPage.this.packagesViewer.refresh();
              }
              Object refresh = BuildPage.this.pckTreeStatusDecoratorHandler.updateStatusFromProcess((Process)notification.getNotifier(), vf, notification.getOldValue());
              if (refresh != null) {
                BuildPage.this.packagesViewer.refresh(refresh);
              }
            }
            else if (notification.getFeature().equals(RepositoryPackage.eINSTANCE.getVirtualFolder_Parent()))
            {
              BuildPage.this.packagesViewer.refresh(BuildPage.this.packageTreeContentProvider.getParent(notification.getNotifier()));
              if (notification.getOldValue() != null) {
                BuildPage.this.packagesViewer.refresh(BuildPage.this.packageTreeContentProvider.getParent(notification.getOldValue()));
              } else {
                BuildPage.this.packagesViewer.refresh();
              }
            }
            else if ((notification.getEventType() != Notification.RESOLVE) && ((notification.getNotifier() instanceof DeploymentSpecpreset)) && (BuildPage.this.packagesViewer != null))
            {
              for (Build build : ((DeploymentSpecpreset)notification.getNotifier()).getBuild()) {
                BuildPage.this.packagesViewer.refresh(build);
              }
              if (BuildPage.this.deliveryDetailPage != null) {
                BuildPage.this.deliveryDetailPage.bind();
              }
            }
            else if ((notification.getEventType() == Notification.REMOVE) && (notification.getFeature().equals(RepositoryPackage.eINSTANCE.getRepository_DeploymentSpecpreset())) && (BuildPage.this.packagesViewer != null))
            {
              BuildPage.this.packagesViewer.refresh(notification.getOldValue());
              if (BuildPage.this.deliveryDetailPage != null) {
                BuildPage.this.deliveryDetailPage.bind();
              }
            }
            else if ((notification.getEventType() != Notification.RESOLVE) && ((notification.getNotifier() instanceof Conf)) && (BuildPage.this.packagesViewer != null))
            {
              List<MainDeliverable> confMainDelivs = new ArrayList();
              for (Deliverable deliverable : ((Conf)notification.getNotifier()).getDeliverable())
              {
                BuildPage.this.packagesViewer.refresh(deliverable);
                BuildPage.this.packagesViewer.refresh(deliverable.getMainDeliverable());
                confMainDelivs.add(deliverable.getMainDeliverable());
              }
              for (DeploymentSpecpreset scheme : ((Conf)notification.getNotifier()).getPreset()) {
                for (Build build : scheme.getBuild()) {
                  BuildPage.this.packagesViewer.refresh(build);
                }
              }
              if ((BuildPage.this.deliveryDetailPage != null) && (confMainDelivs.contains(BuildPage.this.selected))) {
                BuildPage.this.deliveryDetailPage.bind();
              }
            }
            else if (notification.getFeature() == RepositoryPackage.eINSTANCE.getDeliverablePublication_Remote())
            {
              if ((notification.getOldValue() != null) && (notification.getNewValue() != null)) {
                BuildPage.this.packagesViewer.refresh(((DeliverablePublication)notification.getNotifier()).getRef() != null ? ((DeliverablePublication)notification.getNotifier()).getRef() : ((DeliverablePublication)notification.getNotifier()).getSchemeRef());
              }
            }
            else if ((!notification.getFeature().equals(RepositoryPackage.eINSTANCE.getProcess_Name())) && (!notification.getFeature().equals(RepositoryPackage.eINSTANCE.getVirtualFolder_Name()))) {
              // Reached by a SET on a Value that is not a ValueImpl. Unlike the ValueImpl branch
              // above, this stamp goes through the command stack as one compound command.
              if ((notification.getEventType() == Notification.SET) && ((notification.getNotifier() instanceof Value)))
              {
                // a configuration value changed: track who modified its configuration and when
                Conf conf = (Conf)((EObject)notification.getNotifier()).eContainer();
                CompoundCommand cc = new CompoundCommand();
                cc.append(new SetCommand(BuildPage.this.editingDomain, conf, RepositoryPackage.eINSTANCE.getConf_LastModifiedBy(), Session.getInstance().getUserName()));
                cc.append(new SetCommand(BuildPage.this.editingDomain, conf, RepositoryPackage.eINSTANCE.getConf_LastModifiedDate(), new XMLCalendar(new Date(), XMLCalendar.DATETIME).normalize()));
                BuildPage.this.editingDomain.getCommandStack().execute(cc);
              }
            } else {
              BuildPage.this.packagesViewer.refresh();
            }
          }
        }
        // Kept after the handling so that EContentAdapter attaches itself to added children and
        // detaches from removed ones.
        super.notifyChanged(notification);
      }
    };
    // Adding the adapter to the root is enough, because EContentAdapter spreads itself over the
    // whole containment tree from there.
    root.eAdapters().add(this.repoAdapter);
    
    // Runs after the adapter is installed, so status notifications raised here are queued in
    // toUpdateStatus while the package tree handler is still null.
    updateMainDelivery((Repository)root);
  }
  
  /**
   * Each entry is a new Image owned by this page and disposed in dispose. The keys are the names
   * the toolbar, the welcome dialog and the column providers read, and the icons come from two
   * plugin image sources.
   */
  private void initImages()
  {
    this.images = new HashMap();
    this.images.put("pckImport", ExtendedImageRegistry.INSTANCE.getImageDescriptor(CriteriaEditorPlugin.INSTANCE.getImage("PackageImport-16x16.png")).createImage());
    this.images.put("pckbuild", ExtendedImageRegistry.INSTANCE.getImageDescriptor(CriteriaEditorPlugin.INSTANCE.getImage("Packagebuild-16x16.jpg")).createImage());
    this.images.put("pckAnalyze", ExtendedImageRegistry.INSTANCE.getImageDescriptor(CriteriaEditorPlugin.INSTANCE.getImage("PackageAnalyze-16x16.png")).createImage());
    this.images.put("pckPublish", ExtendedImageRegistry.INSTANCE.getImageDescriptor(CriteriaEditorPlugin.INSTANCE.getImage("PackagePublish-16x16.jpg")).createImage());
    
    this.images.put("warning", ExtendedImageRegistry.INSTANCE.getImageDescriptor(CriteriaEditorPlugin.INSTANCE.getImage("Warning_16x16.png")).createImage());
    this.images.put("currentVersion", ExtendedImageRegistry.INSTANCE.getImageDescriptor(CriteriaEditorPlugin.INSTANCE.getImage("current_version.png")).createImage());
    this.images.put("error", ExtendedImageRegistry.INSTANCE.getImageDescriptor(CriteriaEditorPlugin.INSTANCE.getImage("Error_16x16.png")).createImage());
    
    this.images.put("errorConfImg", ExtendedImageRegistry.INSTANCE.getImageDescriptor(RepositoryEditorPlugin.INSTANCE.getImage("full/obj16/Error_16x16.png")).createImage());
    this.images.put("okConfImg", ExtendedImageRegistry.INSTANCE.getImageDescriptor(RepositoryEditorPlugin.INSTANCE.getImage("full/obj16/SetIsOk_16x16.png")).createImage());
    this.images.put("virtualFolder_add", ExtendedImageRegistry.INSTANCE.getImageDescriptor(RepositoryEditorPlugin.INSTANCE.getImage("full/obj16/virtualFolder_add.png")).createImage());
    this.images.put("virtualFolder", ExtendedImageRegistry.INSTANCE.getImageDescriptor(RepositoryEditorPlugin.INSTANCE.getImage("full/obj16/virtualFolder.png")).createImage());
    this.images.put("deliveryRemote", ExtendedImageRegistry.INSTANCE.getImageDescriptor(RepositoryEditorPlugin.INSTANCE.getImage("full/obj16/delivery_remote.png")).createImage());
    this.images.put("metadataInit", ExtendedImageRegistry.INSTANCE.getImageDescriptor(RepositoryEditorPlugin.INSTANCE.getImage("full/obj16/metadata_init.png")).createImage());
    this.images.put("scheme", ExtendedImageRegistry.INSTANCE.getImageDescriptor(RepositoryEditorPlugin.INSTANCE.getImage("full/obj16/scheme.png")).createImage());
  }
  
  /**
   * Warning overlays are created once per base image and disposed with the page.
   */
  private Image getWarningImage(Image base)
  {
    // A null base is a valid HashMap key, so the overlay-only image is also created just once.
    Image warningImage = this.warningImages.get(base);
    if (warningImage == null)
    {
      ImageDescriptor overlay = ExtendedImageRegistry.getInstance().getImageDescriptor(RepositoryEditPlugin.INSTANCE.getImage("full/obj16/Warning16x16_leftDown.png"));
      // Without a base image there is nothing to decorate and the overlay icon is used alone;
      // otherwise the overlay is drawn at the bottom right of the base.
      warningImage = base != null ? new DecorationOverlayIcon(base, overlay, IDecoration.BOTTOM_RIGHT).createImage() : overlay.createImage();
      this.warningImages.put(base, warningImage);
    }
    return warningImage;
  }
  
  /**
   * Visits every main deliverable of every process; a repository without processes makes no calls.
   */
  private void updateMainDelivery(Repository root)
  {
    for (Process process : root.getProcess()) {
      for (MainDeliverable mainDeliv : process.getDeliverable()) {
        mainDeliv.packageChanged();
      }
    }
  }
  
  /**
   * Informational dialog shown when the repository has no process, pointing the user at the import
   * button. It owns its shell icon and releases it when it closes.
   */
  private class EmptyRepoDialog
    extends Dialog
  {
    private Image image;
    
    public EmptyRepoDialog(Shell parentShell)
    {
      super(parentShell);
    }
    
    public boolean close()
    {
      // Guards against an icon that was never created or is already disposed, for example when
      // dispose closes a dialog the user had already closed.
      if ((this.image != null) && (!this.image.isDisposed())) {
        this.image.dispose();
      }
      return super.close();
    }
    
    protected void configureShell(Shell newShell)
    {
      super.configureShell(newShell);
      newShell.setText("Deployment Manager");
      // Created for each dialog instance and disposed in close, unlike the page images it also
      // shows.
      this.image = AbstractUIPlugin.imageDescriptorFromPlugin("com.zenriza.ui.repository.editor", "icons/full/obj16/Repository16x16.png").createImage();
      newShell.setImage(this.image);
    }
    
    protected Control createDialogArea(Composite parent)
    {
      Composite composite = new Composite(parent, SWT.NONE);
      GridLayoutFactory.fillDefaults().numColumns(3).applyTo(composite);
      
      GridDataFactory.fillDefaults().grab(true, true);
      Image imageInfo = Display.getCurrent().getSystemImage(SWT.ICON_INFORMATION);
      Label imageLabel = new Label(composite, SWT.NONE);
      imageLabel.setImage(imageInfo);
      GridDataFactory.fillDefaults().align(SWT.BEGINNING, SWT.BEGINNING).applyTo(imageLabel);
      new Label(composite, SWT.NONE).setText("To get started with this Deployment Manager import a first Package using the button");
      // Shows the page's own import icon so the text matches the upload button; the page, not the
      // dialog, owns and disposes this image.
      new Label(composite, SWT.NONE).setImage(BuildPage.this.images.get("pckImport"));
      
      return composite;
    }
    
    protected Button createButton(Composite parent, int id, String label, boolean defaultButton)
    {
      // no cancel button
      if (id == IDialogConstants.CANCEL_ID) {
        // Dialog.createButtonsForButtonBar ignores the returned button, so returning null leaves
        // OK as the only button.
        return null;
      }
      return super.createButton(parent, id, label, defaultButton);
    }
  }
  
  /**
   * Notifiers whose status changed before the package tree existed; createLeftPart applies them
   * once and clears the set.
   */
  private final Set<Object> toUpdateStatus = new HashSet();
  /**
   * Null until createLeftPart creates it; the adapter uses that null to decide between queueing a
   * status and updating it at once.
   */
  private PackageTreeStatusDecoratorHandler pckTreeStatusDecoratorHandler;
  /**
   * Finds the configurations for the selected object. A main deliverable counts only when it has
   * exactly one configuration, and then its first sub deliverable is used; a deliverable uses its
   * own. A version counts only with exactly one sub version, whose main configuration code is
   * looked up in the repository. For example, a version with two sub versions yields the empty
   * list.
   */
  private List<Conf> getConfFromSelectedItem()
  {
    Object target = null;
    SubBuildVersion ver = null;
    if ((this.selected instanceof MainDeliverable))
    {
      if (RepositoryUtils.getMainDeliverableConf((MainDeliverable)this.selected).size() == 1) {
        target = (DeliverableImpl)((MainDeliverable)this.selected).getSubDeliverable().get(0);
      }
    }
    else if ((this.selected instanceof Deliverable)) {
      target = (Deliverable)this.selected;
    } else if ((this.selected instanceof DeliverableVersion))
    {
      if (((DeliverableVersion)this.selected).getSubVersion().size() == 1) {
        ver = ((DeliverableVersion)this.selected).getSubVersion().get(0);
      }
    }
    else if ((this.selected instanceof SubBuildVersion)) {
      ver = (SubBuildVersion)this.selected;
    }
    if (target != null) {
      return ((ConfImpl)((Deliverable)target).getConf()).getConfs();
    }
    if (ver != null)
    {
      Conf conf = ((RepositoryImpl)getRoot()).getConf(ver.getMainConfCode());
      if (conf != null) {
        return ((ConfImpl)conf).getConfs();
      }
    }
    // Every case that cannot be resolved, including an unknown configuration code, returns the
    // shared immutable empty list.
    return Collections.EMPTY_LIST;
  }
  
  /**
   * Maps implementation classes to details pages; by default DetailsPart keys a selected object by
   * its runtime class, so the Impl classes are registered rather than the interfaces.
   */
  protected void registerPages(DetailsPart detailsPart)
  {
    this.detailsPart = detailsPart;
    detailsPart.registerPage(PackageImpl.class, new PackageDetailsPage(getDomain(), this));
    
    // The attribute page calls these callbacks when it needs them, so it always sees the current
    // selection and viewer rather than those present at registration.
    detailsPart.registerPage(MetaDataNodeWrapper.MetaDataAtrributeWrapper.class, new AttributeDetailsPage(getDomain())
    {
      List<Conf> getConfs()
      {
        return BuildPage.this.getConfFromSelectedItem();
      }
      
      // Maps the tree selection to the object holding attribute values. A process gives its
      // selected package, even when that is null. A main deliverable gives its unique deliverable
      // and a version its unique sub version, each falling back to the selection itself when
      // absent.
      EObject getSelectedObject()
      {
        if ((BuildPage.this.selected instanceof Process)) {
          return ((Process)BuildPage.this.selected).getSelectedPackage();
        }
        if ((BuildPage.this.selected instanceof MainDeliverable))
        {
          Deliverable deli = ((MainDeliverable)BuildPage.this.selected).getUniqueDeliverable();
          if (deli != null) {
            return deli;
          }
        }
        else if ((BuildPage.this.selected instanceof DeliverableVersion))
        {
          SubBuildVersion v = ((DeliverableVersion)BuildPage.this.selected).getUniqueSubVersion();
          if (v != null) {
            return v;
          }
        }
        return BuildPage.this.selected;
      }
      
      TreeViewer getMetaDataViewer()
      {
        return BuildPage.this.metadataViewer;
      }
    });
    // Kept in a field because the model adapter rebinds it when presets or configurations change.
    this.deliveryDetailPage = new DeliveryDetailsPage(getDomain(), this.labelProvider, this.afid);
    detailsPart.registerPage(MainDeliverableImpl.class, this.deliveryDetailPage);
    detailsPart.registerPage(DeliverableVersionImpl.class, new DeliverableVersionDetailsPage(getDomain(), this.adapterFactory));
    detailsPart.registerPage(ProcessImpl.class, new ProcessDetailsPage(getDomain())
    {
      // After a process change the tree is redrawn and the process selected again. expandToLevel
      // with level 0 only opens its ancestors, so the process becomes visible without opening it,
      // and the selection is then scrolled into view.
      public void updatePackageTree(Process process, ValueDiff diff)
      {
        BuildPage.this.packagesViewer.refresh();
        BuildPage.this.packagesTree.getViewer().getTree().deselectAll();
        IStructuredSelection selection = new StructuredSelection(process);
        BuildPage.this.packagesViewer.expandToLevel(process, 0);
        BuildPage.this.packagesViewer.setSelection(selection, true);
        
        BuildPage.this.packagesTree.getViewer().getTree().showSelection();
      }
    });
    detailsPart.registerPage(MetaDataNodeWrapper.class, new NodeDetailsPage(getDomain()));
    detailsPart.registerPage(VirtualFolderImpl.class, new VirtualFolderPage(getDomain()));
  }
  
  /**
   * Adds the upload widget that imports a package. Choosing a file starts a server push session
   * and submits the file to the import handler's URL. When the import completes, the handler's
   * refresh callback rebuilds both trees, selects the imported package and stops the push session.
   */
  private void createImportPackage(Composite parent)
  {
    final FileUpload fileUpload = new FileUpload(parent, SWT.NONE);
    fileUpload.setImage(this.images.get("pckImport"));
    
    fileUpload.setLayoutData(new GridData(0, SWT.CENTER, false, false));
    
    final ServerPushSession pushSession = new ServerPushSession();
    // Created here, while the package tree builds its controls, and kept in a field so dispose can
    // release it.
    this.repositoryImport = new RepositoryImport((Repository)this.root, getDomain())
    {
      public void refresh(com.torrimex.repository.Package pck)
      {
        // setInput resets the tree's expansion, so the expanded elements are captured before and
        // restored after.
        Object[] packagesExpendedElts = BuildPage.this.packagesViewer.getExpandedElements();
        BuildPage.this.packagesViewer.setInput(BuildPage.this.root);
        BuildPage.this.metadataViewer.setInput(BuildPage.this.root);
        BuildPage.this.packagesViewer.setExpandedElements(packagesExpendedElts);
        
        BuildPage.this.packagesViewer.refresh();
        BuildPage.this.metadataViewer.refresh();
        BuildPage.this.packagesTree.getViewer().getTree().deselectAll();
        IStructuredSelection s = new StructuredSelection(pck);
        BuildPage.this.packagesViewer.setSelection(s, true);
        BuildPage.this.packagesTree.getViewer().getTree().showSelection();
        // Ends the push session that was started when the upload was submitted.
        pushSession.stop();
      }
    };
    fileUpload.addSelectionListener(new SelectionAdapter()
    {
      public void widgetSelected(SelectionEvent e)
      {
        // Starting a server push session lets the server push the refresh that follows the upload
        // to the browser without any further user action.
        pushSession.start();
        fileUpload.submit(BuildPage.this.repositoryImport.getUrl());
      }
    });
    // Without the import right the widget stays in place but disabled.
    fileUpload.setEnabled(Session.getInstance().isAuthorized(Action.REPOSITORY_PACKAGE_IMPORT));
  }
  
  /**
   * Fills the row above the package tree: a new-folder button, bulk build, analyze and publish
   * buttons, two filter toggles, and previous and next buttons that jump between rows whose status
   * is not in order. Each button is enabled only for users holding the matching right.
   */
  private void createPackageTreeToolBar(final Composite parent)
  {
    Button createVitualFoderBtn = this.toolkit.createButton(parent, "", SWT.NONE);
    createVitualFoderBtn.setToolTipText("New virtual folder");
    createVitualFoderBtn.setImage(this.images.get("virtualFolder_add"));
    createVitualFoderBtn.addSelectionListener(new SelectionAdapter()
    {
      // The new folder always joins the repository's folder list, and where it is nested depends
      // on the selection. It goes under each selected folder, or under the folder of each selected
      // process that has one, or becomes the folder of a selected process that has none. With an
      // empty selection it is a top-level folder. Each creation is one compound command, so a
      // single undo removes it together with its name.
      public void widgetSelected(SelectionEvent e)
      {
        VirtualFolder addedFolder = null;
        IStructuredSelection selection = (IStructuredSelection)BuildPage.this.packagesViewer.getSelection();
        if ((selection != null) && (!selection.isEmpty()) && ((selection instanceof TreeSelection)))
        {
          for (Object element : selection.toList()) {
            if ((element instanceof VirtualFolder))
            {
              addedFolder = RepositoryFactory.eINSTANCE.createVirtualFolder();
              
              CompoundCommand compoundCommand = new CompoundCommand();
              compoundCommand.append(new AddCommand(BuildPage.this.editingDomain, BuildPage.this.root, RepositoryPackage.eINSTANCE.getRepository_VirtualFolder(), addedFolder));
              compoundCommand.append(new AddCommand(BuildPage.this.editingDomain, (EObject)element, RepositoryPackage.eINSTANCE.getVirtualFolder_Children(), addedFolder));
              // The name comes from RepoUtils.getNewFolderName, given the repository and the
              // parent folder, or null for a top-level folder.
              compoundCommand.append(new SetCommand(BuildPage.this.editingDomain, addedFolder, RepositoryPackage.eINSTANCE.getVirtualFolder_Name(), RepoUtils.getNewFolderName((Repository)BuildPage.this.root, (VirtualFolder)element)));
              
              BuildPage.this.editingDomain.getCommandStack().execute(compoundCommand);
            }
            else if ((element instanceof ProcessImpl))
            {
              if (((ProcessImpl)element).getVirtualFolderRef() != null)
              {
                VirtualFolder vf = ((ProcessImpl)element).getVirtualFolderRef();
                addedFolder = RepositoryFactory.eINSTANCE.createVirtualFolder();
                
                CompoundCommand compoundCommand = new CompoundCommand();
                compoundCommand.append(new AddCommand(BuildPage.this.editingDomain, BuildPage.this.root, RepositoryPackage.eINSTANCE.getRepository_VirtualFolder(), addedFolder));
                compoundCommand.append(new AddCommand(BuildPage.this.editingDomain, vf, RepositoryPackage.eINSTANCE.getVirtualFolder_Children(), addedFolder));
                compoundCommand.append(new SetCommand(BuildPage.this.editingDomain, addedFolder, RepositoryPackage.eINSTANCE.getVirtualFolder_Name(), RepoUtils.getNewFolderName((Repository)BuildPage.this.root, vf)));
                
                BuildPage.this.editingDomain.getCommandStack().execute(compoundCommand);
              }
              else
              {
                addedFolder = RepositoryFactory.eINSTANCE.createVirtualFolder();
                
                CompoundCommand compoundCommand = new CompoundCommand();
                compoundCommand.append(new AddCommand(BuildPage.this.editingDomain, BuildPage.this.root, RepositoryPackage.eINSTANCE.getRepository_VirtualFolder(), addedFolder));
                compoundCommand.append(new SetCommand(BuildPage.this.editingDomain, addedFolder, RepositoryPackage.eINSTANCE.getVirtualFolder_Name(), RepoUtils.getNewFolderName((Repository)BuildPage.this.root, null)));
                compoundCommand.append(new SetCommand(BuildPage.this.editingDomain, (ProcessImpl)element, RepositoryPackage.eINSTANCE.getProcess_VirtualFolderRef(), addedFolder));
                
                BuildPage.this.editingDomain.getCommandStack().execute(compoundCommand);
              }
            }
          }
        }
        else
        {
          addedFolder = RepositoryFactory.eINSTANCE.createVirtualFolder();
          
          CompoundCommand compoundCommand = new CompoundCommand();
          compoundCommand.append(new AddCommand(BuildPage.this.editingDomain, BuildPage.this.root, RepositoryPackage.eINSTANCE.getRepository_VirtualFolder(), addedFolder));
          compoundCommand.append(new SetCommand(BuildPage.this.editingDomain, addedFolder, RepositoryPackage.eINSTANCE.getVirtualFolder_Name(), RepoUtils.getNewFolderName((Repository)BuildPage.this.root, null)));
          
          BuildPage.this.editingDomain.getCommandStack().execute(compoundCommand);
        }
        // When several elements were selected, only the last folder created is revealed and
        // selected.
        if (addedFolder != null)
        {
          BuildPage.this.packagesViewer.refresh();
          BuildPage.this.packagesViewer.reveal(addedFolder);
          BuildPage.this.packagesViewer.setSelection(new StructuredSelection(addedFolder));
        }
      }
    });
    // The same update right also controls the metadata initialisation button.
    createVitualFoderBtn.setEnabled(Session.getInstance().isAuthorized(Action.REPOSITORY_UPDATE));
    
    Button buildAllBtn = this.toolkit.createButton(parent, "", SWT.NONE);
    buildAllBtn.setToolTipText("Build all");
    buildAllBtn.setImage(this.images.get("pckbuild"));
    buildAllBtn.addSelectionListener(new SelectionAdapter()
    {
      public void widgetSelected(SelectionEvent e)
      {
        // A build error is reported in a single dialog showing the exception message; analyze and
        // publish below have no such handling here.
        try
        {
          RepoUtils.CreateAllBuildsFromRepository((Repository)BuildPage.this.root);
        }
        catch (RepoUtils.BuildException err)
        {
          MessageDialog.openError(Display.getCurrent().getActiveShell(), "Error", new StringBuilder("Error when building ").append(err.getMessage()).toString());
        }
      }
    });
    buildAllBtn.setEnabled(Session.getInstance().isAuthorized(Action.REPOSITORY_DELIVERY_RUNTIME_BUILD));
    
    Button analyzeAllBtn = this.toolkit.createButton(parent, "", SWT.NONE);
    analyzeAllBtn.setToolTipText("Analyze all");
    analyzeAllBtn.setImage(this.images.get("pckAnalyze"));
    analyzeAllBtn.addSelectionListener(new SelectionAdapter()
    {
      public void widgetSelected(SelectionEvent e)
      {
        RepoUtils.analyzeRuntime((Repository)BuildPage.this.root);
      }
    });
    analyzeAllBtn.setEnabled(Session.getInstance().isAuthorized(Action.REPOSITORY_DELIVERY_RUNTIME_ANALYZE));
    
    Button publishAllBtn = this.toolkit.createButton(parent, "", SWT.NONE);
    publishAllBtn.setToolTipText("Publish all");
    publishAllBtn.setImage(this.images.get("pckPublish"));
    publishAllBtn.addSelectionListener(new SelectionAdapter()
    {
      public void widgetSelected(SelectionEvent e)
      {
        RepoUtils.publishRuntime((Repository)BuildPage.this.root);
      }
    });
    publishAllBtn.setEnabled(Session.getInstance().isAuthorized(Action.REPOSITORY_DELIVERY_RUNTIME_PUBLISH));
    
    Label separator_01 = this.toolkit.createLabel(parent, "", SWT.SEPARATOR);
    // The separator is hinted to the height of a button so it lines up with the row.
    GridDataFactory.fillDefaults().hint(SWT.DEFAULT, publishAllBtn.computeSize(SWT.DEFAULT, SWT.DEFAULT).y).applyTo(separator_01);
    
    ToolBar toolBar = new ToolBar(parent, SWT.HORIZONTAL);
    GridDataFactory.fillDefaults().applyTo(toolBar);
    
    ToolItem showUnsynchBtn = new ToolItem(toolBar, SWT.CHECK);
    showUnsynchBtn.setToolTipText("Show only items with warnings");
    showUnsynchBtn.setImage(this.images.get("warning"));
    showUnsynchBtn.addSelectionListener(new SelectionAdapter()
    {
      public void widgetSelected(SelectionEvent e)
      {
        // Expanded paths are saved before the filter change and restored after, so nodes the
        // filter hides and shows again reopen as they were.
        TreePath[] epxandedElements = BuildPage.this.packagesViewer.getExpandedTreePaths();
        if (((ToolItem)e.widget).getSelection()) {
          BuildPage.this.packagesViewer.addFilter(BuildPage.this.packageTreeMissingSettingFilter);
        } else {
          BuildPage.this.packagesViewer.removeFilter(BuildPage.this.packageTreeMissingSettingFilter);
        }
        BuildPage.this.packagesViewer.setExpandedTreePaths(epxandedElements);
      }
    });
    // The filter it toggles keeps only packages and versions marked last; every other row passes.
    ToolItem showLastBtn = new ToolItem(toolBar, SWT.CHECK);
    showLastBtn.setToolTipText("Show only current versions");
    showLastBtn.setImage(this.images.get("currentVersion"));
    showLastBtn.addSelectionListener(new SelectionAdapter()
    {
      public void widgetSelected(SelectionEvent e)
      {
        if (((ToolItem)e.widget).getSelection()) {
          BuildPage.this.packagesViewer.addFilter(BuildPage.this.packageTreeCurrentVersionFilter);
        } else {
          BuildPage.this.packagesViewer.removeFilter(BuildPage.this.packageTreeCurrentVersionFilter);
        }
      }
    });
    Label separator_011 = this.toolkit.createLabel(parent, "", SWT.SEPARATOR);
    GridDataFactory.fillDefaults().hint(SWT.DEFAULT, publishAllBtn.computeSize(SWT.DEFAULT, SWT.DEFAULT).y).applyTo(separator_011);
    
    Button previousErrorBtn = this.toolkit.createButton(parent, "", SWT.NONE);
    try
    {
      // The navigation icons are loaded from a platform plugin URL. A malformed URL leaves the
      // button without an image, and the tooltip still identifies it.
      this.images.put("pckPreviousNav", ImageDescriptor.createFromURL(new URL("platform:/plugin/org.eclipse.rap.ui/icons/full/elcl16/backward_nav.gif")).createImage());
      previousErrorBtn.setImage(this.images.get("pckPreviousNav"));
    }
    catch (MalformedURLException e) {}
    previousErrorBtn.setToolTipText("previous item with missing setting");
    
    previousErrorBtn.addSelectionListener(new SelectionAdapter()
    {
      public void widgetSelected(SelectionEvent e)
      {
        // Passing 2 searches backward from the last visited item; the item found is revealed,
        // selected, scrolled into view and stored as the starting point of the next search.
        Object toReveal = BuildPage.this.getPackageUnsyncItem(2);
        if (toReveal != null)
        {
          BuildPage.this.packagesViewer.reveal(toReveal);
          BuildPage.this.packagesViewer.setSelection(new StructuredSelection(toReveal));
          BuildPage.this.packagesViewer.getTree().showSelection();
          BuildPage.this.lastPackageUnSyncItem = toReveal;
        }
      }
    });
    Button nextErrorBtn = this.toolkit.createButton(parent, "", SWT.NONE);
    try
    {
      this.images.put("pckNextNav", ImageDescriptor.createFromURL(new URL("platform:/plugin/org.eclipse.rap.ui/icons/full/elcl16/forward_nav.gif")).createImage());
      nextErrorBtn.setImage(this.images.get("pckNextNav"));
    }
    catch (MalformedURLException e) {}
    nextErrorBtn.setToolTipText("next item with missing setting");
    
    nextErrorBtn.addSelectionListener(new SelectionAdapter()
    {
      public void widgetSelected(SelectionEvent e)
      {
        // Passing 1 searches forward with the same reveal, select and remember steps as the
        // previous button.
        Object toReveal = BuildPage.this.getPackageUnsyncItem(1);
        if (toReveal != null)
        {
          BuildPage.this.packagesViewer.reveal(toReveal);
          BuildPage.this.packagesViewer.setSelection(new StructuredSelection(toReveal));
          BuildPage.this.packagesViewer.getTree().showSelection();
          BuildPage.this.lastPackageUnSyncItem = toReveal;
        }
      }
    });
  }
  
  // sens: 1 searches forward, 2 searches backward
  private Object getPackageUnsyncItem(int sens)
  {
    List<Object> elements = new ArrayList();
    Object unsyncItem = null;
    // Uses the content provider directly, so viewer filters do not apply and hidden leaves can
    // still be found; only leaves are checked, never their parents.
    for (Object element : this.packageTreeContentProvider.getElements(this.root)) {
      elements.addAll(getTreeleaf(this.packageTreeContentProvider, element));
    }
    if (sens == 2) {
      Collections.reverse(elements);
    }
    boolean getNext = false;
    Object first = null;
    for (Object element : elements)
    {
      Object status = getElementStatus(element);
      // A null status and the SYNCH, MATCH and UNKNOWN statuses count as in order; any other
      // status makes the leaf a target.
      if ((status != null) && (status != DeliverableStatus.SYNCH) && (status != VersionStatus.SYNCH) && (status != RuntimeStatus.MATCH) && (status != RuntimeStatus.UNKNOWN))
      {
        if (first == null) {
          first = element;
        }
        // Before any navigation every target is a match, so the first out-of-order leaf in search
        // order is returned.
        if (this.lastPackageUnSyncItem == null)
        {
          unsyncItem = element;
          break;
        }
        if (getNext)
        {
          unsyncItem = element;
          break;
        }
        if (element.equals(this.lastPackageUnSyncItem)) {
          getNext = true;
        }
      }
    }
    if ((unsyncItem == null) && (first != null)) {
      unsyncItem = first;
    }
    return unsyncItem;
  }
  
  /**
   * Collects the leaves below element depth-first, in content-provider order; an element without
   * children is its own single leaf.
   */
  private List<Object> getTreeleaf(AdapterFactoryContentProvider contentProvider, Object element)
  {
    List<Object> elements = new ArrayList();
    if (contentProvider.hasChildren(element))
    {
      for (Object child : contentProvider.getChildren(element)) {
        elements.addAll(getTreeleaf(contentProvider, child));
      }
      return elements;
    }
    elements.add(element);
    
    return elements;
  }
  
  /**
   * Fills the row above the metadata tree: error and warning filter toggles, previous and next
   * buttons over attributes that have no value but do have a default, and the button that fills
   * those defaults in.
   */
  private void createMetadataTreeToolBar(Composite parent)
  {
    ToolBar toolBar = new ToolBar(parent, SWT.HORIZONTAL);
    GridDataFactory.fillDefaults().applyTo(toolBar);
    
    ToolItem showMetadaErrorBtn = new ToolItem(toolBar, SWT.CHECK);
    showMetadaErrorBtn.setToolTipText("Show only items with missing configuration settings");
    showMetadaErrorBtn.setImage(this.images.get("error"));
    showMetadaErrorBtn.addSelectionListener(new SelectionAdapter()
    {
      public void widgetSelected(SelectionEvent e)
      {
        // After the toggle the tree is fully expanded so matching attributes deep in the hierarchy
        // are visible; the warning toggle below does the same.
        if (((e.widget instanceof ToolItem)) && (((ToolItem)e.widget).getSelection())) {
          BuildPage.this.metadataViewer.addFilter(BuildPage.this.metadataTreeErrorFilter);
        } else {
          BuildPage.this.metadataViewer.removeFilter(BuildPage.this.metadataTreeErrorFilter);
        }
        BuildPage.this.metadataViewer.expandAll();
      }
    });
    ToolItem showWarningErrorBtn = new ToolItem(toolBar, SWT.CHECK);
    showWarningErrorBtn.setToolTipText("Show only items with warning");
    showWarningErrorBtn.setImage(this.images.get("warning"));
    showWarningErrorBtn.addSelectionListener(new SelectionAdapter()
    {
      public void widgetSelected(SelectionEvent e)
      {
        if (((e.widget instanceof ToolItem)) && (((ToolItem)e.widget).getSelection())) {
          BuildPage.this.metadataViewer.addFilter(BuildPage.this.metadataTreeWarningFilter);
        } else {
          BuildPage.this.metadataViewer.removeFilter(BuildPage.this.metadataTreeWarningFilter);
        }
        BuildPage.this.metadataViewer.expandAll();
      }
    });
    Button previous = this.toolkit.createButton(parent, "", SWT.NONE);
    try
    {
      this.images.put("metadataPreviousNav", ImageDescriptor.createFromURL(new URL("platform:/plugin/org.eclipse.rap.ui/icons/full/elcl16/backward_nav.gif")).createImage());
      previous.setImage(this.images.get("metadataPreviousNav"));
    }
    catch (MalformedURLException e) {}
    previous.setToolTipText("previous item with missing setting");
    
    previous.addSelectionListener(new SelectionAdapter()
    {
      public void widgetSelected(SelectionEvent e)
      {
        // Backward search over the list from getMetadataUnsyncAttributeAndValue; the attribute
        // found is revealed, selected and stored as the next starting point.
        Object toReveal = BuildPage.this.getMetadataUnsyncItem(2);
        if (toReveal != null)
        {
          BuildPage.this.metadataViewer.reveal(toReveal);
          BuildPage.this.metadataViewer.setSelection(new StructuredSelection(toReveal));
          BuildPage.this.metadataViewer.getTree().showSelection();
          BuildPage.this.lastMetadataUnSyncItem = toReveal;
        }
      }
    });
    Button next = this.toolkit.createButton(parent, "", SWT.NONE);
    try
    {
      this.images.put("metadataNextNav", ImageDescriptor.createFromURL(new URL("platform:/plugin/org.eclipse.rap.ui/icons/full/elcl16/forward_nav.gif")).createImage());
      next.setImage(this.images.get("metadataNextNav"));
    }
    catch (MalformedURLException e) {}
    next.setToolTipText("next item with missing setting");
    
    next.addSelectionListener(new SelectionAdapter()
    {
      public void widgetSelected(SelectionEvent e)
      {
        Object toReveal = BuildPage.this.getMetadataUnsyncItem(1);
        if (toReveal != null)
        {
          BuildPage.this.metadataViewer.reveal(toReveal);
          BuildPage.this.metadataViewer.setSelection(new StructuredSelection(toReveal));
          BuildPage.this.metadataViewer.getTree().showSelection();
          BuildPage.this.lastMetadataUnSyncItem = toReveal;
        }
      }
    });
    // Kept in a field because the package-tree selection listener enables and disables it.
    this.initMetadataConf = this.toolkit.createButton(parent, "", SWT.NONE);
    this.initMetadataConf.setImage(this.images.get("metadataInit"));
    this.initMetadataConf.setToolTipText("Initialize missing properties with default values");
    this.initMetadataConf.addSelectionListener(new SelectionAdapter()
    {
      // Only deliverables and main deliverables qualify. Their configurations are listed in
      // reverse order with the first entry preselected. Every attribute that has no current value
      // but has a default then gets a new Value in the chosen configuration, all inside one
      // compound command.
      public void widgetSelected(SelectionEvent e)
      {
        if ((!(BuildPage.this.selected instanceof MainDeliverable)) && (!(BuildPage.this.selected instanceof Deliverable))) {
          return;
        }
        List<Conf> confs = BuildPage.this.getConfFromSelectedItem();
        Collections.reverse(confs);
        if (confs.isEmpty()) {
          return;
        }
        
        Deliverable deliv = null;
        if ((BuildPage.this.selected instanceof Deliverable)) {
          deliv = (Deliverable)BuildPage.this.selected;
        } else if ((BuildPage.this.selected instanceof MainDeliverable)) {
          deliv = ((MainDeliverable)BuildPage.this.selected).getUniqueDeliverable();
        }
        ListDialog dialog = new ListDialog(Display.getCurrent().getActiveShell());
        dialog.setTitle("Initialize configurations");
        dialog.setMessage("Please select the configurations to initialize with default values.\nNote: only missing values will be initialized and existing ones will be kept.");
        dialog.setInput(confs);
        dialog.setContentProvider(new ArrayContentProvider());
        dialog.setLabelProvider(new LabelProvider()
        {
          public String getText(Object element)
          {
            return ((Conf)element).getConfCode();
          }
        });
        // The preselected entry is the last configuration getConfFromSelectedItem returned,
        // because the list was reversed.
        dialog.setInitialSelections(new Object[] { confs.get(0) });
        if (dialog.open() == Window.OK)
        {
          // Only the first result of the dialog is used.
          Conf conf = (Conf)dialog.getResult()[0];
          
          // CompoundCommand.execute does not call redo, so the refresh after execute is needed.
          // Undo and redo reload the metadata tree for whatever deliverable is selected when they
          // run, because the added values change what the tree shows.
          CompoundCommand commandStack = new CompoundCommand()
          {
            public void redo()
            {
              super.redo();
              Deliverable deliv = null;
              if ((BuildPage.this.selected instanceof Deliverable)) {
                deliv = (Deliverable)BuildPage.this.selected;
              } else if ((BuildPage.this.selected instanceof MainDeliverable)) {
                deliv = ((MainDeliverable)BuildPage.this.selected).getUniqueDeliverable();
              }
              if ((BuildPage.this.selected instanceof Deliverable)) {
                deliv = (Deliverable)BuildPage.this.selected;
              } else if ((BuildPage.this.selected instanceof MainDeliverable)) {
                deliv = ((MainDeliverable)BuildPage.this.selected).getUniqueDeliverable();
              }
              BuildPage.this.updateDeliverableMetadata(deliv);
            }
            
            public void undo()
            {
              super.undo();
              Deliverable deliv = null;
              if ((BuildPage.this.selected instanceof Deliverable)) {
                deliv = (Deliverable)BuildPage.this.selected;
              } else if ((BuildPage.this.selected instanceof MainDeliverable)) {
                deliv = ((MainDeliverable)BuildPage.this.selected).getUniqueDeliverable();
              }
              BuildPage.this.updateDeliverableMetadata(deliv);
            }
          };
          // Computed after the dialog closes, against the value maps of the current selection.
          Map<MetaDataNodeWrapper.MetaDataAtrributeWrapper, ValueData> attrAndValue = BuildPage.this.getMetadataUnsyncAttributeAndValue();
          for (MetaDataNodeWrapper.MetaDataAtrributeWrapper attribute : attrAndValue.keySet())
          {
            Value value = RepositoryFactory.eINSTANCE.createValue();
            // The node id and XML name are the same pair that metaDataValueChanged joins into the
            // keys of the attributes map.
            value.setNodeId(attribute.getAttribute().getNodeId());
            value.setXmlName(attribute.getAttribute().getXmlName());
            
            value.setValue(attrAndValue.get(attribute).getValue());
            commandStack.append(new AddCommand(BuildPage.this.getDomain(), conf, RepositoryPackage.eINSTANCE.getConf_Value(), value));
          }
          BuildPage.this.getDomain().getCommandStack().execute(commandStack);
          
          BuildPage.this.updateDeliverableMetadata(deliv);
        }
      }
    });
    this.initMetadataConf.setSelection(Session.getInstance().isAuthorized(Action.REPOSITORY_UPDATE));
  }
  
  /**
   * Reloads the metadata tree from a deliverable's selected values, passed both as base and as
   * displayed values with nothing to compare; a null deliverable clears the tree.
   */
  private void updateDeliverableMetadata(Deliverable deliverable)
  {
    if (deliverable != null) {
      valueChanged1(deliverable.getSelectedValue(), deliverable.getSelectedValue(), null);
    } else {
      valueChanged1(null, null, null);
    }
  }
  
  // attributes without a value, mapped to the default value found for the current selection
  private LinkedHashMap<MetaDataNodeWrapper.MetaDataAtrributeWrapper, ValueData> getMetadataUnsyncAttributeAndValue()
  {
    LinkedHashMap<MetaDataNodeWrapper.MetaDataAtrributeWrapper, ValueData> attributesAndValue = new LinkedHashMap();
    // Passing null reuses the wrapper nodes from the last input instead of rebuilding them, while
    // still refreshing each attribute's error status.
    for (Object element : this.metadataTreeContentProvider.getElements(null)) {
      if ((element instanceof MetaDataNodeWrapper)) {
        for (MetaDataNodeWrapper.MetaDataAtrributeWrapper node : MetaDataNodeWrapper.getNodeAttribute((MetaDataNodeWrapper)element))
        {
          Attribute attribute = node.getAttribute();
          ValueData val = ValueImpl.getValue(this.valueSets, attribute.getId());
          if ((val == null) || ((val != null) && (val.getValue() == null)))
          {
            Object unsyncValue = null;
            if ((this.selected instanceof Deliverable)) {
              com.torrimex.repository.Package selectedPck = ((Deliverable)this.selected).getMainDeliverable().getProcess().getSelectedPackage();
              unsyncValue = selectedPck != null ? selectedPck.getValue(attribute.getId()) : null;
            } else if ((this.selected instanceof DeliverableVersion)) {
              unsyncValue = ValueImpl.getValue(((DeliverableVersion)this.selected).getValue(), attribute.getId());
            } else if ((this.selected instanceof MainDeliverable)) {
              com.torrimex.repository.Package selectedPck = ((MainDeliverable)this.selected).getProcess().getSelectedPackage();
              unsyncValue = selectedPck != null ? selectedPck.getValue(attribute.getId()) : null;
            }
            // A LinkedHashMap keeps the keys in tree order, which the navigation buttons rely on.
            if (unsyncValue != null) {
              ((LinkedHashMap)attributesAndValue).put(node, unsyncValue);
            }
          }
        }
      }
    }
    return attributesAndValue;
  }
  
  // sens: 1 searches forward, 2 searches backward
  private Object getMetadataUnsyncItem(int sens)
  {
    List<MetaDataNodeWrapper.MetaDataAtrributeWrapper> elements = new ArrayList(getMetadataUnsyncAttributeAndValue().keySet());
    Object unsyncItem = null;
    if (sens == 2) {
      Collections.reverse(elements);
    }
    boolean getNext = false;
    Object first = null;
    for (Object element : elements)
    {
      if (first == null) {
        first = element;
      }
      if (this.lastMetadataUnSyncItem == null)
      {
        unsyncItem = element;
        break;
      }
      if (getNext)
      {
        unsyncItem = element;
        break;
      }
      if (element.equals(this.lastMetadataUnSyncItem)) {
        getNext = true;
      }
    }
    if ((unsyncItem == null) && (first != null)) {
      unsyncItem = first;
    }
    return unsyncItem;
  }
  
  /**
   * Tries DeliverableVersion, Deliverable, RuntimeAnalyse, MainDeliverable and SubBuildVersion in
   * that order and returns the matching object's status. An element with a null status, or of any
   * other type such as a folder, process or package, yields null, which the callers treat as in
   * order.
   */
  private Object getElementStatus(Object element)
  {
    Object status = null;
    if (((element instanceof DeliverableVersion)) && (((DeliverableVersion)element).getStatus() != null)) {
      status = ((DeliverableVersion)element).getStatus();
    } else if (((element instanceof Deliverable)) && (((Deliverable)element).getStatus() != null)) {
      status = ((Deliverable)element).getStatus();
    } else if (((element instanceof RuntimeAnalyse)) && (((RuntimeAnalyse)element).getStatus() != null)) {
      status = ((RuntimeAnalyse)element).getStatus();
    } else if (((element instanceof MainDeliverable)) && (((MainDeliverable)element).getStatus() != null)) {
      status = ((MainDeliverable)element).getStatus();
    } else if (((element instanceof SubBuildVersion)) && (((SubBuildVersion)element).getStatus() != null)) {
      status = ((SubBuildVersion)element).getStatus();
    }
    return status;
  }
  
  /**
   * Builds the package tree in an order the rest depends on. The filtered tree creates the upload
   * widget and the toolbar while constructing itself. Drag and drop, the Delete key, the
   * providers, the input, the selection listeners, the comparator and both filters follow. The
   * statuses queued before the tree existed are applied last.
   */
  private void createLeftPart(Composite leftPart)
  {
    PatternFilter filter = new PatternFilter()
    {
      // A row matches when the text of any column matches the pattern, not only the first column.
      protected boolean isLeafMatch(Viewer viewer, Object element)
      {
        TreeViewer treeViewer = (TreeViewer)viewer;
        ITableLabelProvider labelProvider = (ITableLabelProvider)treeViewer.getLabelProvider();
        int numberOfColumns = treeViewer.getTree().getColumnCount();
        
        boolean isMatch = false;
        for (int columnIndex = 0; columnIndex < numberOfColumns; columnIndex++)
        {
          String labelText = labelProvider.getColumnText(element, columnIndex);
          isMatch |= wordMatches(labelText);
        }
        return isMatch;
      }
    };
    // MULTI allows several rows to be selected, which the new-folder button iterates over.
    this.packagesTree = new StbFilteredTreeTable(leftPart, SWT.FULL_SELECTION | SWT.BORDER | SWT.MULTI, null, filter, true)
    {
      protected void createControl(Composite parent, int treeStyle)
      {
        // The upload widget is created on the filtered tree itself before its standard controls,
        // so it becomes its first child.
        BuildPage.this.createImportPackage(this);
        super.createControl(parent, treeStyle);
      }
      
      protected Composite createFilterControls(Composite parent)
      {
        // The parent gets an eleven-column grid so the filter box and the toolbar controls share
        // one row; createTreeControl makes the tree span all eleven columns below them.
        GridLayoutFactory.fillDefaults().numColumns(11).applyTo(parent.getParent());
        Composite filter = super.createFilterControls(parent);
        GridDataFactory.fillDefaults().grab(false, false).align(SWT.BEGINNING, SWT.BEGINNING).applyTo(filter);
        
        BuildPage.this.createPackageTreeToolBar(parent.getParent());
        return parent;
      }
      
      protected Control createTreeControl(Composite parent, int style)
      {
        GridDataFactory.fillDefaults().grab(true, true).span(11, 1).applyTo(parent);
        return super.createTreeControl(parent, style);
      }
      
      // The order of the add calls fixes the column indexes that the label provider's getColumn
      // resolves through getColumnInfo.
      public void initColumns()
      {
        add(new ColumnInfo<Object>("Name", 300, false)
        {
          public String getText(Object element)
          {
            if ((element instanceof VirtualFolder)) {
              return ((VirtualFolder)element).getName();
            }
            if ((element instanceof VirtualPackageNode)) {
              return "Imported Packages";
            }
            if ((element instanceof VirtualDeploymentSpecNode)) {
              return "Deployment Specifications";
            }
            return BuildPage.this.labelProvider.getText(element);
          }
          
          // This column carries the status decoration: when the handler flags an element, its icon
          // is replaced by the cached warning overlay of that icon.
          public Image getImage(Object element)
          {
            Image image = null;
            if ((element instanceof VirtualFolder)) {
              image = BuildPage.this.images.get("virtualFolder");
            } else if ((element instanceof VirtualPackageNode)) {
              image = VirtualPackageNode.getImage();
            } else if ((element instanceof VirtualDeploymentSpecNode)) {
              image = VirtualDeploymentSpecNode.getImage();
            } else {
              image = BuildPage.this.labelProvider.getImage(element);
            }
            if (BuildPage.this.pckTreeStatusDecoratorHandler.showWarning(element)) {
              return BuildPage.this.getWarningImage(image);
            }
            return image;
          }
        });
        add(new ColumnInfo<Object>("Scheme", 75, false)
        {
          public Image getImage(Object element)
          {
            // Only main deliverables with a preset show the preset's name and the scheme icon.
            if (((element instanceof MainDeliverable)) && (((MainDeliverable)element).getPreset() != null)) {
              return BuildPage.this.images.get("scheme");
            }
            return null;
          }
          
          public String getText(Object element)
          {
            if (((element instanceof MainDeliverable)) && (((MainDeliverable)element).getPreset() != null)) {
              return ((MainDeliverable)element).getPreset().getName();
            }
            return null;
          }
        });
        add(new ColumnInfo<Object>("Configuration", 100, false)
        {
          // Shows a package's export configuration and a deliverable's configuration string. A
          // main deliverable's configuration list and a version's configuration codes are shown
          // without brackets. A runtime analysis's dotted code turns each dot into a comma and
          // space, so A.B shows as "A, B".
          public String getText(Object element)
          {
            if ((element instanceof com.torrimex.repository.Package)) {
              return ((com.torrimex.repository.Package)element).getExportConf();
            }
            if ((element instanceof MainDeliverable))
            {
              // drop the brackets of the list representation
              String text = RepositoryUtils.getMainDeliverableConf((MainDeliverable)element).toString();
              return text.substring(1, text.length() - 1);
            }
            if ((element instanceof Deliverable))
            {
              String text = ((Deliverable)element).getConf() != null ? ((Deliverable)element).getConf().toString() : "";
              
              return text;
            }
            if ((element instanceof DeliverableVersion))
            {
              String text = ((DeliverableVersion)element).getConfCode().toString();
              return text.substring(1, text.length() - 1);
            }
            if ((element instanceof RuntimeAnalyse))
            {
              String text = ((RuntimeAnalyse)element).getConfCode();
              if (text != null) {
                text = text.replace(".", ", ");
              }
              return text;
            }
            return null;
          }
          
          // The ok icon marks any element that has a configuration; an element without one shows
          // no icon rather than an error icon.
          public Image getImage(Object element)
          {
            if ((element instanceof com.torrimex.repository.Package))
            {
              if (!((com.torrimex.repository.Package)element).getExportConf().isEmpty()) {
                return BuildPage.this.images.get("okConfImg");
              }
            }
            else if ((element instanceof MainDeliverable))
            {
              if (!RepositoryUtils.getMainDeliverableConf((MainDeliverable)element).isEmpty()) {
                return BuildPage.this.images.get("okConfImg");
              }
            }
            else if ((element instanceof Deliverable))
            {
              if (((Deliverable)element).getConf() != null) {
                return BuildPage.this.images.get("okConfImg");
              }
            }
            else if ((element instanceof DeliverableVersion))
            {
              if (((DeliverableVersion)element).getConfCode() != null) {
                return BuildPage.this.images.get("okConfImg");
              }
            }
            else if (((element instanceof RuntimeAnalyse)) && (((RuntimeAnalyse)element).getConfCode() != null)) {
              return BuildPage.this.images.get("okConfImg");
            }
            return null;
          }
        });
        add(new ColumnInfo<Object>("Runtimes", 100, false)
        {
          // One runtime shows its label, or "unknown" for an unresolved proxy. Several runtimes
          // are joined with commas and the trailing comma is dropped, so R1 plus an unresolved
          // proxy gives "R1,unknown".
          public String getText(Object element)
          {
            if ((element instanceof MainDeliverableImpl))
            {
              List<EObject> runtimes = RepositoryUtils.getMainDeliverableRuntime((MainDeliverableImpl)element);
              if (!runtimes.isEmpty())
              {
                if (runtimes.size() == 1)
                {
                  if (!runtimes.get(0).eIsProxy()) {
                    return BuildPage.this.labelProvider.getText(runtimes.get(0));
                  }
                  return "unknown";
                }
                String label = "";
                for (EObject runtime : runtimes) {
                  if (!runtime.eIsProxy()) {
                    label = new StringBuilder(String.valueOf(label)).append(BuildPage.this.labelProvider.getText(runtime)).append(",").toString();
                  } else {
                    label = new StringBuilder(String.valueOf(label)).append("unknown,").toString();
                  }
                }
                if (label.endsWith(",")) {
                  label = label.substring(0, label.length() - 1);
                }
                return label;
              }
            }
            return null;
          }
          
          // The remote icon takes precedence over the runtime icon. When every runtime is an
          // unresolved proxy, the runtime icon is composed with a second image. These images come
          // from ExtendedImageRegistry, which caches them, so they are not stored in the images
          // map.
          public Image getImage(Object element)
          {
            if (((element instanceof MainDeliverableImpl)) && 
              (!RepositoryUtils.getMainDeliverableRuntime((MainDeliverableImpl)element).isEmpty()))
            {
              if ((((MainDeliverableImpl)element).getPublication() != null) && (((MainDeliverableImpl)element).getPublication().isRemote())) {
                return BuildPage.this.images.get("deliveryRemote");
              }
              boolean allProxy = true;
              for (EObject runtime : RepositoryUtils.getMainDeliverableRuntime((MainDeliverableImpl)element)) {
                if (!runtime.eIsProxy())
                {
                  allProxy = false;
                  break;
                }
              }
              if (allProxy)
              {
                List<Object> images = new ArrayList(2);
                images.add(RepositoryEditPlugin.INSTANCE.getImage("full/obj16/Runtime16x16.png"));
                images.add(RepositoryEditPlugin.INSTANCE.getImage("full/obj16/Question16x16_rightDown.png"));
                return ExtendedImageRegistry.getInstance().getImage(new ComposedImage(images));
              }
              return ExtendedImageRegistry.getInstance().getImage(RepositoryEditPlugin.INSTANCE.getImage("full/obj16/Runtime16x16.png"));
            }
            return null;
          }
        });
        add(new ColumnInfo<Object>("Date", 150, true)
        {
          // Packages and processes show their import date and main deliverables their creation
          // date. Versions and runtime analyses show their build date only when it is set. All
          // dates use the sdf pattern.
          public String getText(Object element)
          {
            if ((element instanceof com.torrimex.repository.Package))
            {
              Date date = ((com.torrimex.repository.Package)element).getImportDate().toGregorianCalendar().getTime();
              return BuildPage.this.sdf.format(date);
            }
            if ((element instanceof Process))
            {
              Date date = ((Process)element).getImportDate().toGregorianCalendar().getTime();
              return BuildPage.this.sdf.format(date);
            }
            if ((element instanceof MainDeliverable))
            {
              Date date = ((MainDeliverable)element).getCreationDate().toGregorianCalendar().getTime();
              return BuildPage.this.sdf.format(date);
            }
            if ((element instanceof DeliverableVersion))
            {
              if (((DeliverableVersion)element).getBuildDate() != null)
              {
                Date date = ((DeliverableVersion)element).getBuildDate().toGregorianCalendar().getTime();
                return BuildPage.this.sdf.format(date);
              }
              return null;
            }
            if ((element instanceof RuntimeAnalyse))
            {
              if (((RuntimeAnalyse)element).getBuildDate() != null)
              {
                Date date = ((RuntimeAnalyse)element).getBuildDate().toGregorianCalendar().getTime();
                return BuildPage.this.sdf.format(date);
              }
              return null;
            }
            return null;
          }
        });
        add(new ColumnInfo<Object>("Status", 200, false)
        {
          public String getText(Object element)
          {
            // A version not marked as selected shows no status text, although its tooltip still
            // describes its status.
            if (((element instanceof DeliverableVersion)) && (!((DeliverableVersion)element).isSelected())) {
              return "";
            }
            return StatusUtils.getUserFriendlyStatus(BuildPage.this.getElementStatus(element));
          }
          
          public String getToolTipText(Object element)
          {
            return StatusUtils.getStatusTooltip(BuildPage.this.getElementStatus(element));
          }
        });
        add(new ColumnInfo<Object>("Creation Date", 150, true)
        {
          // Only packages fill this column, taken from their build date.
          public String getText(Object element)
          {
            if ((element instanceof com.torrimex.repository.Package))
            {
              Date date = ((com.torrimex.repository.Package)element).getBuildDate().toGregorianCalendar().getTime();
              return BuildPage.this.sdf.format(date);
            }
            return null;
          }
        });
      }
    };
    // A 1 by 1 hint combined with grab lets the tree take whatever space the layout gives it
    // instead of asking for the size of its contents.
    GridDataFactory.fillDefaults().grab(true, true).hint(1, 1).applyTo(this.packagesTree);
    try
    {
      this.packagesViewer = this.packagesTree.getViewer();
      // Rows are only moved, and LocalTransfer keeps the drag within the running application.
      int operations = DND.DROP_MOVE;
      Transfer[] transferTypes = { LocalTransfer.getInstance() };
      this.packagesViewer.addDragSupport(operations, transferTypes, new PckTreeDragListener(this.packagesViewer));
      this.packagesViewer.addDropSupport(operations, transferTypes, new PckTreeDropListener(this.editingDomain, this.packagesViewer));
      this.packagesTree.createContextMenu(getSite());
    }
    catch (Exception ex)
    {
      ex.printStackTrace();
    }
    // Escape clears the selection, and Delete removes a model element after confirmation.
    // Processes are removed from the repository, versions from their main deliverable and main
    // deliverables from their process. Packages are removed from their process only when no
    // version refers to them. Other types are not deleted.
    this.packagesViewer.getControl().addKeyListener(new KeyAdapter()
    {
      public void keyReleased(KeyEvent e)
      {
        if (e.keyCode == SWT.ESC)
        {
          BuildPage.this.packagesViewer.setSelection(null);
        }
        else if (e.keyCode == SWT.DEL)
        {
          IStructuredSelection selection = (IStructuredSelection)BuildPage.this.packagesViewer.getSelection();
          if (selection.isEmpty()) {
            return;
          }
          if ((selection != null) & (selection instanceof IStructuredSelection))
          {
            for (Object element : selection.toList()) {
              if ((element instanceof EObject))
              {
                EStructuralFeature feature = null;
                EObject parent = ((EObject)element).eContainer();
                if ((element instanceof Process)) {
                  feature = RepositoryPackage.eINSTANCE.getRepository_Process();
                } else if ((element instanceof DeliverableVersion)) {
                  feature = RepositoryPackage.eINSTANCE.getMainDeliverable_Version();
                } else if ((element instanceof MainDeliverable)) {
                  feature = RepositoryPackage.eINSTANCE.getProcess_Deliverable();
                } else if ((element instanceof com.torrimex.repository.Package))
                {
                  com.torrimex.repository.Package pck = (com.torrimex.repository.Package)element;
                  // A package that still has versions is refused with an information dialog, and
                  // the handler returns without deleting anything.
                  if (pck.getVersion().size() > 0)
                  {
                    MessageDialog.openInformation(Display.getCurrent().getActiveShell(), "Unable to delete the Package", new StringBuilder("The package ").append(pck.getName()).append(" cannot be deleted because it is referenced by other objects").toString());
                    
                    return;
                  }
                  feature = RepositoryPackage.eINSTANCE.getProcess_Package();
                }
                if ((feature != null) && (parent != null))
                {
                  boolean response = MessageDialog.openConfirm(Display.getCurrent().getActiveShell(), "Confirm", "Are you sure you want to delete this element ?");
                  
                  EditingDomain ed = null;
                  // Looks up the editing domain the usual EMF way: an adapter on the resource,
                  // then the resource set itself, then an adapter on the resource set. The second
                  // case also replaces the page's editingDomain field.
                  Resource resource = ((EObject)element).eResource();
                  if (resource != null)
                  {
                    IEditingDomainProvider editingDomainProvider = (IEditingDomainProvider)EcoreUtil.getExistingAdapter(resource, IEditingDomainProvider.class);
                    if (editingDomainProvider != null)
                    {
                      ed = editingDomainProvider.getEditingDomain();
                    }
                    else
                    {
                      ResourceSet resourceSet = resource.getResourceSet();
                      if ((resourceSet instanceof IEditingDomainProvider))
                      {
                        BuildPage.this.editingDomain = ((IEditingDomainProvider)resourceSet).getEditingDomain();
                        ed = BuildPage.this.editingDomain;
                      }
                      else if (resourceSet != null)
                      {
                        editingDomainProvider = (IEditingDomainProvider)EcoreUtil.getExistingAdapter(resourceSet, IEditingDomainProvider.class);
                        if (editingDomainProvider != null) {
                          ed = editingDomainProvider.getEditingDomain();
                        }
                      }
                    }
                  }
                  if (response)
                  {
                    CompoundCommand cc = new CompoundCommand();
                    // EMF's DeleteCommand also removes references to the element from elsewhere in
                    // the model; the compound wrapper makes the deletion a single undo step.
                    cc.append(DeleteCommand.create(ed, element));
                    ed.getCommandStack().execute(cc);
                  }
                }
                // only the first model element of the selection is handled
                return;
              }
            }
          }
        }
      }
    });
    // The status handler is built on the content provider. Setting its field here is what makes
    // the adapter stop queueing and update statuses directly.
    this.packageTreeContentProvider = new PackageContentProvider(this.adapterFactory);
    this.pckTreeStatusDecoratorHandler = new PackageTreeStatusDecoratorHandler(this.packageTreeContentProvider);
    
    this.packagesViewer.setContentProvider(this.packageTreeContentProvider);
    // Cell text and images come from the ColumnInfo objects added in initColumns; getFont uses
    // FilteredTree to bold the rows matching the filter text.
    this.packagesViewer.setLabelProvider(new StbTableLabelProvider()
    {
      public ColumnInfo getColumn(int index)
      {
        return BuildPage.this.packagesTree.getColumnInfo(index);
      }
      
      public Image getColumnImage(Object element, int columnIndex)
      {
        return super.getColumnImage(element, columnIndex);
      }
      
      public Font getFont(Object element)
      {
        return FilteredTree.getBoldFont(element, BuildPage.this.packagesTree, filter);
      }
      
      public Image getFirstColumnImage(Object element)
      {
        return null;
      }
      
      public String getFirstColumnText(Object element)
      {
        return null;
      }
    });
    this.packagesTree.getViewer().getTree().setHeaderVisible(true);
    this.packagesTree.getViewer().getTree().setLinesVisible(true);
    ColumnViewerToolTipSupport.enableFor(this.packagesTree.getViewer());
    this.packagesTree.loadTablePreference();
    
    this.packagesTree.refreshColumns();
    
    // Setting the input performs the first content pass; statuses queued before this point are
    // applied at the end of the method.
    this.packagesViewer.setInput(this.root);
    
    // Drives the metadata tree from the package tree. A main deliverable shows its unique
    // deliverable's selected values, and a deliverable shows its own. A version with a unique sub
    // version, or a sub version, shows the sub version's values compared with its deliverable's
    // selected values, with editing off. Packages, processes and everything else clear the tree.
    // Reselecting the same object does nothing.
    this.packagesViewer.addSelectionChangedListener(new ISelectionChangedListener()
    {
      public void selectionChanged(SelectionChangedEvent event)
      {
        // The previous selection is kept so that a repeated event on the same object can be told
        // apart from a real change.
        Object prec = BuildPage.this.selected;
        BuildPage.this.selected = null;
        if (((event.getSelection() instanceof IStructuredSelection)) && ((((IStructuredSelection)event.getSelection()).getFirstElement() instanceof EObject)))
        {
          EObject selectedObject = (EObject)((IStructuredSelection)event.getSelection()).getFirstElement();
          BuildPage.this.selected = selectedObject;
          if (prec != BuildPage.this.selected)
          {
            BuildPage.this.metaDataTree.setCustomEnable(true);
            BuildPage.this.initMetadataConf.setEnabled(Session.getInstance().isAuthorized(Action.REPOSITORY_UPDATE));
            if ((selectedObject instanceof MainDeliverable))
            {
              BuildPage.this.metaDataTree.setVisible(true);
              Deliverable d = ((MainDeliverable)selectedObject).getUniqueDeliverable();
              if (d != null) {
                BuildPage.this.valueChanged1(d.getSelectedValue(), d.getSelectedValue(), null);
              } else {
                BuildPage.this.valueChanged1(null, null, null);
              }
              return;
            }
            else
            {
              if ((selectedObject instanceof DeliverableVersion))
              {
                SubBuildVersion sv = ((DeliverableVersion)selectedObject).getUniqueSubVersion();
                if (sv != null)
                {
                  Deliverable deli = sv.getSubDeliverable();
                  // The third argument fills valueSetsCompare, which the metadata content provider
                  // uses to set each attribute's error status; without a sub deliverable the
                  // comparison is against an empty list.
                  BuildPage.this.valueChanged1(sv.getValue(), sv.getValue(), deli != null ? deli.getSelectedValue() : Collections.EMPTY_LIST);
                  
                  BuildPage.this.metaDataTree.setCustomEnable(false);
                  Button button = BuildPage.this.initMetadataConf;Session.getInstance().isAuthorized(Action.REPOSITORY_UPDATE);button.setEnabled(false);
                  BuildPage.this.metaDataTree.getViewer().setSelection(null);
                }
                else
                {
                  BuildPage.this.valueChanged1(null, null, null);
                }
                return;
              }
              if ((selectedObject instanceof com.torrimex.repository.Package))
              {
                com.torrimex.repository.Package pkg = (com.torrimex.repository.Package)selectedObject;
                BuildPage.this.valueChanged1(null, null, null);
                return;
              }
              if ((selectedObject instanceof SubBuildVersion))
              {
                SubBuildVersion sv = (SubBuildVersion)selectedObject;
                if (sv != null)
                {
                  Deliverable deli = sv.getSubDeliverable();
                  BuildPage.this.valueChanged1(sv.getValue(), sv.getValue(), deli != null ? deli.getSelectedValue() : Collections.EMPTY_LIST);
                }
                BuildPage.this.metaDataTree.setCustomEnable(false);
                BuildPage.this.initMetadataConf.setEnabled(false);
                BuildPage.this.metaDataTree.getViewer().setSelection(null);
                return;
              }
              if ((selectedObject instanceof Deliverable))
              {
                BuildPage.this.valueChanged1(((Deliverable)selectedObject).getSelectedValue(), ((Deliverable)selectedObject).getSelectedValue(), null);
                
                return;
              }
              if ((selectedObject instanceof Process))
              {
                Process proc = (Process)selectedObject;
                com.torrimex.repository.Package pck = proc.getSelectedPackage();
                if (pck != null)
                {
                  BuildPage.this.valueChanged1(null, null, null);
                  return;
                }
              }
            }
          }
          else if (BuildPage.this.selected != null)
          {
            return;
          }
        }
        // Reached for a non-model or empty selection, for a process without a selected package,
        // and for any type not handled above; each of these clears the metadata tree.
        BuildPage.this.valueChanged1(null, null, null);
      }
    });
    // This second listener runs on every selection event, repeats included, and hands it to the
    // page's listeners and to the subclass.
    this.packagesViewer.addSelectionChangedListener(new ISelectionChangedListener()
    {
      public void selectionChanged(SelectionChangedEvent event)
      {
        BuildPage.this.fireSelectionChanged(event.getSelection());
        BuildPage.this.handleCurrentViewerSelection(BuildPage.this.packagesViewer);
      }
    });
    this.packagesViewer.setComparator(new PackageTreeComparator(this.packagesViewer.getLabelProvider()));
    this.packageTreeCurrentVersionFilter = new ViewerFilter()
    {
      public boolean select(Viewer viewer, Object parentElement, Object element)
      {
        if ((element instanceof com.torrimex.repository.Package)) {
          return ((com.torrimex.repository.Package)element).isLast();
        }
        if ((element instanceof DeliverableVersion)) {
          return ((DeliverableVersion)element).isLast();
        }
        return true;
      }
    };
    // Decides which rows the warning toggle keeps. A folder stays when any process under it lacks
    // a selected package or has a main deliverable that is not SYNCH. The imported-packages node
    // stays only when none of its packages is selected. Deliverables, versions and sub versions
    // stay when not SYNCH, and runtime analyses unless MATCH or UNKNOWN.
    this.packageTreeMissingSettingFilter = new ViewerFilter()
    {
      public boolean select(Viewer viewer, Object parentElement, Object element)
      {
        if ((element instanceof VirtualFolder))
        {
          for (Process process : RepoUtils.getAllProcessFromVirtualFolder((VirtualFolder)element))
          {
            boolean unsync = true;
            for (com.torrimex.repository.Package pck : process.getPackage()) {
              if (pck.isSelected())
              {
                unsync = false;
                break;
              }
            }
            if (unsync) {
              return true;
            }
            if (!unsync) {
              for (MainDeliverable mainDeliv : process.getDeliverable()) {
                if (mainDeliv.getStatus() != DeliverableStatus.SYNCH) {
                  return true;
                }
              }
            }
          }
          return false;
        }
        if ((element instanceof VirtualPackageNode))
        {
          for (Object pck : ((VirtualPackageNode)element).getChildren()) {
            if (((pck instanceof com.torrimex.repository.Package)) && (((com.torrimex.repository.Package)pck).isSelected())) {
              return false;
            }
          }
          return true;
        }
        if ((element instanceof Process))
        {
          for (MainDeliverable deliv : ((Process)element).getDeliverable()) {
            if (!deliv.getStatus().equals(DeliverableStatus.SYNCH)) {
              return true;
            }
            return ((Process)element).hasUnsynch();
          }
        }
        else
        {
          if ((element instanceof MainDeliverable)) {
            return ((MainDeliverable)element).getStatus() != DeliverableStatus.SYNCH;
          }
          if ((element instanceof DeliverableImpl)) {
            return ((DeliverableImpl)element).getStatus() != DeliverableStatus.SYNCH;
          }
          if ((element instanceof DeliverableVersion)) {
            return ((DeliverableVersion)element).getStatus() != VersionStatus.SYNCH;
          }
          if ((element instanceof SubBuildVersion)) {
            return ((SubBuildVersion)element).getStatus() != VersionStatus.SYNCH;
          }
          if ((element instanceof RuntimeAnalyse)) {
            return (((RuntimeAnalyse)element).getStatus() != RuntimeStatus.UNKNOWN) && (((RuntimeAnalyse)element).getStatus() != RuntimeStatus.MATCH);
          }
        }
        return true;
      }
    };
    // Statuses that changed while the tree was being built are applied once here, the queue is
    // cleared and the tree redrawn; from now on the adapter updates statuses directly.
    if (!this.toUpdateStatus.isEmpty())
    {
      for (Object element : this.toUpdateStatus) {
        this.pckTreeStatusDecoratorHandler.updateStatus(element);
      }
      this.toUpdateStatus.clear();
      this.packagesViewer.refresh();
    }
  }
  
  /**
   * Builds the metadata tree: node rows with attribute rows below them, value and configuration
   * columns read from valueSets, the error and warning filters, and an always-installed filter.
   * That last filter hides every row while the attributes map is empty.
   */
  private void createRightPart(Composite rightPart)
  {
    PatternFilter filter = new PatternFilter()
    {
      protected boolean isLeafMatch(Viewer viewer, Object element)
      {
        TreeViewer treeViewer = (TreeViewer)viewer;
        ITableLabelProvider labelProvider = (ITableLabelProvider)treeViewer.getLabelProvider();
        int numberOfColumns = treeViewer.getTree().getColumnCount();
        
        boolean isMatch = false;
        for (int columnIndex = 0; columnIndex < numberOfColumns; columnIndex++)
        {
          String labelText = labelProvider.getColumnText(element, columnIndex);
          isMatch |= wordMatches(labelText);
        }
        return isMatch;
      }
    };
    this.metaDataTree = new StbFilteredTreeTable(rightPart, SWT.FULL_SELECTION | SWT.BORDER | SWT.V_SCROLL, null, filter, true)
    {
      protected Composite createFilterControls(Composite parent)
      {
        // Five columns hold the filter box and the toolbar controls; createTreeControl makes the
        // tree span all five below them.
        GridLayout gl = new GridLayout(5, false);
        gl.marginHeight = 0;
        parent.getParent().setLayout(gl);
        Composite filter = super.createFilterControls(parent);
        GridDataFactory.fillDefaults().grab(false, false).align(SWT.BEGINNING, SWT.BEGINNING).applyTo(filter);
        
        BuildPage.this.createMetadataTreeToolBar(parent.getParent());
        
        return parent;
      }
      
      protected Control createTreeControl(Composite parent, int style)
      {
        GridDataFactory.fillDefaults().grab(true, true).span(5, 1).applyTo(parent);
        return super.createTreeControl(parent, style);
      }
      
      public void initColumns()
      {
        add(new ColumnInfo<Object>("Name", 250, false)
        {
          // Attributes show their display name. Nodes show their user name when set, else their
          // name when it is non-empty, else a single space.
          public String getText(Object element)
          {
            if ((element instanceof MetaDataNodeWrapper))
            {
              if ((element instanceof MetaDataNodeWrapper.MetaDataAtrributeWrapper)) {
                return ((MetaDataNodeWrapper.MetaDataAtrributeWrapper)element).getAttribute().getDisplayName();
              }
              if (((MetaDataNodeWrapper)element).getNode().getUserName() != null) {
                return ((MetaDataNodeWrapper)element).getNode().getUserName();
              }
              if ((((MetaDataNodeWrapper)element).getNode().getName() != null) && (!((MetaDataNodeWrapper)element).getNode().getName().isEmpty()))
              {
                if (((MetaDataNodeWrapper)element).getNode().getUserName() != null) {
                  return ((MetaDataNodeWrapper)element).getNode().getUserName();
                }
                return ((MetaDataNodeWrapper)element).getNode().getName();
              }
              return " ";
            }
            return null;
          }
          
          public Image getImage(Object element)
          {
            // A node icon is looked up by node code once and cached in images, so it is disposed
            // with the page. A code without an icon stores nothing and is looked up again on every
            // call.
            Image image = null;
            if (((element instanceof MetaDataNodeWrapper)) && (((MetaDataNodeWrapper)element).getNode() != null))
            {
              String code = ((MetaDataNodeWrapper)element).getNode().getCode();
              if (!BuildPage.this.images.containsKey(code))
              {
                ImageDescriptor imgDesc = ResourcePluginTorrimex.getDefault().getRepoMetadataImage(code);
                if (imgDesc != null) {
                  BuildPage.this.images.put(code, imgDesc.createImage());
                }
              }
              image = BuildPage.this.images.get(code);
            }
            else if ((element instanceof MetaDataNodeWrapper.MetaDataAtrributeWrapper))
            {
              image = ExtendedImageRegistry.getInstance().getImage(AttributeItemProvider.getImage(((MetaDataNodeWrapper.MetaDataAtrributeWrapper)element).getAttribute(), false));
            }
            if (((MetaDataNodeWrapper)element).isDisplayError())
            {
              if (image != null) {
                return BuildPage.this.getWarningImage(image);
              }
              return BuildPage.this.getWarningImage(null);
            }
            return image;
          }
        });
        add(new ColumnInfo<Object>("Value", 250, false)
        {
          public String getText(Object element)
          {
            // Looks the value up in valueSets by attribute id; an absent entry gives no text.
            if ((element instanceof MetaDataNodeWrapper.MetaDataAtrributeWrapper))
            {
              ValueData val = ValueImpl.getValue(BuildPage.this.valueSets, ((MetaDataNodeWrapper.MetaDataAtrributeWrapper)element).getAttribute().getId());
              if (val != null)
              {
                String text = "";
                if (((MetaDataNodeWrapper.MetaDataAtrributeWrapper)element).getAttribute().getType().equals("password"))
                {
                  Object value = val.getValue();
                  if ((value instanceof String))
                  {
                    if ((value == null) || (((String)value).isEmpty())) {
                      value = "";
                    }
                    // Whatever string ends up here, only its length shows. "(?s)" lets the dot
                    // match line breaks too, so a six-character value becomes six bullets. A null
                    // result from decryptPassword masks the stored string itself.
                    String result = EngineLog.decryptPassword((String)value);
                    if (result == null) {
                      result = (String)value;
                    }
                    // passwords are shown masked, one bullet per character
                    return result.replaceAll("(?s).", Character.toString('\u25CF'));
                  }
                }
                // text is still empty here, so this is the value's string form, or null when the
                // value itself is null.
                return val.getValue() != null ? new StringBuilder(String.valueOf(text)).append(val.getValue()).toString() : null;
              }
            }
            return null;
          }
        });
        add(new ColumnInfo<Object>("Configuration", 160, false)
        {
          // Shows where a value comes from. A version value names its configuration code, and a
          // value inside a configuration names that configuration. A value held directly by a
          // package shows the package's import date.
          public String getText(Object element)
          {
            if ((element instanceof MetaDataNodeWrapper.MetaDataAtrributeWrapper))
            {
              ValueData val = ValueImpl.getValue(BuildPage.this.valueSets, ((MetaDataNodeWrapper.MetaDataAtrributeWrapper)element).getAttribute().getId());
              if ((val == null) || (val.getValue() == null)) {
                return null;
              }
              if (val != null)
              {
                if ((val instanceof ValueVersion)) {
                  return ((ValueVersion)val).getConfCode();
                }
                EObject parent = val.eContainer();
                if ((parent instanceof Conf)) {
                  return ((Conf)parent).getConfCode();
                }
                if ((parent instanceof com.torrimex.repository.Package))
                {
                  XMLGregorianCalendar xgc = ((com.torrimex.repository.Package)parent).getImportDate();
                  if (xgc != null) {
                    return BuildPage.this.sdf.format(xgc.toGregorianCalendar().getTime());
                  }
                }
              }
            }
            return null;
          }
          
          public Image getImage(Object element)
          {
            // Unless a package is selected, each attribute shows the ok icon when it has a value
            // and the error icon when it has none.
            if ((!(BuildPage.this.selected instanceof com.torrimex.repository.Package)) && ((element instanceof MetaDataNodeWrapper.MetaDataAtrributeWrapper)))
            {
              ValueData val = ValueImpl.getValue(BuildPage.this.valueSets, ((MetaDataNodeWrapper.MetaDataAtrributeWrapper)element).getAttribute().getId());
              if ((val != null) && (val.getValue() != null)) {
                return BuildPage.this.images.get("okConfImg");
              }
              return BuildPage.this.images.get("errorConfImg");
            }
            return null;
          }
        });
      }
    };
    GridDataFactory.fillDefaults().grab(true, true).hint(1, 1).applyTo(this.metaDataTree);
    try
    {
      this.metadataViewer = this.metaDataTree.getViewer();
    }
    catch (Exception ex)
    {
      ex.printStackTrace();
    }
    // Wraps repository nodes in MetaDataNodeWrapper objects. Parents and children of wrappers come
    // from the wrappers themselves, and those of any other object come from the EMF adapter
    // factory.
    this.metadataTreeContentProvider = new AdapterFactoryContentProvider(this.adapterFactory)
    {
      List<MetaDataNodeWrapper> nodes = new ArrayList();
      
      public Object getParent(Object object)
      {
        if ((object instanceof MetaDataNodeWrapper)) {
          return ((MetaDataNodeWrapper)object).getParent();
        }
        return super.getParent(object);
      }
      
      public Object[] getChildren(Object object)
      {
        if ((object instanceof MetaDataNodeWrapper)) {
          return ((MetaDataNodeWrapper)object).getChildrens().toArray();
        }
        return super.getChildren(object);
      }
      
      public boolean hasChildren(Object object)
      {
        if ((object instanceof MetaDataNodeWrapper)) {
          return ((MetaDataNodeWrapper)object).hasChildren();
        }
        return super.hasChildren(object);
      }
      
      public Object[] getElements(Object inputElement)
      {
        // a null input reuses the nodes built for the last input
        if (inputElement != null)
        {
          // The list is cleared and rebuilt on each new input, so wrappers returned by earlier
          // calls are dropped.
          this.nodes.clear();
          for (Node node : ((Repository)inputElement).getNode()) {
            // Nodes whose code equals "com.torrimex.super" are not shown themselves. Their direct
            // children become top-level entries, one level only.
            if (node.getCode().equals("com.torrimex.super")) {
              for (Node child : node.getNode()) {
                this.nodes.add(new MetaDataNodeWrapper(child, null));
              }
            } else {
              this.nodes.add(new MetaDataNodeWrapper(node, null));
            }
          }
        }
        // Every call, including those with a null input, recomputes each attribute's error status
        // from valueSets and valueSetsCompare, so the warning icons and filter follow the current
        // selection.
        for (MetaDataNodeWrapper node : this.nodes) {
          for (MetaDataNodeWrapper.MetaDataAtrributeWrapper attributes : MetaDataNodeWrapper.getNodeAttribute(node)) {
            attributes.updateErrorStatus(BuildPage.this.valueSets, BuildPage.this.valueSetsCompare);
          }
        }
        return this.nodes.toArray();
      }
    };
    this.metadataViewer.setLabelProvider(new StbTableLabelProvider()
    {
      public ColumnInfo getColumn(int index)
      {
        return BuildPage.this.metaDataTree.getColumnInfo(index);
      }
      
      public Font getFont(Object element)
      {
        return FilteredTree.getBoldFont(element, BuildPage.this.metaDataTree, filter);
      }
      
      public Image getFirstColumnImage(Object element)
      {
        return null;
      }
      
      public String getFirstColumnText(Object element)
      {
        return null;
      }
    });
    this.metadataViewer.setContentProvider(this.metadataTreeContentProvider);
    this.metaDataTree.getViewer().getTree().setHeaderVisible(true);
    this.metaDataTree.getViewer().getTree().setLinesVisible(true);
    
    this.metaDataTree.loadTablePreference();
    
    this.metaDataTree.refreshColumns();
    // Keeps attribute rows with no value, and any node with such an attribute somewhere below it,
    // found by recursing through the content provider; a node without children is dropped.
    this.metadataTreeErrorFilter = new ViewerFilter()
    {
      private boolean isAttributeNode(Object element)
      {
        return element instanceof MetaDataNodeWrapper.MetaDataAtrributeWrapper;
      }
      
      private boolean isErroNode(Object node)
      {
        if ((node instanceof MetaDataNodeWrapper.MetaDataAtrributeWrapper))
        {
          ValueData val = ValueImpl.getValue(BuildPage.this.valueSets, ((MetaDataNodeWrapper.MetaDataAtrributeWrapper)node).getAttribute().getId());
          if ((val == null) || ((val != null) && (val.getValue() == null))) {
            return true;
          }
        }
        return false;
      }
      
      public boolean select(Viewer viewer, Object parentElement, Object element)
      {
        if (isAttributeNode(element)) {
          return isErroNode(element);
        }
        StructuredViewer sviewer = (StructuredViewer)viewer;
        ITreeContentProvider provider = (ITreeContentProvider)sviewer.getContentProvider();
        for (Object child : provider.getChildren(element)) {
          if (select(viewer, element, child)) {
            return true;
          }
        }
        return false;
      }
    };
    // Uses the same recursion as the error filter but keeps the attributes flagged by
    // isDisplayError, the flag that getElements refreshes.
    this.metadataTreeWarningFilter = new ViewerFilter()
    {
      private boolean isAttributeNode(Object element)
      {
        return element instanceof MetaDataNodeWrapper.MetaDataAtrributeWrapper;
      }
      
      private boolean isWarningNode(Object node)
      {
        return ((MetaDataNodeWrapper)node).isDisplayError();
      }
      
      public boolean select(Viewer viewer, Object parentElement, Object element)
      {
        if (isAttributeNode(element)) {
          return isWarningNode(element);
        }
        StructuredViewer sviewer = (StructuredViewer)viewer;
        ITreeContentProvider provider = (ITreeContentProvider)sviewer.getContentProvider();
        for (Object child : provider.getChildren(element)) {
          if (select(viewer, element, child)) {
            return true;
          }
        }
        return false;
      }
    };
    // An attribute passes when its id is a key of the attributes map, which metaDataValueChanged
    // builds as nodeId/@xmlName. A node passes when any attribute of its own node, or of a
    // descendant wrapper, does.
    this.metadataViewer.addFilter(new ViewerFilter()
    {
      public boolean select(Attribute attr)
      {
        return BuildPage.this.attributes.containsKey(attr.getId());
      }
      
      public boolean select(MetaDataNodeWrapper node)
      {
        if (node.getNode() != null) {
          for (Attribute attr : node.getNode().getAttribute()) {
            if (select(attr)) {
              return true;
            }
          }
        }
        for (MetaDataNodeWrapper child : node.getChildrens()) {
          if (select(child)) {
            return true;
          }
        }
        return false;
      }
      
      public boolean select(Viewer viewer, Object parentElement, Object element)
      {
        if (BuildPage.this.attributes.isEmpty()) {
          return false;
        }
        if ((element instanceof MetaDataNodeWrapper.MetaDataAtrributeWrapper)) {
          return select(((MetaDataNodeWrapper.MetaDataAtrributeWrapper)element).getAttribute());
        }
        if ((element instanceof MetaDataNodeWrapper)) {
          return select((MetaDataNodeWrapper)element);
        }
        return false;
      }
    });
    this.metadataViewer.addSelectionChangedListener(new ISelectionChangedListener()
    {
      public void selectionChanged(SelectionChangedEvent event)
      {
        // Empty selections are not forwarded to the page's listeners or to the subclass.
        if (!event.getSelection().isEmpty())
        {
          BuildPage.this.fireSelectionChanged(event.getSelection());
          BuildPage.this.handleCurrentViewerSelection(BuildPage.this.metadataViewer);
        }
      }
    });
    // Uses the same repository root as the package tree; the first getElements call builds the
    // top-level wrappers from it.
    this.metadataViewer.setInput(this.root);
  }
  
  /**
   * Lays out the master section as a sash form at equal weights, with the package tree in its
   * first pane and the metadata tree in its second, created in that order. It then applies the
   * selection resolved from the editor input.
   */
  public void createMasterpart(IManagedForm managedForm, Composite client, Section section)
  {
    Section tableSection = section;
    tableSection.setActiveToggleColor(this.toolkit.getHyperlinkGroup().getActiveForeground());
    tableSection.setToggleColor(this.toolkit.getColors().getColor("org.eclipse.ui.forms.SEPARATOR"));
    this.toolkit.createCompositeSeparator(tableSection);
    
    Composite tableComposite = this.toolkit.createComposite(tableSection, SWT.NONE);
    tableComposite.setLayoutData(new GridData(GridData.FILL_BOTH));
    GridLayout layout = new GridLayout();
    layout.numColumns = 1;
    tableComposite.setLayout(layout);
    tableSection.setLayoutData(new GridData(GridData.FILL_BOTH));
    
    SashForm sashForm = new SashForm(tableComposite, 64);
    GridDataFactory.fillDefaults().hint(1, 1).grab(true, true).applyTo(sashForm);
    
    Composite leftPart = new Composite(sashForm, SWT.NONE);
    leftPart.setLayout(new GridLayout());
    GridDataFactory.fillDefaults().applyTo(leftPart);
    
    Composite rightPart = new Composite(sashForm, SWT.NONE);
    rightPart.setLayout(new GridLayout());
    GridDataFactory.fillDefaults().applyTo(rightPart);
    
    createLeftPart(leftPart);
    createRightPart(rightPart);
    
    tableSection.setClient(tableComposite);
    sashForm.setWeights(new int[] { 1, 1 });
    // Only a repository with no process gets the welcome dialog.
    if (((Repository)this.root).getProcess().isEmpty())
    {
      // a hidden browser is used to open the welcome dialog once the page is loaded
      Browser browser = new Browser(tableComposite, SWT.NONE);
      GridDataFactory.fillDefaults().hint(0, 0).applyTo(browser);
      browser.addProgressListener(new ProgressListener()
      {
        public void changed(ProgressEvent event) {}
        
        public void completed(ProgressEvent event)
        {
          // Kept in a field so dispose can close the dialog together with the page.
          BuildPage.this.emptyRepoDialog = new BuildPage.EmptyRepoDialog(Display.getDefault().getActiveShell());
          BuildPage.this.emptyRepoDialog.open();
        }
      });
    }
    // toSelect was resolved in the constructor; null selects nothing.
    setPackageViewerSelection(this.toSelect);
  }
  
  /**
   * Repeats the constructor's package and version lookup for a new editor input and applies it at
   * once, since the viewer exists by then. When nothing matches, the previous toSelect stays and
   * is selected again.
   */
  public void updateSelectionFromEditorInput(IEditorInput input)
  {
    if ((input instanceof RepositoryEditorInput))
    {
      String versionId = ((RepositoryEditorInput)input).getVersionId();
      String pckId = ((RepositoryEditorInput)input).getPackageId();
      if (pckId != null) {
        for (Process process : ((Repository)this.root).getProcess()) {
          for (com.torrimex.repository.Package pck : process.getPackage()) {
            if (pck.getId().equals(pckId))
            {
              if (versionId == null)
              {
                this.toSelect = pck;
                
                break;
              }
              for (DeliverableVersion version : pck.getVersion()) {
                if (version.getId().equals(versionId))
                {
                  this.toSelect = version;
                  break;
                }
              }
            }
          }
        }
      }
      setPackageViewerSelection(this.toSelect);
    }
  }
  
  /**
   * Expands the element one level and selects it. It needs packagesViewer, so it only works after
   * createMasterpart has run.
   */
  public void setPackageViewerSelection(EObject eObject)
  {
    if (eObject != null)
    {
      this.packagesViewer.expandToLevel(eObject, 1);
      this.packagesViewer.setSelection(new StructuredSelection(eObject));
    }
  }
  
  public abstract void handleRefresh();
  
  public abstract void handleCurrentViewerSelection(Viewer viewer);
  
  /**
   * Shared by the date columns of the package tree and the configuration column of the metadata
   * tree.
   */
  SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
  /**
   * Base values of the current selection, keyed by node id, "/@" and XML name; the always-on
   * metadata filter shows only the attributes whose id is a key here.
   */
  Map<String, AttributeRef> attributes = new HashMap();
  /**
   * Values displayed for the current selection, keyed by attribute id. The value and configuration
   * columns, the error filter and the default lookup all read it.
   */
  Map<String, AttributeRef> valueSets = new HashMap();
  /**
   * Comparison values keyed by id, or null when the selection has nothing to compare against, as
   * for a deliverable.
   */
  private Map<String, AttributeRef> valueSetsCompare = null;
  private EmptyRepoDialog emptyRepoDialog;
  private RepositoryImport repositoryImport;
  private StbFilteredTreeTable packagesTree;
  private TreeViewer packagesViewer;
  /**
   * The first element of the package-tree selection when it is a model object, else null. The
   * details pages, the model adapter and the initialisation button all read it.
   */
  private EObject selected;
  /**
   * Last item the package navigation visited; the next search starts after it and wraps to the
   * first target when nothing follows.
   */
  private Object lastPackageUnSyncItem = null;
  private StbFilteredTreeTable metaDataTree;
  private TreeViewer metadataViewer;
  /**
   * Last attribute the metadata navigation visited, used the same way as lastPackageUnSyncItem.
   */
  private Object lastMetadataUnSyncItem = null;
  /**
   * Page-owned images keyed by name or by node code; dispose releases every one of them.
   */
  private Map<String, Image> images;
  /**
   * Warning overlays keyed by their base image, with null as the key of the overlay-only image.
   */
  private final Map<Image, Image> warningImages = new HashMap();
  private EContentAdapter repoAdapter;
  private AdapterFactoryContentProvider metadataTreeContentProvider;
  private Button initMetadataConf;
  private ViewerFilter metadataTreeErrorFilter;
  private ViewerFilter metadataTreeWarningFilter;
  private ViewerFilter packageTreeMissingSettingFilter;
  private ViewerFilter packageTreeCurrentVersionFilter;
  private DetailsPart detailsPart;
  /**
   * The package or version named by the editor input, applied once the package tree exists.
   */
  private EObject toSelect;
  private DeliveryDetailsPage deliveryDetailPage;
  private PackageContentProvider packageTreeContentProvider;
  
  /**
   * Single entry point for reloading the metadata tree; the arguments are the base values, the
   * displayed values and the comparison values.
   */
  private void valueChanged1(List source, List valueSets, List compareValues)
  {
    metaDataValueChanged(source, valueSets, compareValues);
  }
  
  private void metaDataValueChanged(List<AttributeRef> baseValue, List<AttributeRef> valueSets, List<AttributeRef> compareValues)
  {
    this.valueSets.clear();
    if (valueSets != null) {
      for (AttributeRef value : valueSets) {
        this.valueSets.put(value.getId(), value);
      }
    }
    if (compareValues != null)
    {
      this.valueSetsCompare = new HashMap();
      for (AttributeRef value : compareValues) {
        this.valueSetsCompare.put(value.getId(), value);
      }
    }
    else
    {
      this.valueSetsCompare = null;
    }
    this.attributes.clear();
    if (baseValue != null) {
      for (AttributeRef value : baseValue) {
        this.attributes.put(new StringBuilder(String.valueOf(value.getNodeId())).append("/@").append(value.getXmlName()).toString(), value);
      }
    }
    // The selection is saved before refresh and expandAll and set again afterwards, so an
    // attribute that is still shown stays selected.
    ISelection treeSelection = this.metadataViewer.getSelection();
    this.metadataViewer.refresh();
    this.metadataViewer.expandAll();
    this.metadataViewer.setSelection(treeSelection);
  }
  
  public void removeVirtualFolder(VirtualFolder vf) {}
}
