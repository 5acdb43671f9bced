/*
 * Holds the XML-bound settings of a delivery repository and reports them through
 * IDeliveryRepositoryInfo. These settings are the cache folder, webservice flag, polling interval
 * and scan mode. Subclasses supply the name, default flag and type.
 */
package com.zenriza.engine.main.repository;

import com.zenriza.engine.Global;
import com.zenriza.engine.common.objects2.IDeliveryRepositoryInfo;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import javax.xml.bind.annotation.XmlAttribute;

public abstract class DeliveryRepositoryStore implements IDeliveryRepositoryInfo {
  
  
  @XmlAttribute(name = "cacheFolder", required = false)
  String cacheFoler = null;
  
  public File getCacheFolder() {
    if(cacheFoler != null) {
      return new File(cacheFoler);
    }
    return new File(Global.REPOSITORY_CACHE_FOLDER+File.separator+getName());
  }
  
  
  @XmlAttribute(name = "webService", required = false)
  boolean webservice = false;
  
  
  @Override
  public boolean isWebservice() {
    if(webservice == true || (getName() != null && getName().equals("wsdl"))) {
      return true;
    }
    
    return false;
  }

  /**
   * Defaults to 10000 when synchPollingInterval is absent.
   */
  @XmlAttribute(name = "synchPollingInterval", required = false)
  int pollingInterval = 10000;
  
  public int getPollingInterval(){
    return pollingInterval;
  }
  
  @XmlAttribute(name = "scanMode", required = false)
  ScanMode scanMode = ScanMode.polling;

  @Override
  public String getScanMode() {
    return scanMode.toString();
  }
  @Override
  public Map<String, Object> toMap() {
    Map<String, Object> map = new HashMap<String, Object>();
    map.put("isDefault", isDefault());
    map.put("isWebservice", isWebservice());
    map.put("scanMode", getScanMode());
    map.put("name", getName());
    map.put("type", getType());
    return map;
  }
}
