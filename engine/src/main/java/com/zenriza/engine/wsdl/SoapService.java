/*
 * Runs the "soap" service on a single WsdlAPI that is created lazily and shared by all callers. On
 * its first start it registers a repository listener that rebuilds the WSDL whenever deliveries
 * change, starts repository synchronisation and builds the WSDL. Every start then launches the
 * SOAP server, and stop shuts it down.
 */
package com.zenriza.engine.wsdl;

import com.zenriza.engine.Global;
import com.zenriza.engine.common.exceptions.EngineExceptionI;
import com.zenriza.engine.main.repository.IDeliveryListener;
import com.zenriza.engine.main.repository.IDeliveryRepository;
import com.zenriza.engine.main.repository.impl.DeliveryChanges;
import com.zenriza.engine.main.repository.impl.SynchronizableRepository;
import com.zenriza.engine.service.Service;

import java.net.MalformedURLException;

public class SoapService extends Service
{
	private static WsdlAPI api;
	
	public static WsdlAPI getApi()
	{
		if (api == null)
		{
			try
			{
				IDeliveryRepository deliveryCache = Global.getRepository("wsdl");
				api = new WsdlAPI(new StringBuilder("http://").append(Global.SOAP_HOST).append(":").append(Global.soapServerPort).append("/").toString(), Global.engineServer, deliveryCache);
			}
			catch (EngineExceptionI e)
			{
				throw new RuntimeException(e);
			}
			catch (MalformedURLException e)
			{
				throw new RuntimeException(e);
			}
		}
		return api;
	}
	
	/**
	 * These flags keep a restart from registering the listener or rebuilding the WSDL again, so
	 * only the server is restarted.
	 */
	private boolean started = false;
	private boolean syncStarted = false;

	@Override
	protected void doStart() throws Throwable
	{
		Throwable error;
		
		try 
		{
			if (!started) {
				if (!syncStarted && getApi().deliveryRepository instanceof SynchronizableRepository) {

					((SynchronizableRepository) getApi().deliveryRepository).getSynchronizer().addListener(new IDeliveryListener() {
						@Override
						public void handleDeliveryChanged(DeliveryChanges changes) {
							try {
								getApi().initWsdl();
							} catch (Exception e) {
								throw new RuntimeException(e);
							}
						}
					});
					((SynchronizableRepository) getApi().deliveryRepository).getSynchronizer().startSyncrhonisation();
					syncStarted = true;
				}

				getApi().initWsdl();
				this.started = true;
			}
			
			// startSoapServer reports failure by returning a Throwable, which is rethrown here.
			if ((error = getApi().startSoapServer()) != null) 
				throw error;
		} 
		catch (Throwable e)
		{
			// The error is logged to both loggers and then rethrown.
			Global.getLogger().error("Error During soapServer init", e);
			Global.getConsoleLogger().info("Error During soapServer init: " + e.getMessage());
			throw e;
		}
	}

	@Override
	protected void doStop() throws Throwable
	{
		Throwable error;
		// A non-null Throwable from stopSoapServer is rethrown.
		if ((error = getApi().stopSoapServer()) != null)
			throw error;
	}

	@Override
	public String getName()
	{
		return "soap";
	}
}
