/*
 * Hosts the logged-in player's own profile screen: a ViewPager over the tabs in tabData, with the
 * profile header kept in step with the profile service. onViewCreated builds the pager at the
 * saved tab and, where the body has its own tab buttons, wires them through TabSelector. In
 * landscape, onStart instead binds the head's buttons to the pager and applies any tab chosen
 * there. Every page change records selectedTab, which onSaveInstanceState stores, and points
 * recyclerView at the shown page's list for the toolbar.
 */
package com.sellerex.id.ui.profile

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import app.audio.SoundPlayer
import app.dialog2.DialogDimensions
import app.dialog2.HeadLoggedInFragment
import app.dialog2.HeadLoggedInNarrowFragment
import app.dialog2.isLandscape
import app.dialog2.isSmallScreen
import app.friends2.ConnectedGamesFragment
import app.friends2.FriendsFragment
import app.friends2.ProfileMenuClickListener
import app.profile.ProfileState
import app.ui.TabData
import app.ui.TabsPagerAdapter
import app.ui.initTabButtons
import app.ui.setTabButtonSelection
import app.ui.updateTabButtons
import com.sellerex.id.R
import com.sellerex.id.SupercellId
import com.sellerex.id.ui.BackStack
import com.sellerex.id.ui.HeadLoggedInLandscapeFragment
import com.sellerex.id.ui.MainActivity
import com.sellerex.id.ui.NavigationFragment
import com.sellerex.id.ui.NavigationLandscapeCloseFragment
import com.sellerex.id.ui.TransitionFragment
import com.sellerex.id.view.MyAvatarView
import kotlin.math.roundToInt

/**
 * The own profile, the first screen of a logged-in player: the friends tab and the games tab in
 * a pager. In portrait the body shows the profile header with its menu (settings, messages, image
 * editor, invite friends) and the tab buttons; in landscape the head shows them and this fragment
 * hands its pager to the head's tab buttons.
 */
class ProfileFragment : TransitionFragment() {

    companion object {
        /**
         * Tab order is page order: friends first, then games.
         */
        @JvmStatic
        val tabData: List<TabData> = listOf(
                TabData("account_friends_heading", "tab_icon_face_blue.png", "tab_icon_face_red.png",
                        "tab_icon_face_disabled.png", "tab_icon_face_disabled.png", FriendsFragment::class.java),
                TabData("account_games_heading", "tab_icon_star.png", "tab_icon_sword.png",
                        "tab_icon_star_disabled.png", "tab_icon_sword_disabled.png", ConnectedGamesFragment::class.java))

        private const val STATE_SELECTED_TAB = "selectedTab"
    }

    /**
     * Index into tabData of the shown page. It survives recreation through the saved state.
     */
    private var selectedTab = 0
    /**
     * The pager the landscape head's buttons were last bound to, so onStart binds each pager only
     * once.
     */
    private var headTabsBound: ViewPager? = null

    override var recyclerView: RecyclerView? = null
    override val toolbar: View? get() = view?.findViewById(R.id.toolbar_wrapper)

    private val pager: ViewPager? get() = view?.findViewById(R.id.tab_pager)

    /**
     * The children of tab_bar in order, one per tab. The list is empty when the layout has no tab
     * bar, which is the landscape case where the head holds the buttons.
     */
    private val tabButtons: List<View>
        get() = view?.findViewById<ViewGroup>(R.id.tab_bar)?.let { bar -> (0 until bar.childCount).map(bar::getChildAt) }.orEmpty()

