/*
 * Shows the profile image in a ShapeableImageView from an inflated layout and switches an
 * under-review overlay to match the image's kind.
 */
package com.sellerex.id.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.view.ViewGroup
import com.google.android.material.imageview.ShapeableImageView
import com.sellerex.id.R
import com.sellerex.id.model.MyProfileImage
import app.cache.setMyProfileImage

class MyAvatarView @JvmOverloads constructor(context: Context, set: AttributeSet? = null) :
    FrameLayout(context, set) {

    init {
        inflate(context, R.layout.my_avatar_view, this)
    }

    private val imageView by lazy { findViewById<ShapeableImageView>(R.id.image) }
    private val underReviewView by lazy { findViewById<ViewGroup>(R.id.under_review) }

    /**
     * The overlay is visible only for UnderReviewImage. A null image or any other kind hides it.
     * The image and animate flag are handed on to setMyProfileImage.
     */
    fun setProfileImage(image: MyProfileImage?, animate: Boolean = true) {
        imageView.setMyProfileImage(image, animate)
        underReviewView.visibility =
            if (image is MyProfileImage.UnderReviewImage) View.VISIBLE else View.GONE
    }

}
