/*
 * Forwards a chats API response and its error unchanged to a Kotlin two-argument function, letting
 * the SDK's ApiCallback drive a lambda.
 */
package friend.picker;

import kotlin.Unit;

import com.kakao.sdk.friend.network.model.PickerChats;
import com.kakao.sdk.network.ApiCallback;

import kotlin.jvm.functions.Function2;

public final class ChatsCallback extends ApiCallback<PickerChats> {
    public final Function2<PickerChats, Throwable, Unit> callback;

    public ChatsCallback(Function2<? super PickerChats, ? super Throwable, Unit> callback) {
        this.callback = (Function2<PickerChats, Throwable, Unit>) callback;
    }

    @Override
    public void onComplete(PickerChats pickerChats, Throwable th) {
        // No null check: both values pass through as received.
        this.callback.invoke(pickerChats, th);
    }
}
