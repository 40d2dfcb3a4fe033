package com.teltarix;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.teltarix.broker.InterfaceBrokerHandler;
import com.teltarix.core.CoreManager;
import com.teltarix.core.KGResultUtil;
import com.teltarix.infodesk.InfodeskHelper;
import com.teltarix.log.FirebaseEvent;
import com.teltarix.manager.AsyncTaskManager;
import com.teltarix.security.ProtectionManager;
import com.teltarix.security.ProtectionService;
import com.teltarix.util.DisplayUtil;
import com.teltarix.util.MutexLock;
import com.teltarix.util.ResourceUtil;
import com.teltarix.util.Stopwatch;
import com.teltarix.util.json.JSONObject;
import com.teltarix.web.DeviceRegistrationDialog;
import com.teltarix.web.WebDialog;
import com.teltarix.web.WebViewContainer;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 *
 * App 디바이스 보호 서비스 클래스입니다.
 *
 */
public class KGProtection {
    /**
     * Serves both as the class key of every FirebaseEvent and as the tag of error logs; TAG is the
     * tag for info and debug logs.
     */
    private static final String CLASS_NAME_KEY = "KGProtection";
    private static final String TAG = CLASS_NAME_KEY;
    private static final String regex = "^[a-zA-Z0-9_!#$%&'*+/=?`{|}~^.-]+@[a-zA-Z0-9.-]+$";

    /**
     * @hide
     */
    private KGProtection() {

    }

    /**
     *
     * 디바이스를 등록하도록 URL로 연결된 WebView를 띄웁니다.
     * Guest 계정은 제외입니다.
     *
     * @param activity
     * @param callback {@link KGResultCallback} 디바이스 등록 결과를 받는 콜백함수
     */
    public static void showDeviceRegistrationView(Activity activity, KGResultCallback<Void> callback) {
        Logger.i(TAG, "[showDeviceRegistrationView]");
        if(callback == null) {
            Logger.e(TAG, "showDeviceRegistrationView: Invalid Parameter! 'callback' is null.");
            return;
        }

        AsyncTaskManager.execute(new AsyncTask<Object, Integer, KGResult<Void>>() {
            @Override
            public void onPreExecute() {}

            @Override
            public KGResult<Void> doInBackground(Object... params) {
                return showDeviceRegistrationView(activity);
            }

            @Override
            public void onPostExecute(KGResult<Void> result) {
                if(callback != null) {
                    callback.onResult(result);
                }
            }
        });
    }

    /**
     *
     * 메일을 이용해 2-Factor Authentication을 설정합니다.
     *
     * @param email 2-Factor Authentication을 위해 등록한 메일
     * @param callback {@link KGResultCallback} 메일 등록 결과를 받는 콜백함수
     */
    public static void register2StepVerificationEmail(String email, KGResultCallback<Void> callback) {
        Logger.i(TAG, "[register2StepVerificationEmail]");
        if(callback == null) {
            Logger.e(TAG, "register2StepVerificationEmail: Invalid Parameter! 'callback' is null.");
            return;
        }

        if(TextUtils.isEmpty(email)) {
            callback.onResult(KGResult.getResult(4000, "Email is Empty."));
            return;
        }

        AsyncTaskManager.execute(new AsyncTask<Object, Integer, KGResult<Void>>() {
            @Override
            public void onPreExecute() {}

            @Override
            public KGResult<Void> doInBackground(Object... objects) {
                return register2StepVerificationEmail(email);
            }

            @Override
            public void onPostExecute(KGResult<Void> result) {
                if(callback != null) {
                    callback.onResult(result);
                }
            }
        });
    }

    /**
     *
     * 2-Factor Authentication을 위해 등록된 메일을 확인합니다.
     *
     * @param callback {@link KGResultCallback} 등록된 메일을 받는 콜백함수
     */
    public static void check2StepVerificationEmail(KGResultCallback<String> callback) {
        Logger.i(TAG, "[check2StepVerificationEmail]");
        if(callback == null) {
            Logger.e(TAG, "check2StepVerificationEmail: Invalid Parameter! 'callback' is null.");
            return;
        }

        AsyncTaskManager.execute(new AsyncTask<Object, Integer, KGResult<String>>() {
            @Override
            public void onPreExecute() {}

            @Override
            public KGResult<String> doInBackground(Object... objects) {
                return check2StepVerificationEmail();
            }

            @Override
            public void onPostExecute(KGResult<String> result) {
                if(callback != null) {
                    callback.onResult(result);
                }
            }
        });
    }

