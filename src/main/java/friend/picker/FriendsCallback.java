/*
 * Forwards a friends response, typed as PickerUsers of PickerFriend, and its error straight to a
 * Kotlin function.
 */
package friend.picker;

import kotlin.Unit;

import com.kakao.sdk.friend.network.model.PickerFriend;
import com.kakao.sdk.friend.network.model.PickerUsers;
import com.kakao.sdk.network.ApiCallback;

import kotlin.jvm.functions.Function2;

public final class FriendsCallback extends ApiCallback<PickerUsers<PickerFriend>> {
    public final Function2<PickerUsers<PickerFriend>, Throwable, Unit> callback;

    public FriendsCallback(Function2<? super PickerUsers<PickerFriend>, ? super Throwable, Unit> callback) {
        // The detour through raw Function2 drops the wildcards; the cast is unchecked, which is
        // harmless as the function only consumes its arguments.
        this.callback = (Function2<PickerUsers<PickerFriend>, Throwable, Unit>) (Function2) callback;
    }

    @Override
    public void onComplete(PickerUsers<PickerFriend> pickerUsers, Throwable th) {
        this.callback.invoke(pickerUsers, th);
    }
}
