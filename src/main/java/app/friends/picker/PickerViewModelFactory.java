/*
 * Creates PickerViewModel instances for ViewModelProvider; each new model loads its chats from
 * this factory's data source at once.
 */
package app.friends.picker;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import friend.picker.FriendPickerApi;

import kotlin.jvm.internal.Intrinsics;

public final class PickerViewModelFactory implements ViewModelProvider.Factory {
    public final FriendPickerApi dataSource;

    public PickerViewModelFactory(FriendPickerApi dataSource) {
        Intrinsics.checkNotNullParameter(dataSource, "dataSource");
        this.dataSource = dataSource;
    }

    @Override // androidx.lifecycle.ViewModelProvider.Factory
    public <T extends ViewModel> T create(Class<T> modelClass) {
        Intrinsics.checkNotNullParameter(modelClass, "modelClass");
        // Accepts PickerViewModel or any supertype of it; any other requested class ends in
        // IllegalArgumentException.
        if (modelClass.isAssignableFrom(PickerViewModel.class)) {
            return (T) new PickerViewModel(this.dataSource);
        }
        throw new IllegalArgumentException();
    }
}
