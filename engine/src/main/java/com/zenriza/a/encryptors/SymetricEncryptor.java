package com.zenriza.a.encryptors;

import com.zenriza.engine.common.exceptions.OtherExceptionI;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.Provider;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.IvParameterSpec;

/**
 *
 * <p>
 * An encryptor (operating with a symmetric key trough a given algorithm).
 * </p>
 * <p>
 * In order to setup a new encryptor, it has to have access to a secret key. The
 * key can be automatically generated, or a key can be
 * read from a stream or a previously saved key file.
 * </p>
 */
public class SymetricEncryptor extends FileEncryptor {
	private SecretKey key = null;
	private String algorithm = null;
	/**
	 * AES encryption algorithms.
	 */
	public static final String AES = "AES"; //$NON-NLS-1$
	/**
	 * DES encryption algorithms.
	 */
	public static final String DES = "DES"; //$NON-NLS-1$
	/**
	 * DES ede (?) encryption algorithms.
	 */
	public static final String DES_EDE = "DESede"; //$NON-NLS-1$
	/**
	 * Blowfish encryption algorithms.
	 */
	public static final String BLOWFISH = "Blowfish"; //$NON-NLS-1$
	/**
	 * RC2 encryption algorithms.
	 */
	public static final String RC2 = "RC2"; //$NON-NLS-1$
	/**
	 * RC4 encryption algorithms.
	 */
	public static final String ARCFOUR = "RC4"; //$NON-NLS-1$
	
	/**
	 * Creates a new <code>SymetricEncryptor</code> from a previously
	 * generated/incapsulated <code>SecretKey</code>.
	 * 
	 * @param key
	 *            A generated/incapsulated <code>SecretKey</code>.
	 */
	public SymetricEncryptor(SecretKey key) {
		this.key = key;
		this.algorithm = key.getAlgorithm();
	}
	
	/**
	 * Creates a new <code>SymetricEncryptor</code> reading the generated key
	 * from a file.
	 * 
	 * @param keyFileName
	 *            The name of the key file.
	 */
	public SymetricEncryptor(String keyFileName) throws OtherExceptionI {
		try {
			key = readKey(new FileInputStream(keyFileName));
			algorithm = key.getAlgorithm();
		} catch (FileNotFoundException e) {
			throw new OtherExceptionI(e.getMessage());
		} catch (IOException e) {
			throw new OtherExceptionI(e.getMessage());
		} catch (ClassNotFoundException e) {
			throw new OtherExceptionI(e.getMessage());
		}
	}
	
	/**
	 * Creates a new <code>SymetricEncryptor</code> reading the generated key
	 * from a file.
	 * 
	 * @param keyFile
	 *            The key file
	 */
	public SymetricEncryptor(File keyFile) throws OtherExceptionI {
		try {
			key = readKey(new FileInputStream(keyFile));
			algorithm = key.getAlgorithm();
		} catch (FileNotFoundException e) {
			throw new OtherExceptionI(e.getMessage());
		} catch (IOException e) {
			throw new OtherExceptionI(e.getMessage());
		} catch (ClassNotFoundException e) {
			throw new OtherExceptionI(e.getMessage());
		}
	}

	/** Reads the key from the file's stream, which is closed even when reading fails. */
	private static SecretKey readKey(FileInputStream fin) throws IOException, ClassNotFoundException {
		try {
			return (SecretKey) new ObjectInputStream(fin).readObject();
		} finally {
			fin.close();
		}
	}

	/** Writes the key to the file's stream, which is closed even when writing fails. */
	private static void saveKey(SecretKey key, FileOutputStream fout) throws IOException {
		try {
			ObjectOutputStream out = new ObjectOutputStream(fout);
			out.writeObject(key);
			out.close();
		} finally {
			fout.close();
		}
	}

	public SymetricEncryptor(InputStream fis) throws OtherExceptionI {
		try {
			ObjectInputStream in = new ObjectInputStream(fis);
			key = (SecretKey) in.readObject();
			algorithm = key.getAlgorithm();
			in.close();
		} catch (FileNotFoundException e) {
			throw new OtherExceptionI(e.getMessage());
		} catch (IOException e) {
			throw new OtherExceptionI(e.getMessage());
		} catch (ClassNotFoundException e) {
			throw new OtherExceptionI(e.getMessage());
		}
		
	}
	
