/*
 * Describes one delivery repository for the REST layer: its name, type and scan mode, whether it
 * is the default repository and whether it is exposed as a web service.
 */
package com.zenriza.engine.core.rest.dto.delivery;

/**
 * A delivery repository of the engine.
 */
public class RepositoryDto {

	private String name;
	private String type;
	private String scanMode;
	private boolean defaultRepository;
	private boolean webservice;

	public RepositoryDto() {
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getScanMode() {
		return scanMode;
	}

	public void setScanMode(String scanMode) {
		this.scanMode = scanMode;
	}

	/**
	 * isDefault and setDefault give the bean property the name "default" over the field
	 * defaultRepository, since default is a Java keyword and cannot name a field.
	 */
	public boolean isDefault() {
		return defaultRepository;
	}

	public void setDefault(boolean defaultRepository) {
		this.defaultRepository = defaultRepository;
	}

	public boolean isWebservice() {
		return webservice;
	}

	public void setWebservice(boolean webservice) {
		this.webservice = webservice;
	}
}
