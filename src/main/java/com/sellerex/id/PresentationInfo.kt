/*
 * Defines the parcelable values that record which screen was chosen for the user, as a closed set
 * of variants. Most variants are stateless singletons: their writeToParcel writes nothing, and
 * their CREATOR returns the same object, so unparcelling gives back the identical instance.
 * PublicProfile, Chat and InviteToPlay carry fields, and each CREATOR reads them back in the same
 * order writeToParcel wrote them. Login, AddFriends, FriendRequests and ProfileSelector also
 * expose a fixed forcedView string.
 */
package com.sellerex.id

import android.os.Parcel
import android.os.Parcelable
import com.sellerex.id.model.IdSocialAccount
import com.sellerex.id.model.ProfileImage
import com.sellerex.id.util.KParcelable

/**
 * Describes content that is presented to the user.
 *
 * Listed classes are not meant to be used directly but rather
 * provide information about what was decided to be presented
 * for users.
 */
sealed class PresentationInfo : KParcelable {

    /**
     * Redeclaring writeToParcel as abstract makes every variant supply its own body, even the
     * stateless ones that write nothing.
     */
    abstract override fun writeToParcel(dest: Parcel, flags: Int)

    internal object Login : PresentationInfo() {
        // Only Login, AddFriends, FriendRequests and ProfileSelector declare forcedView, so code
        // reading it must know the concrete variant.
        val forcedView: String = "login"
        override fun writeToParcel(dest: Parcel, flags: Int) {}

        // @JvmField on an object property makes CREATOR a static field, which is the form
        // Android's Parcel looks up when it recreates a Parcelable.
        @JvmField
        val CREATOR: Parcelable.Creator<Login> = object : Parcelable.Creator<Login> {
            // Nothing was written for this object, so the parcel is not read and the singleton is
            // returned as is.
            override fun createFromParcel(source: Parcel): Login = Login
            // The array starts with every slot null, which is why its element type is nullable.
            override fun newArray(size: Int): Array<Login?> = arrayOfNulls(size)
        }
    }

    internal object Connect : PresentationInfo() {
        override fun writeToParcel(dest: Parcel, flags: Int) {}

        @JvmField
        val CREATOR: Parcelable.Creator<Connect> = object : Parcelable.Creator<Connect> {
            override fun createFromParcel(source: Parcel): Connect = Connect
            override fun newArray(size: Int): Array<Connect?> = arrayOfNulls(size)
        }
    }

    internal object ZenleLin : PresentationInfo() {
        override fun writeToParcel(dest: Parcel, flags: Int) {}

        @JvmField
        val CREATOR: Parcelable.Creator<ZenleLin> = object : Parcelable.Creator<ZenleLin> {
            override fun createFromParcel(source: Parcel): ZenleLin = ZenleLin
            override fun newArray(size: Int): Array<ZenleLin?> = arrayOfNulls(size)
        }
    }

    internal object AddFriends : PresentationInfo() {
        val forcedView: String = "add-friends"
        override fun writeToParcel(dest: Parcel, flags: Int) {}

        @JvmField
        val CREATOR: Parcelable.Creator<AddFriends> = object : Parcelable.Creator<AddFriends> {
            override fun createFromParcel(source: Parcel): AddFriends = AddFriends
            override fun newArray(size: Int): Array<AddFriends?> = arrayOfNulls(size)
        }
    }

    internal object FriendRequests : PresentationInfo() {
        val forcedView: String = "friend-requests"
        override fun writeToParcel(dest: Parcel, flags: Int) {}

        @JvmField
        val CREATOR: Parcelable.Creator<FriendRequests> = object : Parcelable.Creator<FriendRequests> {
            override fun createFromParcel(source: Parcel): FriendRequests = FriendRequests
            override fun newArray(size: Int): Array<FriendRequests?> = arrayOfNulls(size)
        }
    }

    internal object ProfileSelector : PresentationInfo() {
        val forcedView: String = "profile-selector"
        override fun writeToParcel(dest: Parcel, flags: Int) {}

        @JvmField
        val CREATOR: Parcelable.Creator<ProfileSelector> = object : Parcelable.Creator<ProfileSelector> {
            override fun createFromParcel(source: Parcel): ProfileSelector = ProfileSelector
            override fun newArray(size: Int): Array<ProfileSelector?> = arrayOfNulls(size)
        }
    }

    public class PublicProfile(
            public val profileId: String?,
            public val account: IdSocialAccount?,
            public val name: String?,
            public val image: ProfileImage,
            public val sourceUrl: String?
    ) : PresentationInfo() {
        /**
         * Fields are written in the order profileId, account, name, image, sourceUrl, and
         * createFromParcel below reads them in that same order. Reordering or adding a field here
         * without the same change there shifts every later value.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(profileId)
            dest.writeParcelable(account, flags)
            dest.writeString(name)
            dest.writeParcelable(image, flags)
            dest.writeString(sourceUrl)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<PublicProfile> = object : Parcelable.Creator<PublicProfile> {
                // Passing each model's own class loader lets the nested parcelables be found when
                // this object is recreated. image is non-null in the constructor, so a null read
                // falls back to ProfileImage.Empty; the other fields may come back null.
                override fun createFromParcel(source: Parcel): PublicProfile =
                        PublicProfile(
                                profileId = source.readString(),
                                account = source.readParcelable<IdSocialAccount>(IdSocialAccount::class.java.classLoader),
                                name = source.readString(),
                                image = source.readParcelable<ProfileImage>(ProfileImage::class.java.classLoader) ?: ProfileImage.Empty,
                                sourceUrl = source.readString()
                        )

                override fun newArray(size: Int): Array<PublicProfile?> = arrayOfNulls(size)
            }
        }
    }

    /**
     * As a data class, two Chat values with the same feedId are equal, unlike the singleton
     * variants, which compare by identity.
     */
    internal data class Chat(val feedId: String) : PresentationInfo() {
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(feedId)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Chat> = object : Parcelable.Creator<Chat> {
                // feedId is non-null, so writeToParcel never writes null here; the !! throws
                // NullPointerException only if the parcel holds something else at this position.
                override fun createFromParcel(source: Parcel): Chat = Chat(source.readString()!!)
                override fun newArray(size: Int): Array<Chat?> = arrayOfNulls(size)
            }
        }
    }

    internal object Messages : PresentationInfo() {
        override fun writeToParcel(dest: Parcel, flags: Int) {}

        @JvmField
        val CREATOR: Parcelable.Creator<Messages> = object : Parcelable.Creator<Messages> {
            override fun createFromParcel(source: Parcel): Messages = Messages
            override fun newArray(size: Int): Array<Messages?> = arrayOfNulls(size)
        }
    }

    /**
     * Both fields are non-null strings, and they go into the parcel in the order type, then
     * payload.
     */
    public class InviteToPlay(
            /**
             * Type of the message.
             */
            public val type: String,
            /**
             * Payload for the message.
             */
            public val payload: String
    ) : PresentationInfo() {
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(type)
            dest.writeString(payload)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<InviteToPlay> = object : Parcelable.Creator<InviteToPlay> {
                // The two reads must follow the write order, type before payload, or the values
                // swap silently; !! throws if either read returns null.
                override fun createFromParcel(source: Parcel): InviteToPlay =
                        InviteToPlay(
                                type = source.readString()!!,
                                payload = source.readString()!!
                        )

                override fun newArray(size: Int): Array<InviteToPlay?> = arrayOfNulls(size)
            }
        }
    }
}
