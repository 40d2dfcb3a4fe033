/*
 * Stores string values in a private SharedPreferences file, encrypting each value with AES in CBC
 * mode and, when encryptKeys is set, each key with AES in ECB mode, both Base64-encoded without
 * line wraps. All four ciphers share one key, the SHA-256 digest of the password, set up once in
 * the constructor and then reused by getString, put and removeValue. Because ECB with a fixed key
 * gives the same output for the same input, an encrypted key always maps to the same stored name,
 * which is what lets lookups find entries.
 */
package app.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class EncryptedPrefs {
    public final SharedPreferences prefs;
    public final boolean encryptKeys;
    public final Cipher cbcEncipher;
    public final Cipher cbcDecipher;
    public final Cipher ecbEncipher;
    public final Cipher ecbDecipher;

    /**
     * Any GeneralSecurityException or UnsupportedEncodingException from creating or initialising
     * the ciphers is wrapped in the unchecked CryptoException.
     */
    public EncryptedPrefs(Context context, String name, String password, boolean encryptKeys)
            throws CryptoException {
        try {
            cbcEncipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cbcDecipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            ecbEncipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            ecbDecipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            setupCiphers(password);
            prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
            this.encryptKeys = encryptKeys;
        } catch (GeneralSecurityException | UnsupportedEncodingException exc) {
            throw new CryptoException(exc);
        }
    }

    public final void setupCiphers(String password)
            throws UnsupportedEncodingException, NoSuchAlgorithmException,
            InvalidKeyException, InvalidAlgorithmParameterException {
        // The IV is the first block-size bytes (16 for AES) of a fixed string, so every CBC
        // encryption starts from the same IV.
        byte[] iv = new byte[cbcEncipher.getBlockSize()];
        System.arraycopy(
                "fldsjfodasjifudslfjdsaofshaufihadsf".getBytes(),
                0,
                iv,
                0,
                cbcEncipher.getBlockSize()
        );
        IvParameterSpec ivSpec = new IvParameterSpec(iv);
        MessageDigest digest = MessageDigest.getInstance("SHA-256");
        digest.reset();
        // A SHA-256 digest is 32 bytes, so the key is a 256-bit AES key whatever the password
        // length.
        byte[] key = digest.digest(password.getBytes("UTF-8"));
        SecretKeySpec keySpec = new SecretKeySpec(key, "AES/CBC/PKCS5Padding");
        // The ciphers are initialised once and reused; doFinal resets each one to its initialised
        // state, so every call works with the same key and IV.
        cbcEncipher.init(Cipher.ENCRYPT_MODE, keySpec, ivSpec);
        cbcDecipher.init(Cipher.DECRYPT_MODE, keySpec, ivSpec);
        ecbEncipher.init(Cipher.ENCRYPT_MODE, keySpec);
        ecbDecipher.init(Cipher.DECRYPT_MODE, keySpec);
    }

    public String getString(String key) {
        String encodedKey = encryptKeys
                ? Base64.encodeToString(
                exec(ecbEncipher, key),
                Base64.NO_WRAP
        )
                : key;
        // Returns null when no entry exists, as opposed to the empty string returned for an entry
        // that fails to decrypt or decrypts to empty.
        if (prefs.contains(encodedKey)) {
            String value = prefs.getString(encodedKey, "");
            String decoded = "";
            try {
                decoded = new String(
                        exec(
                                cbcDecipher,
                                Base64.decode(value, Base64.NO_WRAP)
                        ),
                        "UTF-8"
                );
            } catch (Exception ignore) {
            }
            // Values that cannot be decrypted are dropped.
            if (decoded.isEmpty()) {
                prefs.edit().remove(encodedKey).apply();
            }
            return decoded;
        }
        return null;
    }

    public void put(String key, String value) {
        String encodedKey = encryptKeys
                ? Base64.encodeToString(
                exec(ecbEncipher, key),
                Base64.NO_WRAP
        )
                : key;
        // Null or empty values are not stored; they delete any existing entry instead, which
        // matches getString treating an empty decryption as invalid.
        if (value != null && !value.isEmpty()) {
            String encodedValue = Base64.encodeToString(
                    exec(cbcEncipher, value),
                    Base64.NO_WRAP
            );
            prefs.edit().putString(encodedKey, encodedValue).apply();
        } else if (prefs.contains(encodedKey)) {
            prefs.edit().remove(encodedKey).apply();
        }
    }

    public void removeValue(String key) {
        // Removes the entry under both the plain and the encrypted key.
        if (prefs.contains(key)) {
            prefs.edit().remove(key).apply();
        }
        String encodedKey = encryptKeys
                ? Base64.encodeToString(
                exec(ecbEncipher, key),
                Base64.NO_WRAP
        )
                : key;
        if (prefs.contains(encodedKey)) {
            prefs.edit().remove(encodedKey).apply();
        }
    }

    /**
     * Encodes the string as UTF-8 before running the cipher; encoding or cipher failures surface
     * as CryptoException.
     */
    private byte[] exec(Cipher cipher, String in) {
        try {
            byte[] bytes = in.getBytes("UTF-8");
            return exec(cipher, bytes);
        } catch (Exception exc) {
            throw new CryptoException(exc);
        }
    }

    private byte[] exec(Cipher cipher, byte[] in) {
        try {
            // Any failure, such as bad padding when decrypting a corrupted value, is rethrown as
            // the unchecked CryptoException, which getString catches and put and removeValue let
            // propagate.
            return cipher.doFinal(in);
        } catch (Exception exc) {
            throw new CryptoException(exc);
        }
    }

    public static final class CryptoException extends RuntimeException {
        public CryptoException(Throwable cause) { super(cause); }
    }
}
