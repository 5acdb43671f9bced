/*
 * Base for runtime objects that are ordered by begin date and expose their own UUID and a parent
 * UUID.
 */
package com.torrimex.ui.sessionruntime;

import java.util.Date;

public abstract class ObjectRuntime implements Comparable<ObjectRuntime>
{
	public int compareTo(ObjectRuntime other)
	{
		int result = 0;
		// If either begin date is null the result is 0, so an undated object compares equal to
		// every other object.
		if((this.getBeginDate() != null) && (other.getBeginDate() != null))
		{
			if(this.getBeginDate().after(other.getBeginDate()))
			{
				result = 1;
	
			}
			else if(this.getBeginDate().before(other.getBeginDate()))
			{
				result = -1;
			}
			else if(this.getBeginDate().equals(other.getBeginDate()))
			{
				result = 0;
			}
		}
		return result;
	}

	public abstract String getParentUUID();

	public abstract String getUUID();

	public abstract Date getBeginDate();

}
