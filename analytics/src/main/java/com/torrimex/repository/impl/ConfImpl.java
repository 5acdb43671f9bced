/*
 * Represents a configuration. It holds descriptive string and date attributes, a containment list
 * of values, and bidirectional many-valued links to parent and child configurations, builds,
 * deliverables and presets. Each link is kept in step with its opposite feature by EMF inverse
 * lists and the eInverseAdd/eInverseRemove overrides. Parents form a graph that getConfs walks
 * breadth first, this configuration first. eNotify adds a side effect to EMF's notification:
 * whenever the value list or the parent list changes, every linked build that is a MainDeliverable
 * is told through packageChanged.
 */
package com.torrimex.repository.impl;

import com.torrimex.repository.Build;
import com.torrimex.repository.Conf;
import com.torrimex.repository.Deliverable;
import com.torrimex.repository.DeploymentSpecpreset;
import com.torrimex.repository.MainDeliverable;
import com.torrimex.repository.RepositoryPackage;
import com.torrimex.repository.Value;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.MinimalEObjectImpl;
import org.eclipse.emf.ecore.util.EObjectContainmentEList;
import org.eclipse.emf.ecore.util.EObjectWithInverseResolvingEList;
import org.eclipse.emf.ecore.util.InternalEList;

/**
 * An implementation of the model object 'Conf'.
 */
public class ConfImpl extends MinimalEObjectImpl.Container implements Conf
{
	protected static final String ID_EDEFAULT = null;

	/**
	 * Every string and date default here is null. eIsSet reports an attribute as set exactly when
	 * its field is non-null, and eUnset writes null back through the setter.
	 */
	protected String id = ID_EDEFAULT;

	protected static final String CONF_CODE_EDEFAULT = null;

	protected String confCode = CONF_CODE_EDEFAULT;

	protected static final String DESCRPITION_EDEFAULT = null;

	protected String descrpition = DESCRPITION_EDEFAULT;

	protected static final String AUTHOR_EDEFAULT = null;

	protected String author = AUTHOR_EDEFAULT;

	protected static final String LAST_MODIFIED_BY_EDEFAULT = null;

	protected String lastModifiedBy = LAST_MODIFIED_BY_EDEFAULT;

	/**
	 * The setter stores the calendar object it is given, not a copy, so later changes to that
	 * object show up in this field.
	 */
	protected static final javax.xml.datatype.XMLGregorianCalendar LAST_MODIFIED_DATE_EDEFAULT = null;

	protected javax.xml.datatype.XMLGregorianCalendar lastModifiedDate = LAST_MODIFIED_DATE_EDEFAULT;

	/**
	 * Each list is created on first access by its getter. Until then the field is null, and eIsSet
	 * reports the feature unset, the same as for an empty list.
	 */
	protected EList<Conf> parents;

	protected EList<Conf> children;

	protected EList<Value> value;

	protected EList<Build> build;

	protected EList<Deliverable> deliverable;

	protected EList<DeploymentSpecpreset> preset;

	protected ConfImpl()
	{
		super();
	}

	@Override
	protected EClass eStaticClass()
	{
		return RepositoryPackage.Literals.CONF;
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
			eNotify(new ENotificationImpl(this, Notification.SET, RepositoryPackage.CONF__ID, oldId, id));
	}

	public String getConfCode()
	{
		return confCode;
	}

