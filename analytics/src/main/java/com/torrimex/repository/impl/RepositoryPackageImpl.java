/*
 * Builds the repository model's metadata in memory: its classes, their attributes and references,
 * three enumerations, the inheritance between classes, and the XML names used to read and write a
 * repository. init runs the steps once: create or reuse the package object, make sure the XML type
 * package exists, call createPackageContents then initializePackageContents, freeze the result and
 * register it under the namespace URI. The typed getters hand out the classes and fetch each
 * feature by its position in its class, so those positions depend on the order of the create
 * calls.
 */
package com.torrimex.repository.impl;

import com.torrimex.repository.*;
import com.torrimex.repository.Package;
import com.torrimex.repository.Process;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EEnum;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.impl.EPackageImpl;
import org.eclipse.emf.ecore.xml.type.XMLTypePackage;

/**
 * The package of the repository model, built here in code in classifier ID order (no .ecore at
 * run time).
 */
public class RepositoryPackageImpl extends EPackageImpl implements RepositoryPackage
{
	/**
	 * Every classifier field starts null and is filled by createPackageContents. Before that, the
	 * class getters return null and the feature getters throw a NullPointerException.
	 */
	private EClass attributeEClass = null;

	private EClass attributeRefEClass = null;

	private EClass buildEClass = null;

	private EClass buildVersionEClass = null;

	private EClass confEClass = null;

	private EClass deliverableEClass = null;

	private EClass publicationEClass = null;

	private EClass deliverablePublicationEClass = null;

	private EClass deliverableVersionEClass = null;

	private EClass deploymentSpecpresetEClass = null;

	private EClass displayEClass = null;

	private EClass documentRootEClass = null;

	private EClass elementEClass = null;

	private EClass mainDeliverableEClass = null;

	private EClass nodeEClass = null;

	private EClass packageEClass = null;

	private EClass processEClass = null;

	private EClass repositoryEClass = null;

	private EClass runtimeAnalyseEClass = null;

	private EClass selectedValueEClass = null;

	private EClass subBuildVersionEClass = null;

	/**
	 * ValueData is made the abstract parent of Value and ValueVersion during
	 * initializePackageContents.
	 */
	private EClass valueDataEClass = null;

	private EClass valueEClass = null;

	private EClass valueVersionEClass = null;

	private EClass virtualFolderEClass = null;

	/**
	 * The three enumeration types are created after all classes and get their literals at the end
	 * of initializePackageContents.
	 */
	private EEnum deliverableStatusEEnum = null;

	private EEnum runtimeStatusEEnum = null;

	private EEnum versionStatusEEnum = null;

	/**
	 * Private so that only init builds the package. Passing the factory here links package and
	 * factory to each other.
	 */
	private RepositoryPackageImpl()
	{
		super(eNS_URI, RepositoryFactory.eINSTANCE);
	}

	/**
	 * Static, so it is shared by every caller of init, not held per package object. After the
	 * first init, every later call just reads the registry.
	 */
	private static boolean isInited = false;

	/**
	 * Creates, registers and initializes the package; later calls return the registered one.
	 */
	public static RepositoryPackage init()
	{
		// A later call returns whatever the registry now holds for the URI, which is the object
		// registered at the end of the first call.
		if (isInited) return (RepositoryPackage) EPackage.Registry.INSTANCE.getEPackage(RepositoryPackage.eNS_URI);

		// The registry may hold a RepositoryPackageImpl or another kind of entry, such as a lazy
		// descriptor. Only the former is reused; anything else means a new package is built.
		Object registeredRepositoryPackage = EPackage.Registry.INSTANCE.get(eNS_URI);
		RepositoryPackageImpl theRepositoryPackage = registeredRepositoryPackage instanceof RepositoryPackageImpl
				? (RepositoryPackageImpl) registeredRepositoryPackage
				: new RepositoryPackageImpl();

		// Set before the contents are built, so a nested call to init during the build returns at
		// the first line instead of starting a second build.
		isInited = true;

		// Touching eINSTANCE forces the XML type package to initialize and register itself before
		// initializePackageContents fetches it from the registry.
		XMLTypePackage.eINSTANCE.eClass();

		// Order matters: creation makes every class and feature object, and only then can
		// initialization refer to them as supertypes, types and opposites.
		theRepositoryPackage.createPackageContents();
		theRepositoryPackage.initializePackageContents();

		// Marks the finished metadata as frozen, telling EMF it will not be changed further.
		theRepositoryPackage.freeze();

		// Replaces whatever the registry held under the URI with this fully built package.
		EPackage.Registry.INSTANCE.put(RepositoryPackage.eNS_URI, theRepositoryPackage);
		return theRepositoryPackage;
	}

	/**
	 * Each class getter returns the stored EClass. Each feature getter reads
	 * getEStructuralFeatures of its class, which lists only the features that class declares
	 * itself, not inherited ones, in the order createPackageContents created them. Indices
	 * therefore restart at 0 for every class, and inserting or moving a create call shifts every
	 * later index of that class.
	 */
	public EClass getAttribute() { return attributeEClass; }

	/**
	 * xmlName was created first for Attribute, so it sits at index 0, displayName at 1 and type at
	 * 2, matching the three calls in createPackageContents.
	 */
	public EAttribute getAttribute_XmlName() { return (EAttribute) attributeEClass.getEStructuralFeatures().get(0); }

	public EAttribute getAttribute_DisplayName() { return (EAttribute) attributeEClass.getEStructuralFeatures().get(1); }

	public EAttribute getAttribute_Type() { return (EAttribute) attributeEClass.getEStructuralFeatures().get(2); }

	public EClass getAttributeRef() { return attributeRefEClass; }

	/**
	 * AttributeRef declares nodeId and xmlName. SelectedValue and ValueData inherit them, but they
	 * stay at positions 0 and 1 of AttributeRef's list only.
	 */
	public EAttribute getAttributeRef_NodeId() { return (EAttribute) attributeRefEClass.getEStructuralFeatures().get(0); }

	public EAttribute getAttributeRef_XmlName() { return (EAttribute) attributeRefEClass.getEStructuralFeatures().get(1); }

	public EClass getBuild() { return buildEClass; }

	/**
	 * Build's list starts with three references (conf 0, runtime 1, preset 2) and then three
	 * attributes (author 3, id 4, name 5). Each getter's cast must match the kind of create call
	 * at that position, or it throws ClassCastException.
	 */
	public EReference getBuild_Conf() { return (EReference) buildEClass.getEStructuralFeatures().get(0); }

	public EReference getBuild_Runtime() { return (EReference) buildEClass.getEStructuralFeatures().get(1); }

	public EReference getBuild_Preset() { return (EReference) buildEClass.getEStructuralFeatures().get(2); }

	public EAttribute getBuild_Author() { return (EAttribute) buildEClass.getEStructuralFeatures().get(3); }

	public EAttribute getBuild_Id() { return (EAttribute) buildEClass.getEStructuralFeatures().get(4); }

	public EAttribute getBuild_Name() { return (EAttribute) buildEClass.getEStructuralFeatures().get(5); }

	public EClass getBuildVersion() { return buildVersionEClass; }

	public EAttribute getBuildVersion_Version() { return (EAttribute) buildVersionEClass.getEStructuralFeatures().get(0); }

	public EAttribute getBuildVersion_Author() { return (EAttribute) buildVersionEClass.getEStructuralFeatures().get(1); }

	public EAttribute getBuildVersion_Description() { return (EAttribute) buildVersionEClass.getEStructuralFeatures().get(2); }

	public EClass getConf() { return confEClass; }

	/**
	 * Conf has six attributes at 0 to 5, followed by six references at 6 to 11; parents, the
	 * seventh create call, is therefore index 6. The third attribute is named descrpition, and
	 * that exact name is used for the feature, its getter and its XML annotation.
	 */
	public EAttribute getConf_Id() { return (EAttribute) confEClass.getEStructuralFeatures().get(0); }

	public EAttribute getConf_ConfCode() { return (EAttribute) confEClass.getEStructuralFeatures().get(1); }

	public EAttribute getConf_Descrpition() { return (EAttribute) confEClass.getEStructuralFeatures().get(2); }

	public EAttribute getConf_Author() { return (EAttribute) confEClass.getEStructuralFeatures().get(3); }

	public EAttribute getConf_LastModifiedBy() { return (EAttribute) confEClass.getEStructuralFeatures().get(4); }

	public EAttribute getConf_LastModifiedDate() { return (EAttribute) confEClass.getEStructuralFeatures().get(5); }

	public EReference getConf_Parents() { return (EReference) confEClass.getEStructuralFeatures().get(6); }

	public EReference getConf_Children() { return (EReference) confEClass.getEStructuralFeatures().get(7); }

	public EReference getConf_Value() { return (EReference) confEClass.getEStructuralFeatures().get(8); }

	public EReference getConf_Build() { return (EReference) confEClass.getEStructuralFeatures().get(9); }

	public EReference getConf_Deliverable() { return (EReference) confEClass.getEStructuralFeatures().get(10); }

	public EReference getConf_Preset() { return (EReference) confEClass.getEStructuralFeatures().get(11); }

	public EClass getDeliverable() { return deliverableEClass; }

	/**
	 * Deliverable begins with its two references, conf 0 and selectedValue 1, then id 2 and status
	 * 3.
	 */
	public EReference getDeliverable_Conf() { return (EReference) deliverableEClass.getEStructuralFeatures().get(0); }

	public EReference getDeliverable_SelectedValue() { return (EReference) deliverableEClass.getEStructuralFeatures().get(1); }

	public EAttribute getDeliverable_Id() { return (EAttribute) deliverableEClass.getEStructuralFeatures().get(2); }

	public EAttribute getDeliverable_Status() { return (EAttribute) deliverableEClass.getEStructuralFeatures().get(3); }

	/**
	 * Publication declares no features, so it has no feature getters.
	 */
	public EClass getPublication() { return publicationEClass; }

	public EClass getDeliverablePublication() { return deliverablePublicationEClass; }

	/**
	 * DeliverablePublication holds name 0 and remote 1, then the references ref 2 and schemeRef 3.
	 */
	public EAttribute getDeliverablePublication_Name() { return (EAttribute) deliverablePublicationEClass.getEStructuralFeatures().get(0); }

	public EAttribute getDeliverablePublication_Remote() { return (EAttribute) deliverablePublicationEClass.getEStructuralFeatures().get(1); }

	public EReference getDeliverablePublication_Ref() { return (EReference) deliverablePublicationEClass.getEStructuralFeatures().get(2); }

	public EReference getDeliverablePublication_SchemeRef() { return (EReference) deliverablePublicationEClass.getEStructuralFeatures().get(3); }