    /**
     * The name falls back from the profile name to the signed-in email, then to the account tag. A
     * null state passes a null image.
     */
    private val profileListener: (ProfileState?) -> Unit = { state ->
        view?.findViewById<MyAvatarView>(R.id.profile_image)?.setProfileImage(state?.profile?.image)
        view?.findViewById<TextView>(R.id.profile_name)?.text =
                state?.profile?.name ?: SupercellId.sharedServices.email ?: state?.profile?.account?.tag
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
            inflater.inflate(R.layout.fragment_profile, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A restored tab takes the place of the default first tab.
        savedInstanceState?.let { selectedTab = it.getInt(STATE_SELECTED_TAB) }
        // A new view brings a new pager, so the head binding is forgotten and onStart makes it
        // again.
        headTabsBound = null

        // Without a pager, the rest of the setup is skipped, including the header menu and the
        // profile subscription.
        val pager = pager ?: return
        pager.adapter = TabsPagerAdapter(childFragmentManager, tabData)
        pager.currentItem = selectedTab
        pager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                // Kept for onSaveInstanceState and for the next view's pager.
                selectedTab = position
                trackRecyclerView(position)
            }
        })

        // Portrait: the body has its own tab buttons and header menu.
        val buttons = tabButtons
        // In landscape there are no body buttons, and the head's buttons are set up in onStart
        // instead.
        if (buttons.isNotEmpty()) {
            updateTabButtons(context, buttons, tabData)
            // TabSelector decides what a tap does. tabData is passed as a function that returns
            // it.
            initTabButtons(context, buttons, { tabData }, pager, TabSelector(pager))
            setTabButtonSelection(context, buttons, tabData, selectedTab)
        }
        view.findViewById<View>(R.id.settings_button)?.setOnClickListener(ProfileMenuClickListener(this, 0))
        view.findViewById<View>(R.id.messages_button)?.setOnClickListener(ProfileMenuClickListener(this, 1))
        // The image gets a click listener only for a logged-in player.
        if (SupercellId.sharedServices.isLoggedIn) {
            view.findViewById<View>(R.id.profile_image)?.setOnClickListener(ProfileMenuClickListener(this, 2))
        }
        view.findViewById<View>(R.id.invite_friends_button)?.setOnClickListener(ProfileMenuClickListener(this, 3))

        // The subscription covers later changes. The direct call shows the current state at once.
        SupercellId.sharedServices.profile.onNextUi(profileListener)
        profileListener(SupercellId.sharedServices.profile.state)
    }

    /**
     * The landscape head is a sibling at R.id.head. It takes a tab chosen there while another
     * screen was shown (pendingTabSelection) and drives this pager with its tab buttons.
     */
    override fun onStart() {
        super.onStart()
        val pager = pager ?: return
        // Looks among this fragment manager's fragments for the landscape head by container id and
        // type. In portrait there is none, and the method ends here.
        val head = fragmentManager?.fragments
                ?.filter { it.id == R.id.head }
                ?.filterIsInstance<HeadLoggedInLandscapeFragment>()
                ?.firstOrNull() ?: return
        // If the head has no view yet, binding waits for a later onStart.
        if (head.view == null) return
        if (headTabsBound !== pager) {
            head.initTabButtons(pager)
            headTabsBound = pager
        }
        // Cleared before use, so a tab chosen in the head is applied only once.
        head.pendingTabSelection?.let {
            head.pendingTabSelection = null
            pager.currentItem = it
        }
        // The head's selection is set from the pager even when nothing changed, so it matches when
        // the screen comes back.
        head.setTabButtonSelection(pager.currentItem)
    }

    override fun onResume() {
        super.onResume()
        // Falls back to the first tab when there is no pager.
        trackRecyclerView(pager?.currentItem ?: 0)
    }

    override fun onDestroyView() {
        SupercellId.sharedServices.profile.unsubscribeOnNext(profileListener)
        // Dropped with the view, so no list of a destroyed view is kept.
        recyclerView = null
        super.onDestroyView()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putInt(STATE_SELECTED_TAB, selectedTab)
        super.onSaveInstanceState(outState)
    }

    /**
     * The toolbar follows the list of the shown tab.
     */
    private fun trackRecyclerView(position: Int) {
        // A position outside tabData, such as 2 with two tabs, leaves the tracking unchanged.
        val fragmentClass = tabData.getOrNull(position)?.fragmentClass ?: return
        // The page is found by exact class among the child fragments. A page the pager has not
        // created yet gives null, so recyclerView becomes null.
        val page = childFragmentManager.fragments.firstOrNull { it.javaClass == fragmentClass }?.view
        // All scroll listeners are removed from the previous list before recyclerView is replaced.
        recyclerView?.clearOnScrollListeners()
        recyclerView = page?.let(::findRecyclerView)
        scrollViewChanged()
    }

    /**
     * Searches depth-first in child order, and the first RecyclerView found wins. A view that is
     * itself a RecyclerView is returned without searching inside it.
     */
    private fun findRecyclerView(view: View): RecyclerView? = when (view) {
        is RecyclerView -> view
        is ViewGroup -> (0 until view.childCount).asSequence().mapNotNull { findRecyclerView(view.getChildAt(it)) }.firstOrNull()
        else -> null
    }

    /**
     * A tap on the shown tab's button only plays the tab sound.
     */
    private class TabSelector(private val pager: ViewPager) : (View, Int) -> Unit {
        override fun invoke(view: View, index: Int) {
            if (pager.currentItem != index) {
                // Changing the page triggers onPageSelected, which records the tab and moves the
                // toolbar tracking.
                pager.currentItem = index
            } else {
                SupercellId.sharedServices.audioPlayer.playAudioEffect(SoundPlayer.SoundEffect.TAB_SWITCH)
            }
        }
    }

    class BackStackEntry : BackStack.Entry() {

        companion object {
            /**
             * Head height of the narrow (small screen) layout; GameFragment uses it as well.
             */
            val narrowHeight: Float get() = DialogDimensions.narrowHeight

            @JvmField
            val CREATOR = object : Parcelable.Creator<BackStackEntry> {
                override fun createFromParcel(parcel: Parcel) = BackStackEntry()
                override fun newArray(size: Int): Array<BackStackEntry?> = arrayOfNulls(size)
            }
        }

        override val bodyFragmentClass get() = ProfileFragment::class.java
        /**
         * Unlike the add friends and in-game friends entries, this screen does not slide in.
         */
        override val slideOnEnter get() = false
        override fun writeToParcel(dest: Parcel, flags: Int) {}
        override fun describeContents() = 0

        override fun headFragmentClass(mainActivity: MainActivity) = when {
            mainActivity.resources.isLandscape() -> HeadLoggedInLandscapeFragment::class.java
            mainActivity.resources.isSmallScreen() -> HeadLoggedInNarrowFragment::class.java
            else -> HeadLoggedInFragment::class.java
        }

        override fun headWidth(mainActivity: MainActivity, width: Int, edgeLeft: Int, edgeRight: Int) =
                HeadLoggedInLandscapeFragment.headWidth(width, edgeLeft, edgeRight)

        /**
         * Left edge inset plus the rounded head height. For example, edgeLeft 12 with a wide
         * height of 200.5 gives 12 + 200 = 212, since roundToInt rounds .5 up.
         */
        override fun headHeight(mainActivity: MainActivity, width: Int, edgeLeft: Int, edgeRight: Int) =
                edgeLeft + (if (mainActivity.resources.isSmallScreen()) narrowHeight else DialogDimensions.wideHeight).roundToInt()

        override fun panelLeftMargin(mainActivity: MainActivity, width: Int, edgeLeft: Int, edgeRight: Int) =
                HeadLoggedInLandscapeFragment.panelLeftMargin(width, edgeLeft, edgeRight)

        override fun shouldHeadShowBlueGradient(mainActivity: MainActivity) = !mainActivity.resources.isLandscape()

        /**
         * In portrait this screen gets NavigationFragment, where the add friends and in-game
         * friends entries use NavigationBackFragment.
         */
        override fun navigationFragmentClass(mainActivity: MainActivity) = if (mainActivity.resources.isLandscape())
            NavigationLandscapeCloseFragment::class.java
        else
            NavigationFragment::class.java
    }
}
