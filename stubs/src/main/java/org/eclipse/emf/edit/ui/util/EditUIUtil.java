/*
 * Stand-in (stubs/): the part of EMF edit.ui's EditUIUtil that the web UI calls. No RAP build of
 * EMF edit.ui is served by a registry. The default editor of a model file is the one the workbench's
 * editor registry names for the file name (editors registered with extensions="...").
 */
package org.eclipse.emf.edit.ui.util;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.URIConverter;
import org.eclipse.ui.IEditorDescriptor;
import org.eclipse.ui.PlatformUI;

public class EditUIUtil {

	public static IEditorDescriptor getDefaultEditor(URI uri, URIConverter uriConverter) {
		return PlatformUI.getWorkbench().getEditorRegistry().getDefaultEditor(uri.lastSegment());
	}
}
