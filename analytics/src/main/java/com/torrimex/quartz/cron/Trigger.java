package com.torrimex.quartz.cron;

import org.eclipse.emf.ecore.EObject;

/**
 * A representation of the model object '<em><b>Trigger</b></em>'.
 */
public interface Trigger extends EObject {

} // Trigger
