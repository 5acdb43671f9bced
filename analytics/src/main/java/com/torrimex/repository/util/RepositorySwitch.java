/*
 * Sends a repository model object to a per-class case method and falls back through more general
 * cases until one gives a non-null result. The inherited doSwitch(EObject) reaches the int
 * overload only for classes that isSwitchFor accepts. The overload casts the object by its
 * classifier ID, calls its own case, then the cases listed for that class in a fixed order, and
 * finally defaultCase. Every case method returns null here, so a subclass overrides just the ones
 * it handles, and T is whatever those return.
 */
package com.torrimex.repository.util;

import com.torrimex.repository.*;
import com.torrimex.repository.Package;
import com.torrimex.repository.Process;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.util.Switch;

/**
 * The switch of the repository model: calls the case method of an object's class, then of its
 * super classes, until one returns non-null.
 */
public class RepositorySwitch<T> extends Switch<T>
{
	/**
	 * Separate from the field of the same name in the adapter factory; shared by all switches and
	 * set on first construction.
	 */
	protected static RepositoryPackage modelPackage;

	/**
	 * Reading eINSTANCE loads the package on first use; later switches keep the stored value.
	 */
	public RepositorySwitch()
	{
		if (modelPackage == null)
		{
			modelPackage = RepositoryPackage.eINSTANCE;
		}
	}

	/**
	 * An identity test, so only this package's classes take the classifier-ID path; objects of
	 * other packages are routed by the inherited doSwitch through their first supertype, or to
	 * defaultCase.
	 */
	@Override
	protected boolean isSwitchFor(EPackage ePackage)
	{
		return ePackage == modelPackage;
	}

