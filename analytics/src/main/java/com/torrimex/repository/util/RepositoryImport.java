/*
 * Receives a package file uploaded through a RAP upload handler, moves it into the repository's
 * package directory and merges each package's metadata into the EMF repository model. The listener
 * set up in the constructor runs importPackage on the display thread when an upload finishes.
 * importPackage sets one import date and calls copyAndExtract, which calls importPck for the
 * uploaded .pck or for each .pck entry of an uploaded zip. importPck reads metadata.xml from
 * inside the archive, saves it with the importing user and date, and fills one CompoundCommand
 * through updateMetadata (nodes, attributes) and then updatePackage (process, package, values)
 * before executing it on the editing domain. The fields date, processName and importedPackage
 * carry state between these steps, so they rely on being called in this order, and subclasses
 * receive the resulting package through refresh.
 */
package com.torrimex.repository.util;

import com.torrimex.externalize.AttributeType;
import com.torrimex.externalize.ExternalizePackage;
import com.torrimex.externalize.ExternalizeType;
import com.torrimex.externalize.NodeType;
import com.torrimex.externalize.util.ExternalizeResourceFactoryImpl;
import com.torrimex.externalize.util.ExternalizeResourceImpl;
import com.torrimex.repository.Attribute;
import com.torrimex.repository.Element;
import com.torrimex.repository.Node;
import com.torrimex.repository.Repository;
import com.torrimex.repository.RepositoryFactory;
import com.torrimex.repository.RepositoryPackage;
import com.torrimex.repository.Value;
import com.torrimex.ui.resource.ResourcePluginTorrimex;
import com.torrimex.ui.session.Session;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.eclipse.emf.common.command.CompoundCommand;
import org.eclipse.emf.common.util.TreeIterator;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.ecore.resource.impl.ResourceSetImpl;
import org.eclipse.emf.ecore.xml.type.internal.XMLCalendar;
import org.eclipse.emf.edit.command.AddCommand;
import org.eclipse.emf.edit.command.RemoveCommand;
import org.eclipse.emf.edit.command.SetCommand;
import org.eclipse.emf.edit.domain.EditingDomain;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.rap.fileupload.DiskFileUploadReceiver;
import org.eclipse.rap.fileupload.FileUploadEvent;
import org.eclipse.rap.fileupload.FileUploadHandler;
import org.eclipse.rap.fileupload.FileUploadListener;
import org.eclipse.swt.widgets.Display;

/**
 * Subclasses only implement refresh; dispose detaches the upload listener and releases the handler
 * when the importer is no longer needed.
 */
public abstract class RepositoryImport {

	/**
	 * Target repository: its id selects the directory on disk, and its contents are searched and
	 * changed through commands.
	 */
	Repository repo;
	private DiskFileUploadReceiver receiver;
	private FileUploadHandler uploadHandler;
	private FileUploadListener listener;

	private String url;
	private File packageFile;
	/**
	 * File name of the .pck being imported, minus the extension; set in importPck and used by
	 * updatePackage as the name of a newly created process.
	 */
	String processName;
	private File predelivFile;
	
	private EditingDomain domain;

	/**
	 * One timestamp per upload, set in importPackage and shared by every process, package, node,
	 * attribute and saved metadata file created from that upload.
	 */
	private XMLCalendar date;

	/**
	 * Package found or created by the latest updatePackage call; importPackage calls refresh only
	 * when this is non-null.
	 */
	private com.torrimex.repository.Package importedPackage;
	
	/**
	 * The listener is removed before the handler is disposed so no later event reaches
	 * importPackage; repo and domain are cleared, so no import should run on this instance
	 * afterwards.
	 */
	public void dispose() {
		uploadHandler.removeUploadListener(listener);
		uploadHandler.dispose();
		repo = null;
		domain= null;
	}
	
