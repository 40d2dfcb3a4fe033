/*
 * Binds the tab screen by hand, wires its top bar to the activity-scoped SelectionViewModel and
 * fills the pager with TabPagerAdapter pages whose tabs TabLayoutMediator titles. The top bar
 * never answers itself: done only signals DONE, and the count and enabled state come from
 * whichever tab last reported them.
 */
package picker;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import app.friends.picker.ResultState;
import app.friends.picker.SelectionViewModel;

import com.google.android.material.tabs.TabLayoutMediator;
import com.kakao.sdk.friend.R;

import friendpicker.TabPagerAdapter;
import friendpicker.databinding.FriendTabsBinding;
import friendpicker.databinding.PickerTopBarBinding;

import kakao.picker.ui.PickerActivity;

import session.PickerSession;

/**
 * The tabbed picker: friends (FriendPickerController) and chats (ChatListController) in two tabs
 * under one top bar. Done asks the tab shown for its answer (SelectionViewModel.resultLiveData);
 * the tab shown reports its picked count and whether done is allowed.
 */
public final class TabController extends Fragment {
    public FriendTabsBinding binding;
    public SelectionViewModel selection;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.kakao_sdk_fragment_tabs, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        PickerSession session = ((PickerActivity) requireActivity()).session;
        // The binding is built from views looked up in the inflated layout, whose root is cast to
        // ConstraintLayout.
        binding = new FriendTabsBinding((ConstraintLayout) view, view.findViewById(R.id.title_tv), view.findViewById(R.id.empty_view),
                view.findViewById(R.id.subtitle_tv), view.findViewById(R.id.pager), view.findViewById(R.id.tab_layout),
                PickerTopBarBinding.bind(view.findViewById(R.id.picker_top_bar)));
        // Activity scope makes this the same SelectionViewModel FriendListController gets, which
        // is how the two exchange DONE, count and enabled state.
        selection = new ViewModelProvider(requireActivity()).get(SelectionViewModel.class);

        PickerTopBarBinding topBar = binding.pickerTopBar;
        topBar.titleView.setText(session.tabParams != null ? session.tabParams.getTitle() : null);
        topBar.backButton.setOnClickListener(v -> requireActivity().onBackPressed());
        // Done only signals DONE; FriendListController answers it when the pager is on page 0.
        topBar.doneButtonLayout.setOnClickListener(v -> selection.resultLiveData.setValue(ResultState.DONE));
        // A count of 0 shows no number rather than "0".
        selection.countLiveData.observe(getViewLifecycleOwner(), count -> topBar.pickedCountView.setText(count > 0 ? String.valueOf(count) : ""));
        selection.enabledLiveData.observe(getViewLifecycleOwner(), enabled -> {
            topBar.doneButtonLayout.setEnabled(enabled);
            topBar.doneButton.setEnabled(enabled);
        });

        // Pages go through the child fragment manager, so their parent fragment is this one, which
        // FriendListController.isTab tests.
        binding.pager.setAdapter(new TabPagerAdapter(getChildFragmentManager(), getLifecycle()));
        // Position 0 is titled friends, every other position chats.
        new TabLayoutMediator(binding.tabLayout, binding.pager, (tab, position) ->
                tab.setText(position == 0 ? R.string.kakao_sdk_picker_friends : R.string.kakao_sdk_picker_chats)).attach();
    }
}
