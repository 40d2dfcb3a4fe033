/*
 * Acts as a one-argument callback that ignores its chat argument and works only on the selection
 * held in the controller's view model.
 */
package app.braverel

import model.ChatItems
import kotlin.jvm.internal.Lambda

// Unchecks the currently selected chat and clears the selection.
internal class UncheckChatFunction(@JvmField val controller: ChatListController) : Lambda<Unit>(1), (ChatItems.ChatItemChat) -> Unit {

    override fun invoke(it: ChatItems.ChatItemChat) {
        val viewModel = controller.viewModel
        (viewModel.selectedUsers.firstOrNull { item -> item == viewModel.selectedChatLiveData.value!! } as ChatItems.ChatItemChat).checked = false
        // The selection is cleared only after unchecking, because the lookup above asserts it is
        // non-null.
        viewModel.selectedChatLiveData.value = null
    }

}
