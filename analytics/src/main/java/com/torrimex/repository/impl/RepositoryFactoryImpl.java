/*
 * Creates instances of the repository model's concrete classes and turns its three enumerations
 * into text and back. init finds the factory already registered for the model's namespace URI or
 * builds a new one. create maps an EClass's classifier ID to the matching create method; EMF calls
 * it when it makes objects by class, and code calls the typed methods directly. Only createConf
 * does more than construct: it gives each new Conf a random UUID as its id.
 */
package com.torrimex.repository.impl;

import com.torrimex.repository.*;
import com.torrimex.repository.Package;
import com.torrimex.repository.Process;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EDataType;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.impl.EFactoryImpl;
import org.eclipse.emf.ecore.plugin.EcorePlugin;
import org.eclipse.emf.ecore.util.EcoreUtil;

/**
 * Creates the objects of the repository model and converts its enumerations to and from text.
 */
public class RepositoryFactoryImpl extends EFactoryImpl implements RepositoryFactory
{
	/**
	 * The registry lookup can start the package's own initialization. Any exception it throws is
	 * logged to the Ecore plugin log and a fresh factory is returned instead, so init never
	 * returns null.
	 */
	public static RepositoryFactory init()
	{
		try
		{
			RepositoryFactory theRepositoryFactory = (RepositoryFactory) EPackage.Registry.INSTANCE.getEFactory(RepositoryPackage.eNS_URI);
			if (theRepositoryFactory != null) return theRepositoryFactory;
		}
		catch (Exception exception)
		{
			EcorePlugin.INSTANCE.log(exception);
		}
		return new RepositoryFactoryImpl();
	}

	public RepositoryFactoryImpl()
	{
		super();
	}

	@Override
	public EObject create(EClass eClass)
	{
		// Only concrete classes appear here. The abstract Build, BuildVersion, Element,
		// Publication and ValueData, and any classifier ID not listed, reach the default branch
		// and throw.
		switch (eClass.getClassifierID())
		{
			case RepositoryPackage.ATTRIBUTE: return createAttribute();
			case RepositoryPackage.ATTRIBUTE_REF: return createAttributeRef();
			case RepositoryPackage.CONF: return createConf();
			case RepositoryPackage.DELIVERABLE: return createDeliverable();
			case RepositoryPackage.DELIVERABLE_PUBLICATION: return createDeliverablePublication();
			case RepositoryPackage.DELIVERABLE_VERSION: return createDeliverableVersion();
			case RepositoryPackage.DEPLOYMENT_SPECPRESET: return createDeploymentSpecpreset();
			case RepositoryPackage.DISPLAY: return createDisplay();
			case RepositoryPackage.DOCUMENT_ROOT: return createDocumentRoot();
			case RepositoryPackage.MAIN_DELIVERABLE: return createMainDeliverable();
			case RepositoryPackage.NODE: return createNode();
			case RepositoryPackage.PACKAGE: return createPackage();
			case RepositoryPackage.PROCESS: return createProcess();
			case RepositoryPackage.REPOSITORY: return createRepository();
			case RepositoryPackage.RUNTIME_ANALYSE: return createRuntimeAnalyse();
			case RepositoryPackage.SELECTED_VALUE: return createSelectedValue();
			case RepositoryPackage.SUB_BUILD_VERSION: return createSubBuildVersion();
			case RepositoryPackage.VALUE: return createValue();
			case RepositoryPackage.VALUE_VERSION: return createValueVersion();
			case RepositoryPackage.VIRTUAL_FOLDER: return createVirtualFolder();
			default:
				throw new IllegalArgumentException("The class '" + eClass.getName() + "' is not a valid classifier");
		}
	}

	/**
	 * Text-to-enumerator conversion, used for example when EMF reads an enumeration attribute's
	 * stored value or the default text given in the package.
	 */
	@Override
	public Object createFromString(EDataType eDataType, String initialValue)
	{
		switch (eDataType.getClassifierID())
		{
			case RepositoryPackage.DELIVERABLE_STATUS:
			{
				// get looks the text up among the enumerator's literals. Unknown text gives null,
				// which is turned into an exception naming both the text and the datatype rather
				// than being stored.
				DeliverableStatus result = DeliverableStatus.get(initialValue);
				if (result == null) throw new IllegalArgumentException("The value '" + initialValue + "' is not a valid enumerator of '" + eDataType.getName() + "'");
				return result;
			}
			case RepositoryPackage.RUNTIME_STATUS:
			{
				RuntimeStatus result = RuntimeStatus.get(initialValue);
				if (result == null) throw new IllegalArgumentException("The value '" + initialValue + "' is not a valid enumerator of '" + eDataType.getName() + "'");
				return result;
			}
			case RepositoryPackage.VERSION_STATUS:
			{
				VersionStatus result = VersionStatus.get(initialValue);
				if (result == null) throw new IllegalArgumentException("The value '" + initialValue + "' is not a valid enumerator of '" + eDataType.getName() + "'");
				return result;
			}
			default:
				throw new IllegalArgumentException("The datatype '" + eDataType.getName() + "' is not a valid classifier");
		}
	}

