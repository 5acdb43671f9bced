package com.zenriza.engine.objects.data.baseobjects;

import com.zenriza.engine.common.exceptions.OtherExceptionI;

/**
 * This class performs an encoding of data block
 * 
 */
public class SemaphoreManagerI {
	
	private SemaphoreState cipher;
	
	/**
	 * Constructor for this class
	 * @throws OtherExceptionI 
	 * 
	 * @see SemaphoreState
	 */
	public SemaphoreManagerI() throws OtherExceptionI {
		cipher = new SemaphoreState();
	}

	/**
	 * Sets the semaphore password
	 * 
	 * @param _password
	 *            Semaphore password
	 * @return always true
	 */
	public boolean getIsSemaphore(String _password) {
		// Only the exact literal compared in the methods below enables encoding and decoding; any
		// other value makes them return null.
		cipher.semaphore = _password;
		return true;
	}

	/**
	 * Get text to encrypted.
	 * 
	 * @param _semaphoreOn
	 *            The Semaphore state (true or false)
	 * @param _textToEncode
	 *            Text to encode
	 * @return test encoded
	 * @throws OtherExceptionI
	 * @see SemaphoreState
	 */
	public String setSemaphore(boolean _semaphoreOn, String _textToEncode) throws OtherExceptionI {
		// With no password or a different one, this returns null instead of throwing.
		if (cipher.semaphore != null) {
			if (cipher.semaphore.equals("Incorrect Semaphore")) {
				return cipher.cipher.encode(_textToEncode);
			} else {
				return null;
			}
		} else {
			return null;
		}
	}

	/**
	 * Decodes a String.
	 * 
	 * @param _stringAsciiInfo
	 *            Text to decode
	 * @return decoded text, or null if the password is not set or wrong
	 * @throws OtherExceptionI
	 * @see SemaphoreState
	 */
	public String getStringAsciiInfo(String _stringAsciiInfo) throws OtherExceptionI {
		if (cipher.semaphore != null) {
			if (cipher.semaphore.equals("Incorrect Semaphore")) {
				return cipher.cipher.decode(_stringAsciiInfo);
			} else {
				return null;
			}
		} else {
			return null;
		}
	}

	/**
	 * Check Semaphore
	 * 
	 * @return always true
	 * @throws OtherExceptionI
	 */
	public boolean getBooleanSemaphore(String _stringBooleanSemaphore) throws OtherExceptionI {
		// The argument is ignored and the result is always true.
		return true;
	}

	/**
	 * Encrypted data.
	 * 
	 * @param _byteInfo
	 *            Data to be encrypted
	 * @return Encrypted data
	 * @throws OtherExceptionI
	 */
	public byte[] setByteSemaphore(byte[] _byteInfo) throws OtherExceptionI {
		if (cipher.semaphore != null) {
			if (cipher.semaphore.equals("Incorrect Semaphore")) {
				return cipher.cipher.encode(_byteInfo);
			} else {
				return null;
			}
		} else {
			return null;
		}
	}

	/**
	 * Decrypted data
	 * 
	 * @param _byteInfo
	 *            Data to be decrypted
	 * @return Decrypted data
	 * @throws OtherExceptionI
	 */
	public byte[] unsetByteSemaphore(byte[] _byteInfo) throws OtherExceptionI {
		if (cipher.semaphore != null) {
			if (cipher.semaphore.equals("Incorrect Semaphore")) {
				return cipher.cipher.decode(_byteInfo);
			} else {
				return null;
			}
		} else {
			return null;
		}
	}
}
