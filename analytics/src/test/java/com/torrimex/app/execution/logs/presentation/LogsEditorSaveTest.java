package com.torrimex.app.execution.logs.presentation;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.torrimex.app.execution.logs.Application;
import com.torrimex.app.execution.logs.Logs;
import com.torrimex.app.execution.logs.LogsFactory;
import com.torrimex.app.execution.logs.LogsPackage;
import com.torrimex.app.execution.logs.Rdbms;
import com.torrimex.app.execution.logs.Runtime;
import com.torrimex.app.execution.logs.util.LogsResourceFactoryImpl;

import java.io.File;
import java.nio.file.Path;
import java.util.List;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.edit.command.AddCommand;
import org.eclipse.emf.edit.command.DeleteCommand;
import org.eclipse.emf.edit.command.SetCommand;
import org.eclipse.emf.edit.domain.EditingDomain;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The parameters editor's model and save path: edits made as the pages make them (commands of the
 * editor's domain) are written to the parameters file and read back by a new editor.
 */
class LogsEditorSaveTest {

	@TempDir
	Path dir;

	@BeforeAll
	static void registerLogsFiles() {
		// as plugin.xml's extension_parser does in the host
		Resource.Factory.Registry.INSTANCE.getExtensionToFactoryMap().put("logs", new LogsResourceFactoryImpl());
	}

	@Test
	void runtimesAndDatabasesAddedChangedAndRemovedAreSavedAndReloaded() throws Exception {
		URI uri = URI.createFileURI(new File(dir.toFile(), "torrimex.logs").getAbsolutePath());
		LogsPackage p = LogsPackage.eINSTANCE;
		LogsEditor editor = new LogsEditor();
		Application app = editor.createModel(uri);
		assertNotNull(app.getPreferences());
		EditingDomain domain = editor.getEditingDomain();
		Runtime runtime = LogsFactory.eINSTANCE.createRuntime();
		domain.getCommandStack().execute(new AddCommand(domain, (Logs) app, p.getLogs_Runtime(), runtime));
		domain.getCommandStack().execute(SetCommand.create(domain, runtime, p.getLog_Name(), "local"));
		domain.getCommandStack().execute(SetCommand.create(domain, runtime, p.getRuntime_Port(), 42000));
		Rdbms rdbms = LogsFactory.eINSTANCE.createRdbms();
		domain.getCommandStack().execute(new AddCommand(domain, (Logs) app, p.getLogs_Rdbms(), rdbms));
		domain.getCommandStack().execute(SetCommand.create(domain, rdbms, p.getLog_Name(), "h2"));
		domain.getCommandStack().execute(SetCommand.create(domain, app.getPreferences(), p.getPreferences_SessionRefreshFrequency(), 20));
		assertTrue(editor.isDirty());
		editor.save();
		assertFalse(editor.isDirty());

		LogsEditor reopened = new LogsEditor();
		Application back = reopened.createModel(uri);
		assertEquals("local", back.getRuntime().get(0).getName());
		assertEquals(42000, back.getRuntime().get(0).getPort());
		assertEquals("h2", back.getRdbms().get(0).getName());
		assertEquals(20, back.getPreferences().getSessionRefreshFrequency());

		// removed as the page's Remove button removes
		EditingDomain d2 = reopened.getEditingDomain();
		d2.getCommandStack().execute(DeleteCommand.create(d2, List.<EObject>of(back.getRuntime().get(0))));
		reopened.save();
		Application third = new LogsEditor().createModel(uri);
		assertTrue(third.getRuntime().isEmpty());
		assertEquals(1, third.getRdbms().size());
	}
}
