/*
 * Holds one engine session's header details (names, hosts, port, delivery data, status and
 * version) for the UI, and tells registered UI listeners when to refresh. An instance is filled
 * either from a session header reader or by copying another instance, and both paths end by
 * calling the inherited setData with the new object. Refresh listeners live in a set:
 * notifyRefresh calls the live ones and drops the disposed ones. dispose empties that set and
 * marks the instance so it can no longer be copied. Numeric status codes become display labels
 * through a fixed table, and identity rests on the inherited id alone.
 */
package com.torrimex.ui.sessionruntime;

import com.zenriza.engine.common.UUID32;
import com.zenriza.engine.log.object.impl.EngineSessionHeader;
import com.zenriza.engine.log.reader.ISessionHeaderReader;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import org.eclipse.swt.widgets.Display;

public class SessionRuntime extends EngineSessionHeader {
	
	/**
	 * A HashSet, so registering the same listener twice keeps one entry, and removing it once
	 * unregisters it.
	 */
	Set<IRefreshListener<Collection<SessionRuntime>>> refreshListeners = new HashSet<IRefreshListener<Collection<SessionRuntime>>>();
	private String name;
	private String logName;
	private String logType;
	private String engineName;
	private String guestHost;
	private String launchMode;
	private String execMode;
	private String engineHost;
	private String enginePort;
	private boolean hasWarning;
	private boolean hasLog;
	
	//StatusNames
	public static final String SESSION_STATUS_EXECUTED = "RUN";
	public static final String SESSION_STATUS_WITH_ERROR = "ERROR";
	public static final String SESSION_STATUS_RUNNING = "RUNNING";
	public static final String SESSION_STATUS_KILLED = "KILLED";
	public static final String SESSION_STATUS_PREPARED = "PREPARED";
	public static final String SESSION_STATUS_DEAD = "DEAD";
	public static final String SESSION_STATUS_KILLING = "KILLING";
	public static final String SESSION_STATUS_NEVER_EXECUTED = "NEVER EXECUTED";
	public static final String SESSION_STATUS_NOT_PREPARED = "NOT PREPARED";
	public static final String SESSION_STATUS_PAUSED = "PAUSED";
	public static final String SESSION_STATUS_PREPARING  =  "PREPARING";
	public static final String SESSION_STATUS_PREPARING_REPORT  =  "PREPARING REPORT";
	public static final String SESSION_STATUS_UNKNOWN = "UNKNOWN";	
	
