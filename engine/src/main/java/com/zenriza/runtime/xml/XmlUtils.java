/*
 * Bridges StAX events to SAX handlers and to stream writers. xmlReaderToContentHandler drains an
 * event reader into ContentHandler callbacks, and writeXMLEventToXMLStreamWriter replays a single
 * event on an XMLStreamWriter. Both wrap each start element's attributes in _Attributes so they
 * can be read by position or by name. xmlStreamWriterToXmlEventWriter goes the other way,
 * returning an adapter that turns XMLStreamWriter calls into events on an XMLEventWriter. Event
 * types not listed in the switches, such as comments and processing instructions, are skipped.
 */
package com.zenriza.runtime.xml;

import com.zenriza.runtime.xml.internal.XmlStreamWriter2XmlEventWriter;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.xml.namespace.QName;
import javax.xml.stream.XMLEventReader;
import javax.xml.stream.XMLEventWriter;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;
import javax.xml.stream.events.Attribute;
import javax.xml.stream.events.Characters;
import javax.xml.stream.events.EndElement;
import javax.xml.stream.events.StartElement;
import javax.xml.stream.events.XMLEvent;

import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.SAXException;

public class XmlUtils {
	
	/**
	 * SAX Attributes view over a StAX attribute iterator. It copies the attributes into its own
	 * list and name index, so it stays readable after the iterator is used up.
	 */
	public static class _Attributes implements Attributes {

		/**
		 * Maps each attribute's QName to its position in list. QName equality compares namespace
		 * URI and local part, not prefix, and when two names collide the later position overwrites
		 * the earlier one.
		 */
		Map<QName,Integer> index=new HashMap<QName,Integer>();
		List<Attribute> list=new LinkedList<Attribute>();
		
		/**
		 * A null iterator gives length 0. Positions follow iteration order, so the first attribute
		 * returned is at index 0.
		 */
		public _Attributes(Iterator<Attribute> attrs){
			int i=0;
			if (attrs!=null) {
				while (attrs.hasNext()) {
					final Attribute attr=attrs.next();
					list.add(attr);
					index.put(attr.getName(), i++);
				}
			}
		}
		
		@Override
		public int getLength() {
			return list.size();
		}

		@Override
		public String getURI(int index) {
			return list.get(index).getName().getNamespaceURI();
		}

		@Override
		public String getLocalName(int index) {
			return list.get(index).getName().getLocalPart();
		}

		@Override
		public String getQName(int index) {
			return qName(list.get(index).getName());
		}

		@Override
		public String getType(int index) {
			return list.get(index).getDTDType();
		}

		@Override
		public String getValue(int index) {
			return list.get(index).getValue();
		}

		@Override
		public int getIndex(String uri, String localName) {
			return getIndex(new QName(uri, localName));
		}

		/**
		 * An unknown name yields -1, the SAX value for an absent attribute.
		 */
		public int getIndex(QName qN) {
			final Integer found=index.get(qN);
			if (found==null) {
				return -1;
			}
			return found;
		}
		
		@Override
		public int getIndex(String qName) {
			return getIndex(new QName(qName));
		}

		@Override
		public String getType(String uri, String localName) {
			return getType(getIndex(uri, localName));
		}

		@Override
		public String getType(String qName) {
			return getType(getIndex(qName));
		}

		@Override
		public String getValue(String uri, String localName) {
			return getValue(getIndex(uri, localName));
		}

		@Override
		public String getValue(String qName) {
			return getValue(getIndex(qName));
		}
		
	}
	
	/**
	 * The SAX qName of a name: "prefix:local", or the local name when there is no prefix.
	 */
	private static String qName(QName name) {
		return name.getPrefix().isEmpty()?name.getLocalPart():name.getPrefix()+":"+name.getLocalPart();
	}

	/**
	 * Each call on the returned writer is turned into one or more events added to xew, in call
	 * order.
	 */
	public static XMLStreamWriter xmlStreamWriterToXmlEventWriter(final XMLEventWriter xew) {
		return new XmlStreamWriter2XmlEventWriter(xew);
	}
	
