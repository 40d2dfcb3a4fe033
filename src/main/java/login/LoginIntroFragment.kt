/*
 * Intro page of the login flow, inflated from its own layout. Its subtitle depends on the shared
 * configuration and the forcedLogin flag. Cancel moves to this page's state 0, and OK moves to
 * LoginChallengeFragment's initial state. Each tab selection records an analytics view.
 */
package login

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.sellerex.id.R
import com.sellerex.id.SupercellId
import com.sellerex.id.view.WidthAdjustingMultilineButton
import app.cache.setTextKey

internal class LoginIntroFragment : LoginPageFragment() {
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_login_intro_page, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The full description is shown only when the game account token has characters and login
        // is not forced. Otherwise the load-only text key is used.
        this.view!!.findViewById<TextView>(R.id.subtitleTextView).setTextKey(
            if (SupercellId.sharedServices.configuration.gameAccountToken.isNotEmpty() && !forcedLogin) "log_in_intro_description"
            else "log_in_intro_description_load_only"
        )

        // next(INITIAL_STATE) passes this class's constant 0, not the challenge page's state.
        this.view!!.findViewById<WidthAdjustingMultilineButton>(R.id.cancelButton).setOnClickListener {
            next(INITIAL_STATE)
        }
        this.view!!.findViewById<WidthAdjustingMultilineButton>(R.id.okButton).setOnClickListener {
            next(
                LoginChallengeFragment.INITIAL_STATE
            )
        }
    }

    /**
     * Tracking happens on each selection change, so repeated selections log repeated views.
     */
    override fun onTabSelectionChanged() {
        SupercellId.sharedServices.analytics.trackView("Log In Progress Step Intro")
    }

    companion object {
        const val INITIAL_STATE = 0
    }
}
