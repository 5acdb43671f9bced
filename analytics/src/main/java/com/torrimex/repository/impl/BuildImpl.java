/*
 * Abstract base for builds, keeping three string attributes (author, id, name) and three
 * references: a many-to-many link to configurations, a plain list of runtime objects and a single
 * preset. The conf list and the preset are bidirectional. EMF inverse lists and the
 * eInverseAdd/eInverseRemove overrides keep the opposite end on Conf or DeploymentSpecpreset in
 * step, so changing one side updates both. setPreset collects the old preset's removal, the new
 * preset's addition and this object's own change into one NotificationChain and dispatches it
 * once. The reflective eGet, eSet, eUnset and eIsSet route RepositoryPackage feature IDs to these
 * members and hand other IDs to the superclass.
 */
package com.torrimex.repository.impl;

import com.torrimex.repository.Build;
import com.torrimex.repository.Conf;
import com.torrimex.repository.DeploymentSpecpreset;
import com.torrimex.repository.RepositoryPackage;
import java.util.Collection;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.MinimalEObjectImpl;
import org.eclipse.emf.ecore.util.EObjectResolvingEList;
import org.eclipse.emf.ecore.util.EObjectWithInverseResolvingEList;
import org.eclipse.emf.ecore.util.InternalEList;

/**
 * An implementation of the model object 'Build'.
 */
public abstract class BuildImpl extends MinimalEObjectImpl.Container implements Build
{
	/**
	 * Created lazily by getConf. eIsSet treats a null field and an empty list alike as unset.
	 */
	protected EList<Conf> conf;

	protected EList<EObject> runtime;

	protected DeploymentSpecpreset preset;

	protected static final String AUTHOR_EDEFAULT = null;

	protected String author = AUTHOR_EDEFAULT;

	protected static final String ID_EDEFAULT = null;

	protected String id = ID_EDEFAULT;

	protected static final String NAME_EDEFAULT = null;

	protected String name = NAME_EDEFAULT;

	protected BuildImpl()
	{
		super();
	}

	@Override
	protected EClass eStaticClass()
	{
		return RepositoryPackage.Literals.BUILD;
	}

	public EList<Conf> getConf()
	{
		if (conf == null)
		{
			// ManyInverse links BUILD__CONF with CONF__BUILD. Adding a Conf here also adds this
			// build to that Conf's build list, and removing it removes the back link.
			conf = new EObjectWithInverseResolvingEList.ManyInverse<Conf>(Conf.class, this, RepositoryPackage.BUILD__CONF, RepositoryPackage.CONF__BUILD);
		}
		return conf;
	}

	public EList<EObject> getRuntime()
	{
		if (runtime == null)
		{
			// Resolves proxies when elements are read but has no inverse feature, so elements are
			// not told they were added.
			runtime = new EObjectResolvingEList<EObject>(EObject.class, this, RepositoryPackage.BUILD__RUNTIME);
		}
		return runtime;
	}

	public DeploymentSpecpreset getPreset()
	{
		// A preset held as a proxy is replaced by the resolved object on first read. If resolution
		// yields a different object, adapters get a RESOLVE notification rather than a SET.
		if (preset != null && preset.eIsProxy())
		{
			InternalEObject oldPreset = (InternalEObject) preset;
			preset = (DeploymentSpecpreset) eResolveProxy(oldPreset);
			if (preset != oldPreset)
			{
				if (eNotificationRequired())
					eNotify(new ENotificationImpl(this, Notification.RESOLVE, RepositoryPackage.BUILD__PRESET, oldPreset, preset));
			}
		}
		return preset;
	}

	/**
	 * Returns the field as it is, proxy or not. eGet uses it when resolve is false.
	 */
	public DeploymentSpecpreset basicGetPreset()
	{
		return preset;
	}

