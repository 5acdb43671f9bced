/*
 * Builds EMF adapters for objects of the repository model by sending each target through a type
 * switch to a per-class create method. createAdapter casts the target to an EObject and hands it
 * to modelSwitch, whose case methods call the matching create method. When that method returns
 * null, the switch tries the cases of the class's more general types and ends at
 * createEObjectAdapter. Every create method here returns null, so this class alone yields no
 * adapter, and a subclass overrides the create methods it needs.
 */
package com.torrimex.repository.util;

import com.torrimex.repository.*;
import com.torrimex.repository.Package;
import com.torrimex.repository.Process;

import org.eclipse.emf.common.notify.Adapter;
import org.eclipse.emf.common.notify.Notifier;
import org.eclipse.emf.common.notify.impl.AdapterFactoryImpl;
import org.eclipse.emf.ecore.EObject;

/**
 * The adapter factory of the repository model: one create method per class, each returning null
 * here; the item provider adapter factory overrides them.
 */
public class RepositoryAdapterFactory extends AdapterFactoryImpl
{
	/**
	 * Shared by every instance and set by the first constructor call; isFactoryForType compares
	 * against it by identity.
	 */
	protected static RepositoryPackage modelPackage;

	/**
	 * Reading RepositoryPackage.eINSTANCE loads the package on first use; later instances keep the
	 * stored value.
	 */
	public RepositoryAdapterFactory()
	{
		if (modelPackage == null)
		{
			modelPackage = RepositoryPackage.eINSTANCE;
		}
	}

	/**
	 * True for the package object itself, used as a type key, and for any model object whose class
	 * lives in this package; anything else, null included, gives false.
	 */
	@Override
	public boolean isFactoryForType(Object object)
	{
		if (object == modelPackage)
		{
			return true;
		}
		if (object instanceof EObject)
		{
			return ((EObject) object).eClass().getEPackage() == modelPackage;
		}
		return false;
	}

	/**
	 * Each case ignores its argument and defers to the create method of the same name, so
	 * overriding one create method is enough to serve that class. Because the switch falls back on
	 * null, overriding a general method also covers the classes that fall back to it:
	 * createElementAdapter is reached for Attribute, Node, Package and Process whenever their own
	 * create methods return null.
	 */
	protected RepositorySwitch<Adapter> modelSwitch = new RepositorySwitch<Adapter>()
	{
		@Override
		public Adapter caseAttribute(Attribute object)
		{
			return createAttributeAdapter();
		}

		@Override
		public Adapter caseAttributeRef(AttributeRef object)
		{
			return createAttributeRefAdapter();
		}

		@Override
		public Adapter caseBuild(Build object)
		{
			return createBuildAdapter();
		}

		@Override
		public Adapter caseBuildVersion(BuildVersion object)
		{
			return createBuildVersionAdapter();
		}

		@Override
		public Adapter caseConf(Conf object)
		{
			return createConfAdapter();
		}

		@Override
		public Adapter caseDeliverable(Deliverable object)
		{
			return createDeliverableAdapter();
		}

		@Override
		public Adapter casePublication(Publication object)
		{
			return createPublicationAdapter();
		}

		@Override
		public Adapter caseDeliverablePublication(DeliverablePublication object)
		{
			return createDeliverablePublicationAdapter();
		}

		@Override
		public Adapter caseDeliverableVersion(DeliverableVersion object)
		{
			return createDeliverableVersionAdapter();
		}

		@Override
		public Adapter caseDeploymentSpecpreset(DeploymentSpecpreset object)
		{
			return createDeploymentSpecpresetAdapter();
		}

		@Override
		public Adapter caseDisplay(Display object)
		{
			return createDisplayAdapter();
		}

		@Override
		public Adapter caseDocumentRoot(DocumentRoot object)
		{
			return createDocumentRootAdapter();
		}

		@Override
		public Adapter caseElement(Element object)
		{
			return createElementAdapter();
		}

		@Override
		public Adapter caseMainDeliverable(MainDeliverable object)
		{
			return createMainDeliverableAdapter();
		}

		@Override
		public Adapter caseNode(Node object)
		{
			return createNodeAdapter();
		}

		@Override
		public Adapter casePackage(Package object)
		{
			return createPackageAdapter();
		}

		@Override
		public Adapter caseProcess(Process object)
		{
			return createProcessAdapter();
		}

		@Override
		public Adapter caseRepository(Repository object)
		{
			return createRepositoryAdapter();
		}

		@Override
		public Adapter caseRuntimeAnalyse(RuntimeAnalyse object)
		{
			return createRuntimeAnalyseAdapter();
		}

		@Override
		public Adapter caseSelectedValue(SelectedValue object)
		{
			return createSelectedValueAdapter();
		}

		@Override
		public Adapter caseSubBuildVersion(SubBuildVersion object)
		{
			return createSubBuildVersionAdapter();
		}

		@Override
		public Adapter caseValueData(ValueData object)
		{
			return createValueDataAdapter();
		}

		@Override
		public Adapter caseValue(Value object)
		{
			return createValueAdapter();
		}

		@Override
		public Adapter caseValueVersion(ValueVersion object)
		{
			return createValueVersionAdapter();
		}

		@Override
		public Adapter caseVirtualFolder(VirtualFolder object)
		{
			return createVirtualFolderAdapter();
		}

		// Last step for every class, and the only step for objects that match no case.
		@Override
		public Adapter defaultCase(EObject object)
		{
			return createEObjectAdapter();
		}
	};

