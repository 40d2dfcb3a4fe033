/*
 * Shows the exception in the main activity's error popup and passes BackActionHandler as the popup
 * callback, so the popup leads to a back action.
 */
package app.profile3

import com.sellerex.id.ui.publicprofile.PublicProfileFragment
import app.dialog2.getMainActivity

object ErrorHandler : (PublicProfileFragment, Exception) -> Unit {
    override fun invoke(fragment: PublicProfileFragment, exception: Exception) {
        fragment.getMainActivity()?.showErrorMessagePopup(exception, BackActionHandler(fragment))
    }
}
