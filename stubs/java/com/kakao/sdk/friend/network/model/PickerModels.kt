package com.kakao.sdk.friend.network.model

/*
 * Stand-in for the Kakao SDK v2 friend module's network models (com.kakao.sdk.friend.network.model):
 * the answers of the picker's APIs (v1/friends/sdk, v1/api/talk/chat/list/sdk, v1/api/talk/members/sdk,
 * v2/user/scopes/sdk), read by Gson with KakaoJson's snake_case names, and the one-letter accessors
 * the picker's code calls.
 */

/** The app user's own profile, sent with the friends. */
class Me(val id: Long?, val uuid: String?, val profileNickname: String?, val profileThumbnailImage: String?)

/** Whether a relation runs to a friend (outgoing) and back (incoming). */
enum class PickerRelation { FRIEND, NOT_FRIEND }

class PickerFriendRelation(val outgoing: PickerRelation?, val incoming: PickerRelation?) {
    fun a(): PickerRelation? = outgoing
    fun b(): PickerRelation? = incoming
}

/**
 * A Kakao Talk friend. id is null for a friend who does not use the app. talkMessageEnabled false
 * means the friend blocks messages; friend false means no friend (e.g. only a chat member).
 */
class PickerFriend(
    val id: Long?,
    val uuid: String?,
    val profileNickname: String?,
    val profileThumbnailImage: String?,
    val name: String?,
    val allowedMsg: Boolean?,
    val talkMessageEnabled: Boolean?,
    val friend: Boolean?,
    val relation: PickerFriendRelation?
) {
    fun b(): Boolean? = talkMessageEnabled
    fun c(): Boolean? = allowedMsg
    fun d(): String? = name
    fun e(): Long? = id
    fun f(): String? = profileNickname
    fun g(): String? = profileThumbnailImage
    fun h(): PickerFriendRelation? = relation
    fun j(): String? = uuid
    fun k(): Boolean? = friend
}

/** One page of users. */
class PickerUserElements<T>(val elements: List<T>?, val totalCount: Int) {
    fun a(): List<T>? = elements
}

/** The friends answer: the friends, whether chats may be picked too, and the app user. */
class PickerUsers<T>(val hasMore: Boolean, val users: PickerUserElements<T>, val me: Me?) {
    fun a(): Boolean = hasMore
    fun b(): PickerUserElements<T> = users
    fun c(): Me? = me
}

/** A Kakao Talk chat. displayMemberImages: up to four member profile images. */
class PickerChat(
    val id: Long,
    val title: String?,
    val imageUrl: String?,
    val memberCount: Int,
    val displayMemberImages: List<String>?,
    val msgAllowed: Boolean?,
    val chatType: String?
) {
    fun a(): String? = chatType
    fun b(): Boolean? = msgAllowed
    fun c(): Long = id
    fun d(): Int = memberCount
    fun e(): List<String>? = displayMemberImages
    fun f(): String? = title
    fun g(): String? = imageUrl
}

class PickerChats(val chats: List<PickerChat>?) {
    fun a(): List<PickerChat>? = chats
}

class PickerChatMembers(val chatId: Long, val members: List<PickerFriend>?)

class PickerChatMemberInfo(val members: PickerChatMembers?, val hasMore: Boolean) {
    fun a(): PickerChatMembers? = members
    fun b(): Boolean = hasMore
}

/** The consent group whose scopes v2/user/scopes/sdk reports for the picked users. */
enum class PickerScopeGroup { FRIENDS_PICKER }

/** A picked user's consents: Talk messages, real name, profile nickname. */
class PickerUserScope(
    val id: Long?,
    val talkMessageAgreed: Boolean?,
    val nameAgreed: Boolean,
    val profileNicknameAgreed: Boolean
) {
    fun a(): Boolean? = talkMessageAgreed
    fun b(): Long? = id
    fun c(): Boolean = nameAgreed
    fun d(): Boolean = profileNicknameAgreed
}
