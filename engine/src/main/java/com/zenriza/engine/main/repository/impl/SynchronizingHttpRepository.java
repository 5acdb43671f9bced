/*
 * HTTP repository that normally answers only from its local cache and refreshes that cache in
 * synchronization passes. synchronize compares the names and ids the server reports with the ids
 * seen last time, kept in deliveryIds. It then downloads added or modified deliveries and drops
 * removed ones, briefly lifting the connector's cache-only mode under the connector's lock. The
 * embedded DeliverySynchronizerImpl runs these passes and notifies listeners, this repository
 * among them.
 */
package com.zenriza.engine.main.repository.impl;

import com.ctc.wstx.stax.WstxInputFactory;
import com.zenriza.engine.main.repository.HttpRepositoryStore;
import com.zenriza.engine.main.repository.IDeliveryListener;
import com.zenriza.engine.main.repository.IDeliverySyncrhonizer;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.namespace.QName;
import javax.xml.stream.XMLEventReader;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.events.Attribute;
import javax.xml.stream.events.StartElement;
import javax.xml.stream.events.XMLEvent;

import org.xml.sax.SAXException;

/**
 * Synchronized http repository:
 * <ul> <li>Synchronize with the repository: to be sure to have any changes</li>
 * <li>Host the synchronizer {@link DeliverySynchronizerImpl}:to synchronize in background the delivery</li>
 * </ul>
 *
 */
