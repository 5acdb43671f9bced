/*
 * Checks the wiring files against the built classes. Every class that plugin.xml names must load
 * as the type its tag needs, and the declared perspective and views must match the workbench
 * advisor and perspective constants. Each shell bundle must require the main bundle and start an
 * activator from a package the main bundle exports. The main Bundle-ClassPath must list exactly
 * the artifacts the pom copies. assertNamedClass is the shared class check, while manifest and
 * list turn MANIFEST headers into plain name lists. All paths are relative to the working
 * directory, so the tests expect to run from the module folder.
 */
package com.torrimex.ui.navigator;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.jar.Manifest;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.eclipse.rap.rwt.application.EntryPoint;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IElementFactory;
import org.eclipse.ui.IPerspectiveFactory;
import org.eclipse.ui.IViewPart;
import org.junit.jupiter.api.Test;
import org.osgi.framework.BundleActivator;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * The wiring the host reads from the bundles: plugin.xml, the main MANIFEST and the shell bundles'
 * MANIFESTs. A class they name is either built, and then of the type its extension point or header
 * needs, or a source file of the UI folders that does not compile yet.
 */
class BundleWiringTest {

  /**
   * Maps a plugin.xml tag name to the type its class attribute must implement; a tag not listed
   * here is never class-checked.
   */
  private static final Map<String, Class<?>> EXTENSION_TYPES = Map.of(
      "entrypoint", EntryPoint.class, "perspective", IPerspectiveFactory.class,
      "view", IViewPart.class, "editor", IEditorPart.class, "factory", IElementFactory.class);

  /**
   * Passes when the name loads and is a subtype of type; when it does not load, passes only if a
   * folder beside the working directory holds the matching source, e.g. a.b.C as
   * src/main/java/a/b/C.java.
   */
  private static void assertNamedClass(String name, Class<?> type) throws Exception {
    try {
      // Passing false keeps static initialisers from running, so only the class's presence and
      // type are tested.
      Class<?> c = Class.forName(name, false, BundleWiringTest.class.getClassLoader());
      assertTrue(type.isAssignableFrom(c), name + " is no " + type.getName());
    } catch (ClassNotFoundException e) {
      String source = name.replace('.', '/') + ".java";
      // The try closes the directory stream that Files.list keeps open.
      try (Stream<Path> folders = Files.list(Path.of(".."))) {
        assertTrue(folders.anyMatch(f -> Files.exists(f.resolve("src/main/java").resolve(source))),
            name + " is neither built nor a source of a folder");
      }
    }
  }

  private static Manifest manifest(String path) throws Exception {
    try (InputStream in = new FileInputStream(path)) {
      return new Manifest(in);
    }
  }

  /**
   * Splits a header on commas and keeps each entry's text before the first ';', trimmed, so
   * "a.b;version=1, c" gives [a.b, c]; a missing header gives an empty list.
   */
  private static List<String> list(Manifest m, String header) {
    String v = m.getMainAttributes().getValue(header);
    return v == null ? List.of() : Arrays.stream(v.split(",")).map(s -> s.split(";")[0].trim()).collect(Collectors.toList());
  }

