/*
 * Computes HMAC-SHA256 signatures and wraps them as "index;base64" header strings, where the index
 * picks one key from a fixed table. getDLS signs outgoing text with a randomly chosen key from
 * secrets, and verifySignature checks an incoming header against infodeskSecret. Both go through
 * encode, which returns the raw digest bytes. No state is shared between calls.
 */
package com.teltarix.util;

import android.util.Base64;

import com.teltarix.Logger;

import java.util.Locale;
import java.util.Random;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * HMac Sha256
 */
public final class HmacSHA256Util {
    private static final String TAG = "HmacSHA256Util";

    private static final String ALGORITHM = "HmacSHA256";

    private static final String[] secrets = {"SECRET_PLACEHOLDER_0", "SECRET_PLACEHOLDER_1", "SECRET_PLACEHOLDER_2", "SECRET_PLACEHOLDER_3", "SECRET_PLACEHOLDER_4", "SECRET_PLACEHOLDER_5", "SECRET_PLACEHOLDER_6", "SECRET_PLACEHOLDER_7", "SECRET_PLACEHOLDER_8", "SECRET_PLACEHOLDER_9"};
    private static final String[] infodeskSecret = {"INFODESK_SECRET_PLACEHOLDER_0", "INFODESK_SECRET_PLACEHOLDER_1", "INFODESK_SECRET_PLACEHOLDER_2", "INFODESK_SECRET_PLACEHOLDER_3", "INFODESK_SECRET_PLACEHOLDER_4", "INFODESK_SECRET_PLACEHOLDER_5", "INFODESK_SECRET_PLACEHOLDER_6", "INFODESK_SECRET_PLACEHOLDER_7", "INFODESK_SECRET_PLACEHOLDER_8", "INFODESK_SECRET_PLACEHOLDER_9"};


    private HmacSHA256Util() {
    }


    /**
     * Keys the MAC with the bytes of key and returns the 32-byte digest of data, both taken in the
     * platform default charset. Empty data, or any exception such as a null argument, yields null.
     */
    public static byte[] encode(String data, String key) {
        try {
            if (data.isEmpty()) {
                return null;
            }
            Mac mac = Mac.getInstance(ALGORITHM);
            mac.init(new SecretKeySpec(key.getBytes(), ALGORITHM));
            return mac.doFinal(data.getBytes());
        } catch (Exception e) {
            Logger.e(TAG, "encode", e);
        }
        return null;
    }

    /**
     * The index is drawn anew on each call, so the same input can give different headers. For
     * example, index 3 gives "3;" followed by the Base64 digest.
     */
    public static String getDLS(String str) {
        Random random = new Random();
        int randIndex = random.nextInt(secrets.length);

        // Spaces and newlines are removed before signing, so text that differs only in them signs
        // the same.
        byte[] byteArray = encode(str.replace(" ", "").replace("\n", ""), secrets[randIndex]);

        String base64Str = Base64Util.getBase64encodeFromData(byteArray, Base64.DEFAULT);
        String header = String.format(Locale.US, "%d;%s", randIndex, base64Str);
        return header;
    }

    /**
     * Any exception lands in the catch and returns false. This covers a missing ';', a non-numeric
     * or out-of-range index, or a null argument.
     */
    public static boolean verifySignature(String header, String signature) {
        try {
            String[] splitArr = header.split(";");
            int index = Integer.parseInt(splitArr[0]);
            String deviceSignature = splitArr[1];

            byte[] byteArray = encode(signature, infodeskSecret[index]);
            // Encoded with NO_WRAP, unlike the DEFAULT flag used by getDLS.
            String serverSignature = Base64Util.getBase64encodeFromData(byteArray, Base64.NO_WRAP);

            if (serverSignature.equals(deviceSignature) == true) {
                return true;
            }
        } catch (Exception e) {
            Logger.e(TAG, "verifySignature : " + e.toString());
        }
        return false;
    }
}