	public SymetricEncryptor(FileInputStream fis) throws OtherExceptionI {
		try {
			ObjectInputStream in = new ObjectInputStream(fis);
			key = (SecretKey) in.readObject();
			algorithm = key.getAlgorithm();
			in.close();
		} catch (FileNotFoundException e) {
			throw new OtherExceptionI(e.getMessage());
		} catch (IOException e) {
			throw new OtherExceptionI(e.getMessage());
		} catch (ClassNotFoundException e) {
			throw new OtherExceptionI(e.getMessage());
		}
		
	}

	/**
	 * Returns the secret(symmetric) key used for this encryptor.
	 */
	public SecretKey getSecretKey() {
		return key;
	}
	
	/**
	 * Returns the algorithm used by this encryptor.
	 */
	public String getAlgorithm() {
		return algorithm;
	}
	
	/**
	 * Returns a new instance of a <code>SymetricEncryptor</code> utilizing the
	 * requested algorithm.
	 * 
	 * @param algorithm
	 *            The requested algorithm
	 */
	public static SymetricEncryptor getInstance(String algorithm) throws OtherExceptionI {
		return new SymetricEncryptor( generateKey(algorithm));
	}
	
	/**
	 * Returns a new instance of a <code>SymetricEncryptor</code> utilizing the
	 * requested algorithm, using the requested provider.
	 * 
	 * @param algorithm
	 *            The requested algorithm
	 * @param provider
	 *            The requested security provider
	 */
	public static SymetricEncryptor getInstance(String algorithm, String provider) throws OtherExceptionI {
		return new SymetricEncryptor( generateKey(algorithm, provider));
	}

	public static SymetricEncryptor getInstance(String algorithm, Provider provider) throws OtherExceptionI {
		return new SymetricEncryptor( generateKey(algorithm, provider));
	}
	
	/**
	 * Returns a new <code>SecretKey</code> of the requested algorithm using
	 * the default security provider.
	 * 
	 * @param algorithm
	 *            The requested algorithm
	 */
	public static SecretKey generateKey(String algorithm) throws OtherExceptionI {
		SecretKey key = null;
		try {
			KeyGenerator keygen = KeyGenerator.getInstance(algorithm);
			SecureRandom random = new SecureRandom();
			keygen.init(random);
			key = keygen.generateKey();
		} catch (NoSuchAlgorithmException e) {
			throw new OtherExceptionI(e.getMessage());
		}
		return key;
	}
	
	/**
	 * Returns a new <code>SecretKey</code> utilizing the requested algorithm
	 * and the requested security provider.
	 * 
	 * @param algorithm
	 *            The requested algorithm
	 * @param provider
	 *            The requested provider
	 */
	public static SecretKey generateKey(String algorithm, String provider) throws OtherExceptionI {
		SecretKey key = null;
		try {
			KeyGenerator keygen = KeyGenerator.getInstance(algorithm, provider);
			SecureRandom random = new SecureRandom();
			keygen.init(random);
			key = keygen.generateKey();
		} catch (NoSuchAlgorithmException e) {
			throw new OtherExceptionI(e.getMessage());
		} catch (NoSuchProviderException e) {
			throw new OtherExceptionI(e.getMessage());
		}
		return key;
	}

	public static SecretKey generateKey(String algorithm, Provider provider) throws OtherExceptionI {
		SecretKey key = null;
		try {
			KeyGenerator keygen = KeyGenerator.getInstance(algorithm, provider);
			SecureRandom random = new SecureRandom();
			keygen.init(random);
			key = keygen.generateKey();
		} catch (NoSuchAlgorithmException e) {
			throw new OtherExceptionI(e.getMessage());
		}
		return key;
	}