    /**
     *
     * 디바이스 보호 서비스 설정 여부를 확인합니다.
     *
     * @return boolean 디바이스 보호 서비스 설정 여부
     */
    public static boolean isEnableDeviceSecurity() {
        if (!CoreManager.getInstance().isAuthorized()) {
            return false;
        }

        KGIdpProfile.KGIdpCode idpCode = KGLocalPlayer.getCurrentPlayer().getIdpProfile().getIdpCode();
        if (KGIdpProfile.KGIdpCode.Guest.equals(idpCode)) {
            return false;
        }

        return InfodeskHelper.isEnableDeviceSecurity() && !TextUtils.isEmpty(InfodeskHelper.getRegisterDeviceUrl()) && !TextUtils.isEmpty(InfodeskHelper.getDeviceVerifyEncryptKey());
    }

    /**
     *
     * 디바이스 등록 여부를 확인합니다.
     *
     * @param callback {@link KGResultCallback} 디바이스 등록 여부를 받는 콜백함수
     */
    public static void isRegisteredDeviceSecurity(KGResultCallback<Boolean> callback) {
        Logger.i(TAG, "[isRegisteredDeviceSecurity]");
        if(callback == null) {
            Logger.e(TAG, "isRegisteredDeviceSecurity: Invalid Parameter! 'callback' is null.");
            return;
        }

        AsyncTaskManager.execute(new AsyncTask<Object, Integer, KGResult<Boolean>>() {
            @Override
            public void onPreExecute() {}

            @Override
            public KGResult<Boolean> doInBackground(Object... objects) {
                return isRegisteredDeviceSecurity();
            }

            @Override
            public void onPostExecute(KGResult<Boolean> result) {
                if (callback != null) {
                    callback.onResult(result);
                }
            }
        });
    }

    /**
     *
     * 디바이스 유효성 여부를 확인합니다.
     *
     * @param activity
     * @param callback {@link KGResultCallback} 디바이스 유효성 여부를 받는 콜백함수
     */
    public static void isAllowedAccess(Activity activity, KGResultCallback<String> callback) {
        Logger.i(TAG, "[isAllowedAccess]");
        if(callback == null) {
            Logger.e(TAG, "isAllowedAccess: Invalid Parameter! 'callback' is null.");
            return;
        }

        AsyncTaskManager.execute(new AsyncTask<Object, Integer, KGResult<String>>() {
            @Override
            public void onPreExecute() {}

            @Override
            public KGResult<String> doInBackground(Object... objects) {
                return isAllowedAccess(activity);
            }

            @Override
            public void onPostExecute(KGResult<String> result) {
                if (callback != null) {
                    callback.onResult(result);
                }
            }
        });
    }


    /**
     * @hide
     */
    public static void initialize() {
        initInterfaceBroker();
    }

    /**
     * Each URI maps to a lambda that forwards the broker's activity and request. Only the email
     * registration handler reads a request parameter.
     */
    private static void initInterfaceBroker() {
        InterfaceBrokerHandler.registerInterfaceBroker("Zinny://Protection.isEnableDeviceSecurity",
                (activity, request) -> buildEnableDeviceSecurityResult(activity, request));

        InterfaceBrokerHandler.registerInterfaceBroker("Zinny://Protection.isRegisteredDeviceSecurity",
                (activity, request) -> buildRegisteredDeviceSecurityResult(activity, request));

        InterfaceBrokerHandler.registerInterfaceBroker("Zinny://Protection.isAllowedAccess",
                (activity, request) -> buildAllowedAccessResult(activity, request));

        InterfaceBrokerHandler.registerInterfaceBroker("Zinny://Protection.showDeviceRegistrationView",
                (activity, request) -> buildShowDeviceRegistrationViewResult(activity, request));

        InterfaceBrokerHandler.registerInterfaceBroker("Zinny://Protection.check2StepVerificationEmail",
                (activity, request) -> buildCheck2StepVerificationEmailResult(activity, request));

        InterfaceBrokerHandler.registerInterfaceBroker("Zinny://Protection.register2StepVerificationEmail",
                (activity, request) -> buildRegister2StepVerificationEmailResult(activity, request));
    }

