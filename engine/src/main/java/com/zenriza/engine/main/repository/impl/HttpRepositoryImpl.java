/*
 * Read-only delivery repository backed by a remote server, reached at the store URL plus "/repo/",
 * the remote name and an operation name. Single deliveries are fetched through HttpConnector into
 * local cache files and served from there. As a result, getInputStream, getDelivery and
 * getDeliveryFile share one download and its parsed Delivery. When the server is out of reach
 * within its tolerance, listing and existence checks answer from the names and cache the connector
 * keeps. putDelivery and removeDelivery always throw.
 */
package com.zenriza.engine.main.repository.impl;

import com.ctc.wstx.stax.WstxInputFactory;
import com.zenriza.engine.common.objects2.IDeliveryRepositoryInfo;
import com.zenriza.engine.delivery.Delivery;
import com.zenriza.engine.main.repository.HttpRepositoryStore;
import com.zenriza.engine.main.repository.IDeliveryRepository;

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

import javax.xml.namespace.QName;
import javax.xml.stream.XMLEventReader;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.events.Attribute;
import javax.xml.stream.events.StartElement;
import javax.xml.stream.events.XMLEvent;

import org.xml.sax.SAXException;

public class HttpRepositoryImpl implements IDeliveryRepository {

	// ************************************************************************
	// *** Http Repository creation
	// ************************************************************************
	HttpRepositoryStore store;

	public HttpRepositoryImpl(HttpRepositoryStore store) {
		this.store = store;
	}

	/**
	 * Initialised before any subclass constructor body runs, so subclasses can configure the
	 * connector there.
	 */
	HttpConnector connector = new HttpConnector(this);

	/**
	 * Standalone check that requests a fixed local URL and throws IOException on any status other
	 * than 200.
	 */
	public static void main(String[] args) throws IOException {
		URL url = new URL("http://127.0.0.1:8086/testservlet");
		HttpURLConnection openConnection = (HttpURLConnection) url
				.openConnection();
		int responseCode;
		if ((responseCode = openConnection.getResponseCode()) == 200) {
			openConnection.getInputStream();
		} else {
			throw new IOException(
					"Error during communication with httpRepository: " + url
							+ " errorCode:" + responseCode + " errorMessage: "
							+ openConnection.getResponseMessage());
		}
	}

