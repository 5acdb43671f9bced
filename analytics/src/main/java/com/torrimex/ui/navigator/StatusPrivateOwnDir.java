/*
 * Defines a private directory node that carries an error or warning status summarising its
 * children. Two sets of child resource ids, under the keys "error" and "warning", record which
 * children are in each state. updateRootStatus files a reporting child into at most one set and
 * then recomputes the node's own flags, with error taking precedence over warning. getDecorator
 * overlays the resulting flags on the node's image. Both constructors create the two sets, which
 * updateRootStatus needs before its first call.
 */
package com.torrimex.ui.navigator;

import com.zenriza.ui.common.resource.IResourceChanged;
import com.zenriza.ui.navigator.CommonUtils;
import com.torrimex.ui.navigator.internal.data.INavigatorStatus;
import com.torrimex.ui.navigator.internal.data.PrivateOwnDir;

import java.io.File;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.eclipse.swt.graphics.Image;

public class StatusPrivateOwnDir extends PrivateOwnDir implements INavigatorStatus, IResourceChanged{

	
	/*Attributes*/
	private boolean isWarning = false;
	private boolean isError = false;
	/**
	 * Each child id sits in at most one of the two sets, because every branch of updateRootStatus
	 * removes the id from the set it does not add it to.
	 */
	private Map<String,Set<String>> childrensStatus;
	
	public void updateRootStatus(INavigatorStatus child){
		/*First we check children status*/
		if (child.isError()){
			// Example: child A reports an error and is added to "error" and removed from
			// "warning"; when A later reports neither flag, it is removed from both sets.
			childrensStatus.get("error").add(child.getResourceId()); //$NON-NLS-1$
			childrensStatus.get("warning").remove(child.getResourceId()); //$NON-NLS-1$
		}else if (child.isWarning()){
			childrensStatus.get("warning").add(child.getResourceId()); //$NON-NLS-1$
			childrensStatus.get("error").remove(child.getResourceId()); //$NON-NLS-1$
		}else{
			childrensStatus.get("error").remove(child.getResourceId()); //$NON-NLS-1$
			childrensStatus.get("warning").remove(child.getResourceId()); //$NON-NLS-1$
		}
		/*WE calculate the new status of the root element*/
		isError = !childrensStatus.get("error").isEmpty(); //$NON-NLS-1$
		// Error wins: with "error" = {A} and "warning" = {B}, the node's error flag is true and
		// its warning flag false; with both sets empty, both flags are false.
		isWarning = !isError && !childrensStatus.get("warning").isEmpty(); //$NON-NLS-1$
	}

	@Override
	public void updateStatus(boolean isWarning, boolean isError) { }
	
	@Override
    public Image getErrorImg() { return null; }
	@Override
    public Image getWarningImg() { return null; }

	public StatusPrivateOwnDir(String name, PrivateOwnDir parent, String linkedDir){
		super(name, parent, linkedDir);
		// The child's file is placed inside the parent's system directory under this node's name.
		this.file = new File(parent.getSystemFile(),name);
		childrensStatus = new HashMap<> ();
		childrensStatus.put("error", new HashSet<>());  //$NON-NLS-1$
		childrensStatus.put("warning", new HashSet<>());  //$NON-NLS-1$
	}
	
	/**
	 * Root form with no parent; this constructor does not assign the file field.
	 */
	public StatusPrivateOwnDir(String name, String linkedDir){
		super(name, linkedDir);
		childrensStatus = new HashMap<> ();
		childrensStatus.put("error", new HashSet<>());  //$NON-NLS-1$
		childrensStatus.put("warning", new HashSet<>());  //$NON-NLS-1$
	}
	
	@Override
	public void setWarning(boolean isWarning){
		// The setters overwrite the flags without touching the sets, so the next updateRootStatus
		// call recomputes the flags from the sets.
		this.isWarning = isWarning;
	}
	
	@Override
	public void setError(boolean isError){
		this.isError = isError;
	}
	
    @Override
    public Image getDecorator(Image image) {
    	return CommonUtils.getImageWithStatusDecoration(image,isError,isWarning,this);
    }
    
	@Override
	public boolean isWarning(){return this.isWarning;}

	@Override
	public boolean isError(){return this.isError;}
	
    /**
     * Returns the live map, so any changes a caller makes to it affect later updateRootStatus
     * results.
     */
    @Override
    public Map<String,Set<String>> getChildrensStatus(){return childrensStatus;}

  
}
