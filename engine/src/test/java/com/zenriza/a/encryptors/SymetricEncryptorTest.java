package com.zenriza.a.encryptors;

import static org.junit.jupiter.api.Assertions.*;

import com.zenriza.engine.common.exceptions.OtherExceptionI;

import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.crypto.KeyGenerator;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SymetricEncryptorTest {

    @TempDir
    Path dir;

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
        encryptor.setBlockCipherModeOperation("CBC/PKCS5Padding");
        Path clear = dir.resolve("clear.txt");
        Files.writeString(clear, "row1;row2;row3\n".repeat(1000));

        encryptor.encryptFile(clear.toString(), dir.resolve("secret.bin").toString());
        byte[] secret = Files.readAllBytes(dir.resolve("secret.bin"));
        assertFalse(new String(secret, StandardCharsets.ISO_8859_1).contains("row1"));
        encryptor.decryptFile(dir.resolve("secret.bin").toString(), dir.resolve("back.txt").toString());
        assertEquals(Files.readString(clear), Files.readString(dir.resolve("back.txt")));

        String hex = encryptor.arrayByteToHexString(encryptor.encryptBytes("p@ss".getBytes(StandardCharsets.UTF_8)));
        assertTrue(hex.matches("[0-9A-F]+"), hex);
        assertEquals("p@ss", new String(encryptor.decryptBytes(encryptor.hexStringToArrayByte(hex)), StandardCharsets.UTF_8));

        SymetricEncryptor other = new SymetricEncryptor(keyFile("other.key"));
        other.setBlockCipherModeOperation("CBC/PKCS5Padding");
        try {
            // another key almost always fails on the padding; when it does not, it gives other bytes
            assertNotEquals("p@ss", new String(other.decryptBytes(encryptor.hexStringToArrayByte(hex)), StandardCharsets.UTF_8));
        } catch (OtherExceptionI wrongKey) {
            assertNotNull(wrongKey.getMessage());
        }
    }
}
