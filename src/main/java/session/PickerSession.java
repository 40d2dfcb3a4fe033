package session;

import android.os.Parcelable;
import android.os.ResultReceiver;

import com.kakao.sdk.friend.internal.InternalChatParams;
import com.kakao.sdk.friend.internal.InternalFriendsParams;
import com.kakao.sdk.friend.internal.InternalTabParams;

import kakao.config.PickerConfig;

/**
 * The picker being shown, process-wide: the parameters of its kind (tabs, friends or chats; any
 * other parameters in pickerParams), whether it is a popup, its look, and where its answer goes.
 * The SDK's entry point fills it before it starts the picker; PickerActivity clears it when it ends.
 */
public final class PickerSession {
    public static PickerSession instance;

    public static final Companion Companion = new Companion();

    public InternalFriendsParams friendParams;
    public InternalChatParams chatParams;
    public Parcelable pickerParams;
    public InternalTabParams tabParams;
    public boolean popup;
    public PickerConfig config;
    public ResultReceiver resultReceiver;

    public static final class Companion {
        private Companion() {
        }

        /** The current session, made on first use. */
        public PickerSession getInstance() {
            if (instance == null) {
                instance = new PickerSession();
            }
            return instance;
        }
    }
}
