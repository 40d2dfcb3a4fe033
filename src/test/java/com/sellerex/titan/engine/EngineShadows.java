/*
 * Robolectric shadows give the game's bridge natives Java bodies, so the game runs without its
 * native library. Every method passes its name, written as Class.method, and its arguments to
 * EngineStandIn.onNative. Methods with a return value cast what onNative gives back.
 * EngineTestBase registers each nested shadow, and tests read the calls back with
 * EngineStandIn.receivedOf as strings of the name followed by the arguments separated by spaces.
 */
package com.sellerex.titan.engine;

import com.sellerex.titan.GameApp;
import com.sellerex.titan.Kakao;
import com.sellerex.titan.LocationService;
import com.sellerex.titan.MilalorManager;
import com.sellerex.titan.TitanWebView;
import com.sellerex.titan.VirtualKeyboardHandler;

import android.view.Surface;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

/**
 * Under Robolectric these shadows answer the bridge's native methods in place of the engine's
 * library: each call goes to the engine stand-in (EngineStandIn.onNative). A shadowed class is
 * instrumented, so GameApp's System.loadLibrary succeeds as if the library were there.
 */
public final class EngineShadows {
    /**
     * Only a holder for the nested shadow classes; it is not instantiated.
     */
    private EngineShadows() {
    }

    @Implements(GameApp.class)
    public static class ShadowGameApp extends ShadowActivity {
        @Implementation
        protected static void nOnTouchEvent(int type, int x, int y, int id) {
            EngineStandIn.onNative("GameApp.nOnTouchEvent", type, x, y, id);
        }

        @Implementation
        protected static void nOnSurfaceCreated(Surface surface) {
            EngineStandIn.onNative("GameApp.nOnSurfaceCreated");
        }

        @Implementation
        protected static void nOnSurfaceChanged(Surface surface, int width, int height) {
            // Width and height are recorded, but the Surface is not.
            EngineStandIn.onNative("GameApp.nOnSurfaceChanged", width, height);
        }

        @Implementation
        protected static void nOnSurfaceDestroyed(Surface surface) {
            EngineStandIn.onNative("GameApp.nOnSurfaceDestroyed");
        }

        @Implementation
        protected static void setSafeMargins(int bottom, int top, int left, int right) {
            EngineStandIn.onNative("GameApp.setSafeMargins", bottom, top, left, right);
        }

        @Implementation
        protected static void dialogDismissed(int dialogId, int buttonId) {
            // Tests match dialogId against the id that showDialog returned; buttonId is the index
            // of the pressed button.
            EngineStandIn.onNative("GameApp.dialogDismissed", dialogId, buttonId);
        }

        @Implementation
        protected static void queuePushNotificationValueUpdate(int status, String token, String error) {
            EngineStandIn.onNative("GameApp.queuePushNotificationValueUpdate", status, token, error);
        }
    }

    @Implements(TitanWebView.class)
    public static class ShadowTitanWebView {
        @Implementation
        protected boolean shouldOverrideUrlLoading(String uri) {
            // EngineStandIn must answer this name with a Boolean, because a null would throw when
            // it is unboxed.
            return (Boolean) EngineStandIn.onNative("TitanWebView.shouldOverrideUrlLoading", uri);
        }

        @Implementation
        protected void hideNative() {
            EngineStandIn.onNative("TitanWebView.hideNative");
        }

        @Implementation
        protected void onSwipeRight() {
            EngineStandIn.onNative("TitanWebView.onSwipeRight");
        }

        @Implementation
        protected void onPageStarted(String url) {
            EngineStandIn.onNative("TitanWebView.onPageStarted", url);
        }

        @Implementation
        protected void onPageFinished(String url) {
            EngineStandIn.onNative("TitanWebView.onPageFinished", url);
        }

        @Implementation
        protected void onReceivedError(String url) {
            EngineStandIn.onNative("TitanWebView.onReceivedError", url);
        }
    }

    /**
     * Text, selection, OK and dismissal from the keyboard dialog all return through these methods,
     * and KeyboardTest matches on the recorded strings.
     */
    @Implements(VirtualKeyboardHandler.class)
    public static class ShadowVirtualKeyboardHandler {
        @Implementation
        protected static void inputTextChanged(String newText) {
            EngineStandIn.onNative("VirtualKeyboardHandler.inputTextChanged", newText);
        }

        @Implementation
        protected static void inputSelectionChanged(int selStart, int selEnd) {
            EngineStandIn.onNative("VirtualKeyboardHandler.inputSelectionChanged", selStart, selEnd);
        }

        @Implementation
        protected static void inputOkPressed() {
            EngineStandIn.onNative("VirtualKeyboardHandler.inputOkPressed");
        }

        @Implementation
        protected static void inputKeyboardDismissed() {
            EngineStandIn.onNative("VirtualKeyboardHandler.inputKeyboardDismissed");
        }

        @Implementation
        protected static void keyboardSizeChanged(float width, float height) {
            EngineStandIn.onNative("VirtualKeyboardHandler.keyboardSizeChanged", width, height);
        }

        @Implementation
        protected static String getFontPath(String fontName) {
            // The cast passes on whatever EngineStandIn returns for this name, including null.
            return (String) EngineStandIn.onNative("VirtualKeyboardHandler.getFontPath", fontName);
        }
    }

    /**
     * The login, friend, invite and logout results arrive here; KakaoTest expects a friend without
     * an image to record an empty last field.
     */
    @Implements(Kakao.class)
    public static class ShadowKakao {
        @Implementation
        protected static void loggedIn(String id, String playToken, String nick, String thumbnailUrl) {
            EngineStandIn.onNative("Kakao.loggedIn", id, playToken, nick, thumbnailUrl);
        }

        @Implementation
        protected static void loginFailed(String errorString) {
            EngineStandIn.onNative("Kakao.loginFailed", errorString);
        }

        @Implementation
        protected static void inviteResult(boolean success, int resultCode, String invitedId) {
            // The invite test expects true, 200 and the invited id, in that order.
            EngineStandIn.onNative("Kakao.inviteResult", success, resultCode, invitedId);
        }

        @Implementation
        protected static void receivedFriend(String id, String nick, String img) {
            EngineStandIn.onNative("Kakao.receivedFriend", id, nick, img);
        }

        @Implementation
        protected static void logoutResult(boolean success) {
            EngineStandIn.onNative("Kakao.logoutResult", success);
        }
    }

    @Implements(LocationService.class)
    public static class ShadowLocationService {
        @Implementation
        protected static void locationChanged(long data, double latitude, double longitude) {
            EngineStandIn.onNative("LocationService.locationChanged", data, latitude, longitude);
        }
    }

    @Implements(MilalorManager.class)
    public static class ShadowMilalorManager {
        @Implementation
        protected static void onLog(int priority, String tag, String message) {
            EngineStandIn.onNative("MilalorManager.onLog", priority, tag, message);
        }

        @Implementation
        protected static void sendJsonSegments(String consumeId, byte[] data) {
            // The byte array is passed on as it is; AnalyticsTest finds it in the record text as
            // "bytes[".
            EngineStandIn.onNative("MilalorManager.sendJsonSegments", consumeId, data);
        }
    }
}
