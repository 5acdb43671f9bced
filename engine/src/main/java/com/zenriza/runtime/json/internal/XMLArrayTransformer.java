package com.zenriza.runtime.json.internal;

import com.zenriza.runtime.json.JsonConstants;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.namespace.QName;
import javax.xml.stream.XMLEventFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.events.Attribute;
import javax.xml.stream.events.Namespace;
import javax.xml.stream.events.StartElement;
import javax.xml.stream.events.XMLEvent;

public abstract class  XMLArrayTransformer  {

	XMLEvent currentEvent;
	XMLEvent nextEvent;
	
	XMLEventFactory eventFactory;
	
  	{
  		 // newFactory() is missing on older StAX APIs
  		 try {
             eventFactory = XMLEventFactory.newFactory();
         } catch (java.lang.NoSuchMethodError e) {
             eventFactory = XMLEventFactory.newInstance();
         }
  	}
	
	class ArrayInfo {
		 QName name;
	}

	
	 /**
	  * Builds the start tag of a virtual array wrapper. The JSON_ARRAY="true" attribute always
	  * comes first, then any extra attributes in order. A null varargs array is allowed and adds
	  * nothing; the call for a first item passes null explicitly.
	  */
	 private XMLEvent createVirtualStartArrayElement(QName qName,Attribute... attrs){
		 //TODO : revoir la namespace de l'attribut + la valeur
			List<Attribute> attributes = new ArrayList<>();
			Attribute attr = eventFactory.createAttribute(JsonConstants.JSON_ARRAY, "true");
			attributes.add(attr);
			if (attrs !=null) {
			   for (int i = 0; i < attrs.length; i++) {
				attributes.add(attrs[i]);
			}
			}
			return eventFactory.createStartElement(qName, 
					 attributes.iterator() ,Collections.EMPTY_LIST.iterator()
					 );
		}
	 
	 public final static QName anonymous =new QName("http://www.torrimex.com/2014/json", "anonymous");

	 private XMLEvent createAnonymousElt(QName qName){
		 List<Attribute> attributes = new ArrayList<>();
		 Attribute attr = eventFactory.createAttribute(anonymous, "true");
		 attributes.add(attr);
		 return eventFactory.createStartElement(qName, attributes.iterator(),Collections.EMPTY_LIST.iterator());
	 }
	 
	/**
	 * Renames an array item to the unqualified name "item" and drops only the JSON_ARRAY_ITEM
	 * marker. All other attributes are kept; namespace declarations are not carried over.
	 */
	private XMLEvent removeItemArrayAttribute(StartElement se) {
			List<Attribute> attributes = new ArrayList<>();
			Iterator<Attribute> it = se.getAttributes();
			while (it.hasNext()) {
				Attribute attr = it.next();
				if (!attr.getName().equals(JsonConstants.JSON_ARRAY_ITEM)) {
					attributes.add(attr);
				}
			}

			return eventFactory.createStartElement(new QName("item"), attributes.iterator(),Collections.EMPTY_LIST.iterator());

		 
	}
	 
	 private XMLEvent createVirtualEndArrayElement(QName qName){
			List<Namespace> attributes = new ArrayList<>();
			return eventFactory.createEndElement(qName, //TODO : création de l'évenement spécifique au fichier JSON.
					 attributes.iterator() 
					 );
		}
			

	Path currentPath = new Path();

	Map<String, ArrayInfo> arrayIsOpen = new HashMap<>();

	Set<String> disable = new HashSet<>();
    LinkedList<QName> stack = new LinkedList<>();
	
