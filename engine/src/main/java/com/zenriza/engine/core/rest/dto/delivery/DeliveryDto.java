/*
 * Carries the descriptive data of one delivery for the REST layer: identity, build and export
 * details, checksum, configuration code, its connections and its parameters. Every value is held
 * as given, and nothing here parses or checks it.
 */
package com.zenriza.engine.core.rest.dto.delivery;

import java.util.List;

/**
 * A delivery of a repository.
 */
public class DeliveryDto {

	private String id;
	private String name;
	private String description;
	private String version;
	private String packageId;
	private String idProc;
	/**
	 * The build and export dates are plain strings, not Date objects, so they reach the client in
	 * whatever format the code filling this object wrote.
	 */
	private String buildDate;
	private String buildUser;
	private String exportDate;
	private String exportUser;
	private String checksum;
	private String checksumVersion;
	private String configurationCode;
	/**
	 * Unlike ConnectionDto.parameters, both lists are null on a new instance until a setter
	 * supplies them, so readers must allow for null.
	 */
	private List<ConnectionDto> connections;
	/**
	 * These are the ParameterDto of this same package: the delivery parameter with a name, a type,
	 * a value and direction flags.
	 */
	private List<ParameterDto> parameters;

	public DeliveryDto() {
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getPackageId() {
		return packageId;
	}

	public void setPackageId(String packageId) {
		this.packageId = packageId;
	}

	public String getIdProc() {
		return idProc;
	}

	public void setIdProc(String idProc) {
		this.idProc = idProc;
	}

	public String getBuildDate() {
		return buildDate;
	}

	public void setBuildDate(String buildDate) {
		this.buildDate = buildDate;
	}

	public String getBuildUser() {
		return buildUser;
	}

	public void setBuildUser(String buildUser) {
		this.buildUser = buildUser;
	}

	public String getExportDate() {
		return exportDate;
	}

	public void setExportDate(String exportDate) {
		this.exportDate = exportDate;
	}

	public String getExportUser() {
		return exportUser;
	}

	public void setExportUser(String exportUser) {
		this.exportUser = exportUser;
	}

	public String getChecksum() {
		return checksum;
	}

	public void setChecksum(String checksum) {
		this.checksum = checksum;
	}

	public String getChecksumVersion() {
		return checksumVersion;
	}

	public void setChecksumVersion(String checksumVersion) {
		this.checksumVersion = checksumVersion;
	}

	public String getConfigurationCode() {
		return configurationCode;
	}

	public void setConfigurationCode(String configurationCode) {
		this.configurationCode = configurationCode;
	}

	/**
	 * Returns the stored list itself, not a copy, so changes made through it show in this object.
	 */
	public List<ConnectionDto> getConnections() {
		return connections;
	}

	public void setConnections(List<ConnectionDto> connections) {
		this.connections = connections;
	}

	public List<ParameterDto> getParameters() {
		return parameters;
	}

	public void setParameters(List<ParameterDto> parameters) {
		this.parameters = parameters;
	}
}
