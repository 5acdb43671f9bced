/*
 * Recreates a TorrimexResourceEditorInput from a memento. Its ID, which is the class name, is the
 * factory id those inputs report.
 */
package com.fenrora.emf.common.model.utils;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.ui.IElementFactory;
import org.eclipse.ui.IMemento;

public class TorrimexResourceEditorInputFactory implements IElementFactory {
  public final static String ID = TorrimexResourceEditorInputFactory.class.getName();

  @Override
public IAdaptable createElement(IMemento memento) {
    return TorrimexResourceEditorInput.create(memento);
  }
}
