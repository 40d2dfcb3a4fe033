// Stand-in for the Kakao SDK v2, which the Maven registry does not serve: only the members the tree calls (PartnerModels).
package com.kakao.sdk.partner.user.model

import android.os.Parcel
import android.os.Parcelable

/**
 * Stand-in for the Kakao SDK v2's partner user models (com.kakao.sdk.partner.user.model): the
 * parts of a partner user that the tree reads. Parcelable written by hand (no parcelize plugin).
 */
data class PartnerAccount(val profile: Profile?, val serviceUserId: Long?) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(profile, flags)
        parcel.writeValue(serviceUserId)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<PartnerAccount> {
            override fun createFromParcel(parcel: Parcel) = PartnerAccount(
                parcel.readParcelable(Profile::class.java.classLoader),
                parcel.readValue(Long::class.javaObjectType.classLoader) as Long?
            )

            override fun newArray(size: Int) = arrayOfNulls<PartnerAccount>(size)
        }
    }
}

/** Stand-in (com.kakao.sdk.partner.user.model.Profile): the Kakao profile of a partner account. */
data class Profile(val nickname: String?, val thumbnailImageUrl: String?, val profileImageUrl: String?) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(nickname)
        parcel.writeString(thumbnailImageUrl)
        parcel.writeString(profileImageUrl)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Profile> {
            override fun createFromParcel(parcel: Parcel) = Profile(parcel.readString(), parcel.readString(), parcel.readString())
            override fun newArray(size: Int) = arrayOfNulls<Profile>(size)
        }
    }
}

/** Stand-in (com.kakao.sdk.partner.user.model.ForPartner): the partner-only fields of a user. */
data class ForPartner(val uuid: String?, val remainingInviteCount: Int, val remainingGroupMsgCount: Int) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(uuid)
        parcel.writeInt(remainingInviteCount)
        parcel.writeInt(remainingGroupMsgCount)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ForPartner> {
            override fun createFromParcel(parcel: Parcel) = ForPartner(parcel.readString(), parcel.readInt(), parcel.readInt())
            override fun newArray(size: Int) = arrayOfNulls<ForPartner>(size)
        }
    }
}

/** Stand-in (com.kakao.sdk.partner.user.model.AgeAuthInfo): the answer of the age verification status call. */
data class AgeAuthInfo(val id: Long?, val authLevel: String?)
