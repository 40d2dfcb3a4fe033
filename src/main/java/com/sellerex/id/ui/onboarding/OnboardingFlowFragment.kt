/*
 * Runs an onboarding sequence of pages in a FlowPager: intro, nickname and profile, plus an
 * invite-friends page when requested. The pages come from the parcelable back stack entry that
 * opened this fragment, which carries the profile, whether to skip the intro, whether to add the
 * invite page, and the entries to return to. When the activity is created, the pager jumps ahead
 * if the profile already has a name or the intro is skipped. moveToNext either advances a page or,
 * on the final page, resets the activity's stack to those saved entries.
 */
package com.sellerex.id.ui.onboarding

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import androidx.viewpager.widget.FlowPager
import app.dialog2.BaseTabFragment
import app.dialog2.backStackEntry
import app.dialog2.mainActivity
import com.sellerex.id.R
import com.sellerex.id.SupercellId
import com.sellerex.id.model.IdProfile
import com.sellerex.id.ui.BackStack
import com.sellerex.id.ui.FlowFragment
import com.sellerex.id.ui.MainActivity
import com.sellerex.id.ui.TransitionFragment
import com.sellerex.id.ui.profile.ProfileFragment
import com.sellerex.id.util.KParcelable
import kotlinx.coroutines.CompletableDeferred
import onboarding.InviteFriendsFragment2
import onboarding.NicknameFragment
import onboarding.OnboardingIntroFragment
import onboarding.OnboardingProfileFragment

class OnboardingFlowFragment : FlowFragment() {

    /**Returns current avatar specified in back stack entry*/
    val avatar get() = backStackEntry<BackStackEntry>()?.profile?.avatarImage

    /**Suggested name for the user*/
    val initialName = backStackEntry<BackStackEntry>()?.profile?.name.let {
        // An empty or missing profile name falls back to the shared services' nickname. A known
        // name is wrapped in an already-completed CompletableDeferred, so callers await either
        // source the same way.
        if (it.isNullOrEmpty()) {
            SupercellId.sharedServices.validatedGameAccountNickname
        } else {
            CompletableDeferred(it)
        }
    }

    override val fragments: Array<() -> BaseTabFragment>
        get() = fragmentsLazy.value

    /**
     * The list is built once, on first access, so the page list and its size stay fixed for this
     * fragment. The invite page is appended as the fourth page only when the entry asks for it.
     */
    private val fragmentsLazy = lazy {
        mutableListOf<() -> BaseTabFragment>(
                { OnboardingIntroFragment() },
                { NicknameFragment() },
                { OnboardingProfileFragment() })
                .apply {
                    if (backStackEntry<BackStackEntry>()?.showInviteFriends == true) {
                        add { InviteFriendsFragment2() }
                    }
                }
                .toTypedArray()
    }

    override fun moveToNext() {
        // With four pages the last index is 3, so reaching it means the flow is finished. The
        // activity is then reset to the entry's saved entries, or to a single profile screen when
        // there is no entry.
        if (view!!.findViewById<FlowPager>(R.id.flowPager).currentItem == fragments.size - 1) {
            mainActivity?.resetTo(
                    *(backStackEntry<BackStackEntry>()?.backStackEntries
                    ?: listOf(ProfileFragment.BackStackEntry())).toTypedArray())
        } else {
            super.moveToNext()
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // If there is a name hint then skip to the profile fragment.
        if (!backStackEntry<BackStackEntry>()?.profile?.name.isNullOrEmpty()) {
            // Index 2 is the profile page and 1 the nickname page, matching the list order above.
            // A name hint takes precedence over skipIntro.
            view!!.findViewById<FlowPager>(R.id.flowPager).currentItem = 2
        } else if (backStackEntry<BackStackEntry>()?.skipIntro == true) {
            view!!.findViewById<FlowPager>(R.id.flowPager).currentItem = 1
        }
    }

    data class BackStackEntry(
            val profile: IdProfile,
            val backStackEntries: List<BackStack.Entry>,
            val skipIntro: Boolean,
            val showInviteFriends: Boolean)
        : FlowFragment.BackStackEntry(), KParcelable {

        /**
         * Fields are read in exactly the order writeToParcel writes them. Booleans are stored as
         * single bytes, and any nonzero byte means true.
         */
        constructor(parcel: Parcel) : this(
                parcel.readParcelable<IdProfile>(IdProfile::class.java.classLoader)!!,
                ArrayList<BackStack.Entry>().apply { parcel.readList(this, BackStack.Entry::class.java.classLoader) },
                parcel.readByte() != 0.toByte(),
                parcel.readByte() != 0.toByte())

        override val bodyFragmentClass: Class<out TransitionFragment> = OnboardingFlowFragment::class.java

        override val slideOnEnter: Boolean
            get() = false

        /**
         * The head always shows the nickname and avatar areas, and shows the add-friends area only
         * when the invite page is part of the flow.
         */
        override fun newHeadFragment(mainActivity: MainActivity): TransitionFragment =
                FlowFragment.FlowHeadFragment.newInstance("onboarding_top_area_nickname", "onboarding_top_area_avatar",
                        if (showInviteFriends) "onboarding_top_area_add_friends" else null, false)

        override fun shouldHeadShowIconRain(mainActivity: MainActivity): Boolean = true

        override fun describeContents(): Int = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeParcelable(profile, flags)
            dest.writeList(backStackEntries)
            dest.writeByte((if (skipIntro) 1 else 0).toByte())
            dest.writeByte((if (showInviteFriends) 1 else 0).toByte())
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<BackStackEntry> = object : Parcelable.Creator<BackStackEntry> {
                override fun createFromParcel(source: Parcel): BackStackEntry = BackStackEntry(source)

                override fun newArray(size: Int): Array<BackStackEntry?> = arrayOfNulls(size)
            }
        }
    }
}
