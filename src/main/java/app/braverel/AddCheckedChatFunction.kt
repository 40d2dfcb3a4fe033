package app.braverel

import model.ChatItems
import app.friends.picker.PickerViewModel

// Selects the given chat and marks its list entry as checked.
internal
class AddCheckedChatFunction(private val controller: PickerViewModel) : (ChatItems.ChatItemChat) -> Unit {

    override fun invoke(p1: ChatItems.ChatItemChat) {
        // The selection is set first. The cast then throws if no entry in selectedUsers equals p1.
        controller.selectedChatLiveData.value = p1
        (controller.selectedUsers.firstOrNull { it == p1 } as ChatItems.ChatItemChat).checked = true
    }

}
