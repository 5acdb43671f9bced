package com.torrimex.app.execution.old.logs.util;

import com.zenriza.engine.log.engine.EngineLog;
import com.torrimex.app.execution.old.logs.Logs;
import com.torrimex.app.execution.old.logs.Rdbms;

import java.io.IOException;
import java.util.Map;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.xmi.XMLResource;
import org.eclipse.emf.ecore.xmi.impl.XMLMapImpl;
import org.eclipse.emf.ecore.xmi.impl.XMLResourceImpl;

/**
 * <!-- begin-user-doc --> The <b>Resource </b> associated with the package. <!-- end-user-doc -->
 * 
 * @see com.torrimex.app.execution.old.logs.util.LogsOldResourceFactoryImpl
 */
public class LogsOldResourceImpl extends XMLResourceImpl
{
	/**
	 * Creates an instance of the resource.
	 * 
	 * @param uri
	 *          the URI of the new resource.
	 */
	public LogsOldResourceImpl(URI uri)
	{
		super(uri);
		XMLResource.XMLMap map = new XMLMapImpl();
		map.setIDAttributeName("id");
		// Only the load options get this map, so "id" is read as the ID attribute.
		getDefaultLoadOptions().put(XMLResource.OPTION_XML_MAP, map);
	}

	/**
	 * {@inheritDoc}
	 *
	 * @see org.eclipse.emf.ecore.xmi.impl.XMLResourceImpl#useUUIDs()
	 */
	@Override
	protected boolean useUUIDs()
	{
		return true;
		
	}
	
	/**
	 * {@inheritDoc}
	 *
	 * @see org.eclipse.emf.ecore.resource.impl.ResourceImpl#load(java.util.Map)
	 */
	@Override
	public void load(Map<?, ?> options) throws IOException
	{
		super.load(options);
		// Assumes the first root holds a Logs as its first child; an empty resource or any other
		// layout throws here instead of being skipped.
		Logs logs = (Logs)((EObject)getContents().get(0)).eContents().get(0);
		// Files without a version are migrated: passwords are converted and the version is set
		boolean isLogs0 = logs.getVersion() == null;
		if (isLogs0)
		{
	        for (Rdbms rdbms : logs.getRdbms())
	        {
	            rdbms.setPassword(EngineLog.encryptPassword(rdbms.getPassword()));
	        }
	        // Setting the version means a saved file is not converted a second time on its next
	        // load.
	        logs.setVersion("1");
		}
	}
} //LogsOldResourceImpl
