/*
 * Model interface for a range with a from bound and a to bound, each an int with its own
 * DurationUnit; each of the four values can be unset and tested with isSet.
 */
package com.torrimex.app.session.criteria;

import org.eclipse.emf.ecore.EObject;

public interface Duration extends EObject {

    int getFrom();

    void setFrom(int value);

    void unsetFrom();

    boolean isSetFrom();

    DurationUnit getFromUnit();

    void setFromUnit(DurationUnit value);

    void unsetFromUnit();

    boolean isSetFromUnit();

    int getTo();

    void setTo(int value);

    void unsetTo();

    boolean isSetTo();

    DurationUnit getToUnit();

    void setToUnit(DurationUnit value);

    void unsetToUnit();

    boolean isSetToUnit();

} // Duration
