/*
 * Listener receiving a refreshed value with its Display, and reporting disposal.
 */
package com.torrimex.ui.sessionruntime;

import org.eclipse.swt.widgets.Display;

public interface IRefreshListener<E> {

	abstract void notifyRefresh(E t, Display display);
	
	abstract boolean isDisposed();
}
