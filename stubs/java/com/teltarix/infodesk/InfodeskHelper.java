// Stand-in for the Kakao Games platform SDK (com.teltarix), which the Maven registry does not serve: only the members the tree calls (InfodeskHelper).
package com.teltarix.infodesk;

import android.graphics.Color;

import com.teltarix.util.json.JSONObject;

/**
 * Stand-in for the Kakao Games SDK's InfodeskHelper (com.teltarix.infodesk.InfodeskHelper): reads
 * the app options that InfodeskService loaded. A missing option reads as off / empty.
 */
public final class InfodeskHelper {
    public enum DeviceSecuritySettingType { OPTIONAL, REQUIRED }

    private static JSONObject infodesk = new JSONObject();

    private InfodeskHelper() {}

    public static synchronized void setInfodesk(JSONObject options) {
        infodesk = options == null ? new JSONObject() : options;
    }

    private static synchronized Object get(String key) {
        return infodesk.get(key);
    }

    private static String getString(String key) {
        Object value = get(key);
        return value == null ? null : value.toString();
    }

    private static boolean getBoolean(String key) {
        Object value = get(key);
        return value instanceof Boolean ? (Boolean) value : "true".equalsIgnoreCase(String.valueOf(value));
    }

    private static int getColor(String key, int defValue) {
        String value = getString(key);
        try {
            return value == null ? defValue : Color.parseColor(value);
        } catch (IllegalArgumentException e) {
            return defValue;
        }
    }

    public static boolean isEnableDeviceSecurity() {
        return getBoolean("deviceSecurity");
    }

    public static DeviceSecuritySettingType deviceSecurityOptionType() {
        return "optional".equalsIgnoreCase(getString("deviceSecurityType")) ? DeviceSecuritySettingType.OPTIONAL : DeviceSecuritySettingType.REQUIRED;
    }

    public static String getRegisterDeviceUrl() {
        return getString("registerDeviceUrl");
    }

    public static String getDeviceVerifyEncryptKey() {
        return getString("deviceVerifyEncryptKey");
    }

    public static String getEmailPublicKey() {
        return getString("emailPublicKey");
    }

    public static String getEncryptKey() {
        return getString("encryptKey");
    }

    public static String getEncryptIV() {
        return getString("encryptIV");
    }

    /** -1 (rule off) when not set. */
    public static long getFirstLoginBaseTime() {
        Object value = get("firstLoginBaseTime");
        return value instanceof Number ? ((Number) value).longValue() : -1L;
    }

    public static boolean isCheckNewUser() {
        return getBoolean("checkNewUser");
    }

    public static boolean offWebviewTopBarYellow() {
        return getBoolean("offWebviewTopBarYellow");
    }

    public static int webviewTitleBgColor() {
        return getColor("webviewTitleBgColor", Color.WHITE);
    }

    public static int webviewTitleTextColor() {
        return getColor("webviewTitleTextColor", Color.BLACK);
    }
}