	/**
	 * Generates a new <code>SecretKey</code> utilizing the requested
	 * algorithm and stores it in the given file.
	 * 
	 * @param algorithm
	 *            The requested algorithm
	 */
	public static void generateAndSaveKey(String algorithm, String outputFileName) throws OtherExceptionI {
		SecretKey key = generateKey(algorithm);
		try {
			// Save the key to disk, for future decryption
			saveKey(key, new FileOutputStream(outputFileName));
		} catch (FileNotFoundException e) {
			throw new OtherExceptionI(e.getMessage());
		} catch (IOException e) {
			throw new OtherExceptionI(e.getMessage());
		}
	}

	public static void generateAndSaveKey(String algorithm, String provider, String outputFileName) throws OtherExceptionI {
		SecretKey key = generateKey(algorithm, provider);
		try {
			// Save the key to disk, for future decryption
			saveKey(key, new FileOutputStream(outputFileName));
		} catch (FileNotFoundException e) {
			throw new OtherExceptionI(e.getMessage());
		} catch (IOException e) {
			throw new OtherExceptionI(e.getMessage());
		}
	}

	public static void generateAndSaveKey(String algorithm, Provider provider, String outputFileName) throws OtherExceptionI {
		SecretKey key = generateKey(algorithm, provider);
		try {
			// Save the key to disk, for future decryption
			saveKey(key, new FileOutputStream(outputFileName));
		} catch (FileNotFoundException e) {
			throw new OtherExceptionI(e.getMessage());
		} catch (IOException e) {
			throw new OtherExceptionI(e.getMessage());
		}
	}

	public static void generateAndSaveKey(String algorithm, File outputFile) throws OtherExceptionI {
		SecretKey key = generateKey(algorithm);
		try {
			// Save the key to disk, for future decryption
			saveKey(key, new FileOutputStream(outputFile));
		} catch (FileNotFoundException e) {
			throw new OtherExceptionI(e.getMessage());
		} catch (IOException e) {
			throw new OtherExceptionI(e.getMessage());
		}
	}

	public static void generateAndSaveKey(String algorithm, String provider, File outputFile) throws OtherExceptionI {
		SecretKey key = generateKey(algorithm, provider);
		try {
			// Save the key to disk, for future decryption
			saveKey(key, new FileOutputStream(outputFile));
		} catch (FileNotFoundException e) {
			throw new OtherExceptionI(e.getMessage());
		} catch (IOException e) {
			throw new OtherExceptionI(e.getMessage());
		}
	}

	public static void generateAndSaveKey(String algorithm, Provider provider, File outputFile) throws OtherExceptionI {
		SecretKey key = generateKey(algorithm, provider);
		try {
			// Save the key to disk, for future decryption
			saveKey(key, new FileOutputStream(outputFile));
		} catch (FileNotFoundException e) {
			throw new OtherExceptionI(e.getMessage());
		} catch (IOException e) {
			throw new OtherExceptionI(e.getMessage());
		}
	}
	