	// ************************************************************************
	// *** Http Repository API
	// ************************************************************************
	@Override
	public List<String> getLstDeliveries(Long ts) throws SAXException,
			IOException, XMLStreamException {
		String urlext = store.getUrl() + "/repo/"
				+ store.getRemoteName()
				+ "/getLstDeliveries";

		URL url = new URL(urlext);
		HttpURLConnection openConnection;
		// A null connection means the server is out of reach within its tolerance.
		if ((openConnection = connector.openConnection(url)) != null) {
			InputStream in = openConnection.getInputStream();

			XMLEventReader reader = null;

			try {
				WstxInputFactory factory = new WstxInputFactory();
				// the response comes from a remote server: no DTD nor external entities
				factory.setProperty(XMLInputFactory.SUPPORT_DTD, Boolean.FALSE);
				factory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, Boolean.FALSE);
				reader = factory.createXMLEventReader(
						in, "UTF-8");

				// path holds the slash-joined names of the open elements, e.g.
				// "/response/delivery" inside a delivery element under a response root, so only
				// those delivery elements are read.
				String path = "";
				List<String> lstDeliveries = new ArrayList<String>();

				while (reader.hasNext()) {
					XMLEvent event = (XMLEvent) reader.next();

					if (event.isStartElement() == true) {
						StartElement element = event.asStartElement();
						QName qName = element.getName();

						path += ("/" + qName.getLocalPart());

						if (path.equals("/response/delivery")) {
							Attribute name = element
									.getAttributeByName(new QName("name"));
							// A delivery element without a name attribute is skipped.
							if (name != null) {
								lstDeliveries.add(name.getValue());
							}
						}
					}

					if (event.isEndElement() == true) {
						// Each end tag drops the last segment, restoring the parent's path.
						path = path.substring(0, path.lastIndexOf("/"));
					}
				}

				// The snapshot is replaced under its lock, so a concurrent fallback copy never
				// sees it half filled.
				synchronized (connector.deliveryNames) {
					connector.deliveryNames.clear();
					connector.deliveryNames.addAll(lstDeliveries);
				}
				return lstDeliveries;
			} finally {
				try {
					if (reader != null) {
						reader.close();
					}
				} finally {
					in.close();
				}
			}
		} else {
			// Out of reach: the names from the last successful listing, or an empty list if there
			// was none.
			return new ArrayList<String>(connector.deliveryNames);
		}
	}

	@Override
	public List<Delivery> getDeliveries(List<String> deliveryNames, Long ts)
			throws SAXException, IOException {
		return Collections.emptyList();
	}

	@Override
	public InputStream getInputStream(String deliveryName) throws IOException,
			SAXException {
		CachedDelivery fetchDelivery;
		// fetchDelivery gives null after a 204 reply, or in cache-only mode when nothing is
		// cached.
		if ((fetchDelivery = connector.fetchDelivery(deliveryName)) != null) {
			return new FileInputStream(fetchDelivery.file);
		}
		throw new IOException("Delivery: " + deliveryName + " doesn't exist");
	}

	@Override
	public boolean exists(String deliveryName) throws SAXException,
			IOException {
		String urlext = store.getUrl() + "/repo/"
				+ store.getRemoteName() + "/existDelivery"
				+ "?" + "name=" + URLEncoder.encode(deliveryName, "UTF-8");

		URL url = new URL(urlext);
		HttpURLConnection openConnection;
		if ((openConnection = connector.openConnection(url)) != null) {
			// Status 200 means present; other codes below 400 give false, while codes from 400 up
			// are raised by openConnection.
			if (openConnection.getResponseCode() == 200) {
				return true;
			} else {
				return false;
			}
		} else {
			// Out of reach: the delivery counts as present only if a copy is cached.
			if (connector.deliveriesCache.get(deliveryName) != null) {
				return true;
			} else {
				return false;
			}
		}
	}

	@Override
	public Delivery getDelivery(String deliveryName, boolean loadDefinitions)
			throws SAXException, IOException {
		CachedDelivery fetchDelivery = connector.fetchDelivery(deliveryName);
		if (fetchDelivery == null) {
			throw new IOException("Delivery: " + deliveryName + " doesn't exist");
		}
		// The Delivery parsed at the last 200 reply for this name.
		return fetchDelivery.delivery;
	}

	@Override
	public File getDeliveryFile(String deliveryName) throws IOException,
			SAXException {
		CachedDelivery fetchDelivery = connector.fetchDelivery(deliveryName);
		if (fetchDelivery == null) {
			throw new IOException("Delivery: " + deliveryName + " doesn't exist");
		}
		// A file in the cache folder, marked for deletion when the JVM exits.
		return fetchDelivery.file;
	}

	@Override
	public File getCacheFolder() {
		return store.getCacheFolder();
	}

	@Override
	public boolean isWebservice() {
		return store.isWebservice();
	}

	@Override
	public String getName() {
		return store.getName();
	}

	@Override
	public boolean isDefault() {
		return store.isDefault();
	}

	@Override
	public void putDelivery(InputStream inputStream, String deliveryName)
			throws IOException {
		throw new IOException(
				"Impossible to put a delivery into a httprepository");
	}

	@Override
	public long getSynchronizationPollingInterval() {
		return store.getPollingInterval();
	}

	@Override
	public String getScanMode() {
		return store.getScanMode();
	}

	@Override
	public void removeDelivery(String deliveryName) throws Exception {
		throw new IOException(
				"Impossible to delete a delivery on an http repository");
	}

	@Override
	public IDeliveryRepositoryInfo getInfo() {
		return store;
	}

}
