package com.torrimex.quartz.cron;

import org.eclipse.emf.ecore.EObject;

/**
 * A representation of the model object '<em><b>RuntimeParameter</b></em>'.
 */
public interface RuntimeParameter extends EObject {

} // RuntimeParameter
