package com.zenriza.crypto.core;

import com.zenriza.engine.common.exceptions.OtherExceptionI;

import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES encryption with a key read from a key stream (its SHA-256 digest: key from the first 16
 * bytes, IV from the last 16). The same text always gives the same value, as the callers that
 * compare encrypted passwords need. A null key stream throws NullPointerException.
 */
public final class CipherCore {
	private final SecretKeySpec key;
	private final IvParameterSpec iv;

	public CipherCore(InputStream keyStream) {
		try {
			byte[] material = keyStream.readAllBytes();
			byte[] digest = MessageDigest.getInstance("SHA-256").digest(material);
			this.key = new SecretKeySpec(Arrays.copyOf(digest, 16), "AES");
			this.iv = new IvParameterSpec(digest, 16, 16);
		} catch (IOException | GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
	}

	public byte[] encrypt(byte[] data) throws OtherExceptionI {
		try {
			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, key, iv);
			return cipher.doFinal(data);
		} catch (GeneralSecurityException e) {
			throw new OtherExceptionI(e.getMessage());
		}
	}

	public byte[] decrypt(byte[] data) throws OtherExceptionI {
		try {
			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE, key, iv);
			return cipher.doFinal(data);
		} catch (GeneralSecurityException e) {
			throw new OtherExceptionI(e.getMessage());
		}
	}

	public static String encode(byte[] data) {
		return Base64.getEncoder().encodeToString(data);
	}

	public static byte[] decode(String text) throws OtherExceptionI {
		try {
			return Base64.getDecoder().decode(text);
		} catch (IllegalArgumentException e) {
			throw new OtherExceptionI(e.getMessage());
		}
	}
}
