package com.torrimex.ui.resource;

import com.zenriza.ui.common.resource.IDocumentationHandler;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.eclipse.rap.rwt.RWT;
import org.htmlparser.Parser;
import org.htmlparser.Tag;
import org.htmlparser.lexer.Lexer;
import org.htmlparser.lexer.Page;
import org.htmlparser.util.NodeList;
import org.htmlparser.util.ParserException;
import org.htmlparser.visitors.NodeVisitor;

/**
 * Publishes the HTML documentation found in package zip files through the RWT resource manager,
 * and records each package's resource names so the package can be unregistered later.
 */
public class DocumentationHandler implements IDocumentationHandler {

	/**
	 * Stores for each package id all the resource registered by this package.<br>
	 * Enables to correctly unregister a package.
	 */
	private Map<String, List<String>> resources = new HashMap<>();

	/**
	 * String found in zip files that delimits path to resources in such zip.
	 */
	private static String pckDocPath = "___internal___/doc/html/";

	@Override
	public void registerZipFile(String id, String zipPath) {
		ZipFile zipFile = null;
		try {
			zipFile = new ZipFile(zipPath);
			List<String> pckResources = new ArrayList<>();
			// Replaces any list already stored under this id. Stored before the loop, so names
			// registered before a failure stay tracked.
			resources.put(id, pckResources);
			Enumeration<? extends ZipEntry> entries = zipFile.entries();

			while (entries.hasMoreElements()) {
				ZipEntry entry = entries.nextElement();
				String name = entry.getName();
				// Only files under pckDocPath are registered, named by the rest of their path. For
				// example, "___internal___/doc/html/a/b.html" becomes "a/b.html".
				if (name.startsWith(pckDocPath) && !entry.isDirectory()) {
					String resourceName = name.substring(pckDocPath.length());
					boolean updateIndexStream = false;
					// With id "p1", this index is registered as "p1_index.html", the name
					// getPackageDocUrl("p1") looks up.
					if (resourceName.equals("index.html")) {
						// String name must correspond to the
						// IDocumentationHandler.getPackageDocUrl() method.
						resourceName = id + "_" + resourceName;
						// The index.html stream don't need to be updated since its name
						// has been modified
						updateIndexStream = false;
					}else if(resourceName.endsWith(".html")){
						updateIndexStream = true;
					}
					
					// A name that is already registered is skipped and not added to this package's
					// list, so unregistering this package leaves it in place.
					if (!RWT.getResourceManager().isRegistered(resourceName)) {
						InputStream inputStream = zipFile.getInputStream(entry);
						if(updateIndexStream){
							try {
								// Update the html stream to add the package id in front of the
								// href of all its links that target index.html, in order
								// to be able to load the package's renamed index file:
								inputStream = updateIndexHtml(inputStream, id);
								RWT.getResourceManager().register(resourceName, inputStream);

								inputStream.close();
							} catch (ParserException e) {
								if(inputStream != null){
									inputStream.close();
									inputStream=null;
								}
								e.printStackTrace();
								continue;
							}
						} else {
							RWT.getResourceManager().register(resourceName, inputStream);
						}

						pckResources.add(resourceName);
					}
				}
			}
			zipFile.close();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (zipFile != null) {
				try {
					zipFile.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * Parses the page as UTF-8 and returns a new in-memory stream holding the rewritten HTML.
	 */
	private InputStream updateIndexHtml(InputStream stream, final String packageId) throws UnsupportedEncodingException, ParserException {
		NodeVisitor linkVisitor = new NodeVisitor(){
		    public void visitTag(Tag tag){
		    	String name = tag.getTagName();
		        // Tag names match in any case, but the href value must equal "index.html" exactly.
		        // Values such as "./index.html" or "index.html#top" are not rewritten.
		        if ("a".equalsIgnoreCase(name) && tag.getAttribute("href") != null && tag.getAttribute("href").equals("index.html")){
		            tag.setAttribute("href", packageId+"_"+tag.getAttribute("href"));
		        }
	    }};
		Page page = new Page(stream, "UTF-8");
		Lexer lexer = new Lexer(page);
		Parser parser = new Parser(lexer);	
		NodeList nodes = parser.parse(null);
		nodes.visitAllNodesWith(linkVisitor);
		String html = nodes.toHtml(true);
		try {
			page.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return new ByteArrayInputStream(html.getBytes("UTF-8"));
	}

	/**
	 * Names that are not registered resolve to "/docnotfound.html", never to null.
	 */
	private String getDocumentationResource(String resourceName){
		if (RWT.getResourceManager().isRegistered(resourceName)) {
			return RWT.getResourceManager().getLocation(resourceName);
		}else{
			return "/docnotfound.html";
		}
	}
	
	@Override
	public String getPackageDocUrl(String packageId) {
		return getDocumentationResource(packageId+"_"+"index.html");
	}

	@Override
	public String getProcessDocUrl(String processId) {
		return getDocumentationResource(processId+".html");
	}

	@Override
	public String getActionDocUrl(String actionId) {
		return getDocumentationResource(actionId+".html");
	}

	@Override
	public void unregisterAll() {
		for(String pckResource : resources.keySet()){
			for(String name : resources.get(pckResource)){
				RWT.getResourceManager().unregister(name);
			}
		}
		resources.clear();
	}

	@Override
	public void unregisterPackage(String packageId) {
		// A package that was never registered, or whose zip could not be read, has nothing to
		// unregister.
		if (!resources.containsKey(packageId)) {
			return;
		}
		for(String name : resources.get(packageId)){
			RWT.getResourceManager().unregister(name);
		}
		resources.remove(packageId);
	}
}
