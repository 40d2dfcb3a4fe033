// Stand-in for the Kakao SDK v2, which the Maven registry does not serve: only the members the tree calls (InternalParams).
package com.kakao.sdk.friend.internal

import android.os.Parcel
import android.os.Parcelable
import com.kakao.sdk.friend.model.DisableSelectOption
import com.kakao.sdk.friend.model.PickerChatFilter
import com.kakao.sdk.friend.model.PickerFriendFilter
import com.kakao.sdk.friend.model.PickerOrientation
import com.kakao.sdk.friend.model.PickerServiceTypeFilter
import com.kakao.sdk.friend.model.ViewAppearance

/*
 * Stand-in for the Kakao SDK v2 friend module's picker parameters (com.kakao.sdk.friend.internal):
 * what a host asks of the friend picker, the chat picker and the tabbed picker.
 * Parcelable written by hand (no parcelize plugin).
 */

/** The friend picker: a title, look, which friends, how many may be picked, which can't. */
class InternalFriendsParams @JvmOverloads constructor(
    val title: String? = null,
    val viewAppearance: ViewAppearance = ViewAppearance.AUTO,
    val orientation: PickerOrientation = PickerOrientation.AUTO,
    val serviceTypeFilter: PickerServiceTypeFilter = PickerServiceTypeFilter.TALK,
    val friendFilter: PickerFriendFilter = PickerFriendFilter.NONE,
    val countryCodes: List<String>? = null,
    val minPickableCount: Int = 1,
    val maxPickableCount: Int = 30,
    val disableSelectOptions: List<DisableSelectOption>? = null
) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeString(viewAppearance.name)
        parcel.writeString(orientation.name)
        parcel.writeString(serviceTypeFilter.name)
        parcel.writeString(friendFilter.name)
        parcel.writeStringList(countryCodes)
        parcel.writeInt(minPickableCount)
        parcel.writeInt(maxPickableCount)
        parcel.writeTypedList(disableSelectOptions)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<InternalFriendsParams> {
            override fun createFromParcel(parcel: Parcel) = InternalFriendsParams(
                parcel.readString(),
                ViewAppearance.valueOf(parcel.readString()!!),
                PickerOrientation.valueOf(parcel.readString()!!),
                PickerServiceTypeFilter.valueOf(parcel.readString()!!),
                PickerFriendFilter.valueOf(parcel.readString()!!),
                parcel.createStringArrayList(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.createTypedArrayList(DisableSelectOption.CREATOR)
            )

            override fun newArray(size: Int) = arrayOfNulls<InternalFriendsParams>(size)
        }
    }
}

/** The chat picker: a title, look and which chats. */
class InternalChatParams @JvmOverloads constructor(
    val title: String? = null,
    val viewAppearance: ViewAppearance = ViewAppearance.AUTO,
    val orientation: PickerOrientation = PickerOrientation.AUTO,
    val chatFilters: List<PickerChatFilter>? = null
) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeString(viewAppearance.name)
        parcel.writeString(orientation.name)
        parcel.writeStringList(chatFilters?.map { it.name })
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<InternalChatParams> {
            override fun createFromParcel(parcel: Parcel) = InternalChatParams(
                parcel.readString(),
                ViewAppearance.valueOf(parcel.readString()!!),
                PickerOrientation.valueOf(parcel.readString()!!),
                parcel.createStringArrayList()?.map { PickerChatFilter.valueOf(it) }
            )

            override fun newArray(size: Int) = arrayOfNulls<InternalChatParams>(size)
        }
    }
}

/** The tabbed picker: friends in the first tab, chats in the second. */
class InternalTabParams @JvmOverloads constructor(
    val title: String? = null,
    val viewAppearance: ViewAppearance = ViewAppearance.AUTO,
    val orientation: PickerOrientation = PickerOrientation.AUTO,
    val friendsParams: InternalFriendsParams = InternalFriendsParams(),
    val chatParams: InternalChatParams = InternalChatParams()
) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeString(viewAppearance.name)
        parcel.writeString(orientation.name)
        parcel.writeParcelable(friendsParams, flags)
        parcel.writeParcelable(chatParams, flags)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<InternalTabParams> {
            override fun createFromParcel(parcel: Parcel) = InternalTabParams(
                parcel.readString(),
                ViewAppearance.valueOf(parcel.readString()!!),
                PickerOrientation.valueOf(parcel.readString()!!),
                parcel.readParcelable(InternalFriendsParams::class.java.classLoader)!!,
                parcel.readParcelable(InternalChatParams::class.java.classLoader)!!
            )

            override fun newArray(size: Int) = arrayOfNulls<InternalTabParams>(size)
        }
    }
}
