/*
 * Gives callers one object that encrypts and decrypts bytes, streams and text passwords by
 * forwarding each call to a FileEncryptor chosen at construction. That encryptor is either a
 * symmetric one read as a serialized key from a class-path resource, or a symmetric or asymmetric
 * one built from a keystore entry. Text is turned into bytes with a charset, and the ciphertext is
 * carried as a hex string. Three shared static instances are created when the class loads, and two
 * static helpers hash and compare passwords with MD5.
 */
package com.zenriza.a;

import com.zenriza.a.encryptors.AsymetricEncryptor;
import com.zenriza.a.encryptors.FileEncryptor;
import com.zenriza.a.encryptors.SymetricEncryptor;
import com.zenriza.engine.common.exceptions.EngineExceptionI;
import com.zenriza.engine.common.exceptions.OtherExceptionI;
import com.zenriza.engine.objects.data.baseobjects.StringOperations;

import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.security.Key;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.cert.Certificate;

import javax.crypto.SecretKey;

public class PasswordManagerI {

	FileEncryptor encryptor = null;
	InputStream inputKeyStream = null;

	/**
	 * The argument is decoded from hex to bytes, and those bytes, in the default charset, name the
	 * resource. The stream goes to the InputStream constructor of SymetricEncryptor, which reads
	 * one serialized SecretKey. Its checked failure becomes a RuntimeException, so for the static
	 * instances below it aborts class initialization.
	 */
	public PasswordManagerI(String keyFileName) {
		// The resource name is passed hex encoded
		inputKeyStream = getClass().getResourceAsStream(new String(StringOperations.hexStringToArrayByte(keyFileName)));
		try {
			encryptor = new SymetricEncryptor(inputKeyStream);
		} catch (OtherExceptionI e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Loads a JCEKS keystore from a fixed path, builds a manager from one alias with
	 * PCBC/PKCS5Padding, and prints the decryption of one hex string.
	 */
	public static void main(String[] args) throws Exception {
		KeyStore ks = KeyStore.getInstance("JCEKS");
		InputStream fis = new FileInputStream("C:\\Apps\\java\\1.8.0_144_jdk_64\\jre\\lib\\security\\myKeyStore.jks");
		ks.load(fis, "<keystore-password>".toCharArray());
		fis.close();
		PasswordManagerI pm = new PasswordManagerI(ks, "128bitkey (t)", "<keystore-password>", "PCBC/PKCS5Padding");
		
		String totot = pm.decryptPassword("A6929D088B9EB000294EDABCF77A039B063B9CA7FB5D8C9FD23EEF192B98AC43");
		System.out.println(totot);

	}

	public PasswordManagerI(KeyStore ks, String alias, String password, String blockCipherModeOperation)
			throws OtherExceptionI, EngineExceptionI {

		if (alias == null)
			throw new EngineExceptionI(Messages.getString("PasswordManagerI.0")); //$NON-NLS-1$

		if (password == null)
			throw new EngineExceptionI(Messages.getString("PasswordManagerI.1")); //$NON-NLS-1$

		// Every failure in this block is caught below and rethrown as a new EngineExceptionI that
		// keeps only the message, including the EngineExceptionI thrown for a missing or
		// unsupported key.
		try {
			Key key = ks.getKey(alias, password.toCharArray());
			// A private key selects the asymmetric encryptor, paired with the public key from the
			// alias's certificate, and a SecretKey selects the symmetric one. A null key or any
			// other key type is rejected.
			if (key instanceof PrivateKey) {
				// Get certificate of public key
				Certificate certificate = ks.getCertificate(alias);

				// Here you have to initialize the encryptor with asymmetric
				encryptor = new AsymetricEncryptor(certificate, (PrivateKey) key);
			} else if (key == null)
				throw new EngineExceptionI(Messages.getString("PasswordManagerI.2")); //$NON-NLS-1$
			else if (!(key instanceof SecretKey))
				throw new EngineExceptionI(Messages.getString("PasswordManagerI.3")); //$NON-NLS-1$
			else
				encryptor = new SymetricEncryptor((SecretKey) key);

			// The mode is set on both kinds of encryptor, but only SymetricEncryptor reads it.
			// With PCBC, the substring check for CBC there makes encryption prepend a random IV
			// and decryption read it back.
			if (blockCipherModeOperation != null)
				encryptor.setBlockCipherModeOperation(blockCipherModeOperation);

		} catch (Exception e) {
			throw new EngineExceptionI(e.getMessage());
		}

	}

	/**
	 * Static fields initialize in textual order when the class loads, and each reads its own key
	 * resource. instanceC is the same object as instanceA, not a copy.
	 */
	public static PasswordManagerI instanceA = new PasswordManagerI("612E6F6C64"); //$NON-NLS-1$
	public static PasswordManagerI instanceB = new PasswordManagerI("622E6F6C64"); //$NON-NLS-1$
	public static PasswordManagerI instanceC = instanceA;
		
	public byte[] encryptInputArrayByte(byte[] in) throws OtherExceptionI {
		return encryptor.encryptBytes(in);
	}

	public byte[] decryptInputArrayByte(byte[] in) throws OtherExceptionI {
		return encryptor.decryptBytes(in);
	}

	/**
	 * The stream variants go to the NC methods, which ignore the block mode and leave the streams
	 * open. The asymmetric encryptor throws for them.
	 */
	public void encryptInputStream(InputStream in, OutputStream out) throws OtherExceptionI {
		encryptor.encryptStreamNC(in, out);
	}

	public void decryptInputStream(InputStream in, OutputStream out) throws OtherExceptionI {
		encryptor.decryptStreamNC(in, out);
	}

	/**
	 * Encodes the text in the charset, encrypts it through encryptBytes, which honors the block
	 * mode and IV, and returns the ciphertext as hex. decryptPassword reverses these steps and
	 * needs the same charset and mode.
	 */
	public String encryptPassword(String pass, Charset charset) throws OtherExceptionI {
		String ret = null;
		byte[] encrypted = encryptor.encryptBytes(pass.getBytes(charset));
		ret = encryptor.arrayByteToHexString(encrypted);
		return ret;
	}

	public String encryptPassword(String pass) throws OtherExceptionI {
		return encryptPassword(pass, Charset.forName("UTF-8")); //$NON-NLS-1$
	}

	public String encryptPassword(String pass, String charset) throws OtherExceptionI {
		Charset cset = Charset.forName(charset);
		return encryptPassword(pass, cset);
	}

	public String decryptPassword(String pass, Charset charset) throws OtherExceptionI {
		String ret = null;
		byte[] decrypted = encryptor.decryptBytes(encryptor.hexStringToArrayByte(pass));
		ret = new String(decrypted, charset);
		return ret;
	}

	public String decryptPassword(String pass) throws OtherExceptionI {
		return decryptPassword(pass, Charset.forName("UTF-8")); //$NON-NLS-1$
	}

	public String decryptPassword(String pass, String charset) throws OtherExceptionI {
		Charset cset = Charset.forName(charset);
		return decryptPassword(pass, cset);
	}

	/**
	 * Hashes the text's bytes in the platform default charset and writes each of the 16 digest
	 * bytes as two lowercase hex digits, giving 32 characters.
	 */
	public static String getMD5EncodedPassword(String key) throws OtherExceptionI {
		byte[] uniqueKey = key.getBytes();
		byte[] hash = null;
		try {
			hash = MessageDigest.getInstance("MD5").digest(uniqueKey); //$NON-NLS-1$
		} catch (NoSuchAlgorithmException e) {
			throw new OtherExceptionI(Messages.getString("PasswordManagerI.4")); //$NON-NLS-1$
		}
		StringBuffer hashString = new StringBuffer();
		for (int i = 0; i < hash.length; ++i) {
			// For a negative byte, toHexString sign-extends, so -1 gives ffffffff and the last two
			// digits ff are kept. A byte 0x05 gives 5, which is padded to 05.
			String hex = Integer.toHexString(hash[i]);
			if (hex.length() == 1) {
				hashString.append('0');
				hashString.append(hex.charAt(hex.length() - 1));
			} else {
				hashString.append(hex.substring(hex.length() - 2));
			}
		}
		return hashString.toString();
	}

	public static boolean testMD5Password(String clearTextTestPassword, String encodedActualPassword)
			throws OtherExceptionI {
		String encodedTestPassword = getMD5EncodedPassword(clearTextTestPassword);
		// The comparison is exact and the hash is lowercase, so a stored hash written in uppercase
		// never matches.
		return encodedTestPassword.equals(encodedActualPassword);
	}

}
