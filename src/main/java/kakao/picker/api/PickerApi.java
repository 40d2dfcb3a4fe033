/*
 * Retrofit declarations for the picker's friend list, chat list and chat member lookups; each
 * returns a Call that the caller still has to execute or enqueue.
 */
package kakao.picker.api;

import com.kakao.sdk.friend.model.PickerFriendFilter;
import com.kakao.sdk.friend.model.PickerServiceTypeFilter;
import com.kakao.sdk.friend.network.model.PickerChatMemberInfo;
import com.kakao.sdk.friend.network.model.PickerChats;
import com.kakao.sdk.friend.network.model.PickerFriend;
import com.kakao.sdk.friend.network.model.PickerUsers;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface PickerApi {

    /**
     * This path has no leading slash, so it resolves below the base URL's path, while the two
     * paths that start with / resolve from the host root. Retrofit leaves null query arguments out
     * of the URL.
     */
    @GET("v1/friends/sdk")
    retrofit2.Call<PickerUsers<PickerFriend>> getFriends(
            @Query("friend_type") PickerServiceTypeFilter serviceTypeFilter,
            @Query("friend_filter") PickerFriendFilter pickerFriendFilter,
            @Query("limit") Integer limit,
            @Query("country_codes") String countryCode
    );


    @GET("/v1/api/talk/chat/list/sdk")
    retrofit2.Call<PickerChats> getChatList(
            @Query("filter") String filter,
            @Query("limit") Integer limit
    );

    @GET("/v1/api/talk/members/sdk")
    retrofit2.Call<PickerChatMemberInfo> getChatMembers(
            @Query("chat_id") long chatId
    );
}
