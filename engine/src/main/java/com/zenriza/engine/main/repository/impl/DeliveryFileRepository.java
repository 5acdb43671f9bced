/*
 * Detects which delivery files in the store's folder have appeared, changed, vanished or stayed
 * the same since the previous call to synchronize. The two maps hold the file and the last-seen
 * modification time and length of each known delivery, and they persist across calls. So the first
 * call reports every delivery as added, and later calls report only the differences. Names in
 * toUpdate are the added ones plus the modified ones.
 */
package com.zenriza.engine.main.repository.impl;

import com.zenriza.engine.Global;
import com.zenriza.engine.main.repository.FileRepositoryStore;
import com.zenriza.engine.main.repository.IDeliverySyncrhonizer;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public final class DeliveryFileRepository extends FileRepositoryImpl implements SynchronizableRepository {
	
	public DeliveryFileRepository(final FileRepositoryStore store) {
		super(store);
	}
	
	private IDeliverySyncrhonizer deliverySynchronizer = new DeliverySynchronizerImpl(this, this);
	
	@Override
	public final IDeliverySyncrhonizer getSynchronizer() {
		return deliverySynchronizer;
	}
	
	private Map<String, File> knownFiles = new HashMap<>();
	
	// lastModified and length of each known file, as recorded when it was last seen changed
	private Map<String, long[]> knownStamps = new HashMap<>();
	
	@Override
	public final DeliveryChanges synchronize() {
		DeliveryChanges changes;
		(changes = new DeliveryChanges()).removed.addAll(knownFiles.keySet());
		// recherche des nouveaux fichier ou modifiés
		File[] files;
		// listFiles gives null when the folder is missing or cannot be read; then nothing is
		// scanned, and every known delivery is reported removed and forgotten.
		if ((files = store.getAbsoluteFolder().listFiles()) != null) {
			for (File file : files) {
				if (file.getName().endsWith("." + com.zenriza.engine.Global.DELIVERY_EXTENSION)) {
					// The key is the file name minus its last four characters, so the same name
					// links the two maps across calls.
					String name = file.getName().substring(0, file.getName().length() - 4);
					File knownFile = knownFiles.get(name);
					if (knownFile == null) {
						changes.added.add(name);
						changes.toUpdate.add(name);
						knownFiles.put(name, file);
						knownStamps.put(name, new long[] { file.lastModified(), file.length() });
					} else if (knownFile != null) {
						changes.removed.remove(name);
						long[] stamp = knownStamps.get(name);
						// A file counts as modified when either its modification time or its
						// length differs from the recorded stamp; the stamp is then refreshed so
						// the next call compares against it.
						if (file.lastModified() != stamp[0]
								|| file.length() != stamp[1]) {
							changes.modified.add(name);
							changes.toUpdate.add(name);
							knownFiles.put(name, file);
							knownStamps.put(name, new long[] { file.lastModified(), file.length() });
						} else {
							changes.unchanged.add(name);
						}
					}
				}
			}
		}
		
		for (String name : changes.removed) {
			knownFiles.remove(name);
			knownStamps.remove(name);
		}
		return changes;
	}
}
