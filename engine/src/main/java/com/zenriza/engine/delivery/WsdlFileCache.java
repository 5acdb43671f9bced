/*
 * Caches parsed delivery files by path and keeps an index from process id to the paths of files
 * that carry it. loadFile parses with a SAX handler that fills a new Delivery only when the file
 * changed, was never read or node reading is asked for, then replaces the cache entry and moves
 * the path between process sets. toMap flattens a Delivery into nested maps of plain values. Both
 * maps are static and shared by all callers.
 */
package com.zenriza.engine.delivery;

import com.zenriza.engine.wsdl.WsdlAPI;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.w3c.dom.Node;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.XMLReaderFactory;

public final class WsdlFileCache
{
    /**
     * Load the file using the Xerces XML SAX parser.
     * The cached delivery is returned when the file is unchanged and readNodeOnly is false.
     * @return the loaded delivery, or null if the file does not exist
     * @throws IOException 
     * @throws SAXException 
     */
    public static Delivery loadFile(File f, WsdlAPI wsdlApi, boolean readNodeOnly, Map<String, List<Node>> unmarshalledNodes) throws SAXException, IOException
    {

        Delivery newDelivery = null;
        Delivery delivery = null;
        if (!f.exists())
        {
            // A file that no longer exists is dropped from the cache and null is returned.
            cache.remove(f.getPath());
            return null;
        }

        delivery = cache.get(f.getPath());
        // Staleness is judged by lastModified alone. readNodeOnly always forces a fresh parse, and
        // the result still replaces the cache entry.
        if (readNodeOnly || delivery == null ||
            delivery.getTimestamp() != f.lastModified())
        {
           newDelivery = new Delivery();
           newDelivery.setTimestamp(f.lastModified());
           // The name is the file name without its last extension, so order.v2.wsdl gives
           // order.v2; a name with no dot makes substring throw StringIndexOutOfBoundsException.
           newDelivery.setName(f.getName().substring(0, f.getName().lastIndexOf('.')));

            InputStream is = null;
                
            try
            {
                is = new FileInputStream(f);
                // Xerces is named by class, so it must be on the classpath or createXMLReader
                // throws SAXException.
                XMLReader parser = XMLReaderFactory.createXMLReader("org.apache.xerces.parsers.SAXParser");
                // Do not resolve external entities
                parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
                parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                parser.setContentHandler(new DeliveryParser(newDelivery, wsdlApi, unmarshalledNodes));
                try
                {
                    parser.parse(new InputSource(is));
                }
                catch (SAXException e)
                {
                    // A SAXException whose message is StopByUser ends parsing early without error,
                    // and the partly filled delivery is kept; one with a null message is absorbed
                    // the same way. Any other is rethrown and nothing is cached.
                    if (e.getMessage() != null && !e.getMessage().equals("StopByUser"))
                    {
                        throw e;
                    }
                }
            }
            finally
            {
                if (is != null)
                {
                    // The stream is closed on every path, including a rethrown SAX error.
                    is.close();
                }
            }
            cache.put(f.getPath(), newDelivery);

            // Indexation
            synchronized (filesByProcess)
            {
            // filesByProcess is a plain HashMap, so its updates go through this lock. The path
            // leaves the old delivery's process set and joins the new one: a file moving from
            // process P1 to P2 is listed only under P2 afterwards.
            Set<String> fileList;
            if (delivery != null)
            {
                if (delivery.getProcessId() != null)
                {
                    fileList = filesByProcess.get(delivery.getProcessId());
                    if (fileList != null)
                    {
                        fileList.remove(f.getPath());
                    }
                }
            }
            if (newDelivery.getProcessId() != null)
            {
                fileList = filesByProcess.get(newDelivery.getProcessId());
                if (fileList == null)
                {
                    fileList = new HashSet<String>();
                    filesByProcess.put(newDelivery.getProcessId(), fileList);
                }
                fileList.add(f.getPath());
            }
            }

        }
        else
        {
            // For an unchanged file the cached instance itself is returned and shared with other
            // callers.
            newDelivery = delivery;
        }

        return newDelivery;
    }


    /**
     * Flattens a delivery into string keys. userName and buildUser hold the same value, as do date
     * and buildDate. Parameter flags become "true" or "false" strings. Connections are keyed by
     * function, so of two connections with the same function only the last is kept. Their
     * parameters are name/value strings.
     */
    public static Map<String, Object> toMap(Delivery delivery)
    {
        Map <String, Object> deliveryMap = new HashMap <String, Object>();
        Map <String, DeliveryParameter> parameters = delivery.getParameters();
        List <DeliveryConnection> connections = delivery.getConnections();
        Map <String, Object> parameter = new HashMap <String, Object>();
        deliveryMap.put("externalized", delivery.isExternalized());
        deliveryMap.put("idDeliv" , delivery.getDeliveryId());
        deliveryMap.put("idProc", delivery.getProcessId());
        deliveryMap.put("userName", delivery.getUserName());
        deliveryMap.put("buildUser", delivery.getUserName());
        deliveryMap.put("date", delivery.getBuildDate());
        deliveryMap.put("buildDate", delivery.getBuildDate());
        deliveryMap.put("exportDate", delivery.getExportDate());
        deliveryMap.put("exportUser", delivery.exportUser);
        deliveryMap.put("packageId", delivery.packageId);
        deliveryMap.put("configurationCode", delivery.getConfigurationCode());
        deliveryMap.put("deliveryName", delivery.getName());
        deliveryMap.put("version", delivery.version);
        deliveryMap.put("description", delivery.description);

        // lastModifiedDate is the file timestamp that loadFile set, in milliseconds.
        deliveryMap.put("lastModifiedDate", delivery.getTimestamp());

        for (Map.Entry<String, DeliveryParameter> entry : parameters.entrySet())
        {
            Map <String, Object> child = new HashMap <String, Object>();
            DeliveryParameter dp = entry.getValue();
            child.put("value", dp.getValue());
            child.put("name", dp.getName());
            child.put("type", dp.getType());
            child.put("is_fault", String.valueOf(dp.isFault()));
            child.put("is_output", String.valueOf(dp.isOutput()));
            child.put("is_input", String.valueOf(dp.isInput()));
            // Parameters are keyed by their map key, not by their name field, though both are
            // kept.
            parameter.put(entry.getKey(), child);
        }
        Map <String, Object> connection = new HashMap <String, Object>();
        for (DeliveryConnection conn : connections)
        {
            Map <String, String> dcParamMap = conn.getParameters();
            List <String> dcTransactions = conn.getTransactions();
            String dcFonction = conn.getFunction();
            String dcType = conn.getType();
            Map <String, Object> dcConn = new HashMap <String, Object>();
            dcConn.put("transaction", dcTransactions);
            dcConn.put("parameter", dcParamMap);
            dcConn.put("type", dcType);
            connection.put(dcFonction, dcConn);
        }

        deliveryMap.put("parameters", parameter);
        deliveryMap.put("connection", connection);
        return deliveryMap;
    }


    /**
     * Keyed by File.getPath(), so one file reached through two different path strings is cached
     * twice.
     */
    private static Map<String, Delivery> cache = Collections.synchronizedMap(new HashMap<String, Delivery>());

    /**
     * Process id to file paths; guarded by the synchronized block in loadFile rather than by a
     * wrapper.
     */
    private static Map<String, Set<String>> filesByProcess = new HashMap<String, Set<String>>();
}
