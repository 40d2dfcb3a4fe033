/*
 * Creates FriendSelectViewModel instances for ViewModelProvider, giving each one the data source
 * held by this factory.
 */
package app.friends.picker;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import friend.picker.FriendPickerApi;

import kotlin.jvm.internal.Intrinsics;

public final class FriendSelectViewModelFactory implements ViewModelProvider.Factory {
    public final FriendPickerApi dataSource;

    public FriendSelectViewModelFactory(FriendPickerApi dataSource) {
        Intrinsics.checkNotNullParameter(dataSource, "dataSource");
        this.dataSource = dataSource;
    }

    @Override // androidx.lifecycle.ViewModelProvider.Factory
    public <T extends ViewModel> T create(Class<T> modelClass) {
        Intrinsics.checkNotNullParameter(modelClass, "modelClass");
        // isAssignableFrom accepts FriendSelectViewModel itself or any of its supertypes, such as
        // ViewModel; any other requested class ends in IllegalArgumentException.
        if (modelClass.isAssignableFrom(FriendSelectViewModel.class)) {
            return (T) new FriendSelectViewModel(this.dataSource);
        }
        throw new IllegalArgumentException();
    }
}
