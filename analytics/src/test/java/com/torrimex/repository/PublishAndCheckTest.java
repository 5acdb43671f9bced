/*
 * Runs RuntimeAnalyse.check and DeliverableVersion.publish against a dynamic-proxy Runtime that
 * keeps published deliveries in a map the test owns. The analyse helper builds a process with one
 * main deliverable named Load, one selected version and one runtime analyse bound to the given
 * runtime. The tests edit the map between calls to check and read back the status, version id and
 * author. The publish test puts the model into a repository resource so a delivery file path can
 * be derived, and expects publish to fail until that file exists.
 */
package com.torrimex.repository;

import static org.junit.jupiter.api.Assertions.*;

import com.torrimex.app.execution.logs.Runtime;
import com.zenriza.engine.log.exchange.DeliveryMapWrapper;

import com.torrimex.repository.impl.DeliverableVersionImpl;
import com.torrimex.repository.util.RepositoryResourceFactoryImpl;

import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.Resource;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PublishAndCheckTest
{
	static final RepositoryFactory F = RepositoryFactory.eINSTANCE;

	/** A runtime that holds the given deliveries by name, or fails on connect when failure is set. */
	static Runtime runtime(Map<String, Map<String, Object>> deliveries, String failure)
	{
		// The proxy dispatches on the method name alone, so all overloads of one name share a
		// branch, and any method not listed returns null.
		return (Runtime) Proxy.newProxyInstance(Runtime.class.getClassLoader(), new Class<?>[] { Runtime.class }, (p, m, a) -> {
			switch (m.getName())
			{
				case "connect":
					// A non-null failure makes connect throw with that message, which check then
					// reports as the analyse's description.
					if (failure != null) throw new Exception(failure);
					return null;
				case "publishDelivery":
					if (failure != null) throw new Exception(failure);
					// The uploaded stream's bytes become the delivery id, always under process
					// proc-1, so a file holding v-9 is recorded as delivery v-9.
					Map<String, Object> p2 = delivery(new String(((java.io.InputStream) a[0]).readAllBytes()), "proc-1");
					// the runtime keeps the file [name].deliv and lists it as [name]
					deliveries.put(((String) a[1]).replace(".deliv", ""), p2);
					return null;
				case "getDeliveries":
					return new java.util.ArrayList<String>(deliveries.keySet());
				case "getDelivery":
					// A name that was never put throws, as this runtime's way of saying the
					// delivery is missing; a name mapped to null gives null instead of a wrapper.
					if (!deliveries.containsKey(a[0])) throw new Exception("Delivery doesn't exists");
					Map<String, Object> d = deliveries.get(a[0]);
					return d == null ? null : new DeliveryMapWrapper(d);
				// The runtime is held as a model reference, so these object methods need real
				// answers: eIsProxy reports a resolved object, and hashCode and equals use
				// identity.
				case "eIsProxy":
					return false;
				case "hashCode":
					return System.identityHashCode(p);
				case "equals":
					return p == a[0];
				default:
					return null;
			}
		});
	}

	static RuntimeAnalyse analyse(Runtime runtime, String selectedVersionId)
	{
		Process process = F.createProcess();
		// The process id proc-1 is the value a delivery's idProc is compared with; a different
		// idProc gives PROCESSNOTMATCH below.
		process.setId("proc-1");
		MainDeliverable md = F.createMainDeliverable();
		// Deliveries are looked up on the runtime by this deliverable name, which is why the tests
		// key the map with Load.
		md.setName("Load");
		md.setId("md-1");
		process.getDeliverable().add(md);
		DeliverableVersion dv = F.createDeliverableVersion();
		dv.setId(selectedVersionId);
		// The selected version's id is what check compares with the published idDeliv.
		dv.setSelected(true);
		md.getVersion().add(dv);
		RuntimeAnalyse ra = F.createRuntimeAnalyse();
		ra.setRuntime(runtime);
		md.getRuntimeAnalyse().add(ra);
		return ra;
	}

	static Map<String, Object> delivery(String id, String process)
	{
		Map<String, Object> d = new HashMap<String, Object>();
		d.put("idDeliv", id);
		d.put("idProc", process);
		d.put("version", "20240101");
		// buildUser is what check copies into the analyse's author.
		d.put("buildUser", "ann");
		return d;
	}

	@Test
	void checkComparesThePublishedDelivery()
	{
		Map<String, Map<String, Object>> published = new HashMap<String, Map<String, Object>>();
		Runtime rt = runtime(published, null);

		RuntimeAnalyse ra = analyse(rt, "v-1");
		// The map has no Load entry yet, so the status is UNEXISTS; the check date is set even in
		// that case.
		ra.check();
		assertEquals(RuntimeStatus.UNEXISTS, ra.getStatus());
		assertNotNull(ra.getCheckDate());

		published.put("Load", delivery("v-1", "proc-1"));
		ra.check();
		// The same delivery id and process give MATCH, and the published version id and author are
		// copied onto the analyse.
		assertEquals(RuntimeStatus.MATCH, ra.getStatus());
		assertEquals("v-1", ra.getVersionId());
		assertEquals("ann", ra.getAuthor());

		published.put("Load", delivery("v-0", "proc-1"));
		ra.check();
		// A different delivery id under the same process gives NOTMATCH.
		assertEquals(RuntimeStatus.NOTMATCH, ra.getStatus());

		published.put("Load", delivery("v-1", "other-process"));
		ra.check();
		// The delivery id matches but the process does not, which gives PROCESSNOTMATCH rather
		// than MATCH.
		assertEquals(RuntimeStatus.PROCESSNOTMATCH, ra.getStatus());
	}

	@Test
	void publishSendsTheDeliveryFileThenChecks(@TempDir Path dir) throws Exception
	{
		Map<String, Map<String, Object>> published = new HashMap<String, Map<String, Object>>();
		Runtime rt = runtime(published, null);
		RuntimeAnalyse ra = analyse(rt, "v-9");
		// eContainer returns the main deliverable that analyse attached this runtime analyse to.
		MainDeliverable md = (MainDeliverable) ra.eContainer();
		Repository repo = F.createRepository();
		repo.setId("repo-1");
		repo.getProcess().add(md.getProcess());
		DocumentRoot root = F.createDocumentRoot();
		root.setRepository(repo);
		// The resource sits under dir/files, and publish derives the delivery file from the
		// repository id, process id and version id:
		// dir/data/repo-1/processes/proc-1/deliveries/v-9.deliv.
		Resource r = new RepositoryResourceFactoryImpl().createResource(URI.createFileURI(dir.resolve("files/sales.repository").toString()));
		r.getContents().add(root);
		DeliverableVersion dv = md.getSelectedVersion();
		// The version is selected but has no file on disk yet, so publish throws
		// RuntimePublishException.
		assertThrows(DeliverableVersionImpl.RuntimePublishException.class, () -> dv.publish(rt, false, true), "no delivery file yet");

		// the delivery file holds its id, which the recording runtime reads back as the published delivery id
		Path deliv = dir.resolve("data/repo-1/processes/proc-1/deliveries/v-9.deliv");
		Files.createDirectories(deliv.getParent());
		Files.writeString(deliv, "v-9");
		// Publishing sends the file and then checks again, so the analyse ends at MATCH because
		// the recorded id v-9 equals the selected version's id.
		dv.publish(rt, false, true);
		assertEquals("v-9", published.get("Load").get("idDeliv"));
		assertEquals(RuntimeStatus.MATCH, ra.getStatus());
	}

	@Test
	void checkReportsAnUnreachableRuntime()
	{
		RuntimeAnalyse ra = analyse(runtime(new HashMap<String, Map<String, Object>>(), "Connection refused"), "v-1");
		ra.check();
		// A runtime whose connect throws gives ERROR, with the exception message as the
		// description.
		assertEquals(RuntimeStatus.ERROR, ra.getStatus());
		assertEquals("Connection refused", ra.getDescription());

		// An analyse with no runtime at all gives UNKNOWN rather than ERROR.
		RuntimeAnalyse none = analyse(null, "v-1");
		none.check();
		assertEquals(RuntimeStatus.UNKNOWN, none.getStatus());
	}
}
