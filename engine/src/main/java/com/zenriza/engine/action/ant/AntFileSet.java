/*
 * Reads copy-style settings from the current result-set row and passes them to subclass setters
 * and an Ant FileSet. Column names are built from a prefix. prepare fetches all values first, then
 * calls setToDir and setFromFile. It builds a FileSet only when a source directory is given, and
 * it calls setToFile last. Include and exclude patterns collect in sets and are pushed to the
 * FileSet as one comma-joined mask each time one is added.
 */
package com.zenriza.engine.action.ant;

import com.zenriza.engine.common.exceptions.EngineExceptionI;

import java.io.File;
import java.sql.ResultSet;
import java.util.HashSet;
import java.util.Set;

import org.apache.tools.ant.types.FileSet;

public abstract class AntFileSet {
	/**
	 * Prepended to every column name read in prepare, so prefix "SRC_" reads "SRC_TO_DIR",
	 * "SRC_INCLUDES" and so on.
	 */
	String prefix;
	private FileSet fileSet;
	
	private String toDir;
	private String toFile;
	private String fromDir;
	private String fromFile;
	private String includesText;
	private String excludesText;

	public AntFileSet(String prefix) {
		this.prefix = prefix;
	}
	
	public abstract void add(FileSet fileSet);
	public abstract AntActionCodeTypeI getAction();
	
	public abstract void setToFile(File file);
	public abstract void setToDir(File dir);
	
	public abstract void setFromDir(File dir);
	public abstract void setFromFile(File file);


	/**
	 * Duplicate patterns are stored once, and iteration order is not fixed, so the order inside
	 * the joined mask can vary.
	 */
	Set<String> includes = new HashSet();
	Set<String> excludes = new HashSet();
	
	/**
	 * Each call stores one pattern and rebuilds the whole mask, so "*.txt" then "*.xml" yields
	 * "*.txt,*.xml". fileSet must already exist, which prepare ensures only when FROM_DIR is
	 * non-empty.
	 */
	public void setIncludes(String includes) {
		this.includes.add(includes);
		String mask = null;
		for (String include: this.includes){
			if (mask==null) {
				mask = include;
			}
			else {
				mask+=","+include;
			}
		}
		fileSet.setIncludes(mask);
	}

	public void setExcludes(String excludes) {
		this.excludes.add(excludes);
		String mask = null;
		for (String exclude: this.excludes){
			if (mask==null) {
				mask = exclude;
			}
			else {
				mask+=","+exclude;
			}
		}
		fileSet.setExcludes(mask);
	}
	
	boolean casesensitive = true;
	private Boolean defaultExcludes;
	
	public void prepare(ResultSet resultSet) throws EngineExceptionI {
		toDir = getAction().getLocalStringBindedParameter(resultSet, prefix + "TO_DIR", "");
		toFile = getAction().getLocalStringBindedParameter(resultSet, prefix + "TO_FILE", "");
		fromDir = getAction().getLocalStringBindedParameter(resultSet, prefix + "FROM_DIR", "");
		fromFile = getAction().getLocalStringBindedParameter(resultSet, prefix + "FROM_FILE", "");
		includesText = getAction().getLocalStringBindedParameter(resultSet, prefix + "INCLUDES", "");
		excludesText = getAction().getLocalStringBindedParameter(resultSet, prefix + "EXCLUDES", "");
		casesensitive = getAction().getLocalBooleanBindedParameter(resultSet, prefix + "CASE_SENSITIVE", true);
		defaultExcludes = getAction().getLocalBooleanBindedParameter(resultSet, prefix + "DEFAULT_EXLUDES", true);


		
		if (!toDir.isEmpty()) setToDir(new File(toDir));
		
		if (!fromFile.isEmpty()) setFromFile(new File(fromFile));
		
		if (!fromDir.isEmpty()) {
			// fileSet: добавляем в задание
			fileSet = new FileSet();
			// The project is set before add hands the FileSet to the subclass.
			fileSet.setProject(getAction().getProject());
			add(fileSet);
			fileSet.setDir(new File(fromDir));
			fileSet.setCaseSensitive(casesensitive);
			fileSet.setDefaultexcludes(defaultExcludes);
			if (!includesText.isEmpty()){
				String[] includes;
				if ((includes= includesText.split(";"))!=null && includes.length>0) {
					for (int i = 0; i < includes.length; i++) {
						setIncludes(includes[i]);
					}
				}
			}
			if (!excludesText.isEmpty()){
				String[] excludes;
				if ((excludes= excludesText.split(";"))!=null && excludes.length>0) {
					for (int i = 0; i < excludes.length; i++) {
						setExcludes(excludes[i]);
					}
				}
			}
		}
		if (!toFile.isEmpty()) setToFile(new File(toFile));
	}

	public String getFromDir() {
		return fromDir;
	}

	public String getToDir() {
		return toDir;
	}

	public String getFromFile() {
		return fromFile;
	}
}
