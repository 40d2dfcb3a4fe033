/*
 * Builds a scrollable list of FAQ rows from localization keys. Numbered heading keys under a
 * prefix are paired with description keys of the same number, ordered by that number, and each
 * pair is inflated into a row with an expandable description and an optional link read from a link
 * key with the same number. The nested BackStackEntry supplies that prefix as an argument when it
 * creates the body fragment. From its one boolean and the activity's layout, it also picks the
 * head and navigation fragments and their sizes. That boolean is the only state written to and
 * read back from a Parcel.
 */
package com.sellerex.id.ui.faq

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import app.dialog2.BaseTransitionFragment
import app.dialog2.ClickHandler
import app.dialog2.DialogDimensions
import app.dialog2.HeadLoggedInFragment
import app.dialog2.HeadLoggedInNarrowFragment
import app.dialog2.HeadNotLoggedInFragment
import app.dialog2.getMainActivity
import app.dialog2.isMobileLandscape
import app.dialog2.isSmallScreen
import app.dialog2.openUrl
import app.faq.FaqExpandHandler
import androidx.core.os.ParcelCompat
import app.cache.setTextKey
import app.cache.setTextKeyLinkSpanned
import app.ui.CallbackSpan
import app.ui.Dimens
import app.ui.addArgument
import app.ui.initSingleSubPageTabButton
import com.sellerex.id.R
import com.sellerex.id.SupercellId
import com.sellerex.id.ui.BackStack
import com.sellerex.id.ui.HeadLoggedInLandscapeFragment
import com.sellerex.id.ui.LandscapeNavigationFragment
import com.sellerex.id.ui.MainActivity
import com.sellerex.id.ui.NavigationBackFragment
import com.sellerex.id.ui.NavigationBackTintFragment
import com.sellerex.id.ui.TransitionFragment
import com.sellerex.id.ui.authentication.AuthenticationFragment
import com.sellerex.id.util.KParcelable
import com.sellerex.id.view.ExpandableFrameLayout
import com.sellerex.id.view.SubPageTabLayout
import kotlin.math.roundToInt

@Suppress("unused")
class FaqFragment : TransitionFragment() {

    companion object {}

    /**
     * Uses view!!, so this is only valid while the fragment has a view, between onCreateView and
     * the view's destruction.
     */
    override val scrollView: NestedScrollView?
        get() = view!!.findViewById(R.id.faqScrollView)

    /**
     * The same 20 dp value, converted by Dimens.getDp, is returned as scrollRange.
     */
    private val headerOffset = Dimens.getDp(20)

    override val scrollRange: Float
        get() = headerOffset

    /**
     * listOfNotNull drops whichever toolbar view the layout lacks, so this list holds zero to two
     * views.
     */
    override val contentViews: List<View>
        get() = listOfNotNull(
            view!!.findViewById<View>(R.id.toolbar_background),
            view!!.findViewById(R.id.toolbar_shadow)
        )

