/*
 * Abstract contract for a named store of delivery files: listing names, checking existence,
 * storing streams, and loading deliveries or their files. The cache folder comes from the
 * cacheFolder attribute when set. Otherwise it is a subfolder named after the repository under the
 * global cache folder.
 */
package com.zenriza.engine.main.repository;

import com.zenriza.engine.Global;
import com.zenriza.engine.delivery.Delivery;

import java.io.File;
import java.io.InputStream;
import java.util.List;

import javax.xml.bind.annotation.XmlAttribute;

public abstract class DeliveryRepository {
  
  @XmlAttribute(name = "cacheFolder", required = false)
  String cacheFoler = null;

  public File getCacheFolder() {
    if(cacheFoler != null) {
      return new File(cacheFoler);
    }
    return new File(Global.REPOSITORY_CACHE_FOLDER+File.separator+getName());
  }
  
  public abstract boolean isDefault();

  public abstract String getName();

  /**
   * since acts as a modification-time filter; the file-based implementation treats null as no
   * filter.
   */
  public abstract List<String> getLstDeliveries(Long since) throws Exception;

  public abstract boolean exists(String name) throws Exception;

  public abstract void putDelivery(InputStream in, String name) throws Exception;

  public abstract List<Delivery> getDeliveries(List<String> names, Long since) throws Exception;

  public abstract InputStream getInputStream(String name) throws Exception;

  public abstract Delivery getDelivery(String delivName, boolean withHook) throws Exception;

  public abstract File getDeliveryFile(String deliveryId) throws Exception;
}
