package com.fenrora.emf.common.model.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.torrimex.app.execution.logs.Application;
import com.torrimex.app.execution.logs.LogsFactory;
import com.torrimex.app.execution.logs.LogsPackage;
import com.torrimex.app.execution.logs.Runtime;
import com.zenriza.stubs.texo.TexoJsonStoreServer;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

import org.eclipse.emf.ecore.resource.impl.ResourceSetImpl;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ApplicationStoreTest {

	/**
	 * The Application that Session loads: read from the model store through QueryUtils, a runtime
	 * added and saved through the resource, and read again in a new ResourceSet.
	 */
	@Test
	void applicationIsLoadedChangedSavedAndReloaded(@TempDir Path dir) throws Exception {
		Path seed = Path.of("runtime/texo-application.json");
		// URIConstant reads the store's address once per JVM: the store of a later test takes the same port.
		String known = System.getProperty(URIConstant.BASE_URI_PROPERTY);
		TexoJsonStoreServer server = new TexoJsonStoreServer(known == null ? 0 : java.net.URI.create(known).getPort(), "/texo", dir.resolve("store.json"), seed, "db_Id");
		server.start();
		try {
			System.setProperty(URIConstant.BASE_URI_PROPERTY, server.getBaseUri());
			LogsPackage.eINSTANCE.getName();

			Application app = (Application) QueryUtils.getResourceAndLoadFirstApplication(new ResourceSetImpl());
			assertEquals("127.0.0.1", app.getRuntime().get(0).getHost());
			assertSame(app.getProfiles().get(0), app.getDefaultProfil());

			Runtime added = LogsFactory.eINSTANCE.createRuntime();
			added.setResourceName("second");
			added.setResourceId("runtime-second");
			added.setPort(42010);
			app.getRuntime().add(added);
			app.eResource().save(Map.of(TorrimexTexoResource.SAVE_OPTION_USERNAME, "admin"));
			assertNotNull(added.getDb_Id());

			Application reloaded = (Application) QueryUtils.getResourceAndLoadFirstApplication(new ResourceSetImpl());
			assertEquals(2, reloaded.getRuntime().size());
			assertEquals("second", reloaded.getRuntime().get(1).getResourceName());
			assertEquals(42010, reloaded.getRuntime().get(1).getPort());
			assertEquals(added.getDb_Id(), reloaded.getRuntime().get(1).getDb_Id());
			assertEquals("profile-all", reloaded.getDefaultProfil().getResourceId());
			assertEquals(true, Files.readString(dir.resolve("store.json")).contains("runtime-second"));

			// A change to a contained object alone, and a removal, go through the same save.
			reloaded.getRuntime().get(0).setHost("localhost");
			reloaded.eResource().save(null);
			reloaded.getRuntime().remove(1);
			reloaded.eResource().save(null);
			Application third = (Application) QueryUtils.getResourceAndLoadFirstApplication(new ResourceSetImpl());
			assertEquals(1, third.getRuntime().size());
			assertEquals("localhost", third.getRuntime().get(0).getHost());
		} finally {
			server.stop();
		}
	}
}