    // ////////////////////////////////////////////////////////////////////////////
    // private methods.
    // ////////////////////////////////////////////////////////////////////////////

    private static KGResult<Void> showDeviceRegistrationView(Activity activity) {
        FirebaseEvent firebaseEvent = FirebaseEvent.getFirebaseEvent(CLASS_NAME_KEY, "showDeviceRegistrationView");

        if(!InfodeskHelper.isEnableDeviceSecurity()) {
            return KGResult.getResult(5001, "This Game is not Supported Device Protection Service.");
        }

        if(!CoreManager.getInstance().isAuthorized()) {
            return KGResult.getResult(3002);
        }

        KGIdpProfile.KGIdpCode idpCode = KGLocalPlayer.getCurrentPlayer().getIdpProfile().getIdpCode();
        if(KGIdpProfile.KGIdpCode.Guest.equals(idpCode)) {
            return KGResult.getResult(5001, "It is Guest User.");
        }

        if(TextUtils.isEmpty(InfodeskHelper.getRegisterDeviceUrl())) {
            return KGResult.getResult(5001, "Register Device Url is Empty. Check Your App-Option Values.");
        }

        String pid = CoreManager.getInstance().getConfiguration().getAppId();
        String uid = KGLocalPlayer.getCurrentPlayer().getPlayerId();

        // An unregistered device (4011) still opens the registration view
        KGResult<String> checkCertificationResult = checkDeviceCertification(activity);
        // Any other failure, such as a failed server check, is copied into a Void result and
        // returned without opening the dialog.
        if(!checkCertificationResult.isSuccess() && checkCertificationResult.getCode() != 4011) {
            return KGResult.getResult(checkCertificationResult);
        }

        Stopwatch stopwatch = Stopwatch.start("KGProtection.registerDevice");
        // Saved so that releaseLockAndRestoreOrientation can put the activity back once the dialog
        // reports.
        int appScreenOrientation = activity.getRequestedOrientation();
        Logger.d(TAG, "appScreenOrientation: " + appScreenOrientation);

        // Holds the current portrait or landscape family while the dialog is up; the sensor
        // variants still allow the two rotations within that family.
        if (DisplayUtil.isScreenPortrait(activity)) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        } else {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }

        KGResult<Void> result = null;

