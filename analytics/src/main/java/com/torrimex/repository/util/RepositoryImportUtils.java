/*
 * Imports a package archive into an EMF repository model. importPackage drives the flow:
 * copyAndExtract moves the archive into the repository's package directory, saves a stamped copy
 * of its metadata.xml beside it and loads that copy into the metadata field. updateMetadata then
 * merges the archive's node and attribute tree into the repository, and updatePackage finds or
 * creates the matching process and package and adds missing values. Both steps only append to one
 * CompoundCommand, which runs on the editing domain's command stack before the subclass's refresh
 * hook receives the imported package. The date, metadata and processName fields carry state from
 * the file step to the model steps, so the private steps depend on being called from importPackage
 * in that order.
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
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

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
import org.eclipse.swt.widgets.Display;

/**
 * Abstract only so that subclasses supply refresh, which is called after a successful import.
 */
public abstract class RepositoryImportUtils {

	private Repository repo = null;
	private File metadataFile = null;
	private File packageFile = null;
	private String processName = null;
	/**
	 * Metadata reloaded from the package directory copy; both update steps read it.
	 */
	private ExternalizeType metadata=null;
	
	private EditingDomain domain = null;
	/**
	 * Set once per import and stamped on each newly created process, package, node and attribute
	 * and on the saved metadata.
	 */
	private XMLCalendar date = null;
	/**
	 * Package found or created by the latest updatePackage call; handed to refresh.
	 */
	private com.torrimex.repository.Package importedPackage = null;
	
	public RepositoryImportUtils(Repository _repo, EditingDomain domain) {
		this.repo = _repo;
		this.domain = domain;
	}
	
	/**
	 * Drops the repository and domain references, so any later import on this instance fails on
	 * the null references.
	 */
	public void dispose() {
		this.repo = null;
		this.domain = null;
	}
	
