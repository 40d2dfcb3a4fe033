/*
 * Transition fragment whose view is only the inflated fragment_head_none layout, not attached to
 * the container when inflated.
 */
package app.dialog2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.sellerex.id.R
import com.sellerex.id.ui.TransitionFragment

class HeadNoneFragment : TransitionFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_head_none, container, false)
}
