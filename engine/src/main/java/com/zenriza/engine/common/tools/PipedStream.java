/*
 * Turns a producer that writes to an OutputStream into an InputStream the caller reads.
 * transformOutputStreamToInputStream connects a piped pair and starts a thread that runs
 * putDataOnOutputStream on the output end, then returns the input end at once. If the producer
 * throws an IOException, it is stored in an array shared with the reader and the pipe is closed,
 * so the reader gets the failure where it would otherwise see end of stream.
 */
package com.zenriza.engine.common.tools;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;

public abstract class PipedStream {
	public abstract void putDataOnOutputStream(OutputStream os) throws IOException;
	public InputStream transformOutputStreamToInputStream() throws IOException{
		// Only slot 0 is written, by the producer thread, and the overridden reads check it.
		final Throwable[] th=new Throwable[2];
		// The end of the stream after a failed producer reads as that failure, not as a normal end.
		PipedInputStream in=new PipedInputStream(){
			@Override
			public synchronized int read() throws IOException {
				int n=super.read();
				if(n==-1 && th[0]!=null)throw new IOException(th[0]);
				return n;
			}
			@Override
			public synchronized int read(byte[] b, int off, int len) throws IOException {
				int n=super.read(b, off, len);
				if(n==-1 && th[0]!=null)throw new IOException(th[0]);
				return n;
			}
		};
		final PipedOutputStream out=new PipedOutputStream(in);
		// On success the producer must close out itself, as the demo does. Only the IOException
		// path closes it here.
		new Thread(new Runnable() {
			public void run() {
				try{
					putDataOnOutputStream(out);
				}catch(IOException e){
					e.printStackTrace();
					th[0]=e;
					try{
						out.close();
					}catch(IOException ce){
						ce.printStackTrace();
					}
				}
			}
		}).start();
		return in;
	}
	/**
	 * Demo that reads "azertyuiop" back through the pipe and prints it byte by byte.
	 */
	public static void main(String[] args) throws IOException {
		final OutputStream os=System.out;
		
		PipedStream ps=new PipedStream() {
			
			@Override
			public void putDataOnOutputStream(OutputStream out) throws IOException {
				OutputStreamWriter osw=new OutputStreamWriter(out);
				osw.write("azertyuiop");
				osw.close();
			}
		};
		InputStream is=ps.transformOutputStreamToInputStream();
		int i=-1;
		do{
			i=is.read();
			if(i> -1){
				os.write(i);
			}
		}while(i>-1);
		os.close();
		is.close();
	}
}
