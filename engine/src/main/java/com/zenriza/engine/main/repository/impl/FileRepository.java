/*
 * Keeps delivery files in one local folder and caches their parsed DeliveryInfo in a synchronized
 * map keyed by file name. getDeliveriesInfo with refresh lists the files that match the delivery
 * extension, reparses those whose modification time changed, drops entries whose files are gone,
 * and returns a copy of the map. putDelivery, removeDelivery and getDeliveryInfo resolve names
 * through getFile, which adds the extension and rejects names that escape the folder. Then
 * putDelivery and getDeliveryInfo run synch on that single file. Parsing is done by
 * Utils.parseDelivery, with a WsdlAPI fetched lazily when the configuration flags the repository
 * as a webservice.
 */
package com.zenriza.engine.main.repository.impl;

import com.zenriza.engine.Global;
import com.zenriza.engine.core.repository.DeliveryRepositoryPluginUtils;
import com.zenriza.engine.core.repository.IDeliveryRepositoryInfo;
import com.zenriza.engine.core.repository.IDeliveryRepositoryPlugin;
import com.zenriza.engine.delivery.Delivery;
import com.zenriza.engine.delivery.Utils;
import com.zenriza.engine.main.repository.stores.FileRepositoryStore;
import com.zenriza.engine.shared.plugin.IPluginFactory;
import com.zenriza.engine.wsdl.WsdlAPI;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.xml.sax.SAXParseException;

public final class FileRepository implements IDeliveryRepositoryPlugin {

	private FileRepositoryStore fileRepositoryStore;
	
	private final File repositoryFolder;
	private final Map<String, DeliveryInfo> deliveriesInfo = Collections
			.synchronizedMap(new HashMap<String, DeliveryInfo>());

	/**
	 * Stays null until the first parse that runs with the webservice flag set and an engine server
	 * available.
	 */
	private WsdlAPI wsdlApi = null;
	private boolean isWebservice = false;
	
	/**
	 * Matches whole file names ending with a dot and the delivery extension; the filter below uses
	 * it to pick repository entries.
	 */
	private static final Pattern pattern = Pattern.compile("(.*)(\\." + Global.DELIVERY_EXTENSION + ")"); //$NON-NLS-1$ //$NON-NLS-2$
	private static final String extension = '.' + Global.DELIVERY_EXTENSION;
	
	private static final FilenameFilter filenameFilter = new FilenameFilter() {
		@Override
		public boolean accept(final File directory, final String name) {
			final Matcher matcher = FileRepository.pattern.matcher(name);
			return matcher.matches();
		}
	};

	public FileRepository(IPluginFactory.IPluginConfiguration conf, IPluginFactory.IRelativePathResolver resolver) {
		this.fileRepositoryStore = new FileRepositoryStore(conf, resolver);
		
		this.repositoryFolder = this.fileRepositoryStore.getAbsoluteFolder();
		
		if (this.repositoryFolder != null && !this.repositoryFolder.exists()) {
			this.repositoryFolder.mkdirs();
		}

		// Any value other than "true" in any letter case, including a missing property, leaves the
		// flag false.
		this.isWebservice = Boolean.valueOf(conf.getProperty("webservice")); //$NON-NLS-1$
	}

	@Override
	public final File getDeliveryContent(final DeliveryInfo deliveryInfo) throws Exception {
		// A cached file deleted from disk yields null here, but its map entry stays until the next
		// refresh or synch.
		if (deliveryInfo != null && deliveryInfo.getFile() != null && deliveryInfo.getFile().exists()) {
			return deliveryInfo.getFile();
		} else {
			return null;
		}
	}

	@Override
	public final Map<String, DeliveryInfo> getDeliveriesInfo(final boolean refresh) throws Exception {
		// The refresh runs under the map lock, which synch takes again on the same thread, so no
		// other caller sees a half-updated map.
		synchronized (this.deliveriesInfo) {
			// Refresh
			if (refresh && this.repositoryFolder != null && this.repositoryFolder.exists()) {
				final File[] filesArray = this.repositoryFolder.listFiles(FileRepository.filenameFilter);
				final List<File> files = Arrays.asList(filesArray);
				// Starts with every cached key and loses each one found on disk. E.g. cache {a, b}
				// with files a and c on disk: b is dropped and c is parsed and added.
				final Set<String> unexist = new HashSet<>(this.deliveriesInfo.keySet());
				for (final File file : files) {
					// Remove from unexist (since it should be present)
					unexist.remove(file.getName());
					this.synch(file);
				}

				for (final String key : unexist) {
					this.deliveriesInfo.remove(key);
				}
			}

			return new HashMap<String, DeliveryInfo>(this.deliveriesInfo);
		}
	}

	/**
	 * Going through getFile applies the extension and the folder check, so a bad name throws
	 * IOException.
	 */
	DeliveryInfo synch(String deliveryName) throws Exception {
		return synch(this.getFile(deliveryName));
	}

