/*
 * Encrypts with the public key of a certificate and decrypts with a matching private key. Both go
 * through a Cipher named only by the key's algorithm, so any block mode set on the base class is
 * ignored. Each call reads the input in one go and writes the doFinal result, and the no-close
 * variants always throw.
 */
package com.zenriza.a.encryptors;

import com.zenriza.engine.common.exceptions.OtherExceptionI;

import java.io.InputStream;
import java.io.OutputStream;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.cert.Certificate;

import javax.crypto.Cipher;

public class AsymetricEncryptor extends FileEncryptor {
	
	private PublicKey key;
	private PrivateKey pKey;
    private String algorithm;

    public AsymetricEncryptor(Certificate certificate, PrivateKey privateKey) throws OtherExceptionI {
		pKey = privateKey;
		key = certificate.getPublicKey();
        // The algorithm comes from the public key alone, so the private key must be of the same
        // algorithm for decryption to work.
        algorithm = key.getAlgorithm();
	}


	@Override
	public void encryptStream(InputStream in, OutputStream out) throws OtherExceptionI {
		try
		{
			Cipher cipher = Cipher.getInstance(algorithm);
		    cipher.init(Cipher.ENCRYPT_MODE, key);
		    
		     // The buffer is sized by available(), which for the ByteArrayInputStream built in
		     // encryptBytes is the whole array, so one read fills it.
		     byte[] inb = new byte[in.available()];
		     in.read(inb);
		     byte[] outb = cipher.doFinal(inb);

		    out.write(outb);
		}
		catch(Exception e)
		{
			throw new OtherExceptionI(e.getMessage());
		}
		
	}

	@Override
	public void decryptStream(InputStream in, OutputStream out) throws OtherExceptionI {
		try
		{
			Cipher cipher = Cipher.getInstance(algorithm);
		    cipher.init(Cipher.DECRYPT_MODE, pKey);
		    
		     byte[] inb = new byte[in.available()];
		     in.read(inb);
		     byte[] outb = cipher.doFinal(inb);

		    out.write(outb);
		}
		catch(Exception e)
		{
			throw new OtherExceptionI(e.getMessage());
		}
		
	}

	@Override
	public void decryptStreamNC(InputStream in, OutputStream out) throws OtherExceptionI {
		throw new OtherExceptionI(Messages.getString("AsymetricEncryptor.0")); //$NON-NLS-1$
	}

	@Override
	public void encryptStreamNC(InputStream in, OutputStream out) throws OtherExceptionI {
		throw new OtherExceptionI(Messages.getString("AsymetricEncryptor.1")); //$NON-NLS-1$
	}

}