	/**
	 * close array can have several signification :
	 * 
	 *   * regular had't be close because there's no difference with previously
	 * opened array.
	 *   * the array is open =>  next is anonymous elt 
	 * 
	 * in order to solve this case a stack of element names is kept.
	 *
	 * @throws XMLStreamException
	 */
	private void transform(XMLEvent nextEvent) throws XMLStreamException {

		// Local copy, so setting it to null suppresses output for this step only, without touching
		// the buffered field.
		XMLEvent currentEvent = this.currentEvent;
		switch (currentEvent.getEventType()) {
		case XMLEvent.START_ELEMENT: {
			
			/** copie for streaming facilities  */
			StartElement se = currentEvent.asStartElement();
		
			/** top of the stack */
			String currentParentPath = currentPath.toString();
			// At most one virtual array is open per parent path. A non-item sibling, an item with
			// another name, or the parent's end tag closes it.
			ArrayInfo info = arrayIsOpen.get(currentParentPath);
			QName name = info != null ? info.name : null;
			StartElement n;
			boolean hasNextArray = false;
			
			// add segment
			currentPath.addSegment(se.getName().getLocalPart());
			// is the item array ?
			
			if (se.getAttributeByName(JsonConstants.JSON_ARRAY_ITEM) != null) {

				/** remove the array item attribute and rename the element to item */
				currentEvent = removeItemArrayAttribute(se);

				if (this.nextEvent.isStartElement()){

					n = this.nextEvent.asStartElement();

					if (n.getAttributeByName(JsonConstants.JSON_ARRAY_ITEM)!=null)
						hasNextArray = true;
				} 
				// The current item is dropped when the next event also starts an item. Its path is
				// recorded so the matching end tag is dropped too.
				if (hasNextArray) {
					/** next elt will be replace in XML in order to avoid two start elements 
					 * TODO: better way to do it is to wrap the stream
					 * */
					disable.add(currentPath.toString());
					currentEvent = null;
				} 
				if (name != null) {
		
					if (!name.equals(se.getName())) {
						/**
						 * close previous arrays and create new array.
						 * cannot happen at the first element !
						 */
						fire(createVirtualEndArrayElement(name));
						arrayIsOpen.remove(currentParentPath);

						info = new ArrayInfo();
						info.name = se.getName();
						arrayIsOpen.put(currentParentPath, info);
						
						fire(createVirtualStartArrayElement(info.name));
					}

				} else {
					
					info = new ArrayInfo();
					info.name = se.getName();
					arrayIsOpen.put(currentParentPath, info);
					
					fire(createVirtualStartArrayElement(info.name,null));
				}

			} else {
				if (name != null) {
					fire(createVirtualEndArrayElement(name));
					arrayIsOpen.remove(currentParentPath);
				}
			}
			
			// Names are pushed only for emitted start tags, matching the pops at end tags that are
			// not suppressed.
			if (currentEvent!=null && currentEvent!=null)
		          stack.add(currentEvent.asStartElement().getName());
			  
			break;
		}
		
		
		case XMLEvent.END_ELEMENT : {
			if (disable.contains(currentPath.toString())) {
				currentEvent = null;
				disable.remove(currentPath.toString());
			}
			// An array opened under this element must be closed before the element's own end tag.
			ArrayInfo info =arrayIsOpen.get(currentPath.toString());
			QName name =info!=null?info.name:null;
			if (name != null) {

				fire(createVirtualEndArrayElement(name));
				arrayIsOpen.remove(currentPath.toString());
			
			}
			
			currentPath.removeSegment();
			
			/**
			 * substitute endElement to the non array event + anonymous event.
			 */
			if (currentEvent != null) {
			  // The end tag is rebuilt from the stack so it matches the renamed start tag, for
			  // example "item".
			  currentEvent = eventFactory.createEndElement(stack.getLast(),Collections.EMPTY_LIST.iterator());
			  stack.removeLast();
			  
			}
		
			break;
		}
		}
		
		
		if (currentEvent!=null)
		fire(currentEvent);

	}

	/**
	 * Keeps one event of lookahead. The first event is only buffered. Each later event transforms
	 * the buffered one, using the new event as lookahead. END_DOCUMENT is transformed at once,
	 * since nothing follows it.
	 */
	public void add(XMLEvent event) throws XMLStreamException {
		
		if (currentEvent==null) {
			currentEvent = event;
			return;
		} else {
			nextEvent = event;
			transform(currentEvent);
			currentEvent=nextEvent;
			if (currentEvent!=null && currentEvent.getEventType()==XMLEvent.END_DOCUMENT)
			transform(currentEvent);
			return;
		}

    }
	

	private void fire(XMLEvent event) throws XMLStreamException {
		handle(event);
	}

	public abstract void handle(XMLEvent event) throws XMLStreamException ;
	
}
