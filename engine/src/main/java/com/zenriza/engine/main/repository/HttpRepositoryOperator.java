/*
 * Connection layer shared by an HttpRepository and its HttpDelivery objects. connect treats status
 * 400 and above as an error and records the time of each success. That time decides whether a
 * later ConnectException is tolerated. synchronizeDelivery serializes delivery downloads and keeps
 * the per-name cache that is read while offline.
 */
package com.zenriza.engine.main.repository;

import com.zenriza.engine.objects.data.baseobjects.SemaphoreManagerI;

import java.io.IOException;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.apache.xerces.impl.dv.util.Base64;
import org.xml.sax.SAXException;

class HttpRepositoryOperator
{
	/**
	 * Synchronized deliveries by name; a synchronized map because exists reads it without the
	 * operator lock.
	 */
	Map<String, HttpDelivery> deliveries;
	Set<String> lstDeliveries;
	final HttpRepository repository;
	/**
	 * Zero until the first success, so a failure before any success is tolerated only if the
	 * period exceeds the whole epoch time.
	 */
	long lastCorrectTime;

	HttpRepositoryOperator(HttpRepository repository)
	{
		this.repository = repository;
		this.deliveries = Collections.synchronizedMap(new HashMap<String, HttpDelivery>());
		this.lstDeliveries = Collections.synchronizedSet(new HashSet<String>());
		this.lastCorrectTime = 0L;
	}

	synchronized HttpDelivery synchronizeDelivery(String name) throws SAXException, IOException
	{
		HttpDelivery deliv = deliveries.get(name);
		
		if (deliv == null)
		{
			deliv = new HttpDelivery(repository);
			deliv.name = name;
		}
		try
		{
			if (deliv.synchronizeLocalFile())
			{
				deliveries.put(name, deliv);
				return deliv;
			}
			// The entry is dropped on 204 and on any failure, so the next call starts over with a
			// new HttpDelivery and a full download.
			deliveries.remove(name);
			return null;
		}
		catch (SAXException e)
		{
			deliveries.remove(name);
			throw e;
		}
		catch(IOException e)
		{
			deliveries.remove(name);
			throw e;
		}
	}
	
	
	/**
	 * Opens a connection to the repository. Returns null when the server can't be reached
	 * and the last successful contact lies within the unreachable tolerance period.
	 */
	HttpURLConnection connect(URL url) throws IOException
	{
		try
		{
			HttpURLConnection connection = (HttpURLConnection)url.openConnection();

			if (repository.user != null)
			{
				// uncryptedPassword takes precedence; password is decoded only when it is missing,
				// and a decoding failure leaves no Authorization header.
				String decodedPassword = repository.uncryptedPassword;
				if (decodedPassword == null && repository.password != null)
				{
					try
					{
						SemaphoreManagerI smgr = new SemaphoreManagerI();
						smgr.getIsSemaphore("Incorrect Semaphore");
						decodedPassword = smgr.getStringAsciiInfo(repository.password);
					}
					catch(Exception e)
					{
					}
				}
				if (decodedPassword != null)
				{
					// Base64 of "user:password"; user a and password b give "YTpi".
					String auth = Base64.encode(new StringBuilder().append(repository.user).append(":").append(decodedPassword).toString().getBytes());
					connection.setRequestProperty("Authorization", "Basic "+auth);
				}
			}

		    int errorCode = connection.getResponseCode();
		    String errorMessage = connection.getResponseMessage();
		    
		    // Error statuses throw a plain IOException, which the tolerance below does not cover.
		    if (errorCode >= 400)
		    {
		    	 throw new IOException("Erro during httpRepository communication: " + url.toExternalForm()
		    			 + " "+ errorMessage);
		    }
	    	lastCorrectTime = System.currentTimeMillis();
		    return connection;
		}
		catch(ConnectException e)
		{
			long unreachable = System.currentTimeMillis() - lastCorrectTime;
			// With a period of 60000, a last success 20000 ms ago returns null, while one 70000 ms
			// ago rethrows.
			if (repository.unreachableTolerancePeriod > unreachable)
			{
				return null;
			}
			throw e;
		}
	}
}
