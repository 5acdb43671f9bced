/*
 * Model interface holding only the list of contained Criteria objects.
 */
package com.torrimex.app.session.criteria;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

public interface Criterias extends EObject {

    EList<Criteria> getCriteria();

} // Criterias
