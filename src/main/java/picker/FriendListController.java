/*
 * Reads the picker's parameters from the session, loads the friends once through the current data
 * source and publishes them as sorted rows through the fragment-scoped FriendSelectViewModel.
 * Picks are kept in two places in step: viewModel.selectedItems, which outlives the view, and
 * picked, which the picked strip shows and the count checks read. Data source callbacks are posted
 * to the main thread before they touch views or LiveData. As a tab it hides its top bar and
 * reports through the activity-scoped SelectionViewModel; alone it drives its top bar itself.
 */
package picker;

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

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.friends.picker.ErrorCallbackWrapper;
import app.friends.picker.FriendScopeCallback;
import app.friends.picker.FriendSelectViewModel;
import app.friends.picker.FriendSelectViewModelFactory;
import app.friends.picker.ResultState;
import app.friends.picker.SelectionViewModel;
import app.friends3.Comparators;

import com.kakao.sdk.common.model.ClientError;
import com.kakao.sdk.common.model.ClientErrorCause;
import com.kakao.sdk.common.model.KakaoSdkError;
import com.kakao.sdk.friend.R;
import com.kakao.sdk.friend.internal.InternalFriendsParams;
import com.kakao.sdk.friend.model.SelectedUser;
import com.kakao.sdk.friend.model.SelectedUsers;
import com.kakao.sdk.friend.network.model.PickerFriend;
import com.kakao.sdk.friend.network.model.PickerScopeGroup;
import com.kakao.sdk.friend.network.model.PickerUserScope;

import friend.picker.FriendPickerApi;

import friendpicker.FriendPickerAdapter;
import friendpicker.PickedFriendsAdapter;
import friendpicker.databinding.PickerTopBarBinding;

import kakao.picker.ui.PickerActivity;

import kotlin.Unit;

import model.FriendList;
import model.FriendsParamsHolder;

import session.PickerSession;
import state.PickerState;

/**
 * The friend picker screen (alone, or the first tab of TabController): loads the friends from the
 * picker's data source, lets the user pick between the minimum and maximum count (the picked ones
 * shown above the list), and on done asks the picked users' consents and answers with the
 * SelectedUsers under "key.selected_users".
 */
