/*
 * Holds friend picker data from Kakao API calls and exposes it through FriendPickerApi getters.
 * The friend, chat and chat member requests enqueue asynchronous calls. On success each stores its
 * result in the shared fields, then calls back with null. An error goes to the callback without
 * touching state. requestUserScopes only forwards its result. reset() clears stored data and the
 * static instance.
 */
package friend.picker

import com.kakao.sdk.auth.network.kapiWithOAuth
import com.kakao.sdk.common.util.KakaoJson
import com.kakao.sdk.friend.model.PickerChatFilter
import com.kakao.sdk.friend.model.PickerFriendFilter
import com.kakao.sdk.friend.model.PickerServiceTypeFilter
import com.kakao.sdk.friend.network.model.Me
import com.kakao.sdk.friend.network.model.PickerChat
import com.kakao.sdk.friend.network.model.PickerChatMembers
import com.kakao.sdk.friend.network.model.PickerFriend
import com.kakao.sdk.friend.network.model.PickerScopeGroup
import com.kakao.sdk.friend.network.model.PickerUserScope
import com.kakao.sdk.network.ApiCallback
import com.kakao.sdk.network.ApiFactory
import kakao.picker.api.PickerApi
import kakao.picker.api.PickerScopeApi

class FriendPickerImpl : FriendPickerApi {
    /**
     * reset() sets this to null; nothing in this class assigns it.
     */
    companion object {
        @JvmField
        var instance: FriendPickerImpl? = null
    }

    private val friendApi =
        ApiFactory.kapiWithOAuth.create(PickerApi::class.java)
    private val userScopeApi =
        ApiFactory.kapi.create(PickerScopeApi::class.java)

    // FriendPickerApi is a Java interface: Kotlin properties can't override its getters, so the
    // data are fields and the getters are written out.
    @JvmField var me: Me? = null
    @JvmField val friends = mutableListOf<PickerFriend>()
    @JvmField val chats = mutableListOf<PickerChat>()
    @JvmField var chatMembers: PickerChatMembers? = null

    override fun getMe(): Me? = me
    override fun getFriends(): List<PickerFriend> = friends
    override fun getChats(): List<PickerChat> = chats
    override fun getChatMembers(): PickerChatMembers? = chatMembers

    /**
     * Reports hasMore, which only the friends response and ChatMembersCallback set.
     */
    override fun isChatEnabled(): Boolean = hasMore

    /**
     * Only reset() clears this flag. After the first requestFriendPicker call, later calls return without
     * a request until reset.
     */
    private var fetching = false
    // ChatMembersCallback (Java) sets it.
    @JvmField
    internal var hasMore = false

    override fun reset() {
        fetching = false
        me = null
        friends.clear()
        chats.clear()
        chatMembers = null
        instance = null
    }

    override fun unlinkUser(userId: Long, callback: (Throwable?) -> Unit) {
        // A non-null result replaces chatMembers before the callback gets null; with neither
        // result nor error the callback is not called.
        friendApi.getChatMembers(userId).enqueue(ChatMembersCallback(this) { result, error ->
            if (error != null) {
                callback.invoke(error)
                return@ChatMembersCallback
            }

            if (result != null) {
                chatMembers = result
                callback.invoke(null)
            }
        })
    }

    override fun requestChats(list: List<PickerChatFilter>?, callback: (Throwable?) -> Unit) {
        // Filters go as one comma-joined string, e.g. two filters become "A,B". A null list sends
        // null. New chats are appended, so repeated calls accumulate until reset.
        friendApi.getChatList(list?.joinToString(","), 10000).enqueue(ChatsCallback { response, error ->
            if (error != null) {
                callback.invoke(error)
                return@ChatsCallback
            }

            if (response != null) {
                val result = response.a()
                if (result != null) {
                    chats.addAll(result)
                    callback.invoke(null)
                }
            }
        })
    }

    override fun requestFriendPicker(
        serviceTypeFilter: PickerServiceTypeFilter,
        friendFilter: PickerFriendFilter,
        list: List<String>?,
        callback: (Throwable?) -> Unit
    ) {
        // Later calls are dropped without calling their callback, even after an error, until
        // reset() clears the flag.
        if (fetching) {
            return
        }
        fetching = true

        friendApi.getFriends(serviceTypeFilter, friendFilter, 10000, list?.joinToString(",")).enqueue(FriendsCallback { response, error ->
            if (error != null) {
                callback.invoke(error)
                return@FriendsCallback
            }

            if (response != null) {
                // hasMore is updated before the friend list is checked, so it changes even when no
                // friends are stored.
                hasMore = response.a()
                val result = response.b().a()
                if (result != null) {
                    friends.addAll(result)
                    me = response.c()
                    callback.invoke(null)
                }
            }
        })
    }

    override fun requestUserScopes(
        scopeGroup: PickerScopeGroup,
        targetIds: List<Long>,
        callback: (List<PickerUserScope>?, Throwable?) -> Unit
    ) {
        // Target ids are sent as one JSON array string, e.g. [1, 2] becomes "[1,2]"; nothing is
        // stored.
        userScopeApi.getUserScopes(scopeGroup, KakaoJson.toJson(targetIds)).enqueue(object : ApiCallback<List<PickerUserScope>>() {
            override fun onComplete(result: List<PickerUserScope>?, error: Throwable?) {
                callback(result, error)
            }
        })
    }
}
