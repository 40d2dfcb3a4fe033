/*
 * Handles taps on the recovery-codes page, choosing what to do from the action index fixed at
 * construction: 0 copies the codes to the clipboard, 1 toggles the saved checkbox, 2 logs an
 * analytics event and shows an info popup, 3 abandons the pending change and goes back, and any
 * other value confirms the step. The views and details come from the owning RecoveryCodesFragment,
 * and actions 1 and above call requireView, so they need that fragment's view to exist.
 */
package app.elsato

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.view.View
import app.dialog2.InfoDialogFragment
import app.dialog2.getMainActivity
import app.ui.dp
import app.ui.getFrameOnScreen
import com.sellerex.id.R
import com.sellerex.id.SupercellId
import com.sellerex.id.view.Checkbox
import com.sellerex.id.view.WidthAdjustingMultilineButton
import kotlin.math.roundToInt
import app.cache.replaceExpressions

internal class ActionClickListener(
    private val owner: RecoveryCodesFragment,
    private val action: Int
) : View.OnClickListener {
    /**
     * The view argument is used only by actions 0 and 2, to anchor their popups.
     */
    override fun onClick(view: View?) {
        when (action) {
            0 -> {
                // Any failure while copying falls into the catch and shows the general error
                // popup. That includes a missing clipboard service, which reaches the throw below,
                // and a null view when placing the popup.
                try {
                    (owner.getMainActivity()?.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager)?.let {
                        // Each code is split into groups of four characters, so ABCDEFGH becomes
                        // ABCD EFGH, and the codes are then joined one per line.
                        val codeList = owner.details?.recoveryCodes?.map { it.chunked(4).joinToString(" ") }
                        val copiedCodes = codeList?.joinToString("\n")
                        val copyLabel = SupercellId.sharedServices.localAssets.instantString("account_protection_recovery_codes_copy_label") ?: ""
                        // The localized template is used only if it contains the [codes]
                        // placeholder; when it is absent or lacks the placeholder, the bare joined
                        // codes are copied.
                        val copyContent = SupercellId.sharedServices.localAssets
                            .instantString("account_protection_recovery_codes_copy_template")
                            ?.takeIf { it.contains("[codes]") }
                            ?.replaceExpressions(RecoveryCodesAppender(copiedCodes ?: ""))
                            ?: copiedCodes

                        it.setPrimaryClip(ClipData.newPlainText(copyLabel, copyContent))

                        // The confirmation popup is anchored to the tapped view's on-screen frame,
                        // inset by 12 dp horizontally and 0 vertically.
                        owner.getMainActivity()?.showPopupDialog(
                            InfoDialogFragment.newInstance(
                                view?.getFrameOnScreen()?.apply { inset(12.dp.roundToInt(), 0) }!!,
                                R.layout.fragment_enable_account_protection_recovery_codes_page_copied_dialog_content,
                                autoDismissAfter = 2000
                            )
                        )
                    } ?: throw Exception()
                } catch (ignored: Exception) {
                    owner.getMainActivity()?.showErrorMessagePopup("general")
                }
            }
            1 -> {
                owner.requireView().findViewById<Checkbox>(R.id.codesSavedCheckBox).toggle()
            }
            2 -> {
                SupercellId.sharedServices.analytics.trackEvent(
                    "Enable Account Protection Progress Step 2",
                    "click",
                    "Codes saved info"
                )

                owner.getMainActivity()?.showPopupDialog(
                    InfoDialogFragment.newInstance(
                        view!!.getFrameOnScreen(),
                        R.layout.fragment_enable_account_protection_recovery_codes_page_info_dialog_content
                    )
                )
            }
            3 -> {
                owner.requireView().findViewById<WidthAdjustingMultilineButton>(R.id.positive_button).isEnabled = false
                owner.requireView().findViewById<WidthAdjustingMultilineButton>(R.id.negative_button).isEnabled = false
                SupercellId.clearPendingElsaToModification()
                owner.getMainActivity()?.backAction()
            }
            else -> {
                // As with action 3, both buttons are disabled before anything else runs, so
                // repeated taps cannot start the step twice.
                owner.requireView().findViewById<WidthAdjustingMultilineButton>(R.id.positive_button).isEnabled = false
                owner.requireView().findViewById<WidthAdjustingMultilineButton>(R.id.negative_button).isEnabled = false
                val recoveryCodesToken = owner.details?.recoveryCodesToken
                // The flow advances only when a recovery-codes token exists and the saved checkbox
                // is ticked; otherwise an error popup names the condition that failed.
                if (recoveryCodesToken == null) {
                    owner.getMainActivity()?.showErrorMessagePopup("generic")
                } else if (owner.requireView().findViewById<Checkbox>(R.id.codesSavedCheckBox).isChecked) {
                    owner.details = owner.details?.copy(recoveryCodesToken = recoveryCodesToken)

                    owner.flowFragment?.moveToNext()
                } else {
                    owner.getMainActivity()?.showErrorMessagePopup("enable_account_protection_confirmation_required")
                }
            }
        }
    }
}
