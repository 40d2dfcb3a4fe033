/*
 * Builds the authentication start screen: a body fragment with a login button, a tappable register
 * line and a toolbar, plus a back stack entry that tells the main activity which head, body and
 * navigation fragments to show and how tall the head is. The single stored flag, showBackButton,
 * drives everything that differs between entries: it swaps the back button for the logo in both
 * the body toolbar and the navigation fragment, makes the screen slide in, and is the only value
 * written to a Parcel and compared in equals. The register text is built asynchronously from two
 * localized strings and made clickable so it pushes the registration flow.
 */
package com.sellerex.id.ui.authentication

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.DynamicDrawableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.ImageSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import app.animation.BezierInterpolators
import app.audio.SoundPlayer
import com.sellerex.id.R
import com.sellerex.id.SupercellId
import com.sellerex.id.ui.BackStack
import com.sellerex.id.ui.MainActivity
import com.sellerex.id.ui.TransitionFragment
import com.sellerex.id.util.KParcelable
import app.dialog2.BaseTransitionFragment
import app.dialog2.backStackEntry
import app.dialog2.getMainActivity
import app.dialog2.isMobileLandscape
import app.ui.AvatarImageHelper
import app.ui.afterLaidOut
import app.ui.dp
import app.ui.springEntry
import app.auth.listeners.AuthenticationClickListener
import app.auth.listeners.AuthenticationNavListener
import java.lang.ref.WeakReference
import kotlin.math.roundToInt

class AuthenticationFragment : TransitionFragment() {

    /**
     * Lifecycle
     */

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? =
        inflater.inflate(R.layout.fragment_authentication, container, false)

