/*
 * Holds one SOAP part's fields (name, prefix, namespace, type, value, code, direction flags) and
 * uses its prefix and namespace to turn an XML stream into children of a SOAP element. parseStream
 * reads StAX events and mirrors them: a start element adds a child and copies its attributes,
 * character data adds text, and an end element moves back to the parent. Along the way
 * declareNamespace declares this builder's namespace the first time it appears within an open
 * subtree, sharing with parseStream a set of URIs in scope and a map of them by element path. When
 * prefix is unset, both namespace and prefix fall back to WsdlAPI's no-namespace values.
 */
package com.zenriza.engine.delivery;

import com.zenriza.engine.wsdl.WsdlAPI;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.namespace.QName;
import javax.xml.soap.SOAPElement;
import javax.xml.soap.SOAPException;
import javax.xml.stream.FactoryConfigurationError;
import javax.xml.stream.XMLEventReader;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.events.Attribute;
import javax.xml.stream.events.StartElement;
import javax.xml.stream.events.XMLEvent;

/**
 * Helper class to read SOAP message from a stream and provide a SoapElement.
 */
public final class SoapElementBuilder
{
    /**
     * The delivery argument is not stored; all state comes from the setters.
     */
    public SoapElementBuilder(Delivery d)
    {
    }

    public final String getDescription()
    {
        return description;
    }


    public final void setDescription(String description)
    {
        this.description = description;
    }


    public final boolean getFault()
    {
        return fault;
    }


    public final void setFault(boolean fault)
    {
        this.fault = fault;
    }


    public final boolean getOutput()
    {
        return output;
    }


    public final void setOutput(boolean output)
    {
        this.output = output;
    }


    public final boolean getInput()
    {
        return input;
    }


    public final void setInput(boolean input)
    {
        this.input = input;
    }


    public final String getType()
    {
        return type;
    }


    public final void setType(String type)
    {
        this.type = type;
    }

    /**
     * @return namespace's URI. If no prefix is given, then default namespace's URI is returned.
     */
    public final String namespaceOrDefault(boolean simplifyXml)
    {
        // If prefix not defined, no namespace is defined
        if (prefix == null)
        {
            // The namespace field is ignored while prefix is unset, even if it was set;
            // simplifyXml is passed through to pick WsdlAPI's fallback.
            return WsdlAPI.getNoNamespaceUri(simplifyXml);
        }
        return namespace;
    }


    public final void setNamespace(String namespace)
    {
        this.namespace = namespace;
    }


    public final String getName2()
    {
        return name;
    }


    public final void setName(String name)
    {
        this.name = name;
    }


    public final String getValue()
    {
        return value;
    }

    public final void setValue(String value)
    {
        this.value = value;
    }


    public final void setPrefix(String prefix)
    {
        this.prefix = prefix;
    }

    /**
     * @return prefix. If not given, then default prefix is returned.
     */
    public final String prefixOrDefault(boolean simplifyXml)
    {
        // If prefix not defined, no namespace is defined
        if (prefix == null)
        {
            return WsdlAPI.getNoNamespacePrefix(simplifyXml);
        }
        return prefix;
    }


    public final void setCode(String code)
    {
        this.code = code;
    }

    public final String getCode()
    {
        return code;
    }