	public EClass getDeliverableVersion() { return deliverableVersionEClass; }

	/**
	 * DeliverableVersion's own list begins at 0 with id, though the class also inherits version,
	 * author and description from BuildVersion.
	 */
	public EAttribute getDeliverableVersion_Id() { return (EAttribute) deliverableVersionEClass.getEStructuralFeatures().get(0); }

	public EAttribute getDeliverableVersion_BuildDate() { return (EAttribute) deliverableVersionEClass.getEStructuralFeatures().get(1); }

	public EAttribute getDeliverableVersion_Selected() { return (EAttribute) deliverableVersionEClass.getEStructuralFeatures().get(2); }

	public EAttribute getDeliverableVersion_Status() { return (EAttribute) deliverableVersionEClass.getEStructuralFeatures().get(3); }

	public EAttribute getDeliverableVersion_ConfCode() { return (EAttribute) deliverableVersionEClass.getEStructuralFeatures().get(4); }

	public EReference getDeliverableVersion_Package() { return (EReference) deliverableVersionEClass.getEStructuralFeatures().get(5); }

	public EReference getDeliverableVersion_SubVersion() { return (EReference) deliverableVersionEClass.getEStructuralFeatures().get(6); }

	public EClass getDeploymentSpecpreset() { return deploymentSpecpresetEClass; }

	/**
	 * DeploymentSpecpreset mixes kinds: the conf and runtime references at 4 and 5 sit between
	 * attributes, and build is the last entry at 11.
	 */
	public EAttribute getDeploymentSpecpreset_Id() { return (EAttribute) deploymentSpecpresetEClass.getEStructuralFeatures().get(0); }

	public EAttribute getDeploymentSpecpreset_Name() { return (EAttribute) deploymentSpecpresetEClass.getEStructuralFeatures().get(1); }

	public EAttribute getDeploymentSpecpreset_Author() { return (EAttribute) deploymentSpecpresetEClass.getEStructuralFeatures().get(2); }

	public EAttribute getDeploymentSpecpreset_Description() { return (EAttribute) deploymentSpecpresetEClass.getEStructuralFeatures().get(3); }

	public EReference getDeploymentSpecpreset_Conf() { return (EReference) deploymentSpecpresetEClass.getEStructuralFeatures().get(4); }

	public EReference getDeploymentSpecpreset_Runtime() { return (EReference) deploymentSpecpresetEClass.getEStructuralFeatures().get(5); }

	public EAttribute getDeploymentSpecpreset_IsWsdl() { return (EAttribute) deploymentSpecpresetEClass.getEStructuralFeatures().get(6); }

	public EAttribute getDeploymentSpecpreset_LastModifiedBy() { return (EAttribute) deploymentSpecpresetEClass.getEStructuralFeatures().get(7); }

	public EAttribute getDeploymentSpecpreset_LastModifiedDate() { return (EAttribute) deploymentSpecpresetEClass.getEStructuralFeatures().get(8); }

	public EAttribute getDeploymentSpecpreset_RemoteAvailable() { return (EAttribute) deploymentSpecpresetEClass.getEStructuralFeatures().get(9); }

	public EAttribute getDeploymentSpecpreset_RemoteName() { return (EAttribute) deploymentSpecpresetEClass.getEStructuralFeatures().get(10); }

	public EReference getDeploymentSpecpreset_Build() { return (EReference) deploymentSpecpresetEClass.getEStructuralFeatures().get(11); }

	public EClass getDisplay() { return displayEClass; }

	public EClass getDocumentRoot() { return documentRootEClass; }

	/**
	 * DocumentRoot's four features are the mixed feature map at 0, the two string map references
	 * at 1 and 2, and repository at 3.
	 */
	public EAttribute getDocumentRoot_Mixed() { return (EAttribute) documentRootEClass.getEStructuralFeatures().get(0); }

	public EReference getDocumentRoot_XMLNSPrefixMap() { return (EReference) documentRootEClass.getEStructuralFeatures().get(1); }

	public EReference getDocumentRoot_XSISchemaLocation() { return (EReference) documentRootEClass.getEStructuralFeatures().get(2); }

	public EReference getDocumentRoot_Repository() { return (EReference) documentRootEClass.getEStructuralFeatures().get(3); }

	public EClass getElement() { return elementEClass; }

	/**
	 * Element's two attributes are inherited by Attribute, Node, Package and Process.
	 */
	public EAttribute getElement_ImportDate() { return (EAttribute) elementEClass.getEStructuralFeatures().get(0); }

	public EAttribute getElement_ImportPackageId() { return (EAttribute) elementEClass.getEStructuralFeatures().get(1); }

	public EClass getMainDeliverable() { return mainDeliverableEClass; }

	/**
	 * MainDeliverable's index 0 is description, even though it inherits six features from Build;
	 * inherited features are not in this list.
	 */
	public EAttribute getMainDeliverable_Description() { return (EAttribute) mainDeliverableEClass.getEStructuralFeatures().get(0); }

	public EAttribute getMainDeliverable_IsWsdl() { return (EAttribute) mainDeliverableEClass.getEStructuralFeatures().get(1); }

	public EAttribute getMainDeliverable_Status() { return (EAttribute) mainDeliverableEClass.getEStructuralFeatures().get(2); }

	/**
	 * creationDate at 3 is the last attribute, and subDeliverable begins the references at 4.
	 */
	public EAttribute getMainDeliverable_CreationDate() { return (EAttribute) mainDeliverableEClass.getEStructuralFeatures().get(3); }

	public EReference getMainDeliverable_SubDeliverable() { return (EReference) mainDeliverableEClass.getEStructuralFeatures().get(4); }

	public EReference getMainDeliverable_Version() { return (EReference) mainDeliverableEClass.getEStructuralFeatures().get(5); }

	public EReference getMainDeliverable_RuntimeAnalyse() { return (EReference) mainDeliverableEClass.getEStructuralFeatures().get(6); }

	public EReference getMainDeliverable_Publication() { return (EReference) mainDeliverableEClass.getEStructuralFeatures().get(7); }

	public EReference getMainDeliverable_SchemePublication() { return (EReference) mainDeliverableEClass.getEStructuralFeatures().get(8); }

	public EClass getNode() { return nodeEClass; }

	public EAttribute getNode_Id() { return (EAttribute) nodeEClass.getEStructuralFeatures().get(0); }

	public EAttribute getNode_Name() { return (EAttribute) nodeEClass.getEStructuralFeatures().get(1); }

	public EAttribute getNode_Code() { return (EAttribute) nodeEClass.getEStructuralFeatures().get(2); }

	public EAttribute getNode_UserName() { return (EAttribute) nodeEClass.getEStructuralFeatures().get(3); }

	/**
	 * The reference at 4 holds child nodes of the same class, so nodes can form a tree.
	 */
	public EReference getNode_Node() { return (EReference) nodeEClass.getEStructuralFeatures().get(4); }

	public EReference getNode_Attribute() { return (EReference) nodeEClass.getEStructuralFeatures().get(5); }

	public EClass getPackage() { return packageEClass; }

	public EAttribute getPackage_Id() { return (EAttribute) packageEClass.getEStructuralFeatures().get(0); }

	public EAttribute getPackage_Name() { return (EAttribute) packageEClass.getEStructuralFeatures().get(1); }

	public EAttribute getPackage_Author() { return (EAttribute) packageEClass.getEStructuralFeatures().get(2); }

	public EAttribute getPackage_BuildDate() { return (EAttribute) packageEClass.getEStructuralFeatures().get(3); }

	public EAttribute getPackage_ExportConf() { return (EAttribute) packageEClass.getEStructuralFeatures().get(4); }

	/**
	 * Package: id 0 through selected 5 are attributes; value 6 and version 7 are references.
	 */
	public EAttribute getPackage_Selected() { return (EAttribute) packageEClass.getEStructuralFeatures().get(5); }

	public EReference getPackage_Value() { return (EReference) packageEClass.getEStructuralFeatures().get(6); }

	public EReference getPackage_Version() { return (EReference) packageEClass.getEStructuralFeatures().get(7); }

	public EClass getProcess() { return processEClass; }

	/**
	 * Process: id 0, name 1, package 2, deliverable 3, virtualFolderRef 4, the same order
	 * ProcessImpl's reflective switches follow.
	 */
	public EAttribute getProcess_Id() { return (EAttribute) processEClass.getEStructuralFeatures().get(0); }

	public EAttribute getProcess_Name() { return (EAttribute) processEClass.getEStructuralFeatures().get(1); }

	public EReference getProcess_Package() { return (EReference) processEClass.getEStructuralFeatures().get(2); }

	public EReference getProcess_Deliverable() { return (EReference) processEClass.getEStructuralFeatures().get(3); }

	public EReference getProcess_VirtualFolderRef() { return (EReference) processEClass.getEStructuralFeatures().get(4); }

	public EClass getRepository() { return repositoryEClass; }

	/**
	 * Repository: id at 0 and eight references at 1 to 8, with defaultDeploymentSpecpreset at 5
	 * the only one that is not a containment.
	 */
	public EAttribute getRepository_Id() { return (EAttribute) repositoryEClass.getEStructuralFeatures().get(0); }

	public EReference getRepository_Node() { return (EReference) repositoryEClass.getEStructuralFeatures().get(1); }

	public EReference getRepository_Conf() { return (EReference) repositoryEClass.getEStructuralFeatures().get(2); }

	public EReference getRepository_Process() { return (EReference) repositoryEClass.getEStructuralFeatures().get(3); }

	public EReference getRepository_DeploymentSpecpreset() { return (EReference) repositoryEClass.getEStructuralFeatures().get(4); }

	/**
	 * Index 5, between the containment lists deploymentSpecpreset at 4 and publication at 6.
	 */
	public EReference getRepository_DefaultDeploymentSpecpreset() { return (EReference) repositoryEClass.getEStructuralFeatures().get(5); }

	public EReference getRepository_Publication() { return (EReference) repositoryEClass.getEStructuralFeatures().get(6); }

	public EReference getRepository_VirtualFolder() { return (EReference) repositoryEClass.getEStructuralFeatures().get(7); }

	public EReference getRepository_Build() { return (EReference) repositoryEClass.getEStructuralFeatures().get(8); }

	public EClass getRuntimeAnalyse() { return runtimeAnalyseEClass; }

	public EAttribute getRuntimeAnalyse_Author() { return (EAttribute) runtimeAnalyseEClass.getEStructuralFeatures().get(0); }

	public EAttribute getRuntimeAnalyse_BuildDate() { return (EAttribute) runtimeAnalyseEClass.getEStructuralFeatures().get(1); }

