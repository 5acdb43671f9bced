/*
 * Common base of Attribute, Node, Package and Process: the import date and the id of the package
 * the element came from.
 */
package com.torrimex.repository;

import org.eclipse.emf.ecore.EObject;

/**
 * A Element of the repository model.
 */
public interface Element extends EObject
{
	javax.xml.datatype.XMLGregorianCalendar getImportDate();
	void setImportDate(javax.xml.datatype.XMLGregorianCalendar value);
	String getImportPackageId();
	void setImportPackageId(String value);
}
