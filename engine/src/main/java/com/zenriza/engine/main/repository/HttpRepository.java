/*
 * Read-only delivery repository backed by an HTTP server and configured from XML attributes. Each
 * request goes through the HttpRepositoryOperator, which adds Basic authentication. While the
 * server has been unreachable for less than unreachableTolerancePeriod, the operator returns null
 * instead of a connection, and the methods fall back to what it cached earlier. getInputStream,
 * getDelivery and getDeliveryFile all call synchronizeDelivery first, then read the cached file or
 * the parsed Delivery.
 */
package com.zenriza.engine.main.repository;

import com.ctc.wstx.stax.WstxInputFactory;
import com.zenriza.engine.delivery.Delivery;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlTransient;
import javax.xml.namespace.QName;
import javax.xml.stream.XMLEventReader;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.events.Attribute;
import javax.xml.stream.events.StartElement;
import javax.xml.stream.events.XMLEvent;

import org.xml.sax.SAXException;

public class HttpRepository extends DeliveryRepository
{
	/**
	 * Milliseconds, compared with the time since the last successful request; the default 0 turns
	 * every connection failure into an exception.
	 */
	@XmlAttribute(name = "unreachableTolerancePeriod", required = false)
	long unreachableTolerancePeriod = 0L;
	
	@XmlAttribute(name = "default", required = false)
	boolean isDefault = false;
	
	@Override
	public boolean isDefault()
	{
		return isDefault;
	}
	
	@XmlAttribute(name = "name", required = true)
	String name = null;
	
	@Override
	public String getName()
	{
		return name;
	}
	
	@XmlAttribute(name = "url", required = true)
	String url = null;
	
	@XmlAttribute(name = "user", required = false)
	String user = null;
	@XmlAttribute(name = "password", required = false)
	String password = null;
	@XmlAttribute(name = "uncryptedPassword", required = false)
	String uncryptedPassword = null;
	@XmlAttribute(name = "remoteName", required = false)
	String remoteName = null;
	
	/**
	 * Name used in request paths, falling back to the local name when remoteName is absent.
	 */
	public String getRemoteName()
	{
		if (remoteName != null)
		{
			return remoteName;
		}
		return name;
	}

	@XmlTransient
	HttpRepositoryOperator operator = new HttpRepositoryOperator(this);
		
	/**
	 * Sends one request to a fixed local test address and throws with the status and message
	 * unless it answers 200.
	 */
	public static void main(String [] argv) throws IOException
	{
		URL url = new URL("http://127.0.0.1:8086/testservlet");

		HttpURLConnection urlConnection = (HttpURLConnection)url.openConnection();
	    int errorCode = urlConnection.getResponseCode();
	    
	    if (errorCode == 200)
	    {
	    	urlConnection.getInputStream();
	    }
		else
		{
			throw new IOException("Error during communication with httpRepository: "
					+ url
					+ " errorCode:" + errorCode
					+ " errorMessage: " + urlConnection.getResponseMessage()
					);
		}
	}

