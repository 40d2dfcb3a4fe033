/*
 * Reduces any of the three internal picker parameter types to a PickerConfig that carries only its
 * view appearance and orientation.
 */
package app.friends3;

import android.os.Parcelable;

import com.kakao.sdk.friend.internal.InternalChatParams;
import com.kakao.sdk.friend.internal.InternalFriendsParams;
import com.kakao.sdk.friend.internal.InternalTabParams;
import com.kakao.sdk.friend.model.PickerOrientation;
import com.kakao.sdk.friend.model.ViewAppearance;

import kakao.config.PickerConfig;

import kotlin.jvm.internal.Intrinsics;

public final class ViewParamsKt {
    public static final PickerConfig toPickerConfig(Parcelable parcelable) {
        ViewAppearance viewAppearance;
        PickerOrientation orientation;
        Intrinsics.checkNotNullParameter(parcelable, "<this>");
        if (parcelable instanceof InternalFriendsParams) {
            InternalFriendsParams internalFriendsParams = (InternalFriendsParams) parcelable;
            viewAppearance = internalFriendsParams.getViewAppearance();
            orientation = internalFriendsParams.getOrientation();
        } else if (parcelable instanceof InternalChatParams) {
            InternalChatParams internalChatParams = (InternalChatParams) parcelable;
            viewAppearance = internalChatParams.getViewAppearance();
            orientation = internalChatParams.getOrientation();
        } else {
            if (!(parcelable instanceof InternalTabParams)) {
                // Any other Parcelable, including another SDK parameter type, is rejected with an
                // exception that has no message, so callers may pass only these three types.
                throw new IllegalArgumentException();
            }
            InternalTabParams internalTabParams = (InternalTabParams) parcelable;
            viewAppearance = internalTabParams.getViewAppearance();
            orientation = internalTabParams.getOrientation();
        }
        // Both values pass through unchanged; PickerConfig receives whatever the getters returned.
        return new PickerConfig(viewAppearance, orientation);
    }
}