	public EAttribute getRuntimeAnalyse_CheckDate() { return (EAttribute) runtimeAnalyseEClass.getEStructuralFeatures().get(2); }

	public EAttribute getRuntimeAnalyse_ConfCode() { return (EAttribute) runtimeAnalyseEClass.getEStructuralFeatures().get(3); }

	/**
	 * deliverableId at 4 and processId at 6 are string attributes, not references, as their casts
	 * show.
	 */
	public EAttribute getRuntimeAnalyse_DeliverableId() { return (EAttribute) runtimeAnalyseEClass.getEStructuralFeatures().get(4); }

	public EAttribute getRuntimeAnalyse_Description() { return (EAttribute) runtimeAnalyseEClass.getEStructuralFeatures().get(5); }

	public EAttribute getRuntimeAnalyse_ProcessId() { return (EAttribute) runtimeAnalyseEClass.getEStructuralFeatures().get(6); }

	/**
	 * RuntimeAnalyse's single reference, runtime, sits at 7 between attributes, so index 7 is cast
	 * to EReference while 6 and 8 are cast to EAttribute.
	 */
	public EReference getRuntimeAnalyse_Runtime() { return (EReference) runtimeAnalyseEClass.getEStructuralFeatures().get(7); }

	public EAttribute getRuntimeAnalyse_Status() { return (EAttribute) runtimeAnalyseEClass.getEStructuralFeatures().get(8); }

	public EAttribute getRuntimeAnalyse_Version() { return (EAttribute) runtimeAnalyseEClass.getEStructuralFeatures().get(9); }

	public EAttribute getRuntimeAnalyse_VersionId() { return (EAttribute) runtimeAnalyseEClass.getEStructuralFeatures().get(10); }

	public EClass getSelectedValue() { return selectedValueEClass; }

	/**
	 * SelectedValue declares only its value reference; nodeId and xmlName come from AttributeRef.
	 */
	public EReference getSelectedValue_Value() { return (EReference) selectedValueEClass.getEStructuralFeatures().get(0); }

	public EClass getSubBuildVersion() { return subBuildVersionEClass; }

	public EAttribute getSubBuildVersion_MainConfCode() { return (EAttribute) subBuildVersionEClass.getEStructuralFeatures().get(0); }

	public EAttribute getSubBuildVersion_Status() { return (EAttribute) subBuildVersionEClass.getEStructuralFeatures().get(1); }

	public EReference getSubBuildVersion_Value() { return (EReference) subBuildVersionEClass.getEStructuralFeatures().get(2); }

	public EClass getValueData() { return valueDataEClass; }

	/**
	 * ValueData declares the value string. Value adds nothing and ValueVersion adds confCode, so
	 * both reach value through inheritance.
	 */
	public EAttribute getValueData_Value() { return (EAttribute) valueDataEClass.getEStructuralFeatures().get(0); }

	/**
	 * Value declares no features of its own.
	 */
	public EClass getValue() { return valueEClass; }

	public EClass getValueVersion() { return valueVersionEClass; }

	public EAttribute getValueVersion_ConfCode() { return (EAttribute) valueVersionEClass.getEStructuralFeatures().get(0); }

	public EClass getVirtualFolder() { return virtualFolderEClass; }

	/**
	 * VirtualFolder: id 0 and name 1, then parent 2, children 3 and process 4.
	 */
	public EAttribute getVirtualFolder_Id() { return (EAttribute) virtualFolderEClass.getEStructuralFeatures().get(0); }

	public EAttribute getVirtualFolder_Name() { return (EAttribute) virtualFolderEClass.getEStructuralFeatures().get(1); }

	public EReference getVirtualFolder_Parent() { return (EReference) virtualFolderEClass.getEStructuralFeatures().get(2); }

	/**
	 * children at 3 and parent at 2 are the two ends of one link.
	 */
	public EReference getVirtualFolder_Children() { return (EReference) virtualFolderEClass.getEStructuralFeatures().get(3); }

	public EReference getVirtualFolder_Process() { return (EReference) virtualFolderEClass.getEStructuralFeatures().get(4); }

	/**
	 * The enumeration getters return null until createPackageContents has run.
	 */
	public EEnum getDeliverableStatus() { return deliverableStatusEEnum; }

	public EEnum getRuntimeStatus() { return runtimeStatusEEnum; }

	public EEnum getVersionStatus() { return versionStatusEEnum; }

	/**
	 * The factory given to the constructor, cast to the model's factory interface.
	 */
	public RepositoryFactory getRepositoryFactory() { return (RepositoryFactory) getEFactoryInstance(); }

	/**
	 * Instance flag, separate from the static isInited, so a second direct call to
	 * createPackageContents does nothing.
	 */
	private boolean isCreated = false;

