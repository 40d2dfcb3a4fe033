/*
 * Base activity for the picker screens, driven by a process-wide PickerSession. onCreate rejects a
 * session with no params, applies theme and orientation from the session config, and stores the
 * popup width and height in SortConfig's static fields. On a fresh start it adds the fragment that
 * matches whichever params are set. A back press at the bottom of the back stack cancels the
 * picker. finishWithError and finishWithResult send the outcome to the session's ResultReceiver,
 * reset PickerState.current, set PickerSession.instance to null and finish, so a later picker
 * starts from an empty session.
 */
package kakao.picker.ui;

import app.braverel.ChatListController;
import picker.FriendListController;
import picker.TabController;
import app.friends3.SortConfig;
import friend.picker.FriendPickerApi;
import kotlin.jvm.internal.Intrinsics;
import kakao.config.PickerConfig;
import session.PickerSession;
import state.PickerState;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.os.ResultReceiver;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.kakao.sdk.common.model.ClientError;
import com.kakao.sdk.common.model.ClientErrorCause;
import com.kakao.sdk.common.model.KakaoSdkError;
import com.kakao.sdk.friend.R;
import com.kakao.sdk.friend.internal.InternalFriendsParams;
import com.kakao.sdk.friend.model.PickerOrientation;
import com.kakao.sdk.friend.model.ViewAppearance;

public abstract class PickerActivity extends AppCompatActivity {

    /**
     * Captured when the activity object is built. onCreate and finishWithResult read config,
     * params and receiver from this reference, while the params check and finishWithError go
     * through PickerSession.instance.
     */
    public final PickerSession session = PickerSession.Companion.getInstance();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (PickerSession.instance == null) {
            PickerSession.instance = new PickerSession();
        }
        PickerSession current = PickerSession.instance;

        InternalFriendsParams friendParams = current.friendParams;

        // With none of the four param objects set there is nothing to show. finishWithError does
        // not return from onCreate, so the setup below still runs on the finishing activity.
        if (friendParams == null && current.chatParams == null && current.pickerParams == null && current.tabParams == null) {
            finishWithError(new ClientError(ClientErrorCause.IllegalState));
        }

        boolean popup = session.popup;
        PickerConfig config = session.config;
        // Only an explicit LIGHT or DARK appearance forces a theme; any other appearance, or no
        // config, leaves the activity's current theme in place.
        if (config != null && config.appearance == ViewAppearance.LIGHT) {
            setTheme(popup ? R.style.DayOnlyPopup : R.style.DayOnlyFull);
        } else if (config != null && config.appearance == ViewAppearance.DARK) {
            setTheme(popup ? R.style.NightOnlyPopup : R.style.NightOnlyFull);
        }

        // The sensor variants allow either direction of portrait, or of landscape. Without a
        // config, or with another orientation, no orientation is requested.
        if (session.config != null && session.config.orientation == PickerOrientation.PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        } else if (session.config != null && session.config.orientation == PickerOrientation.LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }

        // Popup bounds from the screen size, the status bar and the margins
        Context applicationContext = getApplicationContext();
        boolean isPopup = session.popup;

        Intrinsics.checkNotNullParameter(applicationContext, "context");
        // This is the Configuration orientation, where 1 is ORIENTATION_PORTRAIT. Portrait picks
        // the portrait margin below; anything else uses the landscape margin.
        int previousSort = applicationContext.getResources().getConfiguration().orientation;
        SortConfig.currentSort = previousSort;

        int statusBarHeight = 0;
        // A missing status_bar_height resource yields identifier 0, which leaves the height at 0,
        // so the full display height is used.
        int statusBarResourceId = applicationContext.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (statusBarResourceId > 0) {
            statusBarHeight = applicationContext.getResources().getDimensionPixelSize(statusBarResourceId);
        }

        int maxWidth = applicationContext.getResources().getDisplayMetrics().widthPixels;
        int maxHeight = applicationContext.getResources().getDisplayMetrics().heightPixels - statusBarHeight;

        int minGap = 0;
        if (previousSort == 1) {
            // The margin applies to both sides, hence the doubling.
            minGap = applicationContext.getResources().getDimensionPixelSize(R.dimen.popup_min_margin) * 2;
        } else {
            minGap = applicationContext.getResources().getDimensionPixelSize(R.dimen.popup_min_margin_landscape) * 2;
        }

        int maxWidthMinusGap = maxWidth - minGap;
        int maxHeightMinusGap = maxHeight - minGap;

        int defaultWidth = applicationContext.getResources().getDimensionPixelSize(R.dimen.popup_max_width);
        int defaultHeight = applicationContext.getResources().getDimensionPixelSize(R.dimen.popup_max_height);

        if (isPopup) {
            // Full-screen keeps the display size. A popup uses the default size unless that size
            // plus the margins overflows the display, and then uses the display minus the margins.
            // Example: display 1080, margins 48 and default 1200 give 1200 + 48 > 1080, so the
            // width is 1032; a default of 900 stays 900.
            maxWidth = defaultWidth + minGap > maxWidth ? maxWidthMinusGap : defaultWidth;
        }
        SortConfig.defaultSort = maxWidth;