	DeliveryInfo synch(File file) throws Exception {
		synchronized (this.deliveriesInfo) {
			DeliveryInfo deliveryInfo = this.deliveriesInfo.get(file.getName());

			if (file.exists()) {
				// Parsing is skipped while the modification time is unchanged. If a reparse gives
				// null, the old entry stays in the map but null is returned.
				if (deliveryInfo == null || deliveryInfo.getLastModified() != file.lastModified()) {
					deliveryInfo = this.getDeliveryInfo(file);
					if (deliveryInfo != null) {
						this.deliveriesInfo.put(file.getName(), deliveryInfo);
					}
				}
			} else {
				// A vanished file loses its map entry and yields null.
				if (deliveryInfo != null) {
					this.deliveriesInfo.remove(file.getName());
				}
				deliveryInfo = null;
			}

			return deliveryInfo;
		}
	}

	@Override
	public final DeliveryInfo putDelivery(final InputStream inputStream, final String deliveryName) throws Exception {
		if (deliveryName == null || inputStream == null) {
			throw new Exception(Messages.getString("FileRepository.0")); //$NON-NLS-1$
		}

		final File file = this.getFile(deliveryName);
		DeliveryRepositoryPluginUtils.writeDelivery(file, inputStream);

		final File file1 = this.getFile(deliveryName);
		final DeliveryInfo deliveryInfo = this.synch(file1);

		if (deliveryInfo != null) {
			this.deliveriesInfo.put(file1.getName(), deliveryInfo);
		}
		return deliveryInfo;
	}

	@Override
	public final void removeDelivery(final String deliveryName) throws Exception {
		if (deliveryName != null) {
			final File file = this.getFile(deliveryName);

			// A null name is silently ignored, while a name with no file throws.
			if (!file.exists()) {
				throw new IOException(
						Messages.getString("FileRepository.2") + deliveryName + Messages.getString("FileRepository.3")); //$NON-NLS-1$
			}

			Files.delete(file.toPath());
			this.deliveriesInfo.remove(file.getName());
		}
	}

	/**
	 * Parses the given file as a {@link Delivery}.<br/>
	 * Returns <code>null</code> if the file cannot be parsed.
	 */
	private DeliveryInfo getDeliveryInfo(final File file) throws Exception {
		// If parseDelivery returns null, this empty info is still returned and cached. Only a
		// SAXParseException yields null.
		final DeliveryInfo deliveryInfo = new DeliveryInfo();

		if(this.wsdlApi == null && this.isWebservice && Global.engineServer != null) {
			this.wsdlApi = Global.engineServer.getWsdlAPI();
		}
		
		try {
			final Delivery delivery = Utils.parseDelivery(file, this.wsdlApi, false);

			if (delivery != null) {
				final String id = delivery.getId();
				final String name = delivery.getName();
				final String version = delivery.getVersion();
				deliveryInfo.setId(id);
				deliveryInfo.setName(name);
				deliveryInfo.setVersion(version);
				deliveryInfo.setFile(file);
				final long lastModified = file.lastModified();
				deliveryInfo.setLastModified(lastModified);
			}

			return deliveryInfo;
		} catch (final SAXParseException e) {
			return null;
		}
	}

	/**
	 * A name already ending with the extension is kept, so "a" and "a" plus the extension reach
	 * the same file and map key.
	 */
	private static String extendDeliveryName(final String deliveryName) {
		String extentedName;
		if (deliveryName.endsWith(FileRepository.extension)) {
			extentedName = deliveryName;
		} else {
			extentedName = deliveryName + FileRepository.extension;
		}
		return extentedName;
	}

	/**
	 * Gets the file with the given name extended to valid {@link Delivery}s
	 * extension.<br/>
	 * Does not check if the file is actually present in the
	 * <code>repositoryFolder</code> nor its validity.
	 */
	protected File getFile(final String deliveryName) throws IOException {
		// Recreates the folder if it was removed after construction.
		if (this.repositoryFolder != null && !this.repositoryFolder.exists()) {
			this.repositoryFolder.mkdirs();
		}
		if(this.repositoryFolder == null) {
			throw new IOException("repositoryFolder is null");
		}
		
		final Path repositoryPath = this.repositoryFolder.toPath().normalize();
		final String extendedName = FileRepository.extendDeliveryName(deliveryName);
		
		// A name such as "../x" builds a path that normalizes to the folder's parent, so the
		// containment check below rejects it.
		final File file = new File(repositoryPath + File.separator + extendedName);
		
		// Check if the entry is outside of the target directory
		if (!file.toPath().normalize().startsWith(repositoryPath)) {
			throw new IOException("Entry " + extendedName + " is outside of the target directory " + this.repositoryFolder);
		}
		
		return file;
	}

	@Override
	public IDeliveryRepositoryInfo getInfos() {
		return this.fileRepositoryStore;
	}
	
	@Override
	public DeliveryInfo getDeliveryInfo(String deliveryName) throws Exception {
		// Refreshes this one entry on demand without listing the whole folder.
		return this.synch(deliveryName);
	}

	@Override
	public void setCacheFolder(File cacheFolder) {
		// not supported
	}

}
