/*
 * Keeps one remote delivery mirrored in a local cache file. synchronizeLocalFile calls the
 * repository's getDelivery endpoint and sends the id of the cached copy, so the server can answer
 * 304. On 200 it streams the body into the file and parses it into a Delivery. The repository
 * supplies the URL, the remote name, the cache folder and the operator, whose connect returns null
 * while an unreachable server is still tolerated.
 */
package com.zenriza.engine.main.repository;

import com.zenriza.engine.delivery.Delivery;
import com.zenriza.engine.delivery.WsdlFileCache;
import com.zenriza.engine.wsdl.SoapService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.xml.sax.SAXException;

class HttpDelivery
{
		String name = null;
		String version = null;
		/**
		 * Id of the last parsed delivery; sending it back lets an unchanged delivery come back as
		 * 304 with no download.
		 */
		String currentId = null;
		final HttpRepository repository;
		File temporaryFile;
		Delivery deliv;
		
		HttpDelivery(HttpRepository repository)
		{
			this.repository = repository;
		}
		
		/**
		 * Downloads the delivery into the local cache file when the server has a newer one.
		 * Returns false when the server reports that the delivery doesn't exist.
		 */
		synchronized boolean synchronizeLocalFile() throws SAXException, IOException
		{
			
			String url2 = repository.url + "/repo/" + repository.getRemoteName() + "/getDelivery?name=" + URLEncoder.encode(name, "UTF-8");
			if (version != null)
			{
				url2 += "&version=" + version;
			}
			// The id is only sent while the cache file still exists, so a deleted file forces a
			// full 200 download rather than a 304 with nothing local.
			if (temporaryFile != null && temporaryFile.exists() && currentId != null)
			{
			    url2 += "&currentId=" + currentId;
			}
			URL url = new URL(url2);
			
			HttpURLConnection c;
			c = repository.operator.connect(url);
			if (c != null)
			{	
				if (c.getResponseCode() == HttpURLConnection.HTTP_OK)
				{
					if (temporaryFile == null)
					{
						File cacheFolder = repository.getCacheFolder();
						File cacheFile = new File(cacheFolder, "cachefile." + repository.getRemoteName() + "." + name + ".deliv");
						// Rejects names that resolve outside the cache folder, e.g. a name
						// containing "/../".
						if (!isInsideFolder(cacheFolder, cacheFile))
						{
							throw new IOException("Invalid delivery name: \"" + name + "\"");
						}
						temporaryFile = cacheFile;
						if (!temporaryFile.getParentFile().exists())
						{
							temporaryFile.getParentFile().mkdirs();
						}
						temporaryFile.deleteOnExit();
					}
					final OutputStream out = new FileOutputStream(temporaryFile);
				    final InputStream in = c.getInputStream();
					try
					{    
					    byte[] buffer = new byte[1024];
					    int numRead;
					    while ((numRead = in.read(buffer)) != -1)
					    {
					        out.write(buffer, 0, numRead);
					    }
					    
					} 
					finally
					{
						out.close();
						if (in != null)
						{
							in.close();
						}
					}
					// Parsed only after both streams are closed, so the file is complete;
					// currentId then follows the new content.
					deliv = WsdlFileCache.loadFile(temporaryFile, SoapService.getApi(), false, null);
					currentId = deliv.getDeliveryId();
				}
				else if (c.getResponseCode() == HttpURLConnection.HTTP_NO_CONTENT)
			    {
			    	return false;
			    }
				else if (c.getResponseCode() != HttpURLConnection.HTTP_NOT_MODIFIED)
				{
					throw new IOException("Error during synchronizing delivery: \"" + name + "\" msg: " + c.getResponseMessage());
				}
			}
			else if (deliv == null)
			{
				throw new IOException("Server unreachable and delivery not available locally: \"" + name + "\"");
			}
		    return true;
		}
		
		/**
		 * The trailing separator stops prefix matches between siblings: folder /cache gives
		 * "/cache/", so /cache2/x fails while /cache/x passes.
		 */
		private static boolean isInsideFolder(File folder, File file) throws IOException
		{
			String folderPath = new File(folder, ".").getCanonicalPath();
			if (!folderPath.endsWith(File.separator))
			{
				folderPath += File.separator;
			}
			return file.getCanonicalPath().startsWith(folderPath);
		}
}
