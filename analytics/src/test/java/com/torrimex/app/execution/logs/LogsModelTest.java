/*
 * Checks the Logs parameters model without a store. An Application edited through an editing
 * domain's commands is saved to a file and read back. Profiles collect their logs through nested
 * profiles, and the item providers give labels, property descriptors and images. Each reload uses
 * a new resource set from the helper, so values come from the file. Feature ids are asserted as
 * fixed numbers, so adding or reordering features in the model shows up here.
 */
package com.torrimex.app.execution.logs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.torrimex.app.execution.logs.provider.LogsItemProviderAdapterFactory;
import com.torrimex.app.execution.logs.util.LogsResourceFactoryImpl;

import java.io.File;
import java.nio.file.Path;
import java.util.List;
import java.util.Set;

import org.eclipse.emf.common.command.BasicCommandStack;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.ecore.resource.impl.ResourceSetImpl;
import org.eclipse.emf.edit.command.AddCommand;
import org.eclipse.emf.edit.command.SetCommand;
import org.eclipse.emf.edit.domain.AdapterFactoryEditingDomain;
import org.eclipse.emf.edit.provider.IItemLabelProvider;
import org.eclipse.emf.edit.provider.IItemPropertySource;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class LogsModelTest {

	@TempDir
	Path dir;

	private static ResourceSet resourceSet() {
		ResourceSet rs = new ResourceSetImpl();
		// The "*" key routes every URI, the .logs file included, to the Logs resource factory.
		rs.getResourceFactoryRegistry().getExtensionToFactoryMap().put("*", new LogsResourceFactoryImpl());
		return rs;
	}

	/**
	 * The parameters as the parameters editor changes them (commands on the Logs features), saved
	 * and read back: runtimes, log databases, profiles, preferences.
	 */
	@Test
	void applicationIsEditedSavedAndReloaded() throws Exception {
		URI uri = URI.createFileURI(new File(dir.toFile(), "torrimex.logs").getAbsolutePath());
		LogsFactory f = LogsFactory.eINSTANCE;
		LogsPackage p = LogsPackage.eINSTANCE;
		Resource r = resourceSet().createResource(uri);
		// The Application sits under a DocumentRoot, which the reload reads back as the resource's
		// first content.
		DocumentRoot root = f.createDocumentRoot();
		Application app = f.createApplication();
		root.setLogs(app);
		// Preferences must exist before the timeout command further down, which targets this
		// object.
		app.setPreferences(f.createPreferences());
		r.getContents().add(root);

		AdapterFactoryEditingDomain domain = new AdapterFactoryEditingDomain(new LogsItemProviderAdapterFactory(), new BasicCommandStack());
		Runtime runtime = f.createRuntime();
		domain.getCommandStack().execute(new AddCommand(domain, (Logs) app, p.getLogs_Runtime(), runtime));
		// The name is set through the Log_Name feature but read back with getResourceName; the
		// assertion expects both to carry "local".
		domain.getCommandStack().execute(SetCommand.create(domain, runtime, p.getLog_Name(), "local"));
		domain.getCommandStack().execute(SetCommand.create(domain, runtime, p.getRuntime_Port(), 42100));
		// setIdForce runs outside the command stack; the reload reads the value back through
		// getUUID.
		runtime.setIdForce("rt-1");
		Rdbms rdbms = f.createRdbms();
		rdbms.setName("h2");
		rdbms.setUrl("jdbc:h2:mem:log");
		rdbms.setDriver("org.h2.Driver");
		app.getRdbms().add(rdbms);
		Profile profile = f.createProfile();
		profile.setName("all");
		profile.getLogs().add(runtime);
		profile.getLogs().add(rdbms);
		app.getProfiles().add(profile);
		app.setDefaultProfil(profile);
		// Setting the timeout through a command makes the feature set, which the eIsSet assertion
		// checks after the reload.
		domain.getCommandStack().execute(SetCommand.create(domain, app.getPreferences(), p.getPreferences_HTTPSessionTimeout(), 30));
		r.save(null);

		Application back = (Application) ((DocumentRoot) resourceSet().getResource(uri, true).getContents().get(0)).getLogs();
		Runtime rt = back.getRuntime().get(0);
		assertEquals("local", rt.getResourceName());
		assertEquals("rt-1", rt.getUUID());
		assertEquals(42100, rt.getPort());
		// Host, data source type and retry interval were never set: "localhost", JDBC and 60 are
		// expected as defaults.
		assertEquals("localhost", rt.getHost());
		assertEquals(DataSourceTypeType.JDBC, back.getRdbms().get(0).getDataSourceType());
		assertEquals(30, back.getPreferences().getHTTPSessionTimeout());
		assertTrue(back.getPreferences().eIsSet(p.getPreferences_HTTPSessionTimeout()));
		assertEquals(60, back.getPreferences().getRuntimeAutoConnnectRetryInterval());
		Profile all = back.getDefaultProfil();
		assertSame(back.getProfiles().get(0), all);
		// The profile keeps its logs in insertion order: the runtime first, then the database.
		assertEquals(List.of(rt, back.getRdbms().get(0)), all.getLogs());
		// the profile side is the opposite of the log side
		assertEquals(List.of(all), rt.getProfiles());
	}

	/** A profile's logs, with nested profiles and their logs, each once even through a cycle. */
	@Test
	void profileAllLogsFollowsNestedProfiles() {
		LogsFactory f = LogsFactory.eINSTANCE;
		Runtime rt = f.createRuntime();
		Rdbms db = f.createRdbms();
		Profile inner = f.createProfile();
		inner.getLogs().add(db);
		Profile outer = f.createProfile();
		outer.getLogs().add(rt);
		outer.getLogs().add(inner);
		// inner now holds outer, closing a cycle; getAllLogs must stop at profiles already
		// visited.
		inner.getLogs().add(outer);
		Set<Log> all = outer.getAllLogs();
		// Expected: the runtime, the database and both profiles, each once; outer is included
		// because inner reaches it again.
		assertEquals(Set.of(rt, inner, db, outer), all);
		// Holding a runtime does not make a profile include all runtimes.
		assertFalse(outer.isIncludeAllRuntimes());
	}

	/** Labels and property sheets of the parameters' item providers, ids as the providers count them. */
	@Test
	void providersGiveLabelsAndProperties() {
		LogsItemProviderAdapterFactory af = new LogsItemProviderAdapterFactory();
		Rdbms db = LogsFactory.eINSTANCE.createRdbms();
		db.setName("h2");
		IItemLabelProvider labels = (IItemLabelProvider) af.adapt(db, IItemLabelProvider.class);
		assertEquals("h2", labels.getText(db));
		IItemPropertySource props = (IItemPropertySource) af.adapt(db, IItemPropertySource.class);
		// identifiable 2 + info 4 + resource 3 + log 2 + rdbms 9
		assertEquals(20, props.getPropertyDescriptors(db).size());
		assertEquals("URL", props.getPropertyDescriptor(db, LogsPackage.Literals.RDBMS__URL).getDisplayName(db));
		// These ids count inherited features too, so they shift when a supertype gains or loses a
		// feature.
		assertEquals(11, LogsPackage.RDBMS__DATA_SOURCE_NAME);
		assertEquals(17, LogsPackage.RUNTIME__CIPHERING_KEY);
		assertEquals(15, LogsPackage.PREFERENCES__APPLICATION);
		assertEquals(21, LogsPackage.APPLICATION__USER_PREFERENCES);

		Preferences prefs = LogsFactory.eINSTANCE.createPreferences();
		IItemLabelProvider prefLabels = (IItemLabelProvider) af.adapt(prefs, IItemLabelProvider.class);
		assertEquals("Preferences", prefLabels.getText(prefs));
		// Only checks that the preferences provider finds an image, not which one.
		assertTrue(prefLabels.getImage(prefs) != null);
	}
}
