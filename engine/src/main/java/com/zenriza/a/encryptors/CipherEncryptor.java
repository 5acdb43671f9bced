package com.zenriza.a.encryptors;

import com.zenriza.engine.common.exceptions.OtherExceptionI;
import com.zenriza.engine.objects.data.baseobjects.StringOperations;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.crypto.Cipher;

/**
 * Runs a stream through an initialized cipher, and writes encrypted bytes as hexadecimal text.
 */
public abstract class CipherEncryptor {

	/**
	 * Writes to out the input stream run through the cipher; the streams stay open.
	 */
	public void crypt(InputStream in, OutputStream out, Cipher cipher) throws OtherExceptionI {
		try {
			byte[] buffer = new byte[4096];
			int read;
			while ((read = in.read(buffer)) != -1) {
				byte[] output = cipher.update(buffer, 0, read);
				if (output != null) {
					out.write(output);
				}
			}
			out.write(cipher.doFinal());
		} catch (IOException | java.security.GeneralSecurityException e) {
			throw new OtherExceptionI(e.getMessage());
		}
	}

	public String arrayByteToHexString(byte[] bytes) {
		return StringOperations.arrayByteToHexString(bytes);
	}

	public byte[] hexStringToArrayByte(String hexString) {
		return StringOperations.hexStringToArrayByte(hexString);
	}
}
