/*
 * EMF model object that owns a list of Criteria as contained children. The list is built on first
 * access, and every reflective method (eGet, eSet, eUnset, eIsSet) sends feature ID 0 to it and
 * passes any other ID to the superclass. eInverseRemove takes a child out of the list when the
 * child is detached from this container from the other side.
 */
package com.torrimex.app.session.criteria.impl;

import com.torrimex.app.session.criteria.Criteria;
import com.torrimex.app.session.criteria.CriteriaPackage;
import com.torrimex.app.session.criteria.Criterias;

import java.util.Collection;

import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.EObjectImpl;
import org.eclipse.emf.ecore.util.EObjectContainmentEList;
import org.eclipse.emf.ecore.util.InternalEList;

/**
 * An implementation of the model object '<em><b>Criterias</b></em>'.
 * <p>
 * The following features are implemented:
 * <ul>
 *   <li>{@link com.torrimex.app.session.criteria.impl.CriteriasImpl#getCriteria <em>Criteria</em>}</li>
 * </ul>
 * </p>
 */
public class CriteriasImpl extends EObjectImpl implements Criterias {
	/**
	 * The cached value of the '{@link #getCriteria() <em>Criteria</em>}' containment reference list.
	 * @see #getCriteria()
	 */
	protected EList<Criteria> criteria;

	protected CriteriasImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return CriteriaPackage.Literals.CRITERIAS;
	}

	public EList<Criteria> getCriteria() {
		// Built lazily with feature ID 0, the same ID the reflective switches use. Adding a
		// Criteria makes this object its container.
		if (criteria == null)
			criteria = new EObjectContainmentEList<Criteria>(Criteria.class, this, 0);
		return criteria;
	}

	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case 0:
				return ((InternalEList<?>) getCriteria()).basicRemove(otherEnd, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case 0:
				return getCriteria();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case 0:
				// Replaces the whole contents. The list is cleared before newValue is cast, so a
				// value that is not a Collection leaves it empty before the cast fails.
				getCriteria().clear();
				getCriteria().addAll((Collection<? extends Criteria>) newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case 0:
				getCriteria().clear();
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case 0:
				// An existing but empty list counts as unset, which matches eUnset clearing it.
				return criteria != null && !criteria.isEmpty();
		}
		return super.eIsSet(featureID);
	}

} //CriteriasImpl
