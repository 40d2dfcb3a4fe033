/*
 * Sets up the screen in two steps. onViewCreated picks the chat params (the tab params' ones, then
 * the session's, then defaults) and prepares the top bar and list. It then makes sure the data
 * source holds chats before onChatsLoaded builds the view model, the adapter and the observers.
 * The static onChanged overloads apply each observed value to the views and, in a tab, to the
 * shared SelectionViewModel. viewModel and adapter stay null until onChatsLoaded runs, so code
 * that can run earlier checks viewModel first.
 */
package app.braverel;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.friends.picker.ErrorCallbackWrapper;
import app.friends.picker.PickerViewModel;
import app.friends.picker.PickerViewModelFactory;
import app.friends.picker.ResultState;
import app.friends.picker.SearchState;
import app.friends.picker.SelectionViewModel;

import com.kakao.sdk.common.model.ClientError;
import com.kakao.sdk.common.model.ClientErrorCause;
import com.kakao.sdk.common.model.KakaoSdkError;
import com.kakao.sdk.friend.R;
import com.kakao.sdk.friend.internal.InternalChatParams;
import com.kakao.sdk.friend.model.SelectedChat;

import friend.picker.FriendPickerApi;

import friendpicker.ChatListAdapter;
import friendpicker.databinding.PickerTopBarBinding;

import kakao.picker.ui.PickerActivity;

import kotlin.Unit;

import model.ChatItem;
import model.ChatItems.ChatItemChat;

import picker.TabController;

import session.PickerSession;
import state.PickerState;

/**
 * The chat picker screen (alone, or the second tab of TabController): loads the chats from the
 * picker's data source, lets the user check one, and on done answers with the SelectedChat under
 * "key.selected_chat". Its observers are ChangeForwarder (0 chats, 1 search state, 2 checked chat,
 * 3 empty, 4 the tabs' done) and its buttons ClickForwarder (0 done, 1 back).
 */
public final class ChatListController extends Fragment {
    public PickerViewModel viewModel;
    public SelectionViewModel selection;
    public ChatListAdapter adapter;
    public PickerTopBarBinding topBar;
    public RecyclerView list;
    public View emptyView;
    /**
     * Used to run the chats-loaded callback on the main thread, where it touches views and
     * LiveData.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.kakao_sdk_fragment_picker_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        PickerSession session = ((PickerActivity) requireActivity()).session;
        // Inside the tabbed picker the session's tab params carry the chat params; otherwise the
        // session's own chat params are used.
        InternalChatParams params = session.tabParams != null ? session.tabParams.getChatParams() : session.chatParams;
        if (params == null) {
            params = new InternalChatParams();
        }
        FriendPickerApi dataSource = PickerState.current;
        // Without a data source there is nothing to load: the activity ends with an IllegalState
        // error and the rest of the setup is skipped.
        if (dataSource == null) {
            ((PickerActivity) requireActivity()).finishWithError(new ClientError(ClientErrorCause.IllegalState));
            return;
        }
        // Scoped to the activity, so this is the same instance other fragments of the activity get
        // from it.
        selection = new ViewModelProvider(requireActivity()).get(SelectionViewModel.class);
        topBar = PickerTopBarBinding.bind(view.findViewById(R.id.picker_top_bar));
        // In a tab, this fragment's own top bar is hidden; the count and the enabled state of done
        // go to selection instead (see the ChatItemChat overload).
        if (isTab()) {
            topBar.root.setVisibility(View.GONE);
        } else {
            topBar.titleView.setText(params.getTitle());
            topBar.backButton.setOnClickListener(new ClickForwarder(this, 1));
            topBar.doneButtonLayout.setOnClickListener(new ClickForwarder(this, 0));
        }
        emptyView = view.findViewById(R.id.empty_view);
        list = view.findViewById(R.id.recycler_view);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        // Starts with nothing checked: count blank and done disabled. This runs before resume, so
        // selection is not written yet, and only the top bar is used.
        onChanged(this, (ChatItemChat) null);

        // PickerViewModel takes the chats the data source holds when it is made, so they are asked
        // for first (once: the data source keeps them).
        if (dataSource.getChats().isEmpty()) {
            // A null error means success: onChatsLoaded then builds the view model from the chats
            // the data source now holds.
            dataSource.requestChats(params.getChatFilters(), new ErrorCallbackWrapper(error -> {
                mainHandler.post(() -> onChatsLoaded(dataSource, error));
                return Unit.INSTANCE;
            }));
        } else {
            onChatsLoaded(dataSource, null);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The checked-chat overload writes to selection only while resumed, so it is sent again
        // here to give the shared count this tab's value when it comes back.
        if (viewModel != null) {
            onChanged(this, viewModel.selectedChatLiveData.getValue());
        }
    }

    public boolean isTab() {
        return getParentFragment() instanceof TabController;
    }

    public void onChatsLoaded(FriendPickerApi dataSource, Throwable error) {
        // The posted load result can arrive after the view is destroyed; nothing is set up then.
        if (getView() == null) {
            return;
        }
        // Any load error ends the picker: SDK errors pass as they are, and any other error becomes
        // an Unknown ClientError carrying the error's text.
        if (error != null) {
            ((PickerActivity) requireActivity()).finishWithError(error instanceof KakaoSdkError
                    ? (KakaoSdkError) error : new ClientError(ClientErrorCause.Unknown, String.valueOf(error)));
            return;
        }
        viewModel = new ViewModelProvider(this, new PickerViewModelFactory(dataSource)).get(PickerViewModel.class);
        // Checking a chat goes straight to the view model; unchecking goes through this fragment.
        adapter = new ChatListAdapter(new AddCheckedChatFunction(viewModel), new UncheckChatFunction(this));
        list.setAdapter(adapter);
        viewModel.chatsLiveData.observe(getViewLifecycleOwner(), new ChangeForwarder(this, 0));
        viewModel.stateLiveData.observe(getViewLifecycleOwner(), new ChangeForwarder(this, 1));
        viewModel.selectedChatLiveData.observe(getViewLifecycleOwner(), new ChangeForwarder(this, 2));
        viewModel.emptyLiveData.observe(getViewLifecycleOwner(), new ChangeForwarder(this, 3));
        // The tabs' shared done is observed only in a tab; alone, the top bar's done button calls
        // done directly.
        if (isTab()) {
            selection.resultLiveData.observe(getViewLifecycleOwner(), new ChangeForwarder(this, 4));
        }
    }

    /** The chats to show. */
    public static void onChanged(ChatListController controller, List<ChatItem> chats) {
        controller.adapter.submit(chats);
    }