public class FriendListController extends Fragment {
    public FriendSelectViewModel viewModel;
    public SelectionViewModel selection;
    public InternalFriendsParams params;
    public FriendPickerAdapter adapter;
    public PickedFriendsAdapter pickedAdapter;
    /**
     * Handed to PickedFriendsAdapter; toggle notifies that adapter by positions in this list, and
     * updateCount and done read its size.
     */
    public final List<FriendList.FriendItem> picked = new ArrayList<>();
    public PickerTopBarBinding topBar;
    public RecyclerView pickedList;
    public View emptyView;
    /**
     * LiveData.setValue and view updates need the main thread, so data source callbacks are posted
     * here.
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
        // Tab parameters win when the session has them, so the friends tab uses the friends part
        // of the tab request.
        params = session.tabParams != null ? session.tabParams.getFriendsParams() : session.friendParams;
        if (FriendsParamsHolder.instance == null) {
            FriendsParamsHolder.instance = new FriendsParamsHolder();
        }
        // The holder gets the session's value before the default fallback below, so null there
        // means no parameters were given; it is set before the view model is made.
        FriendsParamsHolder.instance.friendsParams = params;
        if (params == null) {
            params = FriendsParamsHolder.instance.defaultParams;
        }
        FriendPickerApi dataSource = PickerState.current;
        // Without a data source the picker ends with IllegalState and no view setup runs, leaving
        // viewModel null, which onResume checks.
        if (dataSource == null) {
            ((PickerActivity) requireActivity()).finishWithError(new ClientError(ClientErrorCause.IllegalState));
            return;
        }
        // The friends view model is scoped to this fragment, while selection is scoped to the
        // activity so TabController shares it.
        viewModel = new ViewModelProvider(this, new FriendSelectViewModelFactory(dataSource)).get(FriendSelectViewModel.class);
        selection = new ViewModelProvider(requireActivity()).get(SelectionViewModel.class);

        topBar = PickerTopBarBinding.bind(view.findViewById(R.id.picker_top_bar));
        if (isTab()) {
            topBar.root.setVisibility(View.GONE);
            selection.resultLiveData.observe(getViewLifecycleOwner(), state -> {
                // TabController sets DONE for whichever tab is shown; only page 0, the friends
                // tab, answers from here.
                if (state == ResultState.DONE && ((TabController) getParentFragment()).binding.pager.getCurrentItem() == 0) {
                    done();
                }
            });
        } else {
            topBar.titleView.setText(params.getTitle());
            topBar.backButton.setOnClickListener(v -> requireActivity().onBackPressed());
            topBar.doneButtonLayout.setOnClickListener(v -> done());
        }
        emptyView = view.findViewById(R.id.empty_view);

        RecyclerView list = view.findViewById(R.id.recycler_view);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new FriendPickerAdapter(item -> {
            toggle(item);
            return Unit.INSTANCE;
        });
        list.setAdapter(adapter);
        pickedList = view.findViewById(R.id.picked_recycler_view);
        pickedList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        // Picks survive view recreation in the view model, so the strip is rebuilt from
        // selectedItems; clearing first avoids doubled entries.
        picked.clear();
        picked.addAll(viewModel.selectedItems);
        pickedAdapter = new PickedFriendsAdapter(picked, item -> {
            viewModel.setItemSelected(item, false);
            viewModel.selectedItems.remove(item);
            adapter.notifyDataSetChanged();
            updateCount();
            return Unit.INSTANCE;
        });
        pickedList.setAdapter(pickedAdapter);

        viewModel.usersLiveData.observe(getViewLifecycleOwner(), users -> adapter.submit(users));
        viewModel.emptyLiveData.observe(getViewLifecycleOwner(), empty -> emptyView.setVisibility(empty ? View.VISIBLE : View.GONE));
        // Friends are requested only when no list was published yet, so a recreated view reuses
        // the loaded rows.
        if (viewModel.usersLiveData.getValue() == null) {
            dataSource.requestFriendPicker(params.getServiceTypeFilter(), params.getFriendFilter(), params.getCountryCodes(),
                    new ErrorCallbackWrapper(error -> {
                        mainHandler.post(() -> onFriendsLoaded(dataSource, error));
                        return Unit.INSTANCE;
                    }));
        }
        updateCount();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (viewModel != null) {
            updateCount();
        }
    }

    public boolean isTab() {
        return getParentFragment() instanceof TabController;
    }

    /** The friends of the data source as rows, sorted by name. */
    public void onFriendsLoaded(FriendPickerApi dataSource, Throwable error) {
        // Any load error ends the picker; otherwise friendItems is rebuilt from scratch, so a
        // repeated load cannot add duplicates.
        if (error != null) {
            finishWithError(error);
            return;
        }
        viewModel.friendItems.clear();
        for (PickerFriend friend : dataSource.getFriends()) {
            viewModel.friendItems.add(viewModel.toFriendItem(friend));
        }
        Collections.sort(viewModel.friendItems, Comparators.nameSorter);
        viewModel.users.clear();
        // users gets the sorted rows and is the list the adapter receives; the empty flag shows
        // the empty view when there are no friends.
        viewModel.users.addAll(viewModel.friendItems);
        viewModel.usersLiveData.setValue(viewModel.users);
        viewModel.emptyLiveData.setValue(viewModel.users.isEmpty());
    }

