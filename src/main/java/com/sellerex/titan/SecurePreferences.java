/*
 * Stores string values in Android shared preferences with AES encryption: each value is
 * CBC-encrypted and Base64-encoded before it is written, and decoded and decrypted on read. All
 * four ciphers are built from one passphrase in the constructor and reused by put, getString and
 * removeValue. These three map a key name the same way: either the raw name or, when key
 * encryption is on, the Base64 of its ECB encryption. Writes go through apply, so they are queued
 * rather than written at once. Cipher or encoding failures on the write and key paths are rethrown
 * as the unchecked SecurePreferencesException.
 */
package com.sellerex.titan;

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

public class SecurePreferences {
    /**
     * Unchecked wrapper, so callers need not handle the checked crypto and encoding exceptions
     * thrown below.
     */
    public static class SecurePreferencesException extends RuntimeException {
        public SecurePreferencesException(final Throwable cause) {
            super(cause);
        }
    }

    public final SharedPreferences preferences;
    /**
     * Initialized once in initCiphers and reused; after each doFinal a Cipher returns to its
     * initialized state, so every call uses the same key and IV.
     */
    public final Cipher cbcEncryptCipher, cbcDecryptCipher, ecbEncryptCipher, ecbDecryptCipher;
    // When set, stored key names are ECB-encrypted so the same key always maps to the same entry.
    public final boolean encryptKeys;

    /**
     * Throws SecurePreferencesException if AES is unavailable or the key cannot be derived; the
     * preferences file is opened only after the ciphers are ready.
     */
    public SecurePreferences(final Context context, final String sharedPrefsFile, final String secureKey, final boolean encryptKeys) throws SecurePreferencesException {
        try {
            this.cbcEncryptCipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            this.cbcDecryptCipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            this.ecbEncryptCipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            this.ecbDecryptCipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            initCiphers(secureKey);
            this.preferences = context.getSharedPreferences(sharedPrefsFile, Context.MODE_PRIVATE);
            this.encryptKeys = encryptKeys;
        } catch (GeneralSecurityException e1) {
            GameApp.debuggerException(e1);
            throw new SecurePreferencesException(e1);
        } catch (UnsupportedEncodingException e1) {
            GameApp.debuggerException(e1);
            throw new SecurePreferencesException(e1);
        }
    }

    public final void initCiphers(final String secureKey) throws UnsupportedEncodingException, NoSuchAlgorithmException, InvalidKeyException, InvalidAlgorithmParameterException {
        // For AES the block size is 16, so the IV is the first 16 bytes of the fixed string below,
        // which must be at least that long or arraycopy throws.
        final byte[] ivBytes = new byte[cbcEncryptCipher.getBlockSize()];
        System.arraycopy("fldsjfodasjifudslfjdsaofshaufihadsf".getBytes(), 0, ivBytes, 0, cbcEncryptCipher.getBlockSize());
        final IvParameterSpec ivParameterSpec = new IvParameterSpec(ivBytes);

        final MessageDigest md = MessageDigest.getInstance("SHA-256");
        md.reset();
        // SHA-256 always yields 32 bytes, so a passphrase of any length becomes a 256-bit AES key.
        final byte[] keyBytes = md.digest(secureKey.getBytes("UTF-8"));
        final SecretKeySpec skey = new SecretKeySpec(keyBytes, "AES/CBC/PKCS5Padding");

        cbcEncryptCipher.init(Cipher.ENCRYPT_MODE, skey, ivParameterSpec);
        cbcDecryptCipher.init(Cipher.DECRYPT_MODE, skey, ivParameterSpec);

        // ECB takes no IV, so the same plaintext always gives the same ciphertext, which is what
        // makes encrypted key names repeatable across calls.
        ecbEncryptCipher.init(Cipher.ENCRYPT_MODE, skey);
        ecbDecryptCipher.init(Cipher.DECRYPT_MODE, skey);
    }

