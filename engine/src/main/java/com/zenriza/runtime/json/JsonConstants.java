package com.zenriza.runtime.json;

import javax.xml.namespace.QName;

/**
 * Names of the attributes that carry JSON types in the XML view of a JSON document. The "json"
 * prefix is bound to the namespace that JsonXmlEventReader declares on the root element.
 */
public class JsonConstants {

	public final static String XSI_NAMESPACE = "http://www.w3.org/2001/XMLSchema-instance";
	public final static String JSON_NAMESPACE = "http://www.vendor.example/2014/json";

	public final static QName XML_TYPE = new QName(XSI_NAMESPACE, "type", "xsi");
	public final static QName XML_NIL = new QName(XSI_NAMESPACE, "nil", "xsi");
	public final static QName JSON_ARRAY = new QName(JSON_NAMESPACE, "array", "json");
	public final static QName JSON_ARRAY_ITEM = new QName(JSON_NAMESPACE, "arrayItem", "json");

}
