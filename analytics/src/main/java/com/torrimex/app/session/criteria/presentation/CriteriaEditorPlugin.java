/*
 * Supplies the EMF resource locator and bundle activator of the criteria editor. INSTANCE is the
 * static entry point that code calls for strings, images and logging, and Implementation is the
 * activator the framework creates. The Implementation constructor stores itself in a static field,
 * and getPluginResourceLocator returns that field, so lookups go to the bundle.
 * CriteriaEditPlugin.INSTANCE is passed as a delegate locator, and keys this bundle lacks are
 * looked up there.
 */
package com.torrimex.app.session.criteria.presentation;

import com.torrimex.app.session.criteria.provider.CriteriaEditPlugin;

import java.net.URL;

import org.eclipse.emf.common.EMFPlugin;
import org.eclipse.emf.common.util.ResourceLocator;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

/**
 * The plugin com.zenriza.ui.criteria.editor: strings of its plugin.properties, its icons and its
 * log, for the criteria wizards and editor.
 */
public final class CriteriaEditorPlugin extends EMFPlugin {

	public static final CriteriaEditorPlugin INSTANCE = new CriteriaEditorPlugin();

	/**
	 * Null until the framework has constructed the activator.
	 */
	private static Implementation plugin;

	public CriteriaEditorPlugin() {
		super(new ResourceLocator[] { CriteriaEditPlugin.INSTANCE });
	}

	@Override
	public ResourceLocator getPluginResourceLocator() {
		return plugin;
	}

	public static Implementation getPlugin() {
		return plugin;
	}

	/**
	 * The bundle activator of com.zenriza.ui.criteria.editor.
	 */
	public static class Implementation extends AbstractUIPlugin implements ResourceLocator, EMFPlugin.InternalEclipsePlugin {

		private EMFPlugin.InternalHelper helper;

		public Implementation() {
			plugin = this;
		}

		@Override
		public void start(BundleContext context) throws Exception {
			super.start(context);
			// The helper exists only between start and stop, so the string, image and URL methods
			// work only while the bundle is active.
			helper = new EMFPlugin.InternalHelper(this);
		}

		@Override
		public void stop(BundleContext context) throws Exception {
			helper = null;
			super.stop(context);
		}

		@Override
		public String getSymbolicName() {
			return helper.getSymbolicName();
		}

		@Override
		public URL getBaseURL() {
			return helper.getBaseURL();
		}

		@Override
		public Object getImage(String key) {
			try {
				return helper.getImage(key);
			} catch (java.io.IOException e) {
				// The IOException is rethrown as MissingResourceException, the unchecked exception
				// that ResourceLocator callers expect for a key that cannot be served.
				throw new java.util.MissingResourceException(e.getMessage(), getClass().getName(), key);
			}
		}

		@Override
		public String getString(String key) {
			return helper.getString(key, true);
		}

		@Override
		public String getString(String key, Object[] substitutions) {
			return helper.getString(key, substitutions, true);
		}

		@Override
		public String getString(String key, boolean translate) {
			return helper.getString(key, translate);
		}

		@Override
		public String getString(String key, Object[] substitutions, boolean translate) {
			return helper.getString(key, substitutions, translate);
		}
	}
}
