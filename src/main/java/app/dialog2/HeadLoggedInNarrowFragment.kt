/*
 * Keeps the nickname header and profile subscription of HeadLoggedInFragment but inflates the
 * narrow layout instead.
 */
package app.dialog2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.sellerex.id.R

class HeadLoggedInNarrowFragment : HeadLoggedInFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_head_logged_in_narrow, container, false)
}
