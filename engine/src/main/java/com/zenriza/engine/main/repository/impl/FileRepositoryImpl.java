/*
 * Serves deliveries stored as files in the store's local folder, where each file is named after
 * its delivery plus the delivery extension. Reads return streams, parsed Delivery objects or bare
 * names, and putDelivery copies a stream into the folder. getInputStream, getDelivery, putDelivery
 * and removeDelivery pass names through resolveInFolder, which rejects any name that resolves
 * outside the folder. Settings such as the cache folder, polling interval and scan mode come
 * straight from the store.
 */
package com.zenriza.engine.main.repository.impl;

import com.zenriza.engine.EngineServer;
import com.zenriza.engine.Global;
import com.zenriza.engine.common.exceptions.RemoteEngineExceptionI;
import com.zenriza.engine.common.objects2.IDeliveryRepositoryInfo;
import com.zenriza.engine.delivery.Delivery;
import com.zenriza.engine.delivery.WsdlFileCache;
import com.zenriza.engine.main.repository.FileRepositoryStore;
import com.zenriza.engine.main.repository.IDeliveryRepository;
import com.zenriza.engine.wsdl.SoapService;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.xml.sax.SAXException;

public class FileRepositoryImpl implements IDeliveryRepository {

	FileRepositoryStore store;

	public FileRepositoryImpl(FileRepositoryStore localRepository) {
		this.store = localRepository;
	}

	public FileRepositoryImpl(String rootPath, String name, boolean isDefault) {
		store = new FileRepositoryStore(rootPath, name, isDefault);
	}

	@Override
	public boolean isDefault() {
		return store.isDefault();
	}

	@Override
	public String getName() {
		return store.getName();
	}

	// ************************************************************************
	// *** Repository API
	// ************************************************************************

	@Override
	public InputStream getInputStream(String deliveryName) throws IOException {
		// The extension is appended only when missing, so "a" and "a." plus the extension open the
		// same file.
		if (deliveryName.endsWith("." + Global.DELIVERY_EXTENSION)) {
			return new FileInputStream(resolveInFolder(
					store.getAbsoluteFolder(), deliveryName));
		} else {
			return new FileInputStream(resolveInFolder(
					store.getAbsoluteFolder(), deliveryName + "."
					+ Global.DELIVERY_EXTENSION));
		}
	}

	/**
	 * Resolves name under folder and compares canonical paths, which follow ".." and symbolic
	 * links; for folder /repo, the name "../x" canonicalises to /x and raises IOException.
	 */
	private static File resolveInFolder(File folder, String name)
			throws IOException {
		File file = new File(folder, name);
		String base = folder.getCanonicalPath();
		// The trailing separator stops a sibling path such as /repo2/x from passing the prefix
		// test for /repo.
		if (!base.endsWith(File.separator)) {
			base += File.separator;
		}
		if (!file.getCanonicalPath().startsWith(base)) {
			throw new IOException("Invalid delivery name: " + name);
		}
		return file;
	}

	@Override
	public List<Delivery> getDeliveries(List<String> deliveryIds,Long ts) throws SAXException,
			IOException {
		return listDeliveries(deliveryIds,ts, true);
	}

	@Override
	public Delivery getDelivery(String deliveryName, boolean loadDefinitions) throws SAXException, IOException {
		File df = resolveInFolder(this.store.getAbsoluteFolder(),
				deliveryName + "." + Global.DELIVERY_EXTENSION);
		return WsdlFileCache.loadFile(df, SoapService.getApi(),
				loadDefinitions, null);
	}

