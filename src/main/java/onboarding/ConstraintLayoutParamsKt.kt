/*
 * Gives a view's layout params as ConstraintLayout params, or null otherwise.
 */
package onboarding

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout

internal val View.constraintLayoutParams: ConstraintLayout.LayoutParams?
    get() = layoutParams as? ConstraintLayout.LayoutParams
