/*
 * Clears the tutorial flag, taps the button of the visible page five times and expects the sign-in
 * screen with the flag set; a second present then opens sign-in directly.
 */
package com.sellerex.id.ui.signin

import android.widget.Button
import app.tutorial.TutorialPageFragment
import com.sellerex.id.R
import com.sellerex.id.SupercellId
import com.sellerex.id.ui.authentication.AuthenticationFragment
import com.sellerex.id.ui.tutorial.TutorialFragment
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testsupport.*

/** A new player sees the tutorial once; its last page leads to sign-in. */
@RunWith(RobolectricTestRunner::class)
class TutorialTest {
    private val host = J2Host()
    @After fun tearDown() = host.close()

    @Test
    fun tutorialPagesLeadToSignInAndShowOnlyOnce() {
        SupercellId.clearTutorialComplete()
        val main = host.present(null)
        val tutorial = main.page as TutorialFragment
        repeat(5) {
            // The visible page is the one whose userVisibleHint is set; idle lets the pager move
            // on before the next tap.
            val page = tutorial.childFragmentManager.fragments.filterIsInstance<TutorialPageFragment>()
                .first { p -> p.userVisibleHint }
            page.requireView().findViewById<Button>(R.id.button)!!.performClick()
            idle()
        }
        waitFor("sign-in screen") { main.page is AuthenticationFragment }
        assertTrue(SupercellId.isTutorialComplete)
        // The first activity is finished before a new one is presented, so only the stored flag
        // decides what the second present shows.
        main.finish()
        assertTrue(host.present(null).page is AuthenticationFragment)
    }
}
