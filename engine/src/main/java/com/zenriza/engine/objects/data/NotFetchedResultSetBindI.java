/*
 * Keeps named variables plus a connection object and reads a variable's value as text or as an
 * integer.
 */
package com.zenriza.engine.objects.data;

import com.zenriza.engine.common.objects2.IVariable;

import java.util.HashMap;
import java.util.Map;

public class NotFetchedResultSetBindI {
    
    public Map<String,IVariable> lstParameters = new HashMap<String,IVariable>();
    public Object srcConnexion;
    
    /**
     * An absent name or a non-int value yields -1, so "12" gives 12 while "abc" or a missing name
     * gives -1.
     */
    public Integer getIntegerParameter(String name){
	try {
	    IVariable v = lstParameters.get(name);
	    return Integer.parseInt(v.getValue());
	} catch (Exception e) {
	    return -1;
	}
    }
    
    public String getStringParameter(String name){
	IVariable v = lstParameters.get(name);
	if (v != null) {
	    return v.getValue();
	} else {
	    return null;
	}

    }
}