	/**
	 * The ID must belong to theEObject's own class in this package, since each cast relies on it
	 * and a mismatch throws ClassCastException. Within a case, each later call runs only while the
	 * result is still null, so the first non-null answer wins and the most specific case takes
	 * priority.
	 */
	@Override
	protected T doSwitch(int classifierID, EObject theEObject)
	{
		switch (classifierID)
		{
			case RepositoryPackage.ATTRIBUTE:
			{
				// For example, an Attribute goes to caseAttribute, then to caseElement if that
				// returned null, then to defaultCase.
				Attribute attribute = (Attribute) theEObject;
				T result = caseAttribute(attribute);
				if (result == null) result = caseElement(attribute);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case RepositoryPackage.ATTRIBUTE_REF:
			{
				AttributeRef attributeRef = (AttributeRef) theEObject;
				T result = caseAttributeRef(attributeRef);
				// AttributeRef, like Build, Repository and several others, has no other case to
				// try, so null goes straight to defaultCase.
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case RepositoryPackage.BUILD:
			{
				Build build = (Build) theEObject;
				T result = caseBuild(build);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case RepositoryPackage.BUILD_VERSION:
			{
				BuildVersion buildVersion = (BuildVersion) theEObject;
				T result = caseBuildVersion(buildVersion);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case RepositoryPackage.CONF:
			{
				Conf conf = (Conf) theEObject;
				T result = caseConf(conf);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case RepositoryPackage.DELIVERABLE:
			{
				Deliverable deliverable = (Deliverable) theEObject;
				T result = caseDeliverable(deliverable);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case RepositoryPackage.PUBLICATION:
			{
				Publication publication = (Publication) theEObject;
				T result = casePublication(publication);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case RepositoryPackage.DELIVERABLE_PUBLICATION:
			{
				DeliverablePublication deliverablePublication = (DeliverablePublication) theEObject;
				T result = caseDeliverablePublication(deliverablePublication);
				// A DeliverablePublication reaches an override of casePublication when
				// caseDeliverablePublication returns null.
				if (result == null) result = casePublication(deliverablePublication);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case RepositoryPackage.DELIVERABLE_VERSION:
			{
				DeliverableVersion deliverableVersion = (DeliverableVersion) theEObject;
				T result = caseDeliverableVersion(deliverableVersion);
				// DeliverableVersion falls back to caseBuildVersion, and MainDeliverable below
				// falls back to caseBuild.
				if (result == null) result = caseBuildVersion(deliverableVersion);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case RepositoryPackage.DEPLOYMENT_SPECPRESET:
			{
				DeploymentSpecpreset deploymentSpecpreset = (DeploymentSpecpreset) theEObject;
				T result = caseDeploymentSpecpreset(deploymentSpecpreset);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case RepositoryPackage.DISPLAY:
			{
				Display display = (Display) theEObject;
				T result = caseDisplay(display);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case RepositoryPackage.DOCUMENT_ROOT:
			{
				DocumentRoot documentRoot = (DocumentRoot) theEObject;
				T result = caseDocumentRoot(documentRoot);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case RepositoryPackage.ELEMENT:
			{
				Element element = (Element) theEObject;
				T result = caseElement(element);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case RepositoryPackage.MAIN_DELIVERABLE:
			{
				MainDeliverable mainDeliverable = (MainDeliverable) theEObject;
				T result = caseMainDeliverable(mainDeliverable);
				if (result == null) result = caseBuild(mainDeliverable);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case RepositoryPackage.NODE:
			{
				Node node = (Node) theEObject;
				T result = caseNode(node);
				if (result == null) result = caseElement(node);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case RepositoryPackage.PACKAGE:
			{
				Package package_ = (Package) theEObject;
				T result = casePackage(package_);
				if (result == null) result = caseElement(package_);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case RepositoryPackage.PROCESS:
			{
				Process process = (Process) theEObject;
				T result = caseProcess(process);
				if (result == null) result = caseElement(process);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case RepositoryPackage.REPOSITORY:
			{
				Repository repository = (Repository) theEObject;
				T result = caseRepository(repository);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case RepositoryPackage.RUNTIME_ANALYSE:
			{
				RuntimeAnalyse runtimeAnalyse = (RuntimeAnalyse) theEObject;
				T result = caseRuntimeAnalyse(runtimeAnalyse);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case RepositoryPackage.SELECTED_VALUE:
			{
				SelectedValue selectedValue = (SelectedValue) theEObject;
				T result = caseSelectedValue(selectedValue);
				// SelectedValue, ValueData, Value and ValueVersion all end at caseAttributeRef
				// before defaultCase.
				if (result == null) result = caseAttributeRef(selectedValue);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case RepositoryPackage.SUB_BUILD_VERSION:
			{
				SubBuildVersion subBuildVersion = (SubBuildVersion) theEObject;
				T result = caseSubBuildVersion(subBuildVersion);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case RepositoryPackage.VALUE_DATA:
			{
				ValueData valueData = (ValueData) theEObject;
				T result = caseValueData(valueData);
				if (result == null) result = caseAttributeRef(valueData);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case RepositoryPackage.VALUE:
			{
				// Trace for a Value when only caseValueData is overridden to return X: caseValue
				// gives null, then caseValueData gives X, so caseAttributeRef and defaultCase are
				// skipped and doSwitch returns X.
				Value value = (Value) theEObject;
				T result = caseValue(value);
				if (result == null) result = caseValueData(value);
				if (result == null) result = caseAttributeRef(value);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case RepositoryPackage.VALUE_VERSION:
			{
				ValueVersion valueVersion = (ValueVersion) theEObject;
				T result = caseValueVersion(valueVersion);
				if (result == null) result = caseValueData(valueVersion);
				if (result == null) result = caseAttributeRef(valueVersion);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case RepositoryPackage.VIRTUAL_FOLDER:
			{
				VirtualFolder virtualFolder = (VirtualFolder) theEObject;
				T result = caseVirtualFolder(virtualFolder);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			// An ID with no case here skips every specific case and gets defaultCase alone.
			default: return defaultCase(theEObject);
		}
	}

	/**
	 * Each case method below returns null, which tells doSwitch to try the next case; overriding
	 * one to return non-null stops the chain for its class and for every class that falls back to
	 * it.
	 */
	public T caseAttribute(Attribute object)
	{
		return null;
	}

	public T caseAttributeRef(AttributeRef object)
	{
		return null;
	}

	public T caseBuild(Build object)
	{
		return null;
	}

	public T caseBuildVersion(BuildVersion object)
	{
		return null;
	}

	public T caseConf(Conf object)
	{
		return null;
	}

	public T caseDeliverable(Deliverable object)
	{
		return null;
	}

	public T casePublication(Publication object)
	{
		return null;
	}

	public T caseDeliverablePublication(DeliverablePublication object)
	{
		return null;
	}

	public T caseDeliverableVersion(DeliverableVersion object)
	{
		return null;
	}

	public T caseDeploymentSpecpreset(DeploymentSpecpreset object)
	{
		return null;
	}

	public T caseDisplay(Display object)
	{
		return null;
	}

	public T caseDocumentRoot(DocumentRoot object)
	{
		return null;
	}

	public T caseElement(Element object)
	{
		return null;
	}

	public T caseMainDeliverable(MainDeliverable object)
	{
		return null;
	}

	public T caseNode(Node object)
	{
		return null;
	}

	public T casePackage(Package object)
	{
		return null;
	}

	public T caseProcess(Process object)
	{
		return null;
	}

	public T caseRepository(Repository object)
	{
		return null;
	}

	public T caseRuntimeAnalyse(RuntimeAnalyse object)
	{
		return null;
	}

	public T caseSelectedValue(SelectedValue object)
	{
		return null;
	}

	public T caseSubBuildVersion(SubBuildVersion object)
	{
		return null;
	}

	public T caseValueData(ValueData object)
	{
		return null;
	}

	public T caseValue(Value object)
	{
		return null;
	}

	public T caseValueVersion(ValueVersion object)
	{
		return null;
	}

	public T caseVirtualFolder(VirtualFolder object)
	{
		return null;
	}

	/**
	 * Final fallback: returning null here makes doSwitch return null when no case answered.
	 */
	@Override
	public T defaultCase(EObject object)
	{
		return null;
	}

} //RepositorySwitch