    override val toolbar: View
        get() {
            return view!!.findViewById<RelativeLayout>(R.id.toolbar_wrapper)
        }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_faq, container, false)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so returning to this screen records another view.
        SupercellId.sharedServices.analytics.trackView("FAQ")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val toolbarTabs = this.view!!.findViewById<SubPageTabLayout>(R.id.toolbar_tabs)
        initSingleSubPageTabButton(toolbarTabs, "faq_topics_heading")

        // newBodyFragment sets this to "faq_topics_v2". If the argument is absent, the prefix
        // falls back to an empty string.
        val faqItemPrefix = arguments?.getString("faqItemPrefix") ?: ""
        val faqKeys = SupercellId.sharedServices.localAssets.allLocalizationKeys()

        // Each numbered heading key is paired with the description key of the same number
        val se =
            faqKeys.mapNotNull {
                (if (it.startsWith(
                        "${faqItemPrefix}_item_heading_",
                    )
                )
                    it.substringAfter("${faqItemPrefix}_item_heading_").toInt()
                else
                    null
                        )?.let { n ->
                    val descriptionKey = "${faqItemPrefix}_item_description_$n"
                    // A heading with no matching description is dropped. For example,
                    // "faq_topics_v2_item_heading_3" gives n = 3 and is kept as Triple(3, heading
                    // key, "faq_topics_v2_item_description_3") only if that description key
                    // exists.
                    if (faqKeys.contains(descriptionKey)) {
                        Triple(n, it, descriptionKey)
                    } else {
                        null
                    }
                }
            }.sortedWith(ItemOrderComparator())

        // Items arrive sorted by number, not by key string, so heading 10 follows heading 2.
        se.forEachIndexed { i, t ->
            val (linkI, headingKey, descriptionKey) = t
            // The link key reuses the heading's number. A null result means no action is built and
            // the description is set as plain text.
            val url =
                SupercellId.sharedServices.localAssets.instantString("${faqItemPrefix}_item_link_$linkI")
            // On a tap, the click is logged with the URL as its label, and then the URL opens
            // through the main activity. If getMainActivity() returns null, nothing opens.
            val action = url?.let {
                {
                    SupercellId.sharedServices.analytics.trackEvent(
                        "FAQ",
                        "click",
                        "Link $it"
                    )

                    getMainActivity()?.openUrl(it)

                    // Makes the lambda's value Unit whatever openUrl returns, so the lambda fits
                    // CallbackSpan.
                    Unit
                }
            }

            // Only the first row hides its separator, so the list does not start with a divider.
            val isFirstItem = i == 0

            // Passing the container with attachToRoot false gives the row layout params from that
            // LinearLayout. The addView call below then attaches it.
            val faqItem = LayoutInflater.from(context)
                .inflate(
                    R.layout.fragment_faq_item,
                    this.view!!.findViewById<LinearLayout>(R.id.faq_content),
                    false
                )

            this.view!!.findViewById<LinearLayout>(R.id.faq_content).addView(faqItem)

            faqItem.findViewById<View>(R.id.rowSeparator).visibility = if (isFirstItem) {
                View.GONE
            } else {
                View.VISIBLE
            }

            faqItem.findViewById<TextView>(R.id.titleTextView).setTextKey(headingKey)

            // LinkMovementMethod is what routes taps on the text to the CallbackSpan. Without it,
            // the link would not respond.
            if (action != null) {
                faqItem.findViewById<TextView>(R.id.descriptionTextView).movementMethod =
                    LinkMovementMethod.getInstance()
                faqItem.findViewById<TextView>(R.id.descriptionTextView).linksClickable = true
                faqItem.findViewById<TextView>(R.id.descriptionTextView).setTextKeyLinkSpanned(
                    descriptionKey,
                    CallbackSpan(action),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            } else {
                faqItem.findViewById<TextView>(R.id.descriptionTextView).setTextKey(descriptionKey)
            }

            // The English heading serves as the title passed to the click handler, falling back to
            // the raw key when no English string exists, so the title does not change with the
            // current language.
            val headingInEnglish =
                SupercellId.sharedServices.localAssets.instantDefaultEnglishString(
                    headingKey,
                )
            val title = headingInEnglish ?: headingKey

            faqItem.findViewById<LinearLayout>(R.id.titleRow).setOnClickListener(
                ClickHandler(2, faqItem, title)
            )

            // Each row gets its own FaqExpandHandler, built from the row and this fragment.
            faqItem.findViewById<ExpandableFrameLayout>(R.id.descriptionContainer)
                .setOnStateChangeListener(FaqExpandHandler(faqItem, this))
        }
    }

    /**
     * Back stack entry for the FAQ screen. showProfile is its only constructor value and the only
     * thing saved to a Parcel.
     */
    data class BackStackEntry(
        val showProfile: Boolean
    ) : BackStack.Entry(), KParcelable {

        /**
         * Reads the single boolean that writeToParcel writes.
         */
        constructor(source: Parcel) : this(showProfile = ParcelCompat.readBoolean(source))

        override val slideOnEnter: Boolean = true

        override val bodyFragmentClass: Class<out TransitionFragment> = FaqFragment::class.java

        /**
         * The first matching branch wins. A wide layout with a profile gets the landscape head
         * even on a small screen. Mobile landscape without a profile gets the authentication head.
         * Any other case without a profile falls through to HeadNotLoggedInFragment. With a
         * profile and no wide layout, screen size chooses the narrow or regular logged-in head.
         */
        override fun headFragmentClass(activity: MainActivity): Class<out TransitionFragment> =
            when {
                activity.isWideLayout && showProfile -> HeadLoggedInLandscapeFragment::class.java
                activity.resources.isMobileLandscape() && !showProfile -> AuthenticationFragment.AuthenticationHeadFragment::class.java
                activity.resources.isSmallScreen() && showProfile -> HeadLoggedInNarrowFragment::class.java
                !activity.resources.isSmallScreen() && showProfile -> HeadLoggedInFragment::class.java
                else -> HeadNotLoggedInFragment::class.java
            }

        /**
         * Height is topMargin plus the narrow or wide dialog height, rounded to the nearest
         * integer.
         */
        override fun headHeight(
            activity: MainActivity,
            rootHeight: Int,
            topMargin: Int,
            extraVerticalOffset: Int
        ) = topMargin + if (activity.resources.isSmallScreen()) {
            DialogDimensions.narrowHeight.roundToInt()
        } else {
            DialogDimensions.wideHeight.roundToInt()
        }

        /**
         * With a profile, the width comes from the logged-in landscape head's helper. Otherwise
         * the base entry's width is used.
         */
        override fun headWidth(
            activity: MainActivity,
            rootWidth: Int,
            topMargin: Int,
            extraHorizontalOffset: Int
        ) = if (showProfile) {
            HeadLoggedInLandscapeFragment.headWidth(rootWidth, topMargin, extraHorizontalOffset)
        } else {
            super.headWidth(activity, rootWidth, topMargin, extraHorizontalOffset)
        }

        /**
         * A wide layout chooses the tint or landscape navigation by showProfile. Any other layout
         * always uses back navigation.
         */
        override fun navigationFragmentClass(activity: MainActivity): Class<out BaseTransitionFragment> =
            when {
                activity.isWideLayout ->
                    if (showProfile) {
                        NavigationBackTintFragment::class.java
                    } else {
                        LandscapeNavigationFragment::class.java
                    }
                else -> {
                    NavigationBackFragment::class.java
                }
            }

        /**
         * Adds the prefix that onViewCreated uses to select localization keys.
         */
        override fun newBodyFragment(activity: MainActivity): TransitionFragment {
            val fragment = super.newBodyFragment(activity)

            return fragment.addArgument("faqItemPrefix", "faq_topics_v2")
        }

        /**
         * Without a profile, the panel starts at the left edge.
         */
        override fun panelLeftMargin(
            activity: MainActivity,
            rootWidth: Int,
            topMargin: Int,
            extraHorizontalOffset: Int
        ) = if (showProfile) {
            HeadLoggedInLandscapeFragment.panelLeftMargin(rootWidth, topMargin, extraHorizontalOffset)
        } else {
            0
        }

        /**
         * The gradient shows unless the layout is wide and a profile is shown.
         */
        override fun shouldHeadShowBlueGradient(activity: MainActivity) =
            !activity.isWideLayout || !showProfile

        /**
         * Icon rain shows only in a wide layout without a profile, so in that case both this and
         * the gradient are on.
         */
        override fun shouldHeadShowIconRain(activity: MainActivity) =
            activity.isWideLayout && !showProfile

        /**
         * flags is not used. Only showProfile is written.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            ParcelCompat.writeBoolean(dest, showProfile)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<BackStackEntry> = object : Parcelable.Creator<BackStackEntry> {
                override fun createFromParcel(source: Parcel) = BackStackEntry(source)
                // Returns an array of the requested size filled with nulls.
                override fun newArray(size: Int) = arrayOfNulls<BackStackEntry>(size)
            }
        }
    }
}

/**
 * Compares only the item number. Two triples with the same number compare equal, and sortedWith,
 * being stable, keeps them in their original key order.
 */
internal class ItemOrderComparator : Comparator<Triple<Int, String, String>> {
    override fun compare(a: Triple<Int, String, String>, b: Triple<Int, String, String>): Int {
        return compareValues(a.first, b.first)
    }
}
