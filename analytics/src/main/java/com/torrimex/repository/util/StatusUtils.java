/*
 * Turns status values from three enum families (version, deliverable and runtime) into display
 * text: a short label and a longer tooltip that usually suggests an action. Both methods take a
 * plain Object, pick the family with instanceof, then switch on the constant. They share no state
 * and can be called in any order. Null input, any other type, or a constant without a case gives
 * null, so callers must handle a null result.
 */
package com.torrimex.repository.util;

import com.torrimex.repository.DeliverableStatus;
import com.torrimex.repository.RuntimeStatus;
import com.torrimex.repository.VersionStatus;

public class StatusUtils {
	
	/**
	 * Returns the short label. Different families share wording: SYNCH and MATCH both give "Up to
	 * date", and UNEXISTS gives "Missing Delivery" in every family. The label alone therefore does
	 * not show which family a status came from.
	 */
	public static String getUserFriendlyStatus(Object status){
		if(status instanceof VersionStatus){
			VersionStatus version = (VersionStatus)status;
			switch(version){
				case SYNCH:
					return "Up to date";
				case PACKAGEUNSYNCH:
					return "Package mismatch";
				case CONFMISMATCH:
					return "Configuration mismatch";
				case METADATAUNSYNCH:
					return "Metadata mismatch";
				case UNEXISTS:
					return "Missing Delivery";
				case NOTMATCH:
					return "Version mismatch";
			}
		}
		else if(status instanceof DeliverableStatus){
			DeliverableStatus version = (DeliverableStatus)status;
			switch(version){
				case SYNCH:
					return "Up to date";
				case PACKAGENOTSET:
					return "No current Package";
				case CONFNOTSET:
					return "Configuration not set";
				case VALUENOTSET:
					return "Missing value";
				case BUILDNOTSET:
					return "No current Build";
				case UNEXISTS:
					return "Missing Delivery";
				case NOTMATCH:
					return "Version mismatch";
			}
		}
		else if(status instanceof RuntimeStatus){
			RuntimeStatus version = (RuntimeStatus)status;
			switch(version){
				case UNKNOWN:
					return "Unknown";
				case UNEXISTS:
					return "Missing Delivery";
				case ERROR:
					return "Error";
				case NOTMATCH:
					return "Version Mismatch";
				case MATCH:
					return "Up to date";
				case PROCESSNOTMATCH:
					return "Process mismatch";
			}
		}
		// Reached for null, because instanceof is false for null, and for any other type. It is
		// also reached for a constant of a matched type that has no case, because none of the
		// switches has a default.
		return null;
	}
	
	/**
	 * Returns the explanatory tooltip. Unlike the label, several constants have no text here.
	 * VersionStatus.SYNCH and DeliverableStatus.SYNCH have no case and fall through to null, while
	 * RuntimeStatus ERROR and MATCH return null explicitly.
	 */
	public static String getStatusTooltip(Object status){
		if(status instanceof VersionStatus){
			VersionStatus version = (VersionStatus)status;
			switch(version){
				case PACKAGEUNSYNCH:
					return	"The current Delivery has been built with a different Package. Please build a new version with the current Package.";
				case CONFMISMATCH:
					return "One or more Configuration has changed since the Delivery was built. Please build a new version with the current Configuration settings.";
				case METADATAUNSYNCH:
					return "One or more Metadata Properties has changed since the Delivery was built. Please build a new version with the current Metadata settings.";
				case UNEXISTS:
					return "The Delivery cannot be found on the Runtime. Please publish the Delivery to the Runtime.";
				case NOTMATCH:
					return " A different version is currently published on the Runtime. Please publish the current version of the Delivery to the Runtime.";
			}
		}
		else if(status instanceof DeliverableStatus){
			DeliverableStatus version = (DeliverableStatus)status;
			switch(version){
				case PACKAGENOTSET:
					return "Please set one Package as the current Package.";
				case CONFNOTSET:
					// CONFNOTSET reuses its short label as the tooltip.
					return "Configuration not set";
				case VALUENOTSET:
					return "One or more property does not have any value yet. Please set all the missing values in the corresponding Configurations.";
				case BUILDNOTSET:
					return "Please set one Build as the current Build.";
				case UNEXISTS:
					return "The Delivery cannot be found on the Runtime. Please publish the Delivery to the Runtime.";
				case NOTMATCH:
					return "A different version is currently published on the Runtime. Please publish the current version of the Delivery to the Runtime.";
			}
		}
		else if(status instanceof RuntimeStatus){
			RuntimeStatus version = (RuntimeStatus)status;
			switch(version){
				case UNKNOWN:
					return " Analyze to update Status.";
				case UNEXISTS:
					return "The Delivery cannot be found on the Runtime. Please publish the Delivery to the Runtime.";
				case ERROR:
					return null;
				case NOTMATCH:
					return "A different version is currently published on the Runtime. Please publish the current version of the Delivery to the Runtime.";
				case MATCH:
					return null;
				case PROCESSNOTMATCH:
					return "This Delivery has been been built with another Process. You can publish this Delivery to override the existing one, or rename this Delivery to avoid the conflict.";
			}
		}
		// Same fallback as the label method, for null, other types and constants without a case.
		return null;
	}
}
