/*
 * Keeps a device certification string for each user and token pair in the "DeviceCertification"
 * preferences, encrypted with AES-256 using InfodeskHelper's key and IV. Saving encrypts and
 * writes it, reading decrypts it, checking reduces the read to "Y" or "N", and removal deletes it.
 * All four build the same entry key, userId + "_" + token.
 */
package com.teltarix.security;

import android.content.Context;
import android.text.TextUtils;

import com.teltarix.infodesk.InfodeskHelper;
import com.teltarix.util.AES256Cipher;
import com.teltarix.util.PreferenceUtil;

public class ProtectionManager
{
    private static final String TAG = "ProtectionManager";
    
    public static class CertificationPrefManager
    {
        private static final String PREFERENCE_NAME = "DeviceCertification";
        
        /**
         * Returns "N" when the read gives null or "", which covers both a missing entry and an
         * unavailable key or IV.
         */
        public static String checkCertification(final Context context, final String userId, final String token) { return TextUtils.isEmpty((CharSequence)getCertification(context, userId, token)) ? "N" : "Y"; }
        
        public static String getCertification(final Context context, final String userId, final String token) {
            // For userId "u1" and token "t9" the key is "u1_t9"; a missing entry reads as "" and
            // is returned without touching the cipher.
            String certification = PreferenceUtil.getString(context, "DeviceCertification", userId + "_" + token, "");
            if (!TextUtils.isEmpty((CharSequence)certification)) {
                final String encryptKey = InfodeskHelper.getEncryptKey();
                if (encryptKey == null) {
                    return null;
                }
                final String encryptIV = InfodeskHelper.getEncryptIV();
                if (encryptIV == null) {
                    return null;
                }
                certification = AES256Cipher.decodeString(encryptKey, encryptIV, certification);
            }
            return certification;
        }
        
        public static void removeCertification(final Context context, final String userId, final String token) {
            PreferenceUtil.removeKey(context, "DeviceCertification", userId + "_" + token);
        }
        
        public static void saveCertification(final Context context, final String userId, final String token, String certification) {
            final String encryptKey = InfodeskHelper.getEncryptKey();
            if (encryptKey == null) {
                return;
            }
            final String encryptIV = InfodeskHelper.getEncryptIV();
            if (encryptIV == null) {
                return;
            }
            certification = AES256Cipher.encodeString(encryptKey, encryptIV, certification);
            // If the key or IV is missing, or encoding yields null, nothing is written and any
            // earlier value stays in place.
            if (certification != null) {
                PreferenceUtil.setString(context, "DeviceCertification", userId + "_" + token, certification);
            }
        }
    }
}
