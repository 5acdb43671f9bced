package com.zenriza.engine.common;

/**
 * Just a class encapsulating a Remote Engine (Client side).
 */
 
public class LocalSession {

   /** 
 	*    The Remote engine
 	*/
 	public IEngineServerAPIV1_2 current;

   /**
    *    Informations about the remote session.
    */
    RemoteSessionInfo rsi;
    
    /**
     * Set by EngineFactory.getEngine to the host and port used for the registry lookup.
     */
    String currentHost;
    
    int currentPort;

    
    /**
     * Gets RemoteSessionInfo
     * @return
     */
    public RemoteSessionInfo getInfo(){
    	// Null when the engine does not report remote session info or when that info failed to
    	// parse.
    	return rsi;
    }
    
    
    /**
     * Gets the Engine.
     * @return
     */
    public IEngineServerAPIV1_2 getRemoteObject(){
    	return current;
    }
    
    
    /**
     * Gets the host of the Engine.
     * @return
     */
    public String getRemoteHost(){
    	return currentHost;
    }
    

    /**
     * Gets the port of the Engine.
     * @return
     */
    public int getRemotePort(){
    	return currentPort;
    }
    
}
