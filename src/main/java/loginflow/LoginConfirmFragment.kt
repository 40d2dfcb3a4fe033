/*
 * Shows the confirmation step of token login in one of two modes, chosen by the parent flow's
 * bound flag. When bound it offers to load the game; otherwise it shows the game account and email
 * about to be connected. In onViewCreated it registers as a dialog-dismiss listener and as an
 * Observer of the flow's dataChanged, and onDestroyView removes both, so updateViews reruns on
 * every data change while the view exists. The buttons route through TokenLoginButtonListener, and
 * bindAccount and loadAccount perform the two outcomes.
 */
package loginflow

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.dialog2.DialogDismissListener
import app.dialog2.FadingDialogFragment
import app.dialog2.getMainActivity
import app.ui.subscribeUiWith
import com.sellerex.id.R
import com.sellerex.id.SupercellId
import java.util.Observable
import java.util.Observer
import kotlinx.android.synthetic.main.fragment_login_confirm_page.*
import app.cache.clearPendingTextKey
import app.cache.setSrcKey
import app.cache.setTextKey

internal class LoginConfirmFragment : TokenLoginStepFragment(), DialogDismissListener, Observer {

    companion object {
        @JvmField
        val initialIndex = 0
    }

    /**
     * Binds with the flow's email and hands the result to TokenLoginMoveNextHandler and
     * TokenLoginErrorHandler, with this fragment as the UI owner.
     */
    internal fun bindAccount(account: String, token: String) {
        SupercellId.bindAccount(account, token, email, true)
                .subscribeUiWith(this, TokenLoginMoveNextHandler, TokenLoginErrorHandler)
    }

    // loads the account and closes Supercell ID
    internal fun loadAccount(token: String) {
        // The account is loaded before the dismiss call; the email may be null when the parent
        // flow is absent.
        SupercellId.loadAccount(email, token, true)
        SupercellId.dismiss()
    }

    /**
     * Every view is reached through a safe call, so a missing view is skipped instead of throwing.
     */
    fun updateViews() {
        // The three visibilities are set first and are inverse by mode: bound shows only the
        // subtitle, unbound shows only the account container and info text.
        subtitleTextView?.visibility = if (bound) View.VISIBLE else View.GONE
        gameAccountContainer?.visibility = if (bound) View.GONE else View.VISIBLE
        infoTextView?.visibility = if (bound) View.GONE else View.VISIBLE

        if (bound) {
            // load game
            illustrationImageView?.setSrcKey("login_confirm_load_game_illustration.png")

            titleTextView?.setTextKey("log_in_load_game_heading")
            subtitleTextView?.setTextKey("log_in_load_game_description")

            cancelButton?.setTextKey("log_in_load_game_btn_cancel")
            okButton?.setTextKey("log_in_load_game_btn_confirm")
        } else {
            val game = this.system?.game ?: SupercellId.sharedServices.configuration.game

            // connect
            illustrationImageView?.setSrcKey("login_confirm_connect_game_illustration.png")
            titleTextView?.setTextKey("log_in_connect_game_heading")

            systemImageView?.setSrcKey("AppIcon_" + game + ".png")
            systemNameLabel?.setTextKey(SupercellId.sharedServices.configuration.gameLocalizedNameKey)

            val systemNickname: String = this.system?.username ?: SupercellId.sharedServices.configuration.gameAccountNickname
            systemNicknameLabel?.text = systemNickname
            systemNicknameLabel?.visibility = if(systemNickname.isBlank()) View.GONE else View.VISIBLE
            val levels = this.system?.progress
            // The same rule as the connected page applies: the level text needs both a non-blank
            // nickname and non-null progress, or the label is emptied and hidden.
            if(systemNickname.isBlank() || levels == null) {
                systemLevelLabel?.clearPendingTextKey()
                systemLevelLabel?.text = null
                systemLevelLabel?.visibility = View.GONE
            } else {
                // Levels [5, 7] become {"1" to 5, "2" to 7} for the game's level text key.
                val params = levels.mapIndexed { index, value -> (index + 1).toString() to value }.toMap()
                systemLevelLabel?.setTextKey("player_level_info_" + game, params)
                systemLevelLabel?.visibility = View.VISIBLE
            }
            // A null email leaves the contact label empty.
            contactDetailLabel?.text = this@LoginConfirmFragment.email

            infoTextView?.setTextKey("log_in_connect_game_label")

            cancelButton?.setTextKey("log_in_connect_game_btn_cancel")
            okButton?.setTextKey("log_in_connect_game_btn_confirm")
        }
    }

    //
    // DialogDismissListener
    //
    override fun dialogDismissed(dialog: FadingDialogFragment) {
        // enable buttons again
        okButton.isEnabled = true
        // Both buttons are re-enabled whenever the main activity reports a dismissed dialog to
        // this listener.
        cancelButton.isEnabled = true
    }

    //
    // Observer
    //
    override fun update(observable: Observable?, data: Any?) {
        // The notification's arguments are ignored; the whole page is rebuilt from the current
        // flow state.
        updateViews()
    }

    //
    // View lifecycle
    //

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
            inflater.inflate(R.layout.fragment_login_confirm_page, container, false)

    override fun onDestroyView() {
        // The observer is removed before the view is torn down, so a later data change cannot call
        // updateViews against destroyed views.
        loginFlowFragment?.dataChanged?.deleteObserver(this)

        super.onDestroyView()

        // clear dialog dismiss listener
        getMainActivity()?.unregisterDialogDismissListener(this)
    }

    /**
     * The views are filled once before the observer is added, so the page is correct even if no
     * data change ever arrives.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // dialog listener
        getMainActivity()?.registerDialogDismissListener(this)

        // update buttons
        updateViews()
        // The cancel button passes 0 and the OK button passes 1 to the shared button listener.
        cancelButton.setOnClickListener(TokenLoginButtonListener(this, 0))
        okButton.setOnClickListener(TokenLoginButtonListener(this, 1))

        // observer
        loginFlowFragment?.dataChanged?.addObserver(this)
    }

    //
    // BaseTabFragment
    //
    override fun onTabSelectionChanged() {
        SupercellId.sharedServices.analytics.trackView("Token Log In Progress Step Confirm")
    }
}
