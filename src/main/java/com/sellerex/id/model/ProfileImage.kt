/*
 * Models a profile image as empty, an avatar string or an image url, parcelled with the same
 * class-name tag scheme as MyProfileImage. The companion factories build it from nullable urls,
 * from an IdImage message or from a MyProfileImage, and prefer an image over an avatar.
 * createRandom derives a repeatable avatar from a seed string, and getAvatarStringOrUrl turns any
 * state back into one string.
 */
package com.sellerex.id.model

import app.ui.RemoteConfigKey

import android.os.Parcel
import android.os.ParcelFormatException
import android.os.Parcelable

import com.sellerex.id.SupercellId
import com.sellerex.id.util.KParcelable
import com.sellerex.websocket.proxy.protocol.common.IdImage

sealed class ProfileImage : KParcelable {

    object Empty : ProfileImage()
    data class Avatar(val avatarImage: String) : ProfileImage()
    data class Image(val url: String) : ProfileImage()

    // Parcel boilerplate
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(this::class.java.simpleName)
        when {
            this == Empty -> {
            }
            this is Avatar -> dest.writeString(avatarImage)
            this is Image -> {
                dest.writeString(url)
            }
        }
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<ProfileImage> = object : Parcelable.Creator<ProfileImage> {
            override fun createFromParcel(source: Parcel): ProfileImage {
                val type = source.readString()
                return when (type) {
                    Empty::class.java.simpleName -> Empty
                    Avatar::class.java.simpleName -> Avatar(source.readString()!!)
                    Image::class.java.simpleName -> Image(source.readString()!!)
                    else -> throw ParcelFormatException("Could not create IdImage from type $type")
                }
            }

            override fun newArray(size: Int): Array<ProfileImage?> = arrayOfNulls(size)
        }

        /**
         * Image wins when both are given, so create("a", "u") yields Image("u"), and two nulls
         * yield Empty.
         */
        fun create(avatarUrl: String?, imageUrl: String?): ProfileImage {
            return when {
                imageUrl != null -> Image(imageUrl)
                avatarUrl != null -> Avatar(avatarUrl)
                else -> Empty
            }
        }

        fun create(message: IdImage): ProfileImage {
            // Empty message fields count as absent, so avatarImage "a" with imageUrl "" becomes
            // Avatar("a").
            val avatarUrl = message.avatarImage.takeIf { it.isNotEmpty() }
            val imageUrl = message.imageUrl.takeIf { it.isNotEmpty() }
            return create(avatarUrl, imageUrl)
        }

        /**
         * An image under review is shown as a plain Image, and the ids of both image states are
         * dropped.
         */
        fun create(myImage: MyProfileImage): ProfileImage = when (myImage) {
            is MyProfileImage.Empty -> Empty
            is MyProfileImage.Avatar -> Avatar(myImage.avatarImage)
            is MyProfileImage.Image -> Image(myImage.url)
            is MyProfileImage.UnderReviewImage -> Image(myImage.url)
        }

        /**
         * Create a random profile avatar.
         * You should give some kind of a seed like nickname or something so that the profile picture doesn't change
         * for the same seed.
         */
        fun createRandom(string: String): Avatar {
            var hash = 0
            // Each character is folded in as hash * 31 + code, so for "ab" the hash is
            // (0*31+97)*31+98 = 3105, and the same seed always gives the same hash.
            string.forEachIndexed { _, c -> hash = (hash * 31) + c.toInt() }
            hash = Math.abs(hash)

            // If no remote list is returned, one-entry defaults are used. With hash 3105 and three
            // names, index 3105 % 3 = 0 is picked.
            val names = SupercellId.getRemoteConfigurationListOfStrings(RemoteConfigKey.NAMES) ?: listOf("archer")
            val name: String = names[hash % names.size]

            val gradients = SupercellId.getRemoteConfigurationListOfListOfStrings(RemoteConfigKey.GRADIENTS) ?: listOf(listOf("#E9E9E9", "#E9E9E9"))
            val (start, end) = gradients[hash % gradients.size]

            return Avatar("0,$name,$start,$end")
        }
    }

    fun getAvatarStringOrUrl(): String = when (this) {
        is ProfileImage.Empty -> ""
        is ProfileImage.Avatar -> avatarImage
        is ProfileImage.Image -> url
    }
}
