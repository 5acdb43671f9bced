/*
 * Static helpers behind the repository UI: unpacking metadata images from a package zip, gathering
 * processes from nested virtual folders, checking or starting runtime analysis on whatever model
 * object is passed in, building deliverable versions, deleting configurations and naming new
 * folders. CreateBuild does the most work: it checks the deliverable's status, skips a build when
 * nothing changed, copies the selected values into a new DeliverableVersion, derives a date-based
 * version string, writes the delivery file through DeliveryBuilder and only then adds the version
 * to the model. The two static date formats are shared by all callers, so each use synchronizes on
 * the format instance.
 */
package com.torrimex.repository.util;

import com.zenriza.engine.common.delivery.DeliveryBuilder;
import com.torrimex.repository.Conf;
import com.torrimex.repository.Deliverable;
import com.torrimex.repository.DeliverableStatus;
import com.torrimex.repository.DeliverableVersion;
import com.torrimex.repository.MainDeliverable;
import com.torrimex.repository.Process;
import com.torrimex.repository.Repository;
import com.torrimex.repository.RepositoryFactory;
import com.torrimex.repository.RepositoryPackage;
import com.torrimex.repository.RuntimeAnalyse;
import com.torrimex.repository.SelectedValue;
import com.torrimex.repository.SubBuildVersion;
import com.torrimex.repository.Value;
import com.torrimex.repository.ValueData;
import com.torrimex.repository.ValueVersion;
import com.torrimex.repository.VirtualFolder;
import com.torrimex.repository.action.AbstractAction;
import com.torrimex.repository.dialog.PublishDialog;
import com.torrimex.ui.resource.ResourcePluginTorrimex;
import com.torrimex.ui.session.Session;
import com.torrimex.ui.tools.Utils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

import org.eclipse.emf.common.command.CompoundCommand;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.emf.edit.command.AddCommand;
import org.eclipse.emf.edit.command.RemoveCommand;
import org.eclipse.emf.edit.command.SetCommand;
import org.eclipse.emf.edit.domain.EditingDomain;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.rap.rwt.RWT;
import org.eclipse.swt.widgets.Display;

public class RepoUtils {

	/**
	 * Gives the day part of a build's version string; SimpleDateFormat is not thread-safe, which
	 * is why CreateBuild locks on it.
	 */
	static SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
	static SimpleDateFormat sdf2 = new SimpleDateFormat("HHmmss");
	
	/**
	 * Zip entry prefix for metadata images; it is cut from the entry name to get the output path,
	 * so "___internal___/metadata/images/a/b.png" lands at imagesDir/a/b.png.
	 */
	static String PACAKGE_METADATA_IMG_PATH = "___internal___/metadata/images/";
	
