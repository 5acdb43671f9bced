/*
 * Builds a server-side SSLContext for HTTPS from keystore settings held in Global.
 * createServerRuntimeSSLContext checks the protocol and the keystore file, then opens the file and
 * passes the settings to createSSLContext. createSSLContext loads one keystore and uses it both
 * for the key managers and for the trust managers. Before the context is returned, checkKeyPairs
 * requires an alias that has both a private key and a certificate public key.
 */
package com.zenriza.engine.ssl;

import com.zenriza.engine.Global;
import com.zenriza.engine.common.EngineFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.UnrecoverableKeyException;
import java.util.Enumeration;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

public class SSLContextFactory {
	/**
	 * A new context is requested by name on every call, with TLS used when protocol is null.
	 * Because the same keystore feeds both factories, the certificates it holds are also the ones
	 * the context trusts.
	 */
	private SSLContext createSSLContext(String protocol, String keyStoreType, InputStream keyStoreStream,
			char[] keyStorePassword, char[] keyPassword, String alias, SecureRandom random) throws Exception {

		// the default context is already initialized and cannot be initialized again
		SSLContext sslContext = (protocol == null) ? SSLContext.getInstance("TLS") : SSLContext.getInstance(protocol); //$NON-NLS-1$

		KeyStore ks = KeyStore.getInstance(keyStoreType);
		// Per KeyStore.load, a null password loads the store without checking its integrity.
		ks.load(keyStoreStream, keyStorePassword);

		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(ks, keyPassword);

		TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		tmf.init(ks);

		// createServerRuntimeSSLContext passes null for random, which lets the provider choose its
		// default SecureRandom.
		sslContext.init(kmf.getKeyManagers(), tmf.getTrustManagers(), random);

		// The check runs after init, so a keystore with no usable pair still makes the whole call
		// throw SSLKeyPairNoFoundException, and the built context is dropped. keyPassword, not the
		// store password, is what unlocks each key in the check.
		checkKeyPairs(alias, keyPassword, ks);

		return sslContext;
	}

	/**
	 * check if a valid key pair is available.
	 */
	private void checkKeyPairs(String aliasToUse, char[] keyStorePassword, KeyStore ks)
			throws KeyStoreException, NoSuchAlgorithmException, UnrecoverableKeyException, SSLKeyPairNoFoundException {

		Enumeration<String> aliases = ks.aliases();

		boolean isKeyPairValidFound = false;
		// When aliasToUse is null, every alias is examined; otherwise only an alias equal to it
		// counts. The flag only ever turns true, so one good alias among several is enough, and
		// the loop still visits the remaining ones.
		loop: while (aliases.hasMoreElements()) {

			String alias = aliases.nextElement();

			// when specific alias is required dont do the check unless it is
			// the one we want
			if (aliasToUse != null && (aliasToUse != null && !aliasToUse.equals(alias))) {
				continue loop;
			}

			PrivateKey privateKey = (PrivateKey) ks.getKey(alias, keyStorePassword);
			PublicKey publicKey = ks.getCertificate(alias).getPublicKey();

			if (privateKey != null && publicKey != null) {
				isKeyPairValidFound = true;
			}
		}

		// An empty keystore, or one where no alias matches aliasToUse, also ends up here.
		if (!isKeyPairValidFound) {
			throw new SSLKeyPairNoFoundException(Messages.getString("SSLContextFactory.0")); //$NON-NLS-1$
		}

	}

	public SSLContext createServerRuntimeSSLContext(EngineFactory.Protocol protocol) throws Exception {
		if (protocol == EngineFactory.Protocol.https) {
			if (Global.webServiceHttpsKeyStoreFile == null) {
				throw new Exception(Messages.getString("SSLContextFactory.1")); //$NON-NLS-1$
			}
			File keyStoreFile = new File(Global.webServiceHttpsKeyStoreFile);
			// A path that exists but names a directory is rejected as well.
			if (!keyStoreFile.exists() || !keyStoreFile.isFile()) {
				throw new Exception(String.format(Messages.getString("SSLContextFactory.2"), //$NON-NLS-1$
						Global.webServiceHttpsKeyStoreFile));
			}
			String webServiceSecureProtocolType = Global.webServiceSecureProtocolType;
			String webServiceHttpsKeyStoreType = Global.webServiceHttpsKeyStoreType;
			// try-with-resources closes the stream after the keystore is read, whether
			// createSSLContext returns or throws. A missing store type falls back to JKS, and
			// missing passwords are passed on as null char arrays.
			try (InputStream keyStoreInputStream = new FileInputStream(Global.webServiceHttpsKeyStoreFile)) {
				return createSSLContext(Global.webServiceSecureProtocolType,
						Global.webServiceHttpsKeyStoreType == null ? "JKS" //$NON-NLS-1$
								: Global.webServiceHttpsKeyStoreType,
						keyStoreInputStream,
						Global.webServiceHttpsKeyStorePassword == null ? null
								: Global.webServiceHttpsKeyStorePassword.toCharArray(),
						Global.webServiceHttpsKeyPassword == null ? null
								: Global.webServiceHttpsKeyPassword.toCharArray(),
						Global.webServiceHttpsKeyStoreAlias, null);

			}
		} else {
			// No context is built for any protocol other than https.
			throw new Exception(Messages.getString("SSLContextFactory.4")); //$NON-NLS-1$
		}
	}
	
}