    override fun onResume() {
        super.onResume()

        SupercellId.sharedServices.analytics.trackView("Authentication")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Login, back and FAQ buttons all share one listener class and are told apart only by the
        // index passed as the second argument.
        requireView().findViewById<Button>(R.id.loginButton)
            .setOnClickListener(AuthenticationClickListener(this, 0))

        requireView().findViewById<TextView>(R.id.register).movementMethod =
            LinkMovementMethod.getInstance()
        // A highlight color of 0 is fully transparent, so tapping the clickable span shows no
        // highlight box.
        requireView().findViewById<TextView>(R.id.register).highlightColor = 0
        // The nested string callbacks hold the TextView only weakly, so they don't keep it alive;
        // if it has been collected by the time they run, the text is simply not set.
        val registerWeakRef = WeakReference(requireView().findViewById<TextView>(R.id.register))

        SupercellId.sharedServices.localAssets.getString("start_register_description") { description ->
            SupercellId.sharedServices.localAssets.getString("start_register_btn") { button ->
                registerWeakRef.get()?.also { register ->
                    register.context?.also { context ->
                        val sem = SpannableStringBuilder()
                            .append(description)
                            .append("  ")
                            .append(button.replace(' ', 160.toChar()))
                            .append("  ")
                        // The text is description, two spaces, the button label, two spaces.
                        // Replacing spaces in the label with char 160 keeps its length, so offsets
                        // based on button.length stay correct.
                        val buttonSpan =
                            ForegroundColorSpan(
                                ResourcesCompat.getColor(
                                    register.resources,
                                    R.color.text_blue,
                                    null
                                )
                            )
                        // Start is sem.length - 2 - button.length, the first label character. With
                        // a 10-char description and a 7-char label, sem is 21 long, so the color
                        // span covers 12 to 21: the label plus both trailing spaces.
                        sem.setSpan(
                            buttonSpan,
                            sem.length - 2 - button.length,
                            sem.length,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                        // The arrow bitmap replaces only the final trailing space (index 20 in the
                        // example above), so it sits after the label inside the colored, clickable
                        // range.
                        sem.setSpan(
                            ImageSpan(
                                context,
                                AvatarImageHelper.getRegisterArrowBitmap(context),
                                DynamicDrawableSpan.ALIGN_BOTTOM
                            ),
                            sem.length - 1,
                            sem.length,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                        // Uses the same range as the color span, so the label, the gap and the
                        // arrow all respond to a tap.
                        sem.setSpan(
                            object : ClickableSpan() {
                                override fun onClick(widget: View) {
                                    SupercellId.sharedServices.audioPlayer.playAudioEffect(SoundPlayer.SoundEffect.BUTTON_01)
                                    // The click sound plays even when no main activity is found;
                                    // then nothing is pushed.
                                    getMainActivity()?.apply {
                                        push(registerFlowBackStackEntry())
                                    }
                                }

                                override fun updateDrawState(ds: TextPaint) {
                                    // keeps the text's own paint: no link color or underline
                                }
                            },
                            sem.length - 2 - button.length,
                            sem.length,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                        register.text = sem
                    }
                }
            }
        }

        // A missing entry counts as false, which shows the logo instead of the back button.
        val showBackButton = backStackEntry<BackStackEntry>()?.showBackButton ?: false
        requireView().findViewById<ImageButton>(R.id.toolbar_back_button)?.visibility =
            if (showBackButton) View.VISIBLE else View.GONE

        requireView().findViewById<ImageButton>(R.id.toolbar_back_button)
            ?.setOnClickListener(AuthenticationClickListener(this, 1))

        requireView().findViewById<ImageView>(R.id.toolbar_logo)?.visibility =
            if (showBackButton) View.GONE else View.VISIBLE

        requireView().findViewById<Button>(R.id.toolbar_faq_button)?.setOnClickListener(
            AuthenticationClickListener(
                this,
                2
            )
        )

    }

    /**
     * Back Stack
     */

    /**
     * Back stack entry of the authentication screen, with or without a back button.
     */
    data class BackStackEntry(
        val showBackButton: Boolean = false
    ) : BackStack.Entry(), KParcelable {

        /**
         * Reads the single byte written by writeToParcel; any non-zero value means true.
         */
        constructor(parcel: Parcel) : this(parcel.readByte() != 0.toByte())

        override val shouldDelayBodyAnimation: Boolean = true

        /**
         * Only entries that show a back button slide in.
         */
        override val slideOnEnter: Boolean = showBackButton

        override val bodyFragmentClass: Class<out TransitionFragment> = AuthenticationFragment::class.java

        override fun shouldHeadShowIconRain(mainActivity: MainActivity): Boolean = true

        /**
         * In mobile landscape the inherited navigation fragment is used; otherwise this screen's
         * own NavigationFragment.
         */
        override fun navigationFragmentClass(mainActivity: MainActivity): Class<out BaseTransitionFragment> =
            if (mainActivity.resources.isMobileLandscape()) {
                super.navigationFragmentClass(mainActivity)
            } else {
                NavigationFragment::class.java
            }

        override fun headFragmentClass(mainActivity: MainActivity): Class<out TransitionFragment> =
            AuthenticationHeadFragment::class.java

        override fun headHeight(
            mainActivity: MainActivity,
            totalHeight: Int,
            topInset: Int,
            bottomInset: Int
        ): Int = Companion.headHeight(totalHeight, topInset, bottomInset)

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeByte(if (showBackButton) 1.toByte() else 0.toByte())
        }

        /**
         * Equality and hash depend only on showBackButton, matching what is parcelled, so two
         * entries with the same flag are interchangeable on the back stack.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is BackStackEntry) return false

            return showBackButton == other.showBackButton
        }

        override fun hashCode(): Int {
            return if (showBackButton) 1 else 0
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<BackStackEntry> = object : Parcelable.Creator<BackStackEntry> {
                override fun createFromParcel(source: Parcel): BackStackEntry = BackStackEntry(source)

                override fun newArray(size: Int): Array<BackStackEntry?> = arrayOfNulls(size)
            }

            /**
             * If 65.dp and 240.dp round to 65 and 240 px, total 800 with insets 24 and 0 gives
             * minBound 776, max 536, mid 420 and maxMax 517; 536 exceeds 517, so the result is 24
             * + 517 = 541. With total 600 and no insets, max 360 lies between mid 332 and maxMax
             * 400, so 360 is kept.
             */
            fun headHeight(
                totalHeight: Int,
                topInset: Int,
                bottomInset: Int
            ): Int {

                val min = 65.dp.roundToInt()
                // The screen height left after removing both system insets.
                val minBound = totalHeight - topInset - bottomInset
                val paddings = 240.dp.roundToInt()
                val max = minBound - paddings
                // Halfway between the 65dp minimum and the free height.
                val mid = (minBound - min) / 2 + min
                val maxMax = minBound * 2 / 3

                // Raise to the midpoint if below it, otherwise cap at two thirds of the free height
                val height = when {
                    max < mid -> mid
                    max > maxMax -> maxMax
                    else -> max
                }
                // The top inset is added back because the head's height is measured from the top
                // of the screen.
                return topInset + height
            }
        }
    }

    /**
     * Views
     */

    class NavigationFragment : BaseTransitionFragment() {

        /**
         * Looked up on each access, so it is null before the view exists or after it is destroyed.
         */
        override val closeButton: View? get() =
            view?.findViewById<ImageButton>(R.id.navigation_close_button)

        override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
        ): View? =
            inflater.inflate(R.layout.fragment_authentication_navigation, container, false)

        override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
            // Same flag as in the body toolbar: back button and logo are never both visible.
            val showBackButton = backStackEntry<BackStackEntry>()?.showBackButton ?: false

            (view.findViewById(R.id.navigation_back_button) as ImageButton).apply {
                visibility = if (showBackButton) View.VISIBLE else View.GONE
                setOnClickListener(
                    AuthenticationNavListener(
                        this@NavigationFragment,
                        0
                    )
                )
            }
            (view.findViewById(R.id.navigation_logo) as ImageView).apply {
                visibility = if (showBackButton) View.GONE else View.VISIBLE
            }
            (view.findViewById(R.id.faqButton) as Button).setOnClickListener(
                AuthenticationNavListener(
                    this,
                    1
                )
            )

            // Only the visible one of back button and logo is listed, and listOfNotNull drops ids
            // missing from the layout. The list is assigned before super.onViewCreated runs, so
            // the base class already sees it there.
            transitionViews =
                listOfNotNull(
                    if (showBackButton) view.findViewById<ImageButton>(R.id.navigation_back_button)
                    else view.findViewById<ImageView>(R.id.navigation_logo),
                    closeButton,
                    view.findViewById<View?>(R.id.navigation_divider),
                    view.findViewById<Button?>(R.id.faqButton),
                    view.findViewById<View?>(R.id.faqButtonDivider)
                )

            super.onViewCreated(view, savedInstanceState)
        }

