/*
 * Mapped superclass that gives stored entities a generated Long id and an Integer version column.
 * Because access is FIELD, the provider reads and writes the fields directly rather than calling
 * these getters and setters.
 */
package com.torrimex.app.model.base;

import jakarta.persistence.AccessType;
import jakarta.persistence.Basic;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.Id;
import jakarta.persistence.MappedSuperclass;
import jakarta.persistence.Version;

/**
 * A representation of the model object '<em><b>Identifiable</b></em>': the database id and version
 * that every stored object carries.
 */
@MappedSuperclass
@jakarta.persistence.Access(AccessType.FIELD)
public class Identifiable
{

	@Id
	@GeneratedValue
	private Long db_Id = null;

	/**
	 * As the JPA version attribute, the provider compares and increments it on each update, so
	 * changing it by hand can make an update be rejected as stale.
	 */
	@Basic
	@Version
	private Integer db_version = null;

	public Long getDb_Id() {
		return this.db_Id;
	}

	public void setDb_Id(
			final Long newDb_Id) {
		this.db_Id = newDb_Id;
	}

	public Integer getDb_version() {
		return this.db_version;
	}

	public void setDb_version(
			final Integer newDb_version) {
		this.db_version = newDb_version;
	}

	@Override
	public String toString() {
		// Either part prints as null while its field has not been assigned, for example before the
		// first persist.
		return "Identifiable " + " [db_Id: " + getDb_Id() + "]" + " [db_version: " + getDb_version() + "]";
	}
}
