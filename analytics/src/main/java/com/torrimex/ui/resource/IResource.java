/*
 * Describes a named node in a resource tree, with a parent, child resources, renaming, disposal,
 * an identifier and synchronization driven by an options map.
 */
package com.torrimex.ui.resource;

import java.util.Collection;
import java.util.Map;

public interface IResource extends ISimpleResource {
	
    public Collection<IResource> getResources();
    
    public IResource getParent();
    
    public String getName();

	public String getNameWithoutExtension();

	public void setName(String name);
	
	public void dispose();
	
	public String getResourceId();
	
	public void synchronize(boolean recursive, Map<String, Object> options);
}
