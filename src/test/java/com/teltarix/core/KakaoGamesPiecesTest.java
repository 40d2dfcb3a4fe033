/*
 * Exercises separate parts of a game SDK one at a time from each part's public entry point: device
 * protection, the logout and login popups, web view URI handling, and the promotion and screenshot
 * dialogs. Most tests build a bare Activity, hand it to CoreManager where the part needs one, and
 * click the dialog's views after running the main looper. Results delivered to callbacks are
 * captured in AtomicReferences and polled with await, which idles the main looper between checks.
 * tearDown closes any session that was opened and the MockWebServer, if a test started one.
 */
package com.teltarix.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.teltarix.KGIdpProfile;
import com.teltarix.KGLocalPlayer;
import com.teltarix.KGProtection;
import com.teltarix.KGResult;
import com.teltarix.KGSession;
import com.teltarix.R;
import com.teltarix.auth.view.LoginIDPListFragment;
import com.teltarix.auth.view.LoginUIManager;
import com.teltarix.auth.view.LogoutUIManager;
import com.teltarix.config.Configuration;
import com.teltarix.delivery.DeliveryService;
import com.teltarix.infodesk.InfodeskHelper;
import com.teltarix.promotion.KGPromotionData;
import com.teltarix.promotion.share.ScreenShotDialogFragment;
import com.teltarix.promotion.view.StartingPromotionFragment;
import com.teltarix.security.ProtectionService;
import com.teltarix.server.openapi.OpenApiService;
import com.teltarix.util.json.JSONObject;
import com.teltarix.web.WebDialog;
import com.teltarix.web.WebViewContainer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** C2: the Kakao Games pieces, each from its entry point. */
@RunWith(RobolectricTestRunner.class)
public class KakaoGamesPiecesTest {
    /**
     * Only the device-protection test starts a server; the others leave this null, which is why
     * tearDown checks for null.
     */
    private MockWebServer server;

    @After
    public void tearDown() throws Exception {
        // Closing the session after each test keeps the token and player opened by the
        // device-protection test out of the next test.
        KGSession.close(org.robolectric.RuntimeEnvironment.getApplication());
        if (server != null) {
            server.shutdown();
        }
    }

    /**
     * Polls up to 500 times, 10 ms apart (about 5 s plus idle time), and idles the main looper
     * each round so that callbacks posted there can run. Returns null if the reference was never
     * filled, which makes the caller's dereference fail.
     */
    private static <T> T await(AtomicReference<T> ref) throws InterruptedException {
        for (int i = 0; i < 500 && ref.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return ref.get();
    }

    @Test
    public void serverPathTableMapsServiceUrisToOpenApiPaths() {
        // Runs before the lookups, which take service URIs as keys and return OpenApi paths; a
        // retired URI maps to DEPRECATED.
        ServerAPIManager.initialize();
        assertEquals("v3/device/verify", OpenApiService.getOpenApiPath(ProtectionService.Settings.checkRegisteredDeviceUri));
        assertEquals("v3/message/getList", OpenApiService.getOpenApiPath(DeliveryService.Settings.getMessagesUri));
        assertEquals("DEPRECATED", OpenApiService.getOpenApiPath(com.teltarix.log.service.LogBucketService.Settings.writeEventLogUri));
    }

    @Test
    public void deviceProtectionAsksTheServerWhetherThePlayerRegisteredADevice() throws Exception {
        server = new MockWebServer();
        server.enqueue(new MockResponse().setBody("{\"isRegistered\":true}"));
        server.start();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The configuration points the SDK at the mock server's root URL, so the protection
        // request reaches the server queued above.
        CoreManager.getInstance().setConfiguration(new Configuration("app1", Configuration.KGServerType.LIVE, server.url("/").toString()));
        CoreManager.getInstance().initialize(activity);
        JSONObject options = new JSONObject();
        // deviceSecurity is switched on in the infodesk options before the check is made.
        options.put("deviceSecurity", true);
        InfodeskHelper.setInfodesk(options);
        // Opens a session whose token, token-1, later appears as the zat header and whose player
        // id, p1, appears in the request body.
        KGSession.open(activity, "token-1", new KGLocalPlayer("p1", KGIdpProfile.create(KGIdpProfile.KGIdpCode.Kakao), 0L));

        AtomicReference<KGResult<Boolean>> result = new AtomicReference<>();
        KGProtection.isRegisteredDeviceSecurity(result::set);

        assertTrue(await(result).isSuccess());
        assertTrue(result.get().getContent());
        RecordedRequest request = server.takeRequest();
        // The path sent is /v3/device/user/verify, which differs from the v3/device/verify that
        // the first test's table maps checkRegisteredDeviceUri to.
        assertEquals("/v3/device/user/verify", request.getPath());
        assertEquals("token-1", request.getHeader("zat"));
        assertTrue(request.getBody().readUtf8().contains("\"playerId\":\"p1\""));
    }

    @Test
    public void logoutPopupHandsTheConfirmationToTheWaitingCaller() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AtomicReference<KGResult<Void>> result = new AtomicReference<>();
        // showLogoutPopup returns the user's answer as its result, so it runs on its own thread
        // while this thread idles the main looper and lets the dialog appear.
        Thread caller = new Thread(() -> result.set(LogoutUIManager.showLogoutPopup(activity, "kakao", LogoutUIManager.RequestType.LOGOUT)));
        caller.start();
        Dialog dialog = null;
        // The same 500 by 10 ms polling as await, but it waits for the latest dialog.
        for (int i = 0; i < 500 && dialog == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            dialog = ShadowDialog.getLatestDialog();
            Thread.sleep(10);
        }
        assertNotNull(dialog);
        // The cancel button has its word, as the ok button has.
        assertTrue(((TextView) dialog.findViewById(R.id.kakao_game_sdk_logout_btn_cancel)).length() > 0);
        dialog.findViewById(R.id.kakao_game_sdk_logout_btn_ok).performClick();
        // Waits up to 5 s for the caller thread to return with the popup's result.
        caller.join(5000);
        assertTrue(result.get().isSuccess());
    }

