/*
 * ViewPump interceptor that runs after each inflation. It reads the custom View attributes from
 * the inflation attrs and applies inset padding, a press animation or sound, a drop shadow and an
 * inner shadow. For an ImageView it also maps a srcPathDrawable name to a vector icon. Both
 * styled-attribute arrays are recycled in finally blocks, and the result is rebuilt around the
 * same view.
 */
package app.ui

import android.content.Context
import android.widget.ImageView
import app.ninepatch.PathIconDrawable
import app.ninepatch.ShadowDrawable
import app.ninepatch.addDropShadow
import com.sellerex.id.R
import io.github.inflationx.viewpump.InflateResult
import io.github.inflationx.viewpump.Interceptor

class ViewAttributeInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): InflateResult {
        // Inflation proceeds first, so the attributes act on a view that already exists; the view
        // may still be null, hence the checks below.
        val response = chain.proceed(chain.request())
        val view = response.view
        val context = response.context
        val attrs = response.attrs

        val viewAttrs = context.theme.obtainStyledAttributes(attrs, R.styleable.View, 0, 0)
        try {
            // A value of 0 turns inset padding off; the force flag and the parent id are used only
            // when it is not 0.
            val insetSystemWindow = viewAttrs.getInteger(R.styleable.View_insetSystemWindow, 0)
            val forceInsetSystemWindow = viewAttrs.getBoolean(R.styleable.View_forceInsetSystemWindow, false)
            val insetSystemWindowUsingParent = viewAttrs.getResourceId(R.styleable.View_insetSystemWindowUsingParent, 0)
            val dropShadow = viewAttrs.getBoolean(R.styleable.View_dropShadow, false)
            val dropShadowColor = viewAttrs.getColor(R.styleable.View_dropShadowColor, 0x14000000)
            val dropShadowCornerRadius = viewAttrs.getDimension(R.styleable.View_dropShadowCornerRadius, ShadowDrawable.DEFAULT_CORNER_RADIUS)
            val dropShadowBlur = viewAttrs.getDimension(R.styleable.View_dropShadowBlur, ShadowDrawable.DEFAULT_BLUR)
            val dropShadowDY = viewAttrs.getDimension(R.styleable.View_dropShadowDY, ShadowDrawable.DEFAULT_D_Y)
            val innerShadow = viewAttrs.getBoolean(R.styleable.View_innerShadow, false)

            if (insetSystemWindow != 0 && view != null) {
                view.setPaddingInsetUpdater(insetSystemWindow, forceInsetSystemWindow, insetSystemWindowUsingParent)
            }

            // -1 marks an absent attribute, since 0 is a valid choice for either.
            val audioEffect = viewAttrs.getInteger(R.styleable.View_audioEffect, -1)
            val animateOnPress = viewAttrs.getInteger(R.styleable.View_animateOnPress, -1)

            if (animateOnPress >= 0 || audioEffect >= 0) {
                // Either argument may still be -1 here when only the other one was set.
                view?.setTouchListener(animateOnPress, audioEffect)
                if (audioEffect >= 0) {
                    // The view's own sound effect is turned off whenever a custom audio effect is
                    // set.
                    view?.isSoundEffectsEnabled = false
                }
            }

            if (dropShadow && view != null) {
                view.addDropShadow(dropShadowColor, dropShadowBlur, dropShadowDY, dropShadowCornerRadius)
            }

            if (innerShadow && view != null) {
                view.setupBackgroundInnerShadow(0f, 1f, 1f, 0.1f, 8f)
            }
        } finally {
            // The finally block recycles the array even if applying an attribute throws.
            viewAttrs.recycle()
        }

        if (view is ImageView) {
            val svgIconAttrs = context.theme.obtainStyledAttributes(attrs, R.styleable.ImageView, 0, 0)
            try {
                // getString gives null for a missing attribute; that, like an unknown name, falls
                // through to null and leaves the image from XML in place.
                val drawable: PathIconDrawable? = when (svgIconAttrs.getString(R.styleable.ImageView_srcPathDrawable)) {
                    "arrow" -> PathIconDrawable.newArrow(context)
                    "back_arrow" -> PathIconDrawable.newBackArrow(context)
                    "eye_icon" -> PathIconDrawable.newEyeIcon(context)
                    "camera_viewfinder" -> PathIconDrawable.newCameraViewfinder(context)
                    "checkmarkcircle" -> PathIconDrawable.newCheckmarkCircle(context)
                    "checkmarkcircle_border" -> PathIconDrawable.newCheckmarkCircleBorder(context)
                    "cross" -> PathIconDrawable.newCross(context)
                    "cancel_upload_icon" -> PathIconDrawable.newCancelUploadIcon(context)
                    "info_button_i" -> PathIconDrawable.newInfoButtonI(context)
                    "cross_profile_selector" -> PathIconDrawable.newCrossProfileSelector(context)
                    "add_friends_plus_sign" -> PathIconDrawable.newAddFriendsPlusSign(context)
                    "info_dialog_triangle" -> PathIconDrawable.newInfoDialogTriangle(context)
                    "info_dialog_triangle_top" -> PathIconDrawable.newInfoDialogTriangleTop(context)
                    "external_link" -> PathIconDrawable.newExternalLink(context)
                    "messages_icon" -> PathIconDrawable.newMessagesIcon(context)
                    "settings_icon" -> PathIconDrawable.newSettingsIcon(context)
                    else -> null
                }

                if (drawable != null) {
                    view.setImageDrawable(drawable)
                }
            } finally {
                svgIconAttrs.recycle()
            }
        }

        // The result is rebuilt with the same view, context and attrs.
        return response.toBuilder().view(view).build()
    }
}
