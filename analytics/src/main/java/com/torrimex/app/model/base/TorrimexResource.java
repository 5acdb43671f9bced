/*
 * Abstract JPA entity that adds a resource name, a resource id and a description of up to 1000
 * characters to InfoResource, with plain getters and setters. Because inheritance is
 * table-per-class, each concrete subclass gets its own table that holds these columns next to its
 * own.
 */
package com.torrimex.app.model.base;

import jakarta.persistence.Basic;
import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.Inheritance;
import jakarta.persistence.InheritanceType;

@Entity(name = "resource")
@Inheritance(strategy = InheritanceType.TABLE_PER_CLASS)
public abstract class TorrimexResource extends InfoResource {
    @Basic
    private String resourceName = null;
    @Basic
    private String resourceId = null;
    @Basic
    @Column(length = 1000)
    private String description = null;

    public TorrimexResource() {
    }

    public String getResourceName() {
        return resourceName;
    }

    public void setResourceName(String newResourceName) {
        resourceName = newResourceName;
    }

    public String getResourceId() {
        return resourceId;
    }

    public void setResourceId(String newResourceId) {
        resourceId = newResourceId;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String newDescription) {
        description = newDescription;
    }

    @Override
    public String toString() {
        // Builds a string from the runtime class name, the resource name, the resource id and the
        // inherited getDb_Id(). For example, a subclass Report with name "sales", id "r1" and db
        // id 7 gives "Report sales[resourceId:r1; dbId=7]".
        return new StringBuilder(getClass().getSimpleName()).append(" ").append(getResourceName())
                .append("[resourceId:").append(getResourceId()).append("; dbId=").append(getDb_Id())
                .append("]").toString();
    }
}
