/*
 * Encrypts and decrypts byte arrays with AES in CBC mode with PKCS5 padding, under the key and IV
 * fixed at construction. Each call makes its own Cipher, and any failure comes back as a
 * RuntimeException.
 */
package com.ju.lib.datareport;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Cipher of the report strategy and upload data: AES/CBC with the key and IV its callers give.
 */
class DesCipher {

    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";

    private final SecretKeySpec key;
    private final IvParameterSpec iv;

    public DesCipher(String key, String iv) {
        // The key's UTF-8 bytes must be 16, 24 or 32 long and the IV's 16, but AES checks these
        // lengths only when a cipher is initialised.
        this.key = new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES");
        this.iv = new IvParameterSpec(iv.getBytes(StandardCharsets.UTF_8));
    }

    public byte[] encrypt(byte[] data) {
        return doFinal(Cipher.ENCRYPT_MODE, data);
    }

    public byte[] decrypt(byte[] data) {
        return doFinal(Cipher.DECRYPT_MODE, data);
    }

    private byte[] doFinal(int mode, byte[] data) {
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(mode, key, iv);
            return cipher.doFinal(data);
        } catch (Exception e) {
            throw new RuntimeException("cipher error! ", e);
        }
    }
}
