/*
 * Runs queries against the model store, either through a JPA EntityManager or through the query
 * method of a TorrimexTexoResource. Source delivery bytes and their compression are read from the
 * DELIVERY row of SourceData first, with the Source entity as a fallback. The list lookups go
 * through getList, which passes the same 0 and -1 arguments to query. The single-object lookups
 * return the first element of that list, or null when it is empty.
 * getResourceAndLoadFirstApplication registers TexoResourceFactory for the store's scheme on the
 * resource set before it loads the application URI.
 */
package com.fenrora.emf.common.model.utils;

import jakarta.persistence.EntityManager;
import jakarta.persistence.Query;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.resource.ResourceSet;

public class QueryUtils {

  /**
   * Both SourceData queries keep only rows whose dataType is DELIVERY, and they look the source up
   * by its resourceId.
   */
  private static String sourceDataDelivQuery = "SELECT sourceData.data FROM repo_SourceData sourceData WHERE sourceData.source.resourceId = :sourceId AND sourceData.dataType = \"DELIVERY\"";
  private static String sourceDataDelivCompressionQuery = "SELECT sourceData.delivCompression FROM repo_SourceData sourceData WHERE sourceData.source.resourceId = :sourceId AND sourceData.dataType = \"DELIVERY\"";
  private static String sourceDelivQuery = "SELECT source.deliv FROM repo_Source source WHERE source.resourceId = :sourceId ";
  private static String sourceDelivCompressionQuery = "SELECT source.delivCompression FROM repo_Source source WHERE source.resourceId = :sourceId";

  public static byte[] getSourceDeliv(EntityManager em, String sourceId) {
    try {
      // getSingleResult throws when no row or several rows match, and any exception moves on to
      // the Source query. If that query also throws, null is returned, so null stands for both a
      // missing source and a failed query.
      return (byte[]) em.createQuery(sourceDataDelivQuery).setParameter("sourceId", sourceId).getSingleResult();
    } catch (Exception e) {
      try {
        return (byte[]) em.createQuery(sourceDelivQuery).setParameter("sourceId", sourceId).getSingleResult();
      } catch (Exception e2) {
        return null;
      }
    }
  }

  public static String getSourceDelivCompression(EntityManager em, String sourceId) {
    try {
      // Uses the same fallback order as getSourceDeliv: SourceData first, then Source, and null if
      // both throw.
      return (String) em.createQuery(sourceDataDelivCompressionQuery).setParameter("sourceId", sourceId).getSingleResult();
    } catch (Exception e) {
      try {
        return (String) em.createQuery(sourceDelivCompressionQuery).setParameter("sourceId", sourceId).getSingleResult();
      } catch (Exception e2) {
        return null;
      }
    }
  }

  /**
   * Returns the attributes of sources whose process has the given processId. The context object
   * must be held by a TorrimexTexoResource, because getList casts its resource.
   */
  public static List getSourceSourceAttributes(EObject context, String processId) {
    Map<String, Object> namedParameters = new HashMap<>();
    namedParameters.put("id", processId);
    String request = "SELECT sourceAttribute FROM repo_SourceAttribute sourceAttribute WHERE sourceAttribute.source.process.processId = :id";
    // Delegates to the context-based getList, so the cast on the context's resource applies here.
    return getList(context, request, namedParameters);
  }

  /**
   * Binds each map entry as a named parameter before running the query, so an empty map leaves the
   * query with no bound parameters. The result list is untyped.
   */
  public static List getListFromNamedQuery(EntityManager em, String namedQuery, Map<String, Object> namedParameters) {
    Query query = em.createNamedQuery(namedQuery);
    for (Map.Entry<String, Object> entry : namedParameters.entrySet()) {
      query.setParameter(entry.getKey(), entry.getValue());
    }
    return query.getResultList();

  }

  @SuppressWarnings("unchecked")
  public static List<EObject> getList(EObject context, String request, Map<String, Object> namedParameters) {
    List<EObject> list = null;
    // A context whose eResource is not a TorrimexTexoResource fails here with ClassCastException. A
    // detached object has a null resource and fails with NullPointerException.
    list = ((TorrimexTexoResource) context.eResource()).query(request, namedParameters, 0, -1);
    return list;
  }

  @SuppressWarnings("unchecked")
  public static List<EObject> getList(TorrimexTexoResource resource, String request, Map<String, Object> namedParameters) {
    List<EObject> list = null;
    // Passes 0 and -1 as the last two arguments, as every other query call in this class does.
    list = resource.query(request, namedParameters, 0, -1);
    return list;
  }

