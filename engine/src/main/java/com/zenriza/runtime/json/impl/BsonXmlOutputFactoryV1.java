package com.zenriza.runtime.json.impl;

import com.zenriza.runtime.json.JsonXmlEventWriter;
import com.zenriza.runtime.xml.XmlUtils;

import java.io.OutputStream;
import java.io.Writer;

import javax.xml.stream.XMLEventWriter;
import javax.xml.stream.XMLOutputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;
import javax.xml.transform.Result;

/**
 * Output factory whose writers always have BSON style switched on. Only OutputStream targets are
 * accepted; every Writer and Result overload throws XMLStreamException.
 */
public class BsonXmlOutputFactoryV1 extends XMLOutputFactory {

	@Override
	public XMLStreamWriter createXMLStreamWriter(Writer paramWriter) throws XMLStreamException {
		throw new XMLStreamException("createXMLStreamWriter(Writer) is not supported");
	}

	@Override
	public XMLStreamWriter createXMLStreamWriter(OutputStream paramOutputStream) throws XMLStreamException {
		throw new XMLStreamException("createXMLStreamWriter(paramOutputStream) is not supported");
	}

	@Override
	public XMLStreamWriter createXMLStreamWriter(OutputStream paramOutputStream, String paramString) throws XMLStreamException {
		// The stream writer is a JsonXmlEventWriter converted through XmlUtils, so it shares the
		// event writer's BSON setting.
		JsonXmlEventWriter jxer = new JsonXmlEventWriter(paramOutputStream, paramString);
		jxer.setBsonStyle(true);
		return XmlUtils.xmlStreamWriterToXmlEventWriter(jxer);
	}

	@Override
	public XMLStreamWriter createXMLStreamWriter(Result paramResult) throws XMLStreamException {
		throw new XMLStreamException("createXMLStreamWriter(Result) is not supported");
	}

	@Override
	public XMLEventWriter createXMLEventWriter(Result paramResult) throws XMLStreamException {
		throw new XMLStreamException("createXMLEventWriter(Result) is not supported");
	}

	@Override
	public XMLEventWriter createXMLEventWriter(OutputStream paramOutputStream) throws XMLStreamException {
		// Encoding is left null here; the two-argument overload passes the caller's encoding
		// through.
		JsonXmlEventWriter jxer = new JsonXmlEventWriter(paramOutputStream,null);
		jxer.setBsonStyle(true);
		return jxer;
	}

	@Override
	public XMLEventWriter createXMLEventWriter(OutputStream paramOutputStream, String paramString) throws XMLStreamException {
		JsonXmlEventWriter jxer = new JsonXmlEventWriter(paramOutputStream,paramString);
		jxer.setBsonStyle(true);
		return jxer;
	}

	@Override
	public XMLEventWriter createXMLEventWriter(Writer paramWriter) throws XMLStreamException {
		throw new XMLStreamException("createXMLEventWriter(Writer) is not supported");
	}

	/**
	 * Every property is ignored: getProperty always answers null and isPropertySupported always
	 * answers false.
	 */
	@Override
	public void setProperty(String paramString, Object paramObject) throws IllegalArgumentException {

	}

	@Override
	public Object getProperty(String paramString) throws IllegalArgumentException {
		return null;
	}

	@Override
	public boolean isPropertySupported(String paramString) {
		return false;
	}

}