	public void importPackage(File pckFile) {
		date = new XMLCalendar(new Date(),(short) 0);
		try {
			// False means the user declined to replace an already imported package; nothing in the
			// model changes then.
			boolean b = copyAndExtract(pckFile);
			if (b) {
				CompoundCommand cc =new CompoundCommand();
				updateMetadata(cc);
				updatePackage(cc);
				// Executing once makes the whole merge one undoable step; if building the command
				// throws, the repository stays unchanged, although files already moved by
				// copyAndExtract stay moved.
				domain.getCommandStack().execute(cc);
				refresh(importedPackage);
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure, including I/O and missing parent nodes, ends here as an error dialog.
			MessageDialog.openError(Display.getCurrent().getActiveShell(), "Import", e.getMessage());
		}
		
	}
	
	/**
	 * Finds the process and package by the ids in the metadata, creating them through commands if
	 * absent, then adds a Value for each metadata attribute the package lacks.
	 */
	private void updatePackage(CompoundCommand cc) throws Exception {
		com.torrimex.repository.Process process = null;
		for (com.torrimex.repository.Process _process : repo.getProcess()) {
			if (_process.getId().equals(metadata.getProcessId())) {
				process = _process;
				break;
			}
		}
		// The process add is appended before the package and value adds, so the compound command
		// attaches owners before their children.
		if (process == null) {
			process = RepositoryFactory.eINSTANCE.createProcess();
			process.setId(metadata.getProcessId());
			process.setImportDate(date);
			process.setImportPackageId(metadata.getPackageId());
			process.setName(processName);
			cc.append(new AddCommand(domain, repo, RepositoryPackage.eINSTANCE.getRepository_Process(), process));
		}
		
		com.torrimex.repository.Package pck = null;
		// For a just-created process this list is empty, so a new package is always created as
		// well.
		for (com.torrimex.repository.Package _pck : process.getPackage()) {
			if (_pck.getId().equals(metadata.getPackageId())) {
				pck = _pck;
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
			pck.setName(processName);
			cc.append(new AddCommand(domain, process, RepositoryPackage.eINSTANCE.getProcess_Package(), pck));
			toSelected=true;
		}
		// Keys combine node id and xml name, e.g. node "n1" with attribute "code" gives
		// "n1/@code"; existing values are never replaced.
		Map<String, Value> values = new HashMap<String, Value>();
		for (Value value : pck.getValue()) {
			values.put(value.getNodeId()+"/@"+value.getXmlName(), value);
		}
		
		for (TreeIterator iterator = metadata.eAllContents(); iterator.hasNext();) {
			EObject eo = (EObject) iterator.next();
			if (eo instanceof AttributeType) {
				AttributeType attr = (AttributeType) eo;
				final String nodeId = ((NodeType)attr.eContainer()).getId();
				String id = nodeId+"/@"+attr.getXmlName();
				Value value = values.get(id);
				if (value == null) {
					value = RepositoryFactory.eINSTANCE.createValue();
					// The metadata value is copied only for a bounded attribute with exactly one
					// value; otherwise the new Value is left unset.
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
		// Only a newly created package is marked selected.
		if (toSelected) {
			cc.append(new SetCommand(domain, pck, RepositoryPackage.eINSTANCE.getPackage_Selected(), true));
		}
		
		this.importedPackage = pck;
	}
	
	/**
	 * Copies in 1024-byte chunks; the finally block closes both streams even if the first close
	 * fails, rethrows the input's close failure ahead of the output's, and such a rethrow replaces
	 * any exception from the copy loop.
	 */
	private void copyfile(File srFile, File dtFile) throws IOException{
	    InputStream in = null;
	    OutputStream out = null;
	    try{
	      in = new FileInputStream(srFile);
	      out = new FileOutputStream(dtFile);
	      
	      byte[] buf = new byte[1024];
	      int len;
	      while((len = in.read(buf)) > 0){
	        out.write(buf, 0, len);
	      }
	      return;
	    }finally{
	      IOException e1 = null;
	      if (in != null){
	        try {
				in.close();
			} catch (IOException e) {
				e1 = e;
			}
	      }
	      IOException e2 = null;
	      if (out != null){
	        try {
				out.close();
			} catch (IOException e) {
				e2 = e;
			}
	      }
	      if(e1 != null)
	        throw e1;
	      if(e2 != null)
	        throw e2;
	    }
	}
	
	/**
	 * Moves the archive into the repository package directory, asks before replacing an existing
	 * import, saves stamped metadata and leaves the archive as package.zip; returns false only
	 * when the user declines.
	 */
	@SuppressWarnings("restriction")
	private boolean copyAndExtract(File pckFile) throws Exception {
		File tmpDir = ResourcePluginTorrimex.getDefault().getTorrimexRepositoriesPackageDirectoryPath(repo.getId()).toFile();
		if (!tmpDir.exists()) tmpDir.mkdirs();
		File tmpFile = new File(tmpDir,pckFile.getName());
		if (tmpFile.exists()) tmpFile.delete();
		// The temporary archive is removed at JVM exit if it is still there.
		tmpFile.deleteOnExit();
		// renameTo can fail, for instance across file systems, so copy plus delete is the
		// fallback.
		boolean b =pckFile.renameTo(tmpFile);
		if (!b){
			copyfile(pckFile,tmpFile);
			b = pckFile.delete();
			if (!b)
				MessageDialog.openInformation(Display.getCurrent().getActiveShell(), "Import", "Impossible to delete file: "+pckFile.getPath());
		}
		// The archive scheme reads metadata.xml straight from inside the archive without
		// extracting it.
		URI uri = URI.createURI("archive:file:///"+tmpFile.getPath()+"!/metadata.xml");
		final ExternalizeType ex = getMetadata(uri);
		processName=tmpFile.getName();
		// Example: "sales.pck" gives "sales"; a name without ".pck" makes lastIndexOf return -1
		// and substring throw.
		processName = processName.substring(0,processName.lastIndexOf(".pck"));
		// The target directory is keyed by repository, process and package ids from the archive
		// metadata.
		File packageDir = ResourcePluginTorrimex.getDefault().getTorrimexRepositoriesPackageDirectoryPath(repo.getId(),ex.getProcessId(),ex.getPackageId()).toFile();
		packageDir.mkdirs();
		packageFile = new File(packageDir, "package.zip");
		if (packageFile.exists()) {
			boolean q = MessageDialog.openQuestion(Display.getCurrent().getActiveShell(), "Import", "File: "+tmpFile.getName()+" has been already imported, replace ?");
			if (!q) {
				// On decline the archive goes back to its original path and the temporary copy is
				// deleted.
				ex.eResource().unload();
				if (!tmpFile.renameTo(pckFile)) copyfile(tmpFile, pckFile);
				tmpFile.delete();
				return false;
			}
			else {
				// A failed delete is only reported; the import continues and later writes to the
				// same path.
				b = packageFile.delete();
				if (!b)
					MessageDialog.openQuestion(Display.getCurrent().getActiveShell(), "Import", "Impossible to delete: "+packageFile.toString()+"File");
			}
		}
		packageFile.getParentFile().mkdirs();
		OutputStream os = null;
		try {
			// The stamps are set on the archive-loaded model and only reach disk through the save
			// below.
			ex.setImportUser(Session.getInstance().getSessionInfo().getUserName());
			ex.setImportDate(date);
			this.metadataFile = new File(packageDir,"metadata.xml");
			os = new FileOutputStream(metadataFile);
			ex.eResource().save(os, null);
			// Reloaded in its own resource set, so the model used by the update steps no longer
			// depends on the archive resource unloaded below.
			this.metadata = getMetadata(URI.createFileURI(metadataFile.getAbsolutePath()));

		}
		catch (FileNotFoundException e) {
			e.printStackTrace();
			throw e;
		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		}
		finally {
			if (os != null) try {os.close();} catch (IOException e) {e.printStackTrace();}
		}
		ex.eResource().unload();
		// Same rename-then-copy fallback as above, now producing package.zip.
		b =tmpFile.renameTo(packageFile);
		if (!b) {
			copyfile(tmpFile,packageFile);
			b = tmpFile.delete();
			if (!b)
				MessageDialog.openInformation(Display.getCurrent().getActiveShell(), "Import", "Impossible to delete file: "+tmpFile.getPath());
		}
		return true;
	}
	
	/**
	 * Loads with a fresh resource set that maps the xml and metadata extensions to the externalize
	 * factory, then returns the first child of the first root object; empty content makes get(0)
	 * throw.
	 */
	private ExternalizeType getMetadata(URI uri) {
		ResourceSet resourceSet = new ResourceSetImpl();
		resourceSet.getResourceFactoryRegistry().getExtensionToFactoryMap().put("xml", new ExternalizeResourceFactoryImpl());
		resourceSet.getResourceFactoryRegistry().getExtensionToFactoryMap().put("metadata", new ExternalizeResourceFactoryImpl());
		resourceSet.getPackageRegistry().put("http://www.torrimex.com/externalize",ExternalizePackage.eINSTANCE);
		final ExternalizeResourceImpl er = (ExternalizeResourceImpl)resourceSet.getResource(uri, true);
		ExternalizeType ex = (ExternalizeType)(er.getContents().get(0)).eContents().get(0);
		return ex;
	}
	
	/**
	 * Two nulls count as equal, exactly one null as different.
	 */
	private static boolean equalsString(String first, String second) {
		if(first == null && second == null) return true;
		if(first == null) return false;
		if(second == null) return false;
		return second.equals(first);
	}
	
	/**
	 * Appends a SetCommand only when the attribute's current string value differs from the new
	 * one; returns whether it did.
	 */
	private boolean addIfDiff(CompoundCommand cc, Attribute attr, String _new, EStructuralFeature feature) {
		String old = (String)attr.eGet(feature);
		if (!equalsString(_new, old)) {
			cc.append(new SetCommand(domain, attr, feature, _new));
			return true;
		}
		return false;
	}
	
	/**
	 * Merges the metadata tree into the repository as commands: new nodes, moved nodes, new
	 * attributes, then renames, in that order.
	 */
	private void updateMetadata(CompoundCommand cc) throws Exception {
		Map<String, Node> existingsNodes = new HashMap<String, Node>();
		Map<String, Attribute> existingsAttribute = new HashMap<String, Attribute>();
		
		// Indexes the whole repository: nodes by id, attributes by parent node id plus xml name,
		// e.g. "n1/code".
		for (TreeIterator iterator = repo.eAllContents(); iterator.hasNext();) {
			EObject eo = (EObject) iterator.next();
			if (eo instanceof Element) {
				if (eo instanceof Node) {
					existingsNodes.put(((Node)eo).getId(), (Node)eo);
				}
				else if (eo instanceof Attribute) {
					existingsAttribute.put(((Node)((Attribute)eo).eContainer()).getId()+"/"+((Attribute)eo).getXmlName(), (Attribute)eo);
				}
			}
			eo=null;
		}
		
		Map<String, Node> newNodes = new HashMap<String, Node>();
		List<Attribute> newAttributes = new ArrayList<Attribute>();
		
		Map<Node,String> parentNodes = new HashMap<Node,String>();
		Map<Attribute,String> parentAttributes = new HashMap<Attribute,String>();
		Map<Node,String> toMove = new HashMap<Node,String>();
		Map<Node,String> toUpdate = new HashMap<Node,String>();
		
		for (TreeIterator iterator = this.metadata.eAllContents(); iterator.hasNext();) {
			EObject eo = (EObject) iterator.next();
			if (eo instanceof NodeType) {
				NodeType nodeNew = (NodeType)eo;
				// Top-level metadata nodes get a null parent and belong directly under the
				// repository.
				NodeType parent =(NodeType)(nodeNew.eContainer() instanceof NodeType ? nodeNew.eContainer() : null);
				Node node = existingsNodes.get(nodeNew.getId());
				if (node == null) {
					node = RepositoryFactory.eINSTANCE.createNode();
					node.setName(nodeNew.getName());
					node.setId(nodeNew.getId());
					node.setCode(nodeNew.getDefType());
					node.setImportDate(date);
					node.setImportPackageId(this.metadata.getPackageId());
					newNodes.put(node.getId(), node);
				}
				else if (!node.getName().equals(nodeNew.getName())) {
					toUpdate.put(node, nodeNew.getName());
				}
				else {
					String newParentId = (parent == null ? null : parent.getId());
					Node oldParent = (node.eContainer() instanceof Node ? (Node)node.eContainer() : null);
					String oldParentId = (oldParent == null ? null : oldParent.getId());
					
					boolean diff = false;
					// A move is needed when exactly one parent id is null or both exist and
					// differ; both null means it stays at the root.
					if (newParentId != null || oldParentId != null) {
						if (newParentId == null) diff = true;
						else if (oldParentId == null) diff = true;
						else if (!oldParentId.equals(newParentId)) diff = true;
						
					}
					if (diff) toMove.put(node, newParentId);
				}
				
				// Recorded for new and existing nodes; rattach reads it for the new ones.
				if (parent != null) {
					parentNodes.put(node, parent.getId());
				}
			}
			else if (eo instanceof AttributeType) {
				AttributeType newAttr = (AttributeType)eo;
				String id = ((NodeType)newAttr.eContainer()).getId()+"/"+newAttr.getXmlName();
				Attribute attr = existingsAttribute.get(id);
				if (attr == null) {
					attr = RepositoryFactory.eINSTANCE.createAttribute();
					attr.setXmlName(newAttr.getXmlName());
					attr.setDisplayName(newAttr.getDisplayName());
					attr.setType(newAttr.getType());
					attr.setImportDate(date);
					attr.setImportPackageId(this.metadata.getPackageId());
					NodeType parent = (NodeType)newAttr.eContainer();
					parentAttributes.put(attr, parent.getId());
					newAttributes.add(attr);
				}
				else {
					// Existing attributes get SetCommands only for fields that changed.
					addIfDiff(cc, attr, newAttr.getXmlName(), RepositoryPackage.eINSTANCE.getAttribute_XmlName());
					addIfDiff(cc, attr, newAttr.getDisplayName(), RepositoryPackage.eINSTANCE.getAttribute_DisplayName());
					boolean diff3 = addIfDiff(cc, attr, newAttr.getType(), RepositoryPackage.eINSTANCE.getAttribute_Type()); if (diff3) {diff3=false;}
				}
			}
			eo=null;
		}
		// Guards against attaching a node twice when rattach recurses through parents.
		Set<Node> done = new HashSet<Node>();
		for (String id : newNodes.keySet()) {
			rattach(cc, existingsNodes, newNodes.get(id), parentNodes, newNodes, done);
		}
		for (Node node : toMove.keySet()) {
			// The node is detached from whichever feature currently holds it, root list or child
			// list, before being re-added.
			if (node.eContainer() instanceof Repository) cc.append(new RemoveCommand(domain, node.eContainer(), RepositoryPackage.eINSTANCE.getRepository_Node(), node));
			else cc.append(new RemoveCommand(domain, node.eContainer(), RepositoryPackage.eINSTANCE.getNode_Node(), node));

			// Parent lookup checks existing nodes first, then new ones; a null or unknown id puts
			// the node at the root.
			Node parent = existingsNodes.get(toMove.get(node));
			if (parent == null) parent = newNodes.get(toMove.get(node));
		
			if (parent == null) {
				cc.append(new AddCommand(domain, repo, RepositoryPackage.eINSTANCE.getRepository_Node(), node));
			}
			else {
				cc.append(new AddCommand(domain, parent, RepositoryPackage.eINSTANCE.getNode_Node(), node));
			}
		}
		// New attributes are attached after their new parent nodes' add commands, since the
		// compound command runs in order.
		for (Attribute attr : newAttributes) {
			String parentId = parentAttributes.get(attr);
			Node node = newNodes.get(parentId);
			if (node == null) {
				node = existingsNodes.get(parentId);
			}
			if (node == null) throw new Exception("Error parent node dosen't exists");
			cc.append(new AddCommand(domain, node, RepositoryPackage.eINSTANCE.getNode_Attribute(), attr));
		}
		for (Node nodeToUpdate : toUpdate.keySet()) {
			cc.append(new SetCommand(domain, nodeToUpdate, RepositoryPackage.eINSTANCE.getNode_Name(), toUpdate.get(nodeToUpdate)));
		}
	}

	/**
	 * Attaches a new node. Trace with new nodes A (root), B under A, C under B, visiting C first:
	 * C is added directly to B, B directly to A, and A gets an AddCommand to the repository, so
	 * one command brings in the whole subtree.
	 */
	private void rattach(CompoundCommand cc, Map<String, Node> existingNodes, Node child, Map<Node, String> parentNodes, Map<String, Node> newNodes, Set<Node> done) throws Exception {
		if (!done.contains(child)) {
			done.add(child);
			final String parentId = parentNodes.get(child);
			if (parentId == null) {
				// Registering the root as existing lets its later-visited children take the
				// AddCommand branch.
				existingNodes.put(child.getId(), child);
				cc.append(new AddCommand(domain, repo, RepositoryPackage.eINSTANCE.getRepository_Node(), child));
				return;
			}
			Node parent = existingNodes.get(parentId);
			if (parent == null) {
				parent = newNodes.get(parentId);
				if (parent == null) throw new Exception("Error parent doesn't exists");
				// The new parent is not in the model yet, so the child is added directly;
				// recursing then attaches the parent, carrying the child with it.
				parent.getNode().add(child);
				rattach(cc, existingNodes, parent, parentNodes, newNodes, done);
			}
			else {
				cc.append(new AddCommand(domain, parent, RepositoryPackage.eINSTANCE.getNode_Node(), child));
			}
			
		}
	}

	/**
	 * Called after the command stack has executed, with the package found or created by
	 * updatePackage.
	 */
	public abstract void refresh(final com.torrimex.repository.Package importedPackage2);
}
