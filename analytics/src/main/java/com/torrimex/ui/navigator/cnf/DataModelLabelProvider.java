/*
 * Gives the navigator tree its icons, text and overlay decorations. Each element is matched
 * against the DataModel node types and the data interfaces, and the first test that matches wins.
 * User elements are passed on to an EMF adapter-factory label provider. Schedules and runtime
 * repositories get small overlays in decorate.
 */
package com.torrimex.ui.navigator.cnf;

import com.zenriza.engine.log.engine.EngineRegistry;
import com.torrimex.ui.navigator.NavigatorActivator;
import com.torrimex.ui.navigator.data.IDeliveries;
import com.torrimex.ui.navigator.data.IRuntime;
import com.torrimex.ui.navigator.data.ISchedule;
import com.torrimex.ui.navigator.data.IUser;
import com.torrimex.ui.navigator.internal.data.DataModel;
import com.torrimex.ui.resource.IFile;
import com.torrimex.ui.resource.IResource;
import com.torrimex.ui.tools.Utils;

import org.eclipse.emf.common.notify.AdapterFactory;
import org.eclipse.emf.edit.provider.ComposedAdapterFactory;
import org.eclipse.emf.edit.ui.provider.AdapterFactoryLabelProvider;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.IDecoration;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.ILightweightLabelDecorator;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.ISharedImages;
import org.eclipse.ui.navigator.IDescriptionProvider;

/**
 * This actually load the images for the node in the navigator 
 *
 */
public class DataModelLabelProvider extends LabelProvider implements ILabelProvider, IDescriptionProvider, ILightweightLabelDecorator {

  /**
   * Built on a composed factory taken from the global EMF registry. It serves only IUser elements,
   * through their getUser object.
   */
  ILabelProvider labelProvider = new AdapterFactoryLabelProvider(new ComposedAdapterFactory(ComposedAdapterFactory.Descriptor.Registry.INSTANCE));

  public String getDescription(Object anElement) {
    // No description is supplied for any element.
    return null; 
  }

  @Override
  public void dispose() {
    // The adapter factory is fetched before the label provider is disposed. The factory is then
    // disposed as well, since this class created it.
    AdapterFactory factory = labelProvider instanceof AdapterFactoryLabelProvider ? ((AdapterFactoryLabelProvider)labelProvider).getAdapterFactory() : null;
    labelProvider.dispose();
    if(factory instanceof ComposedAdapterFactory) ((ComposedAdapterFactory)factory).dispose();
    super.dispose();
  }

  public DataModelLabelProvider() {

  }

  @Override
  public Image getImage(Object element) {
    // The root node types are tested first, so they get their own icons before the general
    // IRuntime or IResource tests below.
    if(element instanceof DataModel.OwnPublic)               return NavigatorActivator.getDefault().getImage("PublicFolder16x16.png");
    if(element instanceof DataModel.OwnPrivate)              return NavigatorActivator.getDefault().getImage("PrivateFolder16x16.png");
    if(element instanceof DataModel.OwnRuntimeRepositories)  return NavigatorActivator.getDefault().getImage("RuntimeRepository_grey.png"); 
    if(element instanceof DataModel.OwnRepositories)         return NavigatorActivator.getDefault().getImage("RepositoryList16x16.png"); 
    if(element instanceof DataModel.OwnRuntimes)             return NavigatorActivator.getDefault().getImage("listRuntimes.png"); 
    if(element instanceof IUser)                   return labelProvider.getImage(((IUser)element).getUser());
    if(element instanceof IRuntime) {
      // Status -1, 0 and 1 map to the error, not-connected and connected icons. Any other status
      // leaves the switch and skips the else-if chain, so it falls through to super.getImage,
      // which returns null.
      switch(((IRuntime)element).getStatus()) { 
        case -1 : return NavigatorActivator.getDefault().getImage("RuntimeError16x16.png");
        case 0  : return NavigatorActivator.getDefault().getImage("RuntimeNotConnected16x16.png");
        case 1  : return NavigatorActivator.getDefault().getImage("RuntimeConnected16x16_2.png"); 
      }
    }
    else if(element instanceof IDeliveries)        return NavigatorActivator.getDefault().getImage("ExecDelivery16x16.png");
    else if(element instanceof ISchedule)          return NavigatorActivator.getDefault().getImage("clock.png");
    else if(element instanceof IResource) { 
      // Resources get the shared file icon by default. Directories get the folder icon. Files with
      // extension "criteria" or "repository" get an icon from that editor's plugin.
      Image image = NavigatorActivator.getDefault().getSharedImage(ISharedImages.IMG_OBJ_FILE);
      // Both file tests check for a null extension before equals, so an extension-less file keeps
      // the shared file icon.
      if(element instanceof DataModel.OwnDir) image = NavigatorActivator.getDefault().getSharedImage(ISharedImages.IMG_OBJ_FOLDER);
      else if(element instanceof IFile && ((IFile)element).getExtension() != null && ((IFile)element).getExtension().equals("criteria")) image = NavigatorActivator.getDefault().getImage("full/Session16x16.png", "com.zenriza.ui.criteria.editor");
      else if(element instanceof IFile && ((IFile)element).getExtension() != null && ((IFile)element).getExtension().equals("repository")) image = NavigatorActivator.getDefault().getImage("full/obj16/Repository16x16.png", "com.zenriza.ui.repository.editor");
      return image;
    }
    return super.getImage(element);
  }

