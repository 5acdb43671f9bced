/*
 * Keeps deliveries as files in one configured folder, each named after its delivery with
 * Global.DELIVERY_EXTENSION appended. Every name-based lookup or write goes through
 * resolveInFolder, which rejects names that would land outside the folder. Listing scans the
 * folder's direct entries and filters them by modification time and the extension pattern. Each
 * match is either loaded through WsdlFileCache or returned as a bare name.
 */
package com.zenriza.engine.main.repository;

import com.zenriza.engine.EngineServer;
import com.zenriza.engine.Global;
import com.zenriza.engine.common.exceptions.RemoteEngineExceptionI;
import com.zenriza.engine.delivery.Delivery;
import com.zenriza.engine.delivery.WsdlFileCache;
import com.zenriza.engine.wsdl.SoapService;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.bind.annotation.XmlAttribute;

import org.xml.sax.SAXException;

public class FileRepository extends DeliveryRepository {

  public FileRepository(){
    
  }
  public FileRepository(String name,String folder) {
    this.name = name;
    this.folder = folder;
  }
  
  @XmlAttribute(name = "default", required = false)
  boolean isDefault = false;

  @Override
  public boolean isDefault() {
    return isDefault;
  }

  public String getFolder() {
    return folder;
  }

  @XmlAttribute(name = "name", required = true)
  String name = null;

  @XmlAttribute(name = "folder", required = true)
  String folder;

  @Override
  public String getName() {
    return name;
  }

  @Override
  public InputStream getInputStream(String deliveryName) throws IOException {
    // Adds the extension only when the caller left it off, unlike getDelivery and getDeliveryFile,
    // which always add it.
    if (deliveryName.endsWith("." + Global.DELIVERY_EXTENSION)) {
      return new FileInputStream(resolveInFolder(deliveryName));
    }
    return new FileInputStream(resolveInFolder(deliveryName + "." + Global.DELIVERY_EXTENSION));
  }

  @Override
  public List<Delivery> getDeliveries(List<String> deliveryNames, Long timestamp) throws SAXException, IOException {
    return listDeliveries(deliveryNames, timestamp, true);
  }

  @Override
  public Delivery getDelivery(String delivName, boolean withHook) throws SAXException, IOException {
    File f = resolveInFolder(delivName + "." + Global.DELIVERY_EXTENSION);
    // Loads through SoapService.getApi(), while listDeliveries uses EngineServer.getWsdlAPI().
    return WsdlFileCache.loadFile(f, SoapService.getApi(), withHook, null);
  }

  private File getFolderFile() {
    return new File(folder);
  }

  private File resolveInFolder(String relativeName) {
    File directory = getFolderFile();
    File file = new File(directory, relativeName);
    // The base is the folder itself, made absolute and normalized. A name like "../x" normalizes
    // to a sibling of the folder and fails the check. Path.startsWith compares whole name
    // elements, so a folder "repo2" is not taken as inside "repo".
    Path base = new File(directory, ".").toPath().toAbsolutePath().normalize();
    if (!file.toPath().toAbsolutePath().normalize().startsWith(base)) {
      throw new IllegalArgumentException("Delivery name points outside the repository folder: " + relativeName);
    }
    return file;
  }

  /**
   * Returns Delivery objects when loadDeliveries is true and name strings otherwise; T is
   * unchecked, so callers must pick the type to match the flag.
   */
  private <T> List<T> listDeliveries(List<String> deliveryNames, Long timestamp, boolean loadDeliveries)
      throws SAXException, IOException {
    List<T> lstDeliveries = new ArrayList<T>();
    // The whole file name must end with a dot and the extension for the pattern to match.
    Pattern deliveryPattern = Pattern.compile("(.*)(\\." + Global.DELIVERY_EXTENSION + ")");

    File directory = getFolderFile();
    // A missing folder yields an empty list rather than an error.
    if (directory.exists()) {
      File[] lstFiles = directory.listFiles();
      for (int i = 0; i < lstFiles.length; i++) {
        // Only files changed after the timestamp are kept.
        if (timestamp == null || lstFiles[i].lastModified() > timestamp) {
          Matcher matcher = deliveryPattern.matcher(lstFiles[i].getName());
          if (matcher.matches()) {
            if (loadDeliveries) {
              // add all matched deliveries
              Delivery delivery = WsdlFileCache.loadFile(lstFiles[i], EngineServer.getWsdlAPI(), false, null);

              // The name filter is applied to the loaded delivery's id, so every matching file is
              // parsed before filtering; a null list keeps all.
              if (deliveryNames == null || deliveryNames.contains(delivery.getDeliveryId())) {
                lstDeliveries.add((T) delivery);
              }
            } else {
              // just add the file name
              String deliveryName = lstFiles[i].getName().replaceAll("\\." + Global.DELIVERY_EXTENSION, "");
              lstDeliveries.add((T) deliveryName);
            }
          }
        }
      }
    }
    return lstDeliveries;
  }

  @Override
  public List<String> getLstDeliveries(Long timestamp) throws SAXException, IOException {
    return listDeliveries(null, timestamp, false);
  }

  @Override
  public void putDelivery(InputStream in, String filename) throws IOException {

    if (filename != null) {
      File fileDelivery = resolveInFolder(filename);

      // Creates missing parent folders so names with subfolders can be written.
      if (!fileDelivery.getParentFile().exists()) {
        fileDelivery.getParentFile().mkdirs();
      }

      // Closes the caller's stream too, so ownership of in passes to this method; an existing file
      // is overwritten.
      try (InputStream input = in; OutputStream out = new FileOutputStream(fileDelivery)) {
        byte[] buf = new byte[1024];
        int len;
        while ((len = input.read(buf)) > 0) {
          out.write(buf, 0, len);
        }
      }
    } else {
      throw new RemoteEngineExceptionI("Delivery name is not set");
    }

  }

  /**
   * True only when the name plus extension exists in the folder; names that escape it throw
   * instead of returning false.
   */
  @Override
  public boolean exists(String deliveryName) {
    return getDeliveryFile(deliveryName).exists();
  }
  
  @Override
  public File getDeliveryFile(String deliveryName) {
    return resolveInFolder(deliveryName + "." + Global.DELIVERY_EXTENSION);
  }


}
