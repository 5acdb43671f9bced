/*
 * Composite key for ExternalizedFieldValue that pairs an entity database id with a field name. Its
 * equals and hashCode both cover the two fields, which JPA requires for id classes.
 */
package com.torrimex.app.model.base.ext;

import java.io.Serializable;
import java.util.Objects;

public class ExternalizedId implements Serializable {
    private Long   entityDb_Id;
    private String fieldName;

    /**
     * JPA builds key instances through this no-argument constructor and then sets both fields
     * itself.
     */
    public ExternalizedId() {
    }

    public ExternalizedId(Long entityDb_Id, String fieldName) {
        // These asserts run only when the JVM has assertions enabled. Otherwise a null or
        // non-positive id is accepted.
        assert fieldName != null;
        assert entityDb_Id != null;
        assert entityDb_Id > 0;

        this.entityDb_Id = entityDb_Id;
        this.fieldName = fieldName;
    }

    public Long getEntityDb_Id() {
        return entityDb_Id;
    }

    public String getFieldName() {
        return fieldName;
    }

    @Override
    public boolean equals(Object obj) {
        // Only an object of exactly ExternalizedId counts as equal. The ids are compared
        // null-safely, but fieldName.equals is called on this instance's own value, so that value
        // must be set.
        if (obj != null && obj.getClass() == ExternalizedId.class
                && Objects.equals(entityDb_Id, ((ExternalizedId) obj).entityDb_Id)
                && fieldName.equals(((ExternalizedId) obj).fieldName))
            return true;
        return false;
    }

    @Override
    public int hashCode() {
        return Objects.hash(entityDb_Id, fieldName);
    }
}