        if (isPopup) {
            maxHeight = minGap + defaultHeight > maxHeight ? maxHeightMinusGap : defaultHeight;
        }
        SortConfig.previousSort = maxHeight;

        // The fragment is added only on a fresh start. After recreation the FragmentManager
        // restores the existing fragment, and adding one again would stack a duplicate.
        if (savedInstanceState == null) {
            // Priority is tab, then friend, then chat; when none of them is set, the tab fragment
            // is used.
            String type = "";
            if (session.tabParams != null) {
                type = "tab";
            } else if (session.friendParams != null) {
                type = "friend";
            } else if (session.chatParams != null) {
                type = "chat";
            }

            Class<? extends Fragment> fragmentClass;
            if (Intrinsics.areEqual(type, "tab")) {
                fragmentClass = TabController.class;
            } else if (Intrinsics.areEqual(type, "friend")) {
                fragmentClass = FriendListController.class;
            } else if (Intrinsics.areEqual(type, "chat")) {
                fragmentClass = ChatListController.class;
            } else {
                fragmentClass = TabController.class;
            }

            Fragment fragment;
            try {
                // newInstance needs a public no-arg constructor on the fragment class; its
                // failures are rethrown unchanged as unchecked exceptions.
                fragment = fragmentClass.newInstance();
            } catch (InstantiationException | IllegalAccessException e) {
                throw rethrow(e);
            }

            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.fragment_container, fragment)
                    .commit();
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // On API 33 and up this enabled dispatcher callback handles back: at the bottom of the
            // stack it cancels the picker, and otherwise it pops one fragment.
            getOnBackPressedDispatcher().addCallback(new OnBackPressedCallback(true) {
                @Override
                public void handleOnBackPressed() {
                    if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
                        finishWithError(new ClientError(ClientErrorCause.Cancelled, "cancelled."));
                        FriendPickerApi friendPickerApi = PickerState.current;
                        if (friendPickerApi != null) {
                            friendPickerApi.reset();
                        }
                        PickerState.current = null;

                        if (PickerSession.instance == null) {
                            PickerSession.instance = new PickerSession();
                        }
                        // Whichever branch above runs, PickerSession.instance ends up null.
                        PickerSession.instance = null;
                    } else {
                        getSupportFragmentManager().popBackStack();
                    }
                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        if (fragmentManager.getBackStackEntryCount() == 0) {
            finishWithError(new ClientError(ClientErrorCause.Cancelled, "cancelled."));

            FriendPickerApi friendPickerApi = PickerState.current;
            if (friendPickerApi != null) {
                friendPickerApi.reset();
            }
            PickerState.current = null;

            if (PickerSession.instance == null) {
                PickerSession.instance = new PickerSession();
            }
            PickerSession.instance = null;
        }
        // super runs after the cleanup in both cases, so with an empty stack the activity is
        // already finishing when the default back handling runs.
        super.onBackPressed();
    }

    /**
     * Sends the error under "key.exception" with result code 0 (RESULT_CANCELED), if a receiver is set. It then
     * resets the picker API, clears the shared session and finishes.
     */
    public final void finishWithError(KakaoSdkError error) {
        // The session is read through PickerSession.instance here, and an empty one is created if
        // needed, so the receiver lookup cannot hit null.
        if (PickerSession.instance == null) {
            PickerSession.instance = new PickerSession();
        }
        ResultReceiver resultReceiver = PickerSession.instance.resultReceiver;
        if (resultReceiver != null) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("key.exception", error);
            resultReceiver.send(RESULT_CANCELED, bundle);
        }
        FriendPickerApi friendPickerApi = PickerState.current;
        if (friendPickerApi != null) {
            friendPickerApi.reset();
        }
        // Clearing PickerState.current after reset drops the reference to the picker API, so the
        // next picker starts without it.
        PickerState.current = null;

        if (PickerSession.instance == null) {
            PickerSession.instance = new PickerSession();
        }
        PickerSession.instance = null;

        finish();
    }

    /**
     * Sends the picker's answer under key with result code -1 (RESULT_OK), if a receiver is set,
     * then ends the picker as finishWithError does.
     */
    public final void finishWithResult(String key, Parcelable result) {
        // Unlike finishWithError, this takes the receiver from the session field captured at
        // construction.
        ResultReceiver resultReceiver = session.resultReceiver;
        if (resultReceiver != null) {
            Bundle bundle = new Bundle();
            bundle.putParcelable(key, result);
            resultReceiver.send(RESULT_OK, bundle);
        }
        FriendPickerApi friendPickerApi = PickerState.current;
        if (friendPickerApi != null) {
            friendPickerApi.reset();
        }
        PickerState.current = null;
        PickerSession.instance = null;
        finish();
    }

    // Throws a checked exception without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
