/*
 * Contract for a friend-picker backend: getters expose the current chats, chat members, current
 * user and friends, while the request and unlink methods report through callbacks that receive a
 * Throwable. Only requestUserScopes hands a result, a list of user scopes, back through its
 * callback rather than through a getter.
 */
package friend.picker;

import kotlin.Unit;

import com.kakao.sdk.friend.model.PickerChatFilter;
import com.kakao.sdk.friend.model.PickerFriendFilter;
import com.kakao.sdk.friend.model.PickerServiceTypeFilter;
import com.kakao.sdk.friend.network.model.Me;
import com.kakao.sdk.friend.network.model.PickerChat;
import com.kakao.sdk.friend.network.model.PickerChatMembers;
import com.kakao.sdk.friend.network.model.PickerFriend;
import com.kakao.sdk.friend.network.model.PickerScopeGroup;
import com.kakao.sdk.friend.network.model.PickerUserScope;

import java.util.List;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public interface FriendPickerApi {
    List<PickerChat> getChats();

    PickerChatMembers getChatMembers();

    Me getMe();

    List<PickerFriend> getFriends();

    boolean isChatEnabled();

    void requestChats(List<? extends PickerChatFilter> list, Function1<? super Throwable, Unit> callback);

    void requestFriendPicker(PickerServiceTypeFilter pickerServiceTypeFilter, PickerFriendFilter pickerFriendFilter, List<String> list, Function1<? super Throwable, Unit> callback);

    void requestUserScopes(PickerScopeGroup pickerScopeGroup, List<Long> targetIds, Function2<? super List<PickerUserScope>, ? super Throwable, Unit> callback);

    void reset();

    /**
     * The callback takes only a Throwable, so no result value is passed back.
     */
    void unlinkUser(long userId, Function1<? super Throwable, Unit> callback);
}
