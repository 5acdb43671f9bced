package com.torrimex.repository.util;

import com.torrimex.repository.Conf;
import com.torrimex.repository.DeliverablePublication;
import com.torrimex.repository.DeliverableVersion;
import com.torrimex.repository.DocumentRoot;
import com.torrimex.repository.MainDeliverable;
import com.torrimex.repository.Process;
import com.torrimex.repository.Repository;
import com.torrimex.repository.RepositoryFactory;
import com.torrimex.repository.RepositoryPackage;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.emf.common.command.CompoundCommand;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.ecore.resource.impl.ResourceSetImpl;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.emf.ecore.xmi.XMLResource;
import org.eclipse.emf.edit.command.AddCommand;
import org.eclipse.emf.edit.command.SetCommand;
import org.eclipse.emf.edit.domain.EditingDomain;

import com.torrimex.ui.resource.ResourcePluginTorrimex;

/**
 * Helpers over the repository model: what a main deliverable takes from its deployment preset,
 * its publications, and the creation of a new repository file.
 */
public class RepositoryUtils
{
	/**
	 * The configurations of the main deliverable: those of its preset when it has one, else its own.
	 */
	public static List<Conf> getMainDeliverableConf(MainDeliverable mainDeliverable)
	{
		return new ArrayList<Conf>(mainDeliverable.getPreset() != null ? mainDeliverable.getPreset().getConf() : mainDeliverable.getConf());
	}

	/**
	 * The runtimes of the main deliverable: those of its preset when it has one, else its own.
	 */
	public static List<EObject> getMainDeliverableRuntime(MainDeliverable mainDeliverable)
	{
		return new ArrayList<EObject>(mainDeliverable.getPreset() != null ? mainDeliverable.getPreset().getRuntime() : mainDeliverable.getRuntime());
	}

	/**
	 * The publication of the main deliverable: the one made from its preset when it has a preset,
	 * else its own; null when there is none.
	 */
	public static DeliverablePublication getMainDeliverablePublication(MainDeliverable mainDeliverable)
	{
		return mainDeliverable.getPreset() != null ? mainDeliverable.getSchemePublication() : mainDeliverable.getPublication();
	}

	/**
	 * Appends to the command the creation of the remote publication of the main deliverable from
	 * its preset: named prefix + "_" + the deliverable name (non-word characters dropped), made
	 * unique within the repository and within the names already in nameToBeAdded, to which it is
	 * added. An existing scheme publication only gets the new name and the remote flag.
	 */
	public static void createOrUpdateRemotePublication(CompoundCommand cmds, EditingDomain domain, MainDeliverable mainDeliverable,
			Process process, String prefix, List<String> nameToBeAdded)
	{
		Repository repository = process.getRepository();
		String base = (prefix + "_" + mainDeliverable.getName()).replace(" ", "_").replaceAll("[\\W]*", "");
		List<String> used = new ArrayList<String>(nameToBeAdded);
		for (DeliverablePublication publication : repository.getPublication())
		{
			if (publication != mainDeliverable.getSchemePublication()) used.add(publication.getName());
		}
		String name = base;
		for (int index = 1; used.contains(name); index++)
		{
			name = base + "_" + index;
		}
		nameToBeAdded.add(name);
		DeliverablePublication publication = mainDeliverable.getSchemePublication();
		if (publication == null)
		{
			publication = RepositoryFactory.eINSTANCE.createDeliverablePublication();
			cmds.append(new AddCommand(domain, repository, RepositoryPackage.eINSTANCE.getRepository_Publication(), publication));
			cmds.append(new SetCommand(domain, mainDeliverable, RepositoryPackage.eINSTANCE.getMainDeliverable_SchemePublication(), publication));
		}
		cmds.append(new SetCommand(domain, publication, RepositoryPackage.eINSTANCE.getDeliverablePublication_Name(), name));
		cmds.append(new SetCommand(domain, publication, RepositoryPackage.eINSTANCE.getDeliverablePublication_Remote(), Boolean.TRUE));
	}

	/**
	 * Writes a new repository file: a document root holding an empty repository with a new id.
	 */
	public static void createDefaultEditorModel(URI fileURI) throws IOException
	{
		Resource resource = new RepositoryResourceFactoryImpl().createResource(fileURI);
		DocumentRoot root = RepositoryFactory.eINSTANCE.createDocumentRoot();
		Repository repository = RepositoryFactory.eINSTANCE.createRepository();
		repository.setId(EcoreUtil.generateUUID());
		root.setRepository(repository);
		resource.getContents().add(root);
		Map<Object, Object> options = new HashMap<Object, Object>();
		options.put(XMLResource.OPTION_ENCODING, "UTF-8");
		resource.save(options);
	}

	/**
	 * The packages of that id in the repositories of the webapp home, keyed by repository name (the
	 * file name without its extension).
	 */
	public static Map<String, com.torrimex.repository.Package> getRepositoriesFromPckId(String pckId, IProgressMonitor monitor) {
		Map<String, com.torrimex.repository.Package> packages = new HashMap<String, com.torrimex.repository.Package>();
		File[] files = ResourcePluginTorrimex.getDefault().getTorrimexRepositoriesFilesPath().toFile()
				.listFiles((dir, name) -> name.endsWith(".repository"));
		if (files == null) {
			return packages;
		}
		ResourceSet resourceSet = new ResourceSetImpl();
		resourceSet.getResourceFactoryRegistry().getExtensionToFactoryMap().put("repository", new RepositoryResourceFactoryImpl());
		for (File file : files) {
			if (monitor.isCanceled()) {
				break;
			}
			Resource resource = resourceSet.getResource(URI.createFileURI(file.getAbsolutePath()), true);
			Repository repository = ((DocumentRoot) resource.getContents().get(0)).getRepository();
			for (Process process : repository.getProcess()) {
				for (com.torrimex.repository.Package pck : process.getPackage()) {
					if (pckId.equals(pck.getId())) {
						packages.put(file.getName().substring(0, file.getName().lastIndexOf('.')), pck);
					}
				}
			}
		}
		return packages;
	}

	/**
	 * The version of that id among the versions of the packages, null when none has it.
	 */
	public static DeliverableVersion getVersionFromRepoUri(Collection<com.torrimex.repository.Package> packages, String versionId, IProgressMonitor monitor) {
		for (com.torrimex.repository.Package pck : packages) {
			for (DeliverableVersion version : pck.getVersion()) {
				if (versionId.equals(version.getId())) {
					return version;
				}
			}
		}
		return null;
	}
}
