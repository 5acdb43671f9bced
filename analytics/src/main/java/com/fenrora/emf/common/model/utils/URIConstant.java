package com.fenrora.emf.common.model.utils;

public class URIConstant {

  private static String baseURI;
  private static String scheme;

  /** System property naming the base URI of the model store, for example http://127.0.0.1:8080/texo/jsonws/ */
  public static final String BASE_URI_PROPERTY = "com.fenrora.emf.common.model.baseURI";
  
  private URIConstant()
  {
    
  }
 
  private static URIConstant INSTANCE = new URIConstant();
 
  public static URIConstant getInstance(){
    // A null base becomes "", so derived URIs never start with "null". For example, getRepoURI
    // then returns "_repo_Repository".
    if(baseURI==null){
      // The store's address is a setting: the URI of the JSON service that holds the application.
      baseURI=System.getProperty(BASE_URI_PROPERTY, "");
      scheme=org.eclipse.emf.common.util.URI.createURI(baseURI).scheme();
    }
    return INSTANCE;
  }
 
  public String getMetadatasURI()
  {
    return baseURI+"_md_Metadatas";
  }
  
  public String getApplicationURI()
  {
    return baseURI;
  }

  public String getLogsURI()
  {
    return baseURI+"_log_logs";
  }
  
  public String getRepoURI()
  {
    return baseURI+"_repo_Repository";
  }

  public static String getScheme() {
    return scheme;
  }

}
