/*
 * Publishes the HTML documentation inside a package's zip as web resources and returns the URL of
 * its index page. Each file entry under pckDocPath is registered under context plus the package
 * id, with the prefix and one leading slash removed from its name.
 */
package com.torrimex.repository.util;

import com.torrimex.ui.resource.ResourcePluginTorrimex;

import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.eclipse.rap.rwt.RWT;
import org.eclipse.rap.rwt.service.ResourceManager;

public class RegisterPackageHtml {
	public static String context = "com.zenriza.ui.repository/doc/html/packages";
	public static String pckDocPath = "___internal___/doc/html";
	
	
	public static String registerPackageDocumentations(String processId, String packageId,String repositoryId) {
		try (final ZipFile zf = new ZipFile(//
					ResourcePluginTorrimex.getDefault().getTorrimexRepositoriesPackageZipPath(//
							repositoryId ,
							processId, //
							packageId).toOSString())) {
			final ResourceManager resourceManager = RWT.getResourceManager();
			final Enumeration enu = zf.entries();
			while (enu.hasMoreElements()) {
				final ZipEntry entry = (ZipEntry) enu.nextElement();
				final String name = entry.getName();
				
				if (name.startsWith(pckDocPath)) {
					// Example: the entry "___internal___/doc/html/a/b.html" becomes "a/b.html" and
					// is registered as context + "/" + packageId + "/a/b.html".
					final String path = name.substring(pckDocPath.length()).replaceFirst("^/", "");
					if (!entry.isDirectory()) {
						resourceManager.register(context + "/" + packageId + "/" + path,
								zf.getInputStream(entry));
					}
				}
			}
			zf.close();
		} catch (final Exception e) {
			e.printStackTrace();
		}
		return "http://" + RWT.getRequest().getServerName() + ":" + RWT.getRequest().getServerPort() + "/rwt-resources/" + context
				+ "/" + packageId + "/" + "index.html";
	}
	
}