    /**
     * Read XML from the input stream and add it as children of the given SOAP element.
     * @param is input stream
     * @param os parent SOAP element
     */
    public final void parseStream(InputStream is, SOAPElement os, boolean simplifyXml) throws SOAPException, XMLStreamException, FactoryConfigurationError
    {
        // p is the current SOAP element, starting at the given parent. xpath is built from the
        // open elements' QName strings. nsSet holds URIs declared in the open scope, and
        // nsXPathToNsSetMap lists them under the path of the element carrying each declaration, so
        // they can be released when it closes.
        SOAPElement p = os;
        String xpath = "";
        boolean wrapping = true;
        Set<String> nsSet = new HashSet<String>();
        Map<String, List<String>> nsXPathToNsSetMap = new HashMap<String, List<String>>();

        XMLInputFactory factory = XMLInputFactory.newInstance();
        // Do not resolve external entities
        factory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, Boolean.FALSE);
        XMLEventReader reader = factory.createXMLEventReader(is);
        while (reader.hasNext())
        {
          XMLEvent evt = (XMLEvent) reader.next();
          if (evt.isStartElement())
          {
              StartElement starte = evt.asStartElement();
              QName qname = starte.getName();
              
              // Called before xpath and p advance, so a declaration for the element's own name
              // goes on its parent and is recorded under the parent's path.
              declareNamespace(qname, p, xpath, nsSet, nsXPathToNsSetMap, simplifyXml);

              // The first element takes the default namespace when it has none, except if that namespace is empty.
              xpath += '/' + qname.toString();
              p = p.addChildElement(starte.getName());
              // wrapping is true only for the first start element. With prefix tns and namespace
              // urn:a set, a root req with no namespace is renamed tns:req in urn:a;
              // setElementQName returns the element to use afterwards, so p is reassigned.
              if (wrapping)
              {
                  if ((p.getNamespaceURI() == null || p.getNamespaceURI().isEmpty())
                      && (p.getPrefix() == null || p.getPrefix().isEmpty())
                      && namespaceOrDefault(simplifyXml) != null && !namespaceOrDefault(simplifyXml).isEmpty())
                  {
                      p = p.setElementQName(new QName(namespaceOrDefault(simplifyXml), p.getNodeName(), prefixOrDefault(simplifyXml)));
                  }
                  wrapping = false;
              }
              Iterator<?> attributes = starte.getAttributes();
              while (attributes.hasNext())
              {
                  Attribute a = (Attribute) attributes.next();
                  // Attribute namespaces are declared on the new element under its own path, so
                  // they are released when this element closes.
                  declareNamespace(a.getName(), p, xpath, nsSet, nsXPathToNsSetMap, simplifyXml);
                  p.addAttribute(a.getName(), a.getValue());
              }
          }
          else if (evt.isEndElement())
          {
              // URIs recorded under the path of the closing element are released, so a following
              // element may declare them again.
              List<String> l = nsXPathToNsSetMap.remove(xpath);
              if (l != null)
              {
                  nsSet.removeAll(l);
              }
              // xpath is cut back at its last slash and p moves to the parent, undoing the
              // start-element step.
              xpath = xpath.substring(0, xpath.lastIndexOf("/"));
              p = p.getParentElement();
          }
          else if (evt.isCharacters())
          {
              // Every character event is copied as text, including whitespace between elements.
              p.addTextNode(evt.asCharacters().getData());
          }
        }
    }


    /**
     * Only this builder's own namespace is declared, only with a non-null URI and prefix, and once
     * per open scope: nsSet blocks a repeat until the element whose path recorded it closes. Two
     * nested elements in that namespace get one declaration, placed on the parent of the outer
     * one.
     */
    private void declareNamespace(QName qname, SOAPElement p, String xpath, Set<String> nsSet, Map<String, List<String>> nsXPathToNsSetMap, boolean simplifyXml) throws SOAPException
    {
        String nsUri;
        String nsPrefix;
        // Add namespace to the SOAP message if it is not already declared
        nsUri = qname.getNamespaceURI();
        nsPrefix = qname.getPrefix();
        if ((nsUri != null) &&
            (nsPrefix != null) &&
            (nsUri.equals(namespaceOrDefault(simplifyXml))) &&
            (! nsSet.contains(nsUri)))
        {
            p.addNamespaceDeclaration(nsPrefix, nsUri);
            nsSet.add(nsUri);
            List<String> l;
            l = nsXPathToNsSetMap.get(xpath);
            if (l == null)
            {
                l = new ArrayList<String>();
                nsXPathToNsSetMap.put(xpath, l);
            }
            l.add(nsUri);                                                                           
        }
    }


    private String name;


    /**
     * A null prefix sends both prefixOrDefault and namespaceOrDefault to their fallbacks.
     */
    private String prefix;


    private String code;

    private String description;

    private boolean fault;
    private boolean output;
    private boolean input;

    private String type;
    private String namespace;
    private String value;
}
