/*
 * A log entry from an engine session that sits under the action run it belongs to. Its parent UUID
 * and UUID are built from session iteration, action id, action iteration and number, so
 * ActionRuntimeList can link it into its child tree.
 */
package com.torrimex.ui.sessionruntime.action;

import com.zenriza.engine.log.object.IEngineLogHeader;
import com.torrimex.ui.sessionruntime.ObjectRuntime;

import java.util.Date;

public class LogRuntime extends ObjectRuntime implements IEngineLogHeader {

	private int sessionIter;	
	private String actionId;
	private String actionIter;
	private String message;
	private Integer num;
	
	private Date date;
	private String name;
	
	public LogRuntime(int sessionIter, String actionId, String actionIter,String message, Integer num, long timeStamp, String name) {
		super();
		this.sessionIter = sessionIter;
		this.actionId = actionId;
		this.actionIter = actionIter;
		this.message = message;
		this.num = num;
		setDates(timeStamp);
		this.name = name;
	}

	@Override
	public String getParentUUID() {
		// Example: iteration 2, action "A", iteration "1" gives "2|A.1".
		return sessionIter + "|" + actionId + "." + actionIter;
	}
	
	public String getMessage() {
		return message;
	}
	
	public String getShortMessage() {
		if ( message != null ) {
			int index = message.indexOf("\n");
			// The check is index > 0, so a message starting with a newline is returned whole.
			if ( index > 0 ) {
				return message.substring(0, index);
			}			
		}
		return message;
	}
	
	public String getName() {
		return name;
	}

	/**
	 * @return the uuid
	 */
	public String getUUID()
	{
		// Example: "2|A.1#5"; a null num gives "2|A.1#null".
		return getParentUUID() + "#" + num;
	}
	
	
	public void setDates(long timeStamp)
	{
		// A timestamp of zero or below leaves the date null.
		if ( timeStamp > 0 )
		{
			date = new Date (timeStamp);
		}
	}
	
	public Date getDate()
	{
		return date;
	}
	
	public Date getBeginDate()
	{
		return getDate();
	}

	public int getNum() {
		return num;
	}

	public Object getData() {
		return this;
	}

	@Override
	public String toString()
	{
		return getName();
	}

	

}