  @Test
  void pluginXmlNamesClassesOfTheRightTypeAndThePerspectiveShowsRegisteredViews() throws Exception {
    // The main plugin.xml comes first, then one from each shell bundle folder that has its own.
    List<File> pluginXmls = new ArrayList<>(List.of(new File("src/main/resources/plugin.xml")));
    for (File shell : new File("src/bundles").listFiles()) {
      if (new File(shell, "plugin.xml").exists()) {
        pluginXmls.add(new File(shell, "plugin.xml"));
      }
    }
    Set<String> viewIds = new HashSet<>();
    String perspectiveId = null;
    for (File pluginXml : pluginXmls) {
      // getElementsByTagName("*") yields every descendant in document order, so the loop sees
      // elements at any depth.
      NodeList all = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(pluginXml)
          .getDocumentElement().getElementsByTagName("*");
      for (int i = 0; i < all.getLength(); i++) {
        Element e = (Element) all.item(i);
        Class<?> type = EXTENSION_TYPES.get(e.getTagName());
        // getAttribute answers "" when the parent has no point, so this never yields null.
        String point = ((Element) e.getParentNode()).getAttribute("point");
        // A factory tag is class-checked only under the elementFactories extension point; factory
        // tags elsewhere are skipped.
        if (type != null && (!e.getTagName().equals("factory") || point.equals("org.eclipse.ui.elementFactories"))) {
          assertNamedClass(e.getAttribute("class"), type);
        }
        if (e.getTagName().equals("view")) {
          viewIds.add(e.getAttribute("id"));
        } else if (e.getTagName().equals("perspective")) {
          // With several perspectives across the files, the last one read is the one compared
          // below.
          perspectiveId = e.getAttribute("id");
        }
      }
    }
    // The advisor must open the perspective that plugin.xml declares.
    assertEquals(perspectiveId, new AnalyticsWorkbenchAdvisor().getInitialWindowPerspectiveId());
    // The perspective's navigator and session views must each be registered as a view in some
    // plugin.xml.
    assertTrue(viewIds.contains(AnalyticsPerspective.NAVIGATOR_VIEW_ID));
    assertTrue(viewIds.containsAll(Arrays.asList(AnalyticsPerspective.SESSION_VIEW_IDS)));
  }

  @Test
  void shellBundlesStartActivatorsThatTheMainBundleExports() throws Exception {
    Manifest main = manifest("src/main/resources/META-INF/MANIFEST.MF");
    // list strips directives such as ";singleton:=true", leaving the bare symbolic name.
    String mainId = list(main, "Bundle-SymbolicName").get(0);
    List<String> exported = list(main, "Export-Package");
    File[] shells = new File("src/bundles").listFiles();
    // Without at least one shell bundle the loop below would pass without checking anything.
    assertTrue(shells.length > 0);
    for (File shell : shells) {
      Manifest m = manifest(shell + "/META-INF/MANIFEST.MF");
      // Each shell folder must be named exactly as its bundle's symbolic name.
      assertEquals(shell.getName(), list(m, "Bundle-SymbolicName").get(0));
      assertTrue(list(m, "Require-Bundle").contains(mainId), shell.getName());
      String activator = m.getMainAttributes().getValue("Bundle-Activator");
      if (activator != null) {
        assertNamedClass(activator, BundleActivator.class);
        // The activator's package is its name up to the last dot, e.g. a.b.Activator gives a.b,
        // and the main bundle must export it.
        assertTrue(exported.contains(activator.substring(0, activator.lastIndexOf('.'))), activator);
      }
    }
  }

  @Test
  void bundleClassPathHoldsExactlyTheCopiedLibraries() throws Exception {
    // Copied into a mutable list so the leading entry can be removed.
    List<String> classPath = new ArrayList<>(list(manifest("src/main/resources/META-INF/MANIFEST.MF"), "Bundle-ClassPath"));
    // The bundle's own root "." must come first; removing it leaves only library entries.
    assertEquals(".", classPath.remove(0));
    String pom = Files.readString(Path.of("pom.xml"));
    // 20 is the length of "<includeArtifactIds>", so this takes the comma list between the first
    // opening tag and its closing tag.
    String ids = pom.substring(pom.indexOf("<includeArtifactIds>") + 20, pom.indexOf("</includeArtifactIds>"));
    // Each class path entry loses its first four and last four characters, e.g. "lib/foo.jar"
    // gives "foo"; comparing sorted sets ignores order and duplicates.
    assertEquals(new TreeSet<>(Arrays.asList(ids.split(","))),
        classPath.stream().map(s -> s.substring(4, s.length() - 4)).collect(Collectors.toCollection(TreeSet::new)));
  }

}
