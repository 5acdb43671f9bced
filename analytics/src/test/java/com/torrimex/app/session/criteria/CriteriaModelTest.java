/*
 * Checks the criteria file the new-criteria wizard writes. CriteriaUtils creates it, the test
 * reads it with the criteria resource factory, checks the model's defaults, edits it, saves it and
 * reloads it in a new ResourceSet. A second test checks enum conversion by literal and a string
 * from the edit plugin's resources.
 */
package com.torrimex.app.session.criteria;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.torrimex.app.session.criteria.provider.CriteriaEditPlugin;
import com.torrimex.app.session.criteria.util.CriteriaResourceFactoryImpl;
import com.torrimex.app.session.criteria.util.CriteriaUtils;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.impl.ResourceSetImpl;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CriteriaModelTest {

	@TempDir
	Path dir;

	private Resource load(URI uri) {
		ResourceSetImpl rs = new ResourceSetImpl();
		// A new ResourceSet on each call, so a reload never returns the resource already loaded.
		rs.getResourceFactoryRegistry().getExtensionToFactoryMap().put("*", new CriteriaResourceFactoryImpl());
		return rs.getResource(uri, true);
	}

	/** The new-criteria wizard's file: created, edited as the criteria page does, saved and read back. */
	@Test
	void defaultModelIsEditedSavedAndReloaded() throws Exception {
		URI uri = URI.createFileURI(new File(dir.toFile(), "mine.criteria").getAbsolutePath());
		CriteriaUtils.createDefaultEditorModel(uri);
		// A plain text check that the written file holds the criterias element before EMF parses
		// it.
		assertTrue(Files.readString(dir.resolve("mine.criteria")).contains("criterias"));

		Resource r = load(uri);
		Criteria criteria = ((DocumentRoot) r.getContents().get(0)).getCriterias().getCriteria().get(0);
		// the model's defaults
		assertEquals(100, criteria.getSessionNumberLimit());
		assertFalse(criteria.isSetSessionNumberLimit());
		assertEquals(ChildSessionDisplayMode.HIDDEN, criteria.getChildSessionDisplay());

		// ExecutionMode.get resolves "Autonomous" by its literal; the reload expects AUTONOMOUS.
		criteria.getExecutionMode().add(ExecutionMode.get("Autonomous"));
		criteria.getStatus().add(Status.ERROR);
		criteria.getSessionNames().add("LOAD_%");
		Duration duration = CriteriaFactory.eINSTANCE.createDuration();
		duration.setFrom(2);
		duration.setFromUnit(DurationUnit.HOUR);
		// The Duration is set reflectively with only from and its unit filled, so "to" is expected
		// unset after the reload.
		criteria.eSet(CriteriaPackage.Literals.CRITERIA__DURATION, duration);
		criteria.setSessionNumberLimit(20);
		r.save(null);

		Criteria back = ((DocumentRoot) load(uri).getContents().get(0)).getCriterias().getCriteria().get(0);
		assertEquals(List.of(ExecutionMode.AUTONOMOUS), back.getExecutionMode());
		assertEquals(List.of(Status.ERROR), back.getStatus());
		assertEquals(List.of("LOAD_%"), back.getSessionNames());
		assertEquals(20, back.getSessionNumberLimit());
		assertEquals(2, back.getDuration().getFrom());
		assertEquals(DurationUnit.HOUR, back.getDuration().getFromUnit());
		assertFalse(back.getDuration().isSetTo());
	}

	@Test
	void enumLiteralsConvertThroughTheFactory() {
		// The factory converts from the literal "Memory", while getName returns the constant's
		// name "MEMORY".
		assertEquals(ExecutionMode.MEMORY, CriteriaFactory.eINSTANCE.createFromString(CriteriaPackage.Literals.EXECUTION_MODE, "Memory"));
		assertEquals("MEMORY", ExecutionMode.MEMORY.getName());
		assertEquals("Criterias", CriteriaEditPlugin.INSTANCE.getString("_UI_DocumentRoot_criterias_feature"));
	}
}
