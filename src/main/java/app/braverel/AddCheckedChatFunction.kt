package app.braverel

import app.friends.model.ChatItem
import app.friends.picker.PickerViewModel

// Selects the given chat and marks its list entry as checked.
internal
class AddCheckedChatFunction(private val controller: PickerViewModel) : (ChatItem.Chat) -> Unit {

    override fun invoke(p1: ChatItem.Chat) {
        // The selection is set first. The cast then throws if no entry in selectedUsers equals p1.
        controller.selectedChatLiveData.value = p1
        (controller.selectedUsers.firstOrNull { it == p1 } as ChatItem.Chat).checked = true
    }

}
