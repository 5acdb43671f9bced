package com.torrimex.app.execution.logs.util;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.xmi.impl.XMLResourceImpl;

/**
 * The XML resource of a Logs document.
 */
public class LogsResourceImpl extends XMLResourceImpl
{
	public LogsResourceImpl(URI uri)
	{
		super(uri);
	}

} //LogsResourceImpl
