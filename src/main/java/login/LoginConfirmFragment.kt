/*
 * Shows the last confirmation step of the login flow in one of two layouts chosen by bound:
 * loading an already bound game account, or connecting the current game account to the email.
 * updateContent sets texts, images and visibilities, and it runs when the view is created and
 * again each time the tab is about to be selected, so the page follows the current bound, system
 * and email values. The buttons use ConfirmClickListener. Between onViewCreated and onDestroyView
 * the fragment is registered as a dialog dismiss listener so that it can enable the buttons again.
 */
package login

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.dialog2.DialogDismissListener
import app.dialog2.FadingDialogFragment
import app.dialog2.mainActivity
import com.sellerex.id.R
import com.sellerex.id.SupercellId
import com.sellerex.id.view.WidthAdjustingMultilineButton
import app.cache.clearPendingTextKey
import app.cache.setSrcKey
import app.cache.setTextKey

internal class LoginConfirmFragment : LoginPageFragment(), DialogDismissListener {

    /**
     * Updates page view content.
     */
    fun updateContent() {
        // Visibility is set for both branches up front: the subtitle shows only when bound, and
        // the game account box and info text show only when not bound.
        requireView().findViewById<TextView>(R.id.subtitleTextView)?.visibility = if (bound) View.VISIBLE else View.GONE
        requireView().findViewById<LinearLayout>(R.id.gameAccountContainer)?.visibility = if (bound) View.GONE else View.VISIBLE
        requireView().findViewById<TextView>(R.id.infoTextView)?.visibility = if (bound) View.GONE else View.VISIBLE

        if (bound) {
            // Account is already bound.
            requireView().findViewById<ImageView>(R.id.illustrationImageView)?.setSrcKey("login_confirm_load_game_illustration.png")
            requireView().findViewById<TextView>(R.id.titleTextView)?.setTextKey("log_in_load_game_heading")
            requireView().findViewById<TextView>(R.id.subtitleTextView)?.setTextKey("log_in_load_game_description")
            requireView().findViewById<WidthAdjustingMultilineButton>(R.id.cancelButton)?.setTextKey("log_in_load_game_btn_cancel")
            requireView().findViewById<WidthAdjustingMultilineButton>(R.id.okButton)?.setTextKey("log_in_load_game_btn_confirm")
        } else {
            // Account is not bound.
            val system = system;

            // Falls back to the configured game when there is no system; the result names both the
            // app icon file and the level text key.
            val game = system?.game ?: SupercellId.getSharedServices().configuration.game

            requireView().findViewById<ImageView>(R.id.illustrationImageView)?.setSrcKey("login_confirm_connect_game_illustration.png")
            requireView().findViewById<TextView>(R.id.titleTextView)?.setTextKey("log_in_connect_game_heading")
            requireView().findViewById<ImageView>(R.id.systemImageView)?.setSrcKey("AppIcon_$game.png")
            requireView().findViewById<TextView>(R.id.systemNameLabel)?.setTextKey(SupercellId.getSharedServices().configuration.gameLocalizedNameKey)

            // A system's username wins and otherwise the configured nickname is used; a blank name
            // hides the nickname label.
            val username = system?.username
                    ?: SupercellId.getSharedServices().configuration.gameAccountNickname;

            requireView().findViewById<TextView>(R.id.systemNicknameLabel)?.text = username
            requireView().findViewById<TextView>(R.id.systemNicknameLabel)?.visibility = if (username.isBlank()) View.GONE else View.VISIBLE

            val progress = system?.progress

            // Either a blank name or missing progress hides the level line, so progress without a
            // username is never shown.
            if (username.isBlank() || progress == null) {
                requireView().findViewById<TextView>(R.id.systemLevelLabel)?.clearPendingTextKey()
                requireView().findViewById<TextView>(R.id.systemLevelLabel)?.text = null
                requireView().findViewById<TextView>(R.id.systemLevelLabel)?.visibility = View.GONE
            } else {
                // Progress entries become 1-based string keys for the text parameters; for
                // example, a list with entries p0 and p1 gives the map "1" to p0 and "2" to p1.
                var params = progress
                        .mapIndexed { i, p -> Pair((i + 1).toString(), p) }
                        .toMap()

                // The text key includes the game name, so each game needs its own
                // player_level_info entry.
                requireView().findViewById<TextView>(R.id.systemLevelLabel)?.setTextKey("player_level_info_$game", params)
                requireView().findViewById<TextView>(R.id.systemLevelLabel)?.visibility = View.VISIBLE
            }

            requireView().findViewById<TextView>(R.id.contactDetailLabel)?.text = email
            requireView().findViewById<TextView>(R.id.infoTextView)?.setTextKey("log_in_connect_game_label")
            requireView().findViewById<WidthAdjustingMultilineButton>(R.id.cancelButton)?.setTextKey("log_in_connect_game_btn_cancel")
            requireView().findViewById<WidthAdjustingMultilineButton>(R.id.okButton)?.setTextKey("log_in_connect_game_btn_confirm")
        }
    }

    /**
     * Re-enables the buttons when a dialog is dismissed.
     */
    override fun dialogDismissed(dialog: FadingDialogFragment) {
        // This undoes the disabling done in ConfirmClickListener, and it runs for every dismissed
        // dialog while the fragment is registered.
        requireView().findViewById<WidthAdjustingMultilineButton>(R.id.okButton).isEnabled = true
        requireView().findViewById<WidthAdjustingMultilineButton>(R.id.cancelButton).isEnabled = true
    }

    /**
     * View initialization.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_login_confirm_page, container, false);
    }

    /**
     * View destroyed.
     */
    override fun onDestroyView() {
        super.onDestroyView()

        // Matches the registration in onViewCreated, so that a dismissal can no longer reach this
        // fragment after its view is gone, when requireView would throw.
        mainActivity?.unregisterDialogDismissListener(listener = this)
    }

    /**
     * Will become selected tab callback.
     */
    override fun onTabWillBecomeSelected() {
        updateContent()
    }

    /**
     * View created.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Registered before the click listeners are set, and paired with the unregister call in
        // onDestroyView.
        mainActivity?.registerDialogDismissListener(listener = this)

        updateContent()

        // Cancel confirmation button.
        requireView().findViewById<WidthAdjustingMultilineButton>(R.id.cancelButton).setOnClickListener(ConfirmClickListener(fragment = this, mode = 0))

        // Positive confirmation button.
        requireView().findViewById<WidthAdjustingMultilineButton>(R.id.okButton).setOnClickListener(ConfirmClickListener(fragment = this, mode = 1))
    }

    /**
     * Tracks the view of this login step.
     */
    override fun onTabSelectionChanged() {
        SupercellId.getSharedServices().analytics.trackView("Log In Progress Step 3")
    }

    companion object {
        const val requestCode: Int = 0
    }
}