	/**
	 * Runs once. Classes are created in classifier ID order, each one's own features in feature ID order.
	 */
	public void createPackageContents()
	{
		if (isCreated) return;
		isCreated = true;

		// createEClass takes the classifier ID, and createEAttribute or createEReference appends
		// to that class's own feature list. The append order fixes the indices the getters above
		// read.
		attributeEClass = createEClass(ATTRIBUTE);
		createEAttribute(attributeEClass, ATTRIBUTE__XML_NAME);
		createEAttribute(attributeEClass, ATTRIBUTE__DISPLAY_NAME);
		createEAttribute(attributeEClass, ATTRIBUTE__TYPE);

		attributeRefEClass = createEClass(ATTRIBUTE_REF);
		createEAttribute(attributeRefEClass, ATTRIBUTE_REF__NODE_ID);
		createEAttribute(attributeRefEClass, ATTRIBUTE_REF__XML_NAME);

		// References come before attributes here, which is why getBuild_Conf reads index 0 and
		// getBuild_Author reads index 3.
		buildEClass = createEClass(BUILD);
		createEReference(buildEClass, BUILD__CONF);
		createEReference(buildEClass, BUILD__RUNTIME);
		createEReference(buildEClass, BUILD__PRESET);
		createEAttribute(buildEClass, BUILD__AUTHOR);
		createEAttribute(buildEClass, BUILD__ID);
		createEAttribute(buildEClass, BUILD__NAME);

		buildVersionEClass = createEClass(BUILD_VERSION);
		createEAttribute(buildVersionEClass, BUILD_VERSION__VERSION);
		createEAttribute(buildVersionEClass, BUILD_VERSION__AUTHOR);
		createEAttribute(buildVersionEClass, BUILD_VERSION__DESCRIPTION);

		// Twelve features: six attributes, then six references, at indices 0 to 11.
		confEClass = createEClass(CONF);
		createEAttribute(confEClass, CONF__ID);
		createEAttribute(confEClass, CONF__CONF_CODE);
		createEAttribute(confEClass, CONF__DESCRPITION);
		createEAttribute(confEClass, CONF__AUTHOR);
		createEAttribute(confEClass, CONF__LAST_MODIFIED_BY);
		createEAttribute(confEClass, CONF__LAST_MODIFIED_DATE);
		createEReference(confEClass, CONF__PARENTS);
		createEReference(confEClass, CONF__CHILDREN);
		createEReference(confEClass, CONF__VALUE);
		createEReference(confEClass, CONF__BUILD);
		createEReference(confEClass, CONF__DELIVERABLE);
		createEReference(confEClass, CONF__PRESET);

		// The two references come first, so id ends up at 2 and status at 3.
		deliverableEClass = createEClass(DELIVERABLE);
		createEReference(deliverableEClass, DELIVERABLE__CONF);
		createEReference(deliverableEClass, DELIVERABLE__SELECTED_VALUE);
		createEAttribute(deliverableEClass, DELIVERABLE__ID);
		createEAttribute(deliverableEClass, DELIVERABLE__STATUS);

		// Created with no features; it only serves as a supertype.
		publicationEClass = createEClass(PUBLICATION);

		deliverablePublicationEClass = createEClass(DELIVERABLE_PUBLICATION);
		createEAttribute(deliverablePublicationEClass, DELIVERABLE_PUBLICATION__NAME);
		createEAttribute(deliverablePublicationEClass, DELIVERABLE_PUBLICATION__REMOTE);
		createEReference(deliverablePublicationEClass, DELIVERABLE_PUBLICATION__REF);
		createEReference(deliverablePublicationEClass, DELIVERABLE_PUBLICATION__SCHEME_REF);

		// Seven features: five attributes, then the package reference at 5 and subVersion at 6.
		deliverableVersionEClass = createEClass(DELIVERABLE_VERSION);
		createEAttribute(deliverableVersionEClass, DELIVERABLE_VERSION__ID);
		createEAttribute(deliverableVersionEClass, DELIVERABLE_VERSION__BUILD_DATE);
		createEAttribute(deliverableVersionEClass, DELIVERABLE_VERSION__SELECTED);
		createEAttribute(deliverableVersionEClass, DELIVERABLE_VERSION__STATUS);
		createEAttribute(deliverableVersionEClass, DELIVERABLE_VERSION__CONF_CODE);
		createEReference(deliverableVersionEClass, DELIVERABLE_VERSION__PACKAGE);
		createEReference(deliverableVersionEClass, DELIVERABLE_VERSION__SUB_VERSION);

		// Twelve features, with references at 4, 5 and 11. A feature appended at the end would
		// become index 12 and need a matching getter.
		deploymentSpecpresetEClass = createEClass(DEPLOYMENT_SPECPRESET);
		createEAttribute(deploymentSpecpresetEClass, DEPLOYMENT_SPECPRESET__ID);
		createEAttribute(deploymentSpecpresetEClass, DEPLOYMENT_SPECPRESET__NAME);
		createEAttribute(deploymentSpecpresetEClass, DEPLOYMENT_SPECPRESET__AUTHOR);
		createEAttribute(deploymentSpecpresetEClass, DEPLOYMENT_SPECPRESET__DESCRIPTION);
		createEReference(deploymentSpecpresetEClass, DEPLOYMENT_SPECPRESET__CONF);
		createEReference(deploymentSpecpresetEClass, DEPLOYMENT_SPECPRESET__RUNTIME);
		createEAttribute(deploymentSpecpresetEClass, DEPLOYMENT_SPECPRESET__IS_WSDL);
		createEAttribute(deploymentSpecpresetEClass, DEPLOYMENT_SPECPRESET__LAST_MODIFIED_BY);
		createEAttribute(deploymentSpecpresetEClass, DEPLOYMENT_SPECPRESET__LAST_MODIFIED_DATE);
		createEAttribute(deploymentSpecpresetEClass, DEPLOYMENT_SPECPRESET__REMOTE_AVAILABLE);
		createEAttribute(deploymentSpecpresetEClass, DEPLOYMENT_SPECPRESET__REMOTE_NAME);
		createEReference(deploymentSpecpresetEClass, DEPLOYMENT_SPECPRESET__BUILD);

		// Display has no features in this model.
		displayEClass = createEClass(DISPLAY);

		documentRootEClass = createEClass(DOCUMENT_ROOT);
		createEAttribute(documentRootEClass, DOCUMENT_ROOT__MIXED);
		createEReference(documentRootEClass, DOCUMENT_ROOT__XMLNS_PREFIX_MAP);
		createEReference(documentRootEClass, DOCUMENT_ROOT__XSI_SCHEMA_LOCATION);
		createEReference(documentRootEClass, DOCUMENT_ROOT__REPOSITORY);

		// Created after classes that will extend it. Creation order does not depend on
		// inheritance, because supertypes are added only during initialization.
		elementEClass = createEClass(ELEMENT);
		createEAttribute(elementEClass, ELEMENT__IMPORT_DATE);
		createEAttribute(elementEClass, ELEMENT__IMPORT_PACKAGE_ID);

		// Nine own features: four attributes at 0 to 3 and five references at 4 to 8.
		mainDeliverableEClass = createEClass(MAIN_DELIVERABLE);
		createEAttribute(mainDeliverableEClass, MAIN_DELIVERABLE__DESCRIPTION);
		createEAttribute(mainDeliverableEClass, MAIN_DELIVERABLE__IS_WSDL);
		createEAttribute(mainDeliverableEClass, MAIN_DELIVERABLE__STATUS);
		createEAttribute(mainDeliverableEClass, MAIN_DELIVERABLE__CREATION_DATE);
		createEReference(mainDeliverableEClass, MAIN_DELIVERABLE__SUB_DELIVERABLE);
		createEReference(mainDeliverableEClass, MAIN_DELIVERABLE__VERSION);
		createEReference(mainDeliverableEClass, MAIN_DELIVERABLE__RUNTIME_ANALYSE);
		createEReference(mainDeliverableEClass, MAIN_DELIVERABLE__PUBLICATION);
		createEReference(mainDeliverableEClass, MAIN_DELIVERABLE__SCHEME_PUBLICATION);

		nodeEClass = createEClass(NODE);
		createEAttribute(nodeEClass, NODE__ID);
		createEAttribute(nodeEClass, NODE__NAME);
		createEAttribute(nodeEClass, NODE__CODE);
		createEAttribute(nodeEClass, NODE__USER_NAME);
		createEReference(nodeEClass, NODE__NODE);
		createEReference(nodeEClass, NODE__ATTRIBUTE);

		// Eight features: six attributes, then value at 6 and version at 7.
		packageEClass = createEClass(PACKAGE);
		createEAttribute(packageEClass, PACKAGE__ID);
		createEAttribute(packageEClass, PACKAGE__NAME);
		createEAttribute(packageEClass, PACKAGE__AUTHOR);
		createEAttribute(packageEClass, PACKAGE__BUILD_DATE);
		createEAttribute(packageEClass, PACKAGE__EXPORT_CONF);
		createEAttribute(packageEClass, PACKAGE__SELECTED);
		createEReference(packageEClass, PACKAGE__VALUE);
		createEReference(packageEClass, PACKAGE__VERSION);

		// Five features, in the order ProcessImpl's accessors and switch cases follow.
		processEClass = createEClass(PROCESS);
		createEAttribute(processEClass, PROCESS__ID);
		createEAttribute(processEClass, PROCESS__NAME);
		createEReference(processEClass, PROCESS__PACKAGE);
		createEReference(processEClass, PROCESS__DELIVERABLE);
		createEReference(processEClass, PROCESS__VIRTUAL_FOLDER_REF);

		// Nine features: id at 0, then eight references at 1 to 8.
		repositoryEClass = createEClass(REPOSITORY);
		createEAttribute(repositoryEClass, REPOSITORY__ID);
		createEReference(repositoryEClass, REPOSITORY__NODE);
		createEReference(repositoryEClass, REPOSITORY__CONF);
		createEReference(repositoryEClass, REPOSITORY__PROCESS);
		createEReference(repositoryEClass, REPOSITORY__DEPLOYMENT_SPECPRESET);
		createEReference(repositoryEClass, REPOSITORY__DEFAULT_DEPLOYMENT_SPECPRESET);
		createEReference(repositoryEClass, REPOSITORY__PUBLICATION);
		createEReference(repositoryEClass, REPOSITORY__VIRTUAL_FOLDER);
		createEReference(repositoryEClass, REPOSITORY__BUILD);

		runtimeAnalyseEClass = createEClass(RUNTIME_ANALYSE);
		createEAttribute(runtimeAnalyseEClass, RUNTIME_ANALYSE__AUTHOR);
		createEAttribute(runtimeAnalyseEClass, RUNTIME_ANALYSE__BUILD_DATE);
		createEAttribute(runtimeAnalyseEClass, RUNTIME_ANALYSE__CHECK_DATE);
		createEAttribute(runtimeAnalyseEClass, RUNTIME_ANALYSE__CONF_CODE);
		createEAttribute(runtimeAnalyseEClass, RUNTIME_ANALYSE__DELIVERABLE_ID);
		createEAttribute(runtimeAnalyseEClass, RUNTIME_ANALYSE__DESCRIPTION);
		createEAttribute(runtimeAnalyseEClass, RUNTIME_ANALYSE__PROCESS_ID);
		// Created between processId and status, which gives runtime index 7.
		createEReference(runtimeAnalyseEClass, RUNTIME_ANALYSE__RUNTIME);
		createEAttribute(runtimeAnalyseEClass, RUNTIME_ANALYSE__STATUS);
		createEAttribute(runtimeAnalyseEClass, RUNTIME_ANALYSE__VERSION);
		createEAttribute(runtimeAnalyseEClass, RUNTIME_ANALYSE__VERSION_ID);

		selectedValueEClass = createEClass(SELECTED_VALUE);
		createEReference(selectedValueEClass, SELECTED_VALUE__VALUE);

		subBuildVersionEClass = createEClass(SUB_BUILD_VERSION);
		createEAttribute(subBuildVersionEClass, SUB_BUILD_VERSION__MAIN_CONF_CODE);
		createEAttribute(subBuildVersionEClass, SUB_BUILD_VERSION__STATUS);
		createEReference(subBuildVersionEClass, SUB_BUILD_VERSION__VALUE);

		// Holds the value string that Value and ValueVersion inherit.
		valueDataEClass = createEClass(VALUE_DATA);
		createEAttribute(valueDataEClass, VALUE_DATA__VALUE);

		valueEClass = createEClass(VALUE);

		valueVersionEClass = createEClass(VALUE_VERSION);
		createEAttribute(valueVersionEClass, VALUE_VERSION__CONF_CODE);

		// Five features: two attributes, then the parent, children and process references at 2 to
		// 4.
		virtualFolderEClass = createEClass(VIRTUAL_FOLDER);
		createEAttribute(virtualFolderEClass, VIRTUAL_FOLDER__ID);
		createEAttribute(virtualFolderEClass, VIRTUAL_FOLDER__NAME);
		createEReference(virtualFolderEClass, VIRTUAL_FOLDER__PARENT);
		createEReference(virtualFolderEClass, VIRTUAL_FOLDER__CHILDREN);
		createEReference(virtualFolderEClass, VIRTUAL_FOLDER__PROCESS);

		// The enumerations come last, after every class; their literals are added in
		// initializePackageContents.
		deliverableStatusEEnum = createEEnum(DELIVERABLE_STATUS);
		runtimeStatusEEnum = createEEnum(RUNTIME_STATUS);
		versionStatusEEnum = createEEnum(VERSION_STATUS);
	}

	private boolean isInitialized = false;

