/*
 * Drives RepositoryEditor outside a running workbench. It covers getURI for two kinds of editor
 * input, loading a wizard-made file, and editing through the command stack with dirty tracking and
 * save. It also covers the ordering of configurations by code and a PreSetPage scheme lookup. The
 * page test makes the instance without running its constructor, sets the root field inherited from
 * AbstractMasterDetailPage by reflection, and calls the private schemeAlreadyExist through
 * reflection.
 */
package com.torrimex.repository.presentation;

import static org.junit.jupiter.api.Assertions.*;

import com.torrimex.repository.Conf;
import com.torrimex.repository.DeploymentSpecpreset;
import com.torrimex.repository.DocumentRoot;
import com.torrimex.repository.MainDeliverable;
import com.torrimex.repository.Repository;
import com.torrimex.repository.RepositoryFactory;
import com.torrimex.repository.RepositoryPackage;
import com.torrimex.repository.page.PreSetPage;
import com.torrimex.repository.util.RepositoryResourceFactoryImpl;
import com.torrimex.repository.util.RepositoryUtils;
import com.torrimex.ui.tools.pages.AbstractMasterDetailPage;
import com.zenriza.ui.editor.RepositoryEditorInput;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Set;

import org.eclipse.emf.common.ui.URIEditorInput;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.impl.ResourceSetImpl;
import org.eclipse.emf.edit.command.AddCommand;
import org.eclipse.emf.edit.domain.IEditingDomainProvider;
import org.eclipse.jface.viewers.Viewer;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import sun.reflect.ReflectionFactory;

class RepositoryEditorTest
{
	@TempDir
	Path dir;

	/** A file made by the new-repository wizard is edited through commands and saved. */
	@Test
	void editsRepositoryFileThroughItsEditingDomain() throws Exception
	{
		// as plugin.xml registers the parser of .repository files
		Resource.Factory.Registry.INSTANCE.getExtensionToFactoryMap().put("repository", new RepositoryResourceFactoryImpl());
		URI uri = URI.createFileURI(dir.resolve("Sales.repository").toString());
		RepositoryUtils.createDefaultEditorModel(uri);
		// Both input kinds must give back the file's URI.
		assertEquals(uri, RepositoryEditor.getURI(new URIEditorInput(uri, "Sales")), "as the wizard opens it");
		assertEquals(uri, RepositoryEditor.getURI(new RepositoryEditorInput(uri, "Sales", null, null)), "as the navigator opens it");

		RepositoryEditor editor = new RepositoryEditor();
		// The editor is never shown; load parses the file and returns its repository.
		Repository repo = editor.load(uri);
		assertNotNull(repo.getId());
		// BuildPage finds the editing domain through the resource set of the repository
		assertSame(editor.getEditingDomain(), ((IEditingDomainProvider) repo.eResource().getResourceSet()).getEditingDomain());
		// A freshly loaded model counts as unchanged.
		assertFalse(editor.isDirty());

		Conf conf = RepositoryFactory.eINSTANCE.createConf();
		conf.setConfCode("PROD");
		// The change goes through the command stack, which is what the dirty state follows; saving
		// clears the dirty state again.
		editor.getEditingDomain().getCommandStack()
				.execute(new AddCommand(editor.getEditingDomain(), repo, RepositoryPackage.eINSTANCE.getRepository_Conf(), conf));
		assertTrue(editor.isDirty());
		editor.save();
		assertFalse(editor.isDirty());

		// A new resource set reads the saved file through the global registry entry made at the
		// start of the test.
		Repository reread = ((DocumentRoot) new ResourceSetImpl().getResource(uri, true).getContents().get(0)).getRepository();
		assertEquals("PROD", reread.getConf().get(0).getConfCode());
		assertTrue(Files.readString(Path.of(uri.toFileString())).contains("PROD"));
	}

	@Test
	void configurationsSortByCodeIgnoringCaseWithoutCodeFirst()
	{
		Conf a = RepositoryFactory.eINSTANCE.createConf(), b = RepositoryFactory.eINSTANCE.createConf(),
				none = RepositoryFactory.eINSTANCE.createConf();
		a.setConfCode("dev");
		b.setConfCode("PROD");
		// Codes are compared ignoring case, so dev sorts before PROD.
		assertTrue(RepositoryEditor.compareConfCodes(a, b) < 0);
		assertTrue(RepositoryEditor.compareConfCodes(b, a) > 0);
		// A configuration without a code sorts before one with a code, and two without codes
		// compare as equal.
		assertTrue(RepositoryEditor.compareConfCodes(none, a) < 0);
		assertEquals(0, RepositoryEditor.compareConfCodes(none, RepositoryFactory.eINSTANCE.createConf()));
	}

	/**
	 * A concrete PreSetPage whose two overrides do nothing; its constructor is never run by the
	 * test.
	 */
	static class SchemePage extends PreSetPage
	{
		SchemePage()
		{
			super(null, null, null, null);
		}

		@Override
		public void handleRefresh()
		{
		}

		@Override
		public void handleCurrentViewerSelection(Viewer viewer)
		{
		}
	}

	/**
	 * Generate Schemes: a scheme made from a web service deliverable, as the button makes it, is
	 * found again for the next such deliverable. The page needs a running editor, so the instance
	 * is made without its constructor (as a serializer would).
	 */
	@Test
	void generatedSchemeMatchesTheNextWebServiceDeliverable() throws Exception
	{
		Constructor<?> object = Object.class.getDeclaredConstructor();
		// The serialization constructor runs only Object's constructor, so every PreSetPage field
		// starts at its default until it is set below.
		PreSetPage page = (PreSetPage) ReflectionFactory.getReflectionFactory().newConstructorForSerialization(SchemePage.class, object)
				.newInstance();
		Field root = AbstractMasterDetailPage.class.getDeclaredField("root");
		root.setAccessible(true);
		// The page's root gets an empty repository, the only field the lookup needs here.
		root.set(page, RepositoryFactory.eINSTANCE.createRepository());
		MainDeliverable first = RepositoryFactory.eINSTANCE.createMainDeliverable(), next = RepositoryFactory.eINSTANCE.createMainDeliverable();
		first.setIsWsdl(true);
		next.setIsWsdl(true);
		DeploymentSpecpreset scheme = RepositoryFactory.eINSTANCE.createDeploymentSpecpreset();
		scheme.setIsWsdl(first.isIsWsdl());

		Method find = PreSetPage.class.getDeclaredMethod("schemeAlreadyExist", MainDeliverable.class, Set.class);
		find.setAccessible(true);
		// Of the given set, the scheme whose web-service flag matches the deliverable's is the one
		// returned.
		assertSame(scheme, find.invoke(page, next, Set.of(scheme)));
	}
}
