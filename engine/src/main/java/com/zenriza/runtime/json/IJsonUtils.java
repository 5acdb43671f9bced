/*
 * Contract for reading JSON from a stream into a Java object and writing an object back as JSON,
 * optionally with a named character encoding.
 */
package com.zenriza.runtime.json;

import java.io.InputStream;
import java.io.OutputStream;

public interface IJsonUtils {

	Object deserializeToJavaObject(InputStream inputStream) throws Exception;
	void serializeFromJavaObject(Object object, OutputStream outputStream) throws Exception;
	Object deserializeToJavaObject(InputStream inputStream, String encoding) throws Exception;
	void serializeFromJavaObject(Object object, OutputStream outputStream, String encoding) throws Exception;

}
