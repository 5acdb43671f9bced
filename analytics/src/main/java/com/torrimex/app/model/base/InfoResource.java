/*
 * A JPA entity, stored under the name base_InfoResource, that adds creation and update times and
 * user names to the fields inherited from Identifiable. With field access, the persistence
 * provider reads and writes the fields directly. The accessors are called by
 * InfoResourceModelObject in BaseModelFactory.
 */
package com.torrimex.app.model.base;

import jakarta.persistence.AccessType;
import jakarta.persistence.Basic;
import jakarta.persistence.Entity;
import jakarta.persistence.Temporal;
import jakarta.persistence.TemporalType;

import java.util.Date;

/**
 * Persistent class for entity base_InfoResource.
 * 
 */
@Entity(name = "base_InfoResource")
@jakarta.persistence.Access(AccessType.FIELD)
public class InfoResource extends Identifiable
{

	/**
	 * TIMESTAMP keeps both the date and the time of day.
	 */
	@Basic
	@Temporal(TemporalType.TIMESTAMP)
	private Date createDateTime = null;

	@Basic
	@Temporal(TemporalType.TIMESTAMP)
	private Date updateDateTime = null;

	/**
	 * The user fields are plain strings and stay null until set.
	 */
	@Basic
	private String updateUser = null;

	@Basic
	private String createUser = null;

	public Date getCreateDateTime() {
		return this.createDateTime;
	}

	public void setCreateDateTime(
			final Date newCreateDateTime) {
		this.createDateTime = newCreateDateTime;
	}

	public Date getUpdateDateTime() {
		return this.updateDateTime;
	}

	public void setUpdateDateTime(
			final Date newUpdateDateTime) {
		this.updateDateTime = newUpdateDateTime;
	}

	public String getUpdateUser() {
		return this.updateUser;
	}

	public void setUpdateUser(
			final String newUpdateUser) {
		this.updateUser = newUpdateUser;
	}

	public String getCreateUser() {
		return this.createUser;
	}

	public void setCreateUser(
			final String newCreateUser) {
		this.createUser = newCreateUser;
	}

	@Override
	public String toString()
	{
		// Each field prints as "null" when unset, followed by Identifiable's toString inside
		// braces.
		return "InfoResource " +
				" [createDateTime: " + getCreateDateTime() + "]" + 
				" [updateDateTime: " + getUpdateDateTime() + "]" + 
				" [updateUser: " + getUpdateUser() + "]" + 
				" [createUser: " + getCreateUser() + "]" +
				"{extends: " + super.toString() + "} "
				;
	}

}
