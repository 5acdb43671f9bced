/*
 * Holds the settings shared by delivery repository stores: name, cache folder, web-service flag,
 * polling interval, scan mode, memory-cache flag and default flag. One constructor reads them from
 * the string properties of a plugin configuration, falling back to defaults for missing or
 * unparsable values. The other constructor takes them directly. toMap exposes a subset for
 * serialization, and isWebservice combines the flag with the repository name.
 */
package com.zenriza.engine.main.repository.stores;

import com.zenriza.engine.core.repository.IDeliveryRepositoryInfo;
import com.zenriza.engine.shared.configuration.repository.AbstractRepositoryBean.ScanMode;
import com.zenriza.engine.shared.plugin.IPluginFactory;

import java.util.HashMap;
import java.util.Map;

public abstract class CommonDeliveryRepositoryStore implements IDeliveryRepositoryInfo {
  private String cacheFolder = null;
  /**
   * Boxed so it stays null when the configuration omits the webservice property; isWebservice
   * treats null as false.
   */
  private Boolean webService = null;
  private int synchPollingInterval = 10000;
  private ScanMode scanMode = ScanMode.poll;
  private String name = null;
  private boolean isDefault = false;
  boolean enableMemoryCache = false;

  public CommonDeliveryRepositoryStore(IPluginFactory.IPluginConfiguration conf) {
    name = conf.getProperty("name");
    cacheFolder = conf.getProperty("cacheFolder");
    if (conf.getProperty("webservice") != null) {
      try {
        webService = Boolean.valueOf(conf.getProperty("webservice"));
      } catch (Exception e) {

      }
    }
    // Integer.valueOf throws for a missing or non-numeric value, which keeps the default: "5000"
    // gives 5000, while "abc" or no property keeps 10000.
    try {
      synchPollingInterval = Integer.valueOf(conf.getProperty("pollInt"));
    } catch (Exception e) {
    }

    // A missing mode makes valueOf throw on null and keeps poll. An unknown value such as "foo"
    // sets null in the catch, so the check below rejects the configuration with an error naming
    // the repository.
    try {
      scanMode = ScanMode.valueOf(conf.getProperty("mode"));
    } catch (Exception e) {
      if (conf.getProperty("mode") != null) {
        scanMode = null;
      }
    }
    if (scanMode == null) {
      throw new RuntimeException(String.format(Messages.getString("CommonDeliveryRepositoryStore.0"), getName()));
    }
    // Boolean.valueOf yields true only for "true" in any letter case and false for anything else,
    // so the catch blocks around these calls do not change the result.
    if (conf.getProperty("enableMemoryCache") != null) {
      try {
        enableMemoryCache = Boolean.valueOf(conf.getProperty("enableMemoryCache"));
      } catch (Exception e) {

      }
    }
    if (conf.getProperty("default") != null) {
      try {
        isDefault = Boolean.valueOf(conf.getProperty("default"));
      } catch (Exception e) {

      }
    }
  }

  public CommonDeliveryRepositoryStore(String cacheFolder, boolean webService, int synchPollingInterval, ScanMode scanMode, boolean enableMemoryCache, boolean isDefault, String name) {
    this.cacheFolder = cacheFolder;
    this.webService = webService;
    this.synchPollingInterval = synchPollingInterval;
    this.scanMode = scanMode;
    this.enableMemoryCache = enableMemoryCache;
    this.isDefault = isDefault;
    this.name = name;
  }

  /**
   * Only five keys are written: cache folder, polling interval and the memory-cache flag are left
   * out, and the type comes from getType.
   */
  public Map<String,Object> toMap() {
    CommonDeliveryRepositoryStore repo = this;
    Map<String, Object> map = new HashMap<>();
    map.put("isDefault", repo.isDefault());
    map.put("isWebservice", repo.isWebservice());
    map.put("scanMode", repo.getStringScanMode());
    map.put("name", repo.getName());
    map.put("type", repo.getType());
    return map;
  }
  public String getCacheFolder() {
    return cacheFolder;
  }

  /**
   * A repository named exactly "webservices" counts as a web-service repository even when the flag
   * is false or unset.
   */
  public boolean isWebservice() {
    if ((webService != null && webService) || (getName() != null && getName().equals("webservices")))
      return true;
    return false;
  }

  public Boolean getWebService() {
    return webService;
  }

  public int getSynchPollingInterval() {
    return synchPollingInterval;
  }


  public ScanMode getScanMode() {
    return scanMode;
  }

  public String getStringScanMode() {
    return scanMode.toString();
  }

  public boolean isEnableMemoryCache() {
    return enableMemoryCache;
  }

  public boolean isDefault() {
    return isDefault;
  }


  public String getName() {
    return name;
  }

}