    /** Picks or unpicks a friend; one that can't be picked, or one more than the maximum, is ignored. */
    public void toggle(FriendList.FriendItem item) {
        // A non-null disableSelectOptions marks a row that can't be picked, whatever its reason.
        if (item.disableSelectOptions != null) {
            return;
        }
        if (item.selected) {
            viewModel.setItemSelected(item, false);
            viewModel.selectedItems.remove(item);
            // indexOf is -1 when the item is not in the strip, and then only the view model is
            // updated.
            int index = picked.indexOf(item);
            if (index > -1) {
                picked.remove(index);
                pickedAdapter.notifyItemRemoved(index);
            }
        } else {
            // With a maximum of 3 and 3 picked, a fourth tap is ignored and nothing changes.
            if (picked.size() >= params.getMaxPickableCount()) {
                return;
            }
            viewModel.setItemSelected(item, true);
            viewModel.selectedItems.add(item);
            picked.add(item);
            pickedAdapter.notifyItemInserted(picked.size() - 1);
        }
        adapter.notifyDataSetChanged();
        updateCount();
    }

    public void updateCount() {
        int count = picked.size();
        // With a minimum of 1, zero picks disable done, hide the strip and blank the count; one
        // pick enables done and shows "1".
        boolean enabled = count >= params.getMinPickableCount();
        pickedList.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        topBar.pickedCountView.setText(count > 0 ? String.valueOf(count) : "");
        topBar.doneButtonLayout.setEnabled(enabled);
        topBar.doneButton.setEnabled(enabled);
        // As a tab, count and done state reach TabController's top bar through the shared
        // selection, written only while this fragment is resumed; onResume calls updateCount again
        // so they are republished.
        if (isTab() && isResumed()) {
            selection.selectedCount = count;
            selection.countLiveData.setValue(count);
            selection.enabledLiveData.setValue(enabled);
        }
    }

    /** Asks the consents of the picked users of the app, then answers with the picked friends. */
    public void done() {
        // The minimum is checked again here, since done is also reached through resultLiveData.
        if (picked.size() < params.getMinPickableCount()) {
            return;
        }
        // Only friends with a userId use the app and have consents to ask; the others are answered
        // without scopes.
        List<Long> userIds = new ArrayList<>();
        for (FriendList.FriendItem item : picked) {
            if (item.userId != null) {
                userIds.add(item.userId);
            }
        }
        // With no app users among the picks no scope request is made, and every pick is built with
        // an empty scope map.
        if (userIds.isEmpty()) {
            finishWithUsers(new HashMap<>());
            return;
        }
        PickerState.current.requestUserScopes(PickerScopeGroup.FRIENDS_PICKER, userIds, new FriendScopeCallback((scopes, error) -> {
            // The scope answer is posted to the main thread; an error ends the picker, otherwise
            // the scopes by user id build the result.
            mainHandler.post(() -> {
                if (error != null) {
                    finishWithError(error);
                } else {
                    finishWithUsers(scopes);
                }
            });
            return Unit.INSTANCE;
        }, new HashMap<>()));
    }

    public void finishWithUsers(Map<Long, PickerUserScope> scopes) {
        // The activity may be gone by the time a posted callback runs; then nothing is answered.
        if (getActivity() == null) {
            return;
        }
        List<SelectedUser> users = new ArrayList<>();
        for (FriendList.FriendItem item : picked) {
            // One SelectedUser per pick, in picking order, each built from the item and the scope
            // map.
            users.add(viewModel.buildSelectedUser(item, false, scopes));
        }
        ((PickerActivity) requireActivity()).finishWithResult("key.selected_users", new SelectedUsers(users.size(), users));
    }

    /**
     * Kakao SDK errors pass through as they are; any other throwable becomes a ClientError Unknown
     * whose message is the throwable's string form.
     */
    public void finishWithError(Throwable error) {
        if (getActivity() == null) {
            return;
        }
        ((PickerActivity) requireActivity()).finishWithError(error instanceof KakaoSdkError
                ? (KakaoSdkError) error : new ClientError(ClientErrorCause.Unknown, String.valueOf(error)));
    }
}
