/*
 * Empty double-click and mouse-down handlers leave subclasses to implement only mouseUp.
 */
package com.torrimex.ui.tools;

import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;

public abstract class OnClickMouseListener implements MouseListener {
	@Override
	public void mouseDoubleClick(MouseEvent e) {

	}

	@Override
	public void mouseDown(MouseEvent e) {

	}
}
