package com.torrimex.app.session.criteria.util;

import com.torrimex.app.session.criteria.CriteriaFactory;
import com.torrimex.app.session.criteria.Criterias;
import com.torrimex.app.session.criteria.DocumentRoot;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.xmi.XMLResource;

/**
 * Helpers for criteria files.
 */
public class CriteriaUtils
{
	/**
	 * Writes a new criteria file at the given URI: a document whose criterias element holds one
	 * criteria with the model's defaults.
	 */
	public static void createDefaultEditorModel(URI fileURI) throws IOException
	{
		Resource resource = new CriteriaResourceFactoryImpl().createResource(fileURI);
		CriteriaFactory factory = CriteriaFactory.eINSTANCE;
		DocumentRoot root = factory.createDocumentRoot();
		Criterias criterias = factory.createCriterias();
		criterias.getCriteria().add(factory.createCriteria());
		root.setCriterias(criterias);
		resource.getContents().add(root);
		Map<Object, Object> options = new HashMap<Object, Object>();
		options.put(XMLResource.OPTION_ENCODING, "UTF-8");
		resource.save(options);
	}
}