	/**
	 * Copies each non-directory entry under the image prefix into the images folder and registers
	 * each copied file; zip and I/O errors are printed, not thrown, and the zip is closed in the
	 * finally block.
	 */
	public static void extractPackageMetadataIcon(File pck) {
		ZipFile zf = null;
		try {
			zf = new ZipFile(pck);
			RWT.getResourceManager();
			Enumeration<? extends ZipEntry> entries = zf.entries();
			while (entries.hasMoreElements()) {
				ZipEntry entry = entries.nextElement();
				String name = entry.getName();
				if(name.startsWith(PACAKGE_METADATA_IMG_PATH) && !entry.isDirectory()) {
					byte[] buffer = new byte[1024];
					int bytesRead = 0;
					File imagesDir = ResourcePluginTorrimex.getDefault().getTorrimexRepositoriesResourcesImagesPath().toFile();
					File outputFile = new File(imagesDir, name.replaceFirst(PACAKGE_METADATA_IMG_PATH, ""));
					// skip entries that would be written outside the images folder
					if (!outputFile.getCanonicalPath().startsWith(imagesDir.getCanonicalPath() + File.separator)) {
						continue;
					}
					// Entries can sit in subfolders under the prefix, so their parent directories
					// are made before writing.
					outputFile.getParentFile().mkdirs();
					BufferedInputStream inputStream = new BufferedInputStream(zf.getInputStream(entry));
					try {
						BufferedOutputStream outputStream = new BufferedOutputStream(new FileOutputStream(outputFile));
						try {
							while ((bytesRead = inputStream.read(buffer)) != -1) {
								outputStream.write(buffer, 0, bytesRead);
							}
						} finally {
							outputStream.close();
						}
					} finally {
						inputStream.close();
					}
					// Registration happens after both streams are closed, so the registered file
					// is complete.
					ResourcePluginTorrimex.getDefault().registerNewRepoMetadataImage(outputFile);
				}
			}
		} catch (ZipException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if(zf != null) zf.close();	
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	public static void publishRuntime(Object object) {
		new PublishDialog(Display.getDefault().getActiveShell(), object).open();
	}
	
	/**
	 * Depth-first walk: a folder's own processes come before those of its children, and each call
	 * returns a new list.
	 */
	public static List<Process> getAllProcessFromVirtualFolder(VirtualFolder vf) {
		List<Process> result = new ArrayList<Process>();
		if(!vf.getProcess().isEmpty()) result.addAll(vf.getProcess());
		if(!vf.getChildren().isEmpty()) {
			for (VirtualFolder children : vf.getChildren()) {
				result.addAll(getAllProcessFromVirtualFolder(children));
			}
			return result;
		} else return result;	
	}
	
	/**
	 * True when some RuntimeAnalyse reachable from the object has a runtime that is not an
	 * unresolved EMF proxy; folders go through their processes, processes through their
	 * deliverables, and any other type gives false.
	 */
	public static boolean hasRuntime(Object object) {
		if(object instanceof VirtualFolder) {
			List<Process> procs = RepoUtils.getAllProcessFromVirtualFolder((VirtualFolder)object);
			for (Process process : procs) {
				if(hasRuntime(process)) return true;
			}
		} else if(object instanceof Process) {
			for (MainDeliverable md : ((Process)object).getDeliverable()) {
				if(hasRuntime(md)) return true;
			}
		} else if(object instanceof MainDeliverable) {
			for (RuntimeAnalyse ra : ((MainDeliverable)object).getRuntimeAnalyse()) {
				// eIsProxy() is true while the referenced runtime has not been resolved, so only
				// resolved runtimes count.
				if(!ra.getRuntime().eIsProxy()) return true;
			}
		} else if(object instanceof DeliverableVersion) {
			for (RuntimeAnalyse ra : ((DeliverableVersion)object).getRuntime()) {
				if(hasRuntime(ra)) return true;
			}
		} else if(object instanceof RuntimeAnalyse){
			return !((RuntimeAnalyse)object).getRuntime().eIsProxy();
		}
		
		return false;
	}
	
	/**
	 * Calls check() on every RuntimeAnalyse under the object. A Repository only walks
	 * repository.getProcess(), not its virtual folders, and types not listed here do nothing.
	 */
	public static void analyzeRuntime(Object object) {
		if(object instanceof Repository) {
			for (Process process : ((Repository) object).getProcess()) {
				for (MainDeliverable mainDeliv : process.getDeliverable()) {
					for (RuntimeAnalyse ra : mainDeliv.getRuntimeAnalyse()) {
						ra.check();
					}
				}
			}
		} else if(object instanceof VirtualFolder) {
			for (Process process : RepoUtils.getAllProcessFromVirtualFolder((VirtualFolder) object)) {
				for (MainDeliverable mainDeliv : process.getDeliverable()) {
					for (RuntimeAnalyse ra : mainDeliv.getRuntimeAnalyse()) {
						ra.check();
					}
				}
			}			
		} else if(object instanceof Process) {
			for (MainDeliverable mainDeliv : ((Process) object).getDeliverable()) {
				for (RuntimeAnalyse ra : mainDeliv.getRuntimeAnalyse()) {
					ra.check();
				}
			}			
		} else if(object instanceof DeliverableVersion) {
			// A DeliverableVersion is mapped to its MainDeliverable, so all analyses of that
			// deliverable are checked, not only the version's own getRuntime() list as in
			// hasRuntime.
			MainDeliverable mainDeliv = ((DeliverableVersion) object).getMainDeliverable();
			for (RuntimeAnalyse ra : mainDeliv.getRuntimeAnalyse()) {
				ra.check();
			}						
		} else if(object instanceof MainDeliverable) {
			MainDeliverable mainDeliv = (MainDeliverable) object;
			for (RuntimeAnalyse ra : mainDeliv.getRuntimeAnalyse()) {
				ra.check();
			}			
		} else if(object instanceof RuntimeAnalyse) {
			((RuntimeAnalyse) object).check();
		}
		
	} 
	
	/**
	 * Carries user-readable messages; the batch build methods join several of them into one.
	 */
	public static class BuildException extends Exception {
		public BuildException() {
			super();
		}
		public BuildException(String message) {
			super(message);
		}
	}
	
	/**
	 * Builds each main deliverable silently and keeps going after failures; at the end one
	 * exception is thrown with a "name: message" line for each failed deliverable.
	 */
	public static void CreateAllBuildsFromProcess(EditingDomain domain, Process process) throws BuildException {
		String errorMessage = "";
		boolean error = false;
		for(MainDeliverable mainDeliverable: process.getDeliverable()) {
			try {
				CreateBuild(domain, mainDeliverable, true);
			}catch(BuildException e) {
				error = true;
				errorMessage += mainDeliverable.getName() + ": " + e.getMessage() + "\n";
			}
		}
		if (error)
			throw new BuildException(errorMessage);
	}
	
	/**
	 * Looks up the editing domain per process. Lines are prefixed "process/", so a nested failure
	 * reads "process/deliverable: message".
	 */
	public static void CreateAllBuildsFromRepository(Repository repository) throws BuildException {
		String errorMessage = "";
		boolean error = false;
		for(Process process: repository.getProcess()) {
			try {
				CreateAllBuildsFromProcess(AbstractAction.getEditingDomainFor(process), process);
			}catch(BuildException e) {
				error = true;
				errorMessage += process.getName() + "/" + e.getMessage() + "\n";
			}
		}
		if (error)
			throw new BuildException(errorMessage);
	}
	
	/**
	 * Non-silent build: it may show the "no difference" dialogs.
	 */
	public static void CreateBuild(EditingDomain domain, EObject object) throws BuildException {
		CreateBuild(domain, object, false);
	}
	
	/**
	 * The object must be a MainDeliverable, since it is cast without a check. Steps: validate
	 * status, skip if unchanged, collect values into a detached version, derive the version
	 * string, write the delivery file, add the version through one command, then run analysis if
	 * the preferences ask for it.
	 */
	public static void CreateBuild(EditingDomain domain, EObject object, boolean silent) throws BuildException {
		MainDeliverable deliv = (MainDeliverable) object;
		Process process = deliv.getProcess();
		
		// check that everything is set before building
		if(deliv.getProcess() == null) {
			// This check comes before process.getRepository(), so a deliverable without a process
			// fails with a message.
			throw new BuildException("Process must be set");
		}
		Repository repo = process.getRepository();
		// Checks run in a fixed order (unset values on the main deliverable, then on each
		// sub-deliverable, then conf, then package), and the first one that matches decides the
		// message.
		if(deliv.getStatus() == DeliverableStatus.VALUENOTSET) {
			throw new BuildException("All Attributes must be set");
		} else {		
			for (Deliverable subDeliv : deliv.getSubDeliverable()) {
				if(subDeliv.getStatus() == DeliverableStatus.VALUENOTSET) {
					throw new BuildException("All Attributes must be set");
				}
			}
		}
		if(deliv.getStatus() == DeliverableStatus.CONFNOTSET) {
			throw new BuildException("Conf must be set");
		}
		
		if(deliv.getStatus() == DeliverableStatus.PACKAGENOTSET) {
			throw new BuildException("Package must be set");
		}
		
		//discard if it is the same
		com.torrimex.repository.Package currentPackage = process.getSelectedPackage();
		DeliverableVersion selectedVersion = deliv.getSelectedVersion();
		DeliverableVersion lastversion = deliv.getLastVersion();
		// With no selected version, the latest version is the baseline for the "unchanged" test.
		if(selectedVersion == null) selectedVersion = lastversion;
		// Compares only when the baseline was built from the same package object (reference
		// equality); otherwise a build always follows.
		if(selectedVersion != null && selectedVersion.getPackage() == currentPackage) {
			boolean same = true;
			// To count as unchanged, the sub-deliverable and subversion counts must match, and
			// each sub-deliverable's conf must have a subversion whose stored values equal the
			// current ones.
			if (deliv.getSubDeliverable().size() != selectedVersion.getSubVersion().size()) {
				same = false;
			}
			else {
				for(Deliverable sd: deliv.getSubDeliverable()) {
					SubBuildVersion sbv = selectedVersion.getSubVersion(sd.getConf());
					if(sbv == null) {
						same = false;
						break;
					}
					Map<String, SelectedValue> val = sd.getCurrentValues();					
					same = compare(sbv.getValue(), val);
					if(!same) break;
				}				
			}
			if(same) {
				// Silent callers (batch builds) skip an unchanged deliverable without any dialog.
				if(silent)return;
				// If author and description also match, the user is told and nothing is built. If
				// only they differ, the user is asked whether to build anyway.
				if(equalsNullString(selectedVersion.getAuthor(), deliv.getAuthor()) && equalsNullString(selectedVersion.getDescription(), deliv.getDescription())) {
					MessageDialog.openInformation(Display.getCurrent().getActiveShell(), "Warning", deliv.getName() +": It's not necessary to build version, there is no difference with selected Version");
					return;
				}
				if(!MessageDialog.openQuestion(Display.getCurrent().getActiveShell(), "Question", deliv.getName() +": Only author or description has changed. Do you want to build anyway?")) {
					return;
				}
			}
		}
		
		EditingDomain ed = domain;
		
		//get values from subdeliverable
		DeliverableVersion version = RepositoryFactory.eINSTANCE.createDeliverableVersion();
		Set<String>used =new HashSet<String>(); // all used conf 
		// Conf codes of every sub-deliverable, copied onto the version after the loop.
		Set<String> subConfCodes = new HashSet<String>(); // subversion conf
		for(Deliverable subDeliv : deliv.getSubDeliverable()) {
			Map<String, SelectedValue> val = subDeliv.getCurrentValues();
			List<SelectedValue> selecteds = subDeliv.getSelectedValue();
			SubBuildVersion sbv = RepositoryFactory.eINSTANCE.createSubBuildVersion();
			sbv.setMainConfCode(subDeliv.getConf().getConfCode());
			version.getSubVersion().add(sbv);
			subConfCodes.add(subDeliv.getConf().getConfCode());

			for(SelectedValue value: val.values()) {
				// Only current values that are also in the sub-deliverable's selected list are
				// stored in the version.
				if(selecteds != null && selecteds.contains(value)) {
					ValueVersion vv= RepositoryFactory.eINSTANCE.createValueVersion();
					vv.setNodeId(value.getNodeId());
					vv.setXmlName(value.getXmlName());
					vv.setValue(value.getDataValue());			
					Value confValue = value.getValue();
					if(confValue == null) {
						// Throwing here leaves the model untouched, because the version has not
						// been added yet.
						throw new BuildException("Impossible to build the deliverable, value is not set for: " + vv.getXmlName());
					}
					// The stored conf code is that of the Conf containing the chosen Value, which
					// may differ from the sub-deliverable's main conf.
					Conf conf = (Conf) confValue.eContainer();
					String confCode = conf.getConfCode();
					used.add(confCode);
					vv.setConfCode(confCode);
					sbv.getValue().add(vv);
				}				
			}

		}
		//create the build
		version.getConfCode().addAll(subConfCodes);
		version.setPackage(currentPackage);
		// The session user is passed to DeliveryBuilder below, while the version's author field is
		// replaced by the deliverable's author further down.
		String author = Session.getInstance().getSessionInfo().getUserName();
		version.setAuthor(author);
		
		Date date = new Date();
	    
		version.setBuildDate(Utils.dateToXmlDate(date));
		
		String strVersion;
		synchronized (sdf) {
			strVersion = sdf.format(date);
		}
		
		// Several builds on one day get a suffix. With D the day stamp: previous "D" gives suffix
		// "" and build number 2, so "D_2". Previous "D_2" parses "2", so "D_3". A suffix that is
		// not a number, such as "D_x", gives -1, and HHmmss is then appended with no separator.
		if(lastversion != null) {//test for multiple build per day
			String prev = lastversion.getVersion();
			if(prev.startsWith(strVersion)) {
				String suffix = prev.substring(strVersion.length());
				int buildNumber;
				if(suffix.length()>1) {
					try {
						buildNumber = Integer.valueOf(suffix.substring(1));
						buildNumber++;
					}catch(Exception e) {
						buildNumber=-1;
					}
				}else {
					buildNumber= 2;
				}
				if(buildNumber>1) {
					strVersion += "_" + buildNumber;
				} else {
					synchronized (sdf2) {
						strVersion += sdf2.format(date);
					}
				}
			}
		}
		
		// The same UUID is both the version id and the name used for the delivery file path.
		String id = EcoreUtil.generateUUID();
		version.setVersion(strVersion);
		version.setId(id);
		version.setDescription(deliv.getDescription());
		version.setAuthor(deliv.getAuthor());
		
		// Conf code → (value id → value string) for each subversion; this is the value input
		// handed to DeliveryBuilder.
		Map<String,Map<String,String>> map = new HashMap<String, Map<String,String>>();
		for(SubBuildVersion sbv:version.getSubVersion()) {
			Map<String, String> valueMap = new HashMap<String, String>();
			map.put(sbv.getMainConfCode(), valueMap);
			for(ValueData value: sbv.getValue()) {
				valueMap.put(value.getId(), value.getValue());
			}
		}
		String confs = "";
		List<String> confss = new ArrayList<String>();
		// Conf codes are passed in the order RepositoryUtils.getMainDeliverableConf returns them.
		for(Conf conf: RepositoryUtils.getMainDeliverableConf(deliv)) {
			if(!confs.isEmpty())confs += ".";
			confs+=conf.getConfCode();
			confss.add(conf.getConfCode());
		}
		
		FileInputStream fis = null;
		FileOutputStream fos = null;
		try {
			// The source is the zip of the process's selected package; the target is the per-build
			// delivery file under the delivery path.
			File file = ResourcePluginTorrimex.getDefault().getTorrimexRepositoriesPackageZipPath(repo.getId(), process.getId(), currentPackage.getId()).toFile();
			File toFile = ResourcePluginTorrimex.getDefault().getTorrimexRepositoriesDeliveryPath(repo.getId(), process.getId(), id).toFile();
			toFile.getParentFile().mkdirs();
			fos = new FileOutputStream(toFile);
			// The model is changed only if this build call returns without an exception.
			new DeliveryBuilder(id, author , version.getVersion(), version.getDescription(), map, confss).build(file,fos);
			//add version
			CompoundCommand cc = new CompoundCommand();
			// Both commands sit in one CompoundCommand, so adding the version and marking it
			// selected execute and undo as a single step.
			cc.append(new AddCommand(ed, object, RepositoryPackage.eINSTANCE.getMainDeliverable_Version(), version));
			//set selected =true
			cc.append(new SetCommand(ed, version, RepositoryPackage.eINSTANCE.getDeliverableVersion_Selected(), true));
			ed.getCommandStack().execute(cc);
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure, including a command failure, comes back as a BuildException with the
			// original message, which can be null.
			throw new BuildException(e.getMessage());
		} finally {
			if(fis != null) {
				try {
					fis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if(fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		// Analysis runs only after a successful build; preferences can be null, and then no
		// analysis runs.
		if (Session.getInstance().getPreferences() != null 
				&& Session.getInstance().getPreferences().isAnalyzeAfterBuild()) {
			analyzeRuntime(object);
		}
	}
	
	/*****************
	 * DELETE 
	 *****************/
	public static void deleteConfiguration(List<Conf> confs,EditingDomain domain, EObject root) {
		// Every conf is checked first, with one error dialog per blocking reason. If any conf is
		// still built by something or has children, none are deleted.
		boolean delete = true;
		for (Conf conf : confs) {
			if(conf.getBuild().size() > 0){
				MessageDialog.openError(Display.getCurrent().getActiveShell(),"Unable to delete the Configuration", "The configuration " + conf.getConfCode()+ " cannot be deleted because it is referenced by other objects");
				delete = false;
			}
			if(conf.getChildren().size() > 0){
				MessageDialog.openError(Display.getCurrent().getActiveShell(),"Unable to delete the Configuration", "The configuration " + conf.getConfCode()+ " cannot be deleted because it is referenced by other configuration");
				delete = false;
			}			
		}
		if(delete){
			CompoundCommand cc = new CompoundCommand();
			for (Conf conf : confs) {
				// Parent links are removed in the same command before the confs leave the
				// repository, so one undo restores both.
				if(conf.getParents().size()>0)
					cc.append(new RemoveCommand(domain, conf, RepositoryPackage.eINSTANCE.getConf_Parents(),conf.getParents()));
			}
			cc.append(new RemoveCommand(domain,root,RepositoryPackage.eINSTANCE.getRepository_Conf(), confs));
			domain.getCommandStack().execute(cc);
		}
	}

	
	/**
	 * Returns "New Folder", "New Folder2", "New Folder3", … among siblings (root folders when
	 * there is no parent). The scan repeats until a full pass finds no clash, so siblings "New
	 * Folder2" and "New Folder" in either order give "New Folder3".
	 */
	public static String getNewFolderName(Repository repo, VirtualFolder virtualFolderParent) {
		String name = "New Folder";
		if(virtualFolderParent == null) {			
			int newFolderIdx = 1;
			boolean keepGoing = true;
			List<VirtualFolder> rootFolder = new ArrayList<VirtualFolder>();
			for (VirtualFolder vf : repo.getVirtualFolder()) {
				// At root level only folders whose parent is null count as siblings.
				if(vf.getParent() == null) rootFolder.add(vf);
			}
			while (keepGoing) {
				keepGoing = false;
				for (VirtualFolder vf : rootFolder) {
					if (vf.getName().equals(newFolderIdx > 1 ? name + String.valueOf(newFolderIdx) : name)) {
						newFolderIdx++;
						keepGoing = true;
					}
				}
			}
			name = newFolderIdx > 1 ? "New Folder" + String.valueOf(newFolderIdx) : "New Folder";
		} else {
			int newFolderIdx = 1;
			boolean keepGoing = true;
			while (keepGoing) {
				keepGoing = false;
				for (VirtualFolder vf : virtualFolderParent.getChildren()) {
					if (vf.getName().equals(newFolderIdx > 1 ? name + String.valueOf(newFolderIdx) : name)) {
						newFolderIdx++;
						keepGoing = true;
					}
				}
			}
			name = newFolderIdx > 1 ? "New Folder" + String.valueOf(newFolderIdx) : "New Folder";
		}
		return name;
	}
	
	/**
	 * Null-safe equality: two nulls are equal, one null is not.
	 */
	private static boolean equalsNullString(String a,String b) {
		if(a!=null) {
			if(b!=null) {
				return b.equals(a);
			}else{
				return false;
			}
		}else {
			if(b!=null) {
				return false;
			}else{
				return true;
			}
			
		}
	}
	/**
	 * True only if the counts match and each stored value's id maps to a current value whose data
	 * string equals the stored one. A missing current value or a null data string counts as a
	 * difference.
	 */
	private static boolean compare(List<ValueVersion> values,
			Map<String, SelectedValue> val) {
		if(values.size() != val.size()) return false;
		for(ValueData value: values) {
			SelectedValue newValue = val.get(value.getId());
			String str = newValue !=null? newValue.getDataValue(): null;
			if(str == null || !str.equals(value.getValue())) return false;
		}
		return true;
	}

}
