package com.torrimex.ui.tools.binding;

import com.zenriza.ui.tools.activity.ActivityManager;

import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;

/**
 * This class is a Composite containing a Text widget and a Button widget
 */
public class UnboundedListCtrl extends Composite {
	


	private static final long serialVersionUID = 1L;
	private Text text;
	private Button button;
	
	/**
	 * Return the text widget
	 * @return a Text widget
	 */
	public Text getText(){
		return text;
	}
	
	/**
	 * Return the button widget
	 * @return a Button widget
	 */
	public Button getButton(){
		return button;
	}
	
	/**
	 * Same as the full constructor with isActive true.
	 */
	public UnboundedListCtrl(Composite parent, int style,final int textStyle, int buttonStyle, String buttonLabel) {
		this(parent,style,textStyle,buttonStyle,buttonLabel,true); 
	}
	
	/**
	 * Constructor
	 * @param parent a given Composite
	 * @param style a given style
	 */
	public UnboundedListCtrl(Composite parent, int style,final int textStyle, int buttonStyle, String buttonLabel,boolean isActive ) {
		super(parent, style);

		// Two columns: the text takes the spare width and the button keeps its natural size.
		GridLayoutFactory.fillDefaults().numColumns(2).applyTo(this);
		GridDataFactory.fillDefaults().grab(true, false).applyTo(this);
		
		// Always read-only, so only code, not the user, changes the text.
		text   = new Text(this, SWT.READ_ONLY | textStyle);
		GridDataFactory.fillDefaults().grab(true,false).applyTo(text);
		
		// isActive is passed straight to ActivityManager.createButton.
		button = ActivityManager.createButton(this, buttonStyle, buttonLabel,isActive);
		button.setLayoutData(new GridData(SWT.LEFT));
	}
}
