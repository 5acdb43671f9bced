package com.torrimex.ui.criteria.sessionRuntime;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.swt.graphics.Image;

/**
 * Store connection information inclusing parameters, runtime test status and runtime error message
 */
public class ConnectionData implements ConnectionEditorPage.IConnectionLabeViewer, Comparable<ConnectionData> {
	/**
	 * Statuses and error messages are keyed by runtime name, so two runtimes with the same name
	 * share one entry.
	 */
	private String connectionLabel;
	private Integer transaction;
	private Map<String , Integer> statut; //store the couple (Runtime/statut) for each runtime
	private Map<String , String> errorMsg; //store the couple (Runtime/message ) in case of error
	private Map<String,String> parameter;
	
	public static final int TEST_OK = 1;
	public static final int TEST_ERROR = 0;
	public static final String TEST_ALL_CONNECTION="";
	
	public ConnectionData(String cnxLabel , Integer nbTransaction, Map<String,String> params){
		this.connectionLabel = cnxLabel;
		this.transaction = nbTransaction;
		this.statut = new HashMap<String, Integer>();
		this.errorMsg = new HashMap<String, String>();
		// The map is kept as given. Null means the connection has no parameters, so it is never
		// tested and its dialog never opens.
		this.parameter = params;
	}
	
	
	/**
	 * Add a runtime error to the current connection being tested
	 */
	public void addRuntimeError(String runtimeName , String message){
		// A later call for the same runtime replaces the previous message.
		this.errorMsg.put(runtimeName, message);
	}
	
	/**
	 * Return the runtime error for the current failed connectionData
	 */
	public String getRuntimeErrorMsg(String runtimeName){
		return this.errorMsg.get(runtimeName);
	}
	
	// Placeholder entry with an empty label and empty status and error maps
	public ConnectionData( boolean forTestAllCtx){
		this.connectionLabel = "";
		this.transaction = 0;
		this.statut= new HashMap<String, Integer>();
		this.errorMsg = new HashMap<String, String>();
	}

	public String getConnectionLabel() {
		return connectionLabel;
	}
	
	
	public Integer getTransaction() {
		return transaction;
	}
	
	/**
	 * Return the status (Integer) for the selected runtime
	 * @param runtimeName : runtimeName
	 */
	public Integer getRuntimeStatut(String runtimeName) {
		return statut.get(runtimeName);
	}
	
	/**
	 * Add the statut of the current ConnectionData
	 * @param runtimeName : the runtime name
	 * @param statut : the statut as Integer
	 */
	public void addRuntimeStatut(String runtimeName , Integer statut ){
		this.statut.put(runtimeName, statut);
	}
	
	public Map<String, String> getParameter() {
		return parameter;
	}
	
	/**
	 * @return the list of the status (Integer) by runtime name
	 */
	public Map<String, Integer> getStatut() {
		return statut;
	}

	@Override
	public String getText() {
		return this.connectionLabel;
	}
	
	@Override
	public Image getImage() {
		return null;
	}
	
	@Override
	public int compareTo(ConnectionData o) {
		// Labels sort case-sensitively. A null label on either side throws NullPointerException.
		return this.connectionLabel.compareTo(o.connectionLabel);
	}
}
