/*
 * Exposes a resource's underlying java.io.File and its file extension.
 */
package com.torrimex.ui.resource;

import java.io.File;

public interface IFile {

	public File getSystemFile();
	
	public String getExtension();
	
}
