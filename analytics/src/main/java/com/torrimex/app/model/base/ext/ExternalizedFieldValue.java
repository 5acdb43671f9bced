/*
 * Entity stored in table sta_text that holds the full text of one externalized string field. It is
 * keyed by the owning entity's database id together with the field name, through the
 * ExternalizedId composite key. The text itself sits in a large-object column named value.
 */
package com.torrimex.app.model.base.ext;

import jakarta.persistence.Basic;
import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.Id;
import jakarta.persistence.IdClass;
import jakarta.persistence.Lob;
import jakarta.persistence.Table;

@Entity(name = "externalizedField")
@Table(name = "sta_text")
@IdClass(ExternalizedId.class)
public class ExternalizedFieldValue {
    @Lob
    @Basic
    @Column(name = "value")
    protected String rawBytes;
    @Column(length = 255)
    @Id
    private String fieldName;

    public void setRawBytes(String fullData) {
        rawBytes = fullData;
    }

    public ExternalizedFieldValue() {

    }

    public String getRawBytes() {
        return rawBytes;
    }

    public String getFieldName() {
        return fieldName;
    }

    public void setFieldName(String fieldName) {
        this.fieldName = fieldName;
    }

    /**
     * Second half of the composite key. It must match ExternalizedId.entityDb_Id in name and type.
     */
    @Id
    private Long entityDb_Id = null;

    public Long getEntityDb_Id() {
        return entityDb_Id;
    }

    public void setEntityDb_Id(Long entityDb_Id) {
        this.entityDb_Id = entityDb_Id;
    }

}
