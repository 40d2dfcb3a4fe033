// Stand-in for androidx.viewbinding, which the Maven registry does not serve: only the members the tree calls (ViewBinding).
package androidx.viewbinding;

import android.view.View;

/**
 * Stand-in for androidx.viewbinding.ViewBinding (the view binding runtime is not served here): a
 * generated binding gives its root view.
 */
public interface ViewBinding {
    View getRoot();
}
