// Stand-in for the Kakao SDK v2, which the Maven registry does not serve: only the members the tree calls (PickerModels).
package com.kakao.sdk.friend.model

import android.os.Parcel
import android.os.Parcelable

/*
 * Stand-in for the Kakao SDK v2 friend module's models (com.kakao.sdk.friend.model): the picker's
 * options (filters, look, disabled rows) and what it gives back (the picked users or chat).
 * Parcelable written by hand (no parcelize plugin).
 */

/** Which friends v1/friends/sdk lists (friend_filter). */
enum class PickerFriendFilter { NONE, INVITABLE, REGISTERED }

/** Which services' friends v1/friends/sdk lists (friend_type). */
enum class PickerServiceTypeFilter { TALK, STORY, TALK_AND_STORY }

/** Which chats v1/api/talk/chat/list/sdk lists (filter, comma-joined). */
enum class PickerChatFilter { REGULAR, DIRECT, MULTI, OPEN }

enum class PickerOrientation { AUTO, PORTRAIT, LANDSCAPE }

/** LIGHT and DARK force the picker's day or night theme; AUTO keeps the app's. */
enum class ViewAppearance { AUTO, LIGHT, DARK }

enum class DisableSelectReason { MSG_BLOCKED, REGISTERED, UNREGISTERED, NOT_FRIEND, CUSTOM }

/** Friends that can't be picked: by reason, or (CUSTOM) the listed uuids, with the message to show. */
class DisableSelectOption(val reason: DisableSelectReason, val uuids: List<String>? = null, val message: String? = null) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(reason.name)
        parcel.writeStringList(uuids)
        parcel.writeString(message)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<DisableSelectOption> {
            override fun createFromParcel(parcel: Parcel) = DisableSelectOption(
                DisableSelectReason.valueOf(parcel.readString()!!), parcel.createStringArrayList(), parcel.readString()
            )

            override fun newArray(size: Int) = arrayOfNulls<DisableSelectOption>(size)
        }
    }
}

/**
 * A picked friend. id only for a user of the app who shares it; nickname masked and name null unless
 * the friend agreed to share them; msgAllowed only where messages may be sent.
 */
data class SelectedUser(val id: Long?, val uuid: String?, val profileNickname: String?, val name: String?, val msgAllowed: Boolean?) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(id)
        parcel.writeString(uuid)
        parcel.writeString(profileNickname)
        parcel.writeString(name)
        parcel.writeValue(msgAllowed)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<SelectedUser> {
            override fun createFromParcel(parcel: Parcel) = SelectedUser(
                parcel.readValue(Long::class.javaObjectType.classLoader) as Long?, parcel.readString(), parcel.readString(),
                parcel.readString(), parcel.readValue(Boolean::class.javaObjectType.classLoader) as Boolean?
            )

            override fun newArray(size: Int) = arrayOfNulls<SelectedUser>(size)
        }
    }
}

/** The friend picker's answer. */
data class SelectedUsers(val totalCount: Int, val users: List<SelectedUser>) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(totalCount)
        parcel.writeTypedList(users)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<SelectedUsers> {
            override fun createFromParcel(parcel: Parcel) =
                SelectedUsers(parcel.readInt(), parcel.createTypedArrayList(SelectedUser.CREATOR) ?: emptyList())

            override fun newArray(size: Int) = arrayOfNulls<SelectedUsers>(size)
        }
    }
}

/** The chat picker's answer. */
data class SelectedChat(val id: Long, val chatType: String?, val title: String?, val memberCount: Int, val msgAllowed: Boolean?) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeString(chatType)
        parcel.writeString(title)
        parcel.writeInt(memberCount)
        parcel.writeValue(msgAllowed)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<SelectedChat> {
            override fun createFromParcel(parcel: Parcel) = SelectedChat(
                parcel.readLong(), parcel.readString(), parcel.readString(), parcel.readInt(),
                parcel.readValue(Boolean::class.javaObjectType.classLoader) as Boolean?
            )

            override fun newArray(size: Int) = arrayOfNulls<SelectedChat>(size)
        }
    }
}
