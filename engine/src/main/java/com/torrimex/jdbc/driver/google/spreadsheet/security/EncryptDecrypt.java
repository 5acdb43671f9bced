package com.torrimex.jdbc.driver.google.spreadsheet.security;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts the OAuth2 client secret that the console tool prints into a JDBC URL, and decrypts it
 * when the driver reads the URL (option oauth2EncryptedClientSecret). The key is built in, since
 * the URL is decrypted later with no key given; the text is URL-safe Base64 of IV and cipher text.
 */
public class EncryptDecrypt {

  private static final byte[] KEY = "zenriza-gsheets1".getBytes(StandardCharsets.US_ASCII);

  private static final int IV_LENGTH = 12;

  public static String encrypt(String text) throws Exception {
    byte[] iv = new byte[IV_LENGTH];
    new SecureRandom().nextBytes(iv);
    Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
    cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY, "AES"), new GCMParameterSpec(128, iv));
    byte[] encrypted = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
    return Base64.getUrlEncoder().withoutPadding()
        .encodeToString(ByteBuffer.allocate(iv.length + encrypted.length).put(iv).put(encrypted).array());
  }

  public static String decrypt(String text) throws Exception {
    byte[] data = Base64.getUrlDecoder().decode(text);
    Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
    cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(KEY, "AES"), new GCMParameterSpec(128, data, 0, IV_LENGTH));
    return new String(cipher.doFinal(data, IV_LENGTH, data.length - IV_LENGTH), StandardCharsets.UTF_8);
  }
}