	/**
	 * Consumes the reader to its end and delivers events to handler in document order. It makes no
	 * startPrefixMapping or endPrefixMapping calls.
	 */
	public static void xmlReaderToContentHandler(final XMLEventReader reader,final ContentHandler handler) throws XMLStreamException,SAXException {
		while (reader.hasNext()) {
			final XMLEvent event=reader.nextEvent();
			switch (event.getEventType()) {
			case javax.xml.stream.XMLStreamConstants.START_DOCUMENT:{
				handler.startDocument();
			}break;
			case javax.xml.stream.XMLStreamConstants.END_DOCUMENT:{
				handler.endDocument();
			}break;
			case javax.xml.stream.XMLStreamConstants.START_ELEMENT:{
				final StartElement se=event.asStartElement();
				final QName name=se.getName();
				// Each start element gets a fresh _Attributes holding only its own attributes,
				// because StartElement.getAttributes does not include namespace declarations.
				final Attributes attrs=new _Attributes(se.getAttributes());
				handler.startElement(name.getNamespaceURI(),name.getLocalPart(),qName(name),attrs);
			}break;
			case javax.xml.stream.XMLStreamConstants.END_ELEMENT:{
				final EndElement ee=event.asEndElement();
				final QName name=ee.getName();
				handler.endElement(name.getNamespaceURI(),name.getLocalPart(),qName(name));
			}break;
			// Text and CDATA both reach the handler as plain characters. Empty data is skipped, so
			// no zero-length callback is made.
			case javax.xml.stream.XMLStreamConstants.CHARACTERS:
			case javax.xml.stream.XMLStreamConstants.CDATA:{
				final Characters cha=event.asCharacters();
				if (cha.getData().length()>0) {
					handler.characters(cha.getData().toCharArray(),0,cha.getData().length());
				}
			}break;
			}
		}
	}
	
	/**
	 * Writes one event. To replay a stream, call it once per event. The writer pairs each
	 * END_ELEMENT with the element it last started, which is why the end case passes no name.
	 */
	public static void writeXMLEventToXMLStreamWriter(final XMLEvent event,final XMLStreamWriter writer) throws XMLStreamException {
		switch (event.getEventType()) {
		case javax.xml.stream.XMLStreamConstants.START_DOCUMENT:{
			writer.writeStartDocument();
		}break;
		case javax.xml.stream.XMLStreamConstants.END_DOCUMENT:{
			writer.writeEndDocument();
		}break;
		case javax.xml.stream.XMLStreamConstants.START_ELEMENT:{
			final StartElement se=event.asStartElement();
			final QName name=se.getName();
			final Attributes attrs=new _Attributes(se.getAttributes());
			if (name.getNamespaceURI()!=null) {
				if (name.getPrefix()!=null) {
					writer.writeStartElement(name.getPrefix(), name.getLocalPart(), name.getNamespaceURI());
				}else {
					writer.writeStartElement(name.getNamespaceURI(), name.getLocalPart());
				}
			}else {
				writer.writeStartElement(name.getLocalPart());
			}
			// Attributes are written by URI and local name only. No prefix is passed, and the
			// start element's namespace declarations are not copied.
			for (int i=0;i<attrs.getLength();i++) {
				writer.writeAttribute(attrs.getURI(i), attrs.getLocalName(i), attrs.getValue(i));
			}
		}break;
		case javax.xml.stream.XMLStreamConstants.END_ELEMENT:{
			writer.writeEndElement();
		}break;
		case javax.xml.stream.XMLStreamConstants.CHARACTERS:
		// CDATA goes out as ordinary escaped character data, and empty text is dropped.
		case javax.xml.stream.XMLStreamConstants.CDATA:{
			final Characters cha=event.asCharacters();
			if (cha.getData().length()>0) {
				writer.writeCharacters(cha.getData());
			}
		}break;
		}
	}
	
}
