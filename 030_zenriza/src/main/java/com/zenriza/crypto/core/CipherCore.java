package com.zenriza.crypto.core;

import com.zenriza.engine.common.exceptions.OtherExceptionI;

import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES encryption with a key read from a key stream (its SHA-256 digest, first 16 bytes); each
 * encrypted block starts with its random IV. A null key stream throws NullPointerException.
 */
public final class CipherCore {
	private final SecretKeySpec key;

	public CipherCore(InputStream keyStream) {
		try {
			byte[] material = keyStream.readAllBytes();
			byte[] digest = MessageDigest.getInstance("SHA-256").digest(material);
			this.key = new SecretKeySpec(Arrays.copyOf(digest, 16), "AES");
		} catch (IOException | GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
	}

	public byte[] encrypt(byte[] data) throws OtherExceptionI {
		try {
			byte[] iv = new byte[16];
			new SecureRandom().nextBytes(iv);
			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(iv));
			byte[] body = cipher.doFinal(data);
			byte[] out = Arrays.copyOf(iv, iv.length + body.length);
			System.arraycopy(body, 0, out, iv.length, body.length);
			return out;
		} catch (GeneralSecurityException e) {
			throw new OtherExceptionI(e.getMessage());
		}
	}

	public byte[] decrypt(byte[] data) throws OtherExceptionI {
		try {
			if (data == null || data.length < 16)
				throw new OtherExceptionI("Not an encrypted value");
			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(data, 0, 16));
			return cipher.doFinal(data, 16, data.length - 16);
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
