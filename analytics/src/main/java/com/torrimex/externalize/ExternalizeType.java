/*
 * Declares the top element of an externalize document: a list of NodeType nodes plus configuration
 * code, package id, process id, import user and user name strings, and two dates held as
 * XMLGregorianCalendar.
 */
package com.torrimex.externalize;

import javax.xml.datatype.XMLGregorianCalendar;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

/**
 * A representation of the model object '<em><b>ExternalizeType</b></em>'.
 */
public interface ExternalizeType extends EObject {
	EList<NodeType> getNode();

	String getConfigurationCode();

	void setConfigurationCode(String value);

	XMLGregorianCalendar getDate();

	void setDate(XMLGregorianCalendar value);

	XMLGregorianCalendar getImportDate();

	void setImportDate(XMLGregorianCalendar value);

	String getImportUser();

	void setImportUser(String value);

	String getPackageId();

	void setPackageId(String value);

	String getProcessId();

	void setProcessId(String value);

	String getUserName();

	void setUserName(String value);


} // ExternalizeType
