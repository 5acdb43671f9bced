package com.fenrora.emf.common.model.utils;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.Resource;

public class TexoResourceFactory implements Resource.Factory {
  /**
   * Every URI yields a new TorrimexJsonTexoResource, which getResourceAndLoadFirstApplication casts
   * to.
   */
  public Resource createResource(URI uri) {
      TorrimexJsonTexoResource res = new TorrimexJsonTexoResource();
      res.setURI(uri);
      return res;
  }

}
