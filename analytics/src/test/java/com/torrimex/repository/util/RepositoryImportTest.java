/*
 * Builds a metadata document with a server node holding a schema node and imports it twice for one
 * process. The first test checks the merged nodes, attributes, process, package and values, then a
 * second import that renames the node and adds a counter to the package name, and undo of a whole
 * import. The second test checks that a node moved to the top level is moved. Before importPck
 * runs, newImport fills what the skipped constructor would set: repo and processName directly, and
 * domain and date through reflection.
 */
package com.torrimex.repository.util;

import static org.junit.jupiter.api.Assertions.*;

import com.torrimex.externalize.ExternalizeType;
import com.torrimex.repository.Attribute;
import com.torrimex.repository.Node;
import com.torrimex.repository.Process;
import com.torrimex.repository.Repository;
import com.torrimex.repository.RepositoryFactory;

import java.io.FileOutputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.Date;
import java.util.HashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.eclipse.emf.common.command.BasicCommandStack;
import org.eclipse.emf.common.command.CompoundCommand;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.xml.type.internal.XMLCalendar;
import org.eclipse.emf.edit.domain.AdapterFactoryEditingDomain;
import org.eclipse.emf.edit.provider.ComposedAdapterFactory;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import sun.reflect.ReflectionFactory;

/**
 * The package import on a package file made here: a .pck archive holding metadata.xml, read
 * through the archive URI that RepositoryImport.importPck builds, then merged into a repository
 * as one command. The constructor of RepositoryImport registers an upload handler in the RWT
 * session of a running UI, so the instance is made without it (as a serializer would).
 */
class RepositoryImportTest
{
	@TempDir
	Path dir;

	static String metadata(String packageId, String serverName)
	{
		// Only the package id and the server name vary: node n1 of type SRV holds attribute url
		// and child node n2 of type SCH, which holds attribute name.
		return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
				+ "<externalize xmlns=\"http://www.torrimex.com/externalize\" configurationCode=\"PROD\" date=\"2024-05-02T10:00:00\""
				+ " packageId=\"" + packageId + "\" processId=\"proc1\" userName=\"bob\">\n"
				+ "  <node id=\"n1\" name=\"" + serverName + "\" defType=\"SRV\">\n"
				+ "    <attribute xmlName=\"url\" displayName=\"URL\" type=\"string\"><value>jdbc:h2:mem:a</value></attribute>\n"
				+ "    <node id=\"n2\" name=\"Schema\" defType=\"SCH\">\n"
				+ "      <attribute xmlName=\"name\" displayName=\"Name\" type=\"string\"><value>PUBLIC</value></attribute>\n"
				+ "    </node>\n"
				+ "  </node>\n"
				+ "</externalize>\n";
	}

