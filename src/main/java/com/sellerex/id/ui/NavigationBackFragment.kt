/*
 * Shows navigation back and close buttons and hands them to the base transition fragment as its
 * back and close controls and as its transition views.
 */
package com.sellerex.id.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.sellerex.id.R
import app.dialog2.BaseTransitionFragment

open class NavigationBackFragment : BaseTransitionFragment() {

    /**
     * The button is looked up again on every access, so reading it requires the view to exist.
     */
    final override val backButton: View
        get() = requireView().findViewById(R.id.navigation_back_button)

    final override val closeButton: View?
        get() = requireView().findViewById(R.id.navigation_close_button)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_navigation_back, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The list is set before super.onViewCreated so it is ready when the base class runs, and
        // a layout without a close button just leaves it out.
        transitionViews = listOfNotNull(
            backButton,
            closeButton
        )
        super.onViewCreated(view, savedInstanceState)
    }

    companion object {

        @JvmField
        val sharedElements = setOf(
            R.id.navigation_back_button,
            R.id.navigation_close_button
        )

    }

}
