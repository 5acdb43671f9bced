package com.torrimex.ui.criteria.sessionRuntime;

import com.torrimex.ui.sessionruntime.SessionRuntimePlugin;
import com.torrimex.ui.tools.table.StbTableLabelProvider;

import java.text.SimpleDateFormat;

import org.eclipse.emf.edit.ui.provider.ExtendedImageRegistry;
import org.eclipse.swt.graphics.Image;

/**
 * The Class SessionRuntimeViewLabelProvider is used to display the columns 
 * 
 */
public abstract class SessionRuntimeViewLabelProvider extends StbTableLabelProvider {

	/** The date format. */
	public SimpleDateFormat	dateFormat	= new SimpleDateFormat("yyyy/MM/dd HH:mm:ss.SSS");
	
	/** The time-only date format. */
	public SimpleDateFormat	dateFormat2	= new SimpleDateFormat("HH:mm:ss.SSS");
	
	/**
	 * Gets the status image.
	 * 
	 * @param statut
	 *            the statut
	 * @return the image corresponding to the status
	 */
	public static Image getStatusImage(int statut) {
		
		// The images are shared through the registry and must not be disposed. Codes 9 and 10
		// share one icon, and any other code gives null.
		if (statut == 1) {
			return ExtendedImageRegistry.INSTANCE.getImage(SessionRuntimePlugin.imageDescriptorFromPlugin("com.zenriza.ui.sessionRuntime", "icons/statut/OK1_16x16.png"));
		} else if (statut == -1) {
			return ExtendedImageRegistry.INSTANCE.getImage(SessionRuntimePlugin.imageDescriptorFromPlugin("com.zenriza.ui.sessionRuntime", "icons/statut/Error_16x16.png"));
		} else if (statut == -4) {
			return ExtendedImageRegistry.INSTANCE.getImage(SessionRuntimePlugin.imageDescriptorFromPlugin("com.zenriza.ui.sessionRuntime", "icons/statut/Dead16x16.png"));
		} else if (statut == -2) {
			return ExtendedImageRegistry.INSTANCE.getImage(SessionRuntimePlugin.imageDescriptorFromPlugin("com.zenriza.ui.sessionRuntime", "icons/statut/Killed16x16.png"));
		} else if (statut == 2) {
			return ExtendedImageRegistry.INSTANCE.getImage(SessionRuntimePlugin.imageDescriptorFromPlugin("com.zenriza.ui.sessionRuntime", "icons/statut/Running16x16.png"));
		} else if (statut == 9) {
			return ExtendedImageRegistry.INSTANCE.getImage(SessionRuntimePlugin.imageDescriptorFromPlugin("com.zenriza.ui.sessionRuntime", "icons/statut/Wait16x16.png"));
		} else if (statut == 10) {
			return ExtendedImageRegistry.INSTANCE.getImage(SessionRuntimePlugin.imageDescriptorFromPlugin("com.zenriza.ui.sessionRuntime", "icons/statut/Wait16x16.png"));
		}
		return null;
	}

	/**
	 * Gets the guest host image.
	 * 
	 * @return the guest host image
	 */
	public static Image getGuestHostImage() {
		return ExtendedImageRegistry.INSTANCE.getImage(SessionRuntimePlugin.imageDescriptorFromPlugin("com.zenriza.ui.sessionRuntime", "icons/GuestHost16x16.png"));
	}

	/**
	 * Gets the launch mode image.
	 * 
	 * @param name
	 *            the name
	 * @return the launch mode image
	 */
	public static Image getLaunchModeImage(String name) {
		// Null gives null. Names are matched exactly and case-sensitively, and unknown names give
		// null.
		if (name == null)
			return null;

		if (name.equals("DESIGNER")) {
			return ExtendedImageRegistry.INSTANCE.getImage(SessionRuntimePlugin.imageDescriptorFromPlugin("com.zenriza.ui.sessionRuntime", "icons/launchMode/Designer.png"));
		} else if (name.equals("WEB_SERVICE")) {
			return ExtendedImageRegistry.INSTANCE.getImage(SessionRuntimePlugin.imageDescriptorFromPlugin("com.zenriza.ui.sessionRuntime", "icons/launchMode/WebService.png"));
		} else if (name.equals("WEB_INTERACTIVE")) {
			return ExtendedImageRegistry.INSTANCE.getImage(SessionRuntimePlugin.imageDescriptorFromPlugin("com.zenriza.ui.sessionRuntime", "icons/launchMode/WebInteractive.png"));
		} else if (name.equals("RESTART")) {
			return ExtendedImageRegistry.INSTANCE.getImage(SessionRuntimePlugin.imageDescriptorFromPlugin("com.zenriza.ui.sessionRuntime", "icons/launchMode/Restart.png"));
		} else if (name.equals("COMMAND_LINE")) {
			return ExtendedImageRegistry.INSTANCE.getImage(SessionRuntimePlugin.imageDescriptorFromPlugin("com.zenriza.ui.sessionRuntime", "icons/launchMode/CommandLine.png"));
		} else if (name.equals("ENGINE_COMMAND")) {
			return ExtendedImageRegistry.INSTANCE.getImage(SessionRuntimePlugin.imageDescriptorFromPlugin("com.zenriza.ui.sessionRuntime", "icons/launchMode/EngineCommand.png"));
		} else if (name.equals("SCHEDULE")) {
			return ExtendedImageRegistry.INSTANCE.getImage(SessionRuntimePlugin.imageDescriptorFromPlugin("com.zenriza.ui.sessionRuntime", "icons/launchMode/Schedule.png"));
		}
		return null;
	}

	/**
	 * Gets the execution mode image.
	 * 
	 * @param name
	 *            the name
	 * @return the execution mode image
	 */
	public static Image getExecutionModeImage(String name) {
		// Only the two names below are recognised. Anything else, including null, gives null.
		if (name == null) {
			return null;
		}
		if (name.equals("AUTONOMOUS")) {
			return ExtendedImageRegistry.INSTANCE.getImage(SessionRuntimePlugin.imageDescriptorFromPlugin("com.zenriza.ui.sessionRuntime", "icons/executionMode/Autonomous.png"));
		} else if (name.equals("MEMORY")) {
			return ExtendedImageRegistry.INSTANCE.getImage(SessionRuntimePlugin.imageDescriptorFromPlugin("com.zenriza.ui.sessionRuntime", "icons/executionMode/Memory1_16x16.png"));
		}
		return null;
	}

}
