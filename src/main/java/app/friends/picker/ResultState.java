package app.friends.picker;

/**
 * Four picker outcomes, held by SelectionViewModel's resultLiveData and finishLiveData.
 */
public enum ResultState {
    READY,
    DONE,
    CANCELED,
    CLEARED;

    ResultState() {
    }
}
