/*
 * Base for transformers that read bytes written to a returned OutputStream and produce bytes on a
 * target stream, running the subclass's transform on a background thread. start wraps the target
 * in a PipedStream2 whose thread calls transform and then closes the target. Callers write to the
 * returned stream, close it, then call close, which waits for the thread and rethrows its failure.
 * A string property map and an optional statistic handler are held for subclasses.
 */
package com.zenriza.engine.common.tools;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public abstract class OutputStreamTransformer {
	Map<String, String> properties=new HashMap<String, String>();
	
	public static interface OutputStreamTransformerStatisticHandler{
		void handle(String statisticHandle,long data);
	}
	OutputStreamTransformerStatisticHandler handler;
	
	public String getProperty(String key) {
		return properties.get(key);	
	}
	public Set<String> getKeys() {
		return properties.keySet();
	}
	
	public void setProperty(String key,String value){
		properties.put(key, value);
	}
	
	public void setStatisticHandler(OutputStreamTransformerStatisticHandler handler){
		this.handler=handler;
	}
	
	public OutputStreamTransformerStatisticHandler getStatisticHandler(){
		return handler;
	}
	
	public abstract void transform(InputStream inputStream,OutputStream outputStream) throws Exception;
	PipedStream2 ps;
	/**
	 * getOutputStream dereferences ps, so start must run first. Each call replaces ps with a new
	 * pipe and thread.
	 */
	public OutputStream start(final OutputStream os) throws IOException {
		ps=new PipedStream2() {
			@Override
			public void readInputStream(InputStream is) throws Exception {
				try{
					transform(is, os);
				}finally{
					// Closing the target in finally lets downstream readers reach end of stream
					// even when transform throws.
					os.close();
				}
			}
		};
		ps.start();
		return ps.getOutputStream();
	}
	
	public OutputStream getOutputStream(){
		return ps.getOutputStream();
	}
	/**
	 * Rethrows whatever transform threw. In that case the line that drops the handler is not
	 * reached.
	 */
	public void close() throws Throwable{
		if(ps!=null){
			ps.close();
		}
		this.handler=null;
	}
	
	/**
	 * Demo that copies one written line to System.out through an identity transform.
	 */
	public static void main(String[] args) throws IOException, InterruptedException {
		final OutputStreamTransformer osw=new OutputStreamTransformer() {
			
			@Override
			public void transform(InputStream inputStream,OutputStream outputStream) throws Exception {
				int i=-1;
				do{
					i=inputStream.read();
					if(i>-1){
						outputStream.write(i);
					}
				}while(i>-1);
				outputStream.flush();
			}
		};
		osw.start(System.out);
		OutputStreamWriter osw2=new OutputStreamWriter(osw.getOutputStream());
		
		osw2.write("azertyuiop1\n");
		osw2.close();
	}
	public void interrupt() {
	}
	public Set<Map.Entry<String, String>> getProperties() {
		return properties.entrySet();
	}
}
