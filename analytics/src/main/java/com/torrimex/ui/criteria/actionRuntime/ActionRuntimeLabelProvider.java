/*
 * Resolves the row icons of the action runtime tree. Both static helpers build an image descriptor
 * for a file under the session-runtime plugin and pass it to EMF's ExtendedImageRegistry, which
 * returns the image for that descriptor. Subclasses supply column lookup and first-column content,
 * and can use these helpers and the date formatters.
 */
package com.torrimex.ui.criteria.actionRuntime;

import com.torrimex.ui.sessionruntime.SessionRuntimePlugin;
import com.torrimex.ui.sessionruntime.action.ActionRuntime;
import com.torrimex.ui.tools.table.StbTableLabelProvider;

import java.text.SimpleDateFormat;

import org.eclipse.emf.edit.ui.provider.ExtendedImageRegistry;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.swt.graphics.Image;

/**
 * Column index fields are plain ints that stay 0 until assigned. The static image helpers return
 * images shared through the registry, which callers must not dispose.
 */
public abstract class ActionRuntimeLabelProvider extends StbTableLabelProvider implements ITableLabelProvider {

		public int NAME_INDEX;
		public int START_TIME_INDEX;
		public int STATUT_INDEX;
		public int ELAPSED_TIME_INDEX;
		public int END_TIME_INDEX;
		public int MESSAGE_INDEX;
		public static final String strDateFormat = "yyyy/MM/dd HH:mm:ss.SSS";
		/**
		 * Each instance owns its formatters; the first pattern gives date and time to the
		 * millisecond, the second only the time of day.
		 */
		public SimpleDateFormat dateFormat = new SimpleDateFormat(strDateFormat);
		public static final String strDateFormat2 = "HH:mm:ss.SSS";
		public SimpleDateFormat dateFormat2 = new SimpleDateFormat(strDateFormat2);


		/**
		 * An action with a technology gets an icon named after it, so technology "Copy" loads
		 * icons/action/technology/16x16/Copy.png. Without a technology, the map flag picks the
		 * mapping icon or the plain process icon.
		 */
		public static Image getNameImage(final ActionRuntime action) {
			if (action.getTechnology() != null) {
				// A technology with no matching icon file gives a null descriptor and so a row
				// with no icon.
				try {
					return ExtendedImageRegistry.INSTANCE.getImage(SessionRuntimePlugin.imageDescriptorFromPlugin("com.zenriza.ui.sessionRuntime",
							"icons/action/technology/16x16/" + action.getTechnology() + ".png"));
				} catch (final NullPointerException e) {
					return null;
				}
			} else {
				if (action.isMap()) {
					return ExtendedImageRegistry.INSTANCE.getImage(SessionRuntimePlugin.imageDescriptorFromPlugin("com.zenriza.ui.sessionRuntime",
							"icons/action/technology/16x16/ActionProcessMapping.png"));
				} else {
					return ExtendedImageRegistry.INSTANCE.getImage(SessionRuntimePlugin.imageDescriptorFromPlugin("com.zenriza.ui.sessionRuntime",
							"icons/action/technology/16x16/ActionProcess.png"));
				}
			}
		}


		/**
		 * Chooses a status icon by number, and any value not listed falls back to the running icon
		 * that status 2 also uses. For example, status -1 with warningToDisplay true gives the
		 * warning icon, and with false the error icon.
		 */
		public static Image getStatusImage(final int status, final boolean warningToDisplay) {

			switch (status) {
			case 1:

				return ExtendedImageRegistry.INSTANCE.getImage(SessionRuntimePlugin.imageDescriptorFromPlugin("com.zenriza.ui.sessionRuntime",
						"icons/statut/OK1_16x16.png"));
			case -1:
				// The tree table passes the action's tolerated-errors flag here, so a tolerated
				// failure shows as a warning.
				if (warningToDisplay) {
					return ExtendedImageRegistry.INSTANCE.getImage(SessionRuntimePlugin.imageDescriptorFromPlugin("com.zenriza.ui.sessionRuntime",
							"icons/statut/Warning_16x16.png"));
				} else {
					return ExtendedImageRegistry.INSTANCE.getImage(SessionRuntimePlugin.imageDescriptorFromPlugin("com.zenriza.ui.sessionRuntime",
							"icons/statut/Error_16x16.png"));
				}
			case -2:

				return ExtendedImageRegistry.INSTANCE.getImage(SessionRuntimePlugin.imageDescriptorFromPlugin("com.zenriza.ui.sessionRuntime",
						"icons/statut/Killed16x16.png"));
			case 9:

				return ExtendedImageRegistry.INSTANCE.getImage(SessionRuntimePlugin.imageDescriptorFromPlugin("com.zenriza.ui.sessionRuntime",
						"icons/statut/Wait16x16.png"));
			case 2:

				return ExtendedImageRegistry.INSTANCE.getImage(SessionRuntimePlugin.imageDescriptorFromPlugin("com.zenriza.ui.sessionRuntime",
						"icons/statut/Running16x16.png"));
			default: return ExtendedImageRegistry.INSTANCE.getImage(SessionRuntimePlugin.imageDescriptorFromPlugin("com.zenriza.ui.sessionRuntime",
					"icons/statut/Running16x16.png"));
			}
		}

}
