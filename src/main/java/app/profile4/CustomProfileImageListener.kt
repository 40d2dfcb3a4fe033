/*
 * Callback contract that hands over an uploaded profile image's bitmap, id, URL and review flag.
 */
package app.profile4

import android.graphics.Bitmap

interface CustomProfileImageListener {
    data class ProfileImage(val bitmap: Bitmap, val imageId: String, val imageUrl: String, val underReview: Boolean)

    fun onCustomProfileImageUploadSucceeded(profileImage: ProfileImage)
}
