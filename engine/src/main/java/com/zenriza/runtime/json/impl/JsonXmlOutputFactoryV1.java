/*
 * Supplies StAX writers that turn XML events into JSON through JsonXmlEventWriter, without calling
 * setBsonStyle. createXMLEventWriter on an OutputStream returns the event writer directly, with or
 * without an encoding. createXMLStreamWriter needs an encoding and wraps the same writer through
 * XmlUtils. The Writer and Result overloads, and the stream writer without an encoding, throw
 * XMLStreamException, and properties are neither stored nor reported.
 */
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

public class JsonXmlOutputFactoryV1 extends XMLOutputFactory {
	
	/**
	 * Asks XMLOutputFactoryWrapper.newFactory for a factory named by this class, with null as the
	 * second argument, then prints an empty line.
	 */
	public static void main(String[] args) {
		XMLOutputFactoryWrapper.newFactory(JsonXmlOutputFactoryV1.class.getName(),null);
		System.out.println();
		
	}

	@Override
	public XMLStreamWriter createXMLStreamWriter(Writer stream) throws XMLStreamException {
		throw new XMLStreamException("createXMLStreamWriter(Writer) is not supported");
	}

	@Override
	public XMLStreamWriter createXMLStreamWriter(OutputStream stream) throws XMLStreamException {
		throw new XMLStreamException("createXMLStreamWriter(paramOutputStream) is not supported");
	}

	@Override
	public XMLStreamWriter createXMLStreamWriter(OutputStream stream, String encoding) throws XMLStreamException {
		return XmlUtils.xmlStreamWriterToXmlEventWriter(new JsonXmlEventWriter(stream,encoding));
	}

	@Override
	public XMLStreamWriter createXMLStreamWriter(Result result) throws XMLStreamException {
		throw new XMLStreamException("createXMLStreamWriter(Result) is not supported");
	}

	@Override
	public XMLEventWriter createXMLEventWriter(Result result) throws XMLStreamException {
		throw new XMLStreamException("createXMLEventWriter(Result) is not supported");
	}

	@Override
	public XMLEventWriter createXMLEventWriter(OutputStream stream) throws XMLStreamException {
		// A null encoding leaves the choice to the JsonXmlEventWriter constructor.
		return new JsonXmlEventWriter(stream,null);
	}

	@Override
	public XMLEventWriter createXMLEventWriter(OutputStream stream, String encoding) throws XMLStreamException {
		return new JsonXmlEventWriter(stream,encoding);
	}

	@Override
	public XMLEventWriter createXMLEventWriter(Writer stream) throws XMLStreamException {
		throw new XMLStreamException("createXMLEventWriter(Writer) is not supported");
	}

	/**
	 * Every property is dropped; getProperty gives null and isPropertySupported gives false for
	 * any name.
	 */
	@Override
	public void setProperty(String name, Object value) throws IllegalArgumentException {
		
	}

	@Override
	public Object getProperty(String name) throws IllegalArgumentException {
		return null;
	}

	@Override
	public boolean isPropertySupported(String name) {
		return false;
	}

}
