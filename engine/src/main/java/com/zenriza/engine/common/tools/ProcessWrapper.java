package com.zenriza.engine.common.tools;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.charset.Charset;

/**
 * Wrapper Class for java.lang.Process object. Allow some manipulation of
 * original process, like timeout
 */
public class ProcessWrapper
{
	/**
	 * These fields are never assigned; the reader threads live in the static waitFor and are kept
	 * in its local variables.
	 */
	Thread threadIn;
	Thread threadError;

	private Charset charset = Charset.defaultCharset();

	/**
	 * Specifies character set use by the process to support correctly character
	 * encoding.
	 * 
	 * Default charset is the one used by the jvm Try to set a different charset
	 * to only if you are sure that the process send charater with a different
	 * charset.
	 * 
	 * @param charset
	 */
	public void setCharset(Charset charset)
	{
		this.charset = charset;
	}

	private Process process;
	/**
	 * -1 or any value below it means no timeout. 0 starts a timeout thread that destroys the
	 * process almost at once.
	 */
	private long timeout = -1;

	/**
	 * Set the timeout of the process (in ms). Default is -1 (not set).
	 * 
	 * @param timeout
	 *            the new timeout to set
	 */
	public void setTimeout(long timeout)
	{
		this.timeout = timeout;
	}

	/**
	 * Thread which destroys the process when the timeout expires. Can be null
	 * if no timeout is set.
	 */
	private Thread timeoutThread;

	private String inputReaderThreadName;
	private String errorReaderThreadName;

	/**
	 * Set the name of thread used to read the input stream of current process.
	 * The name of the thread helps to identify which process generates errors
	 * message.
	 * 
	 * @param inputReaderThreadName
	 *            the name to set, if null, the default thread name is used
	 */
	public void setInputReaderThreadName(String inputReaderThreadName)
	{
		this.inputReaderThreadName = inputReaderThreadName;
	}

	/**
	 * Set the name of thread used to read the error stream of current process.
	 * The name of the thread helps to identify which process generates errors
	 * message.
	 * 
	 * @param errorReaderThreadName
	 *            the name to set, if null, the default thread name is used
	 */
	public void setErrorReaderThreadName(String errorReaderThreadName)
	{
		this.errorReaderThreadName = errorReaderThreadName;
	}

	/**
	 * Protected constructor, use static ProcessWrapper#wrap(Process) method
	 * 
	 * @param proc
	 */
	protected ProcessWrapper(Process proc)
	{
		this.process = proc;
	}

	/**
	 * Wrap a java.lang.Process object. No copy of the object is performed. 
	 * After the wrapping, the wrapped process should not me manipulate
	 * directly : all original methods of the process are relayed by
	 * wrapper, except those modified (like waitFor())
	 * 
	 * @param proc
	 *            the java.lang.Process to wrapped
	 * @return a new instance of ProcessWrapper with contains 'proc' reference
	 */
	public static ProcessWrapper wrap(Process proc)
	{
		// The Process is held by reference. Calls made on it directly still act on the process
		// this wrapper waits for.
		return new ProcessWrapper(proc);
	}

	private StringBuffer inputStringBuffer;
	private StringBuffer errorStringBuffer;
	private OutputStream outputStream;
	private OutputStream errorOutputStream;
	/**
	 * Each limit is shared by the StringBuffer setter and the OutputStream setter of the same
	 * stream, so whichever setter is called last decides it.
	 */
	private int inputLimitSize;
	private int errorLimitSize;

	/**
	 * The StringBuffer where process defined by this wrapper put the standard
	 * input. The input is limited to limitSizeInput characters, if limitSize is
	 * -1 the input is read completly.<br>
	 * <br>
	 * The wrapper reads the standard stream of the process itself while
	 * waitFor() runs.
	 * 
	 * @param input
	 *            the StringBuffer to store data (never use a StringBuilder object)
	 * @param limitSizeInput
	 *            max length of string written in StringBuffer (prevent memory
	 *            overflow)
	 */
	public void setInputStringBuffer(StringBuffer input, int limitSizeInput)
	{
		// When both a StringBuffer and an OutputStream are set for the same stream, waitFor writes
		// only to the StringBuffer.
		this.inputLimitSize = limitSizeInput;
		this.inputStringBuffer = input;

	}