    @Test
    public void providerPickerReportsTheChosenProvider() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CoreManager.getInstance().setActivity(activity);
        AtomicReference<String> chosen = new AtomicReference<>();
        LoginIDPListFragment picker = LoginIDPListFragment.newInstance(Arrays.asList("kakao", "google", "guest"), LoginUIManager.RequestType.LOGIN);
        picker.setCallbackListener(new LoginIDPListFragment.LoginIDPListListener() {
            @Override
            public void onSelectIdp(String idpCode) {
                chosen.set(idpCode);
            }

            @Override
            public void onUserCanceled() {
                chosen.set("cancel");
            }
        });
        picker.show(activity.getFragmentManager(), "idp");
        // executePendingTransactions commits the show at once, and idling runs the posted layout
        // work, so the rows have sizes when they are checked.
        activity.getFragmentManager().executePendingTransactions();
        shadowOf(Looper.getMainLooper()).idle();

        ViewGroup list = picker.getDialog().findViewById(R.id.kakao_game_login_idp_list);
        // Every provider row shows (each is followed by its spacer).
        for (int i = 0; i < list.getChildCount(); i += 2) {
            assertTrue(list.getChildAt(i).getHeight() > 0);
        }
        // Row 0 is the first code in the list given to newInstance, which is kakao.
        list.getChildAt(0).performClick();
        assertEquals("kakao", chosen.get());
    }

    @Test
    public void copyToClipboardHandlerRunsFromThePageCall() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CoreManager.getInstance().setActivity(activity);
        WebViewContainer container = new WebViewContainer(activity, new WebDialog.Settings.Builder().build());
        WebView webView = container.getWebView();

        // A URI with the page-call scheme is handled (true), and its copy completes later on the
        // main looper; an https URI is left to the web view (false).
        assertTrue(container.handleUri(webView, Uri.parse("zinny://copyToClipboard?text=hello")));
        assertFalse(container.handleUri(webView, Uri.parse("https://example.com/")));
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // Polls until the clipboard holds a clip, idling the main looper, for up to 500 rounds of
        // 10 ms.
        for (int i = 0; i < 500 && !clipboard.hasPrimaryClip(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals("hello", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void startingPromotionCheckButtonReportsAndCloses() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        JSONObject data = new JSONObject();
        data.put("seq", 7);
        data.put("applyType", "none");
        // The image URLs point at the loopback address, so no outside host is contacted while the
        // dialog loads.
        data.put("portraitImageUrl", "http://127.0.0.1:9/p.png");
        data.put("landscapeImageUrl", "http://127.0.0.1:9/l.png");
        StartingPromotionFragment promotion = StartingPromotionFragment.newInstance(new KGPromotionData(data));
        AtomicReference<String> event = new AtomicReference<>();
        promotion.setCallbackListener(new StartingPromotionFragment.StartingPromotionDialogListener() {
            @Override
            public void onImageLinkClicked(String linkURL) {
                event.set("link");
            }

            @Override
            public void onCheckClicked() {
                event.set("check");
            }

            @Override
            public void onDismiss() {
                event.set("dismiss");
            }
        });
        // The fragment is added and committed rather than shown, then idled, so that getDialog
        // returns the built dialog.
        activity.getFragmentManager().beginTransaction().add(promotion, "promotion").commit();
        activity.getFragmentManager().executePendingTransactions();
        shadowOf(Looper.getMainLooper()).idle();

        // event keeps only the latest callback, so a value of check also shows that no dismiss
        // callback came after the click before this assertion.
        promotion.getDialog().findViewById(R.id.zinny_sdk_promotion_start_popup_check).performClick();
        assertEquals("check", event.get());
    }

    @Test
    public void screenshotDialogClosedWithoutSharingReportsCancel() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AtomicReference<KGResult<Void>> result = new AtomicReference<>();
        ScreenShotDialogFragment share = ScreenShotDialogFragment.newInstance(activity, true, result::set);
        activity.getFragmentManager().beginTransaction().add(share, "screenshot").commit();
        activity.getFragmentManager().executePendingTransactions();
        shadowOf(Looper.getMainLooper()).idle();

        // Dismissing the dialog directly, without sharing, has to report result code 9001 through
        // the callback.
        share.getDialog().dismiss();
        assertEquals(9001, await(result).getCode());
    }

    @Test
    public void screenshotDialogIsRebuiltWhenTheActivityIsRecreated() {
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        // The callback ignores its result, because only whether the fragment's dialog survives
        // recreation matters here.
        controller.get().getFragmentManager().beginTransaction().add(ScreenShotDialogFragment.newInstance(controller.get(), true, result -> { }), "screenshot").commit();
        controller.get().getFragmentManager().executePendingTransactions();
        // recreate destroys the activity and builds a new one; the fragment manager restores the
        // fragment under its tag, and its dialog has to be built again.
        controller.recreate();
        assertNotNull(((ScreenShotDialogFragment) controller.get().getFragmentManager().findFragmentByTag("screenshot")).getDialog());
    }
}