    /** The list has no search: every state shows the whole list. */
    public static void onChanged(ChatListController controller, SearchState state) {
        controller.list.setVisibility(View.VISIBLE);
    }

    /** The checked chat (null: none): done is allowed with one. */
    public static void onChanged(ChatListController controller, ChatItemChat chat) {
        // Only one chat can be checked, so the count shown is "1" or blank.
        boolean enabled = chat != null;
        controller.topBar.pickedCountView.setText(enabled ? "1" : "");
        controller.topBar.doneButtonLayout.setEnabled(enabled);
        controller.topBar.doneButton.setEnabled(enabled);
        if (controller.isTab() && controller.isResumed()) {
            controller.selection.selectedCount = enabled ? 1 : 0;
            controller.selection.countLiveData.setValue(enabled ? 1 : 0);
            controller.selection.enabledLiveData.setValue(enabled);
        }
    }

    public static void onChanged(ChatListController controller, Boolean empty) {
        // A null value counts as not empty and hides the empty view.
        controller.emptyView.setVisibility(Boolean.TRUE.equals(empty) ? View.VISIBLE : View.GONE);
    }

    /** The tabs' done: answers when the chats tab is shown. */
    public static void onChanged(ChatListController controller, ResultState state) {
        // Acts only when the pager's current item is 1; a done while another page is current does
        // nothing here.
        if (state == ResultState.DONE && ((TabController) controller.getParentFragment()).binding.pager.getCurrentItem() == 1) {
            controller.done();
        }
    }

    public static void onClick(ChatListController controller, View view) {
        controller.done();
    }

    public static void onAltClick(ChatListController controller, View view) {
        controller.requireActivity().onBackPressed();
    }

    public void done() {
        // With nothing checked, or before the chats have loaded, done does nothing and the picker
        // stays open.
        ChatItemChat chat = viewModel != null ? viewModel.selectedChatLiveData.getValue() : null;
        if (chat == null) {
            return;
        }
        ((PickerActivity) requireActivity()).finishWithResult("key.selected_chat",
                new SelectedChat(chat.chatId, chat.chatType, chat.title, chat.memberCount, chat.msgAllowed));
    }
}
