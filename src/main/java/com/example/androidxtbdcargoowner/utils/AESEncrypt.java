/*
 * Encrypts and decrypts text with AES/ECB/PKCS5Padding and carries the ciphertext as single-line
 * Base64. encrypt throws on any failure, while decrypt turns failures into null.
 */
package com.example.androidxtbdcargoowner.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/ECB/PKCS5Padding with Base64 text, the cipher of request bodies and of retAESJsonStr.
 */
public class AESEncrypt {

    private static Cipher cipher(int mode, String key) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        // The key is turned into bytes with UTF-8, and AES accepts only 16, 24 or 32 of them. Any
        // other length makes init throw, which surfaces from encrypt and becomes null in decrypt.
        cipher.init(mode, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
        return cipher;
    }

    public static String encrypt(String data, String key) throws Exception {
        byte[] bytes = cipher(Cipher.ENCRYPT_MODE, key).doFinal(data.getBytes(StandardCharsets.UTF_8));
        // NO_WRAP keeps the Base64 on one line, so the text can be sent as a request body without
        // embedded newlines.
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }

    /**
     * Returns null when the text is null or can't be decrypted.
     */
    public static String decrypt(String data, String key) {
        if (data == null) {
            return null;
        }
        try {
            byte[] bytes = cipher(Cipher.DECRYPT_MODE, key).doFinal(Base64.decode(data, Base64.NO_WRAP));
            return new String(bytes, StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
