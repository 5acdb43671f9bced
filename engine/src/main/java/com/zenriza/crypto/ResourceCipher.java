/*
 * Wraps a CipherCore built from a classpath resource and offers byte and string encryption through
 * it. Every method uses the cipher field, so a constructor must have succeeded first. The string
 * methods add UTF-8 conversion and CipherCore's text encoding around the byte operations.
 */
package com.zenriza.crypto;

import com.zenriza.crypto.core.CipherCore;
import com.zenriza.engine.common.exceptions.OtherExceptionI;
import com.zenriza.engine.objects.data.baseobjects.StringOperations;

import java.io.InputStream;
import java.nio.charset.Charset;

public final class ResourceCipher {

	// cipher
	private CipherCore cipher = null;
	private InputStream resourceStream = null;
	
	/**
	 * Hex text of the default resource path; the no-argument constructor turns it into bytes and
	 * then into the path string.
	 */
	private String resourcePathHex = "612E6F6C64";
	
	public ResourceCipher (String path) throws OtherExceptionI {
		try {
			
			// Class.getResourceAsStream returns null when the path is not found; any
			// NullPointerException raised while building the core is rethrown as OtherExceptionI
			// carrying its message.
			resourceStream = this.getClass ().getResourceAsStream (path);
			cipher = new CipherCore (resourceStream);
			
		} catch (NullPointerException e) {
			throw new OtherExceptionI (e.getMessage ());
		}
	}
	
	public ResourceCipher () throws OtherExceptionI {   

		try {
			resourceStream = this.getClass ().getResourceAsStream (new String(StringOperations.hexStringToArrayByte (resourcePathHex)));
			cipher = new CipherCore (resourceStream);
			
		} catch (NullPointerException e) {
			throw new OtherExceptionI (e.getMessage ());
		}
	}

	public final byte [] encryptBytes (byte [] b) throws OtherExceptionI {
		return cipher.encrypt (b);
	}

	public final byte [] decryptBytes (byte [] b) throws OtherExceptionI {
		return cipher.decrypt (b);
	}
	
	public final String encryptString (String str) throws OtherExceptionI {
		// The encrypted bytes are turned into text by CipherCore.encode, so decryptString must
		// receive that same encoded form.
		return CipherCore.encode (cipher.encrypt (str.getBytes (Charset.forName ("UTF-8"))));
	}

	public final String decryptString (String str) throws OtherExceptionI { 
		return new String (cipher.decrypt (CipherCore.decode (str)), Charset.forName ("UTF-8"));
	}
}