	Path pck(String name, String metadata) throws Exception
	{
		// The file is named after the process; both tests use Sales, so a second call overwrites
		// the first archive.
		Path file = dir.resolve(name + ".pck");
		try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file.toFile())))
		{
			zip.putNextEntry(new ZipEntry("metadata.xml"));
			zip.write(metadata.getBytes(StandardCharsets.UTF_8));
			zip.closeEntry();
			// A second entry is written as well; only metadata.xml is read by importPck.
			zip.putNextEntry(new ZipEntry("delivery.xml"));
			zip.write("<delivery/>".getBytes(StandardCharsets.UTF_8));
			zip.closeEntry();
		}
		return file;
	}

	static RepositoryImport newImport(Repository repo, AdapterFactoryEditingDomain domain, String processName) throws Exception
	{
		Constructor<?> object = Object.class.getDeclaredConstructor();
		RepositoryImport imp = (RepositoryImport) ReflectionFactory.getReflectionFactory()
				.newConstructorForSerialization(TestImport.class, object).newInstance();
		imp.repo = repo;
		imp.processName = processName;
		set(imp, "domain", domain);
		set(imp, "date", new XMLCalendar(new Date(), XMLCalendar.DATETIME));
		return imp;
	}

	static void set(Object o, String name, Object value) throws Exception
	{
		// The fields are declared on RepositoryImport, not on TestImport, so they are looked up
		// there.
		Field f = RepositoryImport.class.getDeclaredField(name);
		f.setAccessible(true);
		f.set(o, value);
	}

	static class TestImport extends RepositoryImport
	{
		TestImport()
		{
			super(null, null);
		}

		@Override
		public void refresh(com.torrimex.repository.Package pck)
		{
		}
	}

	/** importPck: read the package's metadata, merge nodes, attributes, process, package and values. */
	void importPck(RepositoryImport imp, Path pck) throws Exception
	{
		ExternalizeType ex = imp.getMetadata(URI.createURI("archive:file:///" + pck + "!/" + "metadata.xml"));
		CompoundCommand cc = new CompoundCommand();
		// Both steps only add their commands to cc; nothing changes until cc runs on the command
		// stack, which makes one import a single undoable command.
		imp.updateMetadata(cc, ex);
		imp.updatePackage(cc, ex);
		((AdapterFactoryEditingDomain) getDomain(imp)).getCommandStack().execute(cc);
	}

	static Object getDomain(RepositoryImport imp) throws Exception
	{
		Field f = RepositoryImport.class.getDeclaredField("domain");
		f.setAccessible(true);
		return f.get(imp);
	}

	@Test
	void packageImportedIntoTheRepository() throws Exception
	{
		Repository repo = RepositoryFactory.eINSTANCE.createRepository();
		AdapterFactoryEditingDomain domain = new AdapterFactoryEditingDomain(new ComposedAdapterFactory(), new BasicCommandStack(),
				new HashMap<Resource, Boolean>());
		RepositoryImport imp = newImport(repo, domain, "Sales");
		importPck(imp, pck("Sales", metadata("pck1", "Server")));

		Node server = repo.getNode().get(0);
		assertEquals("n1", server.getId());
		// The node takes its id, its defType as its code, and the id of the package that brought
		// it in.
		assertEquals("SRV", server.getCode());
		assertEquals("pck1", server.getImportPackageId());
		Attribute url = server.getAttribute().get(0);
		assertEquals("URL", url.getDisplayName());
		// A nested node in the metadata stays nested under its parent.
		assertEquals("n2", server.getNode().get(0).getId(), "child node under its parent");
		assertEquals("name", server.getNode().get(0).getAttribute().get(0).getXmlName());

		Process process = repo.getProcess().get(0);
		assertEquals("proc1", process.getId());
		// The process id comes from the metadata, and its name comes from the processName set on
		// the import.
		assertEquals("Sales", process.getName());
		com.torrimex.repository.Package pck = process.getPackage().get(0);
		assertEquals("pck1", pck.getId());
		assertEquals("bob", pck.getAuthor());
		// The package's export configuration is the metadata's configurationCode.
		assertEquals("PROD", pck.getExportConf());
		assertTrue(pck.isSelected(), "a new package is selected");
		// One value per attribute across both nodes, giving two.
		assertEquals(2, pck.getValue().size());
		assertEquals("jdbc:h2:mem:a", pck.getValue().stream().filter(v -> v.getXmlName().equals("url")).findFirst().get().getValue());

		// a second package of the same process: the node is renamed, not doubled; the package is
		// named after the day with a counter
		importPck(imp, pck("Sales", metadata("pck2", "Main server")));
		// The same node id n1 updates the existing node's name instead of adding a node or
		// repeating its attribute.
		assertEquals(1, repo.getNode().size());
		assertEquals("Main server", server.getName());
		assertEquals(1, server.getAttribute().size());
		assertEquals(1, repo.getProcess().size());
		assertEquals(2, process.getPackage().size());
		// The second package of the same process gets the first package's name with _1 appended.
		assertEquals(pck.getName() + "_1", process.getPackage().get(1).getName());

		// Undo reverts the whole second import: the name returns to Server and the added package
		// is removed.
		domain.getCommandStack().undo();
		assertEquals("Server", server.getName(), "one import is one command");
		assertEquals(1, process.getPackage().size());
	}

	@Test
	void renamedNodeMovesToItsNewParent() throws Exception
	{
		Repository repo = RepositoryFactory.eINSTANCE.createRepository();
		AdapterFactoryEditingDomain domain = new AdapterFactoryEditingDomain(new ComposedAdapterFactory(), new BasicCommandStack(),
				new HashMap<Resource, Boolean>());
		RepositoryImport imp = newImport(repo, domain, "Sales");
		importPck(imp, pck("Sales", metadata("pck1", "Server")));

		// the next package has the schema renamed and at the top level
		importPck(imp, pck("Sales", "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
				+ "<externalize xmlns=\"http://www.torrimex.com/externalize\" configurationCode=\"PROD\" date=\"2024-05-03T10:00:00\""
				+ " packageId=\"pck2\" processId=\"proc1\" userName=\"bob\">\n"
				+ "  <node id=\"n1\" name=\"Server\" defType=\"SRV\">\n"
				+ "    <attribute xmlName=\"url\" displayName=\"URL\" type=\"string\"><value>jdbc:h2:mem:a</value></attribute>\n"
				+ "  </node>\n"
				+ "  <node id=\"n2\" name=\"Main schema\" defType=\"SCH\">\n"
				+ "    <attribute xmlName=\"name\" displayName=\"Name\" type=\"string\"><value>PUBLIC</value></attribute>\n"
				+ "  </node>\n"
				+ "</externalize>\n"));
		// n2 now stands at the top level after n1 and has been removed from n1's children.
		assertEquals(2, repo.getNode().size(), "the schema left the server");
		assertEquals("n2", repo.getNode().get(1).getId());
		assertEquals("Main schema", repo.getNode().get(1).getName());
		assertTrue(repo.getNode().get(0).getNode().isEmpty());
	}
}
