/*
 * Abstract entity that adds a required binary payload stored as a large object, a required
 * resource type and an optional compression label to TorrimexResource. The data accessors store
 * and return the array reference as given, without copying it.
 */
package com.torrimex.app.model.base;

import jakarta.persistence.Basic;
import jakarta.persistence.Entity;
import jakarta.persistence.Lob;

@Entity(name = "stream_resource")
public abstract class TorrimexStreamResource extends TorrimexResource {
    /**
     * Because optional is false, the persistence provider expects a non-null array when the entity
     * is stored. The field starts as null, so callers must set it before persisting.
     */
    @Basic(optional = false)
    @Lob
    private byte[] data = null;
    @Basic(optional = false)
    private String resourceType = null;
    @Basic
    private String dataCompression = null;

    public TorrimexStreamResource() {
    }

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] newData) {
        data = newData;
    }

    public String getResourceType() {
        return resourceType;
    }

    public void setResourceType(String newResourceType) {
        resourceType = newResourceType;
    }

    public String getDataCompression() {
        return dataCompression;
    }

    public void setDataCompression(String newDataCompression) {
        dataCompression = newDataCompression;
    }

    @Override
    public String toString() {
        // The byte array goes through StringBuilder.append(Object), so it prints as the array's
        // type-and-hash form, not its contents. The parent's toString is then wrapped in
        // "{extends: ...}".
        return new StringBuilder("TorrimexStreamResource  [data: ").append(getData()).append("]")
                .append(" [resourceType: ").append(getResourceType()).append("]")
                .append(" [dataCompression: ").append(getDataCompression()).append("]")
                .append("{extends: ").append(super.toString()).append("} ").toString();
    }
}
