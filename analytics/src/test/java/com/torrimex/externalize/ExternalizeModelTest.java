/*
 * Checks the package metadata model as the package import reads it. An XML document in the
 * externalize namespace is written to a temporary file, loaded with the externalize resource
 * factory and checked. It is then stamped with the importing user and date, saved to the same file
 * and reread. A second test checks the item provider's label and property descriptors.
 */
package com.torrimex.externalize;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.torrimex.externalize.provider.ExternalizeTypeItemProvider;
import com.torrimex.externalize.util.ExternalizeResourceFactoryImpl;
import com.torrimex.externalize.util.ExternalizeResourceImpl;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Date;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.ecore.resource.impl.ResourceSetImpl;
import org.eclipse.emf.ecore.xml.type.internal.XMLCalendar;
import org.eclipse.emf.edit.provider.ComposedAdapterFactory;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ExternalizeModelTest {

	@TempDir
	Path dir;

	/**
	 * Sample metadata: root attributes for package, process, configuration, user and date, one
	 * node with an attribute, and a node nested in it.
	 */
	private static final String METADATA = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
			+ "<externalize xmlns=\"http://www.torrimex.com/externalize\" configurationCode=\"PROD\" date=\"2024-05-02T10:00:00\""
			+ " packageId=\"pck1\" processId=\"proc1\" userName=\"bob\">\n"
			+ "  <node id=\"n1\" name=\"Server\" defType=\"SRV\">\n"
			+ "    <attribute xmlName=\"url\" displayName=\"URL\" type=\"string\"><value>jdbc:h2:mem:a</value></attribute>\n"
			+ "    <node id=\"n2\" name=\"Schema\" defType=\"SCH\"/>\n"
			+ "  </node>\n"
			+ "</externalize>\n";

	/** As the package import reads it: the same resource set set-up as RepositoryImport.getMetadata. */
	private ExternalizeType getMetadata(URI uri) {
		ResourceSet resourceSet = new ResourceSetImpl();
		// Only the "xml" extension is mapped, so the file name must end in .xml for the factory to
		// be used.
		resourceSet.getResourceFactoryRegistry().getExtensionToFactoryMap().put("xml", new ExternalizeResourceFactoryImpl());
		// Registering the namespace under the package lets the loader match the root element to
		// the externalize model.
		resourceSet.getPackageRegistry().put("http://www.torrimex.com/externalize", ExternalizePackage.eINSTANCE);
		ExternalizeResourceImpl er = (ExternalizeResourceImpl) resourceSet.getResource(uri, true);
		// The resource's first content is a root object; the externalize element is its first
		// contained child.
		return (ExternalizeType) ((EObject) er.getContents().get(0)).eContents().get(0);
	}

	@Test
	void metadataIsReadStampedSavedAndReread() throws Exception {
		Path file = dir.resolve("metadata.xml");
		Files.writeString(file, METADATA);
		URI uri = URI.createFileURI(file.toString());

		ExternalizeType ex = getMetadata(uri);
		assertEquals("pck1", ex.getPackageId());
		assertEquals("PROD", ex.getConfigurationCode());
		// The date attribute is parsed as an XML calendar, so its year reads back as 2024.
		assertEquals(2024, ex.getDate().getYear());
		NodeType server = ex.getNode().get(0);
		assertEquals("SRV", server.getDefType());
		AttributeType url = server.getAttribute().get(0);
		assertEquals("jdbc:h2:mem:a", url.getValue().get(0));
		// The attribute element has no unbounded value, so null is expected.
		assertNull(url.getUnbounded());
		assertEquals("n1", ((NodeType) url.eContainer()).getId());
		assertEquals("Schema", server.getNode().get(0).getName());

		// the import stamps who imported it and when, then saves the file
		ex.setImportUser("alice");
		// new Date(0) is the Unix epoch, which reads back as year 1970.
		ex.setImportDate(new XMLCalendar(new Date(0), XMLCalendar.DATETIME));
		// Saves to the URI the metadata was read from, so the reread sees the stamp.
		ex.eResource().save(null);

		ExternalizeType back = getMetadata(uri);
		assertEquals("alice", back.getImportUser());
		assertEquals(1970, back.getImportDate().getYear());
		assertEquals("n2", back.getNode().get(0).getNode().get(0).getId());
	}

	@Test
	void itemProviderLabelsTheMetadataByItsUser() {
		ExternalizeType ex = ExternalizeFactory.eINSTANCE.createExternalizeType();
		ex.setUserName("bob");
		ExternalizeTypeItemProvider provider = new ExternalizeTypeItemProvider(new ComposedAdapterFactory());
		// The label is "Package Metadata" followed by the user name.
		assertEquals("Package Metadata bob", provider.getText(ex));
		assertEquals(7, provider.getPropertyDescriptors(ex).size());
		assertEquals("User Name", provider.getPropertyDescriptor(ex, "userName").getDisplayName(ex));
	}
}
