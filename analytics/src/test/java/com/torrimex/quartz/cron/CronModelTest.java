/*
 * Checks the quartz cron model. A purge schedule and a separate basic cron value are saved as two
 * roots of one XMI file and read back by index. The purge item provider gives labels and property
 * descriptors, and it turns model changes into viewer notifications that tell a label change from
 * a child change.
 */
package com.torrimex.quartz.cron;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.torrimex.quartz.cron.provider.PurgeTypeItemProvider;
import com.torrimex.quartz.cron.util.CronAdapterFactory;

import java.io.File;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.ecore.resource.impl.ResourceSetImpl;
import org.eclipse.emf.ecore.xmi.impl.XMIResourceFactoryImpl;
import org.eclipse.emf.edit.provider.ComposedAdapterFactory;
import org.eclipse.emf.edit.provider.IViewerNotification;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CronModelTest {

	@TempDir
	Path dir;

	private static ResourceSet resourceSet() {
		ResourceSet rs = new ResourceSetImpl();
		rs.getResourceFactoryRegistry().getExtensionToFactoryMap().put("*", new XMIResourceFactoryImpl());
		return rs;
	}

	/** A purge schedule with its trigger and runtime parameter, saved and read back. */
	@Test
	void purgeScheduleIsSavedAndReloaded() throws Exception {
		CronFactory f = CronFactory.eINSTANCE;
		PurgeType purge = f.createPurgeType();
		purge.setName("nightly");
		purge.setJobName("purge");
		purge.setNumberToKeep(10);
		purge.setTrigger(f.createCronTrigger());
		purge.setRuntimeParameter(f.createRuntimeParameter());
		BasicCronType hours = f.createBasicCronType();
		hours.setId("hours");
		hours.getListValues().add(2);
		hours.getListValues().add(14);

		URI uri = URI.createFileURI(new File(dir.toFile(), "purge.cron").getAbsolutePath());
		Resource r = resourceSet().createResource(uri);
		// Two roots in one resource; the reload reads them by position, so the order of these adds
		// matters.
		r.getContents().add(purge);
		r.getContents().add(hours);
		r.save(null);

		Resource back = resourceSet().getResource(uri, true);
		PurgeType p = (PurgeType) back.getContents().get(0);
		assertEquals("nightly", p.getName());
		assertEquals(10, p.getNumberToKeep());
		assertTrue(p.getTrigger() instanceof CronTrigger);
		// The list values come back in the order they were added: 2, then 14.
		assertEquals(List.of(2, 14), ((BasicCronType) back.getContents().get(1)).getListValues());
	}

	/** The purge provider labels by name and tells a child change from a label change, by the ids it counts. */
	@Test
	void purgeProviderLabelsAndRefreshes() {
		PurgeType purge = CronFactory.eINSTANCE.createPurgeType();
		purge.setName("nightly");
		PurgeTypeItemProvider provider = new PurgeTypeItemProvider(new ComposedAdapterFactory());
		assertEquals("Purge nightly", provider.getText(purge));
		assertEquals(13, provider.getPropertyDescriptors(purge).size());

		List<Notification> seen = new ArrayList<>();
		// The listener collects in order the notifications the provider fires.
		provider.addListener(seen::add);
		// Attaching the provider as an adapter makes it receive the purge's change notifications.
		purge.eAdapters().add(provider);
		purge.setNumberToKeep(3);
		purge.setRuntimeParameter(CronFactory.eINSTANCE.createRuntimeParameter());
		// numberToKeep is a plain attribute, so its change is a label update; runtimeParameter is
		// a child, so its change is a content refresh, in the order of the two calls.
		assertTrue(((IViewerNotification) seen.get(0)).isLabelUpdate());
		assertTrue(((IViewerNotification) seen.get(1)).isContentRefresh());
		// The adapter factory reports the cron package as a type it serves.
		assertTrue(new CronAdapterFactory().isFactoryForType(CronPackage.eINSTANCE));
	}
}
