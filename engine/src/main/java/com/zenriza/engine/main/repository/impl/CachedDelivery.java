/*
 * Keeps one remote delivery mirrored in a local cache file together with its parsed form. refresh
 * asks the server for the named delivery and passes the id of the copy already held, so the server
 * can answer that nothing changed. On a full answer it rewrites the file, reparses it, and updates
 * delivery and currentId together. HttpConnector uses the boolean result to decide whether the
 * entry stays cached.
 */
package com.zenriza.engine.main.repository.impl;

import com.zenriza.engine.delivery.Delivery;
import com.zenriza.engine.delivery.WsdlFileCache;
import com.zenriza.engine.wsdl.SoapService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.xml.sax.SAXException;

final class CachedDelivery {
	String deliveryName;
	private String currentId;
	File file;
	Delivery delivery;
	private HttpRepositoryImpl repository;

	CachedDelivery(HttpRepositoryImpl repository) {
		this.repository = repository;
	}

	final synchronized boolean refresh() throws SAXException, IOException {
		String urlext = repository.store.getUrl()
				+ "/repo/"
				+ repository.store.getRemoteName()
				+ "/getDelivery"
				+ "?name=" + URLEncoder.encode(deliveryName, "UTF-8");

		// currentId is sent only while the cached file still exists, so a lost file forces a full
		// download instead of a 304.
		if (file != null && file.exists() == true && currentId != null) {
			urlext += ("&currentId=" + currentId);
		}

		URL url = new URL(urlext);
		HttpURLConnection openConnection;
		if ((openConnection = repository.connector.openConnection(url)) != null) {
			// 200 carries a new copy that replaces the file; 204 ends with false; a 304 falls
			// through to true and keeps the current file and parsed delivery.
			if (openConnection.getResponseCode() == 200) {

				// The cache file path is fixed at the first download and reused afterwards.
				if (file == null) {
					file = new File(repository.getCacheFolder(),
							"cachefile." + repository.store.getRemoteName()
									+ "." + deliveryName + ".deliv");
					if (file.getParentFile().exists() == false) {
						file.getParentFile().mkdirs();
					}
					file.deleteOnExit();
				}

				OutputStream out = new FileOutputStream(file);
				InputStream in = openConnection.getInputStream();
				try {
					byte[] buf = new byte[1024];
					int len;
					while ((len = in.read(buf)) != -1) {
						out.write(buf, 0, len);
					}
				} finally {
					out.close();
					if (in != null) {
						in.close();
					}
				}

				this.delivery = WsdlFileCache.loadFile(file,
						SoapService.getApi(), false, null);
				this.currentId = delivery.getDeliveryId();

			} else if (openConnection.getResponseCode() == 204) {
				// 204 means the server no longer has the delivery; false makes HttpConnector drop
				// the entry.
				return false;
			} else if (openConnection.getResponseCode() == 304) {
			} else {
				throw new IOException("Error during synchronizing delivery: \""
						+ this.deliveryName + "\" msg: "
						+ openConnection.getResponseMessage());
			}
		}
		// Also reached when the connector returns null because the server is out of reach within
		// its tolerance, so the stale copy is kept.
		return true;
	}
}
