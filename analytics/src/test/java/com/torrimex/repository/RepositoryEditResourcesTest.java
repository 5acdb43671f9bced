/*
 * Checks the edit-layer item providers and the editor plugin's resources. These cover labels,
 * composed icons and a process's child list, plus strings and images looked up through
 * RepositoryEditorPlugin. Each provider is built over its own fresh ComposedAdapterFactory, and
 * the model objects are made in memory with the factory singleton.
 */
package com.torrimex.repository;

import static org.junit.jupiter.api.Assertions.*;

import com.torrimex.repository.presentation.RepositoryEditorPlugin;
import com.torrimex.repository.provider.AttributeItemProvider;
import com.torrimex.repository.provider.ProcessItemProvider;
import com.torrimex.repository.provider.RuntimeAnalyseItemProvider;

import org.eclipse.emf.edit.provider.ComposedAdapterFactory;
import org.eclipse.emf.edit.provider.ComposedImage;
import org.junit.jupiter.api.Test;

class RepositoryEditResourcesTest
{
	@Test
	void labelsAndIconsResolve()
	{
		Node node = RepositoryFactory.eINSTANCE.createNode();
		node.setId("n1");
		Attribute attr = RepositoryFactory.eINSTANCE.createAttribute();
		attr.setXmlName("url");
		node.getAttribute().add(attr);
		// An attribute's id is derived from its parent node's id and its xml name, in the form
		// n1/@url.
		assertEquals("n1/@url", attr.getId());

		AttributeItemProvider provider = new AttributeItemProvider(new ComposedAdapterFactory());
		// The label falls back to the xml name until a display name is set; after that the display
		// name wins.
		assertEquals("url", provider.getText(attr));
		attr.setDisplayName("Database URL");
		assertEquals("Database URL", provider.getText(attr));
		// The attribute icon is a ComposedImage made of two images.
		assertEquals(2, ((ComposedImage) AttributeItemProvider.getImage(attr, true)).getImages().size());

		RuntimeAnalyse ra = RepositoryFactory.eINSTANCE.createRuntimeAnalyse();
		ra.setStatus(RuntimeStatus.NOTMATCH);
		// A runtime analyse with status NOTMATCH also gets a two-image ComposedImage; the second
		// argument is passed as null.
		assertEquals(2, ((ComposedImage) RuntimeAnalyseItemProvider.getImage(ra, null)).getImages().size());

		// a process shows its packages and deliverables as children
		Process process = RepositoryFactory.eINSTANCE.createProcess();
		process.setName("Sales");
		Package pck = RepositoryFactory.eINSTANCE.createPackage();
		MainDeliverable md = RepositoryFactory.eINSTANCE.createMainDeliverable();
		process.getPackage().add(pck);
		process.getDeliverable().add(md);
		ProcessItemProvider processProvider = new ProcessItemProvider(new ComposedAdapterFactory());
		assertEquals("Process Sales", processProvider.getText(process));
		// Children list the packages before the deliverables, each group in the order it was
		// added.
		assertEquals(java.util.List.of(pck, md), new java.util.ArrayList<Object>(processProvider.getChildren(process)));
		assertNotNull(processProvider.getImage(process));

		// the editor strings, and the edit strings through the editor's delegate
		assertEquals("New Repository", RepositoryEditorPlugin.INSTANCE.getString("_UI_Wizard_label"));
		assertEquals("Repository", RepositoryEditorPlugin.INSTANCE.getString("_UI_DocumentRoot_repository_feature"));
		// The image path is resolved by the editor plugin and must find an existing resource.
		assertNotNull(RepositoryEditorPlugin.INSTANCE.getImage("full/obj16/virtualFolder.png"));
	}
}
