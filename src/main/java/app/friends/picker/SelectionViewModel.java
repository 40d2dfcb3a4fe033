/*
 * Holds shared picker UI state as LiveData holders, none of which gets an initial value, so each
 * reads null until something writes it. selectedCount is a plain int beside countLiveData, and
 * nothing here keeps the two in step, so a writer must update both.
 */
package app.friends.picker;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public final class SelectionViewModel extends ViewModel {
    public final MutableLiveData<Integer> countLiveData;
    public int selectedCount;
    public final MutableLiveData<Boolean> flagLiveData;
    public final MutableLiveData<ResultState> resultLiveData;
    public final MutableLiveData<ResultState> finishLiveData;
    public final MutableLiveData<Boolean> enabledLiveData;
    public final MutableLiveData<Boolean> loadingLiveData;

    public SelectionViewModel() {
        this.countLiveData = new MutableLiveData<>();
        this.flagLiveData = new MutableLiveData<>();
        this.resultLiveData = new MutableLiveData<>();
        this.finishLiveData = new MutableLiveData<>();
        this.enabledLiveData = new MutableLiveData<>();
        this.loadingLiveData = new MutableLiveData<>();
    }
}
