/*
 * Inflates the back-and-close navigation layout and hands its back and close buttons to the
 * BaseTransitionFragment superclass as transition views. Both button getters look the view up
 * again through requireView on every read, so they work only while the fragment's view exists.
 * Otherwise they throw.
 */
package com.sellerex.id.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import app.dialog2.BaseTransitionFragment
import com.sellerex.id.R

open class NavigationBackCloseFragment : BaseTransitionFragment() {

    companion object {
        /**
         * Exposed to Java as a static field, this holds the two button ids this screen offers as
         * shared elements.
         */
        @JvmField
        val sharedElements = setOf(
            R.id.navigation_back_button,
            R.id.navigation_close_button,
        )
    }

    final override val backButton: View? get() {
        return requireView().findViewById<ImageButton>(R.id.navigation_back_button)
    }

    final override val closeButton: View? get() {
        return requireView().findViewById<ImageButton>(R.id.navigation_close_button)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_navigation_back_light, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        transitionViews = listOfNotNull(
            backButton,
            closeButton,
        )
        // transitionViews is assigned before this call, so it is already filled when the
        // superclass's onViewCreated runs. A button missing from the layout is dropped by
        // listOfNotNull.
        super.onViewCreated(view, savedInstanceState)
    }
}
