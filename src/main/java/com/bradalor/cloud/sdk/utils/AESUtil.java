package com.bradalor.cloud.sdk.utils;

import android.util.Base64;
import android.util.Log;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES-128/CBC/PKCS5 encryption of text, returned as Base64 (no line breaks). encrypt uses the
 * SDK's own key and IV; Encrypt takes them. A key or IV that AES refuses gives null.
 */
public class AESUtil {

    private static final String AES_KEY = "YOUR_AES_KEY_16B";
    private static final String AES_IV = "YOUR_AES_IV_16BY";

    public static String encrypt(String data) {
        return new AESUtil().Encrypt(data, AES_KEY, AES_IV);
    }

    public String Encrypt(String data, String key, String iv) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"),
                    new IvParameterSpec(iv.getBytes(StandardCharsets.UTF_8)));
            byte[] encrypted = cipher.doFinal(data.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(encrypted, Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            Log.e("AESUtil", "encrypt failed: " + e);
            return null;
        }
    }
}
