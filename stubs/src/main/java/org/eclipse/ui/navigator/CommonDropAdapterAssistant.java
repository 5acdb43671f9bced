/*
 * Stand-in (stubs/): the Common Navigator Framework's drop assistant, as the web UI calls it. No
 * RAP build of the CNF is served by a registry. A navigator content names its assistants in
 * plugin.xml (navigatorContent/dropAssistant); CommonDropAdapter asks them in turn.
 */
package org.eclipse.ui.navigator;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.swt.dnd.DropTargetEvent;
import org.eclipse.swt.dnd.TransferData;

public abstract class CommonDropAdapterAssistant {

	/**
	 * An OK status accepts the drop on the target; anything else refuses it.
	 */
	public abstract IStatus validateDrop(Object target, int operation, TransferData transferType);

	public abstract IStatus handleDrop(CommonDropAdapter aDropAdapter, DropTargetEvent aDropTargetEvent, Object aTarget);
}
