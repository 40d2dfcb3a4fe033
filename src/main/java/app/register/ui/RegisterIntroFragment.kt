/*
 * First page of young-player registration. It shows the start description and the trusted-adult
 * info link, and offers Cancel and OK buttons. One RegisterButtonListener per button or link
 * handles every tap. The setTextKey lambdas receive the view and the localized string, and return
 * the text to display.
 */
package app.register.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.sellerex.id.R
import com.sellerex.id.SupercellId
import com.sellerex.id.view.WidthAdjustingMultilineButton
import app.cache.bold
import app.cache.replaceExpressions
import app.cache.setTextKey

class RegisterIntroFragment : RegisterPageFragment() {
    companion object {
        const val PAGE_INDEX = 0
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_young_player_register_intro_page, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<WidthAdjustingMultilineButton>(R.id.cancelButton).setOnClickListener(RegisterButtonListener(this,
                RegisterButtonListener.Action.CANCEL))
        view.findViewById<WidthAdjustingMultilineButton>(R.id.okButton).setOnClickListener(RegisterButtonListener(this,
                RegisterButtonListener.Action.OK))

        // The game placeholder becomes the configured game name, and any other placeholder shows
        // its own key text in bold.
        view.findViewById<TextView>(R.id.subtitleTextView).setTextKey("young_player_register_start_description_v2") { _, value ->
            value.replaceExpressions { key, builder ->
                when (key) {
                    "game" -> {
                        builder.append(SupercellId.sharedServices.configuration.instantGameLocalizedName)
                    }
                    else -> {
                        builder.append(key.bold())
                    }
                }
            }
        }

        // Setting the paint flag underlines the whole text without adding spans, so it looks like
        // a link.
        view.findViewById<TextView>(R.id.trustedAdultInfoTextView).paint.isUnderlineText = true
        // Returns the string unchanged and only toggles visibility, hiding the view when the
        // localized text is empty.
        view.findViewById<TextView>(R.id.trustedAdultInfoTextView).setTextKey("young_player_register_trusted_adult_info_v2") { view, value ->
            view.visibility = if (value.isNotEmpty()) View.VISIBLE else View.GONE
            value
        }

        // The text view itself is the tap target that opens the info popup.
        view.findViewById<TextView>(R.id.trustedAdultInfoTextView).setOnClickListener(
                RegisterButtonListener(this, RegisterButtonListener.Action.INFO))
    }

    override fun onTabSelectionChanged() {
        SupercellId.sharedServices.analytics.trackView("Register Progress Step Start")
    }
}