        try {
            String deviceRegistrationUrl = InfodeskHelper.getRegisterDeviceUrl();
            WebDialog.Settings.Builder settingsBuilder;

            // Resources are looked up by name with type "dimen", separately for portrait and
            // landscape.
            int portSizeWidth = ResourceUtil.getResourceId(activity, "sdk_device_registration_portrait_width", "dimen");
            int portSizeHeight = ResourceUtil.getResourceId(activity, "sdk_device_registration_portrait_height", "dimen");
            int landSizeWidth = ResourceUtil.getResourceId(activity, "sdk_device_registration_landscape_width", "dimen");
            int landSizeHeight = ResourceUtil.getResourceId(activity, "sdk_device_registration_landscape_height", "dimen");

            // deviceId and guid both carry the same device id. isRegistered reflects the locally
            // stored certification for this app id and player id, and the access token goes out
            // both as cookie "zat" and as a request header.
            HashMap<String, Object> customCookie = new HashMap<String, Object>();
            customCookie.put("deviceId", KGSystem.getDeviceId());
            customCookie.put("guid", KGSystem.getDeviceId());
            customCookie.put("deviceNickname", KGSystem.getDeviceModel());
            customCookie.put("isRegistered", ProtectionManager.CertificationPrefManager.checkCertification(activity, pid, uid));
            customCookie.put("zat", KGSession.getAccessToken());

            HashMap<String, String> requestHeaders = new HashMap<String, String>();
            requestHeaders.put("zat", KGSession.getAccessToken());

            // The two cookie exclusion flags are combined with a bitwise OR. The dialog is not
            // shown as an activity.
            settingsBuilder = new WebDialog.Settings.Builder()
                    .setPortSize(portSizeWidth, portSizeHeight)
                    .setLandSize(landSizeWidth, landSizeHeight)
                    .setPulltoRefresh(false)
                    .setRequestHeaders(requestHeaders)
                    .setCustomCookie(customCookie)
                    .setCookieExcludeOption(WebViewContainer.EXCLUDE_CS_EMAIL | WebViewContainer.EXCLUDE_KAKAO_TOKEN)
                    .setFixedFontSize(true)
                    .setIsActivity(false);

            // Title and button colors are overridden only when this option is on; otherwise the
            // dialog keeps its default colors.
            if (InfodeskHelper.offWebviewTopBarYellow()) {
                int titleBackgroundColor = InfodeskHelper.webviewTitleBgColor();
                int titleTextColor = InfodeskHelper.webviewTitleTextColor();
                settingsBuilder.setTitleBackgroundColor(titleBackgroundColor)
                        .setTitleTextColor(titleTextColor)
                        .setCloseButtonColor("grey")
                        .setPreviousButtonColor("grey");
            }

            // Created before the dialog is shown so that the callback can store its result in the
            // lock's content and unlock it.
            MutexLock mutex = MutexLock.createLock();
            WebDialog.Settings settings = settingsBuilder.build();

            // Final copies give the anonymous callback access to the orientation, lock and
            // activity it needs for the restore.
            final int finalScreenOrientation = appScreenOrientation;
            final MutexLock finalMutex = mutex;
            final Activity finalActivity = activity;
            showInAppWebView(activity, deviceRegistrationUrl, settings, new KGResultCallback<String>() {
                @Override
                public void onResult(KGResult<String> response) {
                    releaseLockAndRestoreOrientation(finalMutex, finalActivity, finalScreenOrientation, response);
                }
            });

            // Blocks until the registration dialog reports its result
            mutex.lock();
            // Runs after the callback has unlocked. It rebuilds a Void result from what
            // releaseLockAndRestoreOrientation stored.
            result = KGResult.getResult((Map) mutex.getContent());
        } catch (Exception e) {
            Logger.e(CLASS_NAME_KEY, e.toString(), e);
            result = KGResult.getResult(4001, e.toString());
        } finally {
            stopwatch.stop();
            firebaseEvent.sendEvent(stopwatch.getName(), result);
        }

