/*
 * Creates a flat push button that shows a given image and routes each selection event to
 * onClickAction, which subclasses implement.
 */
package com.zenriza.ui.tools.widget;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;

/**
 * A flat button showing an image; a click runs onClickAction.
 */
public abstract class ImageButton extends Button {

	public ImageButton(Composite parent, Image image) {
		super(parent, SWT.PUSH | SWT.FLAT);
		setImage(image);
		addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				onClickAction();
			}
		});
	}

	public abstract void onClickAction();

	/**
	 * This empty override allows Button to be subclassed, because SWT otherwise throws when a
	 * widget class is extended.
	 */
	@Override
	protected void checkSubclass() {
	}
}
