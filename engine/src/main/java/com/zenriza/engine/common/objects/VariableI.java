/*
 * Serializable runtime variable holding a name, a string value, a type string, a source and an
 * optional running total. The type string decides parsing: "Integer", "Long" and "Float" map to
 * Integer, Long and Double, and any other type gets no typed or cumulative value. setValue(value,
 * true) and cumulValue both add a string into cumulativeValue. setValue, setValueOnly and modify
 * differ in whether source follows the new value.
 */
package com.zenriza.engine.common.objects;

import com.zenriza.engine.common.exceptions.EngineExceptionI;

import java.io.Serializable;

public class VariableI implements Serializable 
{
	private static final long serialVersionUID = 479351951136415679L;
	
	private String name = null;
	private String value=null;
	private String type = null;
  private boolean realTimeReport = false;
  private String source = null;
  private Object cumulativeValue = null; // *** Running total for numeric types
  
	public VariableI()
	{
		realTimeReport = false;
	}

  public VariableI(String pName, String pValue,String pSource,String pType,boolean pIndyType)
  {
      name = pName;
      value = pValue;
      type = pType;
      source = pSource;
      realTimeReport = pIndyType;
  }
  
	public VariableI(String pName, String pValue,String pType,boolean pIndyType)
	{
		name = pName;
		value = pValue;
    // Source starts as a copy of the value here, unlike the five-argument constructor, which takes
    // it separately.
    source =value;
		type = pType;
		realTimeReport = pIndyType;
	}

	public VariableI(String pName, String pValue,String pType,boolean pIndyType,boolean isCumulative)
  {
    name = pName;
    value = pValue;
    source =value;
    type = pType;
    realTimeReport = pIndyType;
    // Seeds the running total from the initial value. Nothing here catches errors, so a null type
    // or a non-numeric string throws out of the constructor.
    if (isCumulative)
    {
      if (type.equals("Integer"))
        cumulativeValue = Integer.valueOf(pValue);
      else
      if (type.equals("Long"))
        cumulativeValue = Long.valueOf(pValue);
      else
      if (type.equals("Float"))
        cumulativeValue = Double.valueOf(pValue);
      
    }
  }
  public VariableI(String pName, String pValue,String pType)
  {
      name = pName;
      value = pValue;
      source =value;
      type = pType;
  }

	public String getName() 
	{
		return name;
	}

	public void setName(String name) 
	{
		this.name = name;
	}
	
	public String getValue() 
	{
		return value;
	}
  /**
   * Parses the stored string on each call, e.g. type "Float" with "2.5" returns the Double 2.5. A
   * null or unparsable value, an unknown type or a null type all yield null.
   */
  public Object getTypedValue() 
  {
    try
    {
      if (this.getType().equals("Integer"))
      {
        return Integer.valueOf(value);
      }
      else
      if (this.getType().equals("Long"))
      {
        return Long.valueOf(value);
      }
      else
      if (this.getType().equals("Float"))
      {
        return Double.valueOf(value);
      }
      else return null;
    }
    catch (Exception e)
    {
      return null;
    }
  }

	/**
	 * Adds the current string value into the running total; the first call only parses it, so
	 * Integer values "3" then "4" give 3 then 7. A null value is a no-op, parse failures are
	 * printed and leave the total unchanged, and Integer or Long sums wrap on overflow.
	 */
	public void cumulValue()
	{
 
	  if (value==null)
    {
       return;
    }
    try 
    {
      if (cumulativeValue==null)
      {
        if (type.equals("Integer"))
          cumulativeValue = Integer.valueOf(value);
        else
        if (type.equals("Long"))
          cumulativeValue= Long.valueOf(value);
        else
        if (type.equals("Float"))
          cumulativeValue = Double.valueOf(value);
      }
      else
      {
        if (type.equals("Integer"))
          cumulativeValue=(Integer)cumulativeValue+Integer.valueOf(value);
        else
        if (type.equals("Long"))
          cumulativeValue= (Long)cumulativeValue+Long.valueOf(value);
        else
        if (type.equals("Float"))
          cumulativeValue = (Double)cumulativeValue+Double.valueOf(value);
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }

	}

  /**
   * With cumulative set, the new string is folded into the total as in cumulValue before it
   * becomes both value and source, so calling cumulValue afterwards would add it a second time.
   */
  public void setValue(String pValue,boolean cumulative)
  {
    if (cumulative==true)
    {
      try 
      {
        if (cumulativeValue==null)
        {
          if (type.equals("Integer"))
            cumulativeValue = Integer.valueOf(pValue);
          else
          if (type.equals("Long"))
            cumulativeValue= Long.valueOf(pValue);
          else
          if (type.equals("Float"))
            cumulativeValue = Double.valueOf(pValue);
        }
        else
        {
          if (type.equals("Integer"))
            cumulativeValue=(Integer)cumulativeValue+Integer.valueOf(pValue);
          else
          if (type.equals("Long"))
            cumulativeValue= (Long)cumulativeValue+Long.valueOf(pValue);
          else
          if (type.equals("Float"))
            cumulativeValue = (Double)cumulativeValue+Double.valueOf(pValue);
        }
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
    }
    source = pValue;
    value = pValue;
  }  
	/**
	 * Replaces value and source together without touching the running total.
	 */
	public void setValue(String pValue)
	{
	  source=pValue;
		value = pValue;
	}
	/**
	 * Changes value but keeps source, so the two can diverge; modify below does the same.
	 */
	public void setValueOnly(String pValue)
  {
    value = pValue;
  }	

	public String getType() 
	{
		return type;
	}

	public void setType(String type) 
	{
		this.type = type;
	}
	public boolean isRealTimeReport()
	{
		return realTimeReport;
	}
	public void setRealTimeReport(boolean realTimeReport)
  {
    this.realTimeReport = realTimeReport;
  }

  public String getSource() 
  {
    return source;
  }

  public void setSource(String source) 
  {
    this.source = source;
  }  
  public Object getCumulativeValue() 
  {
    return cumulativeValue;
  }
  
  public void setCumulativeValue(Object cumulativeValue) 
  {
    this.cumulativeValue = cumulativeValue;
  } 
	/**
	 * Resets every field except realTimeReport, which keeps its last setting.
	 */
	public void clear() throws EngineExceptionI
	{
		try
		{
			name = null;
			value = null;
			type = null;
      source = null;
      cumulativeValue = null;
		}
		catch (Exception e)
		{
			throw new EngineExceptionI(e);
		}
	            
	}
	
	@Override
	public String toString()
	{
		String ret = null;
		
		ret = "Variable : "+"\tName:" +name +"\n"+
		                   "\tValue:" +value +"\n"+
		                   "\tType:"  +type +"\n";
		
		return ret;
	}

	public void modify(String newValue)
	{
		value = newValue;
	}
  
}
