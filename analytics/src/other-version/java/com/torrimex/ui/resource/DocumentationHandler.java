/*
 * Registers HTML documentation packed in a zip archive as RWT web resources, one set per source
 * id, and builds documentation URLs from them. registerDocumentation moves each entry under the
 * internal doc folder into a path for its source and rewrites links to the index page inside the
 * other HTML pages. It records each name it registers in a map keyed by source id. The two
 * unregister methods use that map to remove those names again. The URL lookups build the expected
 * resource name and fall back to a not-found page.
 */
package com.torrimex.ui.resource;

import com.zenriza.ui.common.resource.IDocumentationHandler;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.apache.commons.io.input.CloseShieldInputStream;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.eclipse.rap.rwt.RWT;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class DocumentationHandler implements IDocumentationHandler {

  /**
   * Maps a source id to the resource names this handler registered for it; names that were already
   * registered before are not listed here.
   */
  private Map<String, List<String>> resources;

  private static String pckDocPath = "___internal___/doc/";

  /**
   * Matches entry names that start with the html folder under the internal doc path, such as
   * "___internal___/doc/html/a.html".
   */
  private static String docPathTest = pckDocPath + "html";
  
  private final Logger logger = LogManager.getLogger(getClass());

  public DocumentationHandler() {
    this.resources = new HashMap<String, List<String>>();
  }

  @Override
  public void registerDocumentation(byte[] docStream, String sourceId) {
    String newName = sourceId + "/html/";
    String resourceNameTest = "documentation/" + sourceId + "/html/index.html";
    String newResourceName = "/html/" + sourceId + "_index.html";

    try (ZipInputStream zipStream = new ZipInputStream(new ByteArrayInputStream(docStream))) {
      ZipEntry entry = null;
      List<String> pckResources = new ArrayList<String>();
      // This replaces any earlier list for the same source, so names from that earlier list are no
      // longer tracked. Stored before the loop, so names registered before a failure stay tracked.
      this.resources.put(sourceId, pckResources);

      while ((entry = zipStream.getNextEntry()) != null) {
        String name = entry.getName();
        // Entries outside the internal doc folder are skipped and never registered.
        if (!name.startsWith(pckDocPath)) {
          continue;
        }

        // Move the entry under a folder named after the source
        if (name.startsWith(docPathTest)) {
          // With sourceId "pkg", "___internal___/doc/html/a.html" becomes
          // "___internal___/doc/pkg/html/a.html", because the internal prefix holds no earlier
          // "html/".
          name = name.replaceFirst("html/", newName);
        } else if (name.split("/").length > 2) {
          // For other folders the third path segment is replaced by the source id, so
          // "___internal___/doc/images/x.png" becomes "___internal___/doc/pkg/x.png".
          name = name.replaceFirst(name.split("/")[2], sourceId);
        }

        if (!entry.isDirectory()) {
          // Drops the internal prefix, so "___internal___/doc/pkg/html/a.html" becomes
          // "documentation/pkg/html/a.html".
          String resourceName = "documentation/" + name.substring(pckDocPath.length());

          boolean updateIndexStream = false;
          // The index page gets a name unique to its source: "documentation/pkg/html/index.html"
          // is registered as "documentation/pkg/html/pkg_index.html", and its content is
          // registered unchanged.
          if (resourceName.equals(resourceNameTest)) {
            resourceName = resourceName.replace("/html/index.html", newResourceName);
            updateIndexStream = false;
          } else if (resourceName.endsWith(".html")) {
            // Every other HTML page is rewritten so that its links to index.html point at the
            // renamed index.
            updateIndexStream = true;
          }
          
          // Names that are already registered are neither replaced nor added to the list, so
          // unregistering this source leaves them in place.
          if (!RWT.getResourceManager().isRegistered(resourceName)) {
            // The shield keeps the zip stream open when this wrapper closes, so the loop can still
            // read the next entry.
            try (CloseShieldInputStream zipInputStream = new CloseShieldInputStream(zipStream)) {
              if (updateIndexStream) {
                try (final InputStream inputStream = updateIndexHtml(zipInputStream, sourceId)) {
                  RWT.getResourceManager().register(resourceName, inputStream);
                }
              } else {
                RWT.getResourceManager().register(resourceName, zipInputStream);
              }
            }
            pckResources.add(resourceName);
          }
        }
      }
    } catch (IOException e1) {
      logger.warn("unexpected", e1);
    }
  }
  
  /**
   * Parses the page as UTF-8 and changes each href equal to "index.html", ignoring case, to
   * "<packageId>_index.html". It returns the serialized document as a new in-memory stream.
   */
  private InputStream updateIndexHtml(InputStream stream, String packageId) throws IOException {
    Document document = Jsoup.parse(stream, "UTF-8", "");
    Elements links = document.select("a[href]");
    for (Element link : links) {
      if (link.attr("href").equalsIgnoreCase("index.html")) {
        link.attr("href", packageId + "_index.html");
      }
    }
    return new ByteArrayInputStream(document.outerHtml().getBytes(StandardCharsets.UTF_8));
  }

  /**
   * Returns the registered location, or "/docnotfound.html" when the name was never registered.
   */
  private String getDocumentationResource(String resourceName) {
    if (RWT.getResourceManager().isRegistered(resourceName)) {
      return RWT.getResourceManager().getLocation(resourceName);
    } else {
      return "/docnotfound.html";
    }
  }

  @Override
  public String getSourceDocUrl(String sourceId, String processId) {
    // With sourceId "pkg" and processId "p1" this looks up "documentation/pkg/html/p1.html".
    String resourceName = "documentation/" + sourceId + "/html/" + processId + ".html";
    return getDocumentationResource(resourceName);
  }

  @Override
  public String getActionDocUrl(String sourceId, String actionId) {
    String resourceName = "documentation/" + sourceId + "/html/" + actionId + ".html";
    return getDocumentationResource(resourceName);
  }

  @Override
  public void unregisterAll() {
    for (String pckResource : this.resources.keySet()) {
      for (String name : this.resources.get(pckResource)) {
        RWT.getResourceManager().unregister(name);
      }
    }

    // Clearing after the loop means a later unregisterSource call finds nothing left to remove.
    this.resources.clear();
  }

  @Override
  public void unregisterSource(String sourceId) {
    if (!this.resources.containsKey(sourceId)) {
      return;
    }
    for (String name : this.resources.get(sourceId)) {
      RWT.getResourceManager().unregister(name);
    }

    this.resources.remove(sourceId);
  }
}
