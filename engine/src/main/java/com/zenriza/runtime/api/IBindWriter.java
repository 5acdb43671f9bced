package com.zenriza.runtime.api;

/**
 * Writes lines of values to a target. Set the parameters, prepare, then for each line call
 * writeNext and setValue for each 0-based column; close flushes what is pending.
 */
public interface IBindWriter {
	public void setParameter(String key, Object value) throws Exception;
	public void prepare() throws Exception;
	public boolean writeNext() throws Exception;
	public void setValue(int index, Object value) throws Exception;
	public int[] getDataType() throws Exception;
	public int getDataType(int index) throws Exception;
	public void close() throws Exception;
}
