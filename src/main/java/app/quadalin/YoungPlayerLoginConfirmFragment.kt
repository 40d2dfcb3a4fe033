/*
 * Shows the last step of the young-player login flow as one of two layouts chosen by bound: a
 * load-game page, or a connect-game page. The connect-game page lists the game icon, name,
 * nickname, level, contact email, an info text and a privacy notice with a link. refreshContent
 * fills the views both when the view is created and whenever the tab is about to be selected. The
 * OK and cancel buttons get LoginConfirmButtonListener with actions 1 and 0; those listeners
 * disable both buttons. The fragment registers with the main activity for dialog dismissals in
 * onViewCreated and unregisters in onDestroyView.
 */
package app.quadalin

import android.os.Bundle
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.URLSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.dialog2.DialogDismissListener
import app.dialog2.FadingDialogFragment
import app.dialog2.mainActivity
import app.ui.appendText
import com.sellerex.id.R
import com.sellerex.id.SupercellId
import com.sellerex.id.view.WidthAdjustingMultilineButton
import app.cache.bold
import app.cache.clearPendingTextKey
import app.cache.replaceExpressions
import app.cache.setSrcKey
import app.cache.setTextKey

internal class YoungPlayerLoginConfirmFragment : BaseLoginStepFragment(), DialogDismissListener {

