/*
 * Builds the chat list for the picker as soon as the model is constructed. loadChats reads every
 * chat from the data source and wraps each one as an unselected ChatItemChat in pickedChats. It
 * then copies those into selectedUsers and publishes that list through chatsLiveData. The search
 * state starts at READY, and emptyLiveData is set to true only when the source returns no chats.
 */
package app.friends.picker;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.kakao.sdk.friend.network.model.PickerChat;

import friend.picker.FriendPickerApi;

import java.util.ArrayList;
import java.util.List;

import model.ChatItem;
import model.ChatItems.ChatItemChat;

import kotlin.jvm.internal.Intrinsics;

public final class PickerViewModel extends ViewModel {
    public final FriendPickerApi dataSource;
    public final List<ChatItem> selectedUsers;
    public final List<ChatItemChat> pickedChats;
    public final MutableLiveData<List<ChatItem>> chatsLiveData;
    public final MutableLiveData<SearchState> stateLiveData;
    public final MutableLiveData<Boolean> emptyLiveData;
    public MutableLiveData<ChatItemChat> selectedChatLiveData;

    public PickerViewModel(FriendPickerApi dataSource) {
        Intrinsics.checkNotNullParameter(dataSource, "dataSource");
        this.dataSource = dataSource;
        this.selectedUsers = new ArrayList();
        this.pickedChats = new ArrayList();
        this.chatsLiveData = new MutableLiveData<>();
        MutableLiveData<SearchState> stateData = new MutableLiveData<>();
        stateData.setValue(SearchState.READY);
        this.stateLiveData = stateData;
        this.emptyLiveData = new MutableLiveData<>();
        this.selectedChatLiveData = new MutableLiveData<>();
        // Runs during construction, so chatsLiveData already holds a value when observers attach;
        // setValue must be called on the main thread.
        loadChats();
    }

    public final void loadChats() {
        for (PickerChat chat : this.dataSource.getChats()) {
            this.pickedChats.add(new ChatItemChat(chat.c(), chat.f(), chat.g(), chat.d(), chat.e(), chat.b(), chat.a(), false));
        }
        // With no chats, the still-empty selectedUsers list is published together with the empty
        // flag; when chats exist, emptyLiveData is left unset.
        if (this.pickedChats.size() == 0) {
            this.chatsLiveData.setValue(this.selectedUsers);
            this.emptyLiveData.setValue(Boolean.TRUE);
            return;
        }
        // Calling loadChats again appends to both lists, so earlier entries appear twice.
        this.selectedUsers.addAll(this.pickedChats);
        this.chatsLiveData.setValue(this.selectedUsers);
    }
}