	/**
	 * The cast makes a Notifier that is not an EObject throw ClassCastException. The result is
	 * null for every class unless some create method is overridden.
	 */
	@Override
	public Adapter createAdapter(Notifier target)
	{
		return modelSwitch.doSwitch((EObject) target);
	}

	/**
	 * Each create method below returns null, which lets the switch move on to the next, more
	 * general case.
	 */
	public Adapter createAttributeAdapter()
	{
		return null;
	}

	public Adapter createAttributeRefAdapter()
	{
		return null;
	}

	public Adapter createBuildAdapter()
	{
		return null;
	}

	public Adapter createBuildVersionAdapter()
	{
		return null;
	}

	public Adapter createConfAdapter()
	{
		return null;
	}

	public Adapter createDeliverableAdapter()
	{
		return null;
	}

	public Adapter createPublicationAdapter()
	{
		return null;
	}

	public Adapter createDeliverablePublicationAdapter()
	{
		return null;
	}

	public Adapter createDeliverableVersionAdapter()
	{
		return null;
	}

	public Adapter createDeploymentSpecpresetAdapter()
	{
		return null;
	}

	public Adapter createDisplayAdapter()
	{
		return null;
	}

	public Adapter createDocumentRootAdapter()
	{
		return null;
	}

	public Adapter createElementAdapter()
	{
		return null;
	}

	public Adapter createMainDeliverableAdapter()
	{
		return null;
	}

	public Adapter createNodeAdapter()
	{
		return null;
	}

	public Adapter createPackageAdapter()
	{
		return null;
	}

	public Adapter createProcessAdapter()
	{
		return null;
	}

	public Adapter createRepositoryAdapter()
	{
		return null;
	}

	public Adapter createRuntimeAnalyseAdapter()
	{
		return null;
	}

	public Adapter createSelectedValueAdapter()
	{
		return null;
	}

	public Adapter createSubBuildVersionAdapter()
	{
		return null;
	}

	public Adapter createValueDataAdapter()
	{
		return null;
	}

	public Adapter createValueAdapter()
	{
		return null;
	}

	public Adapter createValueVersionAdapter()
	{
		return null;
	}

	public Adapter createVirtualFolderAdapter()
	{
		return null;
	}

	/**
	 * Reached last in every fallback chain; a non-null result here gives an adapter to any object
	 * that no earlier method answered.
	 */
	public Adapter createEObjectAdapter()
	{
		return null;
	}

} //RepositoryAdapterFactory