    /**
     * Null or empty values are never stored; they delete any existing entry instead.
     */
    public void put(final String key, final String value) {
        String tempKey = key;
        if (encryptKeys) {
            final byte[] encryptedKey;
            try {
                final byte[] keyBytes = key.getBytes("UTF-8");
                try {
                    // Example: a 1-byte key pads to one 16-byte block and becomes a 24-character
                    // Base64 name, while a 16-byte key gets a full extra padding block, giving 32
                    // bytes and 44 characters.
                    encryptedKey = this.ecbEncryptCipher.doFinal(keyBytes);
                } catch (Exception e) {
                    throw new SecurePreferencesException(e);
                }
            } catch (Exception e1) {
                GameApp.debuggerException(e1);
                throw new SecurePreferencesException(e1);
            }
            tempKey = Base64.encodeToString(encryptedKey, Base64.NO_WRAP);
        }
        if (value != null && !value.isEmpty()) {
            final byte[] encryptedValue;
            try {
                final byte[] valueBytes = value.getBytes("UTF-8");
                try {
                    encryptedValue = this.cbcEncryptCipher.doFinal(valueBytes);
                } catch (Exception e) {
                    throw new SecurePreferencesException(e);
                }
            } catch (Exception e1) {
                GameApp.debuggerException(e1);
                throw new SecurePreferencesException(e1);
            }
            String b64EncryptedVal = Base64.encodeToString(encryptedValue, Base64.NO_WRAP);
            this.preferences.edit().putString(tempKey, b64EncryptedVal).apply();
        } else if (this.preferences.contains(tempKey)) {
            this.preferences.edit().remove(tempKey).apply();
        }
    }

    /**
     * Returns an empty string when the entry is missing, cannot be decoded or decrypted, or
     * decrypts to empty; in the last three cases the entry is also removed, so an unreadable value
     * is dropped on its first read.
     */
    public String getString(final String key) {
        String tempKey = key;
        if (encryptKeys) {
            final byte[] encryptedKey;
            try {
                final byte[] keyBytes = key.getBytes("UTF-8");
                try {
                    encryptedKey = this.ecbEncryptCipher.doFinal(keyBytes);
                } catch (Exception e) {
                    throw new SecurePreferencesException(e);
                }
            } catch (Exception e1) {
                GameApp.debuggerException(e1);
                throw new SecurePreferencesException(e1);
            }
            tempKey = Base64.encodeToString(encryptedKey, Base64.NO_WRAP);
        }
        String result = "";
        if (this.preferences.contains(tempKey)) {
            final String b64EncryptedVal = this.preferences.getString(tempKey, "");
            try {
                final byte[] encryptedBytes = Base64.decode(b64EncryptedVal, Base64.NO_WRAP);
                final byte[] decipheredBytes;
                try {
                    decipheredBytes = this.cbcDecryptCipher.doFinal(encryptedBytes);
                } catch (Exception e) {
                    throw new SecurePreferencesException(e);
                }
                result = new String(decipheredBytes, "UTF-8");
            } catch (Exception e1) {
                // in case the decoding or decryption throws, the result stays an empty string.
            }
            if (result.isEmpty()) {
                this.preferences.edit().remove(tempKey).apply();
            }
        }
        return result;
    }

    /**
     * Removes both the raw-name entry and the encrypted-name entry, so it clears a value whether
     * it was stored with or without key encryption.
     */
    public void removeValue(final String key) {
        if (this.preferences.contains(key))
            this.preferences.edit().remove(key).apply();

        String tempKey = key;
        if (this.encryptKeys) {
            final byte[] encryptedKey;
            try {
                final byte[] keyBytes = key.getBytes("UTF-8");
                try {
                    encryptedKey = this.ecbEncryptCipher.doFinal(keyBytes);
                } catch (Exception e) {
                    throw new SecurePreferencesException(e);
                }
            } catch (Exception e1) {
                GameApp.debuggerException(e1);
                throw new SecurePreferencesException(e1);
            }
            tempKey = Base64.encodeToString(encryptedKey, Base64.NO_WRAP);
        }
        if (this.preferences.contains(tempKey)) {
            this.preferences.edit().remove(tempKey).apply();
        }
    }

}
