package com.zenriza.engine.common.objects;

import java.io.Serializable;
import java.util.Date;

public class LinkDataExchangeI implements Serializable 
{
	public String linkId = null; 			// *** Indique l'Id
	public int linkIter = 0; 				// *** Conserve l'Iteration du lien
	
	public Date linkDate = null;
	public String linkType = null;
	public int linkMandatory=1;				// *** Indique si le lien est mandatory ou non
	public int linkStatus = 0;				// *** Indique l'etat du lien
	public String linkCondition = null;
	public String linkExecutedCondition = null;
	
	//***
	//*** Pour les absolute links, il faut preciser l'etat du lien precedent
	//***
	public int linkPreviousState=-1;
  public Date linkPreviousDate;
  
	public LinkDataExchangeI()
	{
	}
	
	/**
	 * This constructor leaves both conditions null and linkPreviousState at -1.
	 */
	public LinkDataExchangeI(String id,int iter,Date date,String type,int mandatory,int status)
	{
		linkId = id;
		linkIter = iter;
		linkDate = date;
		linkType = type;
		linkMandatory = mandatory;
		linkStatus = status;
	}
	
	/**
	 * Replaces any earlier condition rather than appending to it. A second call overwrites the
	 * first.
	 */
	public void addCondition(String cond)
	{
		linkCondition=cond;
	}
	
	/**
	 * Also overwrites, just like addCondition.
	 */
	public void addExecutedCondition(String cond)
	{
		linkExecutedCondition=cond;
	}
}
