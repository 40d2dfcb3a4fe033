/*
 * Wraps an AvatarEditView, inflated from a layout, together with an under-review overlay, and
 * forwards each avatar setter to that inner view. Preset avatars and gradients always hide the
 * overlay. The bitmap and custom-URL setters show or hide it from their underReview flag.
 */
package com.sellerex.id.view

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.sellerex.id.R

class MyAvatarEditView @JvmOverloads constructor(context: Context, set: AttributeSet? = null) :
    FrameLayout(context, set) {

    init {
        inflate(context, R.layout.my_avatar_edit_view, this)
    }

    /**
     * Looked up lazily, so the first access comes after the init block has inflated the layout
     * that holds these ids.
     */
    private val imageView by lazy { findViewById<AvatarEditView>(R.id.image) }
    private val underReviewView by lazy { findViewById<ViewGroup>(R.id.under_review) }

    var isUnderReview: Boolean = false
        set(value) {
            field = value
            // GONE removes the overlay from layout, so it takes no space when the avatar is not
            // under review.
            underReviewView.visibility = if (value) View.VISIBLE else View.GONE
        }

    fun setAvatar(avatarName: String, imageAnimation: AvatarEditView.AnimationState) {
        imageView.setAvatar(avatarName, imageAnimation)
        isUnderReview = false
    }

    fun setAvatarBitmap(value: Bitmap, underReview: Boolean) {
        imageView.setAvatarBitmap(value)
        isUnderReview = underReview
    }

    fun setBackgroundGradient(
        startColor: Int,
        endColor: Int,
        bgAnimation: AvatarEditView.AnimationState
    ) {
        imageView.setBackgroundGradient(startColor, endColor, bgAnimation)
        isUnderReview = false
    }

    fun setCustomImageUrl(imageUrl: String, underReview: Boolean) {
        imageView.setCustomImageUrl(imageUrl)
        isUnderReview = underReview
    }
}
