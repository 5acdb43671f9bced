/*
 * Lazily created singleton listener that notifies registered VersionObservers after an entity is
 * inserted or deleted. The first instance() call creates the instance together with the shared
 * observer list. The list is copy-on-write, so observers can be added or removed while a
 * notification loop runs. The update hooks only delegate to the adapter, and this listener calls
 * only create and delete on observers.
 */
package com.torrimex.app.model.base.ext;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.eclipse.persistence.descriptors.DescriptorEvent;
import org.eclipse.persistence.descriptors.DescriptorEventAdapter;

public class VersionEntityListener extends DescriptorEventAdapter {

    static VersionEntityListener instance = null;

    private static List<VersionObserver> observers;

    public static VersionEntityListener instance() {
        if (instance == null) {
            observers = new CopyOnWriteArrayList<>();
            instance = new VersionEntityListener();
        }
        return instance;
    }

    public void addObserver(VersionObserver obs) {
        observers.add(obs);
    }

    public void removeObserver(VersionObserver obs) {
        observers.remove(obs);
    }

    @Override
    public void aboutToInsert(DescriptorEvent event) {
        super.aboutToInsert(event);
    }

    @Override
    public void aboutToUpdate(DescriptorEvent event) {
        super.aboutToUpdate(event);
    }

    /**
     * Passes the deleted object to each observer before the adapter's own handling.
     */
    @Override
    public void postDelete(DescriptorEvent event) {
        if (observers != null && !observers.isEmpty()) {
            for (Object o : observers) {
                ((VersionObserver) o).delete(event.getSource());
            }
        }
        super.postDelete(event);
    }

    /**
     * Passes the inserted object to each observer before the adapter's own handling.
     */
    @Override
    public void postInsert(DescriptorEvent event) {
        if (observers != null && !observers.isEmpty()) {
            for (Object o : observers) {
                ((VersionObserver) o).create(event.getSource());
            }
        }
        super.postInsert(event);
    }
}
