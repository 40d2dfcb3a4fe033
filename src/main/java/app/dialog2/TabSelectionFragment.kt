/*
 * Tracks whether a fragment is the selected tab, meaning it is resumed and visible to the user,
 * and calls onTabSelectionChanged when it becomes selected. The state is saved across recreation
 * and checked again on resume and on each visibility hint.
 */
package app.dialog2

import android.os.Bundle
import androidx.fragment.app.Fragment

abstract class TabSelectionFragment : Fragment() {

    var tabSelected: Boolean? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing saved state restores false, so the first later selection counts as a change.
        applyTabSelected(
            tabSelected = savedInstanceState?.getBoolean(EXTRA_TAB_SELECTED, false) ?: false
        )
    }

    override fun onResume() {
        super.onResume()
        updateTabSelected()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        tabSelected?.let {
            outState.putBoolean(EXTRA_TAB_SELECTED, it)
        }
        super.onSaveInstanceState(outState)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        updateTabSelected()
    }

    fun updateTabSelected() {
        applyTabSelected(tabSelected = isResumed && userVisibleHint)
    }

    // Notifies only when a known state turns into selected.
    fun applyTabSelected(tabSelected: Boolean?) {
        val previouslySelectedEvent = this.tabSelected
        // A change from false to true notifies; true to false, null to true and an unchanged value
        // do not.
        val selectionChanged = previouslySelectedEvent != null && tabSelected != null &&
                previouslySelectedEvent != tabSelected && tabSelected

        this.tabSelected = tabSelected

        if (selectionChanged) {
            onTabSelectionChanged()
        }
    }

    open fun onTabSelectionChanged() = Unit

    companion object {
        private const val EXTRA_TAB_SELECTED = "tabSelected"
    }
}
