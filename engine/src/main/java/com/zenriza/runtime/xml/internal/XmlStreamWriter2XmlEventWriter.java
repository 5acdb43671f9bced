/*
 * Adapts an XMLEventWriter to the XMLStreamWriter interface by turning calls into events built
 * with an XMLEventFactory. A start element is held back in currentQname, currentAttributes and
 * currentNamespaces. The reason is that stream-writer callers write attributes and namespaces
 * after writeStartElement, while a StartElement event needs them all when it is created.
 * openPrevious emits the pending element when the next start, end, text, comment, CDATA or
 * processing instruction is written. stack remembers the open names so writeEndElement can build a
 * matching end event.
 */
package com.zenriza.runtime.xml.internal;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import javax.xml.namespace.NamespaceContext;
import javax.xml.namespace.QName;
import javax.xml.stream.XMLEventFactory;
import javax.xml.stream.XMLEventWriter;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;
import javax.xml.stream.events.Attribute;
import javax.xml.stream.events.Namespace;

public class XmlStreamWriter2XmlEventWriter implements XMLStreamWriter{

	XMLEventWriter xew;
	
	XMLEventFactory xef;
	
	public XmlStreamWriter2XmlEventWriter(final XMLEventWriter xew){
		this.xew=xew;
		xef=XMLEventFactory.newInstance();
	}
	
	/**
	 * Names of started elements not yet ended. writeEndElement removes the last one, so calls must
	 * nest, and an end with nothing open throws NoSuchElementException.
	 */
	LinkedList<QName> stack=new LinkedList<QName>();
	
	/**
	 * Start element waiting to be emitted, or null when none is pending.
	 */
	QName currentQname=null;
	
	/**
	 * Stays null until the first start-element call, so writeAttribute or writeNamespace before
	 * any start element throws NullPointerException.
	 */
	List<Attribute> currentAttributes;
	
	List<Namespace> currentNamespaces;
	
	public void writeStartElement(String local) throws XMLStreamException {
		openPrevious();
		currentQname=new QName(local);
		stack.add(currentQname);
	}
	
	public void writeStartElement(String uri, String local) throws XMLStreamException {
		openPrevious();
		currentQname=new QName(uri,local);
		stack.add(currentQname);
	}
	

	/**
	 * Emits the pending start element with its gathered attributes and namespaces, then starts fresh
	 * attribute and namespace lists for the next element.
	 */
	private void openPrevious() throws XMLStreamException {
		// With nothing pending this only swaps in fresh lists, so attributes written while no
		// start element is pending are discarded here.
		if (currentQname!=null) {
			xew.add(xef.createStartElement(currentQname, currentAttributes.iterator(), currentNamespaces.iterator()));
		}
		currentQname=null;
		currentAttributes=new ArrayList<Attribute>();
		currentNamespaces=new ArrayList<Namespace>();
	}
	
	public void writeStartElement(String prefix, String local, String uri) throws XMLStreamException {
		openPrevious();
		currentQname=new QName(uri,local,prefix);
		stack.add(currentQname);
	}
	
	/**
	 * Written as a start followed at once by an end. Attributes written after this call therefore
	 * never reach the element.
	 */
	public void writeEmptyElement(String uri, String local) throws XMLStreamException {
		writeStartElement(uri,local);
		writeEndElement();
	}
	
	public void writeEmptyElement(String prefix, String local, String uri) throws XMLStreamException {
		writeStartElement(prefix,local,uri);
		writeEndElement();
	}
	
	public void writeEmptyElement(String local) throws XMLStreamException {
		writeStartElement(local);
		writeEndElement();
	}
	
	public void writeEndElement() throws XMLStreamException {
		openPrevious();
		// The end event reuses the stored QName, so its prefix and namespace match the start. No
		// namespace iterator is passed.
		xew.add(xef.createEndElement(stack.removeLast(), null));
	}
	
	public void writeEndDocument() throws XMLStreamException {
		xew.add(xef.createEndDocument());
	}
	
	public void close() throws XMLStreamException {
		xew.close();
	}
	
	public void flush() throws XMLStreamException {
		xew.flush();
	}
	
	public void writeAttribute(String local, String value) throws XMLStreamException {
		currentAttributes.add(xef.createAttribute(local, value));
	}
	
	public void writeAttribute(String prefix, String uri, String local, String value) throws XMLStreamException {
		currentAttributes.add(xef.createAttribute(prefix,uri,local,value));
	}
	
	public void writeAttribute(String uri, String local, String value) throws XMLStreamException {
		// Uses an empty prefix, so the attribute is qualified only by its URI.
		currentAttributes.add(xef.createAttribute("",uri,local,value));
	}
	
	public void writeNamespace(String prefix, String uri) throws XMLStreamException {
		// Attaches to the pending element, so like attributes it must come after that element's
		// start call and before any content.
		currentNamespaces.add(xef.createNamespace(prefix,uri));
	}
	
	public void writeDefaultNamespace(String uri) throws XMLStreamException {
		
	}
	
	public void writeComment(String text) throws XMLStreamException {
		openPrevious();
		xew.add(xef.createComment(text));
	}
	
	public void writeProcessingInstruction(String target) throws XMLStreamException {
		openPrevious();
		xew.add(xef.createProcessingInstruction(target, null));
	}
	
	public void writeProcessingInstruction(String target, String data) throws XMLStreamException {
		openPrevious();
		xew.add(xef.createProcessingInstruction(target,data));
	}
	
	public void writeCData(String data) throws XMLStreamException {
		openPrevious();
		xew.add(xef.createCData(data));
	}
	
	public void writeDTD(String dtd) throws XMLStreamException {
		
	}
	
	public void writeEntityRef(String name) throws XMLStreamException {
		
	}
	
	/**
	 * Added directly without openPrevious, so a pending start element is not emitted first.
	 */
	public void writeStartDocument() throws XMLStreamException {
		xew.add(xef.createStartDocument());
	}
	
	public void writeStartDocument(String encoding) throws XMLStreamException {
		xew.add(xef.createStartDocument(encoding));
	}
	
	public void writeStartDocument(String encoding, String version) throws XMLStreamException {
		xew.add(xef.createStartDocument(encoding, version));
	}
	
	public void writeCharacters(String text) throws XMLStreamException {
		openPrevious();
		xew.add(xef.createCharacters(text));
	}
	  
	/**
	 * The range is copied into a new String, and a start or len outside the array throws
	 * IndexOutOfBoundsException.
	 */
	public void writeCharacters(char[] text, int start, int len) throws XMLStreamException {
		openPrevious();
		xew.add(xef.createCharacters(new String(text,start,len)));
	}
	
	public String getPrefix(String uri) throws XMLStreamException {
		return null;
	}
	
	public void setPrefix(String prefix, String uri) throws XMLStreamException {
		
	}
	
	public void setDefaultNamespace(String uri) throws XMLStreamException {
		
	}
	
	public void setNamespaceContext(NamespaceContext context) throws XMLStreamException {
		
	}
	
	public NamespaceContext getNamespaceContext() {
		return null;
	}

	public Object getProperty(String name) throws IllegalArgumentException {
		return null;
	}
	
	public static void main(String[] args) {
		
	}
	
}