	/**
	 * Changes only this side of the link and neither updates the preset's inverse nor dispatches
	 * anything. Its SET notification is appended to msgs, or starts the chain when msgs is null,
	 * for the caller to dispatch.
	 */
	public NotificationChain basicSetPreset(DeploymentSpecpreset newPreset, NotificationChain msgs)
	{
		DeploymentSpecpreset oldPreset = preset;
		preset = newPreset;
		if (eNotificationRequired())
		{
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, RepositoryPackage.BUILD__PRESET, oldPreset, newPreset);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	public void setPreset(DeploymentSpecpreset newPreset)
	{
		// The comparison is by identity. Passing the current preset again skips the inverse
		// updates and sends only a SET notification whose old and new values are the same object.
		if (newPreset != preset)
		{
			NotificationChain msgs = null;
			// The steps run in order: the old preset drops this build from its inverse feature,
			// the new one adds it, and only then is the field replaced. All notifications land in
			// one chain that is dispatched once.
			if (preset != null)
				msgs = ((InternalEObject) preset).eInverseRemove(this, RepositoryPackage.DEPLOYMENT_SPECPRESET__BUILD, DeploymentSpecpreset.class, msgs);
			if (newPreset != null)
				msgs = ((InternalEObject) newPreset).eInverseAdd(this, RepositoryPackage.DEPLOYMENT_SPECPRESET__BUILD, DeploymentSpecpreset.class, msgs);
			msgs = basicSetPreset(newPreset, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, RepositoryPackage.BUILD__PRESET, newPreset, newPreset));
	}

	public String getAuthor()
	{
		return author;
	}

	public void setAuthor(String newAuthor)
	{
		String oldAuthor = author;
		author = newAuthor;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, RepositoryPackage.BUILD__AUTHOR, oldAuthor, author));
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
			eNotify(new ENotificationImpl(this, Notification.SET, RepositoryPackage.BUILD__ID, oldId, id));
	}

	public String getName()
	{
		return name;
	}

	public void setName(String newName)
	{
		String oldName = name;
		name = newName;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, RepositoryPackage.BUILD__NAME, oldName, name));
	}

	@SuppressWarnings("unchecked")
	@Override
	public NotificationChain eInverseAdd(InternalEObject otherEnd, int featureID, NotificationChain msgs)
	{
		switch (featureID)
		{
			case RepositoryPackage.BUILD__CONF:
				return ((InternalEList<InternalEObject>) (InternalEList<?>) getConf()).basicAdd(otherEnd, msgs);
			case RepositoryPackage.BUILD__PRESET:
				// Reached when the preset side links itself to this build. An existing preset must
				// first drop this build from its inverse, or it would keep pointing here after the
				// field is overwritten.
				if (preset != null)
					msgs = ((InternalEObject) preset).eInverseRemove(this, RepositoryPackage.DEPLOYMENT_SPECPRESET__BUILD, DeploymentSpecpreset.class, msgs);
				return basicSetPreset((DeploymentSpecpreset) otherEnd, msgs);
		}
		return super.eInverseAdd(otherEnd, featureID, msgs);
	}

	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs)
	{
		switch (featureID)
		{
			case RepositoryPackage.BUILD__CONF:
				return ((InternalEList<?>) getConf()).basicRemove(otherEnd, msgs);
			case RepositoryPackage.BUILD__PRESET:
				// The preset side has already removed its link, so only the field is cleared, with
				// no call back.
				return basicSetPreset(null, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType)
	{
		switch (featureID)
		{
			case RepositoryPackage.BUILD__CONF:
				return getConf();
			case RepositoryPackage.BUILD__RUNTIME:
				return getRuntime();
			case RepositoryPackage.BUILD__PRESET:
				// With resolve false, reflective callers read the preset without triggering proxy
				// resolution.
				if (resolve) return getPreset();
				return basicGetPreset();
			case RepositoryPackage.BUILD__AUTHOR:
				return getAuthor();
			case RepositoryPackage.BUILD__ID:
				return getId();
			case RepositoryPackage.BUILD__NAME:
				return getName();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void eSet(int featureID, Object newValue)
	{
		switch (featureID)
		{
			case RepositoryPackage.BUILD__CONF:
				// Replacing a list clears it first, which also removes this build from each
				// dropped Conf's inverse list, then adds every element of the given collection.
				getConf().clear();
				getConf().addAll((Collection<? extends Conf>) newValue);
				return;
			case RepositoryPackage.BUILD__RUNTIME:
				getRuntime().clear();
				getRuntime().addAll((Collection<? extends EObject>) newValue);
				return;
			case RepositoryPackage.BUILD__PRESET:
				setPreset((DeploymentSpecpreset) newValue);
				return;
			case RepositoryPackage.BUILD__AUTHOR:
				setAuthor((String) newValue);
				return;
			case RepositoryPackage.BUILD__ID:
				setId((String) newValue);
				return;
			case RepositoryPackage.BUILD__NAME:
				setName((String) newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID)
	{
		switch (featureID)
		{
			case RepositoryPackage.BUILD__CONF:
				getConf().clear();
				return;
			case RepositoryPackage.BUILD__RUNTIME:
				getRuntime().clear();
				return;
			case RepositoryPackage.BUILD__PRESET:
				setPreset((DeploymentSpecpreset) null);
				return;
			case RepositoryPackage.BUILD__AUTHOR:
				setAuthor(AUTHOR_EDEFAULT);
				return;
			case RepositoryPackage.BUILD__ID:
				setId(ID_EDEFAULT);
				return;
			case RepositoryPackage.BUILD__NAME:
				setName(NAME_EDEFAULT);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID)
	{
		switch (featureID)
		{
			case RepositoryPackage.BUILD__CONF:
				return conf != null && !conf.isEmpty();
			case RepositoryPackage.BUILD__RUNTIME:
				return runtime != null && !runtime.isEmpty();
			case RepositoryPackage.BUILD__PRESET:
				return preset != null;
			case RepositoryPackage.BUILD__AUTHOR:
				return AUTHOR_EDEFAULT == null ? author != null : !AUTHOR_EDEFAULT.equals(author);
			case RepositoryPackage.BUILD__ID:
				return ID_EDEFAULT == null ? id != null : !ID_EDEFAULT.equals(id);
			case RepositoryPackage.BUILD__NAME:
				return NAME_EDEFAULT == null ? name != null : !NAME_EDEFAULT.equals(name);
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString()
	{
		if (eIsProxy()) return super.toString();

		StringBuilder result = new StringBuilder(super.toString());
		result.append(" (author: ");
		result.append(author);
		result.append(", id: ");
		result.append(id);
		result.append(", name: ");
		result.append(name);
		result.append(')');
		return result.toString();
	}

} //BuildImpl