        override fun onEnterStarted(view: View) {
            // The logo is always faded in here, even when it was set to GONE because a back button
            // is shown.
            val animatedViews: List<View> = listOf(
                requireView().findViewById(R.id.navigation_logo),
                requireView().findViewById(R.id.navigation_divider),
                requireView().findViewById(R.id.faqButton),
                requireView().findViewById(R.id.faqButtonDivider)
            )
            for (view in animatedViews) {
                view.alpha = 0f

                // Each view first goes transparent, then after layout fades to full opacity over
                // 300 ms, starting 900 ms later.
                view.afterLaidOut {
                    // Skips the animation if the fragment was removed before layout finished.
                    if (!isAdded) return@afterLaidOut

                    view.animate()
                        .alpha(1f)
                        .setStartDelay(900L)
                        .setDuration(300)
                        .setInterpolator(BezierInterpolators.linear)
                        .start()
                }
            }

            closeButton?.apply {
                // Passes 700 in mobile landscape and 500 otherwise.
                springEntry(if (this@NavigationFragment.resources.isMobileLandscape()) 700L else 500L)
            }
        }

        companion object {
            /**
             * Lists the close button's id.
             */
            @JvmField
            val sharedElements: Set<Int> = setOf(R.id.navigation_close_button)
        }
    }

    /**
     * Only inflates the head layout and has no behaviour of its own; headFragmentClass refers to
     * it by class.
     */
    @Suppress("UNUSED")
    class AuthenticationHeadFragment : TransitionFragment() {
        override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
        ): View? =
            inflater.inflate(R.layout.fragment_authentication_head, container, false)
    }
}
