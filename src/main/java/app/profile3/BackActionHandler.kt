/*
 * Adapts a dialog callback so that it runs the main activity's back action; if getMainActivity
 * returns null, nothing happens.
 */
package app.profile3

import com.sellerex.id.ui.publicprofile.PublicProfileFragment
import app.dialog2.FadingDialogFragment
import app.dialog2.getMainActivity

class BackActionHandler(
    private val fragment: PublicProfileFragment
): (FadingDialogFragment) -> Unit {
    override fun invoke(dialog: FadingDialogFragment) {
        fragment.getMainActivity()?.backAction()
    }
}