public final class SynchronizingHttpRepository extends HttpRepositoryImpl
		implements IDeliveryListener,SynchronizableRepository {


	/**
	 * Field initialisers, including synchronizer and deliveryIds, have run by this point, right
	 * after super(store) returns.
	 */
	public SynchronizingHttpRepository(HttpRepositoryStore store) {
		super(store);
		// From here on, fetchDelivery contacts the server only inside synchronize.
		connector.useCacheOnly = true;
		synchronizer.addListener(this);
	}

	private IDeliverySyncrhonizer synchronizer = new DeliverySynchronizerImpl(
			this, this);

	@Override
	public final IDeliverySyncrhonizer getSynchronizer() {
		return synchronizer;
	}

	@Override
	public final DeliveryChanges synchronize() throws Exception {
		DeliveryChanges fetchChanges;
		// Holding the connector's monitor keeps other fetchDelivery calls, which lock the same
		// object, from running while network access is switched on.
		synchronized (connector) {
			connector.useCacheOnly = false;
			// Copy of the known ids, restored if the pass fails.
			Map<String, String> previousIds = new HashMap<String, String>(deliveryIds);
			try {
				fetchChanges = fetchChanges();
				for (String name : fetchChanges.toUpdate) {
					// Network fetch; a 204 reply removes the entry from the cache.
					connector.fetchDelivery(name);
				}
				for (String name : fetchChanges.removed) {
					connector.deliveriesCache.remove(name);
				}
			} catch (Exception e) {
				// On failure the known ids are restored and every known name is reported
				// unchanged, so synchronizeNow notifies no listener.
				e.printStackTrace();
				deliveryIds.clear();
				deliveryIds.putAll(previousIds);
				fetchChanges = new DeliveryChanges();
				fetchChanges.unchanged.addAll(deliveryIds.keySet());
			} finally {
				// Network access is turned off again before the lock is released, whatever
				// happened.
				connector.useCacheOnly = true;
			}
		}
		return fetchChanges;
	}

	/**
	 * Builds the change sets and brings deliveryIds in line with the server's list.
	 */
	private DeliveryChanges fetchChanges() throws SAXException, IOException,
			XMLStreamException {
		DeliveryChanges deliveryChanges = new DeliveryChanges();

		String urlext = store.getUrl() + "/repo/"
				+ store.getRemoteName()
				+ "/getLstDeliveries" + "?webservice=true";

		URL url = new URL(urlext);
		HttpURLConnection openConnection;
		// Out of reach: every known delivery is marked for update, and each refresh then finds no
		// connection and keeps its cached copy.
		if ((openConnection = connector.openConnection(url)) == null) {
			deliveryChanges.toUpdate.addAll(deliveryIds.keySet());
		}

		if (openConnection != null) {
			// Every known name starts as removed; each one the server lists is taken back out
			// below, so whatever remains is gone from the server.
			deliveryChanges.removed.addAll(deliveryIds.keySet());
			InputStream in = openConnection.getInputStream();

			XMLEventReader reader = null;

			try {
				WstxInputFactory factory = new WstxInputFactory();
				// the response comes from a remote server: no DTD nor external entities
				factory.setProperty(XMLInputFactory.SUPPORT_DTD, Boolean.FALSE);
				factory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, Boolean.FALSE);
				reader = factory.createXMLEventReader(
						in, "UTF-8");

				String path = "";
				List<String> lstDeliveries = new ArrayList<String>();

				while (reader.hasNext()) {
					XMLEvent event = (XMLEvent) reader.next();

					if (event.isStartElement() == true) {
						StartElement element = event.asStartElement();
						QName qName = element.getName();

						path += ("/" + qName.getLocalPart());

						if (path.equals("/response/delivery")) {

							Attribute id = element
									.getAttributeByName(new QName("name"));
							String deliveryName = null;
							if (id != null) {
								deliveryName = id.getValue();
								lstDeliveries.add(deliveryName);
							}

							id = element.getAttributeByName(new QName("id"));
							String deliveryId = null;
							if (id != null) {
								deliveryId = id.getValue();
							}

							String currentId;
							// Example: known {a=1, b=2} and a listing of a with id 1 and c with id
							// 3 give unchanged {a}, added and toUpdate {c}, removed {b}, and
							// deliveryIds {a=1, c=3}.
							if ((currentId = deliveryIds.get(deliveryName)) == null) {
								deliveryChanges.added.add(deliveryName);
								deliveryChanges.toUpdate.add(deliveryName);
							} else {
								// A known delivery listed without an id lands in no set and its id
								// is stored as null, so the next pass treats it as added.
								if (deliveryId != null) {
									if (currentId.equals(deliveryId)) {
										deliveryChanges.unchanged
												.add(deliveryName);
									} else {
										deliveryChanges.modified
												.add(deliveryName);
										deliveryChanges.toUpdate
												.add(deliveryName);
									}
								}
							}
							deliveryChanges.removed.remove(deliveryName);
							deliveryIds.put(deliveryName, deliveryId);
						}
					}

					if (event.isEndElement() == true) {
						path = path.substring(0, path.lastIndexOf("/"));
					}
				}
			} finally {
				try {
					if (reader != null) {
						reader.close();
					}
				} finally {
					in.close();
				}
			}
		}

		// Names the server no longer lists are forgotten, so they count as added if they reappear.
		for (String removedName : deliveryChanges.removed) {
			deliveryIds.remove(removedName);
		}

		return deliveryChanges;
	}

	/**
	 * Maps each delivery name to the id the server reported at the last pass; used only within
	 * synchronize, under the connector's lock.
	 */
	private Map<String, String> deliveryIds = new HashMap<String, String>();

	/**
	 * Called after a pass with changes; useCacheOnly is set again by then, so fetchDelivery here
	 * only looks up the cache.
	 */
	@Override
	public final void handleDeliveryChanged(DeliveryChanges deliveryChanges)
			throws Exception {
		for (String name : deliveryChanges.toUpdate) {
			connector.fetchDelivery(name);
		}
		for (String name : deliveryChanges.removed) {
			connector.removeCachedDelivery(name);
		}
	}

	/**
	 * Answers from the cache keys without contacting the server.
	 */
	@Override
	public final List<String> getLstDeliveries(Long ts) {
		return new ArrayList<String>(connector.deliveriesCache.keySet());
	}

}