	/**
	 * Encrypts the input stream and writes it to output.
	 */
	public void encryptStream(InputStream in, OutputStream out) throws OtherExceptionI
	{
		Cipher cipher = null;
		try {
			if(blockCipherModeOperation != null)
				cipher = Cipher.getInstance(algorithm+"/"+blockCipherModeOperation);
			else
				cipher = Cipher.getInstance(algorithm);

		} catch (NoSuchAlgorithmException e) {
			throw new OtherExceptionI(e.getMessage());
		} catch(NoSuchPaddingException e) {
			throw new OtherExceptionI(e.getMessage());
		}
		try {
			if(blockCipherModeOperation != null)
			{
				if(blockCipherModeOperation.contains("CBC") || blockCipherModeOperation.contains("OFB") || blockCipherModeOperation.contains("CTR"))
				{
					// Random IV, written in front of the ciphertext
					SecureRandom random = new SecureRandom();
					byte[] bytes = new byte[cipher.getBlockSize()];
					random.nextBytes(bytes);
					cipher.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(bytes));
					out.write(bytes);
				}
				else {
					cipher.init(Cipher.ENCRYPT_MODE, key);
					// Another mode that takes an IV (CFB, GCM...) gets a random one from the
					// provider, written in front of the ciphertext as well
					if (cipher.getIV() != null)
						out.write(cipher.getIV());
				}
			}
			else 
			{
				cipher.init(Cipher.ENCRYPT_MODE, key);
			}
		} catch (Exception e) {
			throw new OtherExceptionI(e.getMessage());
		}
		crypt(in, out, cipher);
		try {
			in.close();
			out.close();
		} catch (IOException e) {
			throw new OtherExceptionI(e.getMessage());
		}
	}
	
	public void encryptStreamNC(InputStream in, OutputStream out) throws OtherExceptionI
	{
		Cipher cipher = null;
		try {
			cipher = Cipher.getInstance(algorithm);
		} catch (NoSuchAlgorithmException e) {
			throw new OtherExceptionI(e.getMessage());
		} catch(NoSuchPaddingException e) {
			throw new OtherExceptionI(e.getMessage());
		}
		// Initialize the cipher
		try {
			cipher.init(Cipher.ENCRYPT_MODE, key);
		} catch (InvalidKeyException e) {
			throw new OtherExceptionI(e.getMessage());
		}
		// Encrypt the data, leaving the streams open
		crypt(in, out, cipher);
	}
		
	/**
	 * Decrypts the input stream and writes it to output.
	 */
	public void decryptStream(InputStream in, OutputStream out) throws OtherExceptionI
	{
		Cipher cipher = null;
		try {
			if(blockCipherModeOperation != null)
				cipher = Cipher.getInstance(algorithm+"/"+blockCipherModeOperation);
			else cipher = Cipher.getInstance(algorithm);
		} catch (NoSuchAlgorithmException ex) {
			throw new OtherExceptionI(ex.getMessage());
		} catch(NoSuchPaddingException ex) {
			throw new OtherExceptionI(ex.getMessage());
		}
		try {
			if(blockCipherModeOperation != null)
				{
				if(blockCipherModeOperation.contains("CBC") || blockCipherModeOperation.contains("OFB") || blockCipherModeOperation.contains("CTR"))
				{
					// The IV precedes the ciphertext
					byte[] theIV = new byte[cipher.getBlockSize()];
					new DataInputStream(in).readFully(theIV);
					IvParameterSpec ivSpec = new IvParameterSpec(theIV);
					cipher.init(Cipher.DECRYPT_MODE, key, ivSpec);
				}
				else {
					// Another mode that takes an IV has the provider's in front of the
					// ciphertext; one the provider makes for this mode gives its length and form
					Cipher sample = Cipher.getInstance(algorithm+"/"+blockCipherModeOperation);
					sample.init(Cipher.ENCRYPT_MODE, key);
					if (sample.getIV() == null)
						cipher.init(Cipher.DECRYPT_MODE, key);
					else {
						byte[] theIV = new byte[sample.getIV().length];
						new DataInputStream(in).readFully(theIV);
						if (blockCipherModeOperation.contains("GCM"))
							cipher.init(Cipher.DECRYPT_MODE, key, new GCMParameterSpec(sample.getParameters().getParameterSpec(GCMParameterSpec.class).getTLen(), theIV));
						else
							cipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(theIV));
					}
				}
			}
			else 
			{
				cipher.init(Cipher.DECRYPT_MODE, key);
			}
		} catch (Exception e) {
			throw new OtherExceptionI(e.getMessage());
		}
		crypt(in, out, cipher);
		try {
			in.close();
			out.close();
		} catch (IOException e) {
			throw new OtherExceptionI(e.getMessage());
		}
	}
	
	public void decryptStreamNC(InputStream in, OutputStream out) throws OtherExceptionI {
		// Create the cipher
		Cipher cipher = null;
		try {
			cipher = Cipher.getInstance(algorithm);
		} catch (NoSuchAlgorithmException ex) {
			throw new OtherExceptionI(ex.getMessage());
		} catch(NoSuchPaddingException ex) {
			throw new OtherExceptionI(ex.getMessage());
		}
		// Initialize the same cipher for decryption
		try {
			cipher.init(Cipher.DECRYPT_MODE, key);
		} catch (InvalidKeyException e) {
			throw new OtherExceptionI(e.getMessage());
		}
		// Decrypt the ciphertext
		crypt(in, out, cipher);
	}

}
