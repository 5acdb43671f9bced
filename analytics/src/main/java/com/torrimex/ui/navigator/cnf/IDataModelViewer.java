package com.torrimex.ui.navigator.cnf;

import com.torrimex.ui.resource.IResource;
import com.torrimex.ui.resource.IResourceChanged;

/**
 * This is the interface needed to be warned about Items change
 *
 */
public interface IDataModelViewer {

  /**
   * One callback per kind of model change. Each receives the affected resource or change.
   */
  void addItem(IResource newElement);
  void removeItem(IResource element);
  void updateItem(IResourceChanged resourceChanged);
  void moveItem(IResource element);
  void refreshItem(IResource element);

}
