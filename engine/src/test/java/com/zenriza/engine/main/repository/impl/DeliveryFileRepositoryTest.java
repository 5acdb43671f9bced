/*
 * Synchronizes a file repository over a temporary folder twice and checks that a delivery file
 * rewritten in between is counted as modified.
 */
package com.zenriza.engine.main.repository.impl;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zenriza.engine.main.repository.FileRepositoryStore;

import java.io.File;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * A delivery file that changes on disk is reported as modified by the next synchronize.
 */
class DeliveryFileRepositoryTest {

	@TempDir
	File folder;

	@Test
	void aChangedDeliveryFileIsReportedModified() throws Exception {
		File file = new File(folder, "sample.deliv");
		Files.write(file.toPath(), "<delivery/>".getBytes("UTF-8"));
		DeliveryFileRepository repository = new DeliveryFileRepository(new FileRepositoryStore("files", folder.getPath(), false));
		// The first synchronize records the file's current state.
		repository.synchronize();

		Files.write(file.toPath(), "<delivery id=\"2\"/>".getBytes("UTF-8"));
		// Moving the modification time 2 s ahead makes it differ even where the file system stores
		// whole seconds.
		file.setLastModified(file.lastModified() + 2000);
		DeliveryChanges changes = repository.synchronize();
		// The one file must be modified, and none may be unchanged.
		assertTrue(changes.modified.size() == 1 && changes.unchanged.isEmpty());
	}
}
