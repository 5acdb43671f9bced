package com.torrimex.app.execution.logs.util;

import com.torrimex.ui.resource.ResourcePluginTorrimex;

import org.eclipse.emf.common.util.URI;

/**
 * Helpers for the parameters (logs) file.
 */
public class LogsUtils {

	/**
	 * The URI of the parameters file in the webapp's home folder.
	 */
	public static URI getLogsFileUri() {
		return URI.createFileURI(ResourcePluginTorrimex.getDefault().getTorrimexPath(ResourcePluginTorrimex.TORRIMEX_LOGS_FILE_NAME));
	}
}
