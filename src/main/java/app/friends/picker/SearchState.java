package app.friends.picker;

/**
 * Search progress values; both picker view models start stateLiveData at READY.
 */
public enum SearchState {
    READY,
    SEARCHING,
    DONE;

    SearchState() {
    }
}
