package com.torrimex.repository;

import com.torrimex.app.execution.logs.Runtime;
import com.torrimex.repository.impl.DeliverableVersionImpl;
import java.io.FileNotFoundException;
import java.io.InputStream;
import org.eclipse.emf.common.util.EList;

/**
 * A DeliverableVersion of the repository model.
 */
public interface DeliverableVersion extends BuildVersion
{
	String getId();
	void setId(String value);
	javax.xml.datatype.XMLGregorianCalendar getBuildDate();
	void setBuildDate(javax.xml.datatype.XMLGregorianCalendar value);
	boolean isSelected();
	void setSelected(boolean value);
	VersionStatus getStatus();
	void setStatus(VersionStatus value);
	EList<String> getConfCode();
	Package getPackage();
	void setPackage(Package value);
	EList<SubBuildVersion> getSubVersion();
	/** The main deliverable that holds this version. */
	MainDeliverable getMainDeliverable();
	
	/** Whether this is the last version of its main deliverable. */
	boolean isLast();
	
	/** The runtime analyses of the main deliverable. */
	EList<RuntimeAnalyse> getRuntime();
	
	/** The values of all sub-versions. */
	EList<ValueData> getValue();
	
	/** The sub-version built for the given configuration, or null. */
	SubBuildVersion getSubVersion(Conf conf);
	
	/** The only sub-version, or null when there are none or several. */
	SubBuildVersion getUniqueSubVersion();
	
	/** Opens the delivery file built for this version. */
	InputStream createInputStream() throws FileNotFoundException;
	
	/**
	 * Publishes the delivery file of this version on the runtime as the file [main deliverable
	 * name].deliv, then, when analyse is set, checks the runtime analyses of that runtime.
	 */
	void publish(Runtime runtime, boolean progress, boolean analyse) throws DeliverableVersionImpl.RuntimePublishException;
}
