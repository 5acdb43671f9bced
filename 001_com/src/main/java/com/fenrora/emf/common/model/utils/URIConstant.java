package com.fenrora.emf.common.model.utils;

public class URIConstant {

  private static String baseURI;
  private static String scheme;
  
  private URIConstant()
  {
    
  }
 
  private static URIConstant INSTANCE = new URIConstant();
 
  public static URIConstant getInstance(){
    // A null base becomes "", so derived URIs never start with "null". For example, getRepoURI
    // then returns "_repo_Repository".
    if(baseURI==null){
      baseURI="";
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