	/**
	 * Runs once, after createPackageContents.
	 */
	public void initializePackageContents()
	{
		// The flag keeps a second call from adding supertypes, literals and annotations a second
		// time.
		if (isInitialized) return;
		isInitialized = true;

		// Name, namespace prefix and namespace URI, under which the package is registered and its
		// XML elements are qualified.
		setName(eNAME);
		setNsPrefix(eNS_PREFIX);
		setNsURI(eNS_URI);

		// Fetched from the registry. Every attribute below typed by getString, getBoolean,
		// getDateTime or getID takes its type from here.
		XMLTypePackage theXMLTypePackage = (XMLTypePackage) EPackage.Registry.INSTANCE.getEPackage(XMLTypePackage.eNS_URI);

		// Inheritance: Attribute, Node, Package and Process gain importDate and importPackageId
		// from Element. MainDeliverable gains Build's conf, runtime, preset, author, id and name,
		// and DeliverableVersion gains BuildVersion's version, author and description.
		// SelectedValue and ValueData gain nodeId and xmlName from AttributeRef; Value and
		// ValueVersion gain those plus value through ValueData.
		attributeEClass.getESuperTypes().add(this.getElement());
		deliverablePublicationEClass.getESuperTypes().add(this.getPublication());
		deliverableVersionEClass.getESuperTypes().add(this.getBuildVersion());
		mainDeliverableEClass.getESuperTypes().add(this.getBuild());
		nodeEClass.getESuperTypes().add(this.getElement());
		packageEClass.getESuperTypes().add(this.getElement());
		processEClass.getESuperTypes().add(this.getElement());
		selectedValueEClass.getESuperTypes().add(this.getAttributeRef());
		valueDataEClass.getESuperTypes().add(this.getAttributeRef());
		valueEClass.getESuperTypes().add(this.getValueData());
		valueVersionEClass.getESuperTypes().add(this.getValueData());

		// initEClass binds each class to its Java interface, name and flags; Attribute is concrete
		// and holds three optional strings. initEAttribute's arguments run in this order: feature,
		// type, name, default, lower bound, upper bound, owning class, then the transient,
		// volatile, changeable, unsettable, ID, unique, derived and ordered flags.
		initEClass(attributeEClass, Attribute.class, "Attribute", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getAttribute_XmlName(), theXMLTypePackage.getString(), "xmlName", null, 0, 1, Attribute.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getAttribute_DisplayName(), theXMLTypePackage.getString(), "displayName", null, 0, 1, Attribute.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getAttribute_Type(), theXMLTypePackage.getString(), "type", null, 0, 1, Attribute.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(attributeRefEClass, AttributeRef.class, "AttributeRef", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getAttributeRef_NodeId(), theXMLTypePackage.getString(), "nodeId", null, 0, 1, AttributeRef.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getAttributeRef_XmlName(), theXMLTypePackage.getString(), "xmlName", null, 0, 1, AttributeRef.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		// Build is abstract, so create(EClass) refuses it and instances come from its subclass.
		// initEReference takes the opposite as its third argument. Its flags after the owning
		// class are transient, volatile, changeable, containment, resolve proxies, unsettable,
		// unique, derived and ordered.
		initEClass(buildEClass, Build.class, "Build", IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// conf is many-valued (upper bound -1) and paired with Conf.build, so linking one side
		// updates the other. runtime points at any EObject with no opposite. preset holds at most
		// one preset and pairs with DeploymentSpecpreset.build.
		initEReference(getBuild_Conf(), this.getConf(), this.getConf_Build(), "conf", null, 0, -1, Build.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getBuild_Runtime(), ecorePackage.getEObject(), null, "runtime", null, 0, -1, Build.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getBuild_Preset(), this.getDeploymentSpecpreset(), this.getDeploymentSpecpreset_Build(), "preset", null, 0, 1, Build.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getBuild_Author(), theXMLTypePackage.getString(), "author", null, 0, 1, Build.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// The id uses the XML ID type and the ID flag, making it the class's ID attribute, which
		// EcoreUtil.getID returns; MainDeliverable inherits it.
		initEAttribute(getBuild_Id(), theXMLTypePackage.getID(), "id", null, 0, 1, Build.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getBuild_Name(), theXMLTypePackage.getString(), "name", null, 0, 1, Build.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		// BuildVersion is abstract and holds three optional strings shared by DeliverableVersion.
		initEClass(buildVersionEClass, BuildVersion.class, "BuildVersion", IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getBuildVersion_Version(), theXMLTypePackage.getString(), "version", null, 0, 1, BuildVersion.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getBuildVersion_Author(), theXMLTypePackage.getString(), "author", null, 0, 1, BuildVersion.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getBuildVersion_Description(), theXMLTypePackage.getString(), "description", null, 0, 1, BuildVersion.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		// Conf's id is its ID attribute; a Conf created through the factory starts with a UUID
		// there.
		initEClass(confEClass, Conf.class, "Conf", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getConf_Id(), theXMLTypePackage.getID(), "id", null, 0, 1, Conf.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getConf_ConfCode(), theXMLTypePackage.getString(), "confCode", null, 0, 1, Conf.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getConf_Descrpition(), theXMLTypePackage.getString(), "descrpition", null, 0, 1, Conf.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getConf_Author(), theXMLTypePackage.getString(), "author", null, 0, 1, Conf.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getConf_LastModifiedBy(), theXMLTypePackage.getString(), "lastModifiedBy", null, 0, 1, Conf.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// Date attributes such as this one use the XML dateTime type, so their text form follows
		// that type's rules.
		initEAttribute(getConf_LastModifiedDate(), theXMLTypePackage.getDateTime(), "lastModifiedDate", null, 0, 1, Conf.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// parents and children are opposites of each other and both many-valued, so adding B to
		// A's children also puts A in B's parents. A configuration can have several parents, and
		// neither side owns the other.
		initEReference(getConf_Parents(), this.getConf(), this.getConf_Children(), "parents", null, 0, -1, Conf.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getConf_Children(), this.getConf(), this.getConf_Parents(), "children", null, 0, -1, Conf.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// value is a containment list of Value objects without proxy resolution, so the values are
		// stored inside their configuration.
		initEReference(getConf_Value(), this.getValue(), null, "value", null, 0, -1, Conf.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// build, deliverable and preset are the back ends of Build.conf, Deliverable.conf and
		// DeploymentSpecpreset.conf.
		initEReference(getConf_Build(), this.getBuild(), this.getBuild_Conf(), "build", null, 0, -1, Conf.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getConf_Deliverable(), this.getDeliverable(), this.getDeliverable_Conf(), "deliverable", null, 0, -1, Conf.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getConf_Preset(), this.getDeploymentSpecpreset(), this.getDeploymentSpecpreset_Conf(), "preset", null, 0, -1, Conf.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(deliverableEClass, Deliverable.class, "Deliverable", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEReference(getDeliverable_Conf(), this.getConf(), this.getConf_Deliverable(), "conf", null, 0, 1, Deliverable.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getDeliverable_SelectedValue(), this.getSelectedValue(), null, "selectedValue", null, 0, -1, Deliverable.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getDeliverable_Id(), theXMLTypePackage.getString(), "id", null, 0, 1, Deliverable.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// status is unsettable, with the default text SYNCH turned into an enumerator by the
		// factory's createFromString. Because it is unsettable, eIsSet can tell a value never set
		// from one explicitly set to SYNCH.
		initEAttribute(getDeliverable_Status(), this.getDeliverableStatus(), "status", "SYNCH", 0, 1, Deliverable.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(publicationEClass, Publication.class, "Publication", IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);

		initEClass(deliverablePublicationEClass, DeliverablePublication.class, "DeliverablePublication", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getDeliverablePublication_Name(), theXMLTypePackage.getString(), "name", null, 0, 1, DeliverablePublication.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// The boolean flags in this model default to false and are unsettable, so an explicit
		// false is kept apart from no value.
		initEAttribute(getDeliverablePublication_Remote(), theXMLTypePackage.getBoolean(), "remote", "false", 0, 1, DeliverablePublication.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getDeliverablePublication_Ref(), this.getMainDeliverable(), this.getMainDeliverable_Publication(), "ref", null, 0, 1, DeliverablePublication.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getDeliverablePublication_SchemeRef(), this.getMainDeliverable(), this.getMainDeliverable_SchemePublication(), "schemeRef", null, 0, 1, DeliverablePublication.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(deliverableVersionEClass, DeliverableVersion.class, "DeliverableVersion", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// id is the ID attribute here as well.
		initEAttribute(getDeliverableVersion_Id(), theXMLTypePackage.getID(), "id", null, 0, 1, DeliverableVersion.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getDeliverableVersion_BuildDate(), theXMLTypePackage.getDateTime(), "buildDate", null, 0, 1, DeliverableVersion.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getDeliverableVersion_Selected(), theXMLTypePackage.getBoolean(), "selected", "false", 0, 1, DeliverableVersion.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// Uses VersionStatus, not DeliverableStatus, with the same default text SYNCH.
		initEAttribute(getDeliverableVersion_Status(), this.getVersionStatus(), "status", "SYNCH", 0, 1, DeliverableVersion.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// confCode is a list of strings (upper bound -1) that allows repeats, since the unique
		// flag is off.
		initEAttribute(getDeliverableVersion_ConfCode(), theXMLTypePackage.getString(), "confCode", null, 0, -1, DeliverableVersion.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, !IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// At most one package, paired with Package.version, which lists every version pointing at
		// that package.
		initEReference(getDeliverableVersion_Package(), this.getPackage(), this.getPackage_Version(), "package", null, 0, 1, DeliverableVersion.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// Contains the version's SubBuildVersion entries.
		initEReference(getDeliverableVersion_SubVersion(), this.getSubBuildVersion(), null, "subVersion", null, 0, -1, DeliverableVersion.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(deploymentSpecpresetEClass, DeploymentSpecpreset.class, "DeploymentSpecpreset", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getDeploymentSpecpreset_Id(), theXMLTypePackage.getID(), "id", null, 0, 1, DeploymentSpecpreset.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getDeploymentSpecpreset_Name(), theXMLTypePackage.getString(), "name", null, 0, 1, DeploymentSpecpreset.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getDeploymentSpecpreset_Author(), theXMLTypePackage.getString(), "author", null, 0, 1, DeploymentSpecpreset.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getDeploymentSpecpreset_Description(), theXMLTypePackage.getString(), "description", null, 0, 1, DeploymentSpecpreset.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// conf pairs with Conf.preset; runtime points at any EObject without an opposite.
		initEReference(getDeploymentSpecpreset_Conf(), this.getConf(), this.getConf_Preset(), "conf", null, 0, -1, DeploymentSpecpreset.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getDeploymentSpecpreset_Runtime(), ecorePackage.getEObject(), null, "runtime", null, 0, -1, DeploymentSpecpreset.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getDeploymentSpecpreset_IsWsdl(), theXMLTypePackage.getBoolean(), "isWsdl", "false", 0, 1, DeploymentSpecpreset.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getDeploymentSpecpreset_LastModifiedBy(), theXMLTypePackage.getString(), "lastModifiedBy", null, 0, 1, DeploymentSpecpreset.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getDeploymentSpecpreset_LastModifiedDate(), theXMLTypePackage.getDateTime(), "lastModifiedDate", null, 0, 1, DeploymentSpecpreset.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getDeploymentSpecpreset_RemoteAvailable(), theXMLTypePackage.getBoolean(), "remoteAvailable", "false", 0, 1, DeploymentSpecpreset.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getDeploymentSpecpreset_RemoteName(), theXMLTypePackage.getString(), "remoteName", null, 0, 1, DeploymentSpecpreset.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// build pairs with Build.preset and is the many side of that one-to-many link.
		initEReference(getDeploymentSpecpreset_Build(), this.getBuild(), this.getBuild_Preset(), "build", null, 0, -1, DeploymentSpecpreset.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(displayEClass, Display.class, "Display", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);

		initEClass(documentRootEClass, DocumentRoot.class, "DocumentRoot", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// The document root's features pass null as the owning class. mixed is a feature map
		// (upper bound -1, not unique) that records the document's content in order.
		initEAttribute(getDocumentRoot_Mixed(), ecorePackage.getEFeatureMapEntry(), "mixed", null, 0, -1, null, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, !IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// The prefix and schema location maps are transient containments of string-to-string
		// entries, matching the xmlns:prefix and xsi:schemaLocation attributes named in the
		// annotations.
		initEReference(getDocumentRoot_XMLNSPrefixMap(), ecorePackage.getEStringToStringMapEntry(), null, "xMLNSPrefixMap", null, 0, -1, null, IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getDocumentRoot_XSISchemaLocation(), ecorePackage.getEStringToStringMapEntry(), null, "xSISchemaLocation", null, 0, -1, null, IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// repository is transient, volatile and derived, with upper bound -2, EMF's unspecified
		// multiplicity, and it contains the Repository object.
		initEReference(getDocumentRoot_Repository(), this.getRepository(), null, "repository", null, 0, -2, null, IS_TRANSIENT, IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, IS_DERIVED, IS_ORDERED);
		// Element is abstract and carries importDate and importPackageId for its four subclasses.
		initEClass(elementEClass, Element.class, "Element", IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getElement_ImportDate(), theXMLTypePackage.getDateTime(), "importDate", null, 0, 1, Element.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getElement_ImportPackageId(), theXMLTypePackage.getString(), "importPackageId", null, 0, 1, Element.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		// MainDeliverable is the one concrete class under Build.
		initEClass(mainDeliverableEClass, MainDeliverable.class, "MainDeliverable", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getMainDeliverable_Description(), theXMLTypePackage.getString(), "description", null, 0, 1, MainDeliverable.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getMainDeliverable_IsWsdl(), theXMLTypePackage.getBoolean(), "isWsdl", "false", 0, 1, MainDeliverable.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getMainDeliverable_Status(), this.getDeliverableStatus(), "status", "SYNCH", 0, 1, MainDeliverable.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getMainDeliverable_CreationDate(), theXMLTypePackage.getDateTime(), "creationDate", null, 0, 1, MainDeliverable.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// Three containment lists: sub-deliverables, versions and runtime analyses are all owned
		// by the main deliverable.
		initEReference(getMainDeliverable_SubDeliverable(), this.getDeliverable(), null, "subDeliverable", null, 0, -1, MainDeliverable.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getMainDeliverable_Version(), this.getDeliverableVersion(), null, "version", null, 0, -1, MainDeliverable.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getMainDeliverable_RuntimeAnalyse(), this.getRuntimeAnalyse(), null, "runtimeAnalyse", null, 0, -1, MainDeliverable.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// publication and schemePublication each hold at most one DeliverablePublication and pair
		// one-to-one with its ref and schemeRef, so setting either side sets the other.
		initEReference(getMainDeliverable_Publication(), this.getDeliverablePublication(), this.getDeliverablePublication_Ref(), "publication", null, 0, 1, MainDeliverable.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getMainDeliverable_SchemePublication(), this.getDeliverablePublication(), this.getDeliverablePublication_SchemeRef(), "schemePublication", null, 0, 1, MainDeliverable.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		// Node's id is its ID attribute. Its node reference contains child nodes of the same
		// class, building a tree, and attribute contains its Attribute objects.
		initEClass(nodeEClass, Node.class, "Node", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getNode_Id(), theXMLTypePackage.getID(), "id", null, 0, 1, Node.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getNode_Name(), theXMLTypePackage.getString(), "name", null, 0, 1, Node.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getNode_Code(), theXMLTypePackage.getString(), "code", null, 0, 1, Node.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getNode_UserName(), theXMLTypePackage.getString(), "userName", null, 0, 1, Node.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getNode_Node(), this.getNode(), null, "node", null, 0, -1, Node.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getNode_Attribute(), this.getAttribute(), null, "attribute", null, 0, -1, Node.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		// Package's id is its ID attribute, and selected defaults to false.
		initEClass(packageEClass, Package.class, "Package", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getPackage_Id(), theXMLTypePackage.getID(), "id", null, 0, 1, Package.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getPackage_Name(), theXMLTypePackage.getString(), "name", null, 0, 1, Package.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getPackage_Author(), theXMLTypePackage.getString(), "author", null, 0, 1, Package.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getPackage_BuildDate(), theXMLTypePackage.getDateTime(), "buildDate", null, 0, 1, Package.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getPackage_ExportConf(), theXMLTypePackage.getString(), "exportConf", null, 0, 1, Package.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getPackage_Selected(), theXMLTypePackage.getBoolean(), "selected", "false", 0, 1, Package.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// value contains Value objects; version is the many side paired with
		// DeliverableVersion.package.
		initEReference(getPackage_Value(), this.getValue(), null, "value", null, 0, -1, Package.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getPackage_Version(), this.getDeliverableVersion(), this.getDeliverableVersion_Package(), "version", null, 0, -1, Package.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		// Process's id is its ID attribute.
		initEClass(processEClass, Process.class, "Process", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getProcess_Id(), theXMLTypePackage.getID(), "id", null, 0, 1, Process.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getProcess_Name(), theXMLTypePackage.getString(), "name", null, 0, 1, Process.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// package and deliverable are containment lists, matching the EObjectContainmentEList
		// fields in ProcessImpl.
		initEReference(getProcess_Package(), this.getPackage(), null, "package", null, 0, -1, Process.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getProcess_Deliverable(), this.getMainDeliverable(), null, "deliverable", null, 0, -1, Process.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// virtualFolderRef pairs with VirtualFolder.process, the link ProcessImpl keeps in step
		// through its inverse handlers.
		initEReference(getProcess_VirtualFolderRef(), this.getVirtualFolder(), this.getVirtualFolder_Process(), "virtualFolderRef", null, 0, 1, Process.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(repositoryEClass, Repository.class, "Repository", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// Repository's id is a plain string, not an ID attribute.
		initEAttribute(getRepository_Id(), theXMLTypePackage.getString(), "id", null, 0, 1, Repository.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// Every list below except defaultDeploymentSpecpreset is a containment, so a repository
		// owns its nodes, configurations, processes, presets, publications, folders and builds.
		initEReference(getRepository_Node(), this.getNode(), null, "node", null, 0, -1, Repository.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getRepository_Conf(), this.getConf(), null, "conf", null, 0, -1, Repository.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getRepository_Process(), this.getProcess(), null, "process", null, 0, -1, Repository.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getRepository_DeploymentSpecpreset(), this.getDeploymentSpecpreset(), null, "deploymentSpecpreset", null, 0, -1, Repository.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// A single reference with no opposite, and not a containment.
		initEReference(getRepository_DefaultDeploymentSpecpreset(), this.getDeploymentSpecpreset(), null, "defaultDeploymentSpecpreset", null, 0, 1, Repository.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getRepository_Publication(), this.getDeliverablePublication(), null, "publication", null, 0, -1, Repository.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getRepository_VirtualFolder(), this.getVirtualFolder(), null, "virtualFolder", null, 0, -1, Repository.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// Typed by the abstract Build.
		initEReference(getRepository_Build(), this.getBuild(), null, "build", null, 0, -1, Repository.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		// RuntimeAnalyse stores the configuration code, deliverable id, process id and version id
		// as text, not as references.
		initEClass(runtimeAnalyseEClass, RuntimeAnalyse.class, "RuntimeAnalyse", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getRuntimeAnalyse_Author(), theXMLTypePackage.getString(), "author", null, 0, 1, RuntimeAnalyse.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getRuntimeAnalyse_BuildDate(), theXMLTypePackage.getDateTime(), "buildDate", null, 0, 1, RuntimeAnalyse.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getRuntimeAnalyse_CheckDate(), theXMLTypePackage.getDateTime(), "checkDate", null, 0, 1, RuntimeAnalyse.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getRuntimeAnalyse_ConfCode(), theXMLTypePackage.getString(), "confCode", null, 0, 1, RuntimeAnalyse.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getRuntimeAnalyse_DeliverableId(), theXMLTypePackage.getString(), "deliverableId", null, 0, 1, RuntimeAnalyse.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getRuntimeAnalyse_Description(), theXMLTypePackage.getString(), "description", null, 0, 1, RuntimeAnalyse.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getRuntimeAnalyse_ProcessId(), theXMLTypePackage.getString(), "processId", null, 0, 1, RuntimeAnalyse.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// runtime is a single reference to any EObject, with proxy resolution.
		initEReference(getRuntimeAnalyse_Runtime(), ecorePackage.getEObject(), null, "runtime", null, 0, 1, RuntimeAnalyse.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// status uses RuntimeStatus and defaults to the text UNKNOWN.
		initEAttribute(getRuntimeAnalyse_Status(), this.getRuntimeStatus(), "status", "UNKNOWN", 0, 1, RuntimeAnalyse.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getRuntimeAnalyse_Version(), theXMLTypePackage.getString(), "version", null, 0, 1, RuntimeAnalyse.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getRuntimeAnalyse_VersionId(), theXMLTypePackage.getString(), "versionId", null, 0, 1, RuntimeAnalyse.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(selectedValueEClass, SelectedValue.class, "SelectedValue", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// value points at one Value that is not owned here. In this model only Conf.value and
		// Package.value contain values.
		initEReference(getSelectedValue_Value(), this.getValue(), null, "value", null, 0, 1, SelectedValue.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		// SubBuildVersion holds a mainConfCode string, a VersionStatus status defaulting to SYNCH,
		// and a containment list of ValueVersion.
		initEClass(subBuildVersionEClass, SubBuildVersion.class, "SubBuildVersion", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getSubBuildVersion_MainConfCode(), theXMLTypePackage.getString(), "mainConfCode", null, 0, 1, SubBuildVersion.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getSubBuildVersion_Status(), this.getVersionStatus(), "status", "SYNCH", 0, 1, SubBuildVersion.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getSubBuildVersion_Value(), this.getValueVersion(), null, "value", null, 0, -1, SubBuildVersion.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		// ValueData is abstract; Value and ValueVersion are its concrete subclasses.
		initEClass(valueDataEClass, ValueData.class, "ValueData", IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getValueData_Value(), theXMLTypePackage.getString(), "value", null, 0, 1, ValueData.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(valueEClass, Value.class, "Value", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);

		initEClass(valueVersionEClass, ValueVersion.class, "ValueVersion", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getValueVersion_ConfCode(), theXMLTypePackage.getString(), "confCode", null, 0, 1, ValueVersion.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		// VirtualFolder's id is its ID attribute.
		initEClass(virtualFolderEClass, VirtualFolder.class, "VirtualFolder", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getVirtualFolder_Id(), theXMLTypePackage.getID(), "id", null, 0, 1, VirtualFolder.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getVirtualFolder_Name(), theXMLTypePackage.getString(), "name", null, 0, 1, VirtualFolder.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// parent and children are opposites and neither is a containment, so the folder tree is
		// built from references while the folders themselves are owned by
		// Repository.virtualFolder.
		initEReference(getVirtualFolder_Parent(), this.getVirtualFolder(), this.getVirtualFolder_Children(), "parent", null, 0, 1, VirtualFolder.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getVirtualFolder_Children(), this.getVirtualFolder(), this.getVirtualFolder_Parent(), "children", null, 0, -1, VirtualFolder.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// process is the many side of Process.virtualFolderRef.
		initEReference(getVirtualFolder_Process(), this.getProcess(), this.getProcess_VirtualFolderRef(), "process", null, 0, -1, VirtualFolder.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		// initEEnum binds the EEnum to its Java enumeration. Each addEEnumLiteral then appends one
		// enumerator, so the EEnum lists its literals in the order shown.
		initEEnum(deliverableStatusEEnum, DeliverableStatus.class, "DeliverableStatus");
		addEEnumLiteral(deliverableStatusEEnum, DeliverableStatus.SYNCH);
		addEEnumLiteral(deliverableStatusEEnum, DeliverableStatus.PACKAGENOTSET);
		addEEnumLiteral(deliverableStatusEEnum, DeliverableStatus.CONFNOTSET);
		addEEnumLiteral(deliverableStatusEEnum, DeliverableStatus.VALUENOTSET);
		addEEnumLiteral(deliverableStatusEEnum, DeliverableStatus.BUILDNOTSET);
		addEEnumLiteral(deliverableStatusEEnum, DeliverableStatus.UNEXISTS);
		addEEnumLiteral(deliverableStatusEEnum, DeliverableStatus.NOTMATCH);

		// RuntimeStatus is the type of RuntimeAnalyse.status.
		initEEnum(runtimeStatusEEnum, RuntimeStatus.class, "RuntimeStatus");
		addEEnumLiteral(runtimeStatusEEnum, RuntimeStatus.UNKNOWN);
		addEEnumLiteral(runtimeStatusEEnum, RuntimeStatus.MATCH);
		addEEnumLiteral(runtimeStatusEEnum, RuntimeStatus.NOTMATCH);
		addEEnumLiteral(runtimeStatusEEnum, RuntimeStatus.UNEXISTS);
		addEEnumLiteral(runtimeStatusEEnum, RuntimeStatus.PROCESSNOTMATCH);
		addEEnumLiteral(runtimeStatusEEnum, RuntimeStatus.ERROR);

		// VersionStatus is used by DeliverableVersion.status and SubBuildVersion.status.
		initEEnum(versionStatusEEnum, VersionStatus.class, "VersionStatus");
		addEEnumLiteral(versionStatusEEnum, VersionStatus.SYNCH);
		addEEnumLiteral(versionStatusEEnum, VersionStatus.PACKAGEUNSYNCH);
		addEEnumLiteral(versionStatusEEnum, VersionStatus.CONFMISMATCH);
		addEEnumLiteral(versionStatusEEnum, VersionStatus.METADATAUNSYNCH);
		addEEnumLiteral(versionStatusEEnum, VersionStatus.UNEXISTS);
		addEEnumLiteral(versionStatusEEnum, VersionStatus.NOTMATCH);

		// Puts the package in a resource under its namespace URI, so references to these classes
		// from saved models have a document to point into.
		createResource(eNS_URI);

		// Annotations go last because they attach to the class and feature objects set up above.
		createExtendedMetaDataAnnotations();
	}

	/**
	 * XML names: the document root holds the element "repository"; the containments and lists are
	 * XML elements, the other features attributes of the same name.
	 */
	protected void createExtendedMetaDataAnnotations()
	{
		// Every annotation below uses the ExtendedMetaData source, which EMF's XML handling reads
		// to name elements and attributes.
		String source = "http:///org/eclipse/emf/ecore/util/ExtendedMetaData";
		// The document root has an empty name and mixed content, so it stands for the XML document
		// itself rather than for an element.
		addAnnotation(documentRootEClass, source, new String[] { "name", "", "kind", "mixed" });
		// The mixed feature is an element wildcard that takes whatever child content the document
		// has.
		addAnnotation(getDocumentRoot_Mixed(), source, new String[] { "kind", "elementWildcard", "name", ":mixed" });
		addAnnotation(getDocumentRoot_XMLNSPrefixMap(), source, new String[] { "kind", "attribute", "name", "xmlns:prefix" });
		addAnnotation(getDocumentRoot_XSISchemaLocation(), source, new String[] { "kind", "attribute", "name", "xsi:schemaLocation" });
		// ##targetNamespace qualifies the repository element with the package's own namespace URI.
		addAnnotation(getDocumentRoot_Repository(), source, new String[] { "kind", "element", "name", "repository", "namespace", "##targetNamespace" });
		// elementOnly means instances of the class have element content only, with no text between
		// the elements.
		addAnnotation(attributeEClass, source, new String[] { "name", "Attribute", "kind", "elementOnly" });
		addAnnotation(getAttribute_XmlName(), source, new String[] { "kind", "attribute", "name", "xmlName" });
		addAnnotation(getAttribute_DisplayName(), source, new String[] { "kind", "attribute", "name", "displayName" });
		addAnnotation(getAttribute_Type(), source, new String[] { "kind", "attribute", "name", "type" });
		addAnnotation(attributeRefEClass, source, new String[] { "name", "AttributeRef", "kind", "elementOnly" });
		addAnnotation(getAttributeRef_NodeId(), source, new String[] { "kind", "attribute", "name", "nodeId" });
		addAnnotation(getAttributeRef_XmlName(), source, new String[] { "kind", "attribute", "name", "xmlName" });
		addAnnotation(buildEClass, source, new String[] { "name", "Build", "kind", "elementOnly" });
		// Build.conf is many-valued but annotated as an attribute, so every referenced
		// configuration goes into one attribute value as a space-separated list of references.
		addAnnotation(getBuild_Conf(), source, new String[] { "kind", "attribute", "name", "conf" });
		addAnnotation(getBuild_Runtime(), source, new String[] { "kind", "attribute", "name", "runtime" });
		addAnnotation(getBuild_Preset(), source, new String[] { "kind", "attribute", "name", "preset" });
		addAnnotation(getBuild_Author(), source, new String[] { "kind", "attribute", "name", "author" });
		addAnnotation(getBuild_Id(), source, new String[] { "kind", "attribute", "name", "id" });
		addAnnotation(getBuild_Name(), source, new String[] { "kind", "attribute", "name", "name" });
		addAnnotation(buildVersionEClass, source, new String[] { "name", "BuildVersion", "kind", "elementOnly" });
		addAnnotation(getBuildVersion_Version(), source, new String[] { "kind", "attribute", "name", "version" });
		addAnnotation(getBuildVersion_Author(), source, new String[] { "kind", "attribute", "name", "author" });
		addAnnotation(getBuildVersion_Description(), source, new String[] { "kind", "attribute", "name", "description" });
		addAnnotation(confEClass, source, new String[] { "name", "Conf", "kind", "elementOnly" });
		addAnnotation(getConf_Id(), source, new String[] { "kind", "attribute", "name", "id" });
		addAnnotation(getConf_ConfCode(), source, new String[] { "kind", "attribute", "name", "confCode" });
		addAnnotation(getConf_Descrpition(), source, new String[] { "kind", "attribute", "name", "descrpition" });
		addAnnotation(getConf_Author(), source, new String[] { "kind", "attribute", "name", "author" });
		addAnnotation(getConf_LastModifiedBy(), source, new String[] { "kind", "attribute", "name", "lastModifiedBy" });
		addAnnotation(getConf_LastModifiedDate(), source, new String[] { "kind", "attribute", "name", "lastModifiedDate" });
		// parents and children are many-valued references written as attributes in the same way.
		addAnnotation(getConf_Parents(), source, new String[] { "kind", "attribute", "name", "parents" });
		addAnnotation(getConf_Children(), source, new String[] { "kind", "attribute", "name", "children" });
		// value is a containment, so each Value is written as a nested value element.
		addAnnotation(getConf_Value(), source, new String[] { "kind", "element", "name", "value", "namespace", "##targetNamespace" });
		addAnnotation(getConf_Build(), source, new String[] { "kind", "attribute", "name", "build" });
		addAnnotation(getConf_Deliverable(), source, new String[] { "kind", "attribute", "name", "deliverable" });
		addAnnotation(getConf_Preset(), source, new String[] { "kind", "attribute", "name", "preset" });
		addAnnotation(deliverableEClass, source, new String[] { "name", "Deliverable", "kind", "elementOnly" });
		addAnnotation(getDeliverable_Conf(), source, new String[] { "kind", "attribute", "name", "conf" });
		addAnnotation(getDeliverable_SelectedValue(), source, new String[] { "kind", "element", "name", "selectedValue", "namespace", "##targetNamespace" });
		addAnnotation(getDeliverable_Id(), source, new String[] { "kind", "attribute", "name", "id" });
		addAnnotation(getDeliverable_Status(), source, new String[] { "kind", "attribute", "name", "status" });
		addAnnotation(publicationEClass, source, new String[] { "name", "Publication", "kind", "elementOnly" });
		addAnnotation(deliverablePublicationEClass, source, new String[] { "name", "DeliverablePublication", "kind", "elementOnly" });
		addAnnotation(getDeliverablePublication_Name(), source, new String[] { "kind", "attribute", "name", "name" });
		addAnnotation(getDeliverablePublication_Remote(), source, new String[] { "kind", "attribute", "name", "remote" });
		addAnnotation(getDeliverablePublication_Ref(), source, new String[] { "kind", "attribute", "name", "ref" });
		addAnnotation(getDeliverablePublication_SchemeRef(), source, new String[] { "kind", "attribute", "name", "schemeRef" });
		addAnnotation(deliverableVersionEClass, source, new String[] { "name", "DeliverableVersion", "kind", "elementOnly" });
		addAnnotation(getDeliverableVersion_Id(), source, new String[] { "kind", "attribute", "name", "id" });
		addAnnotation(getDeliverableVersion_BuildDate(), source, new String[] { "kind", "attribute", "name", "buildDate" });
		addAnnotation(getDeliverableVersion_Selected(), source, new String[] { "kind", "attribute", "name", "selected" });
		addAnnotation(getDeliverableVersion_Status(), source, new String[] { "kind", "attribute", "name", "status" });
		// confCode holds many strings and is annotated as an element, so each string, repeats
		// included, becomes its own confCode element.
		addAnnotation(getDeliverableVersion_ConfCode(), source, new String[] { "kind", "element", "name", "confCode", "namespace", "##targetNamespace" });
		addAnnotation(getDeliverableVersion_Package(), source, new String[] { "kind", "attribute", "name", "package" });
		addAnnotation(getDeliverableVersion_SubVersion(), source, new String[] { "kind", "element", "name", "subVersion", "namespace", "##targetNamespace" });
		addAnnotation(deploymentSpecpresetEClass, source, new String[] { "name", "DeploymentSpecpreset", "kind", "elementOnly" });
		addAnnotation(getDeploymentSpecpreset_Id(), source, new String[] { "kind", "attribute", "name", "id" });
		addAnnotation(getDeploymentSpecpreset_Name(), source, new String[] { "kind", "attribute", "name", "name" });
		addAnnotation(getDeploymentSpecpreset_Author(), source, new String[] { "kind", "attribute", "name", "author" });
		addAnnotation(getDeploymentSpecpreset_Description(), source, new String[] { "kind", "attribute", "name", "description" });
		addAnnotation(getDeploymentSpecpreset_Conf(), source, new String[] { "kind", "attribute", "name", "conf" });
		addAnnotation(getDeploymentSpecpreset_Runtime(), source, new String[] { "kind", "attribute", "name", "runtime" });
		addAnnotation(getDeploymentSpecpreset_IsWsdl(), source, new String[] { "kind", "attribute", "name", "isWsdl" });
		addAnnotation(getDeploymentSpecpreset_LastModifiedBy(), source, new String[] { "kind", "attribute", "name", "lastModifiedBy" });
		addAnnotation(getDeploymentSpecpreset_LastModifiedDate(), source, new String[] { "kind", "attribute", "name", "lastModifiedDate" });
		addAnnotation(getDeploymentSpecpreset_RemoteAvailable(), source, new String[] { "kind", "attribute", "name", "remoteAvailable" });
		addAnnotation(getDeploymentSpecpreset_RemoteName(), source, new String[] { "kind", "attribute", "name", "remoteName" });
		addAnnotation(getDeploymentSpecpreset_Build(), source, new String[] { "kind", "attribute", "name", "build" });
		addAnnotation(displayEClass, source, new String[] { "name", "Display", "kind", "elementOnly" });
		addAnnotation(elementEClass, source, new String[] { "name", "Element", "kind", "elementOnly" });
		addAnnotation(getElement_ImportDate(), source, new String[] { "kind", "attribute", "name", "importDate" });
		addAnnotation(getElement_ImportPackageId(), source, new String[] { "kind", "attribute", "name", "importPackageId" });
		addAnnotation(mainDeliverableEClass, source, new String[] { "name", "MainDeliverable", "kind", "elementOnly" });
		addAnnotation(getMainDeliverable_Description(), source, new String[] { "kind", "attribute", "name", "description" });
		addAnnotation(getMainDeliverable_IsWsdl(), source, new String[] { "kind", "attribute", "name", "isWsdl" });
		addAnnotation(getMainDeliverable_Status(), source, new String[] { "kind", "attribute", "name", "status" });
		addAnnotation(getMainDeliverable_CreationDate(), source, new String[] { "kind", "attribute", "name", "creationDate" });
		addAnnotation(getMainDeliverable_SubDeliverable(), source, new String[] { "kind", "element", "name", "subDeliverable", "namespace", "##targetNamespace" });
		addAnnotation(getMainDeliverable_Version(), source, new String[] { "kind", "element", "name", "version", "namespace", "##targetNamespace" });
		addAnnotation(getMainDeliverable_RuntimeAnalyse(), source, new String[] { "kind", "element", "name", "runtimeAnalyse", "namespace", "##targetNamespace" });
		// publication and schemePublication are single references, each written as an attribute
		// holding one reference.
		addAnnotation(getMainDeliverable_Publication(), source, new String[] { "kind", "attribute", "name", "publication" });
		addAnnotation(getMainDeliverable_SchemePublication(), source, new String[] { "kind", "attribute", "name", "schemePublication" });
		addAnnotation(nodeEClass, source, new String[] { "name", "Node", "kind", "elementOnly" });
		addAnnotation(getNode_Id(), source, new String[] { "kind", "attribute", "name", "id" });
		addAnnotation(getNode_Name(), source, new String[] { "kind", "attribute", "name", "name" });
		addAnnotation(getNode_Code(), source, new String[] { "kind", "attribute", "name", "code" });
		addAnnotation(getNode_UserName(), source, new String[] { "kind", "attribute", "name", "userName" });
		// Nested node elements form the node tree in the XML, one level per containment.
		addAnnotation(getNode_Node(), source, new String[] { "kind", "element", "name", "node", "namespace", "##targetNamespace" });
		addAnnotation(getNode_Attribute(), source, new String[] { "kind", "element", "name", "attribute", "namespace", "##targetNamespace" });
		addAnnotation(packageEClass, source, new String[] { "name", "Package", "kind", "elementOnly" });
		addAnnotation(getPackage_Id(), source, new String[] { "kind", "attribute", "name", "id" });
		addAnnotation(getPackage_Name(), source, new String[] { "kind", "attribute", "name", "name" });
		addAnnotation(getPackage_Author(), source, new String[] { "kind", "attribute", "name", "author" });
		addAnnotation(getPackage_BuildDate(), source, new String[] { "kind", "attribute", "name", "buildDate" });
		addAnnotation(getPackage_ExportConf(), source, new String[] { "kind", "attribute", "name", "exportConf" });
		addAnnotation(getPackage_Selected(), source, new String[] { "kind", "attribute", "name", "selected" });
		addAnnotation(getPackage_Value(), source, new String[] { "kind", "element", "name", "value", "namespace", "##targetNamespace" });
		// version on Package is a non-containment list written as an attribute, while value beside
		// it is a nested element.
		addAnnotation(getPackage_Version(), source, new String[] { "kind", "attribute", "name", "version" });
		addAnnotation(processEClass, source, new String[] { "name", "Process", "kind", "elementOnly" });
		addAnnotation(getProcess_Id(), source, new String[] { "kind", "attribute", "name", "id" });
		addAnnotation(getProcess_Name(), source, new String[] { "kind", "attribute", "name", "name" });
		addAnnotation(getProcess_Package(), source, new String[] { "kind", "element", "name", "package", "namespace", "##targetNamespace" });
		addAnnotation(getProcess_Deliverable(), source, new String[] { "kind", "element", "name", "deliverable", "namespace", "##targetNamespace" });
		addAnnotation(getProcess_VirtualFolderRef(), source, new String[] { "kind", "attribute", "name", "virtualFolderRef" });
		addAnnotation(repositoryEClass, source, new String[] { "name", "Repository", "kind", "elementOnly" });
		addAnnotation(getRepository_Id(), source, new String[] { "kind", "attribute", "name", "id" });
		// The repository's containment lists each become repeated child elements under the
		// repository element; the default preset is the one attribute among them.
		addAnnotation(getRepository_Node(), source, new String[] { "kind", "element", "name", "node", "namespace", "##targetNamespace" });
		addAnnotation(getRepository_Conf(), source, new String[] { "kind", "element", "name", "conf", "namespace", "##targetNamespace" });
		addAnnotation(getRepository_Process(), source, new String[] { "kind", "element", "name", "process", "namespace", "##targetNamespace" });
		addAnnotation(getRepository_DeploymentSpecpreset(), source, new String[] { "kind", "element", "name", "deploymentSpecpreset", "namespace", "##targetNamespace" });
		addAnnotation(getRepository_DefaultDeploymentSpecpreset(), source, new String[] { "kind", "attribute", "name", "defaultDeploymentSpecpreset" });
		addAnnotation(getRepository_Publication(), source, new String[] { "kind", "element", "name", "publication", "namespace", "##targetNamespace" });
		addAnnotation(getRepository_VirtualFolder(), source, new String[] { "kind", "element", "name", "virtualFolder", "namespace", "##targetNamespace" });
		addAnnotation(getRepository_Build(), source, new String[] { "kind", "element", "name", "build", "namespace", "##targetNamespace" });
		addAnnotation(runtimeAnalyseEClass, source, new String[] { "name", "RuntimeAnalyse", "kind", "elementOnly" });
		addAnnotation(getRuntimeAnalyse_Author(), source, new String[] { "kind", "attribute", "name", "author" });
		addAnnotation(getRuntimeAnalyse_BuildDate(), source, new String[] { "kind", "attribute", "name", "buildDate" });
		addAnnotation(getRuntimeAnalyse_CheckDate(), source, new String[] { "kind", "attribute", "name", "checkDate" });
		addAnnotation(getRuntimeAnalyse_ConfCode(), source, new String[] { "kind", "attribute", "name", "confCode" });
		addAnnotation(getRuntimeAnalyse_DeliverableId(), source, new String[] { "kind", "attribute", "name", "deliverableId" });
		addAnnotation(getRuntimeAnalyse_Description(), source, new String[] { "kind", "attribute", "name", "description" });
		addAnnotation(getRuntimeAnalyse_ProcessId(), source, new String[] { "kind", "attribute", "name", "processId" });
		addAnnotation(getRuntimeAnalyse_Runtime(), source, new String[] { "kind", "attribute", "name", "runtime" });
		addAnnotation(getRuntimeAnalyse_Status(), source, new String[] { "kind", "attribute", "name", "status" });
		addAnnotation(getRuntimeAnalyse_Version(), source, new String[] { "kind", "attribute", "name", "version" });
		addAnnotation(getRuntimeAnalyse_VersionId(), source, new String[] { "kind", "attribute", "name", "versionId" });
		addAnnotation(selectedValueEClass, source, new String[] { "name", "SelectedValue", "kind", "elementOnly" });
		// SelectedValue.value refers to a Value by attribute, not by nesting.
		addAnnotation(getSelectedValue_Value(), source, new String[] { "kind", "attribute", "name", "value" });
		addAnnotation(subBuildVersionEClass, source, new String[] { "name", "SubBuildVersion", "kind", "elementOnly" });
		addAnnotation(getSubBuildVersion_MainConfCode(), source, new String[] { "kind", "attribute", "name", "mainConfCode" });
		addAnnotation(getSubBuildVersion_Status(), source, new String[] { "kind", "attribute", "name", "status" });
		addAnnotation(getSubBuildVersion_Value(), source, new String[] { "kind", "element", "name", "value", "namespace", "##targetNamespace" });
		addAnnotation(valueDataEClass, source, new String[] { "name", "ValueData", "kind", "elementOnly" });
		addAnnotation(getValueData_Value(), source, new String[] { "kind", "attribute", "name", "value" });
		addAnnotation(valueEClass, source, new String[] { "name", "Value", "kind", "elementOnly" });
		addAnnotation(valueVersionEClass, source, new String[] { "name", "ValueVersion", "kind", "elementOnly" });
		addAnnotation(getValueVersion_ConfCode(), source, new String[] { "kind", "attribute", "name", "confCode" });
		addAnnotation(virtualFolderEClass, source, new String[] { "name", "VirtualFolder", "kind", "elementOnly" });
		addAnnotation(getVirtualFolder_Id(), source, new String[] { "kind", "attribute", "name", "id" });
		addAnnotation(getVirtualFolder_Name(), source, new String[] { "kind", "attribute", "name", "name" });
		// The folder tree's parent, children and process links are all attributes, because none of
		// them contains anything.
		addAnnotation(getVirtualFolder_Parent(), source, new String[] { "kind", "attribute", "name", "parent" });
		addAnnotation(getVirtualFolder_Children(), source, new String[] { "kind", "attribute", "name", "children" });
		addAnnotation(getVirtualFolder_Process(), source, new String[] { "kind", "attribute", "name", "process" });
	}

} //RepositoryPackageImpl
