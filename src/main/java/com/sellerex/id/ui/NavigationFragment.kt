/*
 * Shows a navigation layout with only a close button. That button is the single transition view
 * and springs in when the enter transition starts.
 */
package com.sellerex.id.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import app.dialog2.BaseTransitionFragment
import app.dialog2.isMobileLandscape
import app.ui.springEntry
import com.sellerex.id.R

class NavigationFragment : BaseTransitionFragment() {

    companion object {
        @JvmField
        val sharedElements = setOf(
            R.id.navigation_close_button,
        )
    }

    override fun onEnterStarted(view: View) {
        // The spring gets 500 in mobile landscape and 300 otherwise. Nothing runs if the layout
        // has no close button, because closeButton is then null.
        closeButton?.springEntry(if (resources.isMobileLandscape) 500L else 300L)
    }

    override val closeButton: View? get() {
        return requireView().findViewById<ImageButton>(R.id.navigation_close_button)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_navigation, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        transitionViews = listOfNotNull(
            closeButton,
        )

        // transitionViews is set first so it is in place when the superclass's onViewCreated runs.
        super.onViewCreated(view, savedInstanceState)
    }
}
