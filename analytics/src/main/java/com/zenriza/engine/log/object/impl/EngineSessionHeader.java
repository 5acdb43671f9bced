package com.zenriza.engine.log.object.impl;

import com.zenriza.engine.log.object.IEngineSessionHeader;
import com.zenriza.engine.log.rdbms.RdbmsLog;
import com.zenriza.engine.log.reader.ISessionHeaderReader;

import java.util.Date;

/**
 * Session header kept by the manager: identity, iteration, status and dates of one session
 * iteration, plus the id of the log it was read from.
 */
public class EngineSessionHeader implements IEngineSessionHeader {

	protected String id;
	protected int iter;
	protected int status;
	protected String strBeginDate;
	protected String strEndDate;
	protected String parentId;
	protected long offset;
	private String idLog;
	private Object data;

	public EngineSessionHeader() {
	}

	public EngineSessionHeader(ISessionHeaderReader reader, String idLog) throws Exception {
		this.id = reader.getId();
		this.iter = reader.getIter();
		this.status = reader.getStatus();
		this.strBeginDate = reader.getStrBeginDate();
		this.strEndDate = reader.getStrEndDate();
		this.parentId = reader.getParentSessionId();
		this.offset = reader.getOffset();
		this.idLog = idLog;
	}

	public String getId() {
		return id;
	}

	public int getIter() {
		return iter;
	}

	public int getStatus() {
		return status;
	}

	public String getStrBeginDate() {
		return strBeginDate;
	}

	public String getStrEndDate() {
		return strEndDate;
	}

	/** The begin date, null when it cannot be read. */
	public Date getBeginDate() {
		return RdbmsLog.parse(strBeginDate);
	}

	/** The end date; null while the session runs. */
	public Date getEndDate() {
		return RdbmsLog.parse(strEndDate);
	}

	public String getParentSessionId() {
		return parentId;
	}

	/**
	 * Milliseconds that the writing engine's clock stood from the database clock.
	 */
	public long getOffset() {
		return offset;
	}

	public String getIdLog() {
		return idLog;
	}

	public void setIdLog(String idLog) {
		this.idLog = idLog;
	}

	public Object getData() {
		return data;
	}

	public void setData(Object data) {
		this.data = data;
	}

	public IEngineSessionHeader cloneData() throws Exception {
		EngineSessionHeader clone = new EngineSessionHeader();
		clone.id = id;
		clone.iter = iter;
		clone.status = status;
		clone.strBeginDate = strBeginDate;
		clone.strEndDate = strEndDate;
		clone.parentId = parentId;
		clone.offset = offset;
		clone.idLog = idLog;
		clone.data = data;
		return clone;
	}
}
