package com.torrimex.app.execution.logs.presentation;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fenrora.emf.common.model.utils.URIConstant;
import com.torrimex.app.execution.logs.Application;
import com.torrimex.app.execution.logs.Logs;
import com.torrimex.app.execution.logs.LogsFactory;
import com.torrimex.app.execution.logs.LogsPackage;
import com.torrimex.app.execution.logs.Profile;
import com.torrimex.app.execution.logs.Rdbms;
import com.torrimex.app.execution.logs.Runtime;
import com.zenriza.stubs.texo.TexoJsonStoreServer;

import java.nio.file.Path;
import java.util.List;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.edit.command.AddCommand;
import org.eclipse.emf.edit.command.DeleteCommand;
import org.eclipse.emf.edit.command.SetCommand;
import org.eclipse.emf.edit.domain.EditingDomain;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The parameters editor's model and save path: edits made as the pages make them (commands of the
 * editor's domain) are sent to the model store and read back by a new editor, as the session
 * reads them.
 */
class LogsEditorSaveTest {

	@Test
	void runtimesAndDatabasesAddedChangedAndRemovedAreSavedAndReloaded(@TempDir Path dir) throws Exception {
		// URIConstant reads the store's address once per JVM: the store of a later test takes the same port.
		String known = System.getProperty(URIConstant.BASE_URI_PROPERTY);
		TexoJsonStoreServer server = new TexoJsonStoreServer(known == null ? 0 : java.net.URI.create(known).getPort(), "/texo", dir.resolve("store.json"), Path.of("runtime/texo-application.json"), "db_Id");
		server.start();
		try {
			System.setProperty(URIConstant.BASE_URI_PROPERTY, server.getBaseUri());
			LogsPackage p = LogsPackage.eINSTANCE;
			LogsEditor editor = new LogsEditor();
			Application app = editor.createModel();
			assertNotNull(app.getPreferences());
			EditingDomain domain = editor.getEditingDomain();
			Runtime runtime = LogsFactory.eINSTANCE.createRuntime();
			domain.getCommandStack().execute(new AddCommand(domain, (Logs) app, p.getLogs_Runtime(), runtime));
			domain.getCommandStack().execute(SetCommand.create(domain, runtime, p.getLog_Name(), "second"));
			domain.getCommandStack().execute(SetCommand.create(domain, runtime, p.getRuntime_Port(), 42010));
			Rdbms rdbms = LogsFactory.eINSTANCE.createRdbms();
			domain.getCommandStack().execute(new AddCommand(domain, (Logs) app, p.getLogs_Rdbms(), rdbms));
			domain.getCommandStack().execute(SetCommand.create(domain, rdbms, p.getLog_Name(), "h2"));
			domain.getCommandStack().execute(SetCommand.create(domain, app.getPreferences(), p.getPreferences_SessionRefreshFrequency(), 20));
			// a new profile grouping the new runtime, as the profile page's chooser sets it
			Profile profile = LogsFactory.eINSTANCE.createProfile();
			domain.getCommandStack().execute(new AddCommand(domain, (Logs) app, p.getLogs_Profiles(), profile));
			domain.getCommandStack().execute(SetCommand.create(domain, profile, p.getLog_Name(), "group"));
			domain.getCommandStack().execute(new AddCommand(domain, profile, p.getProfile_Logs(), runtime));
			assertTrue(editor.isDirty());
			editor.save();
			assertFalse(editor.isDirty());
			assertNotNull(runtime.getResourceId());

			LogsEditor reopened = new LogsEditor();
			Application back = reopened.createModel();
			assertEquals("second", back.getRuntime().get(1).getName());
			assertEquals(42010, back.getRuntime().get(1).getPort());
			// a new log gets its resource id from the store, as the session keys the logs by it
			assertNotNull(back.getRuntime().get(1).getResourceId());
			assertEquals("h2", back.getRdbms().get(1).getName());
			assertNotNull(back.getRdbms().get(1).getResourceId());
			assertEquals(20, back.getPreferences().getSessionRefreshFrequency());
			assertEquals("group", back.getProfiles().get(1).getName());
			assertEquals(back, back.getProfiles().get(1).eContainer());
			assertEquals(List.of(back.getRuntime().get(1)), back.getProfiles().get(1).getLogs());

			// removed as the page's Remove button removes
			EditingDomain d2 = reopened.getEditingDomain();
			d2.getCommandStack().execute(DeleteCommand.create(d2, List.<EObject>of(back.getRuntime().get(1))));
			reopened.save();
			Application third = new LogsEditor().createModel();
			assertEquals(1, third.getRuntime().size());
			assertEquals(2, third.getRdbms().size());
		} finally {
			server.stop();
		}
	}
}
