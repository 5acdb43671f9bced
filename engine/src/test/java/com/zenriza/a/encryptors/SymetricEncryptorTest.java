/*
 * Checks that SymetricEncryptor round-trips data with an AES key read from a serialized key file.
 * It covers whole files, byte arrays passed through a hex string, a stream that hands out a few
 * bytes per read, and modes whose IV the cipher provider generates. Each test first writes a fresh
 * key with keyFile. It then builds an encryptor from that key and sets the mode with
 * setBlockCipherModeOperation before any encrypt or decrypt call. Decrypting with a second,
 * independent key is checked not to give back the original text.
 */
package com.zenriza.a.encryptors;

import static org.junit.jupiter.api.Assertions.*;

import com.zenriza.engine.common.exceptions.OtherExceptionI;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FilterInputStream;
import java.io.ObjectOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.crypto.KeyGenerator;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SymetricEncryptorTest {

    /**
     * JUnit creates this folder before each test and deletes it afterwards, so keys and files do
     * not outlive a test.
     */
    @TempDir
    Path dir;

    /**
     * Generates a 128-bit AES key and writes it with Java serialization; the encryptor is given
     * only this file, so it is expected to read that serialized key object back.
     */
    private File keyFile(String name) throws Exception {
        File f = dir.resolve(name).toFile();
        KeyGenerator generator = KeyGenerator.getInstance("AES");
        generator.init(128);
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(f))) {
            out.writeObject(generator.generateKey());
        }
        return f;
    }

    @Test
    void fileIsEncryptedAndDecryptedWithAKeyFile() throws Exception {
        SymetricEncryptor encryptor = new SymetricEncryptor(keyFile("test.key"));
        // The string carries mode and padding without the algorithm name; PKCS5 padding pads the
        // text up to a whole number of 16-byte AES blocks.
        encryptor.setBlockCipherModeOperation("CBC/PKCS5Padding");
        Path clear = dir.resolve("clear.txt");
        // 1000 rows of 15 characters give 15000 bytes, spread over many cipher blocks.
        Files.writeString(clear, "row1;row2;row3\n".repeat(1000));

        encryptor.encryptFile(clear.toString(), dir.resolve("secret.bin").toString());
        byte[] secret = Files.readAllBytes(dir.resolve("secret.bin"));
        // ISO-8859-1 maps each byte to exactly one char, so a plain row left anywhere in the
        // output would be found by contains.
        assertFalse(new String(secret, StandardCharsets.ISO_8859_1).contains("row1"));
        encryptor.decryptFile(dir.resolve("secret.bin").toString(), dir.resolve("back.txt").toString());
        assertEquals(Files.readString(clear), Files.readString(dir.resolve("back.txt")));

        // The hex form is required to use only digits and uppercase A to F, and that same string
        // is fed back to hexStringToArrayByte.
        String hex = encryptor.arrayByteToHexString(encryptor.encryptBytes("p@ss".getBytes(StandardCharsets.UTF_8)));
        assertTrue(hex.matches("[0-9A-F]+"), hex);
        assertEquals("p@ss", new String(encryptor.decryptBytes(encryptor.hexStringToArrayByte(hex)), StandardCharsets.UTF_8));

        // A second encryptor with its own fresh key decrypts the ciphertext made by the first.
        SymetricEncryptor other = new SymetricEncryptor(keyFile("other.key"));
        other.setBlockCipherModeOperation("CBC/PKCS5Padding");
        try {
            // another key almost always fails on the padding; when it does not, it gives other bytes
            assertNotEquals("p@ss", new String(other.decryptBytes(encryptor.hexStringToArrayByte(hex)), StandardCharsets.UTF_8));
        } catch (OtherExceptionI wrongKey) {
            // A wrong key surfaces as OtherExceptionI, which is required to carry a message.
            assertNotNull(wrongKey.getMessage());
        }
    }

    @Test
    void streamThatArrivesInPiecesIsDecrypted() throws Exception {
        SymetricEncryptor encryptor = new SymetricEncryptor(keyFile("piece.key"));
        encryptor.setBlockCipherModeOperation("CBC/PKCS5Padding");
        byte[] clear = "row1;row2;row3\n".repeat(10).getBytes(StandardCharsets.UTF_8);
        byte[] secret = encryptor.encryptBytes(clear);

        // a stream such as a socket hands out a few bytes per read
        FilterInputStream pieces = new FilterInputStream(new ByteArrayInputStream(secret)) {
            @Override
            public int read(byte[] b, int off, int len) throws java.io.IOException {
                // Caps every read at 5 bytes, less than one 16-byte block, so decryptStream has to
                // keep reading until end of stream rather than rely on one read filling its
                // buffer.
                return super.read(b, off, Math.min(len, 5));
            }
        };
        ByteArrayOutputStream back = new ByteArrayOutputStream();
        encryptor.decryptStream(pieces, back);
        assertArrayEquals(clear, back.toByteArray());
    }

    @Test
    void modesWhoseIvTheProviderMakesAreDecrypted() throws Exception {
        byte[] clear = "row1;row2;row3\n".repeat(10).getBytes(StandardCharsets.UTF_8);
        // CFB without padding and GCM use an IV made by the provider on encryption, so the round
        // trip works only if encryptBytes keeps that IV where decryptBytes can find it, in the
        // output or in the encryptor.
        for (String mode : new String[] {"CFB/NoPadding", "GCM/NoPadding"}) {
            // The first three characters, CFB or GCM, give each mode its own key file.
            SymetricEncryptor encryptor = new SymetricEncryptor(keyFile(mode.substring(0, 3) + ".key"));
            encryptor.setBlockCipherModeOperation(mode);
            assertArrayEquals(clear, encryptor.decryptBytes(encryptor.encryptBytes(clear)), mode);
        }
    }
}
