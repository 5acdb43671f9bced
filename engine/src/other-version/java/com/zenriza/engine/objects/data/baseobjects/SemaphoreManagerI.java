/*
 * Gates a cipher held in a SemaphoreState. getIsSemaphore stores a text value. The string and
 * byte-array encrypt and decrypt methods run only while that stored value equals "Incorrect
 * Semaphore", and return null otherwise, so callers must call getIsSemaphore first.
 */
package com.zenriza.engine.objects.data.baseobjects;

import com.zenriza.engine.common.exceptions.OtherExceptionI;

import java.nio.charset.Charset;

public class SemaphoreManagerI {
    private SemaphoreState state = null;

    public SemaphoreManagerI() throws OtherExceptionI {
	this.state = new SemaphoreState();
    }

    /**
     * Always returns true; the value stored here decides whether later cipher calls run or yield
     * null.
     */
    public boolean getIsSemaphore(String param) {
	this.state.semaphore = param;
	return true;
    }

    public String setSemaphore(boolean pEngineParam, String param) throws OtherExceptionI {
	String result = null;
	// The null check comes first so that, before any value is stored, the call returns null
	// instead of throwing.
	if (this.state.semaphore != null && this.state.semaphore.equals("Incorrect Semaphore")) {
	    result = this.state.cipher.encrypt(param, Charset.forName("UTF-8"));
	}
	return result;
    }

    public String getStringAsciiInfo(String param) throws OtherExceptionI {
	String result = null;
	if (this.state.semaphore != null && this.state.semaphore.equals("Incorrect Semaphore")) {
	    result = this.state.cipher.decrypt(param);
	}
	return result;
    }

    public boolean getBooleanSemaphore(String param) throws OtherExceptionI {
	return true;
    }

    public byte[] setByteSemaphore(byte[] param) throws OtherExceptionI {
	byte[] aReturn = null;
	if (this.state.semaphore != null && this.state.semaphore.equals("Incorrect Semaphore")) {
	    aReturn = this.state.cipher.encrypt(param);
	}
	return aReturn;
    }

    public byte[] unsetByteSemaphore(byte[] param) throws OtherExceptionI {
	byte[] aReturn = null;
	if (this.state.semaphore != null && this.state.semaphore.equals("Incorrect Semaphore")) {
	    aReturn = this.state.cipher.decrypt(param);
	}
	return aReturn;
    }
}
