/*
 * Abstract base carrying three optional string attributes of a build version: the version text,
 * its author and a description. Each setter stores the value and notifies adapters with the old
 * and new values only when eNotificationRequired() holds. EMF's reflective eGet, eSet, eUnset and
 * eIsSet map the RepositoryPackage feature IDs of these attributes onto the accessors and pass any
 * other ID to the superclass, so reflective and typed callers read and write the same fields.
 */
package com.torrimex.repository.impl;

import com.torrimex.repository.BuildVersion;
import com.torrimex.repository.RepositoryPackage;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.MinimalEObjectImpl;

/**
 * An implementation of the model object 'BuildVersion'.
 */
public abstract class BuildVersionImpl extends MinimalEObjectImpl.Container implements BuildVersion
{
	/**
	 * All three defaults are null, so a newly created version has every attribute unset.
	 */
	protected static final String VERSION_EDEFAULT = null;

	protected String version = VERSION_EDEFAULT;

	protected static final String AUTHOR_EDEFAULT = null;

	protected String author = AUTHOR_EDEFAULT;

	protected static final String DESCRIPTION_EDEFAULT = null;

	protected String description = DESCRIPTION_EDEFAULT;

	protected BuildVersionImpl()
	{
		super();
	}

	@Override
	protected EClass eStaticClass()
	{
		return RepositoryPackage.Literals.BUILD_VERSION;
	}

	public String getVersion()
	{
		return version;
	}

	public void setVersion(String newVersion)
	{
		// The old value is captured before the assignment so the notification carries both the
		// previous and the new value.
		String oldVersion = version;
		version = newVersion;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, RepositoryPackage.BUILD_VERSION__VERSION, oldVersion, version));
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
			eNotify(new ENotificationImpl(this, Notification.SET, RepositoryPackage.BUILD_VERSION__AUTHOR, oldAuthor, author));
	}

	public String getDescription()
	{
		return description;
	}

	public void setDescription(String newDescription)
	{
		String oldDescription = description;
		description = newDescription;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, RepositoryPackage.BUILD_VERSION__DESCRIPTION, oldDescription, description));
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType)
	{
		switch (featureID)
		{
			case RepositoryPackage.BUILD_VERSION__VERSION:
				return getVersion();
			case RepositoryPackage.BUILD_VERSION__AUTHOR:
				return getAuthor();
			case RepositoryPackage.BUILD_VERSION__DESCRIPTION:
				return getDescription();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	public void eSet(int featureID, Object newValue)
	{
		switch (featureID)
		{
			case RepositoryPackage.BUILD_VERSION__VERSION:
				// A value that is not a String fails the cast with ClassCastException and leaves
				// the field unchanged.
				setVersion((String) newValue);
				return;
			case RepositoryPackage.BUILD_VERSION__AUTHOR:
				setAuthor((String) newValue);
				return;
			case RepositoryPackage.BUILD_VERSION__DESCRIPTION:
				setDescription((String) newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID)
	{
		switch (featureID)
		{
			case RepositoryPackage.BUILD_VERSION__VERSION:
				// Unsetting goes through the setter, so adapters see a SET notification to null
				// rather than an UNSET one.
				setVersion(VERSION_EDEFAULT);
				return;
			case RepositoryPackage.BUILD_VERSION__AUTHOR:
				setAuthor(AUTHOR_EDEFAULT);
				return;
			case RepositoryPackage.BUILD_VERSION__DESCRIPTION:
				setDescription(DESCRIPTION_EDEFAULT);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID)
	{
		switch (featureID)
		{
			case RepositoryPackage.BUILD_VERSION__VERSION:
				// With a null default this reduces to a non-null test, so an empty string still
				// counts as set.
				return VERSION_EDEFAULT == null ? version != null : !VERSION_EDEFAULT.equals(version);
			case RepositoryPackage.BUILD_VERSION__AUTHOR:
				return AUTHOR_EDEFAULT == null ? author != null : !AUTHOR_EDEFAULT.equals(author);
			case RepositoryPackage.BUILD_VERSION__DESCRIPTION:
				return DESCRIPTION_EDEFAULT == null ? description != null : !DESCRIPTION_EDEFAULT.equals(description);
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString()
	{
		// A proxy prints only the inherited form. Otherwise the fields follow it, for example "
		// (version: 2.0, author: ops, description: null)" when the description is unset.
		if (eIsProxy()) return super.toString();

		StringBuilder result = new StringBuilder(super.toString());
		result.append(" (version: ");
		result.append(version);
		result.append(", author: ");
		result.append(author);
		result.append(", description: ");
		result.append(description);
		result.append(')');
		return result.toString();
	}

} //BuildVersionImpl