	@Override
	public List<String> getLstDeliveries(Long from) throws SAXException, IOException, XMLStreamException
	{	
		String url2 = url + "/repo/" + getRemoteName() + "/getLstDeliveries";
		URL url = new URL(url2);

		HttpURLConnection urlConnection = operator.connect(url);
		if (urlConnection != null)
		{
			InputStream in = urlConnection.getInputStream();
			XMLEventReader xmlr = null;
			try
			{
				WstxInputFactory inputFactory = new WstxInputFactory();

				xmlr = inputFactory.createXMLEventReader(in, "UTF-8");
	
				// path of the current element, built from the local names of the open elements
				String path = "";
				List<String> toRet = new ArrayList<String>();
				
				while (xmlr.hasNext())
				{
					XMLEvent event = (XMLEvent) xmlr.next();
	
					if (event.isStartElement())
					{
						StartElement xmlElement = event.asStartElement();
						QName name = xmlElement.getName();
						path += "/" + name.getLocalPart();
						// Only delivery elements directly under the root response count:
						// <response><delivery name="a"/></response> builds the path
						// /response/delivery and adds "a", while a deeper delivery or one lacking
						// a name attribute is skipped.
						if (path.equals("/response/delivery"))
						{
							Attribute nameAttribute = xmlElement.getAttributeByName(new QName("name"));
							if (nameAttribute != null)
							{ 
								toRet.add(nameAttribute.getValue());
							}
						}
					}
	
					if (event.isEndElement())
					{
						// Each end element drops the last path segment, so after </delivery> the
						// path is back to /response.
						path = path.substring(0, path.lastIndexOf("/"));
					}
				}
				
				// The cached set is replaced under its own lock, so an offline caller never copies
				// a half-filled set; the set drops duplicate names, while the returned list keeps
				// them.
				synchronized (operator.lstDeliveries)
				{
					operator.lstDeliveries.clear();
					operator.lstDeliveries.addAll(toRet);
					return toRet;
				}
			}
			finally 
			{
				in.close();
				if (xmlr != null)
				{
					xmlr.close();
				}
			}
		}
		// repository unreachable within the tolerance period: use the last known list
		return new ArrayList<String>(operator.lstDeliveries);
	}
	
	/**
	 * Always fails: this repository can only be read.
	 */
	@Override
	public void putDelivery(InputStream inputStream, String deliveryName) throws IOException
	{
		throw new IOException("Impossible to put a delivery into a httprepository");  
	}
	
	/**
	 * Always an empty list, whatever the filters.
	 */
	@Override
	public List<Delivery> getDeliveries(List<String> supportedInterfaces, Long timestampThreshold) throws SAXException, IOException
	{
		return Collections.emptyList();
	}
	
	/**
	 * Refreshes the cache first, then opens a new stream on the cache file that the caller has to
	 * close; a delivery the server answers with 204 ends in an IOException.
	 */
	@Override
	public java.io.InputStream getInputStream(String name) throws IOException, SAXException
	{
		HttpDelivery httpDelivery = operator.synchronizeDelivery(name);
		if (httpDelivery != null)
		{
			return new FileInputStream(httpDelivery.temporaryFile);
		}
		throw new IOException("Delivery: " + name + " doesn't exist");
	}

	
	@Override
	public boolean exists(String name) throws SAXException, IOException
	{
		// A 200 answer means present, and other non-error answers mean absent; statuses of 400 and
		// above already throw inside connect. Offline, only deliveries synchronized during this
		// run count as present.
		String url2 = url + "/repo/" + getRemoteName() + "/existDelivery?name=" + URLEncoder.encode(name, "UTF-8");
		URL updateUrl = new URL(url2);

		HttpURLConnection connection = operator.connect(updateUrl);
		if (connection != null)
		{
			if (connection.getResponseCode() == HttpURLConnection.HTTP_OK)
			{
				return true;
			}
			else
			{
				return false;
			}
		}
		else 
		{
			if (operator.deliveries.get(name) != null)
		    {
		    	return true;
		    }
		    else
		    {
		    	return false;
		    }
		}
	}

	@Override
	public Delivery getDelivery(String name, boolean ignoreSelector) throws SAXException, IOException
	{
		// The Delivery held by the cached HttpDelivery is reparsed only when the server sends new
		// content.
		HttpDelivery deliv = operator.synchronizeDelivery(name);
		if (deliv == null)
		{
			throw new IOException("Delivery: " + name + " doesn't exist");
		}
		return deliv.deliv;
	}
	
	@Override
	public File getDeliveryFile(String name) throws IOException, SAXException
	{
		HttpDelivery deliv = operator.synchronizeDelivery(name);
		if (deliv == null)
		{
			throw new IOException("Delivery: " + name + " doesn't exist");
		}
		return deliv.temporaryFile;
	}
}