	/**
	 * Shared by both list methods: loadDeliveries true yields parsed Delivery objects and false
	 * yields names without the extension, hence the unchecked cast to T.
	 */
	@SuppressWarnings("unchecked")
	private <T> List<T> listDeliveries(List<String> ids, Long ts,boolean loadDeliveries)
			throws SAXException, IOException {
		List<T> lstDeliveries = new ArrayList<T>();

		Pattern pattern = Pattern.compile("(.*)(\\."
				+ Global.DELIVERY_EXTENSION + ")");

		File deliveriesFile = this.store.getAbsoluteFolder();
		if (deliveriesFile.exists()) {
			File[] listFiles = deliveriesFile.listFiles();
			for (int i = 0; i < listFiles.length; i++) {
				// With a timestamp, files modified at or before it are skipped, so only newer
				// files are listed; a null ts lists all.
				if (ts != null && listFiles[i].lastModified() <= ts){
					continue;
				}
				Matcher m = pattern.matcher(listFiles[i].getName());
				// Only names ending in "." plus the extension count; other files in the folder are
				// ignored.
				if (m.matches() == true) {
					if (loadDeliveries == true) {
						Delivery delivery = WsdlFileCache.loadFile(listFiles[i],
								EngineServer.getWsdlAPI(), false, null);
						// Each matching file is parsed before the id filter applies; a null id
						// list keeps every delivery.
						if (ids == null || ids.contains(delivery.getDeliveryId())) {
							lstDeliveries.add((T) delivery);
						}
					} else {
						// Removes the extension to give back the bare delivery name.
						String replaceAll = listFiles[i].getName().replaceAll("\\."+Global.DELIVERY_EXTENSION, "");
						lstDeliveries.add((T) replaceAll);
					}
				}
			}
		}

		return lstDeliveries;
	}

	@Override
	public List<String> getLstDeliveries(Long ts) throws SAXException, IOException {
		return listDeliveries(null,ts,false);
	}

	@Override
	public void putDelivery(InputStream inputStream, String deliveryName)
			throws IOException {
		// deliveryName is used as given, without adding the extension; a null name raises
		// RemoteEngineExceptionI.
		if (deliveryName != null) {
			File folder = this.store.getAbsoluteFolder();
			File file = resolveInFolder(folder, deliveryName);

			if (file.getParentFile().exists() == false) {
				file.getParentFile().mkdirs();
			}

			// The caller's stream is closed here too, together with the output file, even when
			// copying fails.
			try (InputStream input = inputStream; OutputStream outStream = new FileOutputStream(file)) {
				byte[] buffer = new byte[1024];
				int size = 0;
				while ((size = input.read(buffer)) > 0) {
					outStream.write(buffer, 0, size);
				}
			}
		} else {
			throw new RemoteEngineExceptionI("Delivery name is not set");
		}
	}

	@Override
	public boolean exists(String deliveryName) {
		return getDeliveryFile(deliveryName).exists();
	}

	@Override
	public File getDeliveryFile(String deliveryName) {
		return new File(this.store.getAbsoluteFolder(),
				deliveryName + "." + Global.DELIVERY_EXTENSION);
	}

	@Override
	public File getCacheFolder() {
		return this.store.getCacheFolder();
	}

	@Override
	public boolean isWebservice() {
		return this.store.isWebservice();
	}

	@Override
	public long getSynchronizationPollingInterval() {
		return this.store.getPollingInterval();
	}

	@Override
	public String getScanMode() {
		return this.store.getScanMode();
	}

	@Override
	public void removeDelivery(String deliveryName) throws Exception {
		File deliveryFile;
		// Fails with IOException both when the file is missing and when deletion does not succeed.
		if ((deliveryFile = resolveInFolder(this.store.getAbsoluteFolder(),
				deliveryName + "." + Global.DELIVERY_EXTENSION)).exists()) {
			if (deliveryFile.delete()) {
			} else {
				throw new IOException("Impossible to delete delivery: "
						+ deliveryName);
			}
		} else {
			throw new IOException("Delivery \"" + deliveryName
					+ "\" doesn't exists");
		}
	}

	@Override
	public IDeliveryRepositoryInfo getInfo() {
		return this.store;
	}

}
