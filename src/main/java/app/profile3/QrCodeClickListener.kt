/*
 * Records a "Show QR Code" analytics event on every tap. It opens the QR dialog only when both the
 * account and the QR code URL are non-null and the menu dialog still has a main activity.
 */
package app.profile3

import android.view.View
import app.dialog2.QrCodeDialogFragment
import app.dialog2.getMainActivity
import com.sellerex.id.SupercellId
import com.sellerex.id.model.IdSocialAccount

internal class QrCodeClickListener(
    private val qrCodeUrl: String?,
    private val fragment: ProfileMenuDialog,
    private val account: IdSocialAccount?,
    private val name: String?
): View.OnClickListener {

    override fun onClick(view: View) {
        SupercellId.sharedServices.analytics.trackEvent("Public Profile - Profile Actions Drop Down", "click", "Show QR Code")

        if (account != null) qrCodeUrl?.run {
            fragment.getMainActivity()?.showPopupDialog(QrCodeDialogFragment.newInstance(account, name, qrCodeUrl))
        }
    }
}
