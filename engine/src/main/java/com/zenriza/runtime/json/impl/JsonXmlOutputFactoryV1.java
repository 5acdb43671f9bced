package com.zenriza.runtime.json.impl;

import com.zenriza.runtime.json.JsonXmlEventWriter;
import com.zenriza.runtime.xml.XMLOutputFactoryWrapper;
import com.zenriza.runtime.xml.XmlUtils;

import java.io.OutputStream;
import java.io.Writer;

import javax.xml.stream.XMLEventWriter;
import javax.xml.stream.XMLOutputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;
import javax.xml.transform.Result;

/**
 * Same overloads as BsonXmlOutputFactoryV1 but without BSON style. Only OutputStream targets work;
 * the Writer and Result overloads throw XMLStreamException.
 */
public class JsonXmlOutputFactoryV1 extends XMLOutputFactory {
	
	/**
	 * Only calls XMLOutputFactoryWrapper.newFactory with this class name and a null second
	 * argument, then discards the result.
	 */
	public static void main(String[] args) {
		XMLOutputFactoryWrapper.newFactory(JsonXmlOutputFactoryV1.class.getName(),null);
		System.out.println();
		
	}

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
		// Stream writers are JsonXmlEventWriter instances converted through XmlUtils; the encoding
		// argument passes through unchanged.
		return XmlUtils.xmlStreamWriterToXmlEventWriter(new JsonXmlEventWriter(paramOutputStream,paramString));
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
		// Encoding is null here; callers needing a specific one use the two-argument overload.
		return new JsonXmlEventWriter(paramOutputStream,null);
	}

	@Override
	public XMLEventWriter createXMLEventWriter(OutputStream paramOutputStream, String paramString) throws XMLStreamException {
		return new JsonXmlEventWriter(paramOutputStream,paramString);
	}

	@Override
	public XMLEventWriter createXMLEventWriter(Writer paramWriter) throws XMLStreamException {
		throw new XMLStreamException("createXMLEventWriter(Writer) is not supported");
	}

	/**
	 * Properties are ignored, and getProperty always returns null.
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
