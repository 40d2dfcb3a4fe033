/*
 * Inflates the fragment_navigation_none layout and declares no shared elements and no transition
 * views, so transition behaviour comes from the superclass.
 */
package com.sellerex.id.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.dialog2.BaseTransitionFragment
import com.sellerex.id.R

/**
 * A `<fragment>` that doesn't use any shared views.
 */
class NavigationNoneFragment : BaseTransitionFragment() {
    companion object {
        /**
         * This is an empty set, so Java callers reading this static field get no ids to share.
         */
        @JvmField
        val sharedElements = emptySet<Int>()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_navigation_none, container, false)
    }
}