	public void setConfCode(String newConfCode)
	{
		String oldConfCode = confCode;
		confCode = newConfCode;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, RepositoryPackage.CONF__CONF_CODE, oldConfCode, confCode));
	}

	public String getDescrpition()
	{
		return descrpition;
	}

	public void setDescrpition(String newDescrpition)
	{
		String oldDescrpition = descrpition;
		descrpition = newDescrpition;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, RepositoryPackage.CONF__DESCRPITION, oldDescrpition, descrpition));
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
			eNotify(new ENotificationImpl(this, Notification.SET, RepositoryPackage.CONF__AUTHOR, oldAuthor, author));
	}

	public String getLastModifiedBy()
	{
		return lastModifiedBy;
	}

	public void setLastModifiedBy(String newLastModifiedBy)
	{
		String oldLastModifiedBy = lastModifiedBy;
		lastModifiedBy = newLastModifiedBy;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, RepositoryPackage.CONF__LAST_MODIFIED_BY, oldLastModifiedBy, lastModifiedBy));
	}

	public javax.xml.datatype.XMLGregorianCalendar getLastModifiedDate()
	{
		return lastModifiedDate;
	}

	public void setLastModifiedDate(javax.xml.datatype.XMLGregorianCalendar newLastModifiedDate)
	{
		javax.xml.datatype.XMLGregorianCalendar oldLastModifiedDate = lastModifiedDate;
		lastModifiedDate = newLastModifiedDate;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, RepositoryPackage.CONF__LAST_MODIFIED_DATE, oldLastModifiedDate, lastModifiedDate));
	}

	public EList<Conf> getParents()
	{
		if (parents == null)
		{
			// PARENTS and CHILDREN are each other's inverse. Adding B to A's parents also adds A
			// to B's children, and the other way round, so a change through one list is mirrored
			// in the other configuration's opposite list.
			parents = new EObjectWithInverseResolvingEList.ManyInverse<Conf>(Conf.class, this, RepositoryPackage.CONF__PARENTS, RepositoryPackage.CONF__CHILDREN);
		}
		return parents;
	}

	public EList<Conf> getChildren()
	{
		if (children == null)
		{
			children = new EObjectWithInverseResolvingEList.ManyInverse<Conf>(Conf.class, this, RepositoryPackage.CONF__CHILDREN, RepositoryPackage.CONF__PARENTS);
		}
		return children;
	}

	public EList<Value> getValue()
	{
		if (value == null)
		{
			// Containment: a value added here is owned by this configuration and leaves any former
			// container. It has no inverse feature, and eInverseRemove handles its removal when
			// the value is moved elsewhere.
			value = new EObjectContainmentEList<Value>(Value.class, this, RepositoryPackage.CONF__VALUE);
		}
		return value;
	}

	public EList<Build> getBuild()
	{
		if (build == null)
		{
			// Paired with BUILD__CONF on the build side. This is the list eNotify walks to reach
			// main deliverables.
			build = new EObjectWithInverseResolvingEList.ManyInverse<Build>(Build.class, this, RepositoryPackage.CONF__BUILD, RepositoryPackage.BUILD__CONF);
		}
		return build;
	}

	public EList<Deliverable> getDeliverable()
	{
		if (deliverable == null)
		{
			// This plain, non-ManyInverse form is EMF's variant for an opposite that holds a
			// single configuration, so a deliverable links to at most one configuration through
			// DELIVERABLE__CONF.
			deliverable = new EObjectWithInverseResolvingEList<Deliverable>(Deliverable.class, this, RepositoryPackage.CONF__DELIVERABLE, RepositoryPackage.DELIVERABLE__CONF);
		}
		return deliverable;
	}

	public EList<DeploymentSpecpreset> getPreset()
	{
		if (preset == null)
		{
			preset = new EObjectWithInverseResolvingEList.ManyInverse<DeploymentSpecpreset>(DeploymentSpecpreset.class, this, RepositoryPackage.CONF__PRESET, RepositoryPackage.DEPLOYMENT_SPECPRESET__CONF);
		}
		return preset;
	}

	public Value getValue(String id)
	{
		// Passes this configuration's own value list and the id to ValueImpl.getValue and casts
		// the result to Value.
		return (Value) ValueImpl.getValue(getValue(), id);
	}

	/**
	 * A change of the values or the parents of a configuration reaches the main deliverables that
	 * use it.
	 */
	@Override
	public void eNotify(Notification notification)
	{
		// Adapters are told first. Main deliverables are informed only afterwards, so they react
		// after listeners on this configuration have seen the change.
		super.eNotify(notification);
		// The feature is compared by identity with the package literals, and changes to any other
		// feature trigger nothing extra. A parent change on one configuration also changes the
		// children list of the other, but only the parents side triggers packageChanged.
		if (notification.getFeature() == RepositoryPackage.Literals.CONF__VALUE
				|| notification.getFeature() == RepositoryPackage.Literals.CONF__PARENTS)
		{
			// Iterates a copy of the build list, so anything packageChanged does to that list does
			// not disturb the loop. Builds that are not a MainDeliverable are skipped.
			for (Build build : new ArrayList<Build>(getBuild()))
			{
				if (build instanceof MainDeliverable) ((MainDeliverable) build).packageChanged();
			}
		}
	}

	/**
	 * This configuration followed by its parents, their parents and so on, each once: the order in
	 * which a value is looked up.
	 */
	public List<Conf> getConfs()
	{
		List<Conf> result = new ArrayList<Conf>();
		result.add(this);
		// Breadth first over a list that grows while it is read. With A's parents [B, C] and B's
		// parents [C, D], the result is [A, B, C, D]. The contains check keeps each configuration
		// once and ends the walk on cycles, such as A being a parent of its own parent.
		for (int i = 0; i < result.size(); i++)
		{
			for (Conf parent : result.get(i).getParents())
			{
				if (!result.contains(parent)) result.add(parent);
			}
		}
		return result;
	}

	@SuppressWarnings("unchecked")
	@Override
	public NotificationChain eInverseAdd(InternalEObject otherEnd, int featureID, NotificationChain msgs)
	{
		switch (featureID)
		{
			case RepositoryPackage.CONF__PARENTS:
				// Called when the opposite end has added this configuration. basicAdd only
				// inserts, without calling back to the other side, which already holds its link.
				return ((InternalEList<InternalEObject>) (InternalEList<?>) getParents()).basicAdd(otherEnd, msgs);
			case RepositoryPackage.CONF__CHILDREN:
				return ((InternalEList<InternalEObject>) (InternalEList<?>) getChildren()).basicAdd(otherEnd, msgs);
			case RepositoryPackage.CONF__BUILD:
				return ((InternalEList<InternalEObject>) (InternalEList<?>) getBuild()).basicAdd(otherEnd, msgs);
			case RepositoryPackage.CONF__DELIVERABLE:
				return ((InternalEList<InternalEObject>) (InternalEList<?>) getDeliverable()).basicAdd(otherEnd, msgs);
			case RepositoryPackage.CONF__PRESET:
				return ((InternalEList<InternalEObject>) (InternalEList<?>) getPreset()).basicAdd(otherEnd, msgs);
		}
		return super.eInverseAdd(otherEnd, featureID, msgs);
	}

	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs)
	{
		switch (featureID)
		{
			case RepositoryPackage.CONF__PARENTS:
				return ((InternalEList<?>) getParents()).basicRemove(otherEnd, msgs);
			case RepositoryPackage.CONF__CHILDREN:
				return ((InternalEList<?>) getChildren()).basicRemove(otherEnd, msgs);
			case RepositoryPackage.CONF__VALUE:
				// Values have no opposite reference. This case is reached when a contained value
				// moves to another container, and it drops the value from this list.
				return ((InternalEList<?>) getValue()).basicRemove(otherEnd, msgs);
			case RepositoryPackage.CONF__BUILD:
				return ((InternalEList<?>) getBuild()).basicRemove(otherEnd, msgs);
			case RepositoryPackage.CONF__DELIVERABLE:
				return ((InternalEList<?>) getDeliverable()).basicRemove(otherEnd, msgs);
			case RepositoryPackage.CONF__PRESET:
				return ((InternalEList<?>) getPreset()).basicRemove(otherEnd, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType)
	{
		switch (featureID)
		{
			case RepositoryPackage.CONF__ID:
				return getId();
			case RepositoryPackage.CONF__CONF_CODE:
				return getConfCode();
			case RepositoryPackage.CONF__DESCRPITION:
				return getDescrpition();
			case RepositoryPackage.CONF__AUTHOR:
				return getAuthor();
			case RepositoryPackage.CONF__LAST_MODIFIED_BY:
				return getLastModifiedBy();
			case RepositoryPackage.CONF__LAST_MODIFIED_DATE:
				return getLastModifiedDate();
			case RepositoryPackage.CONF__PARENTS:
				return getParents();
			case RepositoryPackage.CONF__CHILDREN:
				return getChildren();
			case RepositoryPackage.CONF__VALUE:
				return getValue();
			case RepositoryPackage.CONF__BUILD:
				return getBuild();
			case RepositoryPackage.CONF__DELIVERABLE:
				return getDeliverable();
			case RepositoryPackage.CONF__PRESET:
				return getPreset();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void eSet(int featureID, Object newValue)
	{
		switch (featureID)
		{
			case RepositoryPackage.CONF__ID:
				setId((String) newValue);
				return;
			case RepositoryPackage.CONF__CONF_CODE:
				setConfCode((String) newValue);
				return;
			case RepositoryPackage.CONF__DESCRPITION:
				setDescrpition((String) newValue);
				return;
			case RepositoryPackage.CONF__AUTHOR:
				setAuthor((String) newValue);
				return;
			case RepositoryPackage.CONF__LAST_MODIFIED_BY:
				setLastModifiedBy((String) newValue);
				return;
			case RepositoryPackage.CONF__LAST_MODIFIED_DATE:
				setLastModifiedDate((javax.xml.datatype.XMLGregorianCalendar) newValue);
				return;
			case RepositoryPackage.CONF__PARENTS:
				// Clearing first unlinks every current parent from its children list, then each
				// element of the collection is added and linked. Both steps go through eNotify, so
				// main deliverables can be told of the change.
				getParents().clear();
				getParents().addAll((Collection<? extends Conf>) newValue);
				return;
			case RepositoryPackage.CONF__CHILDREN:
				getChildren().clear();
				getChildren().addAll((Collection<? extends Conf>) newValue);
				return;
			case RepositoryPackage.CONF__VALUE:
				getValue().clear();
				getValue().addAll((Collection<? extends Value>) newValue);
				return;
			case RepositoryPackage.CONF__BUILD:
				getBuild().clear();
				getBuild().addAll((Collection<? extends Build>) newValue);
				return;
			case RepositoryPackage.CONF__DELIVERABLE:
				getDeliverable().clear();
				getDeliverable().addAll((Collection<? extends Deliverable>) newValue);
				return;
			case RepositoryPackage.CONF__PRESET:
				getPreset().clear();
				getPreset().addAll((Collection<? extends DeploymentSpecpreset>) newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID)
	{
		switch (featureID)
		{
			case RepositoryPackage.CONF__ID:
				setId(ID_EDEFAULT);
				return;
			case RepositoryPackage.CONF__CONF_CODE:
				setConfCode(CONF_CODE_EDEFAULT);
				return;
			case RepositoryPackage.CONF__DESCRPITION:
				setDescrpition(DESCRPITION_EDEFAULT);
				return;
			case RepositoryPackage.CONF__AUTHOR:
				setAuthor(AUTHOR_EDEFAULT);
				return;
			case RepositoryPackage.CONF__LAST_MODIFIED_BY:
				setLastModifiedBy(LAST_MODIFIED_BY_EDEFAULT);
				return;
			case RepositoryPackage.CONF__LAST_MODIFIED_DATE:
				setLastModifiedDate(LAST_MODIFIED_DATE_EDEFAULT);
				return;
			case RepositoryPackage.CONF__PARENTS:
				// Unsetting a list just empties it. For the inverse lists this also removes the
				// back links on the other objects.
				getParents().clear();
				return;
			case RepositoryPackage.CONF__CHILDREN:
				getChildren().clear();
				return;
			case RepositoryPackage.CONF__VALUE:
				getValue().clear();
				return;
			case RepositoryPackage.CONF__BUILD:
				getBuild().clear();
				return;
			case RepositoryPackage.CONF__DELIVERABLE:
				getDeliverable().clear();
				return;
			case RepositoryPackage.CONF__PRESET:
				getPreset().clear();
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID)
	{
		switch (featureID)
		{
			case RepositoryPackage.CONF__ID:
				return ID_EDEFAULT == null ? id != null : !ID_EDEFAULT.equals(id);
			case RepositoryPackage.CONF__CONF_CODE:
				return CONF_CODE_EDEFAULT == null ? confCode != null : !CONF_CODE_EDEFAULT.equals(confCode);
			case RepositoryPackage.CONF__DESCRPITION:
				return DESCRPITION_EDEFAULT == null ? descrpition != null : !DESCRPITION_EDEFAULT.equals(descrpition);
			case RepositoryPackage.CONF__AUTHOR:
				return AUTHOR_EDEFAULT == null ? author != null : !AUTHOR_EDEFAULT.equals(author);
			case RepositoryPackage.CONF__LAST_MODIFIED_BY:
				return LAST_MODIFIED_BY_EDEFAULT == null ? lastModifiedBy != null : !LAST_MODIFIED_BY_EDEFAULT.equals(lastModifiedBy);
			case RepositoryPackage.CONF__LAST_MODIFIED_DATE:
				return LAST_MODIFIED_DATE_EDEFAULT == null ? lastModifiedDate != null : !LAST_MODIFIED_DATE_EDEFAULT.equals(lastModifiedDate);
			case RepositoryPackage.CONF__PARENTS:
				// Counts only a non-empty list, so an eSet with an empty collection leaves the
				// feature reported as unset.
				return parents != null && !parents.isEmpty();
			case RepositoryPackage.CONF__CHILDREN:
				return children != null && !children.isEmpty();
			case RepositoryPackage.CONF__VALUE:
				return value != null && !value.isEmpty();
			case RepositoryPackage.CONF__BUILD:
				return build != null && !build.isEmpty();
			case RepositoryPackage.CONF__DELIVERABLE:
				return deliverable != null && !deliverable.isEmpty();
			case RepositoryPackage.CONF__PRESET:
				return preset != null && !preset.isEmpty();
		}
		return super.eIsSet(featureID);
	}

	/**
	 * The configuration code: the build page shows the configurations of a deliverable by their
	 * toString.
	 */
	@Override
	public String toString()
	{
		if (eIsProxy()) return super.toString();
		// Returns null when confCode is unset. A proxy keeps the inherited form, so an unresolved
		// configuration still prints something.
		return confCode;
	}

} //ConfImpl
