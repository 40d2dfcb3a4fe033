package app.braverel

import model.ChatItems
import app.friends.picker.PickerViewModel

// Selects the given chat and marks its list entry as checked.
internal
class AddCheckedChatFunction(private val controller: PickerViewModel) : (ChatItems.ChatItemChat) -> Unit {

    override fun invoke(chat: ChatItems.ChatItemChat) {
        // The selection is set first. The cast then throws if no entry in selectedUsers equals chat.
        controller.selectedChatLiveData.value = chat
        (controller.selectedUsers.firstOrNull { it == chat } as ChatItems.ChatItemChat).checked = true
    }

}
