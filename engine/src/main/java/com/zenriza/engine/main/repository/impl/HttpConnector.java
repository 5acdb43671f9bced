/*
 * Shared HTTP access and delivery cache for HttpRepositoryImpl. openConnection adds basic
 * authentication and triggers the request. It turns a refused connection into null while the
 * server has been out of reach for less than the store's tolerance, so callers fall back to cached
 * data. fetchDelivery refreshes one CachedDelivery through that connection; while useCacheOnly is
 * set, it returns only what deliveriesCache already holds. The synchronized methods lock the
 * connector itself, the same monitor SynchronizingHttpRepository takes around a pass.
 */
package com.zenriza.engine.main.repository.impl;

import com.zenriza.engine.objects.data.baseobjects.SemaphoreManagerI;

import java.io.IOException;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Semaphore;

import org.apache.xerces.impl.dv.util.Base64;
import org.xml.sax.SAXException;

final class HttpConnector {
	private HttpRepositoryImpl repository;
	/**
	 * When true, fetchDelivery makes no network request.
	 */
	boolean useCacheOnly;
	Map<String, CachedDelivery> deliveriesCache;
	/**
	 * Names from the last listing read from the server; HttpRepositoryImpl returns them when the
	 * server is out of reach.
	 */
	Set<String> deliveryNames;
	/**
	 * Time in ms of the last reply below 400; starting at 0 means a refusal before any reply
	 * counts as a very long outage.
	 */
	private long lastContactTime;

	HttpConnector(HttpRepositoryImpl httpRep) {
		this.repository = httpRep;
		new Semaphore(1);
		useCacheOnly = false;
		deliveriesCache = Collections
				.synchronizedMap(new HashMap<String, CachedDelivery>());
		deliveryNames = Collections.synchronizedSet(new HashSet<String>());
		lastContactTime = 0;
	}

	final synchronized void removeCachedDelivery(String deliveriName) {
		CachedDelivery cachedDel;
		if ((cachedDel = deliveriesCache.get(deliveriName)) != null) {
			cachedDel.file.delete();
			deliveriesCache.remove(deliveriName);
		}
	}

	final synchronized CachedDelivery fetchDelivery(String deliveryName)
			throws SAXException, IOException {
		CachedDelivery cachedDel = deliveriesCache.get(deliveryName);
		if (useCacheOnly) {
			return cachedDel;
		} else {
			// A new entry has no file or current id, so its first refresh downloads the delivery
			// in full.
			if (cachedDel == null) {
				cachedDel = new CachedDelivery(repository);
				cachedDel.deliveryName = deliveryName;
			}

			try {
				if (cachedDel.refresh()) {
					deliveriesCache.put(deliveryName, cachedDel);
					return cachedDel;
				} else {
					// A 204 reply drops the entry, and null is returned.
					deliveriesCache.remove(deliveryName);
				}
			} catch (SAXException e) {
				// A failure drops the entry so a later call starts again with a full download.
				deliveriesCache.remove(deliveryName);
				throw e;
			} catch (IOException ioe) {
				deliveriesCache.remove(deliveryName);
				throw ioe;
			}
			return null;
		}
	}

	final HttpURLConnection openConnection(URL url) throws IOException {
		HttpURLConnection openConnection;
		int responseCode;
		String responseMessage;
		try {
			openConnection = (HttpURLConnection) url.openConnection();
			// Credentials are attached only when a user is configured; without a usable password,
			// no Authorization header is sent.
			if (repository.store.getUser() != null) {
				String uncrypted = repository.store.getUncryptedPassword();
				if (uncrypted == null
						&& repository.store.getPassword() != null) {
					// If deriving the password throws, the exception is swallowed and uncrypted
					// stays null.
					try {
						SemaphoreManagerI manager = new SemaphoreManagerI();
						manager.getIsSemaphore("Incorrect Semaphore");
						uncrypted = manager.getStringAsciiInfo(
								repository.store.getPassword());
					} catch (Exception ecx) {
					}
				}
				if (uncrypted != null) {
					final String userpassword = repository.store.getUser() + ":"
							+ uncrypted;
					// Base64 of "user:password" in the platform default charset, as HTTP basic
					// authentication uses.
					String encodedAuthorization = Base64.encode(userpassword
							.getBytes());
					openConnection.setRequestProperty("Authorization", "Basic "
							+ encodedAuthorization);
				}
			}

			// Reading the status sends the request, so connection failures surface inside this
			// try.
			responseCode = openConnection.getResponseCode();
			responseMessage = openConnection.getResponseMessage();
		} catch (ConnectException e) {
			long elapsedUnreachableTimeMs = System.currentTimeMillis()
					- lastContactTime;
			long allowedUnreachableTimeMs = repository.store
					.getUnreachableTolerancePeriod();
			// Example: with a tolerance of 60000 ms, a refusal 30000 ms after the last contact
			// returns null, while one 90000 ms after rethrows.
			if (allowedUnreachableTimeMs <= elapsedUnreachableTimeMs) {
				throw e;
			}
			return null;
		}

		// Codes from 400 upward become IOException; anything lower counts as contact and moves
		// lastContactTime.
		if (responseCode >= 400) {
			throw new IOException("Erro during httpRepository communication: "
					+ url.toExternalForm() + " " + responseMessage);
		} else {
			lastContactTime = System.currentTimeMillis();
		}

		return openConnection;
	}
}