	/**
	 * The StringBuffer where process defined by this wrapper put the error inout. The input is
	 * limited to limitSizeError characters, if limitSize is -1 the input is
	 * read completly.<br>
	 * <br>
	 * The wrapper reads the error stream of the process itself while
	 * waitFor() runs.
	 * 
	 * @param stringBuffer
	 *            the stringbuffer to set, never use a StringBuilder object
	 * @param limitSizeError
	 *            max length of string written in StringBuffer
	 */
	public void setErrorStringBuffer(StringBuffer stringBuffer, int limitSizeError)
	{
		this.errorStringBuffer = stringBuffer;
		this.errorLimitSize = limitSizeError;
	}

	/**
	 * The output stream to use to write data with the input stream of the process.
	 * This is useful to read data written by the instruction without using
	 * other memory (like StringBuffer).
	 * 
	 * @param output
	 *            the output stream to use to write data
	 * @param limitSizeInput
	 *            the size limit for write to the stream
	 */
	public void setInputOutputStream(OutputStream output, int limitSizeInput)
	{
		this.inputLimitSize = limitSizeInput;
		this.outputStream = output;
	}

	/**
	 * The output stream to use to write data with the error stream of the process.
	 * This is useful to read data written by the instruction without using
	 * other memory (like StringBuffer).
	 * 
	 * @param output
	 *            the output stream to use to write data
	 * @param limitSizeError
	 *            the size limit for write to the stream, -1 no limit apply
	 */
	public void setErrorOutputStream(OutputStream output, int limitSizeError)
	{
		this.errorLimitSize = limitSizeError;
		this.errorOutputStream = output;
	}

	/**
	 * True only while waitFor runs. The timeout thread checks it so that a process that has
	 * already finished is neither destroyed nor reported as timed out.
	 */
	boolean isAlive = false;

	public boolean isAlive()
	{
		return isAlive;
	}

	public boolean isTimeout()
	{
		return this.isTimeout;
	}

	volatile boolean isTimeout = false;

	/**
	 * Same method as in {@link java.lang.Process#waitFor()}, except than this method handles
	 * timeout of the process and consume start immediatly to read standard
	 * input and error stream (avoid block in memory if the process use pipe).
	 * 
	 * @see java.lang.Process#waitFor()
	 * @throws IOException
	 *             if unable to read error and standard input or output stream
	 * @throws InterruptedException
	 *             if timeout of process is reached
	 */
	public int waitFor() throws IOException, InterruptedException
	{
		// Set before the timeout thread starts, so its check after the sleep sees the process as
		// running.
		isAlive = true;

		if (timeout > -1)
		{
			this.timeoutThread = new Thread(new Runnable()
			{

				@Override
				public void run()
				{
					try
					{
						// When the process ends first, waitFor's finally block interrupts this
						// sleep. The catch swallows that and the thread ends without destroying
						// anything.
						Thread.sleep(timeout);
						if (isAlive)
						{
							// waitFor reads this flag after the process has ended and turns an
							// ordinary return into an InterruptedException.
							isTimeout = true;
							process.destroy();
						}
					}
					catch (Throwable e)
					{

					}
				}

			});
			this.timeoutThread.setName("ProcessWrapper Timeout Thread");
			this.timeoutThread.start();

		}

		OutputStream inputBuffer = null;
		// A StringBuffer takes precedence: output is gathered in a temporary byte buffer and
		// converted once the readers finish. Otherwise it goes straight to the caller's stream. If
		// that stream is null, the output is still read but dropped.
		if (inputStringBuffer != null)
			inputBuffer = new ByteArrayOutputStream();
		else
			inputBuffer = outputStream;

		OutputStream errorBuffer = null;
		if (errorStringBuffer != null)
			errorBuffer = new ByteArrayOutputStream();
		else
			errorBuffer = errorOutputStream;

		try
		{

			int ret = waitFor(process, inputReaderThreadName, inputBuffer, inputLimitSize, errorReaderThreadName, errorBuffer, errorLimitSize, charset);

			// report the timeout once the process has been destroyed
			if (isTimeout)
			{
				throw new InterruptedException("Timeout error, limit exceeded (" + timeout + " ms)");
			}
			if (inputStringBuffer != null)
			{
				// The inner waitFor has already joined both readers, so the byte buffers hold all
				// captured output.
				inputStringBuffer.append(new String(((ByteArrayOutputStream) inputBuffer).toByteArray(), charset));
			}
			if (errorStringBuffer != null)
			{
				errorStringBuffer.append(new String(((ByteArrayOutputStream) errorBuffer).toByteArray(), charset));
			}

			return ret;
		}
		finally
		{
			// Cleared before the timeout thread is interrupted, so a sleep that ends at that same
			// moment finds it false and leaves the process alone.
			isAlive = false;

			// Only the ByteArrayOutputStreams created above are closed. Streams supplied by the
			// caller stay open and remain the caller's to close.
			if (inputStringBuffer != null)
			{
				inputBuffer.close();
			}
			if (errorStringBuffer != null)
			{
				errorBuffer.close();
			}

			if (timeoutThread != null)
			{
				// Wakes the timeout thread so it ends now rather than sleeping out the rest of the
				// timeout. The field is reset so the next waitFor creates a fresh one.
				this.timeoutThread.interrupt();
				timeoutThread = null;
			}
		}

	}

