package com.zenriza.a.encryptors;

import com.zenriza.engine.common.exceptions.OtherExceptionI;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 
 * <p>Defines the default file encryption methods.</p>
 */
public abstract class FileEncryptor extends CipherEncryptor {
	
	public String blockCipherModeOperation = null;
	
	public void setBlockCipherModeOperation(String blockCipherModeOperation) {
		this.blockCipherModeOperation  = blockCipherModeOperation;
	}
	
	/**
	 * Encrypts the input File and writes it to output.
	 */
	public void encryptFile(File input, File output) throws OtherExceptionI {
		try (InputStream in = new FileInputStream(input);
			OutputStream out = new FileOutputStream(output))
		{
			encryptStream(in, out);
		}
		catch(FileNotFoundException e)
		{
			throw new OtherExceptionI(e.getMessage());
		}
		catch(IOException e)
		{
			throw new OtherExceptionI(e.getMessage());
		}
	}
	
	/**
	 * Encrypts the input File and writes it to output.
	 */
	public void encryptFile(String inputFileName, String outputFileName) throws OtherExceptionI {
		encryptFile(new File(inputFileName), new File(outputFileName));
	}
	
	/**
	 * Encrypts the array of bytes passed as parameter.
	 * @param inbytes Array of bytes to be encrypted
	 * @return The encrypted array of bytes
	 */
	public byte[] encryptBytes(byte[] inbytes) throws OtherExceptionI {
		ByteArrayInputStream in = new ByteArrayInputStream(inbytes);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		encryptStream(in, out);
		return out.toByteArray();
	}

	/**
	 * Decrypts the input File and writes it to output.
	 */
	public void decryptFile(File input, File output) throws OtherExceptionI {
		try (InputStream in = new FileInputStream(input);
			OutputStream out = new FileOutputStream(output))
		{
			decryptStream(in, out);
		}
		catch(FileNotFoundException e)
		{
			throw new OtherExceptionI(e.getMessage());
		}
		catch(IOException e)
		{
			throw new OtherExceptionI(e.getMessage());
		}
	}
	
	/**
	 * Decrypts the input File and writes it to output.
	 */
	public void decryptFile(String inputFileName, String outputFileName) throws OtherExceptionI {
		decryptFile(new File(inputFileName),new File(outputFileName));
	}
	
	/**
	 * Decrypts the array of bytes passed as parameter.
	 * @param ciphered Array of bytes to be decrypted
	 * @return The decrypted array of bytes
	 */
	public byte[] decryptBytes(byte[] ciphered) throws OtherExceptionI {
		ByteArrayInputStream in = new ByteArrayInputStream(ciphered);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		decryptStream(in, out);
		return out.toByteArray();		
	}

	public abstract void encryptStream(InputStream in, OutputStream out) throws OtherExceptionI;

	public abstract void decryptStream(InputStream in, OutputStream out) throws OtherExceptionI;

	public abstract void decryptStreamNC(InputStream in, OutputStream out) throws OtherExceptionI;

	public abstract void encryptStreamNC(InputStream in, OutputStream out) throws OtherExceptionI;
	
}
