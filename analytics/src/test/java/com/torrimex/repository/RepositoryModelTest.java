/*
 * Exercises the repository model's derived behaviour on objects built in memory. It covers version
 * ordering, configuration inheritance and the packageChanged synchronisation of a main
 * deliverable. It also covers preset-driven lookups in RepositoryUtils, tree ordering and warning
 * decoration, and a save and reload across two files. The date and version helpers build
 * deliverable versions with XML dates. Each test creates objects through the shared factory F and
 * asserts on what the model computes from them.
 */
package com.torrimex.repository;

import static org.junit.jupiter.api.Assertions.*;

import com.torrimex.repository.impl.ConfImpl;
import com.torrimex.repository.util.PackageContentProvider;
import com.torrimex.repository.util.PackageTreeComparator;
import com.torrimex.repository.util.PackageTreeStatusDecoratorHandler;
import com.torrimex.repository.util.RepositoryResourceFactoryImpl;
import com.torrimex.repository.util.RepositoryUtils;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.xml.datatype.DatatypeFactory;
import javax.xml.datatype.XMLGregorianCalendar;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.ecore.resource.impl.ResourceSetImpl;
import org.eclipse.emf.edit.provider.ComposedAdapterFactory;
import org.eclipse.jface.viewers.LabelProvider;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class RepositoryModelTest
{
	static final RepositoryFactory F = RepositoryFactory.eINSTANCE;

	static XMLGregorianCalendar date(String s) throws Exception
	{
		// Parses a lexical xsd dateTime such as 2024-01-02T10:00:00; the forms used here carry no
		// time zone.
		return DatatypeFactory.newInstance().newXMLGregorianCalendar(s);
	}

	static DeliverableVersion version(MainDeliverable md, String v, String date) throws Exception
	{
		DeliverableVersion dv = F.createDeliverableVersion();
		dv.setVersion(v);
		// A null date leaves the build date unset instead of parsing.
		dv.setBuildDate(date == null ? null : date(date));
		md.getVersion().add(dv);
		return dv;
	}

	@Test
	void lastAndSelectedVersion() throws Exception
	{
		MainDeliverable md = F.createMainDeliverable();
		// An empty version list has no last version.
		assertNull(md.getLastVersion());
		DeliverableVersion a = version(md, "20240102", "2024-01-02T10:00:00");
		DeliverableVersion b = version(md, "20240101", "2024-01-01T10:00:00");
		DeliverableVersion c = version(md, "20240102_2", "2024-01-02T10:00:00");
		// a and c share the latest build date, and c is returned because it was added after a.
		assertSame(c, md.getLastVersion(), "latest date, later in the list on a tie");
		assertTrue(c.isLast());
		assertFalse(a.isLast());
		assertNull(md.getSelectedVersion());
		b.setSelected(true);
		assertSame(b, md.getSelectedVersion());
	}

	@Test
	void confsFollowParentsOnce()
	{
		Conf base = F.createConf(), mid = F.createConf(), top = F.createConf();
		mid.getParents().add(base);
		top.getParents().addAll(Arrays.asList(mid, base));
		// getConfs lists the configuration first and then its parents, with each one appearing
		// once. base is reached from both top and mid, yet it is listed a single time.
		assertEquals(Arrays.asList(top, mid, base), ((ConfImpl) top).getConfs());
		// Adding to parents also fills each parent's children list, which is the opposite end of
		// the reference.
		assertTrue(base.getChildren().containsAll(Arrays.asList(mid, top)), "opposite kept");
	}

	/**
	 * packageChanged keeps one sub deliverable per configuration, a selected value per package
	 * value pointing at the configuration's value (or a parent's), a runtime analyse per runtime,
	 * and sets the statuses.
	 */
	@Test
	void packageChangedSyncsSubDeliverablesAndSetsStatus()
	{
		Repository repo = F.createRepository();
		Process process = F.createProcess();
		repo.getProcess().add(process);
		MainDeliverable md = F.createMainDeliverable();
		process.getDeliverable().add(md);

		// Without any configuration the status is CONFNOTSET and no sub deliverable is made.
		md.packageChanged();
		assertEquals(DeliverableStatus.CONFNOTSET, md.getStatus());
		assertTrue(md.getSubDeliverable().isEmpty());

		Conf conf = F.createConf();
		conf.setConfCode("PROD");
		Conf parent = F.createConf();
		parent.setConfCode("BASE");
		conf.getParents().add(parent);
		repo.getConf().add(conf);
		repo.getConf().add(parent);
		md.getConf().add(conf);
		md.getRuntime().add(F.createRepository());
		// With one configuration but no selected package, the status is PACKAGENOTSET. One sub
		// deliverable is made for that configuration, and one runtime analyse is made for the
		// runtime.
		md.packageChanged();
		assertEquals(DeliverableStatus.PACKAGENOTSET, md.getStatus());
		Deliverable sub = md.getUniqueDeliverable();
		assertSame(conf, sub.getConf());
		// The build page's label is the list's toString, which shows each configuration's code in
		// brackets.
		assertEquals("[PROD]", RepositoryUtils.getMainDeliverableConf(md).toString(), "the build page's label");
		assertNotNull(sub.getId());
		assertSame(md.getRuntime().get(0), md.getRuntimeAnalyse().get(0).getRuntime());

		Package pck = F.createPackage();
		pck.setSelected(true);
		Value needed = F.createValue();
		needed.setNodeId("n1");
		needed.setXmlName("url");
		pck.getValue().add(needed);
		process.getPackage().add(pck);
		// The selected package now needs n1/@url and no configuration holds it. Both the
		// deliverable and its sub deliverable get VALUENOTSET, the current value is null, and the
		// process reports itself unsynchronised.
		md.packageChanged();
		assertEquals(DeliverableStatus.VALUENOTSET, md.getStatus());
		assertEquals(DeliverableStatus.VALUENOTSET, sub.getStatus());
		assertNull(sub.getCurrentValues().get("n1/@url").getValue());
		assertTrue(process.hasUnsynch());

		Value confValue = F.createValue();
		confValue.setNodeId("n1");
		confValue.setXmlName("url");
		confValue.setValue("jdbc:h2:mem:x");
		parent.getValue().add(confValue);
		// The value exists only on the parent BASE. The lookup follows PROD's parents and finds it
		// there, so the status becomes SYNCH with one selected value.
		md.packageChanged();
		assertEquals(DeliverableStatus.SYNCH, md.getStatus());
		assertFalse(process.hasUnsynch());
		assertEquals("jdbc:h2:mem:x", sub.getCurrentValues().get("n1/@url").getDataValue(), "taken from the parent");
		assertEquals(1, sub.getSelectedValue().size());
		// Package values are found by the composite id nodeId/@xmlName.
		assertSame(needed, pck.getValue("n1/@url"));

		RuntimeAnalyse checked = md.getRuntimeAnalyse().get(0);
		md.getRuntime().clear();
		Repository unresolved = F.createRepository();
		((InternalEObject) unresolved).eSetProxyURI(URI.createURI("http://127.0.0.1/texo#logs|Runtime||2"));
		// The runtime list and the analyse now hold two distinct unresolved objects with the same
		// proxy URI.
		md.getRuntime().add(unresolved);
		Repository again = F.createRepository();
		((InternalEObject) again).eSetProxyURI(URI.createURI("http://127.0.0.1/texo#logs|Runtime||2"));
		checked.setRuntime(again);
		md.packageChanged();
		// packageChanged keeps the existing analyse although its runtime is not the same object as
		// the one in the list.
		assertEquals(List.of(checked), md.getRuntimeAnalyse(), "an unresolved runtime keeps its analyse");

		md.getConf().clear();
		md.getRuntime().clear();
		// With no configuration and no runtime left, the sub deliverable and the analyse are both
		// removed.
		md.packageChanged();
		assertTrue(md.getSubDeliverable().isEmpty());
		assertTrue(md.getRuntimeAnalyse().isEmpty());
	}

	/** The analysed version of a runtime analyse is the main deliverable's version of its version id. */
	@Test
	void runtimeAnalyseVersionFollowsVersionId() throws Exception
	{
		MainDeliverable md = F.createMainDeliverable();
		DeliverableVersion v1 = version(md, "1", null);
		v1.setId("v1");
		RuntimeAnalyse ra = F.createRuntimeAnalyse();
		md.getRuntimeAnalyse().add(ra);
		// getVersion looks the version id up among the containing deliverable's versions, giving
		// null when no id is set or when nothing matches.
		assertNull(ra.getVersion());
		ra.setVersionId("v1");
		assertSame(v1, ra.getVersion());
		ra.setVersionId("other");
		assertNull(ra.getVersion());
	}

	@Test
	void presetGivesConfsRuntimesAndPublication()
	{
		MainDeliverable md = F.createMainDeliverable();
		Conf own = F.createConf(), shared = F.createConf();
		md.getConf().add(own);
		DeliverablePublication ownPub = F.createDeliverablePublication();
		md.setPublication(ownPub);
		// Setting the publication also sets its ref back to the deliverable.
		assertSame(md, ownPub.getRef());
		assertEquals(List.of(own), RepositoryUtils.getMainDeliverableConf(md));
		assertSame(ownPub, RepositoryUtils.getMainDeliverablePublication(md));

		DeploymentSpecpreset preset = F.createDeploymentSpecpreset();
		preset.getConf().add(shared);
		// Once a preset is set, the configurations come from the preset instead of the
		// deliverable's own. The deliverable's own publication is then no longer returned.
		md.setPreset(preset);
		assertTrue(preset.getBuild().contains(md));
		assertEquals(List.of(shared), RepositoryUtils.getMainDeliverableConf(md));
		assertEquals(List.of(preset), shared.getPreset());
		assertNull(RepositoryUtils.getMainDeliverablePublication(md));
	}

	@Test
	void comparatorOrdersTree() throws Exception
	{
		MainDeliverable md = F.createMainDeliverable();
		DeliverableVersion old = version(md, "1", "2024-01-01T00:00:00");
		DeliverableVersion recent = version(md, "2", "2024-02-01T00:00:00");
		VirtualFolder folder = F.createVirtualFolder();
		folder.setName("zeta");
		Process pa = F.createProcess(), pb = F.createProcess();
		pa.setName("alpha");
		pb.setName("Beta");
		List<Object> items = new ArrayList<Object>(Arrays.asList(pb, old, folder, recent, pa));
		LabelProvider labels = new LabelProvider()
		{
			@Override
			public String getText(Object e)
			{
				// The comparator receives these labels: names for processes and folders, and an
				// empty string for versions.
				return e instanceof Process ? ((Process) e).getName() : e instanceof VirtualFolder ? ((VirtualFolder) e).getName() : "";
			}
		};
		PackageTreeComparator comparator = new PackageTreeComparator(labels);
		items.sort((a, b) -> comparator.compare(null, a, b));
		// Folders come first, then processes by name ignoring case (alpha before Beta), then
		// versions with the newest build date first.
		assertEquals(Arrays.asList(folder, pa, pb, recent, old), items);
	}

	@Test
	void processStaysWarnedOnlyWhileARemainingDeliverableIs()
	{
		Repository repo = F.createRepository();
		Process p = F.createProcess();
		p.setId("p");
		repo.getProcess().add(p);
		MainDeliverable a = F.createMainDeliverable(), b = F.createMainDeliverable();
		a.setId("a");
		b.setId("b");
		p.getDeliverable().add(a);
		p.getDeliverable().add(b);
		a.setStatus(DeliverableStatus.CONFNOTSET);
		b.setStatus(DeliverableStatus.CONFNOTSET);
		PackageContentProvider content = new PackageContentProvider(new ComposedAdapterFactory());
		// Builds the tree content for the repository, after which the virtual deployment-spec node
		// of process p can be fetched by its id.
		content.getElements(repo);
		PackageTreeStatusDecoratorHandler status = new PackageTreeStatusDecoratorHandler(content);
		status.updateStatus(a);
		status.updateStatus(b);
		Object specs = content.getProcessVirtualDeploymentSpecNode("p");
		assertTrue(status.showWarning(p));

		p.getDeliverable().remove(a);
		status.updateMainDeliverableStatusAfterDelete(a, p);
		// a is gone, but b is still CONFNOTSET, so both the process and its virtual node keep
		// their warning.
		assertTrue(status.showWarning(p), "b is still warned");
		assertTrue(status.showWarning(specs));

		p.getDeliverable().remove(b);
		status.updateMainDeliverableStatusAfterDelete(b, p);
		// With no warned deliverable left, both warnings clear.
		assertFalse(status.showWarning(p));
		assertFalse(status.showWarning(specs));
	}

	@Test
	void repositoryCreatedSavedLoaded(@TempDir Path dir) throws Exception
	{
		File file = dir.resolve("sales.repository").toFile();
		URI uri = URI.createFileURI(file.getAbsolutePath());
		// Writes a new repository file whose text contains the repository element.
		RepositoryUtils.createDefaultEditorModel(uri);
		assertTrue(Files.readString(file.toPath()).contains("repository"));

		ResourceSet rs = new ResourceSetImpl();
		// Mapping the extension makes getResource parse .repository files with the repository
		// factory.
		rs.getResourceFactoryRegistry().getExtensionToFactoryMap().put("repository", new RepositoryResourceFactoryImpl());
		Resource r = rs.getResource(uri, true);
		Repository repo = ((DocumentRoot) r.getContents().get(0)).getRepository();
		assertNotNull(repo.getId());

		Process process = F.createProcess();
		process.setId("p1");
		repo.getProcess().add(process);
		Package pck = F.createPackage();
		pck.setId("pk1");
		pck.setSelected(true);
		process.getPackage().add(pck);
		Conf conf = F.createConf();
		assertNotNull(conf.getId(), "a new configuration has an id");
		// A fixed id replaces the generated one so it can be compared after the reload.
		conf.setId("c1");
		conf.setConfCode("DEV");
		repo.getConf().add(conf);
		MainDeliverable md = F.createMainDeliverable();
		md.setId("m1");
		md.setName("Load");
		md.getConf().add(conf);
		process.getDeliverable().add(md);
		DeliverableVersion dv = version(md, "20240101", "2024-01-01T08:00:00");
		dv.setId("v1");
		dv.setPackage(pck);
		dv.getConfCode().add("DEV");
		// a runtime lives in another file: the reference is saved as a link to it
		Resource other = rs.createResource(URI.createFileURI(dir.resolve("runtimes.repository").toString()));
		Repository runtimes = F.createRepository();
		Node runtime = F.createNode();
		runtime.setId("rt1");
		runtime.setName("prod");
		runtimes.getNode().add(runtime);
		DocumentRoot otherRoot = F.createDocumentRoot();
		otherRoot.setRepository(runtimes);
		other.getContents().add(otherRoot);
		other.save(null);
		RuntimeAnalyse ra = F.createRuntimeAnalyse();
		ra.setRuntime(runtime);
		md.getRuntimeAnalyse().add(ra);
		md.getRuntime().add(runtime);
		r.save(null);

		ResourceSet rs2 = new ResourceSetImpl();
		rs2.getResourceFactoryRegistry().getExtensionToFactoryMap().put("repository", new RepositoryResourceFactoryImpl());
		// A second resource set holds no objects from the first, so everything below is read back
		// from the files.
		Repository loaded = ((DocumentRoot) rs2.getResource(uri, true).getContents().get(0)).getRepository();
		MainDeliverable md2 = loaded.getProcess().get(0).getDeliverable().get(0);
		assertEquals("Load", md2.getName());
		assertEquals("DEV", md2.getConf().get(0).getConfCode());
		assertEquals("c1", md2.getConf().get(0).getId(), "the loaded id replaces the new one");
		// The version's package reference resolves to the same object the loaded process reports
		// as selected.
		assertSame(loaded.getProcess().get(0).getSelectedPackage(), md2.getLastVersion().getPackage());
		assertEquals(List.of("DEV"), md2.getLastVersion().getConfCode());
		// The reference between package and version is kept at both ends after reloading.
		assertTrue(md2.getLastVersion().getPackage().getVersion().contains(md2.getLastVersion()));
		assertEquals("prod", ((Node) md2.getRuntimeAnalyse().get(0).getRuntime()).getName());
		// The cross-file runtime resolves, both through the analyse and through RepositoryUtils,
		// to the node named prod.
		assertEquals("prod", ((Node) RepositoryUtils.getMainDeliverableRuntime(md2).get(0)).getName());
	}
}