	/**
	 * Same method as in {@link java.lang.Process#waitFor()}, but this method task the
	 * process as parameter.<br><br>
	 * 
	 * Notice : the charset used is the default charset of current java machine,
	 * otherwise you can use the equivqlent method {@link ProcessWrapper#waitFor(Process, String, OutputStream, long, String, OutputStream, long, Charset)}
	 * 
	 * @see java.lang.Process#waitFor()
	 * @see ProcessWrapper#waitFor(Process, String, OutputStream, long, String,
	 *      OutputStream, long, Charset)
	 * 
	 * @param proc
	 *            the process to wait
	 * @param inputReaderThreadName
	 *            the name to set to the thread 'input', if null, the default
	 *            thread name is used
	 * @param standardStream
	 *            the stream to which standard input data of process is written
	 * @param standardLimitSize
	 *            the number of characters to read and write to the stream for
	 *            standard input (value -1 means no limit)
	 * @param errorReaderThreadName
	 *            the name to set to the thread 'error', if null, the default
	 *            thread name is used
	 * @param errorStream
	 *            the stream to which data of error stream of the process is written
	 * @param erorLimitSize
	 *            the number of characters to read and write to 'errorStream'
	 *            (value -1 means no limit)
	 * @return see {@link java.lang.Process#waitFor()}
	 * 
	 * @throws IOException
	 *             if unable to read input or out stream
	 * @throws InterruptedException
	 *             see original doc
	 */
	public static int waitFor(Process proc, String inputReaderThreadName, OutputStream standardStream, long standardLimitSize,
			String errorReaderThreadName, OutputStream errorStream, long erorLimitSize) throws IOException, InterruptedException
	{
		return waitFor(proc, inputReaderThreadName, standardStream, standardLimitSize, errorReaderThreadName, errorStream, erorLimitSize, Charset.defaultCharset());

	}

	/**
	 * Writes a character read from the process in the charset. A high surrogate is held back until
	 * its pair comes, so that the pair is encoded as one character.
	 * 
	 * @return the high surrogate held back, or 0
	 */
	private static char write(OutputStream stream, char high, int data, Charset charset) throws IOException
	{
		if (Character.isHighSurrogate((char) data))
			return (char) data;
		stream.write((high != 0 ? new String(new char[] { high, (char) data }) : String.valueOf((char) data)).getBytes(charset));
		return 0;
	}

