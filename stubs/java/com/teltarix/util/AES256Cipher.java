// Stand-in for the Kakao Games platform SDK (com.teltarix), which the Maven registry does not serve: only the members the tree calls (AES256Cipher).
package com.teltarix.util;

import android.util.Base64;

import com.teltarix.Logger;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the Kakao Games SDK's AES256Cipher (com.teltarix.util.AES256Cipher): AES/CBC with
 * PKCS#5 padding, text in Base64. The key is 32 bytes (UTF-8), the IV 16 bytes.
 */
public final class AES256Cipher {
    private static final String TAG = "AES256Cipher";

    private AES256Cipher() {}

    /** Null on a bad key, IV or input. */
    public static String encodeString(String key, String iv, String plain) {
        try {
            byte[] out = cipher(Cipher.ENCRYPT_MODE, key, iv).doFinal(plain.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (Exception e) {
            Logger.e(TAG, "encodeString", e);
            return null;
        }
    }

    /** Null on a bad key, IV or input. */
    public static String decodeString(String key, String iv, String encoded) {
        try {
            byte[] out = cipher(Cipher.DECRYPT_MODE, key, iv).doFinal(Base64.decode(encoded, Base64.NO_WRAP));
            return new String(out, StandardCharsets.UTF_8);
        } catch (Exception e) {
            Logger.e(TAG, "decodeString", e);
            return null;
        }
    }

    private static Cipher cipher(int mode, String key, String iv) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"),
                new IvParameterSpec(iv.getBytes(StandardCharsets.UTF_8)));
        return cipher;
    }
}