	@Override
	public String convertToString(EDataType eDataType, Object instanceValue)
	{
		switch (eDataType.getClassifierID())
		{
			// The three enumerations share one rule: the result is the enumerator's toString,
			// which for EMF enumerators is its literal, and null becomes null instead of throwing.
			case RepositoryPackage.DELIVERABLE_STATUS:
			case RepositoryPackage.RUNTIME_STATUS:
			case RepositoryPackage.VERSION_STATUS:
				return instanceValue == null ? null : instanceValue.toString();
			// Datatypes of other packages, such as the XML string and date types used by many
			// attributes, are not handled here and throw.
			default:
				throw new IllegalArgumentException("The datatype '" + eDataType.getName() + "' is not a valid classifier");
		}
	}

	public Attribute createAttribute()
	{
		AttributeImpl attribute = new AttributeImpl();
		return attribute;
	}

	public AttributeRef createAttributeRef()
	{
		AttributeRefImpl attributeRef = new AttributeRefImpl();
		return attributeRef;
	}

	public Conf createConf()
	{
		// Unlike the other create methods, this one also fills a field. Since create(EClass)
		// routes the CONF classifier ID here, every Conf built by EMF's reflective creation gets a
		// UUID as well.
		ConfImpl conf = new ConfImpl();
		// its id names it to the callers (the connection test's editor input); a loaded id replaces it
		conf.setId(EcoreUtil.generateUUID());
		return conf;
	}

	public Deliverable createDeliverable()
	{
		DeliverableImpl deliverable = new DeliverableImpl();
		return deliverable;
	}

	public DeliverablePublication createDeliverablePublication()
	{
		DeliverablePublicationImpl deliverablePublication = new DeliverablePublicationImpl();
		return deliverablePublication;
	}

	public DeliverableVersion createDeliverableVersion()
	{
		DeliverableVersionImpl deliverableVersion = new DeliverableVersionImpl();
		return deliverableVersion;
	}

	public DeploymentSpecpreset createDeploymentSpecpreset()
	{
		DeploymentSpecpresetImpl deploymentSpecpreset = new DeploymentSpecpresetImpl();
		return deploymentSpecpreset;
	}

	public Display createDisplay()
	{
		DisplayImpl display = new DisplayImpl();
		return display;
	}

	public DocumentRoot createDocumentRoot()
	{
		DocumentRootImpl documentRoot = new DocumentRootImpl();
		return documentRoot;
	}

	public MainDeliverable createMainDeliverable()
	{
		MainDeliverableImpl mainDeliverable = new MainDeliverableImpl();
		return mainDeliverable;
	}

	public Node createNode()
	{
		NodeImpl node = new NodeImpl();
		return node;
	}

	public Package createPackage()
	{
		PackageImpl package_ = new PackageImpl();
		return package_;
	}

	public Process createProcess()
	{
		// ProcessImpl's constructor is protected, so outside this package the factory is the way
		// to make one.
		ProcessImpl process = new ProcessImpl();
		return process;
	}

	public Repository createRepository()
	{
		// The same holds for RepositoryImpl, whose constructor is protected as well.
		RepositoryImpl repository = new RepositoryImpl();
		return repository;
	}

	public RuntimeAnalyse createRuntimeAnalyse()
	{
		RuntimeAnalyseImpl runtimeAnalyse = new RuntimeAnalyseImpl();
		return runtimeAnalyse;
	}

	public SelectedValue createSelectedValue()
	{
		SelectedValueImpl selectedValue = new SelectedValueImpl();
		return selectedValue;
	}

	public SubBuildVersion createSubBuildVersion()
	{
		SubBuildVersionImpl subBuildVersion = new SubBuildVersionImpl();
		return subBuildVersion;
	}

	public Value createValue()
	{
		ValueImpl value = new ValueImpl();
		return value;
	}

	public ValueVersion createValueVersion()
	{
		ValueVersionImpl valueVersion = new ValueVersionImpl();
		return valueVersion;
	}

	public VirtualFolder createVirtualFolder()
	{
		VirtualFolderImpl virtualFolder = new VirtualFolderImpl();
		return virtualFolder;
	}

	/**
	 * Casts the EPackage this factory is bound to. RepositoryPackageImpl's constructor hands
	 * RepositoryFactory.eINSTANCE to its superclass, which links the two objects.
	 */
	public RepositoryPackage getRepositoryPackage()
	{
		return (RepositoryPackage) getEPackage();
	}
}