	/**
	 * Same method as in {@link java.lang.Process#waitFor()}, but this method task the
	 * process as parameter.
	 * 
	 * @see java.lang.Process#waitFor()
	 * 
	 * @param process
	 *            the process to wait
	 * @param inputReaderThreadName
	 *            the name to set to the thread 'input', if null, the default
	 *            thread name is used
	 * @param standardStream
	 *            the stream to which standard input data of process is written
	 * @param standardLimitSize
	 *            the number of characters to read and write to the stream for
	 *            standard input (value -1 means no limit)
	 * @param errorReaderThreadName
	 *            the name to set to the thread 'error', if null, the default
	 *            thread name is used
	 * @param errorStream
	 *            the stream to which data of error stream of the process is written
	 * @param erorLimitSize
	 *            the number of characters to read and write to 'errorStream'
	 *            (value -1 means no limit)
	 * @param charset
	 *            the character set to use for reading on between standard
	 *            and/or error stream of the process
	 * @return see {@link java.lang.Process#waitFor()}
	 * 
	 * @throws IOException
	 *             if unable to read/write data for the process
	 * @throws InterruptedException
	 *             see original doc
	 */
	public static int waitFor(final Process process, String inputReaderThreadName, final OutputStream standardStream, final long standardLimitSize,
			String errorReaderThreadName, final OutputStream errorStream, final long erorLimitSize, final Charset charset) throws IOException, InterruptedException
	{
		Thread threadError = null;
		Thread threadIn = null;
		try
		{
			// Both pipes are drained on their own threads from the start. If either pipe filled up
			// with nobody reading it, the process would block and process.waitFor() would never
			// return.
			threadIn = new Thread(new Runnable()
			{

				@Override
				public void run()
				{
					// The charset turns bytes into characters; the limits count these characters,
					// not bytes.
					final BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream(), charset));
					long count = 0;
					char high = 0;
					try
					{
						int data = reader.read();

						// Reading goes on past the limit and the surplus is discarded, so the pipe
						// keeps emptying. Example: with a limit of 100 and 250 characters of
						// output, 100 are written and 150 are read and dropped.
						while (data != -1)
						{
							count++;
							// -1 means no limit
							if ((standardLimitSize == -1 || count <= standardLimitSize) && standardStream != null)
							{
								// Locking on the stream serialises writes when the same stream is
								// passed for both standard and error output.
								synchronized (standardStream)
								{
									high = write(standardStream, high, data, charset);
								}

							}
							data = reader.read();
						}
					}
					catch (IOException ex)
					{
						// Read errors are printed here and end this reader; they never reach the
						// caller of waitFor.
						ex.printStackTrace();
					}
					finally
					{
						try
						{
							reader.close();
						}
						catch (IOException ex)
						{
							ex.printStackTrace();
						}
					}
				}

			});
			if (inputReaderThreadName != null)
				threadIn.setName(inputReaderThreadName);
			threadIn.start();

			threadError = new Thread(new Runnable()
			{

				@Override
				public void run()
				{
					final BufferedReader reader = new BufferedReader(new InputStreamReader(process.getErrorStream(), charset));
					long count = 0;
					char high = 0;
					try
					{
						int data = reader.read();

						while (data != -1)
						{
							count++;
							// -1 means no limit
							if ((erorLimitSize == -1 || count <= erorLimitSize) && errorStream != null)
							{
								synchronized (errorStream)
								{
									high = write(errorStream, high, data, charset);
								}

							}
							data = reader.read();
						}
					}
					catch (IOException ex)
					{
						ex.printStackTrace();
					}
					finally
					{
						try
						{
							reader.close();
						}
						catch (IOException ex)
						{
							ex.printStackTrace();
						}
					}
				}

			});
			if (errorReaderThreadName != null)
				threadError.setName(errorReaderThreadName);
			threadError.start();

			// wait for the end of the process
			int ret = process.waitFor();

			// sync and join
			threadIn.join();
			threadError.join();

			// Returns only after both readers have hit end of stream, so all output has reached
			// the target streams.
			return ret;
		}
		finally
		{
			try
			{
				// Also runs when waitFor is interrupted or throws. On the normal path both readers
				// have already ended, so nothing is interrupted.
				if (threadError != null && threadError.isAlive())
				{

					threadError.interrupt();
				}
				if (threadIn != null && threadIn.isAlive())
				{
					threadIn.interrupt();
				}
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
			}
		}
	}

	public static void main(String[] args) throws IOException, InterruptedException
	{
		Process proc = Runtime.getRuntime().exec("cmd /c startdelivery.bat -name long", null, new File("D:\\work\\stambiaRuntime - S17\\"));

		final StringBuffer in = new StringBuffer();
		final StringBuffer err = new StringBuffer();

		ProcessWrapper pw = ProcessWrapper.wrap(proc);
		// Error output is captured in full; standard output is capped at 100 characters.
		pw.setErrorStringBuffer(err, -1);
		pw.setInputStringBuffer(in, 100);
		pw.waitFor();

		System.out.print(in.toString());
		System.out.print(err.toString());

	}

	/**
	 * @see Process#destroy()
	 */
	public void destroy()
	{
		process.destroy();
	}

	/**
	 * @see Process#exitValue()
	 */
	public int exitValue()
	{
		return process.exitValue();
	}

	/**
	 * @see Process#getErrorStream()
	 */
	public InputStream getErrorStream()
	{
		return process.getErrorStream();
	}

	/**
	 * @see Process#getInputStream()
	 */
	public InputStream getInputStream()
	{
		// This is the same stream the reader thread of waitFor consumes, so reading it during
		// waitFor takes data away from that thread.
		return process.getInputStream();
	}

	/**
	 * @see Process#getOutputStream()
	 */
	public OutputStream getOutputStream()
	{
		return process.getOutputStream();
	}

}
