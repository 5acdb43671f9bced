/*
 * Stand-in (stubs/): the part of EMF edit.ui's ExtendedImageRegistry that the web UI calls. No RAP
 * build of EMF edit.ui is served by a registry. Turns the image objects of EMF item providers (URL,
 * URI, ImageDescriptor, Image) into JFace image descriptors and SWT images; images are made once
 * per descriptor.
 */
package org.eclipse.emf.edit.ui.provider;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.eclipse.emf.common.util.URI;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;

public class ExtendedImageRegistry {

	public static final ExtendedImageRegistry INSTANCE = new ExtendedImageRegistry();

	private final Map<ImageDescriptor, Image> images = new ConcurrentHashMap<>();

	public static ExtendedImageRegistry getInstance() {
		return INSTANCE;
	}

	public Image getImage(Object object) {
		if (object instanceof Image) {
			return (Image) object;
		}
		ImageDescriptor descriptor = getImageDescriptor(object);
		return descriptor == null ? null : images.computeIfAbsent(descriptor, ImageDescriptor::createImage);
	}

	public ImageDescriptor getImageDescriptor(Object object) {
		if (object instanceof ImageDescriptor) {
			return (ImageDescriptor) object;
		}
		if (object instanceof Image) {
			return ImageDescriptor.createFromImage((Image) object);
		}
		if (object instanceof URL) {
			return ImageDescriptor.createFromURL((URL) object);
		}
		if (object instanceof URI) {
			try {
				return ImageDescriptor.createFromURL(new URL(object.toString()));
			} catch (MalformedURLException e) {
				return null;
			}
		}
		return null;
	}
}
