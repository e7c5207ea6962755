/*
 * Encrypts text with AES under a key derived from a key text and returns raw bytes, decrypts
 * Base64 input, and Base64-encodes bytes without line breaks for sending.
 */
package com.quasarix.otoreport.library;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/ECB/PKCS5Padding with the first 16 bytes of SHA-256 of the key text; an empty key means the app key.
 */
public class Crypto {
    private static final String APP_KEY = "otoreport-app-key";

    public byte[] encrypt(String text, String key) throws Exception {
        // A null text is encrypted as empty, which still yields one 16-byte padded block.
        return cipher(Cipher.ENCRYPT_MODE, key).doFinal((text == null ? "" : text).getBytes(StandardCharsets.UTF_8));
    }

    public byte[] decrypt(String encoded, String key) throws Exception {
        // Expects Base64 text such as encode produces.
        return cipher(Cipher.DECRYPT_MODE, key).doFinal(Base64.decode(encoded, Base64.DEFAULT));
    }

    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    private static Cipher cipher(int mode, String key) throws Exception {
        String text = key == null || key.isEmpty() ? APP_KEY : key;
        // SHA-256 gives 32 bytes; only the first 16 are used, which makes an AES-128 key.
        byte[] hash = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(hash, 0, 16, "AES"));
        return cipher;
    }
}
