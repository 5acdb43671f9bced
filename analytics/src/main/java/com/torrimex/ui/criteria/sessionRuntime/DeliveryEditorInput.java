/*
 * Holds everything a delivery editor needs to open: a delivery name, an editor id, the engine
 * runtimes to reach, and either parsed delivery wrappers keyed by configuration code or a list of
 * connections. Each of the three constructors fills a different subset of these fields, so getters
 * can return null or an empty map depending on how the input was built. Equality and hashing use
 * only the editor id, so two inputs with the same id stand for the same editor.
 */
package com.torrimex.ui.criteria.sessionRuntime;

import com.zenriza.engine.common.delivery.DeliveryBuilder;
import com.zenriza.engine.log.engine.EngineRegistry;
import com.zenriza.engine.log.exchange.DeliveryMapWrapper;
import com.zenriza.engine.log.object.impl.EngineRuntimeHeader;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IPersistableElement;
import org.xml.sax.SAXException;

public class DeliveryEditorInput implements IEditorInput {

	@Override
	public Object getAdapter(Class adapter) {
		return null;
	}

	private String deliveryName;
	private String deliveryEditorId;
	private List<EngineRuntimeHeader> runtimes;
	/**
	 * Keys are configuration codes, or "default" when the parsed delivery has no configuration
	 * code; values are the wrappers built for each key.
	 */
	private Map<String, DeliveryMapWrapper> deliveryWrapper = new HashMap<String, DeliveryMapWrapper>();
	private boolean showOnlyConnectionTab;
	private List<ConnectionData> connections;
	private String repoDir;

	/**
	 * Parses a delivery document from the stream; the stream is read to its end but is not closed
	 * here.
	 */
	public DeliveryEditorInput(String deliveryName, String deliveryEditorId,
			List<EngineRuntimeHeader> runtimes, InputStream inputStream,
			boolean showOnlyConnectionTab, String repoDir) {
		this.repoDir = repoDir;
		try {
			// Create a buffer for reading and read into it
			byte[] data = new byte[16384];
			// The whole stream is copied into memory so that the same bytes can be parsed once per
			// configuration below.
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			int nRead;
			while ((nRead = inputStream.read(data, 0, data.length)) != -1) {
				baos.write(data, 0, nRead);
			}
			ByteArrayInputStream buffer = new ByteArrayInputStream(
					baos.toByteArray());
			// This first parse is used to read the configuration code, and it is also the stored
			// wrapper when there is only one configuration.
			DeliveryMapWrapper firstWrapper = new DeliveryMapWrapper(buffer);
			String confs = firstWrapper.getConfigurationCode();
			// A space-separated code means several configurations, for example "A B" gives two
			// entries, "A" and "B", each built by its own DeliveryBuilder; a single code "A" keeps
			// firstWrapper under "A".
			if (confs != null && confs.contains(" ")) {
				for (String conf : confs.split(" ")) {
					// The earlier parse consumed the buffer; reset goes back to the start (a
					// ByteArrayInputStream has no other mark) so each build reads the full
					// document.
					buffer.reset();
					deliveryWrapper.put(conf, new DeliveryMapWrapper(
							new DeliveryBuilder(conf).pipedBuild(buffer)));
				}
			} else if(confs != null)
				this.deliveryWrapper.put(confs,firstWrapper);
			else
				this.deliveryWrapper.put("default",firstWrapper);
		} catch (SAXException e) {
			// On a parse or read failure the map may be empty or only partly filled, but the name,
			// id, runtimes and flag below are still set.
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		this.deliveryName = deliveryName;
		this.deliveryEditorId = deliveryEditorId;
		this.runtimes = runtimes;
		this.showOnlyConnectionTab = showOnlyConnectionTab;
	}

	/**
	 * Builds an input from connection data only; the wrapper map stays empty.
	 */
	public DeliveryEditorInput(String name, String id,
			List<EngineRuntimeHeader> runtimes, List<ConnectionData> connections,
			boolean showOnlyConnectionTab, String repoDir) {
		this.deliveryName = name;
		this.deliveryEditorId = id;
		this.runtimes = runtimes;
		this.showOnlyConnectionTab = showOnlyConnectionTab;
		this.connections = connections;
		this.repoDir = repoDir;
	}

	/**
	 * Builds a single runtime header from the given connection details and fetches the delivery
	 * from the engine registry.
	 */
	public DeliveryEditorInput(String deliveryName, String deliveryEditorId,
			String runtimeName, int port, String host, String user,
			String password, String repoDir) {
		this.deliveryName = deliveryName;
		this.deliveryEditorId = deliveryEditorId;
		this.repoDir = repoDir; 
		runtimes = new ArrayList<EngineRuntimeHeader>();
		runtimes.add(new EngineRuntimeHeader(runtimeName, host, port, user,
				password));
		showOnlyConnectionTab = false;
		try {
			DeliveryMapWrapper deliv = EngineRegistry.getDefault().getDelivery(
					host, port, user, password, deliveryName, repoDir);
			// The wrapper is keyed by its configuration code, or "default" when that is null; if
			// the fetch throws, the map stays empty.
			deliveryWrapper.put(
					deliv.getConfigurationCode() != null ? deliv.getConfigurationCode()
							: "default", deliv);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public boolean isShowOnlyConnectionTab() {
		return showOnlyConnectionTab;
	}

	public List<EngineRuntimeHeader> getRuntimes() {
		return runtimes;
	}

	public Map<String, DeliveryMapWrapper> getDeliveryWrapper() {
		return this.deliveryWrapper;
	}

	public String getDeliveryEditorId() {
		return deliveryEditorId;
	}

	/**
	 * Returning false and a null persistable means the workbench neither lists nor restores this
	 * input across sessions.
	 */
	public boolean exists() {
		return false;
	}

	public ImageDescriptor getImageDescriptor() {
		return null;
	}

	public String getName() {
		return deliveryName;
	}

	public IPersistableElement getPersistable() {
		return null;
	}

	public String getToolTipText() {
		return deliveryName;
	}

	public List<ConnectionData> getConnections() {
		return connections;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		DeliveryEditorInput other = (DeliveryEditorInput) obj;
		// Only the editor id is compared, matching hashCode, so the workbench treats inputs with
		// the same id as one editor.
		if (!getDeliveryEditorId().equals(other.getDeliveryEditorId())) {
			return false;
		}
		return true;
	}

	@Override
	public int hashCode() {
		return deliveryEditorId == null ? 0 : deliveryEditorId.hashCode();
	}
	
	public String getRepoDir(){
		return repoDir;
	}

}
