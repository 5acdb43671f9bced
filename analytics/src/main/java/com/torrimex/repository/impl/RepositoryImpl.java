/*
 * Root object of the repository model. It keeps an id, seven lazily created lists that own the
 * nodes, configurations, processes, deployment presets, publications, virtual folders and builds,
 * and one reference to a default preset that it does not own. Everything in a loaded repository
 * hangs from these lists, and ProcessImpl.getRepository finds this object as its container. The
 * reflective methods map RepositoryPackage feature IDs onto the same fields as the typed getters,
 * and getConf(String) looks a configuration up by its code.
 */
package com.torrimex.repository.impl;

import com.torrimex.repository.Build;
import com.torrimex.repository.Conf;
import com.torrimex.repository.DeliverablePublication;
import com.torrimex.repository.DeploymentSpecpreset;
import com.torrimex.repository.Node;
import com.torrimex.repository.Process;
import com.torrimex.repository.Repository;
import com.torrimex.repository.RepositoryPackage;
import com.torrimex.repository.VirtualFolder;
import java.util.Collection;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.MinimalEObjectImpl;
import org.eclipse.emf.ecore.util.EObjectContainmentEList;
import org.eclipse.emf.ecore.util.InternalEList;

/**
 * An implementation of the model object 'Repository'.
 */
public class RepositoryImpl extends MinimalEObjectImpl.Container implements Repository
{
	/**
	 * Unlike the ids of processes, configurations and folders, this id is declared in the package
	 * as a plain string attribute, not as the class's ID attribute, so EMF does not use it to
	 * identify the repository.
	 */
	protected static final String ID_EDEFAULT = null;

	protected String id = ID_EDEFAULT;

	/**
	 * Each list field stays null until its getter runs. eIsSet reads the fields directly, so a
	 * list no one touched is reported unset without being created.
	 */
	protected EList<Node> node;

	protected EList<Conf> conf;

	protected EList<Process> process;

	protected EList<DeploymentSpecpreset> deploymentSpecpreset;

	/**
	 * Not owned and with no opposite end. Setting it changes nothing on the preset, and removing
	 * that preset from its list leaves this field still pointing at it.
	 */
	protected DeploymentSpecpreset defaultDeploymentSpecpreset;

	protected EList<DeliverablePublication> publication;

	protected EList<VirtualFolder> virtualFolder;

	/**
	 * Typed by the abstract Build. In this model MainDeliverable is Build's only subclass, so the
	 * entries are main deliverables.
	 */
	protected EList<Build> build;

	protected RepositoryImpl()
	{
		super();
	}

	@Override
	protected EClass eStaticClass()
	{
		return RepositoryPackage.Literals.REPOSITORY;
	}

	public String getId()
	{
		return id;
	}

