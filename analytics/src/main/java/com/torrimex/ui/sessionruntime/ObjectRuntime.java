package com.torrimex.ui.sessionruntime;

import java.util.Date;

public abstract class ObjectRuntime implements Comparable<ObjectRuntime>
{
	/**
	 * Orders by begin date. If either date is null the result is 0, so such objects compare equal
	 * to everything.
	 */
	public int compareTo(ObjectRuntime othernodetocompare)
	{
		int resultat = 0;
		if((this.getBeginDate() != null) && (othernodetocompare.getBeginDate() != null))
		{
			if(this.getBeginDate().after(othernodetocompare.getBeginDate()))
			{
				resultat = 1;
	
			}
			else if(this.getBeginDate().before(othernodetocompare.getBeginDate()))
			{
				resultat = -1;
			}
			else if(this.getBeginDate().equals(othernodetocompare.getBeginDate()))
			{
				resultat = 0;
			}
		}
		return resultat;
	}

	public abstract String getParentUUID();

	public abstract String getUUID();

	public abstract Date getBeginDate();

}
