/*
 * Shows the signed-in user's nickname in a header and falls back to the account email when the
 * profile state or its name is null. The fragment subscribes to profile updates from attach to
 * detach. Once its view exists it also applies the current state, so the label is filled before
 * the next update arrives.
 */
package app.dialog2

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.profile.ProfileState
import com.sellerex.id.R
import com.sellerex.id.SupercellId
import com.sellerex.id.ui.TransitionFragment
import com.sellerex.id.view.WidthAdjustingMultilineTextView

open class HeadLoggedInFragment : TransitionFragment() {

    /**
     * Stored as a property so onAttach and onDetach pass the same instance, which
     * unsubscribeOnNext needs. A head detached by the back stack (no view) skips the update.
     */
    internal val nicknameListener: (ProfileState?) -> Unit = {
        view?.findViewById<WidthAdjustingMultilineTextView>(R.id.my_nickname)?.let { textView ->
            textView.text = it?.profile?.name ?: SupercellId.sharedServices.email
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        SupercellId.sharedServices.profile.onNextUi(nicknameListener)
    }
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View = inflater.inflate(R.layout.fragment_head_logged_in, container, false)

    /**
     * Removes the same listener instance that onAttach registered, before the base detach runs.
     */
    override fun onDetach() {
        SupercellId.sharedServices.profile.unsubscribeOnNext(nicknameListener)

        super.onDetach()
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Without this call the label would stay empty until the profile emits again.
        nicknameListener(SupercellId.sharedServices.profile.state)
    }
}
