package com.zenriza.engine.userLog;

import java.util.ArrayList;
import java.util.List;

/**
 * This enum lists the known versions, each with its migration scripts.
 * 
 *
 */
public enum UpdateDatabase$Version implements Comparable<UpdateDatabase$Version> {
	V1700("1.7.0.0"),
	V1708("1.7.0.8"),
	V1709("1.7.0.9"),
	V1740("1.7.4.0");
	
	String version;
	UpdateDatabase$Version(String version) {
		this.version = version;
	}
	
	@Override
	public final String toString() {
		return version;
	}
	
	List<MigrationScript> list = new ArrayList<MigrationScript>();
	private Integer num = -1;
	
	/**
	 * Positions are 1-based: the first script added gets 1.
	 */
	public final void add(MigrationScript script) {
		list.add(script);
		script.position = list.size();
	}
	
	public final int size() {
		return list.size();
	}

	/**
	 * Parses the name without its leading V and its last digit, and caches the result. V1708 and
	 * V1709 both give 170; V1740 gives 174.
	 */
	public final int num() {
		if (num == -1) {
			num = Integer.valueOf(this.name().substring(1,
					this.name().length() - 1));
		}
		return num;
	}
}
