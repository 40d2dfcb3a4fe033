/*
 * Shows one messages tab inside a tab pager and keeps recyclerView pointed at the list on the
 * shown page, so the transition logic can follow its scrolling through scrollViewChanged. On start
 * it passes -2 to the landscape head's tab selection, if that head is present. Its BackStackEntry
 * holds no state, so parceling writes nothing and the creator builds a fresh entry. The entry
 * chooses head and navigation fragments and their sizes from the orientation and the screen size.
 */
package com.sellerex.id.ui.messages

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.FlowPager
import app.donations.FriendsMessagesFragment
import app.dialog2.DialogDimensions
import app.dialog2.HeadLoggedInFragment
import app.dialog2.HeadLoggedInNarrowFragment
import app.dialog2.isLandscape
import app.dialog2.isSmallScreen
import app.ui.SubPageTabAdapter
import app.ui.SubPageTabData
import com.sellerex.id.R
import com.sellerex.id.ui.BackStack
import com.sellerex.id.ui.HeadLoggedInLandscapeFragment
import com.sellerex.id.ui.MainActivity
import com.sellerex.id.ui.NavigationBackFragment
import com.sellerex.id.ui.NavigationLandscapeCloseFragment
import com.sellerex.id.ui.TransitionFragment
import com.sellerex.id.view.SubPageTabLayout
import kotlin.math.roundToInt

internal class MessagesFragment : TransitionFragment() {
	companion object {
		/**
		 * Pairs a title key with the page fragment class and is the only tab given to the adapter.
		 */
		@JvmField
		val messagesTab = SubPageTabData("account_messages_heading", FriendsMessagesFragment::class.java)
	}

	override var recyclerView: RecyclerView? = null
	/**
	 * Both getters throw if called while the fragment has no view.
	 */
	override val toolbar: View get() = view!!.findViewById<FrameLayout>(R.id.toolbar_wrapper)
	val header: View get() = view!!.findViewById<FrameLayout>(R.id.toolbar_container)

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
		return inflater.inflate(R.layout.fragment_body_tabs, container, false)
	}

	override fun onStart() {
		// Only fragments in the head container that are landscape heads qualify, so in portrait
		// nothing is called.
		super.onStart()
		(fragmentManager
				?.fragments
				?.filter { it.id == R.id.head }
				?.filterIsInstance<HeadLoggedInLandscapeFragment>()
				?.firstOrNull())?.setTabButtonSelection(-2)
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)

		val adapter = SubPageTabAdapter(
				childFragmentManager,
				listOf(messagesTab),
				{ pageView: View? ->
					recyclerView?.clearOnScrollListeners()
					// Track the first RecyclerView among the direct children of the shown page
					recyclerView = (pageView as? ViewGroup)?.let { group ->
						(0 until group.childCount).mapNotNull { group.getChildAt(it) }.firstOrNull { it is RecyclerView }
					} as? RecyclerView
					// Called even when no list was found, in which case recyclerView is null.
					scrollViewChanged()
				})
		this.view!!.findViewById<FlowPager>(R.id.tab_pager)?.adapter = adapter
		this.view!!.findViewById<SubPageTabLayout>(R.id.toolbar_tabs)?.apply {
			getTitleKey = adapter::getTitleKey
			// Runs after the adapter is set, so the tab layout can take its tabs from the pager.
			setupWithViewPager(this@MessagesFragment.view!!.findViewById<FlowPager>(R.id.tab_pager), false)
		}
	}

	class BackStackEntry : BackStack.Entry() {
		class EntryCreator : Parcelable.Creator<BackStackEntry> {
			/**
			 * Nothing is read, matching the empty writeToParcel.
			 */
			override fun createFromParcel(parcel: Parcel) = BackStackEntry()
			override fun newArray(size: Int): Array<BackStackEntry?> = arrayOfNulls(size)
		}

		companion object {
			@JvmField
			val CREATOR = EntryCreator()
		}

		override val bodyFragmentClass get() = MessagesFragment::class.java
		override val slideOnEnter get() = true
		override fun writeToParcel(dest: Parcel, flags: Int) {}
		override fun describeContents() = 0
		/**
		 * Landscape uses the landscape head. Portrait uses the narrow head on small screens and
		 * the regular head otherwise.
		 */
		override fun headFragmentClass(mainActivity: MainActivity) = if (mainActivity.resources.isLandscape())
			HeadLoggedInLandscapeFragment::class.java
		else {
			if (mainActivity.resources.isSmallScreen)
				HeadLoggedInNarrowFragment::class.java
			else
				HeadLoggedInFragment::class.java
		}

		override fun headWidth(mainActivity: MainActivity, navigationWidth: Int, screenWidth: Int, ascMargin: Int) =
				HeadLoggedInLandscapeFragment.headWidth(navigationWidth, screenWidth, ascMargin)

		/**
		 * Ignores navigationHeight and decorationHeight. For example, screenHeight 1000 with a
		 * narrowHeight of 56.4 gives 1000 + 56 = 1056.
		 */
		override fun headHeight(mainActivity: MainActivity, navigationHeight: Int, screenHeight: Int, decorationHeight: Int) =
				if (mainActivity.resources.isSmallScreen)
					screenHeight + DialogDimensions.narrowHeight.roundToInt()
				else
					screenHeight + DialogDimensions.wideHeight.roundToInt()

		override fun panelLeftMargin(mainActivity: MainActivity, width: Int, navigationWidth: Int, ascMargin: Int) =
				HeadLoggedInLandscapeFragment.panelLeftMargin(width, navigationWidth, ascMargin)

		/**
		 * The blue gradient shows only in portrait.
		 */
		override fun shouldHeadShowBlueGradient(mainActivity: MainActivity) = !mainActivity.resources.isLandscape()

		/**
		 * Landscape gets a close-style navigation and portrait a back navigation.
		 */
		override fun navigationFragmentClass(mainActivity: MainActivity) = if (mainActivity.resources.isLandscape())
			NavigationLandscapeCloseFragment::class.java
		else
			NavigationBackFragment::class.java
	}
}
