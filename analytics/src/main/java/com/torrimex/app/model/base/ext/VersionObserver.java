/*
 * Receives the source object of entity create, update and delete events.
 */
package com.torrimex.app.model.base.ext;

public interface VersionObserver {

    void update(Object source);

    void delete(Object source);

    void create(Object source);

}