  @Override
  public String getText(Object element) {
    // The tests run in the same order as getImage, so a resource that is also a runtime shows
    // getFullName rather than its stripped name.
    if(element instanceof IUser)           return labelProvider.getText(((IUser)element).getUser());
    if(element instanceof IRuntime)        return ((IRuntime)element).getFullName();
    if(element instanceof IDeliveries)     return ((IDeliveries)element).getName();
    if(element instanceof ISchedule)       return ((ISchedule)element).getName();
    // Generic resources show their name as passed through Utils.removeExtension.
    if(element instanceof IResource)       return Utils.removeExtension(((IResource)element).getName());
    return super.getText(element);
  }

  public void decorate(Object element, IDecoration decoration) {
    if(element instanceof DataModel.OwnSchedule) {
      // Asks the engine registry whether this schedule's trigger is paused. The check uses the
      // owning runtime's host, port, user and password and the fixed group "Deliveries". This
      // contacts the engine each time the element is decorated.
      if(EngineRegistry.getDefault().isSchedulePaused(((DataModel.OwnSchedule)element).getRuntime().getHost(), ((DataModel.OwnSchedule)element).getRuntime().getPort(), ((DataModel.OwnSchedule)element).getRuntime().getUser(), ((DataModel.OwnSchedule)element).getRuntime().getPassword(), ((DataModel.OwnSchedule)element).getTriggerName(), "Deliveries")) { 
        ImageDescriptor id = NavigatorActivator.imageDescriptorFromPlugin("com.zenriza.quartz.cron.editor", "/icons/suspend.gif");
        // The overlay image is scaled to 13 by 13 pixels before it is placed bottom right.
        decoration.addOverlay(ImageDescriptor.createFromImageData(id.getImageData().scaledTo(13, 13)), IDecoration.BOTTOM_RIGHT);
      }
    }
    else if(element instanceof DataModel.OwnRuntimeRepositories) { 
      if(((DataModel.OwnRuntimeRepositories)element).isDefault()) { 
        ImageDescriptor id = NavigatorActivator.imageDescriptorFromPlugin("com.zenriza.ui.navigator", "/icons/Default16x16_rightDown.png");
        decoration.addOverlay(ImageDescriptor.createFromImageData(id.getImageData().scaledTo(13, 13)), IDecoration.BOTTOM_RIGHT);
      }
      // This check is independent of the one above. A default Http repository gets two overlays,
      // bottom right and top right.
      if(((DataModel.OwnRuntimeRepositories)element).getType().equals("Http")) { 
        ImageDescriptor id = NavigatorActivator.imageDescriptorFromPlugin("com.zenriza.ui.navigator", "/icons/http_runtime_repo.png");
        decoration.addOverlay(ImageDescriptor.createFromImageData(id.getImageData().scaledTo(13, 13)), IDecoration.TOP_RIGHT);
      }
      
    }
  }

}
