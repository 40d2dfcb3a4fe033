/*
 * Holds the user's own profile image as one of four states so it can be passed through an Android
 * Parcel. writeToParcel writes the subclass simple name as a tag, then that state's strings.
 * CREATOR reads the tag, picks the matching state and reads the same strings in the same order.
 * Image and UnderReviewImage carry an id next to the url.
 */
package com.sellerex.id.model

import android.os.Parcel
import android.os.ParcelFormatException
import android.os.Parcelable

import com.sellerex.id.util.KParcelable

sealed class MyProfileImage : KParcelable {

    object Empty : MyProfileImage()
    data class Avatar(val avatarImage: String) : MyProfileImage()
    data class Image(val url: String, val id: String) : MyProfileImage()
    data class UnderReviewImage(val url: String, val id: String) : MyProfileImage()

    // Parcel boilerplate
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The simple class name is the type tag, so renaming a subclass changes both what is
        // written and what CREATOR matches.
        dest.writeString(this::class.java.simpleName)
        when {
            this == Empty -> {
            }
            this is Avatar -> dest.writeString(avatarImage)
            this is Image -> {
                // url goes before id because createFromParcel reads the two strings by position,
                // so reordering either side breaks unparcelling.
                dest.writeString(url)
                dest.writeString(id)
            }
            this is UnderReviewImage -> {
                dest.writeString(url)
                dest.writeString(id)
            }
        }
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<MyProfileImage> = object : Parcelable.Creator<MyProfileImage> {
            override fun createFromParcel(source: Parcel): MyProfileImage {
                val type = source.readString()
                return when (type) {
                    Empty::class.java.simpleName -> Empty
                    Avatar::class.java.simpleName -> Avatar(source.readString()!!)
                    Image::class.java.simpleName -> Image(source.readString()!!, source.readString()!!)
                    UnderReviewImage::class.java.simpleName -> UnderReviewImage(source.readString()!!, source.readString()!!)
                    else -> throw ParcelFormatException("Could not create IdMyImage from type $type")
                }
            }

            override fun newArray(size: Int): Array<MyProfileImage?> = arrayOfNulls(size)
        }
    }
    // end of Parcelable stuff
}
