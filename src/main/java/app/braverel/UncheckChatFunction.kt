package app.braverel

import app.friends.model.ChatItem
import kotlin.jvm.internal.Lambda

// Unchecks the currently selected chat and clears the selection.
internal class UncheckChatFunction(@JvmField val controller: ChatListController) : Lambda<Unit>(1), (ChatItem.Chat) -> Unit {

    override fun invoke(it: ChatItem.Chat) {
        // The argument is ignored. The chat comes from selectedChatLiveData, which must be
        // non-null and present in selectedUsers, or this throws.
        val viewModel = controller.viewModel
        (viewModel.selectedUsers.firstOrNull { item -> item == viewModel.selectedChatLiveData.value!! } as ChatItem.Chat).checked = false
        // This is cleared only after unchecking, because the lookup above reads it.
        viewModel.selectedChatLiveData.value = null
    }

}
