package com.zenriza.runtime.api;

/**
 * Reads lines of values from a source. Set the parameters, prepare, then call readNext until it
 * returns false and getValue for each 0-based column.
 */
public interface IBindReader {
	public void setParameter(String key, Object value) throws Exception;
	public void prepare() throws Exception;
	public boolean readNext() throws Exception;
	public Object getValue(int index) throws Exception;
	public int[] getDataType() throws Exception;
	public int getDataType(int index) throws Exception;
	public void close() throws Exception;
}
