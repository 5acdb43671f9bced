/*
 * Configuration of a folder-based repository store, bound from XML or built with a name, folder
 * path and default flag; its type is reported as "File".
 */
package com.zenriza.engine.main.repository;

import java.io.File;

import javax.xml.bind.annotation.XmlAttribute;

public class FileRepositoryStore extends DeliveryRepositoryStore{

  private FileRepositoryStore(){
    
  }
  @XmlAttribute(name = "default", required = false)
  boolean isDefault = false;

  public FileRepositoryStore(String name, String path, boolean isDefault) {
    this.name = name;
    this.folder = path;
    this.isDefault = isDefault;
  }

  @Override
  public boolean isDefault() {
    return isDefault;
  }

  @XmlAttribute(name = "name", required = true)
  String name = null;

  @XmlAttribute(name = "folder", required = true)
  String folder;

  @Override
  public String getName() {
    return name;
  }
  
  /**
   * Wraps folder as given, so a relative folder stays relative.
   */
  public File getAbsoluteFolder() {
    return new File(folder);
  }
  @Override
  public String getType() {
    return "File";
  }

}