	public void addRefreshListener(IRefreshListener<Collection<SessionRuntime>> listener) {
		this.refreshListeners.add(listener);
	}
	public void removeRefreshListener(IRefreshListener<Collection<SessionRuntime>> listener) {
		this.refreshListeners.remove(listener);
	}
	/**
	 * Each listener gets null as its collection argument. Disposed listeners are gathered into a
	 * separate set and removed only after the loop, because removing them from refreshListeners
	 * during the for-each would throw ConcurrentModificationException.
	 */
	public void notifyRefresh(Display display) {
		Set<IRefreshListener<Collection<SessionRuntime>>> listenerToDispose = new HashSet<IRefreshListener<Collection<SessionRuntime>>>();
		for (IRefreshListener<Collection<SessionRuntime>> listener : this.refreshListeners){
			if(!listener.isDisposed()){
				listener.notifyRefresh(null, display);
			}else{
				listenerToDispose.add(listener);
			}
		}
		if(!listenerToDispose.isEmpty()){
			this.refreshListeners.removeAll(listenerToDispose);
		}
	}
	/**
	 * Set once by dispose and never reset; the copy constructor checks it directly and refuses to
	 * copy a disposed source.
	 */
	private boolean isDisposed = false;
	private String configuration;
	private String deliveryId;
	private String version;
	private String firstActionId;
	private long timeStamp;
	private String packageId;
	private String processId;
	private String user;
	private String comment;
	private String deliveryVersion;
	private Long deliveryTimeStamp;
	private String checksum;
	public String getPackageId(){
		return this.packageId;
	}
	public String getProcessId(){
		return this.processId;
		
	}
	public boolean isDisposed() {
           return isDisposed;
    }
	/**
	 * Safe to call more than once: only the first call clears the listeners. Later notifyRefresh
	 * calls then reach no listener.
	 */
	public void dispose(){
		if(!this.isDisposed()){
			this.isDisposed = true;
			this.refreshListeners.clear();
		}
	}
	public void setStrBeginDate(String startTime) {
		this.strBeginDate = startTime;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getLogName() {
		return logName;
	}
	public void setLogName(String logName) {
		this.logName = logName;
	}
	public String getLogType() {
		return logType;
	}
	public void setLogType(String logType) {
		this.logType = logType;
	}
	public String getEngineName() {
		return engineName;
	}
	public void setEngineName(String engineName) {
		this.engineName = engineName;
	}
	public String getGuestHost() {
		return guestHost;
	}
	public void setGuestHost(String guestHost) {
		this.guestHost = guestHost;
	}
	public String getLaunchMode() {
		return launchMode;
	}
	public void setLaunchMode(String launchMode) {
		this.launchMode = launchMode;
	}
	public String getExecMode() {
		return execMode;
	}
	public void setExecMode(String execMode) {
		this.execMode = execMode;
	}
	/**
	 * @param user the user to set
	 */
	private void setUser(String user) {
		this.user = user;
	}
	/**
	 * @param comment the comment to set
	 */
	private void setComment(String comment) {
		this.comment = comment;
	}
	/**
	 * @param deliveryVersion the deliveryVersion to set
	 */
	private void setDeliveryVersionName(String deliveryVersion) {
		this.deliveryVersion = deliveryVersion;
	}
	
	/**
	 * Uses the inherited status field, so the result follows whatever setStatus last stored.
	 */
	public String getStrStatus(){
		return getStrStatus(status);
	}
	
	/**
	 * Maps a status code to its label, for example 6 gives "PAUSED" and -3 gives "KILLING". Code 1
	 * gives the EXECUTED constant, whose text is "RUN". Any code not listed, such as 3, returns
	 * null, so callers that display the result must handle null.
	 */
	public static String getStrStatus(int status) {
		switch (status) {
		case 0:
			return SESSION_STATUS_NEVER_EXECUTED;
		case 1:
			return SESSION_STATUS_EXECUTED;
		case 2:
			return SESSION_STATUS_RUNNING;
		case 6:
			return SESSION_STATUS_PAUSED;
		case 10:
			return SESSION_STATUS_PREPARED;
		case -2:
			return SESSION_STATUS_KILLED;
		case -1:
			return SESSION_STATUS_WITH_ERROR;
		case -4:
			return SESSION_STATUS_DEAD;
		case -3:
			return SESSION_STATUS_KILLING;
		case -99:
			return SESSION_STATUS_UNKNOWN;
		case -9:
			return SESSION_STATUS_NOT_PREPARED;
		case 9:
			return SESSION_STATUS_PREPARING;
		case 11:
			return SESSION_STATUS_PREPARING_REPORT;
		}
		return null;
	}

	@Override
	public SessionRuntime cloneData() throws Exception {
		// Goes through the copy constructor, so cloning a disposed session throws instead of
		// returning a copy.
		return new SessionRuntime(this);
	}
	
	 /**
		 * Creates a SessionRuntime from a session header reader
		 * @param reader
		 * @param idLog
		 * @throws Exception 
		 */
	public SessionRuntime(ISessionHeaderReader reader, String idLog) throws Exception{
		// The superclass is initialised from the same reader first. The steps below then copy each
		// header field into this class's own fields.
		super(reader, idLog);
		setLogName(reader.getLogName());
		setLogType(reader.getLogType());
		setName(reader.getName());
		setIdLog(idLog);
		setHost(reader.getEngineHost());
		// The reader gives the port as an int and it is stored as text, so the copy constructor
		// can pass getEnginePort straight through.
		setEnginePort(Integer.toString(reader.getEnginePort()));
		setGuestHost(reader.getGuestHost());
		setLaunchMode(reader.getLaunchMode()); 
		setExecMode(reader.getExecutionMode()); 
		setStatus(reader.getStatus()); 
		setConfiguration(reader.getConfiguration());
		setDeliveryId(reader.getDeliveryId());
		setChecksum(reader.getChecksum());
		setDeliveryVersionName(reader.getDeliveryVersion());
		setUser(reader.getUser());
		setComment(reader.getComment());
		setDeliveryTimeStamp(reader.getDeliveryTimeStamp());
		this.version = reader.getVersion();
		this.firstActionId = reader.getFirstActionId();
		this.packageId = reader.getPackageId();
		this.processId = reader.getProcessId();
		this.timeStamp = reader.getTimeStamp();
		setData(this);
	}

	/**
	 * Copies field by field from another session. The new instance starts with an empty listener
	 * set and is not disposed, whatever the source's state. A disposed source causes an Exception
	 * instead.
	 */
	public SessionRuntime(SessionRuntime sess) throws Exception{
		if(!sess.isDisposed){
			setId(sess.getId());
			setIdLog(sess.getIdLog());
			setConfiguration(sess.getConfiguration());
			setLogName(sess.getLogName());
			setLogType(sess.getLogType());
			setName(sess.getName());
			setHost(sess.getEngineHost());
			setEnginePort(sess.getEnginePort());
			setGuestHost(sess.getGuestHost());
			setLaunchMode(sess.getLaunchMode());
			setExecMode(sess.getExecMode());
			setStatus(sess.getStatus());
			setConfiguration(sess.getConfiguration());
			setHasWarning(sess.hasWarning());
			setHasLog(sess.hasLog());
			setDeliveryVersionName(sess.getDeliveryVersion());
			setComment(sess.getComment());
			setUser(sess.getUser());
			setDeliveryTimeStamp(sess.getDeliveryTimeStamp());
			this.strBeginDate = sess.getStrBeginDate();
			this.strEndDate = sess.getStrEndDate();
			this.status = sess.getStatus();
			this.iter = sess.getIter();
			this.parentId = sess.getParentSessionId();
			this.version = sess.getVersion();
			this.deliveryId = sess.getDeliveryId();
			this.configuration = sess.getConfiguration();
			this.firstActionId = sess.getFirstActionId();
			this.timeStamp = sess.getTimeStamp();
			this.packageId = sess.getPackageId();
			this.processId = sess.getProcessId();
			this.checksum = sess.getChecksum();
			this.offset = sess.getOffset();
			setData(this);
		}else{
			throw new Exception("SessionRuntime is disposed");
		}
	}
	
	public void setDeliveryTimeStamp(Long deliveryTimeStamp) {
		this.deliveryTimeStamp = deliveryTimeStamp;	
	}
	public Long getDeliveryTimeStamp() {
		return this.deliveryTimeStamp;
	}
	public String getConfiguration() {
		return configuration;
	}
	public void setParentId(String parentSessionId) {
		this.parentId= parentSessionId;
		
	}
	private void setConfiguration(String configuration) {
		this.configuration = configuration;
		
	}
	public void setStatus(int status){
		this.status = status;
	}
	private void setHost(String engineHost) {
		this.engineHost = engineHost;
	}
	/**
	 * @return the comment
	 */
	public String getComment() {
		return comment;
	}
	/**
	 * @return the deliveryVersion
	 */
	public String getDeliveryVersion() {
		return deliveryVersion;
	}
	/**
	 * @return the user
	 */
	public String getUser() {
		return user;
	}
	public String getEngineHost() {
		return engineHost;
	}
	private void setEnginePort(String enginePort) {
		this.enginePort = enginePort;
	}
	public String getEnginePort() {
		return enginePort;
	}
	public void setStrEndDate(String endDate) {
		this.strEndDate = endDate;
	}
	public void setIter(int iter) {
		this.iter = iter;
	}
	public void setHasWarning(boolean hasWarning) {
		this.hasWarning = hasWarning;
	}
	public boolean hasWarning() {
		return hasWarning;
	}
	public void setHasLog(boolean hasLog) {
		this.hasLog = hasLog;
	}
	public boolean hasLog() {
		return hasLog;
	}
	/**
	 * Only -2 (KILLED) and -1 (ERROR) count; -3 (KILLING) and -4 (DEAD) return false.
	 */
	public boolean isKilledOrError(){
		if(this.getStatus() == -2 || this.getStatus() == -1)
			return true;
		return false;
	}
	@Override
	public String toString() {
		return this.getName();
	}

	/**
	 * @return the deliveryId
	 */
	public String getDeliveryId() {
		return deliveryId;
	}
	public void setDeliveryId(String deliveryId) {
		this.deliveryId = deliveryId;
	}
	public void setChecksum(String checksum) {
		this.checksum = checksum;
		
	}
	public String getVersion() {
		return version;
	}
	public String getFirstActionId() {
		return firstActionId;
	}
	/**
	 * Builds the same "sessionIter|actionId.actionIter" form as ActionRuntime.getUUID, with the
	 * action iteration fixed at 1. For example, iter 2 and firstActionId "A7" give "2|A7.1".
	 */
	public String getFirstActionUUId() {
		return iter+"|"+firstActionId+"."+ 1;
	}
	/**
	 * Derived from the id decoded as a UUID32, and unrelated to getTimeStamp, which comes from the
	 * reader. It returns -1 when id is null or UUID32.decode returns null.
	 */
	public long getSessionTimeStamp(){
		if(this.id != null){
			UUID32 uuid = UUID32.decode(this.id);
			if(uuid != null){
				return uuid.getTimeStamp();
			}
		}
		return -1;
	}
	public long getTimeStamp() {
		return this.timeStamp;
	}
	public boolean is1700() {
		if(version == null)
			return false;
		if(version.compareTo("1.7.0.0") >= 0){
			return true;
		}
		return false;
	}
	@Override
	public int hashCode() {
		// Uses only getId, so id must be set before an instance goes into a hash-based collection;
		// a null id throws NullPointerException.
		return getId().hashCode();
	}
	@Override
	public boolean equals(Object obj) {
		// Two sessions with the same id are equal even if every other field differs. A
		// non-SessionRuntime argument, including null, returns false.
		if (!(obj instanceof SessionRuntime))
			return false;
		 return getId().equals(((SessionRuntime) obj).getId());
	}
	public String getChecksum() {
		return checksum;
	}
}
