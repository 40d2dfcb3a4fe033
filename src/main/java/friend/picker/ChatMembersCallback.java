/*
 * Adapts a chat-member API response for a plain Kotlin callback, first updating the owning
 * FriendPickerImpl's hasMore flag from the response, then passing the members and the error on.
 */
package friend.picker;

import kotlin.Unit;

import com.kakao.sdk.friend.network.model.PickerChatMemberInfo;
import com.kakao.sdk.friend.network.model.PickerChatMembers;
import com.kakao.sdk.network.ApiCallback;

import kotlin.jvm.functions.Function2;

public final class ChatMembersCallback extends ApiCallback<PickerChatMemberInfo> {
    public final FriendPickerImpl owner;
    public final Function2<PickerChatMembers, Throwable, Unit> callback;

    public ChatMembersCallback(FriendPickerImpl friendPickerImpl, Function2<? super PickerChatMembers, ? super Throwable, Unit> callback) {
        this.owner = friendPickerImpl;
        // The unchecked cast is harmless because the function only consumes its arguments.
        this.callback = (Function2<PickerChatMembers, Throwable, Unit>) callback;
    }

    @Override
    public void onComplete(PickerChatMemberInfo pickerChatMemberInfo, Throwable th) {
        boolean hasMore;
        FriendPickerImpl friendPickerImpl = this.owner;
        // A null response sets hasMore to false, and the callback gets null members alongside th.
        if (pickerChatMemberInfo == null) {
            hasMore = false;
        } else {
            hasMore = pickerChatMemberInfo.b();
        }
        // Set before invoking, so the callback already sees the updated flag.
        friendPickerImpl.hasMore = hasMore;
        this.callback.invoke(pickerChatMemberInfo == null ? null : pickerChatMemberInfo.a(), th);
    }
}