	/**
	 * Builds a disk receiver and a handler bound to it, registers the listener and keeps the
	 * handler's upload URL, which getUrl hands to the client as the upload target.
	 */
	public RepositoryImport(Repository repo,EditingDomain domain) {
		this.repo = repo;
		this.domain = domain;
		receiver = new DiskFileUploadReceiver();
		uploadHandler = new FileUploadHandler(receiver);
		// attach upload listener
		listener = new FileUploadListener() {

			@Override
			public void uploadProgress(FileUploadEvent event) {

			}

			@Override
			public void uploadFailed(final FileUploadEvent event) {
				if (event.getException() != null) {
					event.getException().printStackTrace();
				}
				// show an error dialog
				Display.getDefault().syncExec(new Runnable() {
					public void run() {
						// An empty name is shown when the receiver holds no target file.
						String name = "";
						if (receiver.getTargetFiles().length > 0) {
							name = receiver.getTargetFiles()[0].getName();
						}
						MessageDialog.openError(Display.getCurrent().getActiveShell(), "Import Error",
								"File: " + name + " has not been imported:\n" + event.getException().getMessage());
					}
				});
			}

			@Override
			public void uploadFinished(FileUploadEvent event) {
				Display.getDefault().syncExec(new Runnable() {
					public void run() {
						if (receiver.getTargetFiles()[0].exists()) {
							RepoUtils.extractPackageMetadataIcon(receiver.getTargetFiles()[0]);
						}
						importPackage();
					}
				});
			}
		};
		uploadHandler.addUploadListener(listener);
		url = uploadHandler.getUploadUrl();
	}

	public String getUrl() {
		return url;
	}

	/**
	 * Uses a fresh resource set that maps the xml and metadata extensions and the externalize
	 * namespace to the generated factory and package, loads the URI and returns the first child of
	 * the first root object, so an empty resource throws instead of returning null.
	 */
	ExternalizeType getMetadata(org.eclipse.emf.common.util.URI uri) {
		ResourceSet resourceSet = new ResourceSetImpl();
		resourceSet.getResourceFactoryRegistry().getExtensionToFactoryMap().put("xml",
				new ExternalizeResourceFactoryImpl());
		resourceSet.getResourceFactoryRegistry().getExtensionToFactoryMap().put("metadata",
				new ExternalizeResourceFactoryImpl());
		resourceSet.getPackageRegistry().put("http://www.torrimex.com/externalize", ExternalizePackage.eINSTANCE);
		ExternalizeResourceImpl er = (ExternalizeResourceImpl) resourceSet.getResource(uri, true);
		ExternalizeType ex = (ExternalizeType) er.getContents().get(0).eContents().get(0);
		return ex;
	}

    /**
     * Any exception from the copy, extraction or model update ends up here and is shown as an
     * error dialog; refresh is skipped when no package was recorded.
     */
    private void importPackage() {
		date = new XMLCalendar(new Date(), XMLCalendar.DATETIME);
		try {
			copyAndExtract();
			if(importedPackage != null) {
				refresh(importedPackage);
			}
		} catch (Exception e) {
			e.printStackTrace();
			MessageDialog.openError(Display.getCurrent().getActiveShell(), "Import", e.getMessage());
		}
	}

