package kotlinx.android.synthetic;

import android.view.View;

import androidx.fragment.app.Fragment;

/**
 * Stand-in for the view lookup of the Kotlin Android Extensions plugin (kotlinx.android.synthetic), which no longer
 * exists. The synthetic properties in kotlinx.android.synthetic.main.* call these, so that, as with the plugin, their
 * type is a platform type: callers may use them with or without null checks, and a missing view gives null.
 */
public final class SyntheticFinder {
    private SyntheticFinder() {
    }

    /** The view with this id in the fragment's view, or null while the fragment has no view. */
    public static <T extends View> T find(Fragment fragment, int id) {
        View view = fragment.getView();
        return view == null ? null : view.<T>findViewById(id);
    }

    /** The view with this id in the given view's tree. */
    public static <T extends View> T find(View view, int id) {
        return view.findViewById(id);
    }
}
