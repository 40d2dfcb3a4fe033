/*
 * Lays out the intro page of the young player login. It reports a view event to analytics whenever
 * its tab selection changes. Once the view exists, it wires the two buttons and sets the subtitle
 * text.
 */
package app.quadalin

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.sellerex.id.R
import com.sellerex.id.SupercellId
import com.sellerex.id.view.WidthAdjustingMultilineButton
import app.cache.setTextKeyBoldReplacements

/**
 * This is the first step of the young player login. Cancel and OK share FlowClickListener and
 * differ only by its second argument, 0 or 1.
 */
class IntroStepFragment : BaseLoginStepFragment() {

    override fun onTabSelectionChanged() {
        SupercellId.sharedServices.analytics.trackView("Young Player Log In Progress Step Intro")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_young_player_login_intro_page, container, false)
    }

    /**
     * The views are looked up through requireView(), which works here because onCreateView has
     * already returned the inflated layout.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<WidthAdjustingMultilineButton>(R.id.cancelButton).setOnClickListener(FlowClickListener(this, 0))

        requireView().findViewById<WidthAdjustingMultilineButton>(R.id.okButton).setOnClickListener(FlowClickListener(this, 1))

        requireView().findViewById<TextView>(R.id.subtitleTextView).setTextKeyBoldReplacements("young_player_log_in_intro_description")
    }

}
