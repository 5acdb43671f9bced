/*
 * Mirror of PipedStream: it hands the caller an OutputStream and runs readInputStream on a
 * dedicated thread over the connected input end. start creates the pipe and thread, and
 * getOutputStream returns null until then. close joins the thread and rethrows what
 * readInputStream threw. The writer must therefore close the output stream before calling close,
 * or the reader never sees end of stream and join waits.
 */
package com.zenriza.engine.common.tools;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;

public abstract class PipedStream2 implements Runnable{
	Thread th;
	PipedInputStream in;
	PipedOutputStream out;
	/**
	 * Set by the worker thread and read in close after join, which makes the write visible.
	 */
	Throwable t;
	public abstract void readInputStream(InputStream is) throws Exception;
	public void start() throws IOException{
		in=new PipedInputStream();
		out=new PipedOutputStream(in);
		th=new Thread(this);
		th.setName("PipedStream2");
		th.start();
	}
	
	public OutputStream getOutputStream(){
		return out;
	}
	public void close() throws Throwable{
		th.join();
		if(t!=null)
			throw t;
	}
	public void run() {
		try{
			readInputStream(in);
		}catch(Throwable th){
			t=th;
		}finally{
			try {
				in.close();
			} catch (IOException e) {
				throw new RuntimeException(e);
			}
		}
	}
	
	/**
	 * Demo: writes through the pipe, closes the writer, then close waits for the echo to
	 * System.out.
	 */
	public static void main(String[] args) throws Throwable {
		final OutputStream os=System.out;
		PipedStream2 ps=new PipedStream2() {
			@Override
			public void readInputStream(InputStream in) throws IOException {
				int i=-1;
				do{
					i=in.read();
					if(i>-1){
						os.write(i);
					}
				}while(i>-1);
				os.flush();
			}
		};
		ps.start();
		OutputStream os2=ps.getOutputStream();
		OutputStreamWriter osw=new OutputStreamWriter(os2);
		osw.write("azertyuiop");
		osw.close();
		ps.close();
	}
}
