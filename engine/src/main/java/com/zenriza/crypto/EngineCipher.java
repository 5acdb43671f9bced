package com.zenriza.crypto;

import com.zenriza.engine.common.exceptions.OtherExceptionI;

/**
 * The cipher of the engine's semaphore: encodes and decodes text and bytes with the default
 * ResourceCipher, which is loaded on first use, so an engine without its key file still starts and
 * fails only when something has to be encoded or decoded.
 */
public final class EngineCipher {
	private ResourceCipher cipher;

	private ResourceCipher cipher() throws OtherExceptionI {
		if (cipher == null)
			cipher = new ResourceCipher();
		return cipher;
	}

	public String encode(String text) throws OtherExceptionI {
		return cipher().encryptString(text);
	}

	public String decode(String text) throws OtherExceptionI {
		return cipher().decryptString(text);
	}

	public byte[] encode(byte[] bytes) throws OtherExceptionI {
		return cipher().encryptBytes(bytes);
	}

	public byte[] decode(byte[] bytes) throws OtherExceptionI {
		return cipher().decryptBytes(bytes);
	}
}