	/**
	 * Streams through a 1024-byte buffer; both streams are closed even if one close fails, and an
	 * input close failure is thrown in preference to an output close failure.
	 */
	private static void copyfile(File srFile, File dtFile) throws IOException {
		InputStream in = null;
		OutputStream out = null;
		try {
			in = new FileInputStream(srFile);
			out = new FileOutputStream(dtFile);
			byte[] buf = new byte[1024];
			int len;
			while ((len = in.read(buf)) > 0) {
				out.write(buf, 0, len);
			}
		} finally {
			IOException e1 = null, e2 = null;
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e1 = e;
				}
			}

			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e2 = e;
				}
			}

			if (e1 != null) {
				throw e1;
			} else if (e2 != null) {
				throw e2;
			}
		}
	}

	/**
	 * Moves the upload into the repository's package directory by rename, falling back to copy and
	 * delete when rename fails. The result is always true; files with neither a .zip nor a .pck
	 * extension are moved but not imported.
	 */
	private boolean copyAndExtract() throws Exception {
		File tmpDir = ResourcePluginTorrimex.getDefault().getTorrimexRepositoriesPackageDirectoryPath(repo.getId())
				.toFile();
		if (!tmpDir.exists()) {
			tmpDir.mkdirs();
		}
		// A file of the same name left from an earlier upload is deleted so the rename into it can
		// succeed.
		File tmpFile = new File(tmpDir, receiver.getTargetFiles()[0].getName());
		if (tmpFile.exists()) {
			tmpFile.delete();
		}
		tmpFile.deleteOnExit();

		boolean b = receiver.getTargetFiles()[0].renameTo(tmpFile);
		if (!b) {
			copyfile(receiver.getTargetFiles()[0], tmpFile);
			b = receiver.getTargetFiles()[0].delete();
			if (!b) {
				MessageDialog.openInformation(Display.getCurrent().getActiveShell(), "Import",
						"Impossible to delete file: " + receiver.getTargetFiles()[0].getPath());
			}
		}
		if (tmpFile.getName().endsWith(".zip")) {
			byte[] buffer = new byte[1024];
			FileInputStream fileInputStream = null;
			ZipInputStream zis = null;
			ZipEntry ze = null;
			try {

				fileInputStream = new FileInputStream(tmpFile);
				zis = new ZipInputStream(fileInputStream);
				ze = zis.getNextEntry();
				while (ze != null) {
					// Only entries ending in .pck are written out; every other entry is skipped
					// without extracting.
					if (!ze.getName().endsWith(".pck")) {
						ze = zis.getNextEntry();
						continue;
					}
					String fileName = ze.getName();
					File extractedPck = new File(tmpDir + File.separator + fileName);
					// The entry path is resolved and must stay inside tmpDir: an entry such as
					// ../x.pck resolves outside and raises IOException. The trailing separator
					// keeps a sibling directory whose name merely starts with the same text, such
					// as packages2 next to packages, from passing the prefix test.
					String basePath = tmpDir.getCanonicalPath();
					if (!basePath.endsWith(File.separator)) {
						basePath += File.separator;
					}
					if (!extractedPck.getCanonicalPath().startsWith(basePath)) {
						throw new IOException("Invalid entry in archive: " + fileName);
					}

					// create all non exists folders
					// else you will hit FileNotFoundException for compressed
					// folder
					new File(extractedPck.getParent()).mkdirs();
					FileOutputStream fos = null;
					try {
						fos = new FileOutputStream(extractedPck);
						int len;
						while ((len = zis.read(buffer)) > 0) {
							fos.write(buffer, 0, len);
						}
					} finally {
						// The output stream is closed before importPck reads the extracted file,
						// so the pck is complete on disk when it is opened.
						fos.close();
					}

					ze = zis.getNextEntry();
					importPck(extractedPck);
				}

			} catch (IOException ex) {
				ex.printStackTrace();
				throw ex;
			} finally {
				try {
					zis.closeEntry();
				} finally {
					try {
						zis.close();
					} finally {
						fileInputStream.close();
					}
				}
			}
			// The copied zip is removed only after all of its pck entries have been imported.
			tmpFile.delete();
		} else if (tmpFile.getName().endsWith(".pck")) {
			importPck(tmpFile);
		}

		return true;
	}

	/**
	 * Reads metadata.xml inside the pck through an archive URI without extracting it, saves an
	 * enriched copy into the package directory, builds the model commands and moves the pck to
	 * package.zip there.
	 */
	private void importPck(final File pckFile) throws IOException {
		CompoundCommand cc = new CompoundCommand();
		final org.eclipse.emf.common.util.URI uri = org.eclipse.emf.common.util.URI
				.createURI("archive:file:///" + pckFile.getPath() + "!/" + "metadata.xml");

		ExternalizeType ex = getMetadata(uri);
		
		
		processName = pckFile.getName();
		// Strips the extension, so billing.pck gives billing.
		processName = processName.substring(0, processName.lastIndexOf(".pck"));
		// Directory is keyed by repository, process and package ids, so a second import of the
		// same package ids finds the same package.zip.
		File packageDir = ResourcePluginTorrimex.getDefault()
				.getTorrimexRepositoriesPackageDirectoryPath(repo.getId(), ex.getProcessId(), ex.getPackageId())
				.toFile();
		packageDir.mkdirs();
		packageFile = new File(packageDir, "package.zip");
		
		// Declining the replacement deletes the incoming pck and returns before any command is
		// built, so the model is unchanged.
		if (packageFile.exists()) {
			boolean q = MessageDialog.openQuestion(Display.getCurrent().getActiveShell(), "Import",
					"File: " + pckFile.getName() + " has been already imported, replace ?");
			if (!q) {
				pckFile.delete();
				return;
			} else {
				if (!packageFile.delete()) {
					MessageDialog.openQuestion(Display.getCurrent().getActiveShell(), "Import",
							"Impossible to delete: " + packageFile.toString() + "File");
				}
			}
		}
		packageFile.getParentFile().mkdirs();

		OutputStream os = null;
		File metadataFile = null;

		try {

			// The import user and date are written into the metadata, and the result is saved as
			// metadata.xml beside package.zip.
			ex.setImportUser(Session.getInstance().getSessionInfo().getUserName());
			ex.setImportDate(date);

			metadataFile = new File(packageDir, "metadata.xml");
			os = new FileOutputStream(metadataFile);
			ex.eResource().save(os, null);

			// Reloaded from the saved file so the model updates read the copy that carries the
			// import user and date.
			ExternalizeType metadata = getMetadata(org.eclipse.emf.common.util.URI.createFileURI(
					metadataFile.getAbsolutePath()));

			// Both builders only append commands or link not-yet-added objects, so on failure the
			// saved metadata.xml remains but the repository model is untouched and the pck is not
			// moved.
			try {
				this.updateMetadata(cc, metadata);
				this.updatePackage(cc, metadata);
			} catch (Exception e) {
				e.printStackTrace();
				MessageDialog.openError(Display.getCurrent().getActiveShell(), "Import", e.getMessage());
				return;
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			throw e;
		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		} finally {
			if (os != null) {
				try {
					os.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		// The resource read from inside the pck is unloaded before that pck is renamed or deleted.
		ex.eResource().unload();

		if (!pckFile.renameTo(packageFile)) {
			copyfile(pckFile, packageFile);
			if (!pckFile.delete()) {
				MessageDialog.openInformation(Display.getCurrent().getActiveShell(), "Import",
						"Impossible to delete file: " + pckFile.getPath());
			}
		}
		// All node, attribute, process, package and value changes run as one compound command, so
		// a single undo reverts the whole import.
		domain.getCommandStack().execute(cc);
		MessageDialog.openInformation(Display.getCurrent().getActiveShell(), "Import Done",
				"Package: " + pckFile.getName() + " has been correctly imported");
	}

	
	/**
	 * Attaches a new node to the tree. If its parent is also new, the child goes straight into the
	 * parent's list (the parent is not yet in the model) and the method recurses on the parent, so
	 * only the topmost new ancestor gets an AddCommand. For new A holding new B holding new C, C
	 * joins B, B joins A, and A, having no parent id, is added to the repository. The done set
	 * keeps siblings sharing a new parent from adding it twice; a parent id found nowhere throws.
	 */
	@SuppressWarnings("unchecked")
	void rattach(CompoundCommand cc, Map<String, Node> existingNodes, Node child, Map<Node, String> parentNodes,
			Map<String, Node> newNodes, Set<Node> done) throws Exception {
		if (!done.contains(child)) {
			done.add(child);
			String parentId = parentNodes.get(child);
			if (parentId == null) {
				existingNodes.put(child.getId(), child);
				cc.append(new AddCommand(domain, repo, RepositoryPackage.eINSTANCE.getRepository_Node(), child));
				return;
			}
			Node parent = existingNodes.get(parentId);
			if (parent == null) {
				parent = newNodes.get(parentId);
				if (parent == null) {
					throw new Exception("Error parent doesn't exists");
				}
				parent.getNode().add(child);
				rattach(cc, existingNodes, parent, parentNodes, newNodes, done);
			} else {
				cc.append(new AddCommand(domain, parent, RepositoryPackage.eINSTANCE.getNode_Node(), child));
			}
		}
	}

	/**
	 * Finds the process and package by their metadata ids or creates them, then adds a Value for
	 * every metadata attribute that the package lacks.
	 */
	@SuppressWarnings("unchecked")
	void updatePackage(CompoundCommand cc, ExternalizeType metadata) throws Exception {
		com.torrimex.repository.Process process = null;
		for (com.torrimex.repository.Process p : repo.getProcess()) {
			if (p.getId().equals(metadata.getProcessId())) {
				process = p;
				break;
			}
		}
		if (process == null) {
			process = RepositoryFactory.eINSTANCE.createProcess();
			process.setId(metadata.getProcessId());
			process.setImportDate(date);
			process.setImportPackageId(metadata.getPackageId());
			process.setName(processName);
			cc.append(new AddCommand(domain, repo, RepositoryPackage.eINSTANCE.getRepository_Process(), process));
		}

		com.torrimex.repository.Package pck = null;
		for (com.torrimex.repository.Package p : process.getPackage()) {
			if (p.getId().equals(metadata.getPackageId())) {
				pck = p;
				break;
			}
		}

		boolean toSelected = false;
		if (pck == null) {
			pck = RepositoryFactory.eINSTANCE.createPackage();
			pck.setId(metadata.getPackageId());
			pck.setImportDate(date);
			pck.setBuildDate(metadata.getDate());
			pck.setAuthor(metadata.getUserName());
			pck.setExportConf(metadata.getConfigurationCode());
			// The new name is the import day as yyyyMMdd, called D here. Each existing name
			// starting with D sets idx: plain D gives 1, D_n gives n+1, and the last match in list
			// order wins. With only D present the new name is D_1; with D then D_1 it is D_2; with
			// no match it stays D.
			String pckName = new SimpleDateFormat("yyyyMMdd").format(date.toGregorianCalendar().getTime());
			int idx = 0;
			for (com.torrimex.repository.Package pckDate : process.getPackage()) {
				String pckDateName = pckDate.getName();
				if (pckDate.getName().startsWith(pckName)) {
					if (pckDateName.contains("_") && pckDateName.indexOf("_") == pckName.length()) {
						int incr = Integer.valueOf(pckDateName.substring(pckName.length() + 1));
						idx = incr + 1;

					} else {
						idx = 1;
					}
				}
			}

			if (idx > 0) {
				pckName += "_" + idx;
			}
			pck.setName(pckName);
			cc.append(new AddCommand(domain, process, RepositoryPackage.eINSTANCE.getProcess_Package(), pck));
			toSelected = true;
		}

		// Values are keyed as node id, /@ and xml name; existing values are left untouched and
		// only missing keys get a new Value.
		Map<String, Value> values = new HashMap<String, Value>();
		for (Value value : pck.getValue()) {
			values.put(value.getNodeId() + "/@" + value.getXmlName(), value);
		}

		TreeIterator iterator = metadata.eAllContents();
		while (iterator.hasNext()) {
			EObject eo = (EObject) iterator.next();
			if (eo instanceof AttributeType) {
				AttributeType attr = (AttributeType) eo;
				String nodeId = ((NodeType) attr.eContainer()).getId();
				String id = nodeId + "/@" + attr.getXmlName();
				Value value = values.get(id);
				if (value == null) {
					value = RepositoryFactory.eINSTANCE.createValue();
					// An initial value is copied only for a bounded attribute with exactly one
					// value; otherwise the Value is created empty.
					if (attr.getUnbounded() == null) {
						if (attr.getValue().size() == 1) {
							value.setValue(attr.getValue().get(0));
						}
					}
					value.setXmlName(attr.getXmlName());
					value.setNodeId(nodeId);
					cc.append(new AddCommand(domain, pck, RepositoryPackage.eINSTANCE.getPackage_Value(), value));

				}
			}
		}

		// Only a newly created package is marked selected; a package that already existed keeps
		// its selection state.
		if (toSelected) {
			cc.append(new SetCommand(domain, pck, RepositoryPackage.eINSTANCE.getPackage_Selected(), true));
		}
		importedPackage = pck;
	}

	/**
	 * Null-safe string comparison: two nulls are equal, and one null never equals a string.
	 */
	boolean equalsString(String a, String b) {
		if (a == null && b == null) {
			return true;
		}

		if (a == null) {
			return false;
		}

		if (b == null) {
			return false;
		}

		return b.equals(a);
	}

	/**
	 * Appends a SetCommand only when the new string differs from the current feature value and
	 * reports whether it did.
	 */
	boolean addIfDiff(CompoundCommand cc, Attribute attr, String _new, EStructuralFeature feature) {
		String old = (String) attr.eGet(feature);
		if (!equalsString(_new, old)) {
			cc.append(new SetCommand(domain, attr, feature, _new));
			return true;
		}
		return false;
	}

	/**
	 * First indexes the repository's nodes by id and attributes by node id, slash and xml name,
	 * then walks the metadata and collects new nodes, new attributes, moves and renames. Commands
	 * are appended in a fixed order (new nodes, moves, new attributes, renames) so that every
	 * parent a later command refers to is attached first.
	 */
	@SuppressWarnings("unchecked")
	void updateMetadata(CompoundCommand cc, ExternalizeType metadata) throws Exception {

		Map<String, Node> existingsNodes = new HashMap<String, Node>();
		Map<String, Attribute> existingsAttribute = new HashMap<String, Attribute>();

		TreeIterator<EObject> iterator = repo.eAllContents();
		while (iterator.hasNext()) {
			EObject eo = iterator.next();
			if (eo instanceof Element) {
				if (eo instanceof Node) {
					existingsNodes.put(((Node) eo).getId(), (Node) eo);
				} else if (eo instanceof Attribute) {
					existingsAttribute.put(((Node) ((Attribute) eo).eContainer()).getId() + "/"
							+ ((Attribute) eo).getXmlName(), (Attribute) eo);
				}
			}
			eo = null;
		}

		Map<String, Node> newNodes = new HashMap<String, Node>();
		List<Attribute> newAttributes = new ArrayList<Attribute>();
		Map<Node, String> parentNodes = new HashMap<Node, String>();
		Map<Attribute, String> parentAttributes = new HashMap<Attribute, String>();
		Map<Node, String> toMove = new HashMap<Node, String>();
		Map<Node, String> toUpdate = new HashMap<Node, String>();
		iterator = metadata.eAllContents();
		while (iterator.hasNext()) {
			EObject eo = iterator.next();
			if (eo instanceof NodeType) {
				NodeType nodeNew = (NodeType) eo;
				NodeType parent = null;
				if (nodeNew.eContainer() instanceof NodeType) {
					parent = (NodeType) nodeNew.eContainer();
				}

				// An unknown id creates a node that stays outside the model until rattach places
				// it; a known id only queues a rename or a move.
				Node node = existingsNodes.get(nodeNew.getId());
				if (node == null) {
					node = RepositoryFactory.eINSTANCE.createNode();
					node.setName(nodeNew.getName());
					node.setId(nodeNew.getId());
					node.setCode(nodeNew.getDefType());
					node.setImportDate(date);
					node.setImportPackageId(metadata.getPackageId());
					newNodes.put(node.getId(), node);
				} else {
					if (!equalsString(node.getName(), nodeNew.getName())) {
						toUpdate.put(node, nodeNew.getName());
					}
					{
						// Parent ids are compared with null meaning top level. An old parent P and
						// no new parent counts as a difference, and the node is moved to the
						// repository root; null on both sides is no difference.
						String newParentId = parent != null ? parent.getId() : null;
						Node oldParent = null;
						if (node.eContainer() instanceof Node) {
							oldParent = (Node) node.eContainer();
						}

						String oldParentId = oldParent != null ? oldParent.getId() : null;
						boolean diff = false;
						if (newParentId != null || oldParentId != null) {
							if (newParentId == null) {
								diff = true;
							} else if (oldParentId == null) {
								diff = true;
							} else if (!oldParentId.equals(newParentId)) {
								diff = true;
							}
						}

						if (diff) {
							toMove.put(node, newParentId);
						}
					}
				}
				// Parent ids are recorded for new and existing nodes alike; rattach uses them to
				// walk up through new ancestors.
				if (parent != null) {
					parentNodes.put(node, parent.getId());
				}
			} else if (eo instanceof AttributeType) {
				AttributeType newAttr = (AttributeType) eo;
				String id = ((NodeType) newAttr.eContainer()).getId() + "/" + newAttr.getXmlName();
				Attribute attr = existingsAttribute.get(id);
				if (attr == null) {
					attr = RepositoryFactory.eINSTANCE.createAttribute();
					attr.setXmlName(newAttr.getXmlName());
					attr.setDisplayName(newAttr.getDisplayName());
					attr.setType(newAttr.getType());
					attr.setImportDate(date);
					attr.setImportPackageId(metadata.getPackageId());
					NodeType parent = ((NodeType) newAttr.eContainer());
					parentAttributes.put(attr, parent.getId());
					newAttributes.add(attr);
				} else {
					addIfDiff(cc, attr, newAttr.getXmlName(), RepositoryPackage.eINSTANCE.getAttribute_XmlName());
					addIfDiff(cc, attr, newAttr.getDisplayName(),
							RepositoryPackage.eINSTANCE.getAttribute_DisplayName());
					boolean diff = addIfDiff(cc, attr, newAttr.getType(), RepositoryPackage.eINSTANCE.getAttribute_Type());
					if (diff) {
						diff = false;
					}
				}
			}
			eo = null;
		}

		Set<Node> done = new HashSet<Node>();
		for (String id : newNodes.keySet()) {
			rattach(cc, existingsNodes, newNodes.get(id), parentNodes, newNodes, done);
		}

		// The node is removed through the feature matching its current container (repository or
		// node), then added to the new parent, looked up among existing and then new nodes, or to
		// the repository when the id resolves to neither.
		for (Node node : toMove.keySet()) {
			if (node.eContainer() instanceof Repository) {
				cc.append(new RemoveCommand(domain, node.eContainer(), RepositoryPackage.eINSTANCE.getRepository_Node(),
						node));
			} else {
				cc.append(new RemoveCommand(domain, node.eContainer(), RepositoryPackage.eINSTANCE.getNode_Node(),
						node));
			}

			Node parent = existingsNodes.get(toMove.get(node));
			if (parent == null) {
				parent = newNodes.get(toMove.get(node));
			}

			if (parent == null) {
				cc.append(new AddCommand(domain, repo, RepositoryPackage.eINSTANCE.getRepository_Node(), node));
			} else {
				cc.append(new AddCommand(domain, parent, RepositoryPackage.eINSTANCE.getNode_Node(), node));
			}

		}

		// New attributes are attached after all nodes, looking up new nodes first and then
		// existing ones; a missing parent throws and aborts the whole import.
		for (Attribute attr : newAttributes) {
			String parentId = parentAttributes.get(attr);
			Node node = newNodes.get(parentId);
			if (node == null) {
				node = existingsNodes.get(parentId);
			}

			if (node == null) {
				throw new Exception("Error parent node dosen't exists");
			}

			cc.append(new AddCommand(domain, node, RepositoryPackage.eINSTANCE.getNode_Attribute(), attr));
		}

		for (Node node : toUpdate.keySet()) {
			cc.append(new SetCommand(domain, node, RepositoryPackage.eINSTANCE.getNode_Name(), toUpdate.get(node)));
		}

	}
	
	/**
	 * Called by importPackage after a successful import, with the package last recorded by
	 * updatePackage.
	 */
	public abstract void refresh(com.torrimex.repository.Package pck);
}
