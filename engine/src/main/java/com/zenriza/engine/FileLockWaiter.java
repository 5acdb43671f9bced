package com.zenriza.engine;

import com.zenriza.engine.main.MainEngine;

import java.io.File;
import java.io.IOException;

/**
 * Wait completion of a session
 */
final class FileLockWaiter implements Runnable
{
	// flag file used for session synchronization
	private final File flagFile;
	// flag file listener
	private final MainEngine listener;

	/**
	 * Wait for the deletion of a flag file
	 * @param flagFile a flag file
	 * @param listener listener
	 */
	FileLockWaiter(File flagFile, MainEngine listener)
	{
		this.flagFile = flagFile;
		this.listener = listener;
	}

	/**
	 * Recreates the flag file, then polls every 500 ms until something else deletes it. Only then
	 * is the listener flag set; an interrupt leaves it unset.
	 */
	final public void run()
	{
		if (flagFile.exists())
		{
			flagFile.delete();
		}

		try
		{
			flagFile.createNewFile();
			flagFile.deleteOnExit();
		}
		catch (IOException e)
		{
            e.printStackTrace();
		}

		try
		{
			while (flagFile.exists())
			{
				Thread.sleep(500);
			}
	
			listener.setFlag(true);

		}
		catch (InterruptedException ie)
		{
            ie.printStackTrace();
		}

	}

}