    /**
     * Re-enables the buttons a click disabled. Nothing here checks which dialog closed, so any
     * dismissal reported while registered turns them back on.
     */
    override fun dialogDismissed(dialog: FadingDialogFragment) {
        requireView().findViewById<WidthAdjustingMultilineButton>(R.id.okButton).isEnabled = true
        requireView().findViewById<WidthAdjustingMultilineButton>(R.id.cancelButton).isEnabled = true
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(R.layout.fragment_young_player_login_confirm_page, container, false)

    override fun onDestroyView() {
        super.onDestroyView()
        // Must stay paired with the registration in onViewCreated, because dialogDismissed calls
        // requireView, which throws once the view is gone.
        mainActivity?.unregisterDialogDismissListener(this)
    }

    override fun onTabWillBecomeSelected() {
        // Refreshing here as well as at creation picks up the current bound and system values
        // before the tab is shown.
        refreshContent()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mainActivity?.registerDialogDismissListener(this)

        refreshContent()

        // Action 0 selects the cancel path in LoginConfirmButtonListener, and any other value
        // selects the confirm path.
        requireView().findViewById<WidthAdjustingMultilineButton>(R.id.cancelButton).setOnClickListener(LoginConfirmButtonListener(this, 0))
        requireView().findViewById<WidthAdjustingMultilineButton>(R.id.okButton).setOnClickListener(LoginConfirmButtonListener(this, 1))
    }

    override fun onTabSelectionChanged() {
        SupercellId.sharedServices.analytics.trackView("Young Player Log In Progress Step 3")
    }

    /**
     * Sets the shared visibilities from bound, then fills the chosen layout. Info and privacy
     * start hidden, and only the unbound branch's text callbacks can show them again, each doing
     * so only when its resolved text is non-empty.
     */
    fun refreshContent() {
        // The subtitle and the game account container are always opposite: exactly one is visible.
        requireView().findViewById<TextView>(R.id.subtitleTextView)?.visibility = if (bound) View.VISIBLE else View.GONE
        requireView().findViewById<LinearLayout>(R.id.gameAccountContainer)?.visibility = if (bound) View.GONE else View.VISIBLE
        requireView().findViewById<TextView>(R.id.infoTextView)?.visibility = View.GONE
        requireView().findViewById<TextView>(R.id.privacyTextView)?.visibility = View.GONE

        if (bound) {
            requireView().findViewById<ImageView>(R.id.illustrationImageView)?.let { imageView ->
                imageView.setSrcKey("login_confirm_load_game_illustration.png")
            }

            requireView().findViewById<TextView>(R.id.titleTextView)?.let { textView ->
                textView.setTextKey("young_player_log_in_load_game_heading")
            }

            requireView().findViewById<TextView>(R.id.subtitleTextView)?.let { textView ->
                textView.setTextKey("young_player_log_in_load_game_description")
            }

            requireView().findViewById<WidthAdjustingMultilineButton>(R.id.cancelButton)?.let { button ->
                button.setTextKey("young_player_log_in_load_game_btn_cancel")
            }

            requireView().findViewById<WidthAdjustingMultilineButton>(R.id.okButton)?.let { button ->
                button.setTextKey("young_player_log_in_load_game_btn_confirm")
            }
        } else {
            // Each value from system wins, and it falls back to the configuration when system or
            // that field is null.
            val game = system?.game ?: SupercellId.sharedServices.configuration.game
            requireView().findViewById<ImageView>(R.id.illustrationImageView)?.let { imageView ->
                imageView.setSrcKey("login_confirm_connect_game_illustration.png")
            }

            requireView().findViewById<TextView>(R.id.titleTextView)?.let { textView ->
                textView.setTextKey("young_player_log_in_connect_game_heading")
            }

            // The asset name is built from the game value: AppIcon_, then the game, then .png.
            requireView().findViewById<ImageView>(R.id.systemImageView)?.let { imageView ->
                imageView.setSrcKey("AppIcon_$game.png")
            }

            requireView().findViewById<TextView>(R.id.systemNameLabel)?.let { textView ->
                textView.setTextKey(SupercellId.sharedServices.configuration.gameLocalizedNameKey)
            }

            val nickname = system?.username ?: SupercellId.sharedServices.configuration.gameAccountNickname
            val levelInfo = system?.progress

            requireView().findViewById<TextView>(R.id.systemNicknameLabel)?.let { textView ->
                textView.text = nickname
            }

            // A blank nickname, including one only of spaces, hides the label.
            requireView().findViewById<TextView>(R.id.systemNicknameLabel)?.let { textView ->
                textView.visibility = if (nickname.isBlank()) View.GONE else View.VISIBLE
            }

            // The level needs both a non-blank nickname and progress. Progress entries become
            // placeholders numbered from 1, so a list [a, b] gives the map 1 to a and 2 to b for
            // the game-specific template.
            if (!nickname.isBlank() && levelInfo != null) {
                requireView().findViewById<TextView>(R.id.systemLevelLabel)?.let { textView ->
                    textView.setTextKey("player_level_info_$game", levelInfo.mapIndexed { index, s -> (index + 1).toString() to s }.toMap())
                }

                requireView().findViewById<TextView>(R.id.systemLevelLabel)?.let { textView ->
                    textView.visibility = View.VISIBLE
                }
            } else {
                // Otherwise the label is reset: its pending key is cleared, its text nulled and
                // the view hidden. This matters because a previous refresh may already have filled
                // it.
                requireView().findViewById<TextView>(R.id.systemLevelLabel)?.let { textView ->
                    textView.clearPendingTextKey()
                }
                requireView().findViewById<TextView>(R.id.systemLevelLabel)?.let { textView ->
                    textView.text = null
                }
                requireView().findViewById<TextView>(R.id.systemLevelLabel)?.let { textView ->
                    textView.visibility = View.GONE
                }
            }

            requireView().findViewById<TextView>(R.id.contactDetailLabel)?.let { textView ->
                textView.text = email
            }

            // The callback sets visibility from the resolved text and returns what is displayed,
            // with each expression replaced by bold() of its name.
            requireView().findViewById<TextView>(R.id.infoTextView)?.let { textView ->
                textView.setTextKey("young_player_log_in_connect_game_label_v2") { view: TextView, text: String ->
                    view.visibility = if (text.isNotEmpty()) View.VISIBLE else View.GONE
                    text.replaceExpressions { index, builder ->
                        builder.append(index.bold())
                    }
                }
            }

            // LinkMovementMethod lets the URLSpan added below respond to taps.
            requireView().findViewById<TextView>(R.id.privacyTextView)?.let { textView ->
                textView.movementMethod = LinkMovementMethod.getInstance()
            }

            requireView().findViewById<TextView>(R.id.privacyTextView)?.let { textView ->
                textView.linksClickable = true
            }

            requireView().findViewById<TextView>(R.id.privacyTextView)?.let { textView ->
                textView.setTextKey("young_player_log_in_connect_privacy_text") { view: TextView, text: String ->
                    view.visibility = if (text.isNotEmpty()) View.VISIBLE else View.GONE
                    // The game expression becomes the game's localized name. Every other
                    // expression keeps its name as text and gets a URLSpan to the localized
                    // privacy URL.
                    text.replaceExpressions { index, builder ->
                        if (index == "game") {
                            builder.append(SupercellId.sharedServices.configuration.instantGameLocalizedName)
                        } else {
                            builder.appendText(index, URLSpan(SupercellId.sharedServices.localAssets.instantString("young_player_log_in_connect_privacy_url")), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                        }
                    }
                }
            }

            requireView().findViewById<WidthAdjustingMultilineButton>(R.id.cancelButton)?.let { button ->
                button.setTextKey("young_player_log_in_connect_game_btn_cancel")
            }

            requireView().findViewById<WidthAdjustingMultilineButton>(R.id.okButton)?.let { button ->
                button.setTextKey("young_player_log_in_connect_game_btn_confirm_v2")
            }
        }
    }

    companion object {

        const val INITIAL_STATE = 0
    }
}
