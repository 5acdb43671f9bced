package com.zenriza.engine.client;

import com.zenriza.engine.common.EngineFactory;
import com.zenriza.engine.common.IEngineServerAPIV1_2;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.rmi.ConnectException;
import java.rmi.NotBoundException;
import java.rmi.RemoteException;

public class EngineConnectionForTestProxy {

	ClientConfiguration.Connection connection;
	int currentPriority;
	int currentPosition;
	IEngineServerAPIV1_2 runtime;
	ClientConfiguration.Priority priority;
	/**
	 * Only ConnectException counts as disconnected; other RemoteExceptions propagate to the
	 * caller.
	 */
	private synchronized boolean testConnection() throws RemoteException{ 
		if(runtime==null)return false;
		try {
			if(runtime.isConnected()){
				return true;
			}
		} catch (ConnectException e) {
		}
		return false;
	}

	/**
	 * This method and nextRuntime are synchronized on the same monitor, so runtime is not replaced
	 * while it is being tested. With retry 2 the current runtime is tested up to three times,
	 * delay ms apart.
	 */
	public synchronized IEngineServerAPIV1_2 getConnection() throws RemoteException, NotBoundException, InterruptedException{
		if(runtime!=null){
			// test the current runtime up to retry+1 times before dropping it
			int retry = 0;
			while(true){
				if(retry>0){
					Thread.sleep(connection.getDelay());
				}
				boolean test = testConnection();
				if(test){
					return runtime;
				}
				if(retry++>=connection.getRetry()){
					runtime = null;
					break;
				}
			}
		}
		if(runtime==null){
			// a dropped runtime is replaced walking the chain from the first level
			priority = null;
			nextRuntime();
		}
		return runtime;
	}
	/**
	 * Walks the priority chain onward from the level after the current one, or from the first
	 * level when there is none, with no retries or delay. Returns false, and starts again at the
	 * first level on the next call, when the elected runtime of every remaining level failed with
	 * RemoteException.
	 */
	private synchronized boolean nextRuntime() throws RemoteException, NotBoundException{
		runtime = null;
		ClientConfiguration.Priority p = priority==null ? connection.getFirstPriority() : priority.next;
		priority = null;
		if(p==null)return false;
		while(true){
			ClientConfiguration.Runtime rt = p.elect();
			try{
				runtime = EngineFactory.getEngine(rt.getHost(), rt.getPort(), rt.getCredentials()).current;
				priority = p;
				return true;
			}catch(RemoteException re){
				p = p.next;
				if(p==null)return false;
			}
		}
	}

	public EngineConnectionForTestProxy(ClientConfiguration.Connection connection){
		this.connection = connection;
	}

	public IEngineServerAPIV1_2 createProxy(){
		InvocationHandler handler = new InvocationHandler() {
			@Override
			public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
				try{
					return method.invoke(getConnection(), args);
				}catch(Throwable exception){
					// Only a target method that threw ConnectException is retried; any other
					// failure is rethrown as the target method threw it.
					boolean connectFailed = exception instanceof InvocationTargetException 
							&& ((InvocationTargetException)exception).getTargetException() instanceof ConnectException;
					int i=0;
					if(connectFailed){
						// retry the call, switching to the next runtime after each round of retries
						while(true){
							// With retry 0 this loop is skipped and the proxy moves straight on to
							// the next runtime. When no runtime answers, the first exception is
							// thrown.
							for(i=0;i<connection.getRetry();i++){
								Thread.sleep(connection.getDelay());
								try{
									return method.invoke(getConnection(), args);
								}catch(InvocationTargetException ite){
									connectFailed = ite.getTargetException() instanceof ConnectException;
									if(!connectFailed){
										throw ite.getTargetException();
									}
								}
							}
							if(!nextRuntime()){
								throw ((InvocationTargetException)exception).getTargetException();
							}
						}
					}else{
						throw exception instanceof InvocationTargetException ? ((InvocationTargetException)exception).getTargetException() : exception;
					}
				}
			}
		};
		IEngineServerAPIV1_2 proxy = 
				(IEngineServerAPIV1_2)
				Proxy.newProxyInstance(
						IEngineServerAPIV1_2.class.getClassLoader(), 
						new Class[]{IEngineServerAPIV1_2.class}, 
						handler
				);
		return proxy;
	}
}
