package com.zenriza.engine.common.objects;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;

/**
 * Every criterion starts null and the regexp flag starts false.
 */
public class SessionFilterCriteriaI implements Serializable
{
    Date sessBeginDate;
    Date sessEndDate;
    String sessName;
    /**
     * The setter stores the caller's list and the getter returns that same list. Any later change
     * to it by either side changes this filter.
     */
    ArrayList<Integer> lstStatus;
	boolean useComplexRegexpForName = false;
    
    
    public boolean getUseComplexRegexpForName() 
	{
		return useComplexRegexpForName;
	}

	public void setUseComplexRegexpForName(boolean useComplexRegexpForName) 
	{
		this.useComplexRegexpForName = useComplexRegexpForName;
	}

	/**
     * @return the lstStatus
     */
    public ArrayList<Integer> getLstStatus() 
    {
        return lstStatus;
    }

    /**
     * @param lstStatus the lstStatus to set
     */
    public void setLstStatus(ArrayList<Integer> lstStatus) 
    {
        this.lstStatus = lstStatus;
    }

    /**
     * @return the sessBeginDate
     */
    public Date getSessBeginDate() 
    {
        return sessBeginDate;
    }

    /**
     * @param sessBeginDate the sessBeginDate to set
     */
    public void setSessBeginDate(Date sessBeginDate) 
    {
        this.sessBeginDate = sessBeginDate;
    }

    /**
     * @return the sessEndDate
     */
    public Date getSessEndDate() 
    {
        return sessEndDate;
    }

    /**
     * @param sessEndDate the sessEndDate to set
     */
    public void setSessEndDate(Date sessEndDate) 
    {
        this.sessEndDate = sessEndDate;
    }

    /**
     * @return the sessName
     */
    public String getSessName() 
    {
        return sessName;
    }

    /**
     * @param sessName the sessName to set
     */
    public void setSessName(String sessName) 
    {
        this.sessName = sessName;
    }
}