        return result;
    }

    /**
     * The content is stored before unlock, so the waiting thread reads a filled-in result when it
     * wakes. Orientation is restored afterwards, on the thread that ran the callback.
     */
    private static void releaseLockAndRestoreOrientation(MutexLock mutex, Activity activity, int orientation, KGResult response) {
        mutex.setContent(KGResult.getResult(response));
        mutex.unlock();
        activity.setRequestedOrientation(orientation);
    }

    /**
     * Moves dialog creation onto the UI thread. If posting throws, the failure still goes through
     * the callback, which also releases the lock the registration thread is waiting on.
     */
    private static void showInAppWebView(Activity activity, String url, WebDialog.Settings settings, KGResultCallback<String> callback) {
        try {
            Logger.d(TAG, "showInAppWebView: " + url);
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showDeviceRegistrationDialog(activity, url, settings, callback);
                }
            });
        } catch (Exception e) {
            Logger.e(CLASS_NAME_KEY, e.toString(), e);
            KGResult<String> result = KGResult.getResult(4001, e.toString());
            KGResultUtil.callbackOnUiThread(result, callback);
        }
    }

    /**
     * Failures in building or showing the dialog are reported through the callback too. Without
     * that, the background thread blocked in mutex.lock() would never resume.
     */
    private static void showDeviceRegistrationDialog(Activity activity, String url, WebDialog.Settings settings, KGResultCallback callback) {
        try {
            new DeviceRegistrationDialog(activity, url, settings, callback).show();
        } catch (Exception e) {
            Logger.e(CLASS_NAME_KEY, e.toString(), e);
            KGResultUtil.callbackOnUiThread(KGResult.getResult(4001, e.toString()), callback);
        }
    }

    /**
     * Reads the certification stored for this app id and player id. If it is empty, 4011 comes
     * back without a network call. Otherwise the server checks the device id against it, and a
     * server failure is passed through. If the server answers false, the stored value is removed,
     * so the next call returns 4011 locally. On success the content is the device id.
     */
    private static KGResult<String> checkDeviceCertification(Activity activity) {
        String uid = KGLocalPlayer.getCurrentPlayer().getPlayerId();
        String pid = CoreManager.getInstance().getConfiguration().getAppId();
        String cp = ProtectionManager.CertificationPrefManager.getCertification(activity, pid, uid);

        KGResult<String> result = null;
        if (TextUtils.isEmpty(cp)) {
            return KGResult.getResult(4011, "You have to Register this Device.");
        }

        try {
            String guid = KGSystem.getDeviceId();
            KGResult<Boolean> checkResult = ProtectionService.checkRegisteredDevice(guid, cp);
            if(!checkResult.isSuccess()) {
                return KGResult.getResult(checkResult);
            }

            boolean isRegistered = checkResult.getContent();
            if (!isRegistered) {
                ProtectionManager.CertificationPrefManager.removeCertification(activity, pid, uid);
                return KGResult.getResult(4011, "You have to Register this Device.");
            }

            result = KGResult.getSuccessResult(guid);
        } catch (Exception e) {
            Logger.e(CLASS_NAME_KEY, e.toString(), e);
            result = KGResult.getResult(4001, e.toString());
        }

        return result;
    }

    /**
     * A successful empty string means access is allowed without a device check: the option is off,
     * the player is a Guest, or, in OPTIONAL mode, the user is unregistered and not treated as
     * new. An unauthorized session returns 3002 instead. These early returns send no
     * FirebaseEvent.
     */
    private static KGResult<String> isAllowedAccess(Activity activity) {
        FirebaseEvent firebaseEvent = FirebaseEvent.getFirebaseEvent(CLASS_NAME_KEY, "isAllowedAccess");

        if (!InfodeskHelper.isEnableDeviceSecurity()) {
            return KGResult.getSuccessResult("");
        }

        if (!CoreManager.getInstance().isAuthorized()) {
            return KGResult.getResult(3002);
        }

        KGIdpProfile.KGIdpCode idpCode = KGLocalPlayer.getCurrentPlayer().getIdpProfile().getIdpCode();
        if (KGIdpProfile.KGIdpCode.Guest.equals(idpCode)) {
            return KGResult.getSuccessResult("");
        }

        Stopwatch stopwatch = Stopwatch.start("KGProtection.isAllowedAccess");
        KGResult<String> result = null;

        try {
            InfodeskHelper.DeviceSecuritySettingType type = InfodeskHelper.deviceSecurityOptionType();
            // Decision in OPTIONAL mode: registered users go on to the device check. Unregistered
            // users pass with "" unless new-user checking is on and isNewUser() is true, in which
            // case they are checked as well. Every other mode goes straight to the device check.
            if (type == InfodeskHelper.DeviceSecuritySettingType.OPTIONAL) {
                KGResult<Boolean> registeredUserResult = ProtectionService.isRegisteredUser();
                if(!registeredUserResult.isSuccess()) {
                    result = KGResult.getResult(registeredUserResult);
                    return result;
                }

                boolean isRegistered = registeredUserResult.getContent();
                if (!isRegistered) {
                    if (!InfodeskHelper.isCheckNewUser()) {
                        result = KGResult.getSuccessResult("");
                        return result;
                    }

                    boolean isNewUser = isNewUser();
                    if (!isNewUser) {
                        result = KGResult.getSuccessResult("");
                        return result;
                    }
                }
            }

            // A 4011 here means this device has no valid registration; a success carries the
            // device id.
            result = checkDeviceCertification(activity);
        } catch (Exception e) {
            Logger.e(CLASS_NAME_KEY, e.toString(), e);
            result = KGResult.getResult(4001, e.toString());
        } finally {
            stopwatch.stop();
            firebaseEvent.sendEvent(stopwatch.getName(), result);
        }

        return result;
    }

    /**
     * Checks run in this order: authorization, a non-empty email public key, then the format
     * regex, all before the stopwatch starts. Only the key's presence is tested; its value is not
     * used here. Both callers reject an empty email before calling, so email is not null here.
     */
    private static KGResult<Void> register2StepVerificationEmail(String email) {
        FirebaseEvent firebaseEvent = FirebaseEvent.getFirebaseEvent(CLASS_NAME_KEY, "register2StepVerificationEmail");

        if(!CoreManager.getInstance().isAuthorized()) {
            return KGResult.getResult(3002);
        }

        String publicKey = InfodeskHelper.getEmailPublicKey();
        if(TextUtils.isEmpty(publicKey)) {
            return KGResult.getResult(5001, "Public Key is Empty. Check Your App-Option Values.");
        }

        // The pattern is compiled on every call. For example "user@host" passes and "user@" fails,
        // because at least one domain character is required.
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(email);
        if(!matcher.matches()) {
            return KGResult.getResult(4000, "Email is Invalid.");
        }

        Stopwatch stopwatch = Stopwatch.start("KGProtection.register2StepVerificationEmail");
        KGResult<Void> result = null;

        try {
            // A failed service result is copied into a new Void result, keeping its code for the
            // caller.
            KGResult<Void> registerResult = ProtectionService.register2StepVerificationEmail(email);
            if(!registerResult.isSuccess()) {
                result = KGResult.getResult(registerResult);
                return result;
            }

            result = KGResult.getSuccessResult();
        } catch (Exception e) {
            Logger.e(CLASS_NAME_KEY, e.toString(), e);
            result = KGResult.getResult(4001, e.toString());
        } finally {
            stopwatch.stop();
            firebaseEvent.sendEvent(stopwatch.getName(), result);
        }

        return result;
    }

    /**
     * Only authorization is checked; the device security option and the Guest status are not. On
     * success the service result, with the email as content, is returned unchanged.
     */
    private static KGResult<String> check2StepVerificationEmail() {
        FirebaseEvent firebaseEvent = FirebaseEvent.getFirebaseEvent(CLASS_NAME_KEY, "check2StepVerificationEmail");

        if(!CoreManager.getInstance().isAuthorized()) {
            return KGResult.getResult(3002);
        }

        Stopwatch stopwatch = Stopwatch.start("KGProtection.check2StepVerificationEmail");
        KGResult<String> result = null;

        try {
            KGResult<String> checkResult = ProtectionService.check2StepVerificationEmail();
            if(!checkResult.isSuccess()) {
                result = KGResult.getResult(checkResult);
                return result;
            }

            result = checkResult;
        } catch (Exception e) {
            Logger.e(CLASS_NAME_KEY, e.toString(), e);
            result = KGResult.getResult(4001, e.toString());
        } finally {
            stopwatch.stop();
            firebaseEvent.sendEvent(stopwatch.getName(), result);
        }

        return result;
    }

    /**
     * With the option off this returns 5001, whereas isAllowedAccess returns success in that case.
     * A Guest gets a successful false without a service call. A failed service result is returned
     * as-is, since it already has the Boolean type.
     */
    private static KGResult<Boolean> isRegisteredDeviceSecurity() {
        FirebaseEvent firebaseEvent = FirebaseEvent.getFirebaseEvent(CLASS_NAME_KEY, "isRegisteredDeviceSecurity");

        if(!InfodeskHelper.isEnableDeviceSecurity()) {
            return KGResult.getResult(5001, "This Game is not Supported Device Protection Service.");
        }

        if(!CoreManager.getInstance().isAuthorized()) {
            return KGResult.getResult(3002);
        }

        KGIdpProfile.KGIdpCode idpCode = KGLocalPlayer.getCurrentPlayer().getIdpProfile().getIdpCode();
        if(KGIdpProfile.KGIdpCode.Guest.equals(idpCode)) {
            return KGResult.getSuccessResult(false);
        }

        Stopwatch stopwatch = Stopwatch.start("KGProtection.isRegisteredDeviceSecurity");
        KGResult<Boolean> result = null;

        try {
            KGResult<Boolean> isRegisteredResult = ProtectionService.isRegisteredUser();
            if(!isRegisteredResult.isSuccess()) {
                result = isRegisteredResult;
                return result;
            }

            boolean isRegistered = isRegisteredResult.getContent();
            result = KGResult.getSuccessResult(isRegistered);
        } catch (Exception e) {
            Logger.e(CLASS_NAME_KEY, e.toString(), e);
            result = KGResult.getResult(4001, e.toString());
        } finally {
            stopwatch.stop();
            firebaseEvent.sendEvent(stopwatch.getName(), result);
        }

        return result;
    }

    /**
     * A negative base time turns the check off and gives false. The comparison is strict, so with
     * a base of 1000, a registration time of 1500 counts as new and a registration time of exactly
     * 1000 does not.
     */
    private static boolean isNewUser() {
        long accountCreateTime = KGLocalPlayer.getCurrentPlayer().getRegistTime();
        long newUserSettingDate = InfodeskHelper.getFirstLoginBaseTime();

        if (newUserSettingDate < 0) {
            return false;
        }

        return accountCreateTime > newUserSettingDate;
    }

    /**
     * Broker handlers call the private synchronous methods directly, on whatever thread the broker
     * uses. This one returns the registration result as is.
     */
    private static KGResult buildShowDeviceRegistrationViewResult(Activity activity, InterfaceBrokerHandler.InterfaceRequest request) {
        return showDeviceRegistrationView(activity);
    }

    /**
     * A failure is copied into a new result; a success becomes {"email": <address>}.
     */
    private static KGResult buildCheck2StepVerificationEmailResult(Activity activity, InterfaceBrokerHandler.InterfaceRequest request) {
        KGResult<String> result = check2StepVerificationEmail();
        if(!result.isSuccess()) {
            return KGResult.getResult(result);
        }

        JSONObject content = new JSONObject();
        content.put("email", result.getContent());
        return KGResult.getSuccessResult(content);
    }

    /**
     * A failure is copied into a new result; a success becomes {"isRegistered": <boolean>}.
     */
    private static KGResult buildRegisteredDeviceSecurityResult(Activity activity, InterfaceBrokerHandler.InterfaceRequest request) {
        KGResult<Boolean> result = isRegisteredDeviceSecurity();
        if(!result.isSuccess()) {
            return KGResult.getResult(result);
        }

        JSONObject content = new JSONObject();
        content.put("isRegistered", result.getContent());
        return KGResult.getSuccessResult(content);
    }

    /**
     * Always succeeds and wraps the local check as {"enable": <boolean>}; there is no failure
     * path.
     */
    private static KGResult buildEnableDeviceSecurityResult(Activity activity, InterfaceBrokerHandler.InterfaceRequest request) {
        boolean isEnabled = isEnableDeviceSecurity();
        JSONObject content = new JSONObject();
        content.put("enable", isEnabled);
        return KGResult.getSuccessResult(content);
    }

    /**
     * On success the content becomes {"accessKey": ...}, holding either the device id or an empty
     * string when the check was skipped.
     */
    private static KGResult buildAllowedAccessResult(Activity activity, InterfaceBrokerHandler.InterfaceRequest request) {
        KGResult<String> result = isAllowedAccess(activity);
        if(!result.isSuccess()) {
            return KGResult.getResult(result);
        }

        String content = result.getContent();
        JSONObject json = new JSONObject();
        json.put("accessKey", content);
        return KGResult.getSuccessResult(json);
    }

    /**
     * The "email" parameter is read from the broker request, and an empty or missing value returns
     * 4000 before any other check.
     */
    private static KGResult buildRegister2StepVerificationEmailResult(Activity activity, InterfaceBrokerHandler.InterfaceRequest request) {
        String email = (String)request.getParameter("email");
        if(TextUtils.isEmpty(email)) {
            return KGResult.getResult(4000, "Email is Empty.");
        }

        return register2StepVerificationEmail(email);
    }


}
