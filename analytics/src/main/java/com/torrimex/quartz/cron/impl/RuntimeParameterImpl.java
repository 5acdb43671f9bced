/*
 * Featureless model object whose only override names RUNTIME_PARAMETER as its metaclass;
 * PurgeTypeImpl holds one of these through a containment reference.
 */
package com.torrimex.quartz.cron.impl;

import com.torrimex.quartz.cron.CronPackage;
import com.torrimex.quartz.cron.RuntimeParameter;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.EObjectImpl;

/**
 * An implementation of the model object '<em><b>RuntimeParameter</b></em>'.
 */
public class RuntimeParameterImpl extends EObjectImpl implements RuntimeParameter {
	protected RuntimeParameterImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return CronPackage.Literals.RUNTIME_PARAMETER;
	}


} //RuntimeParameterImpl
