/*
 * Supplies StAX writers that turn XML events into JSON through JsonXmlEventWriter with BSON style
 * turned on. Only the overloads that take an OutputStream build a writer. createXMLEventWriter
 * returns the event writer itself. createXMLStreamWriter needs an explicit encoding and wraps that
 * writer through XmlUtils. The Writer and Result overloads, and
 * createXMLStreamWriter(OutputStream) without an encoding, throw XMLStreamException, and no
 * properties are kept.
 */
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

public class BsonXmlOutputFactoryV1 extends XMLOutputFactory {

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
		JsonXmlEventWriter jxer = new JsonXmlEventWriter(stream, encoding);
		// BSON style is set before wrapping, so the stream writer gives the same output as
		// createXMLEventWriter.
		jxer.setBsonStyle(true);
		return XmlUtils.xmlStreamWriterToXmlEventWriter(jxer);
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
		// The encoding is left null, which leaves the choice to the JsonXmlEventWriter
		// constructor.
		JsonXmlEventWriter jxer = new JsonXmlEventWriter(stream,null);
		jxer.setBsonStyle(true);
		return jxer;
	}

	@Override
	public XMLEventWriter createXMLEventWriter(OutputStream stream, String encoding) throws XMLStreamException {
		JsonXmlEventWriter jxer = new JsonXmlEventWriter(stream,encoding);
		jxer.setBsonStyle(true);
		return jxer;
	}

	@Override
	public XMLEventWriter createXMLEventWriter(Writer stream) throws XMLStreamException {
		throw new XMLStreamException("createXMLEventWriter(Writer) is not supported");
	}

	/**
	 * Any name and value are accepted and dropped, so settings made through the standard
	 * XMLOutputFactory API never reach the writers built here.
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