	public void setId(String newId)
	{
		String oldId = id;
		id = newId;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, RepositoryPackage.REPOSITORY__ID, oldId, id));
	}

	/**
	 * Adding a node makes this repository its container and takes it out of any earlier container.
	 * The same holds for the other list getters below, each with its own feature ID.
	 */
	public EList<Node> getNode()
	{
		if (node == null)
		{
			node = new EObjectContainmentEList<Node>(Node.class, this, RepositoryPackage.REPOSITORY__NODE);
		}
		return node;
	}

	public EList<Conf> getConf()
	{
		if (conf == null)
		{
			conf = new EObjectContainmentEList<Conf>(Conf.class, this, RepositoryPackage.REPOSITORY__CONF);
		}
		return conf;
	}

	public EList<Process> getProcess()
	{
		if (process == null)
		{
			process = new EObjectContainmentEList<Process>(Process.class, this, RepositoryPackage.REPOSITORY__PROCESS);
		}
		return process;
	}

	public EList<DeploymentSpecpreset> getDeploymentSpecpreset()
	{
		if (deploymentSpecpreset == null)
		{
			deploymentSpecpreset = new EObjectContainmentEList<DeploymentSpecpreset>(DeploymentSpecpreset.class, this, RepositoryPackage.REPOSITORY__DEPLOYMENT_SPECPRESET);
		}
		return deploymentSpecpreset;
	}

	/**
	 * On first access after loading, a proxy is swapped for the loaded preset and RESOLVE is
	 * fired. An unresolvable proxy is returned as it is.
	 */
	public DeploymentSpecpreset getDefaultDeploymentSpecpreset()
	{
		if (defaultDeploymentSpecpreset != null && defaultDeploymentSpecpreset.eIsProxy())
		{
			InternalEObject oldDefaultDeploymentSpecpreset = (InternalEObject) defaultDeploymentSpecpreset;
			defaultDeploymentSpecpreset = (DeploymentSpecpreset) eResolveProxy(oldDefaultDeploymentSpecpreset);
			if (defaultDeploymentSpecpreset != oldDefaultDeploymentSpecpreset)
			{
				if (eNotificationRequired())
					eNotify(new ENotificationImpl(this, Notification.RESOLVE, RepositoryPackage.REPOSITORY__DEFAULT_DEPLOYMENT_SPECPRESET, oldDefaultDeploymentSpecpreset, defaultDeploymentSpecpreset));
			}
		}
		return defaultDeploymentSpecpreset;
	}

	/**
	 * Raw read used by eGet when resolve is false.
	 */
	public DeploymentSpecpreset basicGetDefaultDeploymentSpecpreset()
	{
		return defaultDeploymentSpecpreset;
	}

	/**
	 * Plain set with no inverse side. A SET notification goes out whenever adapters listen, even
	 * if the value did not change.
	 */
	public void setDefaultDeploymentSpecpreset(DeploymentSpecpreset newDefaultDeploymentSpecpreset)
	{
		DeploymentSpecpreset oldDefaultDeploymentSpecpreset = defaultDeploymentSpecpreset;
		defaultDeploymentSpecpreset = newDefaultDeploymentSpecpreset;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, RepositoryPackage.REPOSITORY__DEFAULT_DEPLOYMENT_SPECPRESET, oldDefaultDeploymentSpecpreset, defaultDeploymentSpecpreset));
	}

	public EList<DeliverablePublication> getPublication()
	{
		if (publication == null)
		{
			publication = new EObjectContainmentEList<DeliverablePublication>(DeliverablePublication.class, this, RepositoryPackage.REPOSITORY__PUBLICATION);
		}
		return publication;
	}

	public EList<VirtualFolder> getVirtualFolder()
	{
		if (virtualFolder == null)
		{
			virtualFolder = new EObjectContainmentEList<VirtualFolder>(VirtualFolder.class, this, RepositoryPackage.REPOSITORY__VIRTUAL_FOLDER);
		}
		return virtualFolder;
	}

	public EList<Build> getBuild()
	{
		if (build == null)
		{
			build = new EObjectContainmentEList<Build>(Build.class, this, RepositoryPackage.REPOSITORY__BUILD);
		}
		return build;
	}

	/**
	 * The configuration with the given code, or null.
	 */
	public Conf getConf(String confCode)
	{
		// Linear scan over the conf list in order; if codes repeat, the first match wins. A
		// configuration without a code never matches, and getConf(null) returns null because
		// equals(null) is false. Example: codes "A", null, "A" and a search for "A" return the
		// first entry. This overload shares its name with the list getter, which the loop reads.
		for (Conf conf : getConf())
		{
			if (conf.getConfCode() != null && conf.getConfCode().equals(confCode)) return conf;
		}
		return null;
	}

	/**
	 * Called when a contained child is moved to another container: the child is dropped from the
	 * matching list without calling back into it. The default preset reference has no opposite
	 * end, so it never arrives here.
	 */
	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs)
	{
		switch (featureID)
		{
			case RepositoryPackage.REPOSITORY__NODE:
				return ((InternalEList<?>) getNode()).basicRemove(otherEnd, msgs);
			case RepositoryPackage.REPOSITORY__CONF:
				return ((InternalEList<?>) getConf()).basicRemove(otherEnd, msgs);
			case RepositoryPackage.REPOSITORY__PROCESS:
				return ((InternalEList<?>) getProcess()).basicRemove(otherEnd, msgs);
			case RepositoryPackage.REPOSITORY__DEPLOYMENT_SPECPRESET:
				return ((InternalEList<?>) getDeploymentSpecpreset()).basicRemove(otherEnd, msgs);
			case RepositoryPackage.REPOSITORY__PUBLICATION:
				return ((InternalEList<?>) getPublication()).basicRemove(otherEnd, msgs);
			case RepositoryPackage.REPOSITORY__VIRTUAL_FOLDER:
				return ((InternalEList<?>) getVirtualFolder()).basicRemove(otherEnd, msgs);
			case RepositoryPackage.REPOSITORY__BUILD:
				return ((InternalEList<?>) getBuild()).basicRemove(otherEnd, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	/**
	 * For the default preset, resolve false returns the stored value as it is, possibly a proxy.
	 */
	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType)
	{
		switch (featureID)
		{
			case RepositoryPackage.REPOSITORY__ID:
				return getId();
			case RepositoryPackage.REPOSITORY__NODE:
				return getNode();
			case RepositoryPackage.REPOSITORY__CONF:
				return getConf();
			case RepositoryPackage.REPOSITORY__PROCESS:
				return getProcess();
			case RepositoryPackage.REPOSITORY__DEPLOYMENT_SPECPRESET:
				return getDeploymentSpecpreset();
			case RepositoryPackage.REPOSITORY__DEFAULT_DEPLOYMENT_SPECPRESET:
				if (resolve) return getDefaultDeploymentSpecpreset();
				return basicGetDefaultDeploymentSpecpreset();
			case RepositoryPackage.REPOSITORY__PUBLICATION:
				return getPublication();
			case RepositoryPackage.REPOSITORY__VIRTUAL_FOLDER:
				return getVirtualFolder();
			case RepositoryPackage.REPOSITORY__BUILD:
				return getBuild();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void eSet(int featureID, Object newValue)
	{
		switch (featureID)
		{
			case RepositoryPackage.REPOSITORY__ID:
				setId((String) newValue);
				return;
			// Each list case replaces the whole content. clear detaches the current children, then
			// addAll adopts the new collection, which must be a Collection or the cast throws.
			case RepositoryPackage.REPOSITORY__NODE:
				getNode().clear();
				getNode().addAll((Collection<? extends Node>) newValue);
				return;
			case RepositoryPackage.REPOSITORY__CONF:
				getConf().clear();
				getConf().addAll((Collection<? extends Conf>) newValue);
				return;
			case RepositoryPackage.REPOSITORY__PROCESS:
				getProcess().clear();
				getProcess().addAll((Collection<? extends Process>) newValue);
				return;
			case RepositoryPackage.REPOSITORY__DEPLOYMENT_SPECPRESET:
				getDeploymentSpecpreset().clear();
				getDeploymentSpecpreset().addAll((Collection<? extends DeploymentSpecpreset>) newValue);
				return;
			// Single reference: a plain set, so no list is touched.
			case RepositoryPackage.REPOSITORY__DEFAULT_DEPLOYMENT_SPECPRESET:
				setDefaultDeploymentSpecpreset((DeploymentSpecpreset) newValue);
				return;
			case RepositoryPackage.REPOSITORY__PUBLICATION:
				getPublication().clear();
				getPublication().addAll((Collection<? extends DeliverablePublication>) newValue);
				return;
			case RepositoryPackage.REPOSITORY__VIRTUAL_FOLDER:
				getVirtualFolder().clear();
				getVirtualFolder().addAll((Collection<? extends VirtualFolder>) newValue);
				return;
			case RepositoryPackage.REPOSITORY__BUILD:
				getBuild().clear();
				getBuild().addAll((Collection<? extends Build>) newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID)
	{
		switch (featureID)
		{
			case RepositoryPackage.REPOSITORY__ID:
				setId(ID_EDEFAULT);
				return;
			case RepositoryPackage.REPOSITORY__NODE:
				getNode().clear();
				return;
			case RepositoryPackage.REPOSITORY__CONF:
				getConf().clear();
				return;
			case RepositoryPackage.REPOSITORY__PROCESS:
				getProcess().clear();
				return;
			case RepositoryPackage.REPOSITORY__DEPLOYMENT_SPECPRESET:
				getDeploymentSpecpreset().clear();
				return;
			case RepositoryPackage.REPOSITORY__DEFAULT_DEPLOYMENT_SPECPRESET:
				// Back to null, with the same notification a normal set sends.
				setDefaultDeploymentSpecpreset((DeploymentSpecpreset) null);
				return;
			case RepositoryPackage.REPOSITORY__PUBLICATION:
				getPublication().clear();
				return;
			case RepositoryPackage.REPOSITORY__VIRTUAL_FOLDER:
				getVirtualFolder().clear();
				return;
			case RepositoryPackage.REPOSITORY__BUILD:
				getBuild().clear();
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID)
	{
		switch (featureID)
		{
			case RepositoryPackage.REPOSITORY__ID:
				// With a null default this is id != null.
				return ID_EDEFAULT == null ? id != null : !ID_EDEFAULT.equals(id);
			case RepositoryPackage.REPOSITORY__NODE:
				return node != null && !node.isEmpty();
			case RepositoryPackage.REPOSITORY__CONF:
				return conf != null && !conf.isEmpty();
			case RepositoryPackage.REPOSITORY__PROCESS:
				return process != null && !process.isEmpty();
			case RepositoryPackage.REPOSITORY__DEPLOYMENT_SPECPRESET:
				return deploymentSpecpreset != null && !deploymentSpecpreset.isEmpty();
			case RepositoryPackage.REPOSITORY__DEFAULT_DEPLOYMENT_SPECPRESET:
				// Set whenever a preset is referenced, whether or not it has been resolved yet.
				return defaultDeploymentSpecpreset != null;
			case RepositoryPackage.REPOSITORY__PUBLICATION:
				return publication != null && !publication.isEmpty();
			case RepositoryPackage.REPOSITORY__VIRTUAL_FOLDER:
				return virtualFolder != null && !virtualFolder.isEmpty();
			case RepositoryPackage.REPOSITORY__BUILD:
				return build != null && !build.isEmpty();
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString()
	{
		// Proxies print only the superclass text.
		if (eIsProxy()) return super.toString();

		StringBuilder result = new StringBuilder(super.toString());
		result.append(" (id: ");
		result.append(id);
		result.append(')');
		return result.toString();
	}

} //RepositoryImpl