  @SuppressWarnings("unchecked")
  public static EObject getFirstApplication(TorrimexJsonTexoResource resource) {
    // There is no ORDER BY, so the "first" application is whichever one the store returns first.
    List<EObject> list = resource.query("SELECT e FROM application e", Collections.EMPTY_MAP, 0, -1);
    if (list.size() > 0) {
      return list.get(0);
    }
    return null;
  }

  @SuppressWarnings("unchecked")
  public static EObject getResourceAndLoadFirstApplication(ResourceSet resourceSet) {
    // The application URI is the configured base URI itself, with no suffix.
    URI resourceURI = URI.createURI(URIConstant.getInstance().getApplicationURI());
    @SuppressWarnings("restriction") Map m = resourceSet.getResourceFactoryRegistry().getProtocolToFactoryMap();
    // Maps the base URI's scheme to TexoResourceFactory, so getResource creates a
    // TorrimexJsonTexoResource for this URI. The cast on the next line depends on that.
    m.put(URIConstant.getInstance().getScheme(), new TexoResourceFactory());
    // Passing true loads the resource on demand if it is not loaded yet.
    TorrimexJsonTexoResource resource = (TorrimexJsonTexoResource) resourceSet.getResource(resourceURI, true);
    return getFirstApplication(resource);
  }

  @SuppressWarnings("unchecked")
  public static EObject getDeployment(TorrimexJsonTexoResource resource, String deploymentId) {
    Map<String, Object> namedParameters = new HashMap<>();
    namedParameters.put("id", deploymentId);
    // When several deployments share the resourceId, only the first one returned is used.
    List<EObject> list = getList(resource, "SELECT dm FROM repo_Deployment dm WHERE dm.resourceId = :id", namedParameters);
    if (list.size() > 0) {
      return list.get(0);
    }
    return null;
  }

  @SuppressWarnings("unchecked")
  public static List<EObject> getKeyUsedByDeployment(TorrimexJsonTexoResource resource, String keyId) {
    Map<String, Object> namedParameters = new HashMap<>();
    namedParameters.put("id", keyId);
    // Returns every deployment whose cipheringKey has this resourceId, or an empty list if none
    // do.
    return getList(resource, "SELECT dm FROM repo_Deployment dm WHERE dm.cipheringKey.resourceId = :id", namedParameters);
  }

  @SuppressWarnings("unchecked")
  public static EObject getMetadatasRoot(TorrimexJsonTexoResource resource) {
    // Reaches query through getList. getMetadatasRootJpa calls query directly with the same query
    // text and arguments.
    List<EObject> list = getList(resource, "SELECT mds FROM md_Metadatas mds ", Collections.EMPTY_MAP);
    if (list.size() > 0) {
      return list.get(0);
    }
    return null;
  }

  @SuppressWarnings("unchecked")
  public static EObject getMetadatasRootJpa(TorrimexJsonTexoResource resource) {
    List<EObject> list = resource.query("SELECT mds FROM md_Metadatas mds ", Collections.EMPTY_MAP, 0, -1);
    if (list.size() > 0) {
      return list.get(0);
    }
    return null;
  }

  @SuppressWarnings("unchecked")
  public static EObject getVersion(TorrimexJsonTexoResource resource, String versionId) {
    Map<String, Object> namedParameters = new HashMap<>();
    namedParameters.put("id", versionId);
    // Same pattern as getDeployment, applied to repo_Version.
    List<EObject> list = getList(resource, "SELECT dm FROM repo_Version dm WHERE dm.resourceId = :id", namedParameters);
    if (list.size() > 0) {
      return list.get(0);
    }
    return null;
  }

  /*
   * return the key that is the default configuration
   */

  @SuppressWarnings("unchecked")
  public static EObject getLegacyKey(TorrimexJsonTexoResource resource) {
    Map<String, Object> namedParameters = new HashMap<>();
    // The parameter is the Boolean true, so only keys flagged as default match, and the first of
    // these is returned.
    namedParameters.put("isDefaultKey", true);
    List<EObject> list = getList(resource, "SELECT xdiKey FROM key xdiKey WHERE xdiKey.isDefaultKey = :isDefaultKey", namedParameters);
    if (list.size() > 0) {
      return list.get(0);
    }
    return null;
  }

}
